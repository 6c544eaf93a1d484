/*
 * Door-permit button handler: calls permit on the page's shared elevator object, then shows the
 * button's pressed drawable.
 */
package com.ixdavo.smarthome.control;

import android.view.View;

import com.ixdavo.smart.R;

// 电梯开门按钮
final class ElevatorOpenListener implements View.OnClickListener {
	final ControlElevatorActivity activity;

	ElevatorOpenListener(ControlElevatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 许可开门
		activity.elevator.permit();
		activity.openButton.setBackgroundResource(R.drawable.elevator_open_down);
	}
}
