package cn.com.solvovex.mhsc.models_zaozhuang.photo;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens the upload of the card's photo. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class PhotoUploadHelper {
    private final Context context;

    public PhotoUploadHelper(Context context, boolean flag) {
        this.context = context;
    }

    public void open(String title) {
        BuildingActivity.open(context, title);
    }
}
