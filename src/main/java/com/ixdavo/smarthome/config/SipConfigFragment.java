/*
 * Settings page for the SIP user, password, proxy address and an on/off switch, all read from the
 * default SharedPreferences. onCreateView fills the fields from stored values or resource
 * defaults. It wires SipSaveClickListener to the OK button and SipSwitchListener to the checkbox,
 * handing each of them this fragment.
 */
package com.ixdavo.smarthome.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixdavo.smart.R;

public class SipConfigFragment extends Fragment {

	private SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;
	Context appContext = null;
	
	/**
	 * Kept so that SipSaveClickListener can read the fields by id.
	 */
	View rootView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getActivity().getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		prefsEditor = prefs.edit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.system_config_sip_layout,
				container, false);

		Button okBtn = (Button) rootView.findViewById(R.id.system_config_addressno_setting_okBtn);
		okBtn.setOnClickListener(new SipSaveClickListener(this));

		CheckBox cb = (CheckBox)rootView.findViewById(R.id.sip_switch_cb);
		cb.setOnCheckedChangeListener(new SipSwitchListener(this));

		((EditText) rootView.findViewById(R.id.system_config_sip_user))
				.setText(prefs.getString("sip.user",
						getString(R.string.default_sip_user)));

		((EditText) rootView.findViewById(R.id.system_config_sip_passwd))
				.setText(prefs.getString("sip.password",
						getString(R.string.default_sip_password)));

		((EditText) rootView.findViewById(R.id.system_config_sip_proxy_ip))
				.setText(prefs.getString("sip.proxy.ip",
						getString(R.string.default_sip_proxy)));

		// sip.switch is stored as a string that must parse as a decimal integer, or parseInt
		// throws. Only the value 1 checks the box. The listener is already attached, so a change
		// of state here calls SipSwitchListener.
		cb.setChecked(Integer.parseInt(prefs.getString("sip.switch",
				getString(R.string.default_sip_switch))) == 1);
		
		return rootView;
	}
}
