/*
 * Tracks which room the air-conditioner page controls: picking a spinner entry stores its index in
 * the activity and asks for that room's device states.
 */
package com.ixdavo.smarthome.control;

import android.view.View;
import android.widget.AdapterView;

import com.ixdavo.v700.smart;

final class AirRoomSelectListener implements AdapterView.OnItemSelectedListener {
	final ControlAirActivity activity;

	AirRoomSelectListener(ControlAirActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// ArrayAdapter reports an item's id as its position, so the second room listed gives index
		// 1, which matches the order of smart.conf.zone.
		this.activity.selectedIndex = (int) id;
		smart.refreshDeviceState(this.activity.selectedIndex);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
