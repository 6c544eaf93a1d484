/*
 * Settings screen that shows one of four pages (family, SIP, other, state) in the rightView
 * container. onClick picks the page from the clicked view's id. The page fragments are created
 * once with the activity and reused on every switch. The config_QR view gets a
 * SystemConfigClickListener built on this activity, which holds qrIntent for SysQR2DReader.
 */
package com.ixdavo.smarthome.config;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.ixdavo.smart.R;

public class SystemConfigActivity extends FragmentActivity {
	/**
	 * Reused instances keep their field values between switches. replace removes the current page,
	 * so a page's view is created again each time it is shown.
	 */
	Fragment familyFragment = new FamilyConfigFragment();
	Fragment sipFragment = new SipConfigFragment();
	Fragment otherFragment = new OtherConfigFragment();
    Fragment stateFragment = new StateQueryFragment();
	private FragmentManager fragmentManager = getSupportFragmentManager();

	Intent qrIntent;
	View configQrView;
	/**
	 * An unmatched id still commits an empty transaction and leaves the current page in place.
	 */
	public void onClick(View v) {
		int id = v.getId();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (id) {
		case R.id.config_family:
			transaction.replace(R.id.rightView, familyFragment);
			break;
		case R.id.config_sip:
			transaction.replace(R.id.rightView, sipFragment);
			break;
		case R.id.config_other:
			transaction.replace(R.id.rightView, otherFragment);
			break;
        case R.id.config_state:
            transaction.replace(R.id.rightView, stateFragment);
            break;
		}
		transaction.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_config_activity_layout);
		
		RadioButton rb = (RadioButton) findViewById(R.id.config_family);
		// Runs the family button's click handling as if it were tapped, without user input.
		rb.performClick();
		
		qrIntent = new Intent(this, SysQR2DReader.class);
		configQrView = findViewById(R.id.config_QR);
		configQrView.setOnClickListener(new SystemConfigClickListener(this));

		// getActionBar returns null when the activity has no action bar, so the theme must provide
		// one.
		getActionBar().setTitle(getResources().getString(R.string.systemconfigactivity_title));
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		switch (item.getItemId()) {
		// The home (up) button closes this activity rather than navigating to a parent.
		case android.R.id.home:
			this.finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
