/*
 * Activity that runs one Facebook login and then finishes. It reuses a valid cached token, or else
 * builds a LoginButton in code and clicks it so the SDK starts its login. The SDK's reply comes
 * back through onActivityResult into the CallbackManager. With a token, it asks the Graph API for
 * the profile, packs name, email, id and an image URL into a map, and hands that map to the static
 * listener on the UI thread.
 */
package com.torletor.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.HashMap;

import org.json.JSONObject;

public class FacebookLoginTranActivity extends Activity {

	/**
	 * Shared by all instances and set through setParams. While it is null, results are dropped
	 * without notice.
	 */
	private static SocialLoginLocalListener mListener;
	
	/**
	 * Call back manager
	 */
	private CallbackManager callbackManager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginWithFb();
	}
	public static void setParams( SocialLoginLocalListener mlistner ){
		FacebookLoginTranActivity.mListener = mlistner;
	}
	
	/**
	 * Method to login with Facebook
	 */
	private void loginWithFb() {
		try {
			// get current access token
			AccessToken accessToken = AccessToken.getCurrentAccessToken();

			// check if access token available
			if (accessToken != null && !accessToken.isExpired()) {
				// already loged in
				getFacebookUserProfile(AccessToken.getCurrentAccessToken());
				// Returning here leaves callbackManager null, so onActivityResult forwards nothing
				// on this path.
				return;
			}

			// else login now
			callbackManager = CallbackManager.Factory.create();
			// The button is not added to any layout; performClick below starts its login flow as
			// if it had been tapped.
			LoginButton facebookLoginButton = new LoginButton(this);
			facebookLoginButton
					.registerCallback(
							callbackManager,
							new FacebookCallback<LoginResult>() {

								@Override
								public void onSuccess(LoginResult loginResult) {
									if(loginResult.getAccessToken() != null) {
										getFacebookUserProfile(loginResult.getAccessToken());
									}else{
										onFailed("Login failed");
										finish();
									}

								}

								@Override
								public void onCancel() {
									onFailed("Login failed");
									finish();
								}

								@Override
								public void onError(FacebookException error) {
									onFailed(error.getMessage());
									finish();
								}
							});
			// perform click listner
			facebookLoginButton.performClick();
		} catch (Exception e) {
			e.printStackTrace();
			finish();

		}

	}

	/**
	 * Method to call failed to success listener  for UI thread
	 * @param msg
	 */
	void onFailed( final String msg ){
		// Posting defers the listener call, so it can run after finish() has already been called
		// by the caller.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) mListener.onFailed(msg);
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

	/**
	 * Method to get facebook Response
	 * 
	 * @param accessToken
	 */
	private void getFacebookUserProfile(AccessToken accessToken) {
		try {
			GraphRequest request = GraphRequest.newMeRequest(accessToken,
					new GraphRequest.GraphJSONObjectCallback() {
						@Override
						public void onCompleted(JSONObject object,
												GraphResponse response) {
							// pass user data to listener
							
							try {
								if (object != null) {
									// Name and email fall back to an empty string when the
									// response lacks them.
									String userName = object.optString("name",
											"");
									String email = object.optString("email", "");
									// Despite its name, this holds the user id, which is used both
									// as the id entry and in the picture URL. For example, id 123
									// yields the graph host path /123/picture?type=large.
									String imgSrc = object.optString("id");
									String userImage = "https://graph.facebook.com/"
											+ imgSrc + "/picture?type=large";
									
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("name", userName);
									data.put("email", email);
									data.put("id", imgSrc);
									data.put("image", userImage);
									onSuccess(data);
									finish();
								} else {
									onFailed("Login Failed");
									finish();
								}
							} catch (Exception e) {

								onFailed("Login Failed");
								e.printStackTrace();
								finish();
							}
						}
					});
			// Only the fields requested here can appear in the response; the callback reads just
			// id, name and email.
			Bundle parameters = new Bundle();
			parameters.putString("fields",
					"id,name,email,address,birthday,gender,location,picture.width(200)");
			request.setParameters(parameters);
			request.executeAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This is null when a valid cached token skipped the button flow. Forwarding here is what
		// makes the FacebookCallback fire.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	

}
