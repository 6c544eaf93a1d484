/*
 * Removes one row by the same index from messages and from TextLogger, which keeps the two
 * aligned, then redraws the list.
 */
package com.ixdavo.message;

import com.ixdavo.v700.TextLogger;

final class RemoveItemListener implements ItemDeleteListener {
	final MessageActivity activity;
	RemoveItemListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDelete(int index) {
		this.activity.messages.remove(index);
		TextLogger.remove(index);
		this.activity.adapter.notifyDataSetChanged();
	}
}
