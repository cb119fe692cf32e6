/*
 * Checks how replies are split between success and error. An errorcode of "0" hands the whole
 * reply text to onSuccess, and any other errorcode passes errortext to onError. A reply with no
 * errorcode, one that is not JSON at all, and a thrown exception each get a fixed message.
 * ResponseHelper is checked to give its callbacks the same split.
 */
package cn.com.solvovex.library.android.utils.http;

import static org.junit.Assert.assertEquals;

import cn.com.solvovex.mhsc.model.Response;
import cn.com.solvovex.mhsc.utils.ResponseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ResponseDealerTest {
    private final List<String> heard = new ArrayList<>();

    private final SimpleDealListener listener = new SimpleDealListener() {
        @Override
        public void onSuccess(String data) {
            heard.add("success " + data);
        }

        @Override
        public void onError(String message) {
            heard.add("error " + message);
        }
    };

    @Test
    public void errorcodeZeroIsSuccessAnyOtherOrNoneAnError() {
        ResponseDealer.dealResponse("{\"errorcode\":\"0\",\"ds\":[]}", listener);
        ResponseDealer.dealResponse("{\"errorcode\":\"-1\",\"errortext\":\"密码错误\"}", listener);
        // A reply with no errorcode, like the HTML page next, gets the generic 系统异常 text.
        ResponseDealer.dealResponse("{\"ds\":[]}", listener);
        ResponseDealer.dealResponse("<html>502</html>", listener);
        // A transport exception reaches onError with the network message, not its own text
        // "refused".
        ResponseDealer.dealException(new IOException("refused"), listener);
        assertEquals("[success {\"errorcode\":\"0\",\"ds\":[]}, error 密码错误, error 系统异常, error 系统异常, error 网络异常，请稍后再试]",
                heard.toString());
    }

    @Test
    public void responseHelperHandsTheSameSplitOnWithTheErrorText() {
        ResponseHelper.ResponseCallback callback = new ResponseHelper.ResponseCallback() {
            public void onCancel() {
            }

            public void onError(Response response) {
                heard.add("error " + response.getErrorText());
            }

            public void onSuccess(Response response, String json) {
                heard.add("success " + json);
            }
        };
        // The first argument may be null for these calls.
        ResponseHelper.handleResponse(null, "{\"errorcode\":\"0\"}", callback);
        ResponseHelper.handleResponse(null, "{\"errorcode\":\"9\",\"errortext\":\"未登录\"}", callback);
        ResponseHelper.handleError(null, null, new IOException(), callback);
        assertEquals("[success {\"errorcode\":\"0\"}, error 未登录, error 网络异常，请稍后再试]", heard.toString());
    }
}
