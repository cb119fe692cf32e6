package cn.com.solvovex.mhsc.models_zibo.personal_benefit;

import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

/**
 * The screen of the list of one's rights, as a PDF; not available here, it shows its title and
 * extras.
 */
public class PersonalBenefitPdfViewerActivity extends BuildingActivity {
}
