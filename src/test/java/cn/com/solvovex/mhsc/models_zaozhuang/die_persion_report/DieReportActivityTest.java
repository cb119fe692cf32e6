/*
 * Drives the report form in Robolectric against the Backend.Server rule. Region pickers fill the
 * fields from the server's lists, a date dialog sets the time, and tapping Next either passes or
 * raises an alert. The helpers share the form that is built before each test. tap resets
 * ShadowDialog first, so the dialog it reads is the one its own click produced; pick uses tap and
 * then waits for the list dialog that the server's answer brings.
 */
package cn.com.solvovex.mhsc.models_zaozhuang.die_persion_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.solvovex.mhsc.Backend;
import cn.com.solvovex.mhsc.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DieReportActivityTest {
    @Rule
    public final Backend.Server backend = new Backend.Server();
    private DieReportActivity form;

    @Before
    public void open() throws Exception {
        form = Robolectric.buildActivity(DieReportActivity.class).setup().get();
    }

    /** Taps a field or Next, and returns the message of the alert it brought, or null. */
    private String tap(int id) {
        // Without the reset, an alert left from an earlier tap would be read as this tap's answer.
        ShadowDialog.reset();
        form.findViewById(id).performClick();
        // Runs what the click posted to the main looper, so any dialog exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        // A date picker has no message view, so only an AlertDialog's message text counts;
        // anything else yields null.
        TextView message = alert instanceof AlertDialog ? alert.findViewById(android.R.id.message) : null;
        return message == null ? null : message.getText().toString();
    }

    /** Taps a code field, waits for the server's list and picks its row. */
    private void pick(int id, int row) throws Exception {
        tap(id);
        // The list dialog appears only after the server answers, so tap returns before it is
        // there.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Builds the row's view through the adapter and clicks it, with both position and id equal
        // to row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void pickersFillTheFormAndNextAcceptsItWhole() throws Exception {
        pick(R.id.tv_qs, 1);
        pick(R.id.tv_xz, 2);
        pick(R.id.tv_cjsq, 4);
        assertEquals("河口区", text(R.id.tv_qs));
        // The chosen district keeps its code in the view's tag, apart from the name the field
        // shows.
        assertEquals("370503", form.findViewById(R.id.tv_qs).getTag());
        assertEquals("义和镇 和平村", text(R.id.tv_xz) + " " + text(R.id.tv_cjsq));

        tap(R.id.tv_swsj);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, so month 2 is shown as 03 in the field.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-03-05", text(R.id.tv_swsj));

        // Null means Next raised no alert, so the whole form was accepted.
        assertNull(tap(R.id.tv_next));
    }

    @Test
    public void eachMissingFieldHasItsOwnMessage() throws Exception {
        // The lower region fields refuse to open until the field above them has been chosen.
        assertEquals("请先选择市区", tap(R.id.tv_xz));
        assertEquals("请先选择乡镇", tap(R.id.tv_cjsq));
        // Next checks the fields in order, so each pick moves the message on to the next missing
        // field.
        assertEquals("请选择市区", tap(R.id.tv_next));
        pick(R.id.tv_qs, 0);
        assertEquals("请选择乡镇", tap(R.id.tv_next));
        pick(R.id.tv_xz, 0);
        assertEquals("请选择村居社区", tap(R.id.tv_next));
        pick(R.id.tv_cjsq, 0);
        assertEquals("请选择死亡时间", tap(R.id.tv_next));
    }
}
