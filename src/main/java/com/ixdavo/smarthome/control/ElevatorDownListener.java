/*
 * Down button handler: sends appoint(2) through the page's shared elevator object and switches the
 * button to its pressed drawable, which this listener never switches back.
 */
package com.ixdavo.smarthome.control;

import android.view.View;

import com.ixdavo.smart.R;

// 电梯下降按钮
final class ElevatorDownListener implements View.OnClickListener {
	final ControlElevatorActivity activity;

	ElevatorDownListener(ControlElevatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.elevator.appoint(2);
		activity.downButton.setBackgroundResource(R.drawable.elevator_down_down);
	}
}
