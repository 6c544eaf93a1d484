/*
 * Validates and stores the family page's fields when its OK button is tapped. Building, unit,
 * floor and family must all be non-empty after trimming. The device code must also parse to a
 * positive integer before anything is committed. A toast reports the outcome.
 */
package com.ixdavo.smarthome.config;

import android.view.View;
import android.widget.Toast;

import com.ixdavo.smart.R;
import com.ixdavo.v700.talk;

final class FamilySaveClickListener implements View.OnClickListener {
	
	final FamilyConfigFragment fragment;

    FamilySaveClickListener(FamilyConfigFragment fragment){
		super();
		this.fragment = fragment;
    }

	@Override
    public final void onClick(View view){
        String loudonghao = fragment.talkBuildingEdit.getText().toString().trim();
        String danyuanhao = fragment.talkUnitEdit.getText().toString().trim();
        String louchenghao = fragment.talkFloorEdit.getText().toString().trim();
        String fangjianhao = fragment.talkFamilyEdit.getText().toString().trim();
        // If any of the four fields is empty, all writes are skipped and the null-field error is
        // shown.
        if((loudonghao.length() > 0) && (danyuanhao.length() > 0) && (louchenghao.length() > 0) && (fangjianhao.length() > 0)){
            fragment.prefsEditor.putString("talk.building", fragment.talkBuildingEdit.getText().toString().trim());
            fragment.prefsEditor.putString("talk.unit", fragment.talkUnitEdit.getText().toString().trim());
            fragment.prefsEditor.putString("talk.floor", fragment.talkFloorEdit.getText().toString().trim());
            fragment.prefsEditor.putString("talk.family", fragment.talkFamilyEdit.getText().toString().trim());
            String devicecode = fragment.talkDeviceCodeEdit.getText().toString().trim();
            int dcode = 0;
            // Non-numeric input leaves dcode at 0, which the check below treats like zero or a
            // negative code. For example, "12" passes, while "0" and "x1" fail.
            try { dcode = Integer.valueOf(devicecode); } catch (NumberFormatException e) { /* shown as a code error */ }
            // Device code and sync are staged, and everything is committed, only when the code is
            // positive. The sync field itself is not validated.
            if(dcode > 0){
                fragment.prefsEditor.putString("talk.dcode", devicecode);
                fragment.prefsEditor.putString("talk.sync", fragment.talkSyncEdit.getText().toString().trim());
                fragment.prefsEditor.commit();
                Toast.makeText(fragment.appContext, fragment.getString(R.string.settingsuccess), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(fragment.appContext, fragment.getString(R.string.talk_config_dcode_error), Toast.LENGTH_SHORT).show();
            }
            // This runs after both the success branch and the device-code error branch, but not
            // when a required field is empty.
            talk.setConfig(fragment.appContext);
        }else{
            Toast.makeText(fragment.appContext, R.string.talk_config_null_error, Toast.LENGTH_SHORT).show();
        }
        
    }
}
