/*
 * Reads the other-settings fields and stages them in the fragment's shared editor. User and
 * password are staged unconditionally. The server address must pass AppUtils.isValidIpAddress, and
 * the bitrate must be an integer from 128000 to 512000. Commit happens only when both checks pass,
 * but talk.setConfig runs either way.
 */
package com.ixdavo.smarthome.config;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdavo.smart.R;
import com.ixdavo.smarthome.util.AppUtils;
import com.ixdavo.v700.talk;

final class OtherSaveClickListener implements View.OnClickListener {
	
	final OtherConfigFragment fragment;

    OtherSaveClickListener(OtherConfigFragment fragment){
		super();
		this.fragment = fragment;
    }

	@Override
    public final void onClick(View v) {
        View rootView = fragment.rootView;
        String manage_server_ip = ((EditText)rootView.findViewById(R.id.system_config_other_manage_server_ip)).getText().toString().trim();
        String video_bitrate = ((EditText)rootView.findViewById(R.id.system_config_other_video_bitrate)).getText().toString().trim();

        // These are staged before validation, so they reach storage only when this click's checks
        // pass or a later commit on the shared editor runs.
        fragment.prefsEditor.putString("talk.user", ((EditText)rootView.findViewById(R.id.system_config_talk_user)).getText().toString().trim());
		fragment.prefsEditor.putString("talk.password", ((EditText)rootView.findViewById(R.id.system_config_talk_passwd)).getText().toString().trim());

        // Any failed check clears this. Each failure shows its own toast, so two toasts can
        // appear.
        boolean success = true;

        if(AppUtils.isValidIpAddress(manage_server_ip)){
            fragment.prefsEditor.putString("manage.server.ip", manage_server_ip);
        }else{
            Toast.makeText(fragment.appContext, fragment.getString(R.string.other_manager_server_error), Toast.LENGTH_SHORT).show();
			success = false;
        }

        if(video_bitrate.length() > 0){
            Integer b = 0;
            // Non-numeric text leaves b at 0, which fails the range check and shows the range
            // error rather than the empty-field error.
            try { b = Integer.parseInt(video_bitrate); } catch (NumberFormatException e) { /* shown as out of range */ }
            // The bounds are inclusive: 128000 and 512000 are stored, while 127999 is rejected.
            // The parsed value is what gets stored, so "0256000" becomes "256000".
            if(b >= 128000 && b <= 512000)
                fragment.prefsEditor.putString("video_bitrate", String.valueOf(b));
            else {
                Toast.makeText(fragment.appContext, fragment.getString(R.string.bitrate_range_error), Toast.LENGTH_SHORT).show();
                success = false;
            }
        }else{
            Toast.makeText(fragment.appContext, fragment.getString(R.string.bitrate_error), Toast.LENGTH_SHORT).show();
            success = false;
        }

		if (success) {
			Toast.makeText(fragment.appContext, fragment.getString(R.string.settingsuccess), Toast.LENGTH_SHORT).show();
			fragment.prefsEditor.commit();
		}
		
        talk.setConfig(fragment.appContext);
    }
}
