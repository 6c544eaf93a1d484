/*
 * Stores the SIP user, password and proxy address from the page without validation. It then
 * commits, shows the success toast and calls talk.setConfig.
 */
package com.ixdavo.smarthome.config;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdavo.smart.R;
import com.ixdavo.v700.talk;

final class SipSaveClickListener implements View.OnClickListener {
	
	final SipConfigFragment fragment;

    SipSaveClickListener(SipConfigFragment fragment) {
		super();
		this.fragment = fragment;
    }

	@Override
    public final void onClick(View v) {
		String sip_user;
		String sip_passwd;
		String sip_proxy_ip;
        View view = fragment.rootView;
        sip_user = ((EditText)view.findViewById(R.id.system_config_sip_user)).getText().toString().trim();
        sip_passwd = ((EditText)view.findViewById(R.id.system_config_sip_passwd)).getText().toString().trim();
        // All three values are trimmed, but only the proxy value is lowercased; user and password
        // keep their case.
        sip_proxy_ip = ((EditText)view.findViewById(R.id.system_config_sip_proxy_ip)).getText().toString().trim().toLowerCase();
		fragment.prefsEditor.putString("sip.user", sip_user);
		fragment.prefsEditor.putString("sip.password", sip_passwd);
		fragment.prefsEditor.putString("sip.proxy.ip", sip_proxy_ip);			
		Toast.makeText(fragment.appContext, fragment.getString(R.string.settingsuccess), Toast.LENGTH_SHORT).show();
		fragment.prefsEditor.commit();
        talk.setConfig(fragment.appContext);
    }
}
