/*
 * Declares the account and profile operations of the client library. Each request-style call takes
 * a RenlavelClient and returns a PendingResult whose type says what comes back: a logged-in
 * Player, a friends buffer or a bare Result. A few members work directly on the UI side instead,
 * returning Intents or showing a screen.
 */
package com.renlavel.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Result;

import org.json.JSONObject;

public interface ProfileOperations {

	/**
	 * This result carries the Player produced by the login, registration, OTP and profile calls.
	 */
	public interface ProfileRequestResult extends Result {
		public Player getLoginPlayer();
	}

	public interface InitResult extends Result {
	}


	/**
	 * This result holds a PlayerBuffer of the loaded friends.
	 */
	public interface LoadFriendsResult  extends Result {
		public PlayerBuffer getFriends();
	}


	/**
	 * InitResult adds no members, so only what Result itself offers comes back from
	 * initialization.
	 */
	public PendingResult<InitResult> initializeRenlavel(RenlavelClient renlavelClient, String authicationKey);

	public PendingResult<ProfileRequestResult> registerUser(RenlavelClient renlavelClient, String emailID,
															String password, String phoneNumber, final String referralCode,
															String loginUserId, String accountId, boolean isPasswordProtected);



	/**
	 * The OTP methods differ by their inputs: creating also takes a first name, while login and
	 * verify take only the code, phone number and country code. generateOTP, at the end, requests
	 * a code and returns a plain Result.
	 */
	public PendingResult<ProfileRequestResult> CreateWithOTP(RenlavelClient renlavelClient, String OTP,
															 String phoneNumber, String fname, String countryCode);


	public PendingResult<ProfileRequestResult> LoginWithOTP(RenlavelClient renlavelClient, String OTP,
															String phoneNumber, String countryCode);

	public PendingResult<ProfileRequestResult> verifyOTP(RenlavelClient renlavelClient, String OTP, String phoneNumber, String countryCode);

	public PendingResult<ProfileRequestResult> forgotPassword(RenlavelClient renlavelClient, String newPassword,
			  												String username);

	public PendingResult<ProfileRequestResult> updatePassword(RenlavelClient renlavelClient, String oldPassword,
            String newPassword);

	public PendingResult<ProfileRequestResult> getUserProfile(RenlavelClient renlavelClient, String phoneNumber, String emailID);

	public PendingResult<ProfileRequestResult> updateProfile(RenlavelClient renlavelClient,
															 String userId,
															 String firstName,
															 String lastName,
															 String bannerImage,
															 String logoImage,
															 String gender,
															 String postalCode,
															 String emailid);

	/**
	 * Delete, logout, sign-out, language change and OTP generation all return a plain Result that
	 * carries no player.
	 */
	public PendingResult<Result> deleteProfile(RenlavelClient renlavelClient);

	public PendingResult<ProfileRequestResult> loginUser(RenlavelClient renlavelClient, String userid,
														 String password, String email, JSONObject additionalDetails);

	public PendingResult<LoadFriendsResult> loadFriends(RenlavelClient renlavelClient, String string);


	public void showProfileScreen(RenlavelClient renlavelClient, Player player, Context mContext);

	/**
	 * These return an Intent for the caller to start; by their names, the boolean flags choose
	 * which contact details and social ids the view may show.
	 */
	public Intent getProfileViewIntentWithSocialOptions(RenlavelClient requestRenlavelClient, String uniqueId,
														boolean showMEmailId, boolean showMPhoneNo,
														boolean showMsocialIDs,
														String getTitle);

	public Intent getProfileViewIntent(RenlavelClient requestRenlavelClient, String uniqueId);

	/**
	 * This check needs only an Activity, not a client.
	 */
	boolean isUserLoggedIn(Activity activity);

	public void shareGame(RenlavelClient requestRenlavelClient);


	public PendingResult<Result> logout(RenlavelClient renlavelClient);

	public PendingResult<Result> signOut(RenlavelClient renlavelClient);

	public PendingResult<Result> changeLanguage(RenlavelClient renlavelClient, String languageID);

	public PendingResult<Result> generateOTP(RenlavelClient renlavelClient, final String phoneNumber, final String countryCode);

}
