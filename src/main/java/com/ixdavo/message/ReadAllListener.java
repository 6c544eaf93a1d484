/*
 * Marks every message read in both the activity's list and TextLogger, then redraws the list.
 */
package com.ixdavo.message;

import android.view.MenuItem;

import com.ixdavo.v700.TextLogger;

/**
 * 全部标记为已读
 */
final class ReadAllListener implements MenuItem.OnMenuItemClickListener {
	final MessageActivity activity;
  ReadAllListener(MessageActivity activity) {
  	this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		// The loop count comes from TextLogger.logger while messages is indexed. Both must hold
		// the same number of entries, or get() throws IndexOutOfBoundsException.
		for (int index = 0; index < TextLogger.logger.size(); index++) {
			MessageItem item = (MessageItem)this.activity.messages.get(index);
			item.read = 1;
			TextLogger.setRead(index);
		}
		this.activity.adapter.notifyDataSetChanged();
		return false;
	}
}
