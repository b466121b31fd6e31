/*
 * Shows the help page: a bundled HTML file is loaded from the app's assets into a WebView on a
 * dark background, with Up enabled in the action bar.
 */
package com.lordedex.android;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Help extends Activity {
	
	public void onBackPressed() {
		
		this.finish();
		// Set right after finish so that leaving fades out instead of using the default animation.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		setContentView(R.layout.help);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Help");
		actionBar.setDisplayHomeAsUpEnabled(true);
		
	    WebView mWebView = (WebView)findViewById(R.id.mwebview);
	    mWebView.loadUrl("file:///android_asset/HelpFAQ.html");
	    mWebView.setBackgroundColor(0xFF303030);
	    WebSettings webSettings = mWebView.getSettings();
	    // The wide viewport and overview mode fit the page to the screen width, and zoom controls
	    // let the user enlarge it.
	    webSettings.setUseWideViewPort(true);
	    webSettings.setLoadWithOverviewMode(true);
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setMinimumFontSize(30);
	}
}
