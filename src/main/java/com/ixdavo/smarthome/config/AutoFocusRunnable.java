/*
 * Keeps the reader's camera refocusing: each run schedules itself again on the reader's focus
 * handler 3 seconds later, then starts an autofocus. Once the camera is null, a run does neither,
 * and the loop ends.
 */
package com.ixdavo.smarthome.config;

public final class AutoFocusRunnable implements Runnable {
	final SysQR2DReader reader;

	public AutoFocusRunnable(SysQR2DReader reader) {
		this.reader = reader;
	}

	@Override
	public final void run() {
		if (this.reader.camera != null) {
			this.reader.focusHandler.postDelayed(this, 3000);
			this.reader.camera.autoFocus(null);
		}
	}
}
