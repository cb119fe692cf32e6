package cn.com.solvovex.mhsc.models_dongying.business_process.activity;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/** The material upload screen of a business process, not open here: it shows its title and what it was opened with. */
public class DYUploadMaterialActivity extends BuildingActivity {
}
