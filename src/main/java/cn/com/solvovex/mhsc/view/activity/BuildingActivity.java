package cn.com.solvovex.mhsc.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screen for what is not available here: it shows the title it was opened with (or else its
 * label), says that the service is not open, and lists the other extras it was given.
 */
public class BuildingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        StringBuilder text = new StringBuilder("该功能暂未开放");
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!"title".equals(key)) {
                    text.append('\n').append(key).append("：").append(extras.get(key));
                }
            }
        }
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : getTitle());
        TextView message = new TextView(this);
        message.setText(text);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        page.addView(title);
        page.addView(message);
        setContentView(page);
    }
}
