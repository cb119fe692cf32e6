/*
 * Builds the home screen at run time once the function list arrives. onCreate sets up an empty
 * vertical page inside a scroll view and asks CommonService for the list. Each record in the
 * reply's "ds" array goes to show, which appends a heading and a four-column grid. item makes
 * every heading and cell clickable and tags it with its segment or function object, which onClick
 * reads back to route the tap.
 */
package cn.com.solvovex.mhsc_dongying.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.solvovex.library.android.utils.http.SimpleDealListener;
import cn.com.solvovex.mhsc.base.function.AbsFunction;
import cn.com.solvovex.mhsc.base.function.AbsSegment;
import cn.com.solvovex.mhsc.base.function.Function;
import cn.com.solvovex.mhsc.common.CommonService;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.mhsc_dongying.base.function.register.function.FunctionRegister;
import cn.com.solvovex.mhsc_dongying.base.function.register.segment.SegmentRegister;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The app's home: the segments of the backend's function list that this build registers, each
 * with its name (and icon) and its functions that this build registers, with their names and
 * icons. A tap on a segment or a function does what its register says.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both registers map backend records to this build's segment and function objects; a record
     * with no match gives null and is left off the page.
     */
    private final FunctionRegister functionRegister = new FunctionRegister();
    private final SegmentRegister segmentRegister = new SegmentRegister();
    /**
     * page holds the headings and grids in reply order; onCreate must create it before the query's
     * success callback adds to it.
     */
    private LinearLayout page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        setContentView(scroll);
        CommonService.queryFunctions(this, true, new SimpleDealListener() {
            @Override
            public void onError(String message) {
                dialogAlert(message);
            }

            @Override
            public void onSuccess(String data) {
                JSONArray segments = JSON.parseObject(data).getJSONArray("ds");
                for (int i = 0; i < segments.size(); i++) {
                    show(segments.getJSONObject(i));
                }
            }
        });
    }

    private void show(JSONObject record) {
        AbsSegment segment = segmentRegister.getSegment(record.getString("segid"));
        if (segment == null) {
            return;
        }
        // The record's child array is parsed into Function objects and stored on the segment
        // before the grid loop reads it back through getChild.
        segment.setChild(record.getJSONArray("child").toJavaList(Function.class));
        TextView name = item(segment, segment.getSegname());
        name.setCompoundDrawablesWithIntrinsicBounds(segment.segmentIcon(), 0, 0, 0);
        name.setTextSize(18);
        page.addView(name);
        GridLayout functions = new GridLayout(this);
        functions.setColumnCount(4);
        for (Function child : segment.getChild()) {
            AbsFunction function = functionRegister.getFunction(child);
            if (function != null) {
                TextView cell = item(function, function.getFunName());
                cell.setCompoundDrawablesWithIntrinsicBounds(0, function.getIconId(), 0, 0);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                // An UNDEFINED column spec with weight 1 and width 0 shares the row width equally
                // among the four columns, so cells wrap to a new row after every fourth registered
                // function.
                GridLayout.LayoutParams place = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                place.width = 0;
                functions.addView(cell, place);
            }
        }
        page.addView(functions);
    }

    private TextView item(Object tag, String text) {
        TextView item = new TextView(this);
        item.setText(text);
        item.setPadding(16, 16, 16, 16);
        item.setCompoundDrawablePadding(8);
        item.setTag(tag);
        item.setOnClickListener(this);
        return item;
    }

    @Override
    public void onClick(View view) {
        // Tags are set only in item, to a segment or a function, so any tag that is not an
        // AbsFunction is taken as an AbsSegment; a function also gets the activity with its click.
        if (view.getTag() instanceof AbsFunction) {
            ((AbsFunction) view.getTag()).onClick(view, this);
        } else {
            ((AbsSegment) view.getTag()).onClick(view);
        }
    }
}
