/*
 * Robolectric tests that start the login activity with a page URL extra and check its WebView: the
 * page is loaded, ordinary pages load normally, and the callback URL is intercepted. Only a
 * callback carrying an oauth_verifier query finishes the activity with RESULT_OK and the verifier.
 */
package jp.co.velsavex.Social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.*;
import jp.co.velsavex.DarkHospitalWard.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TwitterOAuthLogInActivityTest {
	String page = "https://twitter.com/login";
	/**
	 * JUnit builds a new test instance per method, so each test gets a freshly set-up activity.
	 */
	Activity activity = Robolectric.buildActivity(TwitterOAuthLogInActivity.class,
			new Intent().putExtra("URL", page)).setup().get();
	WebView webView = activity.findViewById(R.id.webview);

	@Test
	public void loadsSignInPage() {
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void callbackReturnsVerifier() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(webView, page));
		assertFalse(activity.isFinishing());
		String url = activity.getString(R.string.twitter_callback_url);
		assertTrue(client.shouldOverrideUrlLoading(webView, url));
		// A bare callback is intercepted, but the result stays canceled.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(client.shouldOverrideUrlLoading(webView, url + "?oauth_verifier=v"));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("v", shadowOf(activity).getResultIntent()
				.getStringExtra(TwitterOAuthLogInActivity.TWITTERWEB_VERIFIER));
	}
}
