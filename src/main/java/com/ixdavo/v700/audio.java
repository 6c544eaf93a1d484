/*
 * Runs two-way 8 kHz, 16-bit mono audio on two background threads. AudioRec reads microphone
 * samples and passes them to talk.atx, and AudioPlay pulls samples from talk.arx and writes them
 * to an AudioTrack. start() creates both threads only when neither exists. stop() clears their
 * flags and drops the references without waiting, and each thread releases its own device once its
 * loop ends.
 */
package com.ixdavo.v700;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

public class audio {
	public static AudioPlay aPlay = null;
	public static AudioRec aRec = null;

	static public void start() {
		// If only one of the two is null, nothing starts.
		if (aRec == null && aPlay == null) {
			//启动录音线程  
			aRec = new AudioRec();
			new Thread(aRec).start();
			//启动播放线程  
			aPlay = new AudioPlay();
			new Thread(aPlay).start();
		}
	}
	
	/**
	 * Returns at once, so the old threads may still be closing their devices when start() creates
	 * new ones.
	 */
	static public void stop() {
		if(aRec != null) {
			aRec.stop();
			aRec = null;
		}
		
		if(aPlay != null) {
			aPlay.stop();
			aPlay = null;
		}
	}

	public static class AudioPlay implements Runnable {
		/**
		 * Volatile so the loop thread sees the false written by stop() from another thread.
		 */
		public volatile boolean running = true;

		public void run() {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Up to 2000 samples per pull, which is 250 ms at 8000 Hz.
			short[] data = new short[2000];
			int valid_len;
			int samplerate = 8000;
			// The smallest buffer the platform allows is also used as the track's buffer size.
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
				// A result of zero or less means no samples are ready, so the else branch waits 20
				// ms before polling again.
				valid_len = talk.arx(data, data.length);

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

	public static class AudioRec implements Runnable {
		private volatile boolean running = true;

		public void run() {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

	        // Each read asks for 512 samples, which is 64 ms at 8000 Hz.
	        short[] data = new short[512];
	        int len;
			int rate = 8000;
	        int minBufferSize = AudioRecord.getMinBufferSize(rate, 
	        		AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
	        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
	        		rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

	        audioRecord.startRecording();

	        System.out.println("AudioRec start");

			while (running) {
				// A zero or negative result sends nothing and waits 20 ms before reading again.
				len = audioRecord.read(data, 0, data.length);
				if (len > 0) {
					talk.atx(data, len);
				} else {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			// Runs only after the loop has ended, so the recorder is released on this thread,
			// never by stop().
			audioRecord.stop();
			audioRecord.release();
	        System.out.println("AudioRec stop");
		}

		public void stop() {
			running = false;
		}
	}
}
