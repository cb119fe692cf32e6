package com.ralvovan.phoneface.model.result;

/**
 * Callback which is invoked when a possible result point (significant point in
 * the scanned image, face etc) is found.
 */
public interface ResultPointCallback {

    /**
     * Called when a possible face point is found.
     *
     * @param x    The x position of the point in the image.
     * @param y    The y position of the point in the image.
     * @param size The size of the feature represented by this point.
     */
	 void foundPossibleResultPoint(int x,int y,int size);
}
