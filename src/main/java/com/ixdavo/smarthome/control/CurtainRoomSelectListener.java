/*
 * Switches the curtain page to the chosen room. It stores the item id, which is its position under
 * ArrayAdapter, as the room index, asks for that room's device states, and then redraws the
 * curtain logo from the cached state.
 */
package com.ixdavo.smarthome.control;

import android.view.View;
import android.widget.AdapterView;

import com.ixdavo.v700.smart;

final class CurtainRoomSelectListener implements AdapterView.OnItemSelectedListener {
	final ControlCurtainActivity activity;

	CurtainRoomSelectListener(ControlCurtainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
									 int position, long id) {
		this.activity.selectedIndex = (int) id;
		smart.refreshDeviceState(this.activity.selectedIndex);
		this.activity.updateLogo();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parentView) {

	}
}
