package cn.com.solvovex.mhsc.base.function;

import android.view.View;

import java.util.List;

/**
 * A segment of the home screen: a group of functions (its children, from the backend's function
 * list). By default it is a group of social-insurance functions, not shown on the home page's own
 * row, without an icon, and a tap on it does nothing; a segment of its own kind says otherwise.
 */
public abstract class AbsSegment {
    private final String segid;
    private final String segname;
    private List<Function> child;

    public AbsSegment(String segid, String segname) {
        this.segid = segid;
        this.segname = segname;
    }

    public void onClick(View view) {
    }

    public boolean isHomeSegment() {
        return false;
    }

    public boolean isSiSegment() {
        return true;
    }

    /** The icon's resource, 0 for none. */
    public int segmentIcon() {
        return 0;
    }

    public String getSegid() {
        return segid;
    }

    public String getSegname() {
        return segname;
    }

    /** Its functions as the function list gives them, or null before the list came. */
    public List<Function> getChild() {
        return child;
    }

    public void setChild(List<Function> child) {
        this.child = child;
    }
}
