package cn.com.solvovex.mhsc.models.identify.bean;

import cn.com.solvovex.mhsc.base.BaseResponse;

/**
 * The backend's answer to a request for a face certification: the certification's number (biz_no)
 * and the address of its page (url).
 */
public class AlipayInfoBean extends BaseResponse {
    private String biz_no;
    private String url;

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
