package com.prirator.typ.views.home.code;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.typ.R;
import com.prirator.typ.activity.productdetail.ProductDetailActivity;
import com.prirator.typ.activity.showroom.ShowRoomActivity;
import com.prirator.typ.activity.zxing.CaptureActivity;
import com.prirator.typ.common.util.CRC16C;
import com.prirator.typ.common.util.ThreeDes;

import java.lang.reflect.Field;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The scan result page (hosted in a plain activity until HomeActivity comes). */
@RunWith(RobolectricTestRunner.class)
public class HomeQRCodeViewTest {
	private static final String LINE1 = "url:https://typ.example/p/88";
	private FragmentActivity activity;

	/** A scanned text: line 1, CRLF, then data with the CRC16 of signedData, 3DES-encoded with the app's key. */
	private static String code(String data, String signedData) throws Exception {
		Field key = ThreeDes.class.getDeclaredField("KEY");
		key.setAccessible(true);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(((String) key.get(null)).getBytes("UTF-8"), "DESede"));
		byte[] line2 = cipher.doFinal((data + CRC16C.createCRC16(LINE1 + "\r\n" + signedData)).getBytes("UTF-8"));
		return LINE1 + "\r\n" + Base64.encodeToString(line2, Base64.NO_WRAP);
	}

	/** Shows the result page of the text; returns its QrCodeLayout. */
	private ViewGroup page(String result) {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		HomeQRCodeView view = new HomeQRCodeView(activity, new SlidingMenu(activity), result);
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		return (ViewGroup) ((ViewGroup) view.findViewById(R.id.qrcode_page_layout)).getChildAt(0);
	}

	private static String text(ViewGroup row) {
		return ((TextView) row.getChildAt(0)).getText().toString();
	}

	@Test
	public void aSupplierCodeListsShowroomAndProductAndItsUrlOpensTheBrowser() throws Exception {
		ViewGroup page = page(code("CID:2001;PID:501;POS:13:", "CID:2001;PID:501;POS:13:"));
		ViewGroup header = (ViewGroup) page.findViewById(4);
		assertEquals("https://typ.example/p/88", text(header));
		header.performClick();
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(Uri.parse("https://typ.example/p/88"), browse.getData());

		ListView rows = (ListView) page.findViewById(5).getParent();
		assertEquals(2, rows.getChildCount());
		assertEquals(activity.getString(R.string.visit_showroom), text((ViewGroup) rows.getChildAt(0)));
		assertEquals(activity.getString(R.string.view_product_details), text((ViewGroup) rows.getChildAt(1)));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent showroom = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowRoomActivity.class.getName(), showroom.getComponent().getClassName());
		assertEquals("2001", showroom.getStringExtra("companyId"));
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent product = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("501", product.getStringExtra("productId"));

		page.findViewById(114).performClick();
		ShadowActivity.IntentForResult rescan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), rescan.intent.getComponent().getClassName());
		assertEquals(0, rescan.requestCode);
	}

	@Test
	public void aTamperedCodeShowsNoSupplierRows() throws Exception {
		ViewGroup page = page(code("CID:2002;PID:501;POS:13:", "CID:2001;PID:501;POS:13:"));
		assertEquals(activity.getString(R.string.unidentified_qrcode), text((ViewGroup) page.findViewById(4)));
		assertNull(page.findViewById(5));
		assertNull(page.findViewById(114));
	}
}
