/*
 * Status page showing whether the device is online and whether SIP is registered, both read from
 * AppContextHelper. Each time the view is created, stopped is cleared and a new thread runs
 * StateQueryPoller with this fragment. refreshState writes the two labels, so it touches views.
 * uiHandler is a StateQueryHandler built with this fragment when the fragment is constructed.
 */
package com.ixdavo.smarthome.config;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.util.AppContextHelper;

public class StateQueryFragment extends Fragment {

	private View rootView = null;

	TextView deviceStateView;
	TextView sipStateView;

	Handler uiHandler = new StateQueryHandler(this);

	/**
	 * Created once per fragment, so every view creation starts another thread running this same
	 * runnable.
	 */
	private Runnable pollTask = new StateQueryPoller(this);
	/**
	 * Package-private and reset to false on each view creation. The poller receives this fragment
	 * and can read it.
	 */
	boolean stopped;

	/**
	 * show the current device and SIP registration state
	 */
	static void refreshState(StateQueryFragment fragment) {
		// Static and takes the fragment explicitly. Both labels must already be found, so this can
		// work only after onCreateView has run.
		if (AppContextHelper.isDeviceOnline()) {
			fragment.deviceStateView.setText(R.string.state_success);
		} else {
			fragment.deviceStateView.setText(R.string.state_fail);
		}
		if (AppContextHelper.isSipRegistered()) {
			fragment.sipStateView.setText(R.string.sip_register);
		} else {
			fragment.sipStateView.setText(R.string.sip_unregister);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		stopped = false;
		new Thread(pollTask).start();	
		rootView = inflater.inflate(R.layout.system_config_state_layout,
				container, false);

		deviceStateView = (TextView) rootView.findViewById(R.id.device_state);
		sipStateView = (TextView) rootView.findViewById(R.id.sip_state);

		return rootView;
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {		
		super.onDestroyView();
	}
}
