/*
 * Up button handler: sends appoint(1) through the page's shared elevator object and switches the
 * button to its pressed drawable.
 */
package com.ixdavo.smarthome.control;

import android.view.View;

import com.ixdavo.smart.R;

// 电梯上升按钮
final class ElevatorUpListener implements View.OnClickListener {
	final ControlElevatorActivity activity;

	ElevatorUpListener(ControlElevatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.elevator.appoint(1);
		activity.upButton.setBackgroundResource(R.drawable.elevator_up_down);
	}
}
