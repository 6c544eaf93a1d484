/*
 * Terms screen: loads the bundled terms.html asset into a WebView with JavaScript enabled, and
 * closes on the action bar home button.
 */
package com.ixdavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixdavo.smart.R;

public class Terms extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);

		WebView wv = (WebView) this.findViewById(R.id.wv_terms);
		WebSettings webSettings = wv.getSettings();
		// Enabled before loading, so scripts in terms.html run.
		webSettings.setJavaScriptEnabled(true);
		wv.loadUrl("file:///android_asset/terms.html");


	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow just finishes the activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
