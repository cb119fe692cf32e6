package cn.com.solvovex.mhsc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import mhsc.MhscServer;

import org.junit.rules.ExternalResource;

/** The backend stand-in for a test or a start, with BaseApplication's addresses pointed at it. */
public class Backend {

    public static MhscServer start() throws Exception {
        MhscServer server = MhscServer.start();
        BaseApplication.serverAddress = server.url();
        BaseApplication.baseUrl = server.url() + "/";
        BaseApplication.smsVerifyCodeUrl = server.url() + "/common/sms/sendVerifycode";
        return server;
    }

    /** Lets the main looper run, where the replies arrive, until done holds (at most 10 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The backend stand-in of each test of a class: started before it, stopped after it. */
    public static class Server extends ExternalResource {
        public MhscServer server;

        @Override
        protected void before() throws Exception {
            server = Backend.start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }
}
