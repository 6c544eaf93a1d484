package com.ixdavo;

import com.ixdavo.v700.utils;

/**
 * 开锁线程
 */
final class UnlockThread extends Thread{
	/**
	 * Does the network unlock off the UI thread, then posts the result back to it.
	 */
	final UnlockClickListener clickListener;
	// Each thread keeps its own code and result, so two quick taps don't mix them up.
	private final String unlockCode;
	boolean unlockSuccess;
	UnlockThread(UnlockClickListener listener) {
		this.clickListener = listener;
		this.unlockCode = listener.unlockActivity.unlockCode;
	}

	@Override
	public final void run() {
		//发送开锁请求并获取返回结果
		this.unlockSuccess = utils.unlock(this.unlockCode);
		//发送开锁结果到UI
		this.clickListener.unlockActivity.runOnUiThread(new UnlockResultRunnable(this));
	}
}
