package com.ixdavo.v700;

public class audio {
	public static audio$AudioPlay aPlay = null;
	public static audio$AudioRec aRec = null;

	/**
	 * Repeated calls start nothing while either thread exists.
	 */
	static public void start() {
		if (aRec == null && aPlay == null) {
			//启动录音线程  
			aRec = new audio$AudioRec();
			new Thread(aRec).start();
			//启动播放线程  
			aPlay = new audio$AudioPlay();
			new Thread(aPlay).start();
		}
	}
	
	/**
	 * This only signals the threads; each releases its audio device after leaving its loop.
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
}
