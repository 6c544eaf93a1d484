/*
 * Elevator page with up, down and door-permit buttons. Each button starts with its released
 * drawable and gets a listener that sends the call through the shared elevator object, then
 * switches the button to its pressed drawable.
 */
package com.ixdavo.smarthome.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import com.ixdavo.smart.R;
import com.ixdavo.v700.elevator;

//电梯界面
// 通过onOptionsItemSelected方法返回
public class ControlElevatorActivity extends Activity {
	Button upButton; // 向上
	Button downButton; // 向下 
	Button openButton; // 许可开关
	/**
	 * One instance per screen, shared by all three listeners through this field.
	 */
	elevator elevator = new elevator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_elevator_layout);

		getActionBar().setTitle(R.string.elevator); 
		
		upButton = (Button)findViewById(R.id.elevator_up);
		downButton = (Button)findViewById(R.id.elevator_down);
		openButton = (Button)findViewById(R.id.elevator_open);
		upButton.setBackgroundResource(R.drawable.elevator_up_up);
		downButton.setBackgroundResource(R.drawable.elevator_down_up);
		openButton.setBackgroundResource(R.drawable.elevator_open_up);
		upButton.setOnClickListener(new ElevatorUpListener(this));
		downButton.setOnClickListener(new ElevatorDownListener(this));
		openButton.setOnClickListener(new ElevatorOpenListener(this));
	}

	// ActionBar中返回键的事件处理
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
      // Finishing this activity returns to the screen that started it.
      if(item.getItemId() == android.R.id.home){  
              //android.R.id.home是系统actionbar也就是左上角app为你提供的id
        	this.finish();
              return true;  
      }else
              //继承的默认处理
      return super.onOptionsItemSelected(item);
    }
	
}
