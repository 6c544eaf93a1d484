package com.ixdavo.v700;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class audio$AudioRec implements Runnable {
	private volatile boolean running = true;

	public void run() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
        // 512 samples is 64 ms of 8 kHz mono audio per read.
        short[] data = new short[512];
        int readd;
		int rate = 8000;
        int minBufferSize = AudioRecord.getMinBufferSize(rate, 
        		AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
        		rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
 
        audioRecord.startRecording();
        
        System.out.println("AudioRec start");
		
		while (running) {
			readd = audioRecord.read(data, 0, data.length);
			// read returns a sample count or a negative error. Errors and empty reads both back
			// off 20 ms.
			if (readd > 0) {
				// Only the samples actually read are passed on.
				talk.atx(data, readd);
			} else {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		audioRecord.stop();
		audioRecord.release();
        System.out.println("AudioRec stop");
	}

	public void stop() {
		running = false;
	}
}
