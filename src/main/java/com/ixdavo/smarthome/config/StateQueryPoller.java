package com.ixdavo.smarthome.config;

final class StateQueryPoller implements Runnable {
	final StateQueryFragment fragment;

	StateQueryPoller(StateQueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Posts an empty message every 500 ms while fragment.stopped is false; an interrupt does
		// not end the loop.
		while(!this.fragment.stopped) {
			try {
				Thread.sleep(500);
				fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
