package cn.com.solvovex.umsfacelib.bean;

/** The result query's reply as Gson reads it: only the score of its data. */
public class RecResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String score;

        public String getScore() {
            return score;
        }
    }
}
