package com.dalmetro.micalendiario;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

/**
 * Shows the page that the "whichUrl" extra (0 to 13) picks from the web_urls string array. With
 * "news" true it is the root of the tips tab and has no back button.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		ImageButton atrasClick = (ImageButton) findViewById(R.id.atrasClick);
		if (getIntent().getBooleanExtra("news", false)) {
			atrasClick.setVisibility(View.GONE);
		} else {
			atrasClick.setOnClickListener(this);
		}

		WebView webView = (WebView) findViewById(R.id.webView);
		// Links open inside this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		String[] urls = getResources().getStringArray(R.array.web_urls);
		webView.loadUrl(urls[getIntent().getIntExtra("whichUrl", 0)]);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
