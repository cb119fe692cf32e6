package cn.com.solvovex.mhsc.models_taian.consultation.entity;

import cn.com.solvovex.mhsc.base.BaseResponse;

import java.util.List;

/**
 * A code list from the backend: each row a code and the label shown for it.
 */
public class QueryCode extends BaseResponse {
    private List<DsBean> ds;

    public List<DsBean> getDs() {
        return ds;
    }

    public void setDs(List<DsBean> ds) {
        this.ds = ds;
    }

    public static class DsBean {
        private String code;
        private String content;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
