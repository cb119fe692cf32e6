/*
 * Checks the face-key order flow through FaceKeyRun. In one test an accepted order opens
 * InfoActivity, and its form rows show the parameters the server sent. In the other a refused
 * order ends with the server's code and text as the run's result. Both tests read the static
 * GlobalParams state that the order calls leave behind.
 */
package com.valbedor.facekey.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valbedor.facekey.FaceKeyRun;
import com.valbedor.facekey.activity.InfoActivity;
import com.valbedor.facekey.global.GlobalParams;

import cn.com.solvovex.mhsc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreVasTaskTest {

	@Rule
	public final FaceKeyRun run = new FaceKeyRun();

	@Test
	public void acceptedOrderOpensTheFormWithTheServersParameters() throws Exception {
		// The order type "1007" comes with one name/value pair, a certNo. The row check below
		// expects that value to come back masked in the ID-number row.
		InfoActivity form = run.form("1007", "certNo", "370102199001011234");
		assertEquals("1007", GlobalParams.busiType);
		ViewGroup rows = form.findViewById(R.id.lr1);
		StringBuilder shown = new StringBuilder();
		// Each row is a ViewGroup. Its first child is the label TextView, and its second is either
		// a Spinner, read by its selected item, or an EditText, read by its text. Each row adds
		// "label=value " to the string.
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			shown.append(((TextView) row.getChildAt(0)).getText()).append('=');
			shown.append(row.getChildAt(1) instanceof Spinner ? ((Spinner) row.getChildAt(1)).getSelectedItem()
					: ((EditText) row.getChildAt(1)).getText()).append(' ');
		}
		// The ID number keeps only its first four and last four characters, so
		// "370102199001011234" shows as "3701**********1234". Fields the server left empty show
		// nothing after '='. The Spinner shows a display name, while the next assertion finds the
		// code "01" stored for the same row.
		assertEquals("姓名= 证件号=3701**********1234 证件类型=身份证 手机号= 交易密码= ", shown.toString());
		assertEquals("01", form.paramValues.get("证件类型"));
	}

	@Test
	public void refusedOrderReturnsTheServersCodeAndText() throws Exception {
		// Orders "1001" first only to capture its signature. "1007" is then ordered, and the
		// captured signature is put back in its place, so the 1007 order carries a signature that
		// was issued for another order. The order check finishes its activity, and the result is
		// the server's code 2002 and its text.
		FaceKeyRun.order("1001");
		String signature = GlobalParams.signature;
		FaceKeyRun.order("1007");
		GlobalParams.signature = signature;
		assertTrue(FaceKeyRun.orderCheck().isFinishing());
		assertEquals("2002 订单验证失败，签名验证失败", FaceKeyRun.result());
	}
}
