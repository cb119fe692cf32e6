package cn.com.solvovex.mhsc.models_zaozhuang.map.activity;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * The screen of the list of outlets (title, url: the outlets' query, code: its help, select); not
 * available here, it shows its title and extras.
 */
public class MechanismListActivity extends BuildingActivity {
}
