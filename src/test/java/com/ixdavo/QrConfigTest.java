/*
 * Feeds camera frames built here to the QR reader opened from settings and checks what a decoded
 * code changes. The test does the host's part: it fires surfaceCreated, sets the preview size on
 * the reader's camera, emits surfaceChanged and then calls the preview callback with NV21 frames.
 * A frame without a code, or with a code lacking the | separator, must leave the reader open, the
 * preferences unset and no setcfg printed. A full code must close the reader, store the values and
 * send them to the device.
 */
package com.ixdavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ixdavo.smart.R;
import com.ixdavo.smarthome.config.SysQR2DReader;
import com.ixdavo.smarthome.config.SystemConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/** Issue 9, job 5: the settings' QR button, a camera frame holding the panel's configuration. */
@RunWith(RobolectricTestRunner.class)
public class QrConfigTest {
	/**
	 * The preview size set on the camera below; frame() builds buffers of exactly this size.
	 */
	private static final int W = 352, H = 288;

	/** An NV21 frame of the preview size; the QR code (or nothing) in its Y plane. */
	private static byte[] frame(String text) throws Exception {
		// NV21 is a full-size Y plane followed by a half-size interleaved chroma plane: 352 × 288
		// = 101376 luma bytes plus 50688 chroma bytes, 152064 in all.
		byte[] nv21 = new byte[W * H * 3 / 2];
		// A uniform light background; dark modules are written as 16, so the code stands out
		// clearly in the luma plane.
		Arrays.fill(nv21, (byte) 200);
		if (text != null) {
			// A 240 × 240 code with error correction M, drawn at x 50 and y 20, so it covers x 50
			// to 289 and y 20 to 259, inside the frame.
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
					Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M));
			// Index (y + 20) × W + x + 50 is the luma byte at row y + 20 and column x + 50; chroma
			// is left unchanged.
			for (int y = 0; y < qr.getHeight(); y++)
				for (int x = 0; x < qr.getWidth(); x++)
					if (qr.get(x, y)) nv21[(y + 20) * W + x + 50] = 16;
		}
		return nv21;
	}

	@Test
	public void previewFrameWithCodeConfiguresThePanelAndOneWithoutCodeOrPartsChangesNothing() throws Exception {
		HomeActivity home = AppHost.start().get();
		SystemConfigActivity config = Device.openFromMenu(home, 2, SystemConfigActivity.class);
		config.findViewById(R.id.config_QR).performClick();
		Intent scan = shadowOf(config).getNextStartedActivity();
		assertEquals(SysQR2DReader.class.getName(), scan.getComponent().getClassName());
		SysQR2DReader reader = Robolectric.buildActivity(SysQR2DReader.class, scan).setup().get();

		// The host's part: the surface comes up, the camera has its preview size.
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) reader.findViewById(R.id.system_config_qrcode_preview)).getFakeSurfaceHolder();
		// Every registered callback is told the surface exists before the reader's camera field is
		// read.
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
		// Read by reflection from the reader's field named camera.
		Camera camera = ReflectionHelpers.getField(reader, "camera");
		Camera.Parameters size = camera.getParameters();
		// The preview size is set before surfaceChanged, so the reader finds W × H when it sees
		// the surface change.
		size.setPreviewSize(W, H);
		camera.setParameters(size);
		holder.emitSurfaceChanged(PixelFormat.TRANSPARENT, W, H);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
		// Clears the output printed so far, so the checks below see only what the frames cause.
		AppHost.output();

		for (String text : new String[] { null, "2,3,4,5,6,127.0.0.1" }) { // no code, a code without its two parts
			shadowOf(camera).invokePreviewCallback(frame(text));
			// Each of these frames must leave the reader running, talk.building unset and no
			// setcfg printed.
			assertFalse(reader.isFinishing());
			assertNull(prefs.getString("talk.building", null));
			assertFalse(AppHost.output().contains("/talk/setcfg"));
		}

		// The full code splits at |: the first part becomes sip.proxy.ip, and from the comma list
		// the fourth number, 5, becomes talk.family and the last field becomes manage.server.ip.
		shadowOf(camera).invokePreviewCallback(frame("sip:127.0.0.1|2,3,4,5,6,127.0.0.1"));
		assertTrue(reader.isFinishing());
		assertEquals("sip:127.0.0.1", prefs.getString("sip.proxy.ip", null));
		assertEquals("5", prefs.getString("talk.family", null));
		assertEquals("127.0.0.1", prefs.getString("manage.server.ip", null));
		String sent = AppHost.output();
		// The setcfg request carries building 2, unit 3, floor 4, family 5 and sync 6 from the
		// list, then the server address, plus dcode 1, which is not in the code.
		assertTrue(sent, sent.contains("talk: /talk/setcfg <sys><talk><building>2</building><unit>3</unit><floor>4</floor>"
				+ "<family>5</family><dcode>1</dcode><sync>6</sync><server>127.0.0.1</server>"));
	}
}
