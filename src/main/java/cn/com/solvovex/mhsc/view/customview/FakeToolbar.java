package cn.com.solvovex.mhsc.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The strip above a screen's own title bar, in the title bar's colour.
 */
public class FakeToolbar extends View {

    public FakeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
