/*
 * Shows four lock buttons whose labels and codes depend on a mode: unit-door locks (0) or
 * flat-door locks (1). devSelect sets the mode from the clicked selector and relabels the buttons.
 * Each button shares one UnlockClickListener, which calls buildUnlockCode with the button's tag.
 * buildUnlockCode reads the building, unit, floor and family numbers from default shared
 * preferences. onCreate binds the buttons by consecutive resource ids and then simulates a click
 * on the unit selector.
 */
package com.ixdavo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.ixdavo.smart.R;

public class UnlockActivity extends Activity {
	private int unlockMode;	//0单元门锁 1户门锁
	
	private Button buttons[] = new Button[4];	//四个门锁
	String unlockCode;	//开锁代码
	//生成开门按钮点击监听器
	public View.OnClickListener clickListener = new UnlockClickListener(this);
	
	//构造开门代码
	public final String buildUnlockCode(int id) {
		// Returns null when unlockMode is neither 0 nor 1. Preference values are parsed as
		// integers, so a non-numeric stored string throws NumberFormatException.
		String str = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Mode 0 gives an unpadded building, a two-digit unit, the literal "99" and a two-digit
		// lock id: building 3, unit 1, id 2 gives "3019902". Mode 1 gives the id, a three-digit
		// building, then two-digit unit, floor and family: id 1, building 3, unit 1, floor 5,
		// family 2 gives "1003010502". The padding widens short values and never truncates longer
		// ones.
		if (unlockMode == 0)
			str = Integer.parseInt(prefs.getString("talk.building", getString(R.string.default_loudonghao))) + 
					String.format("%02d", Integer.parseInt(prefs.getString("talk.unit", getString(R.string.default_danyuanhao)))) +
					"99" + 
					String.format("%02d", id);
		else if (unlockMode == 1)
			str = Integer.toString(id) +
					String.format("%03d", Integer.parseInt(prefs.getString("talk.building", getString(R.string.default_loudonghao)))) +
					String.format("%02d", Integer.parseInt(prefs.getString("talk.unit", getString(R.string.default_danyuanhao)))) +
					String.format("%02d", Integer.parseInt(prefs.getString("talk.floor", getString(R.string.default_louchenghao)))) +
					String.format("%02d", Integer.parseInt(prefs.getString("talk.family", getString(R.string.default_fangjianhao))));
		return str;
	}

	/**
	 * Any view id other than the two selectors leaves both the mode and the labels unchanged.
	 * Labels are numbered 0 to 3 in button order.
	 */
	public void devSelect(View v) {
    switch (v.getId()) {
    case R.id.unlock_unit:
    	//点击“单元门锁”显示单元门锁选项
    	unlockMode = 0;
    	for (int i = 0; i < buttons.length; i++)
    		buttons[i].setText(getString(R.string.unit) + " " + i);
    	break;
    case R.id.unlock_flat:
    	//点击“户门锁”显示户门锁选项
			unlockMode = 1;
			for (int i = 0; i < buttons.length; i++)
				buttons[i].setText(getString(R.string.flat) + " " + i);
    	break;
    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unlock);

    //开锁按钮
    for (int i = 0; i < buttons.length; i++) {
    	// Relies on unlock_unit_0 through unlock_unit_0 + 3 being consecutive resource ids. The
    	// lock id in the code comes from each button's tag, not from i.
    	buttons[i] = (Button)findViewById(R.id.unlock_unit_0 + i);
    	buttons[i].setOnClickListener(clickListener);
    	// unlockMode is still 0 on a fresh creation, so the buttons start with unit labels.
    	buttons[i].setText(unlockMode == 0 ? getString(R.string.unit) + " " + i : getString(R.string.flat) + " " + i);
    }
    //单元/户门锁选择默认选中单元门锁
    findViewById(R.id.unlock_unit).performClick();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar home item closes the screen; all other items go to the superclass.
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
