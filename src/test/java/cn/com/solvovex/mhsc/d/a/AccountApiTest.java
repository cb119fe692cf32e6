package cn.com.solvovex.mhsc.d.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.solvovex.library.android.utils.http.ResponseDealer;
import cn.com.solvovex.mhsc.Backend;
import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.global.Flavor;
import cn.com.solvovex.mhsc.model.Response;
import cn.com.solvovex.mhsc.utils.ResponseHelper;
import cn.com.solvovex.mhsc.view.activity.BuildingActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    /**
     * Built through setup, so the activity is created and resumed before the api and the static
     * calls take it as their context.
     */
    private final BuildingActivity screen = Robolectric.buildActivity(BuildingActivity.class).setup().get();
    private final AccountApi api = AccountApi.getInstance(screen);
    private final List<String> heard = new ArrayList<>();
    private final Ear ear = new Ear();
    @Rule
    public final Backend.Server backend = new Backend.Server();

    /** Hears both kinds of callback: the reply's JSON, "error " and its text, or "cancel". */
    private class Ear implements ResponseHelper.ResponseCallback, ResponseDealer.DealResponseListener {
        public void onCancel() {
            heard.add("cancel");
        }

        public void onError(Response response) {
            heard.add("error " + response.getErrorText());
        }

        public void onSuccess(Response response, String json) {
            heard.add(json);
        }

        public void onSuccess(String data) {
            heard.add(data);
        }

        public void onError(String message) {
            heard.add("error " + message);
        }
    }

    @After
    public void resetFlavor() {
        // Tests switch the static flavor; setting it back to dongYing keeps a change from reaching
        // the next test.
        Flavor.current = Flavor.dongYing;
    }

    /** What the callback heard for the request. */
    private String ask(Consumer<Ear> request) throws Exception {
        // Only entries added after this point count, since heard keeps every earlier answer.
        int before = heard.size();
        request.accept(ear);
        // Replies arrive on the main looper, which Backend.await runs until a new entry shows,
        // failing after 10 s.
        Backend.await(() -> heard.size() > before);
        // The first new entry is returned; any later ones stay in heard.
        return heard.get(before);
    }

    @Test
    public void logsInByNamePhoneThirdPartyAndGovernmentToken() throws Exception {
        assertTrue(ask(e -> api.logon("zhangsan", "zs123456", e)).contains("\"piid\":\"P0001\""));
        // One wrong character in the password brings the server's errortext through onError.
        assertEquals("error 密码错误", ask(e -> api.logon("zhangsan", "zs12345", e)));
        // Logon must also work under the zaoZhuang flavor, whose reply is checked for a sessionid.
        Flavor.current = Flavor.zaoZhuang;
        assertTrue(ask(e -> api.logon("zhangsan", "zs123456", e)).contains("sessionid"));
        assertTrue(ask(e -> api.logonWithThirdParty("lisi", "ls654321", "wx", e)).contains("P0002"));
        assertTrue(ask(e -> api.logonByGovService("zwfw-7f3a9c", "1", e)).contains("P0001"));
        // Only sends the code; the server keeps it, and sentCode reads it back for the phone
        // logon.
        ask(e -> api.sendCellphoneVerifyCode("13805460002", e));
        assertTrue(ask(e -> api.logonByPhone("13805460002", backend.server.sentCode("13805460002"), e)).contains("P0002"));
    }

    @Test
    public void registersWithAVerifiedPhone() throws Exception {
        assertTrue(ask(e -> api.getRegAgreement(e)).contains("用户注册协议"));
        HashMap<String, String> identity = new HashMap<>();
        identity.put("sfzhm", "370502199909093456");
        identity.put("xm", "王五");
        // Saving the identity creates the new person, P0003, whom the later steps use.
        assertTrue(ask(e -> api.saveRegIdentityName(identity, e)).contains("\"piid\":\"P0003\""));
        ask(e -> api.sendRegVerifyCode("P0003", "13805460003", e));
        // A wrong code is refused before the right one is read from the server.
        assertEquals("error 验证码错误", ask(e -> api.checkVerifyCode("P0003", "13805460003", "wrong", e)));
        String code = backend.server.sentCode("13805460003");
        assertTrue(ask(e -> api.checkVerifyCodeWithPassword("P0003", "13805460003", code, "ww123456", e)).contains("13805460003"));
        ask(e -> api.saveLogonName("P0003", "wangwu", "ww123456", e));
        // The name and password saved above sign in and return the registered name.
        assertTrue(ask(e -> api.logon("wangwu", "ww123456", e)).contains("王五"));
    }

    @Test
    public void realNameModeIsListedAndSaved() throws Exception {
        assertTrue(ask(e -> AccountApi.queryRzfs(screen, e)).contains("人脸识别认证"));
        assertTrue(ask(e -> AccountApi.saveSelectedRzfs(screen, "P0001", "2", e)).contains("\"rzfsbh\":\"2\""));
        assertTrue(ask(e -> AccountApi.saveMobileNumber(screen, "13805460009", "P0001", "signed", e)).contains("13805460009"));
        assertTrue(ask(e -> AccountApi.fetchYlParas(screen, "P0001", e)).contains("\"rzfsbh\":\"2\""));
        // Without a piid the server answers with an error naming it.
        assertEquals("error 缺少参数piid", ask(e -> AccountApi.fetchYlParas(screen, null, e)));
    }

    @Test
    public void bindsANewPhoneWithItsCode() throws Exception {
        ask(e -> api.sendBindVerifyCode("P0002", "13905460002", "3705", e));
        assertEquals("error 验证码错误", ask(e -> api.checkBindVerifyCode("P0002", "13905460002", "wrong", e)));
        String code = backend.server.sentCode("13905460002");
        assertTrue(ask(e -> api.updatePhoneInfo(screen, "P0002", "1", code, "13905460002", e)).contains("13905460002"));
        assertTrue(ask(e -> api.updateBizPathToPhone("P0002", e)).contains("bsydqsjhm"));
    }

    @Test
    public void resetsAPasswordAfterTheCode() throws Exception {
        ask(e -> api.sendResetVerifyCodeByIdNo("370502198502022345", "13805460002", e));
        ask(e -> api.checkResetVerifyCode("P0002", "13805460002", backend.server.sentCode("13805460002"), e));
        // P0002 is lisi, so zhangsan is the wrong logon name.
        assertEquals("error logonname不正确", ask(e -> api.checkLogonName("P0002", "zhangsan", e)));
        ask(e -> api.saveRetrievedPassword("P0002", "ls000111", e));
        // After the reset the old password is refused and the new one signs in.
        assertEquals("error password不正确", ask(e -> api.verifyAccount("P0002", "ls654321", e)));
        assertTrue(ask(e -> api.logon("lisi", "ls000111", e)).contains("P0002"));
    }

    @Test
    public void userInfoNeedsASignIn() throws Exception {
        // Before any sign-in the user info is refused. After logon the same api gets it, so the
        // sign-in carries over to later requests.
        assertEquals("error 未登录或登录已过期", ask(e -> api.getUserInfo(e)));
        ask(e -> api.logon("zhangsan", "zs123456", e));
        assertTrue(ask(e -> api.getUserInfo(e)).contains("张三"));
    }

    @Test
    public void devicesOutletsAndFilesArePosted() throws Exception {
        assertTrue(ask(e -> api.postDeviceInfo(backend.server.url() + "/common/pub/saveDeviceInfo", e)).contains("\"id\":1"));
        String outlets = ask(e -> api.querySbkwdPage(1, 10, "东营区", e));
        assertTrue(outlets.contains("东营区西城网点") && !outlets.contains("广饶县"));
        assertTrue(ask(e -> api.querySbkwdXzqh(e)).contains("广饶县"));
        String file = Base64.getEncoder().encodeToString("photo".getBytes());
        // The five bytes of "photo", sent as Base64, come back as size 5; text that is not Base64
        // is refused.
        assertTrue(ask(e -> api.uploadFile(screen, "a.jpg", file, e)).contains("\"size\":5"));
        assertEquals("error 文件内容有误", ask(e -> api.uploadFile(screen, "a.jpg", "#", e)));
    }

    @Test
    public void failuresReachOnErrorAndCancelsOnCancelWhereForwarded() throws Exception {
        // A path the server does not have makes the request fail, and the failure reaches onError
        // as the network message.
        BaseApplication.baseUrl += "gone/";
        assertEquals("error 网络异常，请稍后再试", ask(e -> api.logon("zhangsan", "zs123456", e)));
        // a server that never answers, so that the cancel always comes before a reply
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Connections queue in the socket's backlog but are never accepted.
            BaseApplication.baseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            assertEquals("cancel", ask(e -> {
                api.logon("zhangsan", "zs123456", e);
                // Cancelling the dialog the request opened makes logon's callback hear onCancel.
                ShadowDialog.getLatestDialog().cancel();
            }));
            // checkVerifyCode does not forward the cancel, so its callback should hear nothing.
            api.checkVerifyCode("P0001", "13805460001", "1", ear);
            ShadowDialog.getLatestDialog().cancel();
            // Gives any late callback time to reach the main looper and runs it before counting.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the network error and the one cancel were heard.
        assertEquals(2, heard.size());
    }
}
