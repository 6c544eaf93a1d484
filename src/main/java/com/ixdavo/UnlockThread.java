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
	UnlockThread(UnlockClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public final void run() {
		//发送开锁请求并获取返回结果
		this.clickListener.unlockActivity.unlockSuccess = utils.unlock(this.clickListener.unlockActivity.unlockCode);
		//发送开锁结果到UI
		this.clickListener.unlockActivity.runOnUiThread(new UnlockResultRunnable(this));
	}
}
