package cn.com.solvovex.mhsc.models.injuryidentify.activity;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * The screen of the list of work-injury identification applications; not available here, it shows
 * its title and extras.
 */
public class InjuryIdentityListActivity extends BuildingActivity {
}
