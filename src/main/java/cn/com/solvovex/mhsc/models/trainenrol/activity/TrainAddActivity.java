package cn.com.solvovex.mhsc.models.trainenrol.activity;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/** The screen of the enrolment in a training; not available here, it shows its title and extras. */
public class TrainAddActivity extends BuildingActivity {
}
