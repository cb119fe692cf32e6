package cn.com.solvovex.mhsc.models_binzhou.pension_calculation.activity;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * The screen of the pension estimate of a resident; not available here, it shows its title and
 * extras.
 */
public class ResidentRetirementCalculateActivity extends BuildingActivity {
}
