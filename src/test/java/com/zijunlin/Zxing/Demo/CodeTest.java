/*
 * Checks the QR scanner screen AcCode by pushing synthetic preview frames through Robolectric's
 * camera shadow. A blank frame leaves the screen open, and a frame with a code for "xm1000"
 * finishes it with RESULT_OK and that text in the resultCodeServer extra. Back finishes it with
 * RESULT_CANCELED.
 */
package com.zijunlin.Zxing.Demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CodeTest {

	/** A 640x480 NV21 frame: white, with the code's modules black when text is given. */
	private static byte[] frame(String text) throws Exception {
		// NV21 is a 640*480 luma plane followed by one interleaved chroma pair per 2x2 pixel
		// block, so 640*480*3/2 = 460800 bytes.
		byte[] f = new byte[640 * 480 * 3 / 2];
		Arrays.fill(f, (byte) 255);
		// Luma 255 makes every pixel white and chroma 128 keeps it colourless.
		Arrays.fill(f, 640 * 480, f.length, (byte) 128);
		if (text != null) {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++)
				for (int x = 0; x < 300; x++)
					if (m.get(x, y))
						f[(y + 90) * 640 + x + 170] = 0;
		}
		return f;
	}

	private static void show(Activity ac, byte[] frame) throws Exception {
		// AcCode keeps its Camera in a private field, which is read by reflection so the shadow
		// can deliver the frame to the preview callback it set.
		Field f = AcCode.class.getDeclaredField("camera");
		f.setAccessible(true);
		shadowOf((Camera) f.get(ac)).invokePreviewCallback(frame);
	}

	@Test
	public void aFrameWithACodeReturnsItsText() throws Exception {
		AcCode ac = Robolectric.buildActivity(AcCode.class).setup().get();
		show(ac, frame(null));
		assertFalse(ac.isFinishing());
		show(ac, frame("xm1000"));
		assertTrue(ac.isFinishing());
		ShadowActivity s = shadowOf(ac);
		assertEquals(Activity.RESULT_OK, s.getResultCode());
		assertEquals("xm1000", s.getResultIntent().getStringExtra("resultCodeServer"));

		ActivityController<AcCode> c = Robolectric.buildActivity(AcCode.class).setup();
		c.get().onBackPressed();
		assertTrue(c.get().isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
		c.pause().stop().destroy(); // the camera is released
	}
}
