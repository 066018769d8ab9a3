/*
 * Opens the URL passed in the "droid_picture" intent extra in a WebView with JavaScript, DOM
 * storage, wide viewport and zoom enabled. Progress goes to ProgressChromeClient, and
 * PictureWebViewClient handles navigation. Mailto links are handed to another app through an
 * ACTION_VIEW intent, http and https links load into the same WebView, and the cache is wiped
 * after each page finishes. The view and progress bar are kept in static fields.
 */
package com.belneren.filemanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belneren.xbmcaddonexplorer.R;

public class PictureActivity extends AppCompatActivity
{
	/**
	 * Static, so it holds the WebView of the most recently created instance; PictureWebViewClient
	 * loads followed links into it.
	 */
	static WebView webView;
	static ProgressBar progressBar=null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		try
		{
			webView=(WebView)findViewById(R.id.webView1);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			progressBar=(ProgressBar)this.findViewById(R.id.load);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			// Cached resources are used even when expired, and the network is used only when
			// nothing is cached.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// 8 * 1,048,576 gives an application cache limit of 8,388,608 bytes.
			long MB=(1024*1024);
			webSettings.setAppCacheMaxSize(8*MB);
			webView.setWebChromeClient(new ProgressChromeClient(this));
			webView.getSettings().setSupportZoom(true);
			webView.setWebViewClient(new PictureWebViewClient());
			Intent intent=this.getIntent();
			String url=intent.getStringExtra("droid_picture");
			webView.loadUrl(url);
			}catch(Exception ex)
			{
				// Any failure during setup is only logged, and the inflated layout stays on
				// screen.
				ex.printStackTrace();
			}
		}
		
		
		@Override
		public void onResume()
		{
		super.onResume();
		}
		
		@Override
		public void onPause()
		{
		super.onPause();
		}

		@Override
		public void onDestroy()
		{
		super.onDestroy();
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);
			return true;
		}
		
		
		final class PictureWebViewClient extends WebViewClient
		{
			private PictureActivity activity;
			
			@Override
			final public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				

			}

			/**
			 * clearCache(true) also deletes the disk cache, so each finished page leaves no cached
			 * files behind.
			 */
			@Override
			final public void onPageFinished(WebView view, String url)
			{
				// clear cached data
				view.clearCache(true);
			}

			@Override
			final public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				Toast t = Toast.makeText(activity, description, Toast.LENGTH_SHORT);
				t.show();

			}

			/**
			 * Returning true keeps the WebView from navigating on its own, so only the branches
			 * below decide what happens to a clicked link.
			 */
			@Override
			final public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				if (url != null && url.startsWith("mailto:"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(intent);
				} else if (url != null && url.startsWith("http:") || url.startsWith("https:"))
				{

					webView.loadUrl(url);
				}

				return true;
			}

			/**
			 * Binds the client to the enclosing activity, which is used for the error toast and
			 * for starting the mail intent.
			 */
			PictureWebViewClient()
			{
				activity=PictureActivity.this;
			}
		}

}
