package cn.com.solvovex.mhsc.base.function;

/**
 * A function as the backend's function list gives it: its id and name, how it opens (isweex:
 * "true" a Weex page, "web" a web page, anything else a screen of the app) and the page's
 * address (weexurl).
 */
public class Function {
    private String fnid;
    private String fnname;
    private String isweex;
    private String weexurl;

    public String getFnid() {
        return fnid;
    }

    public void setFnid(String fnid) {
        this.fnid = fnid;
    }

    public String getFnname() {
        return fnname;
    }

    public void setFnname(String fnname) {
        this.fnname = fnname;
    }

    public String getIsweex() {
        return isweex;
    }

    public void setIsweex(String isweex) {
        this.isweex = isweex;
    }

    public String getWeexurl() {
        return weexurl;
    }

    public void setWeexurl(String weexurl) {
        this.weexurl = weexurl;
    }
}
