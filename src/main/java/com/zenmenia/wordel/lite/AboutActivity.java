/*
 * Builds the about screen. It inflates the about layout, then fills three text views: a version
 * line built from this package's installed versionName, and email and site lines that become
 * tappable links in light gray. If the package lookup fails, the version view keeps its layout
 * text and only a stack trace is printed.
 */
package com.zenmenia.wordel.lite;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

public class AboutActivity extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);
		
		TextView v = (TextView) findViewById(R.id.version);
		try {
			PackageInfo pi = getPackageManager().getPackageInfo("com.zenmenia.wordel.lite", PackageManager.GET_META_DATA);
			v.setText(getString(R.string.about_version) + " " + pi.versionName);
			v.setTextSize(18);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		TextView email = (TextView) findViewById(R.id.email);
		email.setText(R.string.about_email);
		// Linkify scans the text that is already set, so it must run after setText; calling
		// setText again would drop the link spans.
		Linkify.addLinks(email, Linkify.EMAIL_ADDRESSES);
		email.setLinkTextColor(Color.LTGRAY);
		email.setTextSize(18);
		
		TextView site = (TextView) findViewById(R.id.site);
		site.setText(R.string.about_site);
		Linkify.addLinks(site, Linkify.WEB_URLS);
		site.setLinkTextColor(Color.LTGRAY);
		site.setTextSize(18);
		
	}
	

}
