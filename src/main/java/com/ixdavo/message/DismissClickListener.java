/*
 * Dismisses the dialog whose button was clicked, whatever button id is passed.
 */
package com.ixdavo.message;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final MessageActivity activity;
	DismissClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
