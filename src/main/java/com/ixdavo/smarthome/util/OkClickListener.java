/*
 * Handles the OK button: it passes the entered text, untrimmed, to the callback, but only when the
 * text has some non-whitespace content.
 */
package com.ixdavo.smarthome.util;

import android.content.DialogInterface;

final class OkClickListener implements
		DialogInterface.OnClickListener {
	final InputDialog dialog;
	OkClickListener(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		final String newName = dialog.inputEdit.getText().toString();
		if (newName != null && newName.trim().length() > 0) {
			dialog.callback.onNameEntered(newName);
			dialogInterface.dismiss();
		}
	}
}
