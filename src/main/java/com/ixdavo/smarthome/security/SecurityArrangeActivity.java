/*
 * Shows the four arming modes as buttons and highlights the one matching security.defence. Views,
 * listeners and the button, icon and label lists are built in onResume, which then calls
 * refreshDefence; a click sets a new mode through ArrangeClickListener and calls refreshDefence
 * again. The lists and labels are parallel and indexed by mode number.
 */
package com.ixdavo.smarthome.security;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.ixdavo.smart.R;
import com.ixdavo.v700.security;

import java.util.ArrayList;

// 安防布撤防Activity
public class SecurityArrangeActivity extends Activity
{
	// 撤防按钮
	private Button withdrawButton = null;
	// 在家按钮
	private Button atHomeButton = null;
	// 外出按钮
	private Button outButton = null;
	// 夜间按钮
	private Button sleepButton = null;
	// 布撤防模式标题
	private TextView titleView = null;
	// 当前选择的布撤防模式
	private int selected = 0;
	// 按钮点击事件
	private ArrangeClickListener clickListener = null;
	// 安防状态事件接收器
	private ArrangeStateReceiver stateReceiver = null;
	// 共有4种布撤防模式
	private int itemCount = 4;
	// 按钮集合
	private ArrayList buttons = null;
	// 被选中按钮资源
	private ArrayList focusIcons = null;
	// 按钮默认资源
	private ArrayList indicatorIcons = null;
	// 布撤防模式标题文字
	private String[] labels = new String[itemCount];
	
	// 刷新布撤防模式
	final void refreshDefence()
	{
		// defence indexes every list and labels, so it must lie in 0 to 3, and onResume must have
		// filled them first.
		int defence = security.defence;
		
		// 恢复之前被选中按钮为默认状态
		((Button) buttons.get(selected)).setBackgroundResource(((Integer) indicatorIcons.get(selected)).intValue());
		// 设置当前布撤防模式按钮为选中状态
		((Button) buttons.get(defence)).setBackgroundResource(((Integer) focusIcons.get(defence)).intValue());
		// E.g. with selected 0 and defence 2, the withdraw button gets its indicator icon back,
		// the at-home button gets its focus icon and the title shows labels[2].
		titleView.setText(labels[defence]);
		
		// Remembering the mode lets the next call reset exactly this button.
		selected = security.defence;
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_arrange_layout);
		getActionBar().setTitle(getResources().getString(R.string.security_t));
		
        // 注册事件接收器
		stateReceiver = new ArrangeStateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixdavo.smarthome.UpdateSecurityState");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        this.registerReceiver(stateReceiver, intentFilter);
	}
	
	public void onDestroy()
	{
		super.onDestroy();
		
		// 退出时反注册事件接收器
		this.unregisterReceiver(stateReceiver);
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retValue = true;
		
		switch (item.getItemId())
		{
		// 返回Actionbar事件处理
		case android.R.id.home:
			// 退出
			finish();
			break;
		default:
			// Other items fall back to the default handling, whose result is returned.
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}
	
	// 回到前台时设置布撤防状态为正确
	public void onResume()
	{
		super.onResume();
		
		// 获取按钮、布撤防模式标题组件
		withdrawButton = (Button) findViewById(R.id.security_withdraw);
		atHomeButton = (Button) findViewById(R.id.security_at_home);
		outButton = (Button) findViewById(R.id.security_out);
		sleepButton = (Button) findViewById(R.id.security_sleep);
		titleView = (TextView) findViewById(R.id.security_t);
		
		// 添加按钮事件监听器
		clickListener = new ArrangeClickListener(this);
		withdrawButton.setOnClickListener(clickListener);
		atHomeButton.setOnClickListener(clickListener);
		outButton.setOnClickListener(clickListener);
		sleepButton.setOnClickListener(clickListener);
		
		// 添加按钮组
		buttons = new ArrayList(itemCount);
		buttons.add(withdrawButton);
		buttons.add(outButton);
		buttons.add(atHomeButton);
		buttons.add(sleepButton);
		
		// 添加按钮选中资源图标
		focusIcons = new ArrayList(itemCount);
		indicatorIcons = new ArrayList(itemCount);
		focusIcons.add(Integer.valueOf(R.drawable.security_withdraw_focus));
		focusIcons.add(Integer.valueOf(R.drawable.security_out_focus));
		focusIcons.add(Integer.valueOf(R.drawable.security_at_home_focus));
		focusIcons.add(Integer.valueOf(R.drawable.security_sleep_focus));

		// 添加按钮默认资源图标
		indicatorIcons.add(Integer.valueOf(R.drawable.bg_security_withdraw_indicator));
		indicatorIcons.add(Integer.valueOf(R.drawable.bg_security_out_indicator));
		indicatorIcons.add(Integer.valueOf(R.drawable.bg_security_at_home_indicator));
		indicatorIcons.add(Integer.valueOf(R.drawable.bg_security_sleep_indicator));
		
		// 布撤防模式标题文字
		labels[0] = ((String)getText(R.string.security_withdraw));
		labels[1] = ((String)getText(R.string.security_out));
		labels[2] = ((String)getText(R.string.security_at_home));
		labels[3] = ((String)getText(R.string.security_sleep));
		
		// 刷新布撤防模式
		refreshDefence();
	}
}
