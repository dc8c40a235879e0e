/*
 * Activity that runs one Google sign-in and then finishes. It reuses the last signed-in account
 * when there is one. Otherwise it launches the Google sign-in intent and handles the reply in
 * onActivityResult under GOOGLE_LOGIN_REQUEST_CODE. An account becomes a map of name, email, id
 * and image, which is passed to the static listener on the UI thread; a failure reports a message
 * instead.
 */
package com.torletor.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import java.util.HashMap;

public class GoogleLoginTranActivity extends Activity {


	public static int GOOGLE_LOGIN_REQUEST_CODE = 999;

	public static int TYPE_GOOGLE = 1;
	public static int TYPE_FACEBOOK = 2;
	private static int mType;
	/**
	 * Static and set through setParams before launch. While it is null, results are dropped.
	 */
	private static SocialLoginLocalListener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginWithGoolge();
	}

	public static void setParams( SocialLoginLocalListener mlistner ){
		mListener = mlistner;
	}

	/**
	 * Method to login with Google
	 */
	private void loginWithGoolge() {
		try {
			// configure google sign in client
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile().build();
			GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this,gso);

			// check if alreay logged in
            GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(getApplicationContext());
			// A cached account skips the sign-in UI entirely, and the activity finishes right
			// after reporting.
			if (acct != null) {
				// user already logged in with google
				onGoogleLoggedIn(acct);
			} else {
				// not logged in yet with Google
				Intent signInIntent = mGoogleSignInClient.getSignInIntent();
				startActivityForResult(signInIntent,GOOGLE_LOGIN_REQUEST_CODE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method called after user login with google successfully
	 */
	private void onGoogleLoggedIn(GoogleSignInAccount acct) {

		try {
			if (acct != null) {
				// Keys are added only for non-null values, so name, email and id may be missing.
				// Image is always present, as an empty string when there is no photo.
				HashMap<String,String> data = new HashMap<String,String>();
				if (acct.getDisplayName() != null ) {
					data.put("name", acct.getDisplayName());
				}
				if (acct.getEmail() != null) {
					data.put("email", acct.getEmail());
				}

				if (acct.getId() != null) {
					data.put("id", acct.getId());
				}

				if ( acct.getPhotoUrl() != null && acct.getPhotoUrl() != null &&	acct.getPhotoUrl().toString() != null) {
					data.put("image", acct.getPhotoUrl().toString());
				}else{
					data.put("image", "");
				}

				// onSuccess only posts to the UI thread, so finish() runs before the listener is
				// called.
				onSuccess(data);
				finish();
			} else {
				onFailed("Login failed Account null ");
				finish();
			}
		} catch (Exception e) {
			onFailed("Login failed with exception : " + e);
			finish();
			e.printStackTrace();
		}

	}

	/**
	 * Method to call failed to success listener  for UI thread
	 * @param mssg
	 */
	void onFailed( final String mssg ){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) mListener.onFailed(mssg);
			}
		});
	}

	/**
	 * Method to call success to success listener  for UI thread
	 * data of hash
	 */
	void onSuccess( final HashMap<String, String> hash ){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) mListener.onSuccess(hash);
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == GOOGLE_LOGIN_REQUEST_CODE) {
			try {
				if (resultCode == RESULT_OK ) {
					try{
						// Signed in successfully
						GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(intent).getResult(ApiException.class);
						// With a null account, the activity finishes without reporting any result.
						if( account != null){
							onGoogleLoggedIn( account );
						}
						finish();
					}catch (ApiException e){
						onFailed("Google Sign In failed,try again! 22222");
						e.printStackTrace();
						finish();
					}


				}else{
					// Any result code other than RESULT_OK, including a user cancel, is reported
					// as a failure.
					onFailed("Google Sign In failed,try again!");
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				onFailed("Login failed");
				finish();
			}
		}

	}

}
