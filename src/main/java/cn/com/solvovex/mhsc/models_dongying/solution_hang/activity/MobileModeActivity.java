package cn.com.solvovex.mhsc.models_dongying.solution_hang.activity;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * The screen of unhanging the card by a code sent to one's mobile phone; not available here, it
 * shows its title and extras.
 */
public class MobileModeActivity extends BuildingActivity {
}
