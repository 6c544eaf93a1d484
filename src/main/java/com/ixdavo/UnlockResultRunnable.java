package com.ixdavo;

import android.widget.Toast;

import com.ixdavo.smart.R;

/**
 * 显示开锁结果
 */
final class UnlockResultRunnable implements Runnable {
	final UnlockThread unlockThread;
	UnlockResultRunnable(UnlockThread thread) {
		this.unlockThread = thread;
	}

	/**
	 * Runs on the UI thread through runOnUiThread, after the thread has stored its unlockSuccess.
	 */
	@Override
	public final void run() {
		if (this.unlockThread.unlockSuccess)
			Toast.makeText(this.unlockThread.clickListener.unlockActivity, R.string.unlock_success, Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this.unlockThread.clickListener.unlockActivity, R.string.unlock_failed, Toast.LENGTH_SHORT).show();			
	}
}
