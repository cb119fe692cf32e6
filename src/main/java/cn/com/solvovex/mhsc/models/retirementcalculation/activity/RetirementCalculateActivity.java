package cn.com.solvovex.mhsc.models.retirementcalculation.activity;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * The screen of the pension estimate of an employee; not available here, it shows its title and
 * extras.
 */
public class RetirementCalculateActivity extends BuildingActivity {
}
