/*
 * Starts renaming a light on a long press. It finds the label that belongs to the pressed icon and
 * records both in the activity. It then opens an input dialog, filled in with the current name,
 * whose result goes to a LightNameSaver.
 */
package com.ixdavo.smarthome.control;

import android.view.View;
import android.widget.TextView;

import com.ixdavo.smarthome.util.InputDialog;

final class LightLongClickListener implements View.OnLongClickListener {
	final ControlLightActivity controlLightActivity;

	LightLongClickListener(ControlLightActivity controlLightActivity) {
		this.controlLightActivity = controlLightActivity;
	}

	@Override
	public boolean onLongClick(View v) {
		this.controlLightActivity.pressedView = v;
		// 获取图标对应的字符串，用于获取图标文字对应的TextView，图标和文字控件的id排列有规律，字符串最后一位即表示对应第几个图标
		String iconStringName = controlLightActivity.getResources().getResourceName(controlLightActivity.pressedView.getId());
		// Reads the last character of the entry name, so light3 gives 3; this works only for the
		// one-digit names light0 to light7.
		int index = Integer.parseInt(iconStringName.substring(iconStringName.length() - 1));// 丑陋的取出最后一位
		this.controlLightActivity.pressedLabel = this.controlLightActivity.labels[index];

		//此处开始修改灯的命名在此处建立点击窗口，用于编写灯的命名内容
		InputDialog renameDialog = new InputDialog(new LightNameSaver(this.controlLightActivity),this.controlLightActivity,
				((TextView) this.controlLightActivity.pressedLabel).getText().toString());
		renameDialog.show();
		// Returning true consumes the press, so the icon's click listener does not also fire.
		return true;
	}
}
