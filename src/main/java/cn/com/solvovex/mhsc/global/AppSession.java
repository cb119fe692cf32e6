package cn.com.solvovex.mhsc.global;

/**
 * The signed-in user's session, one per process. Empty until a sign-in fills it.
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
}
