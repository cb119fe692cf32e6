package cn.com.solvovex.mhsc.model;

/**
 * What a reply told: the backend's error text, empty on success.
 */
public class Response {
    private final String errorText;

    public Response(String errorText) {
        this.errorText = errorText;
    }

    public String getErrorText() {
        return errorText;
    }
}
