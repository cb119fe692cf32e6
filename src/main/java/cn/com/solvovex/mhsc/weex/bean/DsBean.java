/*
 * A response bean with an error text, an error code and an untyped list named ds, added to what
 * BaseResponse holds.
 */
package cn.com.solvovex.mhsc.weex.bean;

import cn.com.solvovex.mhsc.base.BaseResponse;

import java.util.List;

public class DsBean extends BaseResponse {

    private String errortext;
    private String errorcode;
    /**
     * Entries are plain Objects, so callers cast each one to the row type they expect.
     */
    private List<Object> ds;

    public String getErrortext() {
        return errortext;
    }

    public void setErrortext(String errortext) {
        this.errortext = errortext;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public List<Object> getDs() {
        return ds;
    }

    public void setDs(List<Object> ds) {
        this.ds = ds;
    }
}
