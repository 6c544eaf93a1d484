package com.ixdavo.v700;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class audio$AudioPlay implements Runnable {
	public volatile boolean running = true;

	public void run() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// 2000 samples hold 250 ms of 8 kHz mono audio.
		short[] data = new short[2000];
		int valid_len;
		int samplerate = 8000;
		int minBufferSize = AudioTrack.getMinBufferSize(samplerate,
				AudioFormat.CHANNEL_OUT_MONO, 
				AudioFormat.ENCODING_PCM_16BIT);  
		AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplerate,  
				AudioFormat.CHANNEL_OUT_MONO, 
				AudioFormat.ENCODING_PCM_16BIT,     
				minBufferSize, AudioTrack.MODE_STREAM);  
      
		audioTrack.setStereoVolume(1.0f, 1.0f);  
		audioTrack.play();//开始播放  
		
		System.out.println("AudioPlay start");
		// Runs until stop() clears the flag, even when it was cleared during the first 200 ms. The
		// track is stopped and released only after the loop ends.
		while (running) {
			valid_len = talk.arx(data, data.length);
			
			// valid_len counts 16-bit samples. With no data the loop waits 20 ms instead of
			// spinning.
			if(valid_len > 0)
			{
				audioTrack.write(data, 0, valid_len);
				audioTrack.flush();
			} else {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		audioTrack.stop();
		audioTrack.release();
		System.out.println("AudioPlay stop");
	}

	public void stop() {
		running = false;
	}
}
