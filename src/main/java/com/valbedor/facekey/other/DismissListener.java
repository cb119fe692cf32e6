/*
 * Dialog click listener whose onClick does nothing. It suits a dialog button that must have a
 * listener but needs no action of its own.
 */
package com.valbedor.facekey.other;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener{

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
