/*
 * Click handler owned by a Support screen; each click builds a fresh intent from that screen's
 * resources and starts it through the same screen.
 */
package com.ixdavo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixdavo.smart.R;

/**
 * Opens a mail app addressed to the support address that the screen shows.
 */
final class EmailClickListener implements View.OnClickListener {
	final Support support;
	EmailClickListener(Support support) {
		this.support = support;
	}

	@Override
	public final void onClick(View v) {
		// ACTION_SENDTO with a mailto: URI offers only apps that handle mail, and the address is
		// read at click time.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + support.getString(R.string.support_email)));
		support.startActivity(intent);
	}
}
