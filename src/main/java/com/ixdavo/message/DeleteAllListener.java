/*
 * Empties TextLogger and the activity's messages list together, then notifies the adapter so the
 * list redraws without rows.
 */
package com.ixdavo.message;

import android.view.MenuItem;

import com.ixdavo.v700.TextLogger;

/**
 * 全部删除
 */
final class DeleteAllListener implements MenuItem.OnMenuItemClickListener {
	final MessageActivity activity;
	DeleteAllListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		TextLogger.removeAll();
		this.activity.messages.clear();
		this.activity.adapter.notifyDataSetChanged();
		return false;
	}
}
