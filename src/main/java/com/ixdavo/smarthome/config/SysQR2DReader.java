/*
 * Camera screen that scans preview frames and, on a match, writes SIP and talk settings into the
 * default SharedPreferences. The surface callbacks own the camera. surfaceCreated opens it and
 * binds the preview display. surfaceChanged starts the preview with this activity as the frame
 * callback and sets up auto focus. surfaceDestroyed or onStop releases it. Each frame goes through
 * onPreviewFrame until one yields text with at least two parts; the settings are then committed,
 * talk.setConfig runs and the activity finishes.
 */
package com.ixdavo.smarthome.config;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.a.a.c_2;
import com.a.a.j;
import com.a.a.l;
import com.a.a.m;
import com.ixdavo.smart.R;
import com.ixdavo.v700.talk;

import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

public class SysQR2DReader extends Activity implements Camera.PreviewCallback,
		SurfaceHolder.Callback {
	Camera camera;
	private SurfaceView previewView = null;
	private SurfaceHolder surfaceHolder;
	private SharedPreferences.Editor prefsEditor = null;

	/**
	 * Set before the settings are written, so frames that are already queued after a match are
	 * ignored.
	 */
	private Boolean scanDone = false;
	private com.a.a.h qrReader = new com.a.a.h();
	/**
	 * Posted to focusHandler once, 3000 ms after the preview starts, and only when auto focus mode
	 * is supported.
	 */
	private AutoFocusRunnable autoFocusTask;
	Handler focusHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_config_qrcode);

		prefsEditor = PreferenceManager.getDefaultSharedPreferences(this)
				.edit();

		previewView = (SurfaceView) findViewById(R.id.system_config_qrcode_preview);
		surfaceHolder = previewView.getHolder();
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		focusHandler = new Handler();
		autoFocusTask = new AutoFocusRunnable(this);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		String QR2DText = null;
		if (!scanDone) {
			// Width and height come from the current preview size, which the frame bytes in data
			// are expected to match.
			Camera.Parameters parameters = this.camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();
			this.camera.setDisplayOrientation(90);
			int dataWidth = size.width;
			int dataHeight = size.height;
			// The raw frame and its dimensions are wrapped in j, then in c_2, before being passed
			// to qrReader.a.
			j source = new j(data, dataWidth,
					dataHeight, dataWidth, dataHeight);
			c_2 bitmap = new c_2(new com.a.a.b.j(source));

			StringTokenizer configItemToks;
			String configItems[];
			int itemCnt;

			try {
				m qrResult = qrReader.a(bitmap);

				if (qrResult != null) {
					QR2DText = qrResult.a();
					Log.e("QR2D Text: ", QR2DText);

					// Format: sipProxy|building,unit,floor,family,sync,serverIp
					configItemToks = new StringTokenizer(QR2DText, "|");
					// Parts are split on '|' and at most 64 are kept. StringTokenizer skips empty
					// parts, so "A||B" gives two parts.
					configItems = new String[64];
					itemCnt = 0;
					while (configItemToks.hasMoreTokens()
							&& itemCnt < configItems.length) {
						configItems[itemCnt] = configItemToks.nextToken();
						itemCnt++;
					}

					// With fewer than two parts nothing is written, and scanning continues with
					// the next frame.
					if (itemCnt >= 2) {
						scanDone = true;
						// sip 配置信息
						StringTokenizer sipInfoToks = new StringTokenizer(
								configItems[0], ",");
						String[] sipInfoItems = new String[128];
						int sipInfoCnt = 0;
						while (sipInfoToks.hasMoreTokens()
								&& sipInfoCnt < sipInfoItems.length) {
							sipInfoItems[sipInfoCnt] = sipInfoToks.nextToken();
							sipInfoCnt++;
						}
						// Only the first comma-separated token of part 0 is used. For example,
						// "P,X|..." stores P as sip.proxy.ip.
						prefsEditor.putString("sip.proxy.ip",
								sipInfoItems[0]);
						// 对讲配置信息
						StringTokenizer talkCfgInfoToks = new StringTokenizer(
								configItems[1], ",");
						String[] talkCfgInfoItems = new String[128];
						int talkCfgInfoCnt = 0;
						while (talkCfgInfoToks.hasMoreTokens()
								&& talkCfgInfoCnt < talkCfgInfoItems.length) {
							talkCfgInfoItems[talkCfgInfoCnt] = talkCfgInfoToks
									.nextToken();
							talkCfgInfoCnt++;
						}
						// Tokens map by position. "P|B,U,F,H,S,M" stores B, U, F and H as
						// building, unit, floor and family, S as talk.sync, and M as
						// manage.server.ip. talk.dcode is not written.
						prefsEditor.putString("talk.building",
								talkCfgInfoItems[0]);
						prefsEditor
								.putString("talk.unit", talkCfgInfoItems[1]);
						prefsEditor.putString("talk.floor",
								talkCfgInfoItems[2]);
						prefsEditor.putString("talk.family",
								talkCfgInfoItems[3]);
						prefsEditor.putString("talk.sync",
								talkCfgInfoItems[4]);
						prefsEditor.putString("manage.server.ip",
								talkCfgInfoItems[5]);
						// Committed synchronously before talk.setConfig is called with this
						// activity and before finish.
						prefsEditor.commit();
						talk.setConfig(this);						
						Toast.makeText(SysQR2DReader.this, "配置信息已成功更新", Toast.LENGTH_LONG).show();
						finish();
					} 
				}
			} catch (l nfe) {
				// no code found in this frame
			} finally {
				// Runs after every attempt, whether the frame matched, was skipped or raised l.
				qrReader.a();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the callback before stopping keeps frames from arriving after release. Setting
		// camera to null makes a later surfaceDestroyed skip the release.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// camera is null when surfaceCreated failed or the camera was already released; in that
		// case nothing is started.
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(this);
			camera.startPreview();

			// Requests one auto-focus pass with no completion callback.
			camera.autoFocus(null);
			Camera.Parameters params = camera.getParameters();
			List<String> focusModes = params.getSupportedFocusModes();
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				camera.setParameters(params);
				focusHandler.postDelayed(autoFocusTask, 3000);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera == null) {
			// Camera.open returns null when there is no back-facing camera, and the screen then
			// closes.
			camera = Camera.open();
			if (camera != null) {
				try {
					camera.setPreviewDisplay(surfaceHolder);
				} catch (IOException ioe) {
					if (camera != null) {
						camera.release();
						camera = null;
					}
					ioe.printStackTrace();
				}
			} else {
				finish();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// This is the same release as in onStop. Whichever runs first does it, and the other sees
		// null.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
