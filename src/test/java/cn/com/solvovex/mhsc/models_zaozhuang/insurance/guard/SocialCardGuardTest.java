/*
 * Tests SocialCardGuard.requireSocialCardBinding, which either runs an action or shows a dialog
 * that offers to bind a social card. Under the zaoZhuang flavor, a signed-in user without a bound
 * card gets the dialog and one with a card gets the action at once; without that flavor the action
 * runs straight away. Tests set the static Flavor.current themselves, and restoreFlavor sets
 * dongYing after each one so a test's flavor does not carry into the next. guard resets
 * ShadowDialog, so a null result means this call showed no dialog.
 */
package cn.com.solvovex.mhsc.models_zaozhuang.insurance.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import cn.com.solvovex.mhsc.Backend;
import cn.com.solvovex.mhsc.global.Flavor;
import cn.com.solvovex.mhsc.view.activity.BuildingActivity;
import cn.com.solvovex.mhsc_dongying.Home;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialCardGuardTest {
    @Rule
    public final Backend.Server backend = new Backend.Server();
    /**
     * Built as a field, so JUnit's new instance per test gives each test its own screen.
     */
    private final BuildingActivity screen = Robolectric.buildActivity(BuildingActivity.class).setup().get();
    /**
     * Records whether the guard called the action.
     */
    private final AtomicBoolean ran = new AtomicBoolean();
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            ran.set(true);
        }
    };

    @After
    public void restoreFlavor() {
        Flavor.current = Flavor.dongYing;
    }

    private AlertDialog guard() {
        ShadowDialog.reset();
        SocialCardGuard.requireSocialCardBinding(screen, action);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void withoutABoundCardZaoZhuangOffersBindingOrSkipping() throws Exception {
        // The signed-in user decides the outcome: lisi has no bound card here, while zhangsan in
        // the next test has one.
        new Home().signIn("lisi", "ls654321");
        Flavor.current = Flavor.zaoZhuang;
        AlertDialog offer = guard();
        assertEquals("前往绑定", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The positive button must start the binding screen, which is a BuildingActivity titled
        // for card binding.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent binder = shadowOf(screen).getNextStartedActivity();
        assertEquals("社保卡绑定", binder.getStringExtra("title"));
        assertEquals(BuildingActivity.class.getName(), binder.getComponent().getClassName());

        // A second guard call shows the offer again, because binding was only started and not
        // completed.
        AlertDialog again = guard();
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        // Skipping only closes the dialog: no screen is started and the action is not run.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(ran.get());
    }

    @Test
    public void aBoundCardRunsTheActionAtOnce() throws Exception {
        new Home().signIn("zhangsan", "zs123456");
        Flavor.current = Flavor.zaoZhuang;
        assertNull(guard());
        assertTrue(ran.get());
    }

    @Test
    public void otherFlavorsRunTheActionAtOnce() {
        // Flavor.current is not set to zaoZhuang here and no one signs in, yet the action still
        // runs without a dialog.
        assertNull(guard());
        assertTrue(ran.get());
    }
}
