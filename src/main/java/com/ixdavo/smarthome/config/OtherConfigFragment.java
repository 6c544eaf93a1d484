/*
 * Settings page for the management server address, video bitrate, talk user and password, and the
 * auto_start flag, all read from the default SharedPreferences. onCreateView fills the fields from
 * stored values, or from string-resource defaults. OtherSaveClickListener later reads the fields
 * back through rootView. AutoStartCheckListener writes the checkbox immediately through the shared
 * editor.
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

public class OtherConfigFragment extends Fragment {

	private SharedPreferences prefs = null;
	/**
	 * Both listeners share this editor, so edits staged by either one are committed by whichever
	 * calls commit next.
	 */
	SharedPreferences.Editor prefsEditor = null;
	Context appContext = null;
	
	/**
	 * Kept so that OtherSaveClickListener can find the edit fields by id.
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
		rootView = inflater.inflate(R.layout.system_config_other_layout,
				container, false);
		Button okBtn = (Button) rootView.findViewById(R.id.system_config_addressno_setting_okBtn);
		okBtn.setOnClickListener(new OtherSaveClickListener(this));

		CheckBox cb = (CheckBox) rootView.findViewById(R.id.auto_start);
		cb.setOnCheckedChangeListener(new AutoStartCheckListener(this));

		((EditText) rootView.findViewById(R.id.system_config_other_manage_server_ip))
				.setText(prefs.getString("manage.server.ip",
						getString(R.string.default_manage_server_ip)));
		
		((EditText) rootView.findViewById(R.id.system_config_other_video_bitrate))
				.setText(prefs.getString("video_bitrate",
						getString(R.string.default_video_bitrate)));
		
		((EditText) rootView.findViewById(R.id.system_config_talk_user))
				.setText(prefs.getString("talk.user",
						getString(R.string.default_talk_user)));
		
		((EditText) rootView.findViewById(R.id.system_config_talk_passwd))
				.setText(prefs.getString("talk.password",
						getString(R.string.default_talk_password)));
		
		// The listener is attached first. So if the stored value differs from the box's current
		// state, setChecked calls AutoStartCheckListener, which writes the same value back. With
		// no stored value, the box defaults to checked.
		cb.setChecked(prefs.getBoolean("auto_start", true));

		return rootView;
	}
}
