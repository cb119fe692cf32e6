package cn.com.solvovex.mhsc.models_taian.make_card_process.activity;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * The screen of the progress of making one's card; not available here, it shows its title and
 * extras.
 */
public class TaianMakeCardProcessActivity extends BuildingActivity {
}
