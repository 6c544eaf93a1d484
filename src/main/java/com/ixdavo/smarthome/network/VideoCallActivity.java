/*
 * Dial-pad screen for a video call. Digit, delete and separator buttons edit a text buffer shown
 * in numberView. The call and center buttons send a SIP query and start a VideoCallTask that polls
 * every 200 ms on a Timer thread. Every button arrives at onClick. mode records which button
 * started the search, 0 for call and 1 for center, and callStage is reset for each search. These
 * fields are package-private so the task and VideoCallHandler can read and change them. onStop
 * cancels the polling timer.
 */
package com.ixdavo.smarthome.network;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixdavo.smart.R;
import com.ixdavo.v700.dxml;
import com.ixdavo.v700.talk;

import java.util.Timer;

public class VideoCallActivity extends Activity {
    public Timer searchTimer = null;

    SharedPreferences preferences = null;
    TextView numberView = null;
    /**
     * The id sent in the latest SIP query: the single typed segment, the formatted three-part
     * number, or 10001 for the center button.
     */
    String dialedNumber;
    int mode = 0;
    int callStage = 0;
    /**
     * Holds the typed text across clicks and resumes. Dashes split it into building, unit and room
     * segments.
     */
    StringBuffer dialBuffer = new StringBuffer();

    Handler handler = new VideoCallHandler(this);

    final void cancelSearch() {
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
    }

    /**
     * Cancels any running timer first, so only one VideoCallTask polls at a time. The first run
     * comes 200 ms after the click.
     */
    private void startSearch() {
        cancelSearch();
        callStage = 0;
        searchTimer = new Timer();
        searchTimer.schedule(new VideoCallTask(this), 200, 200);
    }

    public void onClick(View view) {
        int btn = view.getId();

        // The buffer is split before the switch, so the separator case checks the segments as they
        // were before this click. split drops trailing empty strings, so 12- gives one segment,
        // and an empty buffer gives one empty segment.
        String[] digits = dialBuffer.toString().split("-");
        switch (btn) {
            case R.id.unit:
            case R.id.build:
                int dash = 0;
                String number = dialBuffer.toString();
                for (int i = 0; i < number.length(); i++) {
                    if (number.charAt(i) == '-') {
                        dash++;
                    }
                }
                // The build button adds the first dash only after 1 to 4 digits. The unit button
                // adds the second dash only after a 1- or 2-digit second segment. For example, 12
                // then build gives 12-, and then 3 then unit gives 12-3-. Pressing unit while the
                // buffer is 12 does nothing.
                if (dash == 0 && digits.length > 0 && digits[0].length() > 0 && digits[0].length() <= 4 && btn == R.id.build) {
                    dialBuffer.append('-');
                } else if (dash == 1 && digits.length > 1 && digits[1].length() > 0 && digits[1].length() <= 2 && btn == R.id.unit) {
                    dialBuffer.append('-');
                }
                break;
            case R.id.del:
                // Deleting from an empty buffer does nothing.
                if (dialBuffer.length() > 0) {
                    dialBuffer.deleteCharAt(dialBuffer.length() - 1);
                }
                break;
            case R.id.n0:
                dialBuffer.append('0');
                break;
            case R.id.n1:
                dialBuffer.append('1');
                break;
            case R.id.n2:
                dialBuffer.append('2');
                break;
            case R.id.n3:
                dialBuffer.append('3');
                break;
            case R.id.n4:
                dialBuffer.append('4');
                break;
            case R.id.n5:
                dialBuffer.append('5');
                break;
            case R.id.n6:
                dialBuffer.append('6');
                break;
            case R.id.n7:
                dialBuffer.append('7');
                break;
            case R.id.n8:
                dialBuffer.append('8');
                break;
            case R.id.n9:
                dialBuffer.append('9');
                break;
            case R.id.call:
                if (dialBuffer.length() > 0) {
                    String text = dialBuffer.toString();
                    if (TextUtils.isEmpty(text) == false) {
                        digits = text.split("-");
                        // A number with exactly two segments is rejected as input error.
                        if (digits.length == 2) {
                            digits = null;
                        } else if (digits.length == 3) {
                            // Three segments are rejected when building is over 4, unit over 2, or
                            // room over 4 characters. For example, 12-3-101 passes.
                            if (digits[0].length() > 4 || digits[1].length() > 2 || digits[2].length() > 4) {
                                digits = null;
                            }
                        }
                    } else {
                        digits = null;
                    }
                    if (digits == null || digits.length <= 0) {
                        // The error text is shown after the number, but the buffer is kept, so the
                        // user can correct it with delete.
                        numberView.setText(dialBuffer.toString() + " " + getString(R.string.input_error));
                    } else {
                        switch (digits.length) {
                            case 1:
                                dialedNumber = digits[0];
                                break;
                            case 2:
                                return;
                            case 3:
                                // building (any width), unit (2 digits), room (4 digits)
                                dialedNumber = String.format("%d%02d%04d",
                                        Integer.parseInt(digits[0]), Integer.parseInt(digits[1]),
                                        Integer.parseInt(digits[2]));
                                break;
                        }
                        numberView.setText(dialBuffer.toString() + " " + getString(R.string.searching));
                        // The shared results are cleared before the query is sent, so the polling
                        // task reacts only to answers to this request.
                        talk.sipResult = 0;
                        talk.queryResult.sip.url = null;
                        talk.queryResult.d600.name = null;
                        talk.queryResult.d600.ip = null;
                        dxml request = new dxml();
                        request.setText("/params/id", dialedNumber);
                        talk.request("/talk/sip/query", request.toString());
                        mode = 0;
                        startSearch();
                    }
                }
                break;
            case R.id.center:
                // Posts what 3 with obj 1 to the activity's handler before the query is sent.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = 1;
                handler.sendMessage(msg);
                talk.sipResult = 0;
                talk.queryResult.sip.url = null;
                talk.queryResult.d600.name = null;
                talk.queryResult.d600.ip = null;
                // The center button always queries this fixed id, whatever the buffer holds.
                dialedNumber = "10001";
                dxml request = new dxml();
                request.setText("/params/id", dialedNumber);
                // Unlike the call button, this query also sets proxy to 0.
                request.setInt("/params/proxy", 0);
                talk.request("/talk/sip/query", request.toString());
                mode = 1;
                startSearch();
                break;
            default:
                break;
        }
        // The call button writes numberView itself, with a searching or error suffix. Every other
        // button shows the bare buffer.
        if (view.getId() != R.id.call) {
            numberView.setText(dialBuffer.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_video_call_layout);
        ActionBar actionbar = getActionBar();
        actionbar.setTitle(R.string.video_call);
        numberView = (TextView) findViewById(R.id.video_call_no);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the kept buffer again, replacing any searching or error suffix left from before.
        numberView.setText(dialBuffer.toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling stops once the screen is hidden. A new search needs another press of call or
        // center.
        cancelSearch();
    }
}
