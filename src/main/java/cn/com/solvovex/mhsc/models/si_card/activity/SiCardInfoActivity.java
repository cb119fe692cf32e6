package cn.com.solvovex.mhsc.models.si_card.activity;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * The screen of the card's state for a business (BUSINESS_TYPE 100: the state query, 200:
 * unhanging); not available here, it shows its title and extras.
 */
public class SiCardInfoActivity extends BuildingActivity {
}
