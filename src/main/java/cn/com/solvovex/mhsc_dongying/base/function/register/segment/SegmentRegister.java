/*
 * Registers the home-screen segments for this build with BaseSegmentRegister, each as an
 * AbsSegment with an id and a display name. Four take AbsSegment's defaults; five column segments
 * open a ColumnLauncher for a fixed column id titled with the segment name; 3705S015 and 3705S016
 * open a web page described by their first child function. Every overriding segment marks itself
 * as a home segment, not an SI segment, and supplies its own icon.
 */
package cn.com.solvovex.mhsc_dongying.base.function.register.segment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.solvovex.mhsc.R;
import cn.com.solvovex.mhsc.base.function.AbsSegment;
import cn.com.solvovex.mhsc.base.function.Function;
import cn.com.solvovex.mhsc.base.function.register.segment.BaseSegmentRegister;
import cn.com.solvovex.mhsc.info.column.launcher.ColumnLauncher;
import cn.com.solvovex.mhsc.models.web.WebViewActivity;
import cn.com.solvovex.mhsc.models_zaozhuang.launcher.FunctionLauncher;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.util.HashMap;

public class SegmentRegister extends BaseSegmentRegister<AbsSegment> {


    /**
     * Starts the given activity class with an empty intent from the caller's context.
     */
    private void startActivity(Context context, Class clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    /**
     * Does nothing unless isweex is exactly "web", so a null or any other value opens no screen.
     */
    private void startWebActivity(Context context,
                                  String isweex,
                                  String url,
                                  String title,
                                  boolean needTitle,
                                  HashMap<String, String> params) {
        if ("web".equals(isweex)) {
            Intent webIntent = new Intent(context, WebViewActivity.class);
            if (params != null) {
                // append params to the url as a query string
                int i = 0;
                // The first key is joined with "?" and the rest with "&", so {a=1, b=2} on "page"
                // gives "page?a=1&b=2"; HashMap gives no fixed key order, and an empty map leaves
                // the url unchanged.
                for (String key : params.keySet()) {
                    if (i == 0) {
                        url = url + "?" + key + "=" + params.get(key);
                    } else {
                        url = url + "&" + key + "=" + params.get(key);
                    }
                    i++;
                }
            }
            // WebViewActivity receives the url with any query appended, the function name as title
            // and needTitle, which both web segments pass as true.
            webIntent.putExtra("url", url);
            webIntent.putExtra("title", title);
            webIntent.putExtra("needTitle", needTitle);
            context.startActivity(webIntent);
        }
    }

    /**
     * Builds a FunctionLauncher from the segment id and launches it under the segment name.
     */
    private void startWebFunction(AbsSegment sg, Context context) {
        FunctionLauncher launcher = new FunctionLauncher(context, sg.getSegid());
        launcher.launch(sg.getSegname());

    }

    @Override
    protected void registerSegments() {
        // These four segments override nothing, so click handling, home flags and icons all come
        // from AbsSegment.
        registerSegment(new AbsSegment("S001", "个人服务") {

        });
        registerSegment(new AbsSegment("S002", "社保卡服务") {});
        registerSegment(new AbsSegment("S006", "便民服务") {});

        registerSegment(new AbsSegment("3705S014", "就业创业证") {});
        registerSegment(new AbsSegment("3705S012", "扶贫政策") {
            @Override
            public void onClick(View view) {
                // The view's context is cast to BaseActivity, so this segment can only be clicked
                // from a view hosted by one; column 1004 is opened with the segment name as title.
                ColumnLauncher launcher = new ColumnLauncher(((BaseActivity) view.getContext()), "1004");
                launcher.setTitle(getSegname());
                launcher.launch();
            }

            @Override
            public boolean isHomeSegment() {
                return true;
            }

            @Override
            public boolean isSiSegment() {
                return false;
            }

            @Override
            public int segmentIcon() {
                return R.mipmap.icon_zaozhuang_tzgg;
            }
        });
        // This and the next three segments repeat the column pattern above with columns 1005,
        // 1000, 1002 and 1003; only the column id, name and icon differ.
        registerSegment(new AbsSegment("3705S013", "工作动态") {
            @Override
            public void onClick(View view) {
                ColumnLauncher launcher = new ColumnLauncher(((BaseActivity) view.getContext()), "1005");
                launcher.setTitle(getSegname());
                launcher.launch();
            }

            @Override
            public boolean isHomeSegment() {
                return true;
            }

            @Override
            public boolean isSiSegment() {
                return false;
            }

            @Override
            public int segmentIcon() {
                return R.mipmap.icon_zaozhuang_gsgg;
            }
        });
        registerSegment(new AbsSegment("S008", "本地动态") {
            @Override
            public void onClick(View view) {
                ColumnLauncher launcher = new ColumnLauncher(((BaseActivity) view.getContext()), "1000");
                launcher.setTitle(getSegname());
                launcher.launch();
            }

            @Override
            public boolean isHomeSegment() {
                return true;
            }

            @Override
            public boolean isSiSegment() {
                return false;
            }

            @Override
            public int segmentIcon() {
                return R.mipmap.icon_zaozhuang_xwdt;
            }
        });
        registerSegment(new AbsSegment("S010", "政策法规") {
            @Override
            public void onClick(View view) {
                ColumnLauncher launcher = new ColumnLauncher(((BaseActivity) view.getContext()), "1002");
                launcher.setTitle(getSegname());
                launcher.launch();
            }

            @Override
            public boolean isHomeSegment() {
                return true;
            }

            @Override
            public boolean isSiSegment() {
                return false;
            }

            @Override
            public int segmentIcon() {
                return R.mipmap.icon_zaozhuang_qsdt;
            }
        });
        // S011 and 3705S015 share the display name but differ in id, action and icon.
        registerSegment(new AbsSegment("S011", "通知公告") {
            @Override
            public void onClick(View view) {
                ColumnLauncher launcher = new ColumnLauncher(((BaseActivity) view.getContext()), "1003");
                launcher.setTitle(getSegname());
                launcher.launch();
            }

            @Override
            public boolean isHomeSegment() {
                return true;
            }

            @Override
            public boolean isSiSegment() {
                return false;
            }

            @Override
            public int segmentIcon() {
                return R.mipmap.icon_zaozhuang_zxzc;
            }
        });

        // Opens a titled web page only when the first child is 3705F15001 and its isweex is "web";
        // the params map is empty, so weexurl is used as is, and a missing child list makes the
        // click a no-op.
        registerSegment(new AbsSegment("3705S015", "通知公告") {
            @Override
            public void onClick(View v) {
                if (getChild() == null){
                    return;
                }
                // only the first child function is considered
                for (Function fn: this.getChild()) {
                    String fnid = fn.getFnid();
                    if (fnid.equals("3705F15001")) {
                        HashMap<String, String> params = new HashMap<>();
                        BaseActivity activity = (BaseActivity) v.getContext();
                        startWebActivity(activity,
                                fn.getIsweex(),
                                fn.getWeexurl(),
                                fn.getFnname(),
                                true,
                                params);
                    }
                    // The break runs after the first child whether or not it matched.
                    break;
                }
            }

            @Override
            public boolean isHomeSegment() {
                return true;
            }

            @Override
            public boolean isSiSegment() {
                return false;
            }

            @Override
            public int segmentIcon() {
                return R.mipmap.icon_zaozhuang_tzgg;
            }
        });

        // Works like 3705S015 but looks for child 3705F16001.
        registerSegment(new AbsSegment("3705S016", "政民互动") {
            @Override
            public void onClick(View v) {
                if (getChild() == null){
                    return;
                }
                // only the first child function is considered
                for (Function fn: this.getChild()) {
                    String fnid = fn.getFnid();
                    if (fnid.equals("3705F16001")) {
                        HashMap<String, String> params = new HashMap<>();
                        BaseActivity activity = (BaseActivity) v.getContext();
                        startWebActivity(activity,
                                fn.getIsweex(),
                                fn.getWeexurl(),
                                fn.getFnname(),
                                true,
                                params);
                    }
                    break;
                }
            }

            @Override
            public boolean isHomeSegment() {
                return true;
            }

            @Override
            public boolean isSiSegment() {
                return false;
            }

            @Override
            public int segmentIcon() {
                return R.mipmap.icon_zaozhuang_gsgg;
            }
        });
    }

    /**
     * A segment whose id is always 3704S005, differing from others only by the name passed in.
     */
    private class WorkAboutSegment extends AbsSegment {
        static final String WORK_ABOUT_SEGMENT_ID = "3704S005";

        WorkAboutSegment(String segname) {
            super(WORK_ABOUT_SEGMENT_ID, segname);
        }
    }

}
