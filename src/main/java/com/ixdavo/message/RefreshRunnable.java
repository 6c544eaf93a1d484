/*
 * Rebuilds messages from TextLogger, redraws the list, and then ends refreshing so the header
 * retracts.
 */
package com.ixdavo.message;

/**
 * 从TextLogger.logger中同步messages并显示更新
 */
final class RefreshRunnable implements Runnable {
	final MessageActivity activity;
	RefreshRunnable(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Clearing first keeps loadMessages from appending a second copy of every entry.
		this.activity.messages.clear();
		this.activity.loadMessages();
		this.activity.adapter.notifyDataSetChanged();
		this.activity.listView.finishRefresh();
		this.activity.listView.setHeaderText(""); //清空头部时间文字
	}
}
