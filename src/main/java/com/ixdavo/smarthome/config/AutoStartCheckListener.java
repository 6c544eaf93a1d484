package com.ixdavo.smarthome.config;

import android.widget.CompoundButton;

final class AutoStartCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final OtherConfigFragment fragment;

    AutoStartCheckListener(OtherConfigFragment fragment){
		super();
		this.fragment = fragment;
    }

	@Override
    public final void onCheckedChanged(CompoundButton view, boolean ischeck){
        fragment.prefsEditor.putBoolean("auto_start", ischeck).commit();
        fragment.prefsEditor.commit();
    }
}
