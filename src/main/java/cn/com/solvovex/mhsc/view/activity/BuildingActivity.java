package cn.com.solvovex.mhsc.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screen for what is not available here: it shows the title it was opened with (or else its
 * label), says that the service is not open, and lists the other extras it was given.
 */
public class BuildingActivity extends BaseActivity {

    /**
     * Opens this screen titled title, in the place of a screen that is not available here, with the
     * other extras given as names and values in turn.
     */
    public static void open(Context context, String title, String... extras) {
        Intent intent = new Intent(context, BuildingActivity.class).putExtra("title", title);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        context.startActivity(intent);
    }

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
