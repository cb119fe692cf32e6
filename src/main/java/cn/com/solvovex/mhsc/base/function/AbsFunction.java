package cn.com.solvovex.mhsc.base.function;

import android.content.Context;
import android.view.View;

/**
 * A function of the home screen: its name, id and icon, and what a tap on it does (onClick, with
 * the screen it was tapped on). How it opens and its page's address come from the backend's
 * function list (setFunction); until then they are null.
 */
public abstract class AbsFunction {
    private final String funName;
    private final String funId;
    private final int iconId;
    private String isWeex;
    private String weexUrl;

    /**
     * isWeex and weexIconId are the register's own marks; the function list decides how it opens,
     * and the icon shown is iconId.
     */
    public AbsFunction(String funName, String funId, boolean isWeex, int iconId, int weexIconId) {
        this.funName = funName;
        this.funId = funId;
        this.iconId = iconId;
    }

    public abstract void onClick(View view, Context context);

    public String getFunName() {
        return funName;
    }

    public String getFunId() {
        return funId;
    }

    public int getIconId() {
        return iconId;
    }

    /** "true" (a Weex page), "web" (a web page) or what else the function list says. */
    public String getIsWeex() {
        return isWeex;
    }

    public String getWeexUrl() {
        return weexUrl;
    }

    /** Takes how it opens and its page's address from the function list's record of it. */
    public void setFunction(Function function) {
        isWeex = function.getIsweex();
        weexUrl = function.getWeexurl();
    }
}
