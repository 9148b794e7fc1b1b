package com.jalrazo.claims;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalrazo.claims.domain.Membership;

public class WebPageActivity extends NavigationActivity<Membership> {

	protected WebView mWebView;
	
	/** Number of maximum progress */
	private static final int MAX_PROGRESS = 100;
	/** Current progress */
	private int mProgress = 0;

    private ProgressDialog mProgressDialog;
	
	public WebPageActivity() {
		super(Membership.class);
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		if (getIntent().hasExtra("maplabel") )
		{
			setTitle( getIntent().getStringExtra("maplabel"));
		}

		setContentView(R.layout.view_web_page);

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setWebViewClient(new AAAWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setDefaultFontSize(8);
		
		// The progress dialog is dismissed once loading reaches 100%
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				mProgress = progress;

				mProgressDialog.setProgress(mProgress);

				if (mProgress >= MAX_PROGRESS ) {
					mProgressDialog.dismiss();
				}
			}
		});
		
		
		// This replaces the AAAWebViewClient set above, so link loading falls back to the default
		// while errors show a toast.
		mWebView.setWebViewClient(new WebViewClient() {

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(WebPageActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
			}
		});
	
       // Shown before loading starts so progress callbacks find the dialog created.
       showDialog(0);
       
       // The "url" extra is required; with no extras this throws.
       String url = getIntent().getExtras().getString("url");
       Log.d("URL", url);
       
		mWebView.loadUrl(url);

	}
	
    /**
     * Every dialog id gets the same progress dialog, replacing the field each time.
     */
    protected Dialog onCreateDialog(int id) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIcon(R.drawable.icon);
        mProgressDialog.setTitle("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(MAX_PROGRESS);

        return mProgressDialog;
    }
    
	/**
	 * The back button goes back in the history of this web view when possible;
	 * otherwise the default back handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean backEventHandled = false;
						
		// Back steps through the web page history first and leaves the activity only when there is
		// none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
				mWebView.goBack();
				backEventHandled = true;
		} 
		else {
			
			backEventHandled =  super.onKeyDown(keyCode, event);
		}
			
		return backEventHandled;
		
	}

	/**
	 * Keeps link navigation inside this web view.
	 */
	protected class AAAWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl( url);
			
			// Returning true here will stop the launding of the view with the default web 
			// browser.
			return true;
		}			
	}
}
