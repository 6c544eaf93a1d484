/*
 * Closes the wrapped alert dialog on any key event it gets: cancel() runs the dialog's cancel
 * path, then dismiss() removes it, and returning false leaves the key unconsumed.
 */
package com.ixdavo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelOnKeyListener implements DialogInterface.OnKeyListener {
	final AlertDialog dialog;
	final HomeActivity homeActivity;
	CancelOnKeyListener(HomeActivity activity, AlertDialog dialog) {
		this.homeActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		this.dialog.cancel();
		this.dialog.dismiss();
		return false;
	}
}
