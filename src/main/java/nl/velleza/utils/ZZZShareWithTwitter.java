/*
 * Lets the user authorize the app with Twitter over OAuth 1.0a and post a status update, using the
 * Signpost library and Apache HttpClient. Authenticate fetches a request token and loads the
 * authorization page in the embedded WebView. The callback URL, caught either by
 * CustomWebViewClient or by onResume, yields a verifier that is traded for an access token, which
 * is stored in a private preferences file. sendTweet and tweet read that token back, sign a form
 * POST and report success through the callback interface on the UI thread. Network calls run on
 * worker threads, and the static consumer carries the token state between these steps.
 */
package nl.velleza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nl.velleza.R;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Hosts the tweet editor and the authorization WebView in one screen; showTweet and the
 * WebViewClient switch which of the two is visible.
 */
public class ZZZShareWithTwitter extends Activity {
		
		Log log = Log.getInstance();
		
	   private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY"; 
	   private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET"; 
	   private static final String REQUEST_URL = "https://api.twitter.com/oauth/request_token"; 
	   private static final String ACCESS_TOKEN_URL = "https://api.twitter.com/oauth/access_token"; 
	   private static final String AUTH_URL = "https://api.twitter.com/oauth/authorize"; 
	   private static final String CALLBACK_URL = "oauthtwitter://twitt"; 
	   /**
	    * Hold the latest access token pair in memory too; the posting code reads the preferences
	    * copy under access_key and access_secret instead.
	    */
	   private static String ACCESS_KEY = null; 
	   private static String ACCESS_SECRET = null; 
	   
	   WebView webview;
	   EditText tweet;
	   ScrollView tweetWrapper;
	   Button btn_tweet;
	   RelativeLayout blockingloader;
	   TextView charsLeft;
	   /**
	    * Characters left out of 140, recomputed from the whole text on each change rather than
	    * adjusted by deltas.
	    */
	   int charsLeftCount = 140;
	   
	   
	   /**
	    * Static, so the request token that retrieveRequestToken stores on the consumer is still
	    * there when retrieveAccessToken runs, even if the callback reaches another instance of
	    * this activity; posting later swaps in the stored access token with setTokenWithSecret.
	    */
	   private static CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
	   private static CommonsHttpOAuthProvider provider = new CommonsHttpOAuthProvider(REQUEST_URL,ACCESS_TOKEN_URL, AUTH_URL);
	   
	   SharedPreferences prefs;
	   SharedPreferences.Editor editor;
	    /**
	     * Private preferences file holding the access token pair; tweet opens the same file
	     * through whatever Context it is given.
	     */
	    public static final String PREFERENCE_FILE = "twitter_oauth.prefs"; 
	
	    /**
	     * Notified after a post gets status 200; neither sendTweet nor tweet calls it on failure.
	     */
	    public interface callback {
			public void completed();
	    }
	    
	    /**
	     * Default handler for sendTweet: shows a toast and closes the activity.
	     */
	    callback cb;
	    /**
	     * Set from the register extra; when true, the WebView flow ends by closing the activity
	     * instead of showing the editor.
	     */
	    boolean register;
	    
       /**
        * Wires the views, then picks a mode from the intent. With a register extra it only
        * authorizes (true) or wipes the stored token pair (false). Otherwise it prefills a tweet
        * and either shows the editor or first starts authorization when no token pair is stored.
        */
       @Override
       protected void onCreate(Bundle savedInstanceState) {
               super.onCreate(savedInstanceState);
               setContentView(R.layout.twitter);
               
               tweetWrapper = (ScrollView)findViewById(R.id.tweet);
               blockingloader = (RelativeLayout)findViewById(R.id.blockingloader);
               btn_tweet = (Button)findViewById(R.id.btn_tweet);
           	
	           	btn_tweet.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							sendTweet();
						}
					});
	           	
	           	
	           	charsLeft = (TextView)findViewById(R.id.charsLeft);
	           	tweet = (EditText)findViewById(R.id.et_tweet);
	           	tweet.addTextChangedListener(new TextWatcher() {
					
					// Uses the text after the change. Once the count drops below zero the label
					// keeps its last non-negative value: at 150 characters the count is -10 and
					// the label is left as it was.
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
						charsLeftCount = 140;
						charsLeftCount -= s.length();
						if (charsLeftCount >= 0)
							charsLeft.setText(String.valueOf(charsLeftCount));
					}
					
					// Runs first, with the text before the change; onTextChanged then overwrites
					// the label with the new length.
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
						charsLeftCount = 140;
						charsLeftCount = charsLeftCount - s.length();
						if (charsLeftCount >= 0)
							charsLeft.setText(String.valueOf(charsLeftCount));
					}
					
					public void afterTextChanged(Editable s) {
						
					}
				});

				webview = (WebView)findViewById(R.id.webview);
				// The custom client keeps page navigation inside this WebView and intercepts the
				// callback URL.
				webview.setWebViewClient(new CustomWebViewClient()); 
	            
               
               // The editor is kept in a field and reused by the token-saving threads.
               prefs = getSharedPreferences(PREFERENCE_FILE,Context.MODE_PRIVATE);
				       editor = prefs.edit();

			cb = new callback() {
				public void completed() {
					runOnUiThread(new Runnable() {

						public void run() {	
								Toast.makeText(getBaseContext(), "Tweet verstuurd", Toast.LENGTH_SHORT).show();
								ZZZShareWithTwitter.this.finish();
						}
					});	
					
				}
			};
					
               	if (getIntent().hasExtra("register")) {
               		btn_tweet.setVisibility(View.GONE);
               		register = getIntent().getBooleanExtra("register", false);
               		if (register == true)
               			Authenticate();
               		else{

               			// With register set to false, the whole preferences file is cleared, which
               			// drops the stored token pair.
               			editor.clear();
               			editor.commit();
               		}
               		
           	} else {
               	// A missing aid falls back to Integer.MAX_VALUE, and a missing title is
               	// concatenated as the text null.
               	int id = getIntent().getIntExtra("aid", Integer.MAX_VALUE);
               	String title = getIntent().getStringExtra("title");
               	
               	String t = title+" http://nos.nl/l/"+id+" /via @NOS";
               	tweet.setText(t);
               	
	            	// If either half of the token pair is missing, the user goes through
	            	// authorization first; the finally block in CustomWebViewClient shows the
	            	// editor afterwards.
	            	if (prefs.getString("access_key", null) == null || prefs.getString("access_secret", null) == null) 
	            		Authenticate();
	            	else
	            		showTweet();
           	}
       }
       
       /**
        * Handles the case where the activity is started by the callback URI itself, for example
        * from an external browser. The verifier from its query is traded for an access token on a
        * worker thread and saved, with no change to the views.
        */
       @Override
       public void onResume() {
               super.onResume();

               Uri uri = this.getIntent().getData();
    
               if (uri != null && uri.toString().startsWith(CALLBACK_URL)) { 
            	  
            	   log.d("uri " + uri.toString());
            	   
            	   final String verifier = uri.getQueryParameter(oauth.signpost.OAuth.OAUTH_VERIFIER); 
            	   log.d("verifier " + verifier);
                   // The token is fetched off the main thread.
                   new Thread(new Runnable() {
                   public void run() {
                   try { 
                	   
                	   // Uses the request token held on the static consumer; on success the
                	   // consumer holds the access token pair instead.
                	   provider.retrieveAccessToken(consumer, verifier); 
                	   ACCESS_KEY = consumer.getToken(); 
                	   ACCESS_SECRET = consumer.getTokenSecret(); 
                	   
		               editor.putString("access_key", ACCESS_KEY);
		               editor.putString("access_secret", ACCESS_SECRET);
		               editor.commit();
                	    
                   } catch (OAuthMessageSignerException e) { 
                       // Failures are only printed; nothing is saved and the user gets no message.
                       e.printStackTrace(); 
                   } catch (OAuthNotAuthorizedException e) { 
                       e.printStackTrace(); 
                   } catch (OAuthExpectationFailedException e) { 
                       e.printStackTrace(); 
                   } catch (OAuthCommunicationException e) { 
                       e.printStackTrace(); 
                                    } 
                   }
                   }).start();
                } 
       }
       

       /**
        * Keeps every non-callback URL in this WebView and turns the callback redirect into a
        * stored access token.
        */
       private class CustomWebViewClient extends WebViewClient {
               @Override
               public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                       // Any URL containing the callback scheme is treated as the redirect and is
                       // not loaded. Returning true in both branches tells the WebView the load
                       // was handled here.
                       if (!url.contains("oauthtwitter://")) {
                               view.loadUrl(url);
                       } else {
                         log.v("oauthtwitter://  "+url);
                         
		                 Uri uri = Uri.parse(url);
		                 log.d("uri " + uri.toString());
		          	   
		          	     // The verifier, together with the request token already on the consumer,
		          	     // is what retrieveAccessToken exchanges.
		          	     final String verifier = uri.getQueryParameter(oauth.signpost.OAuth.OAUTH_VERIFIER);
		          	     log.d("verifier " + verifier);
		                      
		          	     // The token is fetched off the main thread; the views change back on it.
		          	     new Thread(new Runnable() {
		          	     public void run() {
		          	     try { 
		                	   
		          	    	 provider.retrieveAccessToken(consumer, verifier); 
		                	   ACCESS_KEY = consumer.getToken(); 
		                	   ACCESS_SECRET = consumer.getTokenSecret(); 
		                	   
		  	               editor.putString("access_key", ACCESS_KEY);
		  	               editor.putString("access_secret", ACCESS_SECRET);
		  	               editor.commit();
		  	              
		  	               // Hiding the WebView has to happen on the UI thread, since view methods
		  	               // may not be called from this worker.
		  	               runOnUiThread(new Runnable() {
		  	               public void run() {
		  	               view.setVisibility(View.GONE);
		  	               }
		  	               });
		                	    
		                   } catch (OAuthMessageSignerException e) { 
		                       e.printStackTrace(); 
		                   } catch (OAuthNotAuthorizedException e) { 
		                       e.printStackTrace(); 
		                   } catch (OAuthExpectationFailedException e) { 
		                       e.printStackTrace(); 
		                   } catch (OAuthCommunicationException e) { 
		                       e.printStackTrace(); 
		                   } finally {  
		                	   // Runs after success and failure alike: in register mode it closes
		                	   // the activity, otherwise it shows the editor.
		                	   runOnUiThread(new Runnable() {
		                	   public void run() {
		                	   if (register == true) 
		                  		finish();
		                	   else
		               			showTweet();
		                	   }
		                	   });
		                   }
		          	     }
		          	     }).start();

                         
                       }
               return true;
           }

       }
       
       /**
        * Fetches a request token, which is kept on the static consumer, and the authorization URL.
        * The URL carries the callback, so the service redirects to CALLBACK_URL with a verifier.
        * The URL is loaded in the WebView on the UI thread. This must run before either
        * access-token exchange.
        */
       public void Authenticate() {
	     
	       // The request token is fetched off the main thread; the page loads back on it.
	       new Thread(new Runnable() {
	       public void run() {
	       try {
	    	    final String authURL = provider.retrieveRequestToken(consumer, CALLBACK_URL); 
				  log.d(authURL);
	    	    runOnUiThread(new Runnable() {
	    	    public void run() {
	    	    webview.loadUrl(authURL); 
	    	    }
	    	    });
	   	                       
	   	                   } catch (OAuthMessageSignerException e) { 
	   	                       // On failure the WebView keeps whatever it showed and no error is
	   	                       // surfaced.
	   	                       e.printStackTrace(); 
	   	                   } catch (OAuthNotAuthorizedException e) { 
	   	                       e.printStackTrace(); 
	   	                   } catch (OAuthExpectationFailedException e) { 
	   	                       e.printStackTrace(); 
	   	                   } catch (OAuthCommunicationException e) { 
	   	                       e.printStackTrace(); 
	   	                   } 
	       }
	       }).start();
				
    	   
       }
       
       /**
        * Swaps the authorization page for the editor; must be called on the UI thread.
        */
       private void showTweet()
       {   
    	   tweetWrapper.setVisibility(View.VISIBLE);
    	   webview.setVisibility(View.GONE);
       }
       
       
       
       /**
        * Posts the editor text with the stored token pair. The loader stays up until the failure
        * path hides it or cb closes the activity on success.
        */
       private void sendTweet()
       {
    	   
    	   blockingloader.setVisibility(View.VISIBLE);
    	   

    	   
     	   Thread t = new Thread(new Runnable() {
     	   	               
     	   	               public void run() {
     	   	               
     	   	                           final String key = prefs.getString("access_key", null); 
     	   	                           final String secret = prefs.getString("access_secret", null); 
     	   	                           
     	   	                           
     	   	                           // If either half is missing, the thread ends with nothing
     	   	                           // posted and the loader still visible.
     	   	                           if (key != null && secret != null) 
     	   	                           { 
     	   	                                           // Replaces the consumer's token so the signature
     	   	                                           // uses the access token rather than a leftover
     	   	                                           // request token.
     	   	                                           consumer.setTokenWithSecret(key,secret); 
     	   	                                           try 
     	   	                                           { 
     	   	                                                       HttpClient client = new DefaultHttpClient(); 
     	   	                                                       HttpPost post = new HttpPost("http://twitter.com/statuses/update.xml"); 
     	   	                                                       List<NameValuePair> nvps = new ArrayList<NameValuePair>(); 
     	   	                                                       
     	   	                                                       // Read on the worker thread, so the text sent is
     	   	                                                       // whatever the field holds when this line runs.
     	   	                                                       nvps.add(new BasicNameValuePair("status",  tweet.getText().toString())); 
     	   	                                                       
     	   	                                                       post.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8)); 
     	   	                                                       // Turns off the Expect: 100-continue handshake, so
     	   	                                                       // the headers and body go out in one request.
     	   	                                                       post.getParams().setBooleanParameter("http.protocol.expect-continue", false); 
     	   	                                                       // Signing comes after the entity is set, because
     	   	                                                       // OAuth 1.0a signatures cover form-encoded body
     	   	                                                       // parameters.
     	   	                                                       consumer.sign(post); 
     	   	                                                       // send the request 
     	   	                                                       HttpResponse response = client.execute(post); 
     	   	                                                       int statusCode = response.getStatusLine().getStatusCode(); 
     	   	                                                       String reason = response.getStatusLine().getReasonPhrase(); 
     	   	                                                       // Releases the response body so the connection can
     	   	                                                       // be freed; the content itself is not read.
     	   	                                                       response.getEntity().consumeContent(); 
     	   	                                                       if (statusCode != 200) 
     	   	                                                       { 
     	   	                                                    	   	   	   log.v("TwitterConnector "+reason); 
     	   	                                                                   // Any status other than 200 is thrown so that it
     	   	                                                                   // lands in the same catch as network errors.
     	   	                                                                   throw new OAuthNotAuthorizedException(); 
     	   	                                                       } 
     	   	                                                       
     	   	                                                       // cb then posts its own toast and finish to the UI
     	   	                                                       // thread.
     	   	                                                       runOnUiThread(new Runnable() {
     	   									
     	   									public void run() {
     	   										cb.completed();
     	   									}
     	   								});
     	   	                                                       
     	   	                                           } catch(Throwable t) 
     	   	                                           {	
     	   	                                                       // Every failure, including a non-200 status, ends
     	   	                                                       // here.
     	   	                                                       t.printStackTrace(); 
     	   	                                                       // The loader comes down and the failure is shown.
     	   	                                                       runOnUiThread(new Runnable() {
     	   	                                                       public void run() {
     	   	                                                       blockingloader.setVisibility(View.GONE);
     	   	                                                       Toast.makeText(getBaseContext(), "Tweet plaatsen mislukt!", Toast.LENGTH_SHORT).show();
     	   	                                                       }
     	   	                                                       });
     	   	                                           } 
     	   	                           } 
     	   	               } 
     	   	   }); 
     	   	   t.start(); 
       }
       
    /**
     * Posts a composed status for a caller outside this activity's editor. It loads the token pair
     * through the given Context, overwriting the prefs and editor fields, and calls handler
     * through this activity's runOnUiThread after a 200.
     */
    public void tweet(final Context context, final callback handler) {	
		
		log.v("prepare Tweet");
		
     	   Thread t = new Thread(new Runnable() {
     	   	
     	   public void run() {
     	    
     	   prefs = context.getSharedPreferences(PREFERENCE_FILE,Context.MODE_PRIVATE);
           editor = prefs.edit();
     	   	               
     	   // The message comes from the app's default preferences, not from the token file.
     	   SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
           StringBuffer buffer = new StringBuffer();
           // Float.MAX_VALUE marks an absent distance, and only values strictly between 0 and that
           // bound are added. For example, tweetmessage Ride with 12.5 gives "Ride |  12.5 km
           // #odfwbkm".
           float lastAddedDistance = p.getFloat("lastAddedDistance", Float.MAX_VALUE);
           buffer.append(p.getString("tweetmessage", "")).append(" | ");
           if (lastAddedDistance < Float.MAX_VALUE && lastAddedDistance > 0) buffer.append(" " + lastAddedDistance + " km");
           buffer.append("  #odfwbkm");
           

       	   
           	                           final String key = prefs.getString("access_key", null); 
           	                           final String secret = prefs.getString("access_secret", null); 
           	                           
           	                           
           	                           // Without a stored pair, nothing is sent and handler is not
           	                           // called.
           	                           if (key != null && secret != null) 
           	                           { 
           	                                           consumer.setTokenWithSecret(key,secret); 
           	                                           
           	                                           log.v("buffer: "+buffer.toString());
           	                                           
           	                                           try 
           	                                           { 
           	                                                       HttpClient client = new DefaultHttpClient(); 
           	                                                       HttpPost post = new HttpPost("http://twitter.com/statuses/update.xml"); 
           	                                                       List<NameValuePair> nvps = new ArrayList<NameValuePair>(); 
           	                                                       
           	                                                       nvps.add(new BasicNameValuePair("status",  buffer.toString())); 
           	                                                       
           	                                                       post.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8)); 
           	                                                       post.getParams().setBooleanParameter("http.protocol.expect-continue", false); 
           	                                                       consumer.sign(post); 
           	                                                       // send the request 
           	                                                       HttpResponse response = client.execute(post); 
           	                                                       int statusCode = response.getStatusLine().getStatusCode(); 
           	                                                       String reason = response.getStatusLine().getReasonPhrase(); 
           	                                                       response.getEntity().consumeContent(); 
           	                                                       
           	                                                       
           	                                                       if (statusCode != 200) 
           	                                                       { 
           	                                                    	   	   	   log.v("TwitterConnector "+reason); 
           	                                                                   throw new OAuthNotAuthorizedException(); 
           	                                                       } 
           	                                                       
       	                                                       runOnUiThread(new Runnable() {
     	   									
     	   									public void run() {
     	   										handler.completed();
     	   									}
     	   								});

           	                                                       
           	                                           } catch(Throwable t) 
           	                                           {	
           	                                                       // Failures are only printed; handler is not called
           	                                                       // and no message is shown.
           	                                                       t.printStackTrace(); 
           	                                           } 
           	                           } 
     	   	               } 
     	   	   }); 
     	   	   t.start(); 
       }
       	   	   
}
