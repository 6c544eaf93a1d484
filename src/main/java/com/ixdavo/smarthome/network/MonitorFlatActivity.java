/*
 * Screen that lets the user pick a flat number from 1 to 10 with two arrow images and start a
 * monitor search for it. The helper classes in this package work on its package-private fields
 * directly. The arrow listeners change flatNumber and flatLabel, the start listener creates
 * searchTimer and sets searchState, and the timer task reports through handler, which writes
 * searchMessage. onStop and onDestroy cancel the timer, so polling does not outlive the visible
 * screen.
 */
package com.ixdavo.smarthome.network;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdavo.smart.R;

import java.util.Timer;

public class MonitorFlatActivity extends Activity {
    /**
     * 0 means idle, 1 means waiting for a query answer, and 2 means a call was requested. It is
     * set by the start listener and the timer task, and reset to 0 in onStart and onResume.
     */
    public int searchState = 0;
    private ImageView leftArrow;
    TextView flatLabel;
    /**
     * The arrow listeners keep this between 1 and 10. It is not saved, so a new instance starts at
     * 1.
     */
    int flatNumber = 1;
    private ImageView rightArrow;
    private int reserved = 0;
    private ImageView floorImage;
    private RadioGroup searchGroup = null;
    private Button startButton = null;
    TextView searchMessage = null;
    /**
     * Non-null only while a search is polling. cancelSearch sets it back to null.
     */
    Timer searchTimer = null;

    /**
     * The Handler is created while the activity is built on the main thread, so codes posted from
     * the Timer thread are handled on the main thread, where the views can be touched.
     */
    Handler handler = new FlatMonitorHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_monitor_flat_layout);

        flatLabel = (TextView) findViewById(R.id.monitor_id);
        leftArrow = (ImageView) findViewById(R.id.monitor_left);
        floorImage = (ImageView) findViewById(R.id.monitor_image_id);
        leftArrow.setOnClickListener(new FlatDownListener(this));
        rightArrow = (ImageView) findViewById(R.id.monitor_right);
        rightArrow.setOnClickListener(new FlatUpListener(this));
        flatLabel.setText(getString(R.string.flat) + flatNumber);
        floorImage.setImageResource(R.drawable.moniter_flat);
        startButton = (Button) findViewById(R.id.start_monitor);
        startButton.setOnClickListener(new FlatStartListener(this));
        searchMessage = (TextView) findViewById(R.id.monitor_search_msg);
        ActionBar actionbar = getActionBar();
        actionbar.setTitle(R.string.monitor_f);
    }

    /**
     * Does nothing when no timer exists, so the start listener, the task and the lifecycle methods
     * can all call it without checking first.
     */
    final void cancelSearch() {
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSearch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The action bar's home button closes the screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any leftover status text and drops a stale search state when the screen comes
        // back. The timer itself was already cancelled in onStop.
        searchMessage.setText("");
        searchState = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        searchMessage.setText("");
        searchState = 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelSearch();
    }
}
