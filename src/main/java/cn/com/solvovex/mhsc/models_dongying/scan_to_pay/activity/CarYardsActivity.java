package cn.com.solvovex.mhsc.models_dongying.scan_to_pay.activity;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/** The screen of the bus code; not available here, it shows its title and extras. */
public class CarYardsActivity extends BuildingActivity {
}
