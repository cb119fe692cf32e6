package cn.com.solvovex.mhsc_dongying;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.solvovex.mhsc.Backend;
import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.base.function.AbsFunction;
import cn.com.solvovex.mhsc.base.function.AbsSegment;
import cn.com.solvovex.mhsc.d.a.AccountApi;
import cn.com.solvovex.mhsc.global.AppSession;
import cn.com.solvovex.mhsc.model.Response;
import cn.com.solvovex.mhsc.utils.ResponseHelper;
import cn.com.solvovex.mhsc.view.activity.BuildingActivity;
import cn.com.solvovex.mhsc_dongying.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The home screen for a test, against the backend stand-in that Backend.start() started. */
public class Home {
    public final HomeActivity screen = Robolectric.buildActivity(HomeActivity.class).setup().get();
    /** The screen that the last tap started, or null. */
    public Intent started;

    public Home() throws Exception {
        Backend.await(() -> !items().isEmpty());
    }

    /** Signs in through the app's own logon. */
    public Home signIn(String name, String password) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        AccountApi.getInstance(screen).logon(name, password, new ResponseHelper.ResponseCallback() {
            public void onCancel() {
            }

            public void onError(Response response) {
                throw new AssertionError(response.getErrorText());
            }

            public void onSuccess(Response response, String json) {
                done.set(true);
            }
        });
        Backend.await(done::get);
        return this;
    }

    /** The segments' and functions' items, in the order shown. */
    public List<View> items() {
        List<View> items = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), items);
        return items;
    }

    private static void collect(View view, List<View> items) {
        if (view.getTag() instanceof AbsFunction || view.getTag() instanceof AbsSegment) {
            items.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }

    /**
     * Taps the item of the function or segment with this id and tells what it reached, once it did:
     * the screen started (as reached tells it) or the choices or message of a dialog.
     */
    public String tap(String id) throws Exception {
        ShadowDialog.reset();
        for (View item : items()) {
            Object tag = item.getTag();
            if (id.equals(tag instanceof AbsFunction ? ((AbsFunction) tag).getFunId() : ((AbsSegment) tag).getSegid())) {
                item.performClick();
                Backend.await(() -> (started = shadowOf(screen).getNextStartedActivity()) != null
                        || ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
                return started != null ? reached(started) : dialog(ShadowDialog.getLatestDialog());
            }
        }
        throw new AssertionError("no item " + id);
    }

    /**
     * The screen's class, address and extras but the Weex options, with the server's address, the
     * session and its token as ${server}, ${session} and ${token}.
     */
    public static String reached(Intent intent) {
        String name = intent.getComponent().getClassName();
        StringBuilder text = new StringBuilder(name.substring(name.lastIndexOf('.') + 1));
        if (intent.getData() != null) {
            text.append(' ').append(intent.getDataString());
        }
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        for (String key : new TreeSet<>(extras.keySet())) {
            if (!key.equals("options")) {
                text.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        AppSession session = AppSession.getInstance();
        return text.toString().replace(BaseApplication.serverAddress, "${server}").replace(String.valueOf(session.getSessionId()), "${session}")
                .replace(String.valueOf(session.getToken()), "${token}");
    }

    /** The title that a screen shows, as " shows " and the title, when it is a BuildingActivity. */
    @SuppressWarnings("unchecked")
    public static String shown(Intent started) throws Exception {
        Class<?> screen = started == null ? Object.class : Class.forName(started.getComponent().getClassName());
        if (!BuildingActivity.class.isAssignableFrom(screen)) {
            return "";
        }
        BuildingActivity shown = Robolectric.buildActivity((Class<BuildingActivity>) screen, started).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        return " shows " + ((TextView) page.getChildAt(0)).getText();
    }

    private static String dialog(Dialog dialog) {
        ListView list = ((android.support.v7.app.AlertDialog) dialog).getListView();
        if (list == null) {
            return "dialog " + ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText();
        }
        StringBuilder text = new StringBuilder("picker");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(' ').append(list.getAdapter().getItem(i));
        }
        return text.toString();
    }
}
