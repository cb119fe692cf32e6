package cn.com.solvovex.mhsc.weex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.mhsc.weex.material.UploadMaterialHandler;
import cn.com.solvovex.weex_support.WeexSupport;

/**
 * The Weex page screen: it shows the name of the page it was opened with ("pageName") and the
 * page's URL (the Intent's data). The Weex engine here renders nothing, so the page itself is not
 * drawn. The page in front takes its pages' material uploads.
 */
public class WeexActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setPadding(32, 32, 32, 32);
        page.setText(getIntent().getStringExtra("pageName") + "\n" + getIntent().getDataString());
        setContentView(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeexSupport.iMaterialHandler = new UploadMaterialHandler(this);
    }
}
