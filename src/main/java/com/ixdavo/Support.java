/*
 * Support screen: shows three string-resource paragraphs as justified HTML in a WebView and
 * attaches an email click listener to the email icon. The action bar home button closes it.
 */
package com.ixdavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.smart.R;

public class Support extends Activity {

	private ImageView emailIcon;
	private TextView emailText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);

		emailIcon = (ImageView) findViewById(R.id.iv_sendEmail);
		emailText = (TextView) findViewById(R.id.tv_sendUsEmail);

		WebView webview = (WebView)findViewById(R.id.textContent);
		String textContent;

		// The resource strings are appended without escaping, so any markup in them is rendered.
		textContent ="<html><body>";
        textContent += "<p style=\"font-size:15px\" align=\"justify\">";
        textContent += getString(R.string.about_note1) + "</p>";
		textContent += "<p style=\"font-size:15px\" align=\"justify\">";
		textContent += getString(R.string.about_note2) + "</p>";
		textContent += "<p style=\"font-size:15px\" align=\"justify\">";
		// The final tag string below closes this third paragraph.
		textContent += getString(R.string.about_note3);

        textContent += "</p></body></html>";

		webview.loadData(textContent, "text/html", "utf-8");
		emailIcon.setOnClickListener(new EmailClickListener(this));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar up arrow just finishes this activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
