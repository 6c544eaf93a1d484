/*
 * Moves the control pager to a fixed page when its tab label is clicked; when the page actually
 * changes, the page-change listener updates the tab colours.
 */
package com.ixdavo.smarthome.control;

import android.view.View;

// tab栏文字点击监听
public final class TabClickListener implements View.OnClickListener {
	final ControlActivity activity;
	private int page=0;

	public TabClickListener(ControlActivity controlActivity, int page) {
		this.activity = controlActivity;
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		activity.viewPager.setCurrentItem(page);
	}
}
