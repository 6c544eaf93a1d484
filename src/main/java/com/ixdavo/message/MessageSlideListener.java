package com.ixdavo.message;

import android.view.View;

/**
 * Closes the remembered open row whenever a different row reports any slide event, and remembers a
 * row once it reports state 2 (expanded).
 */
final class MessageSlideListener implements SlideActionListener {
	final MessageActivity activity;
	MessageSlideListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSlide(View view, int state) {
		if (this.activity.openSlideView != null && this.activity.openSlideView != view) {
			this.activity.openSlideView.close();
		}
		//2 表示已展开
		if (state == 2) {
			this.activity.openSlideView = (SlidingDeleteSlideView) view;
		}
	}
}
