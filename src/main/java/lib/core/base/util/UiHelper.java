package lib.core.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.priderex.caesar.sdk.PriderexDidSdk;
import com.priderex.caesar.sdk.common.PriderexBaseContext;
import com.valbedor.facekey.global.GlobalConfig;
import com.valbedor.facekey.global.GlobalParams;
import com.valbedor.facekey.global.ResultInfo;
import com.valbedor.facekey.other.CancelClickListener;
import com.valbedor.facekey.other.CancelDialogListener;
import com.valbedor.facekey.other.DidCallback;
import com.valbedor.facekey.other.DismissListener;
import com.valbedor.facekey.other.IpPrefs;
import com.valbedor.facekey.other.SecureKeyboardDialog;
import com.valbedor.facekey.other.SessionRequest;
import com.valbedor.facekey.other.TaskExecutor;
import com.valbedor.facekey.other.TripleDesUtil;

import java.security.MessageDigest;

/**
 * The face-key plugin's helper: its resources looked up by name in the host app's package, the
 * result handed back to the caller, the requests encrypted and the replies opened with the key the
 * mcpServer shares, the secure keyboard, the device-id SDK and the exit confirmation.
 */
public class UiHelper {

    /** The host app's package, whose R holds the plugin's resources. */
    public static String packageName;
    /** Setting: the Triple-DES key (24 bytes) of requests and replies, the one the mcpServer holds. */
    public static String desKey = "facekey-mcp-test-des-key";
    /** The secure keyboard on the screen, or null. */
    public static Dialog activeKeyboard;

    public static void setAppPackage(String name) {
        packageName = name;
    }

    /** The face-recognition SDK's name for setAppPackage. */
    public static void loadInterface(String name) {
        setAppPackage(name);
    }

    /** The package that loadInterface or setAppPackage set, or null. */
    public static Object getInterface() {
        return packageName;
    }

    /** The id of the resource of that type and name in the package's R, 0 if it has none. */
    public static int getIdentifier(String pkg, String type, String name) {
        try {
            return Class.forName(pkg + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void initNetwork(Context context) {
        GlobalConfig.taskExecutor = new TaskExecutor(context);
    }

    /** Hands the result to the caller (ResultInfo) and closes the screen. */
    public static void sendResult(Activity activity, String code, String desc, String busiResult) {
        Logger.d("result " + code + " " + desc + " [" + busiResult + "]");
        ResultInfo.respCode = code;
        ResultInfo.respDesc = desc;
        ResultInfo.busiResult = busiResult;
        activity.finish();
    }

    public static String encrypt(String xml) throws Exception {
        return Base64.encodeToString(TripleDesUtil.encrypt(xml.getBytes("UTF-8"), desKey.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** Opens the reply into GlobalConfig.netResult; one that does not open is refused with 9803. */
    public static boolean checkResponse(String reply) {
        try {
            GlobalConfig.netResult = new String(TripleDesUtil.decrypt(Base64.decode(reply, Base64.DEFAULT),
                    desKey.getBytes("UTF-8")), "UTF-8");
            return true;
        } catch (Exception e) {
            GlobalConfig.errorCode = "9803";
            GlobalConfig.errorDesc = "报文校验失败";
            return false;
        }
    }

    /** Hex SHA-256 of the text. */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static SessionRequest createRequest(String url, String body) {
        return new SessionRequest(null, url, body);
    }

    public static void applyPluginConfig(Activity activity, String path) {
        IpPrefs.saveValue(activity, path, GlobalParams.configFile);
    }

    /** Masks the value but for the first and last characters that "first|last" keeps. */
    public static String formatEncData(String value, String regular) {
        String[] keep = regular.split("\\|");
        int first = Integer.parseInt(keep[0].trim()), last = Integer.parseInt(keep[1].trim());
        if (first + last >= value.length()) {
            return value;
        }
        StringBuilder masked = new StringBuilder(value.substring(0, first));
        for (int i = first; i < value.length() - last; i++) {
            masked.append('*');
        }
        return masked.append(value.substring(value.length() - last)).toString();
    }

    /** Opens the secure keyboard (digits, letters and symbols) for the field, one at a time. */
    public static void showKeyboard(Activity activity, View targetView, int inputFieldId, int maxLength,
            boolean caseSwitchable, EditText nextEditText, Button fallbackButton, String hint, int theme, int layout) {
        if (activeKeyboard != null) {
            return;
        }
        activeKeyboard = new SecureKeyboardDialog(activity, theme, layout, caseSwitchable, true, maxLength,
                targetView, inputFieldId, nextEditText, fallbackButton, hint);
        activeKeyboard.show();
    }

    /** Asks the device-id SDK for this device under the session; the handler hears 1 or 0. */
    public static void startSecondPartySdk(Activity activity, String sessionId, Handler handler) {
        generateDeviceId(activity, GlobalParams.pluginUrl, sessionId, handler);
    }

    public static void checkPlugin(Activity activity, String url, Handler handler) {
        generateDeviceId(activity, url, GlobalParams.cpToken, handler);
    }

    private static void generateDeviceId(Activity activity, String url, String sessionId, Handler handler) {
        PriderexBaseContext context = new PriderexBaseContext(activity);
        context.setAppId(GlobalParams.pluginAppId);
        context.setAppKey(GlobalParams.pluginAppKey);
        context.setDidServerUrl(url);
        PriderexDidSdk.getInstance().generateDeviceId(context, sessionId, new DidCallback(handler));
    }

    /** Back on the form: asks, and on yes returns 9802 and closes the plugin. */
    public static void goBack(Activity activity) {
        confirmExit(activity, new CancelDialogListener(activity));
    }

    /** Back on the face screen: the same, for a screen that is not on the stack. */
    public static void openUrl(Activity activity, String url) {
        confirmExit(activity, new CancelClickListener(activity, true));
    }

    private static void confirmExit(Activity activity, DialogInterface.OnClickListener exit) {
        new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要退出吗？")
                .setPositiveButton("确定", exit).setNegativeButton("取消", new DismissListener()).show();
    }
}
