package cn.com.solvovex.mhsc.info.column.launcher;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * Opens a news column. That screen is not available
 * here, so BuildingActivity stands in for it.
 */
public class ColumnLauncher {
    private final BaseActivity activity;
    private final String columnId;
    private String title;

    public ColumnLauncher(BaseActivity activity, String columnId) {
        this.activity = activity;
        this.columnId = columnId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void launch() {
        BuildingActivity.open(activity, title, "columnId", columnId);
    }
}
