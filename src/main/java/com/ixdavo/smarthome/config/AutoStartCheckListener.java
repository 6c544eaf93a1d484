/*
 * Writes the auto_start checkbox state to preferences as soon as it changes, using the
 * OtherConfigFragment's shared editor.
 */
package com.ixdavo.smarthome.config;

import android.widget.CompoundButton;

final class AutoStartCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final OtherConfigFragment fragment;

    AutoStartCheckListener(OtherConfigFragment fragment){
		super();
		this.fragment = fragment;
    }

	@Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked){
        // Committing here also commits any other edits already staged in that same editor.
        fragment.prefsEditor.putBoolean("auto_start", isChecked).commit();
        fragment.prefsEditor.commit();
    }
}
