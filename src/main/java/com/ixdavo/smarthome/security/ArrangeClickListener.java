/*
 * Sets the arming mode from the clicked button, whose tag holds the mode number as a string, then
 * has the activity redraw from security.defence.
 */
package com.ixdavo.smarthome.security;

import android.view.View;

import com.ixdavo.v700.security;

// 安防布撤防按钮点击事件监听器
final class ArrangeClickListener implements View.OnClickListener
{
	final SecurityArrangeActivity activity;
	
	ArrangeClickListener(SecurityArrangeActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		// 按钮标签为布撤防模式
		security.setDefence(Integer.parseInt((String) view.getTag()));
		activity.refreshDefence();
	}
}
