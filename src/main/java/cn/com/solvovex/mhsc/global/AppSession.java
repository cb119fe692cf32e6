package cn.com.solvovex.mhsc.global;

import cn.com.solvovex.library.android.utils.http.ResponseDealer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's session, one per process. Empty until a sign-in (AccountApi's logons) fills
 * it.
 */
public class AppSession {
    private static final AppSession instance = new AppSession();

    private String sessionId;
    private String userId;
    private String accountId;
    private String token;
    private String phoneNumber;
    private boolean socialCardBound;

    public static AppSession getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isSocialCardBound() {
        return socialCardBound;
    }

    /**
     * Signs in with the backend's answer to a logon, whose first row is the user: sessionid, piid
     * (the user id), logonname (the account id), token, sjhm (the phone number) and sbkbdbz ("1"
     * when a social-security card is bound). A refusal leaves the session as it was.
     */
    public void signIn(String reply) {
        try {
            JSONObject answer = new JSONObject(reply);
            if (ResponseDealer.SUCCESS.equals(answer.optString("errorcode"))) {
                JSONObject user = answer.getJSONArray("ds").getJSONObject(0);
                sessionId = user.optString("sessionid", null);
                userId = user.optString("piid", null);
                accountId = user.optString("logonname", null);
                token = user.optString("token", null);
                phoneNumber = user.optString("sjhm", null);
                socialCardBound = "1".equals(user.optString("sbkbdbz"));
            }
        } catch (JSONException e) {
            // not an answer in the backend's form: the session stays as it was
        }
    }
}
