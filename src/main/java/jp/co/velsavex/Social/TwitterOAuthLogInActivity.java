/*
 * Shows a web page for Twitter OAuth login and returns the result to the caller. When the page
 * navigates to a URL containing the app's callback string, its oauth_verifier query parameter is
 * added to the starting intent, which is returned with RESULT_OK, or with RESULT_CANCELED when the
 * parameter is absent.
 */
package jp.co.velsavex.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.velsavex.DarkHospitalWard.R;

public class TwitterOAuthLogInActivity extends Activity {

	private static final String TAG = "TwitterOAuthLogInActivity";
	
	/**
	 * Starting intent, reused as the result intent, so the verifier is returned alongside the
	 * original extras.
	 */
	private Intent mIntent;

	// Twitterの認証後、戻り値としてこの値からoauth_verifierを取得できる
	public static final String TWITTERWEB_VERIFIER = "oauth_verifier";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_webview);

		mIntent = getIntent();
		// The caller must supply extras holding a "URL" string.
		String url = (String) mIntent.getExtras().get("URL");
		Log.d(TAG, "onCreate() url: " + url);

		WebViewClient mWebViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// URLにcallback用のURLが含まれていればTwitter認証時のoauth_verifierを取得
				if (url.contains(getString(R.string.twitter_callback_url))) {
					
					Uri uri = Uri.parse(url);
					// This is null when the user declines.
					String oauthVerifier = uri.getQueryParameter(TWITTERWEB_VERIFIER);

					Log.d(TAG, "shouldOverrideUrlLoading() url: " + url);
					Log.d(TAG, "shouldOverrideUrlLoading() oauthVerifier: " + oauthVerifier);

					// oauth_verifierを戻り値に追加
					mIntent.putExtra(TWITTERWEB_VERIFIER, oauthVerifier);

					// 処理結果
					setResult(oauthVerifier == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, mIntent);
					finish();

					// True keeps the WebView from loading the callback URL itself.
					return true;
				} else {
					// Every other URL loads in the WebView as usual.
					return false;
				}
			}
		};

		final WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(mWebViewClient);
		webView.loadUrl(url);
	}
}
