package cn.com.solvovex.mhsc.proof.download;

import android.content.Context;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens the download of the proof of insurance. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class ProofDownloadHelper {
    private final Context context;

    public ProofDownloadHelper(Context context) {
        this.context = context;
    }

    public void open() {
        BuildingActivity.open(context, "参保证明下载");
    }
}
