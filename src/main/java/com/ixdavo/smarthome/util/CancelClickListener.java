/*
 * Handles the Cancel button of InputDialog: it closes the dialog without calling the name
 * callback.
 */
package com.ixdavo.smarthome.util;

import android.content.DialogInterface;

final class CancelClickListener implements
		DialogInterface.OnClickListener {
	final InputDialog dialog;
	CancelClickListener(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
