/*
 * Builds the unlock code from the clicked button's integer tag and starts a background
 * UnlockThread. The code is stored on the activity first because the thread's constructor copies
 * it from there.
 */
package com.ixdavo;

import android.view.View;

/**
 * 开锁按钮单击监听
 */
final class UnlockClickListener implements View.OnClickListener {
	final UnlockActivity unlockActivity;
	UnlockClickListener(UnlockActivity activity) {
		this.unlockActivity = activity;
	}

	@Override
	public final void onClick(View view) {
		//生成开锁代码
		this.unlockActivity.unlockCode = this.unlockActivity.buildUnlockCode(Integer.parseInt(view.getTag().toString()));
    //后台线程执行开锁
    new UnlockThread(this).start();
	}
}
