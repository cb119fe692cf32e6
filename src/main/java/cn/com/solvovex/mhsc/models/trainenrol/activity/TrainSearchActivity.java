package cn.com.solvovex.mhsc.models.trainenrol.activity;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * The screen of the search of one's training enrolments; not available here, it shows its title
 * and extras.
 */
public class TrainSearchActivity extends BuildingActivity {
}
