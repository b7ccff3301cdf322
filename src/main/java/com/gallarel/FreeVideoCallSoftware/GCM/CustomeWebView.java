package com.gallarel.FreeVideoCallSoftware.GCM;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Opens the link of a pushed message. */
public class CustomeWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient()); // keep links in this view
		setContentView(webView);
		// The page is the "link" extra of the intent that started this activity.
		webView.loadUrl(getIntent().getStringExtra("link"));
	}
}
