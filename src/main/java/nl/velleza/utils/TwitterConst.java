/*
 * Holds the constants for a Twitter OAuth login: consumer credentials, callback address, intent
 * extra keys, and the preference file and keys for the stored token and secret.
 */
package nl.velleza.utils;

/**
 * Constantes
 * 
 *
 */
public class TwitterConst {

	/**
	 * Not final, so these can be assigned at run time.
	 */
	public static String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public static String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	public static final String CALLBACK_URL = "oauthtwitter://twitt";
	public static final String IEXTRA_AUTH_URL = "auth_url";
	public static final String IEXTRA_OAUTH_VERIFIER = "oauth_verifier";
	public static final String IEXTRA_OAUTH_TOKEN = "oauth_token";
	public static final String PREF_KEY_TOKEN = "oauth_token";
	public static final String PREF_KEY_SECRET = "oauth_token_secret";
	public static String PREFERENCE_NAME = "twitter_oauth.prefs";

}
