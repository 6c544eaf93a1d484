/*
 * Call screen for a talk session: it shows video in a SurfaceView sized to the screen width, plays
 * a looping sound while ringing or ringing back, and wires the answer, unlock and hang-up buttons
 * to listeners. The static fields instance, callState and ringPlayer carry call state without
 * needing an activity; startAudio, endTalk and playRingtone drive them. Each lifecycle step checks
 * AppContextHelper.talkInProgress and closes the screen when no talk is running. onStop resets
 * call state only after endTalk has cleared instance.
 */
package com.ixdavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.audio;
import com.ixdavo.v700.talk;

import java.util.HashMap;
import java.util.Map;

public class TalkActivity extends Activity {
    /**
     * Set in onCreate and cleared by endTalk before finishing, so onStop can tell an ended call
     * from a screen that is merely hidden.
     */
    public static TalkActivity instance = null;
    public static Intent pendingIntent = null;

    /**
     * Built once from the first context's display metrics and kept for the life of the process.
     */
    private static Map sizeCache = null;
    private SurfaceView surfaceView = null;
    Button   answerButton;
    private Button   unlockButton,closeButton;
    /**
     * Static, so stopRingtone works even when no call screen exists.
     */
    private static MediaPlayer ringPlayer = null;
    /**
     * Set to 1 by startAudio. playRingtone won't ring while it is 1; endTalk resets it to 0.
     */
    private static int          callState = 0; // 1 - talking;
    private Map               sizeRect = null;

    private static Map getVideoSize(final Context context){
        if (sizeCache==null) {
            sizeCache = new HashMap();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int          width = dm.widthPixels;
            // Height keeps a 352:240 aspect using integer division: a 1080-pixel width gives
            // 259200 / 352 = 736.
            int        height = width * 240 / 352;
            sizeCache.put("width", Integer.valueOf(width));
            sizeCache.put("height", Integer.valueOf(height));
        }
        return sizeCache;
    }
	
    public static void stopRingtone(){
        // Releasing and nulling the player makes repeated calls do nothing.
        if (ringPlayer != null)  {
       	 ringPlayer.stop();
       	 ringPlayer.release();
       	 ringPlayer = null;
        }
    }
    
    private void applySize(Map size){
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width  = ((Integer)size.get("width"));
        lp.height = ((Integer)size.get("height"));
        surfaceView.setLayoutParams(lp);
    }
    
    public static void startAudio(){
    	// callState becomes 1 before the ring stops, so any later playRingtone refuses to ring;
    	// the 200 ms sleep blocks the calling thread.
    	callState = 1;
    	
    	try { Thread.sleep(200); } catch(InterruptedException e) {}
        stopRingtone();
    	
    	audio.start();
    }
    
    public static void endTalk(){
    	if(instance!=null){
    	    TalkActivity activity = instance;
    	    // instance is nulled before finish(), so the onStop that follows sees null and resets
    	    // pendingIntent, callState and talk_mode.
    	    instance = null;
    	    activity.finish();
    	}
    	pendingIntent = null;
    	callState = 0;
        stopRingtone();
        talk.stop();
    }
    
    
    private static boolean playRingtone(){
        // Any earlier player is released first, so at most one plays; while callState is 1 nothing
        // new starts.
        stopRingtone();
        if (callState==1) return false;
        boolean r=true;
        try{
            ringPlayer = new MediaPlayer();
            ringPlayer.setLooping(true);
            AssetFileDescriptor fd;
            // talk_mode 1 picks ringback.wav and any other value ring1.wav, both read from the
            // service's assets.
            if (talk.talk_mode == 1) {
                fd = AppContextHelper.service.getAssets().openFd("ringback.wav");
            } else {
                fd = AppContextHelper.service.getAssets().openFd("ring1.wav");
            }
            ringPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            ringPlayer.prepare();
            ringPlayer.start();
        }catch(Exception e){
           e.printStackTrace();
           // Any exception while loading or starting makes the result false; the stack trace is
           // only printed.
           r=false;
        }
        return r;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talk_layout);
		// finish() only schedules closing, so the setup below still runs in this case.
		if (!AppContextHelper.talkInProgress) {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		}
        Window win = getWindow();
		    // Keeps the screen on, wakes it and shows the call above the lock screen.
		    win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        instance = this;

        surfaceView = (SurfaceView)this.findViewById(R.id.talkSurfaceView);
        answerButton = (Button)this.findViewById(R.id.talk_answer);
        answerButton.setOnClickListener(new TalkToggleListener(this));
        unlockButton = (Button)this.findViewById(R.id.talk_unlock);
        unlockButton.setOnClickListener(new OpenDoorListener(this));
        closeButton = (Button)this.findViewById(R.id.talk_close);
        closeButton.setOnClickListener(new HangupListener(this));
        // Both the ringing and the ringback status start the looping sound.
        if (talk.mStatus == talk.sRinging){
            playRingtone();
        }else if (talk.mStatus == talk.sRingback){
            playRingtone();
        }
        // The toggle reads as answer only while ringing; in every other status it reads as
        // hang-up.
        if(talk.mStatus == talk.sRinging)
            answerButton.setText(R.string.talk_answer);
        else
            answerButton.setText(R.string.talk_hangup);
    }
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is swallowed: super is skipped, so the default back handling never starts and the
    	// call screen stays.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    	    return false;	
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
       super.onResume();
       // Each resume either leaves for home, if the talk has ended, or reapplies the cached video
       // size to the talk rect and the surface.
       if (!AppContextHelper.talkInProgress) {
           startActivity(new Intent(this, HomeActivity.class));
           finish();
       } else {
           sizeRect = getVideoSize(this);
           talk.setRect(0, 0, ((Integer)sizeRect.get("width")), ((Integer)sizeRect.get("height")));
           applySize(sizeRect);
           talk.setSurfaceView(surfaceView);
       }
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// finish() does not return early; the size setup below still runs.
    	if(!AppContextHelper.talkInProgress)finish();
        sizeRect = getVideoSize(this);     
        
        talk.setRect(0, 0, ((Integer)sizeRect.get("width")), ((Integer)sizeRect.get("height")));
        applySize(sizeRect);
        talk.setSurfaceView(surfaceView);
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	// The surface is released on every stop; call state is reset only when endTalk has already
    	// cleared instance.
    	talk.stopSurfaceView();
      if(instance == null){
        	pendingIntent = null;
            callState = 0;
            talk.talk_mode = 0;
        }
    }
}
