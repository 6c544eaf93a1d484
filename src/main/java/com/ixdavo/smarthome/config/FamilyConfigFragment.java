/*
 * Settings page that shows and edits the values kept under the talk.building, talk.unit,
 * talk.floor, talk.family, talk.dcode and talk.sync keys in the default SharedPreferences.
 * onCreate gets the preferences and a single editor. onCreateView binds the edit fields and fills
 * them. FamilySaveClickListener then reads those package-private fields and writes through the
 * same editor.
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
import android.widget.EditText;

import com.ixdavo.smart.R;

public class FamilyConfigFragment extends Fragment {

	private SharedPreferences prefs = null;
	/**
	 * There is one editor per fragment instance, shared with FamilySaveClickListener, which stages
	 * and commits through it.
	 */
	SharedPreferences.Editor prefsEditor = null;
	View rootView = null;
	Context appContext = null;
	
	EditText talkBuildingEdit;
	EditText talkUnitEdit;
	EditText talkFloorEdit;
	EditText talkFamilyEdit;
	EditText talkDeviceCodeEdit;
	EditText talkSyncEdit;
	
	/**
	 * load the configuration information to screen
	 */
	private void loadValues() {
		// Each field falls back to its string resource when the key has never been stored. Calling
		// this replaces anything typed but not yet saved.
		talkBuildingEdit.setText(prefs.getString("talk.building",
				getString(R.string.default_loudonghao)));
		talkUnitEdit.setText(prefs.getString("talk.unit",
				getString(R.string.default_danyuanhao)));
		talkFloorEdit.setText(prefs.getString("talk.floor",
				getString(R.string.default_louchenghao)));
		talkFamilyEdit
				.setText(prefs.getString("talk.family", getString(R.string.default_fangjianhao)));
		talkDeviceCodeEdit.setText(prefs.getString("talk.dcode",
				getString(R.string.default_deviceno)));
		talkSyncEdit.setText(prefs.getString("talk.sync", getString(R.string.default_synchronizeno)));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The save listener uses this application context for its toasts and for talk.setConfig.
		appContext = getActivity().getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		prefsEditor = prefs.edit();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.system_config_family_layout,
				container, false);
		
		talkBuildingEdit = (EditText)rootView.findViewById(R.id.system_config_talk_loudonghao);
		talkUnitEdit = (EditText)rootView.findViewById(R.id.system_config_talk_danyuanhao);
		talkFloorEdit = (EditText)rootView.findViewById(R.id.system_config_talk_louchenghao);
		talkFamilyEdit = (EditText)rootView.findViewById(R.id.system_config_talk_fangjianhao);
		talkDeviceCodeEdit = (EditText)rootView.findViewById(R.id.system_config_talk_deviceno);
		talkSyncEdit = (EditText)rootView.findViewById(R.id.system_config_talk_synchronizeno);
		
		Button okBtn = (Button) rootView.findViewById(R.id.system_config_addressno_setting_okBtn);
		okBtn.setOnClickListener(new FamilySaveClickListener(this));	
		// Called only after every edit field is found, because loadValues dereferences all of
		// them.
		loadValues();
		return rootView;
	}

	@Override
	public void onResume() {
		// Reloading on resume picks up values another screen wrote to the same keys, such as
		// SysQR2DReader. Unsaved typing is replaced.
		loadValues();
		super.onResume();
	}
}
