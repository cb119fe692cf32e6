package cn.com.solvovex.mhsc.models.injuryreport.activity;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/** The injury material upload screen, not open here: it shows its title and what it was opened with. */
public class InjuryDataUploadActivity extends BuildingActivity {
}
