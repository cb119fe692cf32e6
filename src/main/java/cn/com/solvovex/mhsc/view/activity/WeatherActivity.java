package cn.com.solvovex.mhsc.view.activity;

/** The screen of the weather forecast; not available here, it shows its title and extras. */
public class WeatherActivity extends BuildingActivity {
}
