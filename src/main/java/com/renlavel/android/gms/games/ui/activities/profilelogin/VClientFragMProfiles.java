/*
 * Shows either a list of saved profiles or a set of login-method buttons, held as two pages of a
 * ViewFlipper, and picks the page by whether the player buffer passed in has any entries.
 * onCreateView picks a portrait or landscape layout and sizes the main view from the display
 * metrics. inflateViews then fills page 1 with profile rows or page 0 with buttons built from JSON
 * login metadata. A tapped row or button opens the email login fragment, starts a Facebook or
 * Google sign-in, or registers a guest. Sign-ins and guest registration end in a ProfileOperations
 * request, whose callback hides the host activity's progress bar and passes the player id to
 * callInitReq when the status code is 0. onConfigurationChanged repeats the layout steps and swaps
 * the new tree into the root view kept from onCreateView.
 */
package com.renlavel.android.gms.games.ui.activities.profilelogin;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.custom.textView.MCustomTextView;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.ProfileOperations;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import com.renlavel.android.gms.games.ui.activities.VClientProfileEditScreenActivity;
import com.renlavel.android.gms.games.ui.adapters.ProfileSelectionListAdapter;
import com.renlavel.android.social.login.SocialLoginListener;
import com.renlavel.android.social.login.SocialSignInHelper;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class VClientFragMProfiles extends Fragment {

	/**
	 * Passed into every profile request and into VClientFragEmailLogin; it stays null when the
	 * no-argument constructor is used.
	 */
	private RenlavelClient renlavelClient = null;
	/**
	 * Screen size in pixels, refreshed by getDeviceResolution before each layout pass; both stay 0
	 * if the first metrics lookup fails.
	 */
	private int mScreenheight = 0;
	private int mScreenwidth = 0;
	private LayoutInflater layoutInflater = null;
	private LinearLayout n_vg_mainview = null;
	/**
	 * Decides which flipper page is built: a null or empty buffer leads to the login-type page,
	 * anything else to the profile list.
	 */
	private PlayerBuffer mProfilesBuffer = null;
	/**
	 * Page 0 holds the login-type buttons and page 1 the profile list, as set by
	 * processUserLoginTypes and processProfileSelection.
	 */
	private ViewFlipper viewFlipper = null;
	private ImageView gameIcon = null;
	private ImageView poweredbyIcon = null;
	private LinearLayout profile_select_screen = null;
	private LinearLayout login_types = null;
	/**
	 * Root view returned by onCreateView; onConfigurationChanged keeps it and replaces only its
	 * children.
	 */
	private ViewGroup placeholder;
	/**
	 * Kept from onCreateView so onConfigurationChanged can inflate a fresh layout into the same
	 * container.
	 */
	private LayoutInflater mInflater;
	private ViewGroup mContainer;

	/**
	 * A fragment built through this constructor has no buffer and no client, so it opens on the
	 * login-type page.
	 */
	public VClientFragMProfiles() {
	}

	public VClientFragMProfiles(PlayerBuffer commonentities,
			RenlavelClient renlavelClient) {
		mProfilesBuffer = commonentities;
		this.renlavelClient = renlavelClient;
	}

	/**
	 * Must get the display size first, because the main view's layout params are built from it
	 * before the content pages are filled.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		getDeviceResolution();
		FrameLayout.LayoutParams lp = null;
		// Landscape sizes the main view to the full screen width and height; portrait keeps the
		// full width and lets the height wrap its content.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp = new FrameLayout.LayoutParams(mScreenwidth, mScreenheight);
			v = inflater.inflate(
					R.layout.n_vg_view_login_mprofiles_landscape, container,
					false);

		} else {
			lp = new FrameLayout.LayoutParams(mScreenwidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			v = inflater.inflate(R.layout.n_vg_view_login_mprofiles, container,
					false);

		}
		// The heading lookup is guarded so a layout without this view only skips the text and does
		// not stop the rest of the setup.
		try {

			TextView tv_heding = (TextView) v
					.findViewById(R.id.n_vg_mprofiles_playheading);
			tv_heding
					.setText(TextConstants.M_Login_Screen_play_makefriends);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The page builders inflate with this inflater, so it has to be set before inflateViews
		// runs, and it needs an attached activity.
		layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		mInflater = inflater;
		mContainer = container;
		placeholder = (ViewGroup) v;
		n_vg_mainview = (LinearLayout) v
				.findViewById(R.id.n_vg_mainview);

		// Centers the main view inside its parent using the size chosen above.
		lp.gravity = Gravity.CENTER;
		n_vg_mainview.setLayoutParams(lp);
		inflateViews(v);

		return placeholder;

	}

	/**
	 * Loads the host app's own launcher icon into the logo view, reading the icon id from its
	 * ApplicationInfo and its resources from the package manager.
	 */
	void inflateIcon(View v)
	{

		ImageView gameIcon=(ImageView)v.findViewById(R.id.n_overlapimage_logo);

		try {
						ApplicationInfo applicationInfo = getActivity().getPackageManager()
								.getApplicationInfo(getActivity().getPackageName(),
										PackageManager.GET_META_DATA);

						int icon = applicationInfo.icon;

						try {
							getContext().getPackageManager().getApplicationIcon(getActivity().getPackageName());
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						// Resources of the app package itself, so the icon id resolves against
						// that app's drawables.
						Resources appResources = getContext().getPackageManager()
								.getResourcesForApplication(applicationInfo);


						// Try a couple densities
						Drawable drawable = appResources.getDrawableForDensity(
								applicationInfo.icon, 640, null);
						// Each lower density (480, then 320) is tried only when the previous
						// lookup returned null.
						if (drawable == null)
							drawable =
									appResources.getDrawableForDensity(applicationInfo.icon,
											480, null);
						if (drawable == null)
							drawable =
									appResources.getDrawableForDensity(applicationInfo.icon,
											320, null);

						// If every density lookup returned null, the icon id is set directly and
						// the view resolves it at the current density.
						if (drawable != null) {
							gameIcon.setImageDrawable(drawable);
						} else {
							// Fall back to applicationInfo icon
							gameIcon.setImageResource(applicationInfo.icon);
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
	}


	/**
	 * Returns false, and turns back to the profile list, when profiles exist and the login-type
	 * page (child 0) is showing, so the caller should consume the back press. For example, after
	 * "use another account" from the list, back returns to the list. Any other case, including a
	 * flipper that is not yet bound, returns true.
	 */
	public boolean isBackPressed() {


		try {
			if (mProfilesBuffer != null && mProfilesBuffer.getCount() > 0) {
				int i = viewFlipper.getDisplayedChild();
				if (i == 0) {
					viewFlipper.setDisplayedChild(1);
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Binds the flipper and page containers from the given tree, then builds exactly one page
	 * based on the buffer.
	 */
	private void inflateViews(View v) {

		try {
			if (v != null) {
				// Sets the logo view that is also stored in gameIcon just below.
				inflateIcon(v);
				viewFlipper = (ViewFlipper) v.findViewById(R.id.viewFlipper);
				gameIcon = (ImageView) v.findViewById(R.id.n_overlapimage_logo);
				poweredbyIcon = (ImageView) v
						.findViewById(R.id.n_vg_poweredby_imgvw);

				profile_select_screen = (LinearLayout) v
						.findViewById(R.id.profile_select_screen);
				login_types = (LinearLayout) v.findViewById(R.id.login_types);

				if (mProfilesBuffer != null && mProfilesBuffer.getCount() > 0) {
					processProfileSelection(mProfilesBuffer);
				} else {
					processUserLoginTypes();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flattens the buffer into selectable rows, adds a trailing "use another account" row, sizes
	 * the list for the orientation, and attaches the adapter and click handling.
	 */
	private void processProfileSelection(PlayerBuffer mProfilesBuffer) {

		try {
			int currentOrientation = getResources().getConfiguration().orientation;
			// Turns to the profile page before building it, so the page is visible even if
			// building fails partway.
			viewFlipper.setDisplayedChild(1);
			View contentview = layoutInflater.inflate(
					R.layout.n_vg_view_profile_selectio, null, false);

			TextView choose_account_txt = (TextView) contentview
					.findViewById(R.id.n_vg_choose_account_txt);
			choose_account_txt
					.setText(TextConstants.M_LOGIN_CHOOSEPROFILE_FOR_LOGIN);

			LinearLayout vg_profile_selection_main_layout = (LinearLayout) contentview
					.findViewById(R.id.n_vg_profile_selection_main_layout);

			// The cast assumes this view sits in a LinearLayout within the inflated layout.
			LinearLayout.LayoutParams vg_profile_selection_main_layout_params = (LinearLayout.LayoutParams) vg_profile_selection_main_layout
					.getLayoutParams();
			// Landscape narrows the panel to half the screen, for example 1920 px wide gives 960
			// px.
			if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {

				vg_profile_selection_main_layout_params
						.width = mScreenwidth / 2;

			}

			vg_profile_selection_main_layout
					.setLayoutParams(vg_profile_selection_main_layout_params);
			// Clears earlier content so rebuilding the page never stacks a second copy.
			profile_select_screen.removeAllViews();
			profile_select_screen.addView(contentview);

			final ArrayList<Player> mProfilesList = new ArrayList<Player>();

			if (mProfilesBuffer != null) {
				// Each buffered player yields up to two rows: one keyed by email carrying its
				// email login options, and one keyed by phone carrying its phone login options. A
				// player with both gives two rows, and a player with neither gives none.
				for (int i = 0; i < mProfilesBuffer.getCount(); i++) {
					Player temp = mProfilesBuffer.get(i);
					if (temp != null) {

						String emailid = temp.getEmailid();
						String phoneno = temp.getPhoneNumber();

						if (emailid != null && !emailid.equals("")) {
							PlayerEntity tempEntity = new PlayerEntity(0,
									temp.getPlayerId(), temp.getDisplayName(),
									temp.getIconImageUrl(),
									temp.getHiResImageUrl(), 0L, 0L, "", "",
									null, "", "", temp.getEmailid(), "", "", 0L,
									false, 0);
							// The cast requires each buffered Player to be a PlayerEntity; any
							// other type throws into the outer catch and the list is never
							// attached.
							tempEntity
									.setEmailLoginOptions(((PlayerEntity) temp)
											.getEmailLoginOptions());
							mProfilesList.add(tempEntity);

						}

						if (phoneno != null && !phoneno.equals("")) {

							PlayerEntity tempEntity = new PlayerEntity(0,
									temp.getPlayerId(), temp.getDisplayName(),
									temp.getIconImageUrl(),
									temp.getHiResImageUrl(), 0L, 0L, "", "",
									null, "", "", "", temp.getPhoneNumber(),
									"", 0L, false, 0);
							tempEntity
									.setPhoneLoginOptions(((PlayerEntity) temp)
											.getPhoneLoginOptions());
							mProfilesList.add(tempEntity);

						}

					}
				}

				// Entry that lets the user log in with another account
				PlayerEntity newEntity = new PlayerEntity(

						R.drawable.n_vg_create_new_profile_icon, "vgnewuser", TextConstants.M_USE_ANOTHER_ACCOUNT, "",
						"", 0L, 0L, "", "", null, "", "", "", "", "", 0L, false,
						0);
				// This row is always last and is recognized on click by its player id "vgnewuser",
				// not by its position.
				mProfilesList.add(newEntity);
				// The size is at least one here because the trailing row was just added.
				if (mProfilesList.size() > 0) {
					ListView listView = (ListView) contentview
							.findViewById(R.id.listView);
					LinearLayout.LayoutParams listViewLayoutParams = (LinearLayout.LayoutParams) listView
							.getLayoutParams();
					// Landscape uses 60% of the screen height, for example 1080 gives 648.
					// Portrait with more than four rows uses 40%, for example 2400 gives 960.
					// Otherwise the height is four 40dp rows, for example 480 px at density 3.
					if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						listViewLayoutParams.height = (mScreenheight * 60) / 100;
					} else {

						if (mProfilesList.size() > 4) {
							listViewLayoutParams.height = (mScreenheight * 40) / 100;
						} else {
							listViewLayoutParams.height = pxTodp(40.0F) *4;


						}

					}

					listView.setLayoutParams(listViewLayoutParams);
					ProfileSelectionListAdapter adapter = new ProfileSelectionListAdapter(
							getActivity(), mProfilesList);

					listView.setAdapter(adapter);

					// The position indexes mProfilesList, the same list given to the adapter.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							try {
								if (mProfilesList != null
										&& mProfilesList.size() > 0) {
									Player temp = mProfilesList.get(position);
									if (temp != null) {

										// The trailing row switches this fragment to the
										// login-type page. Any other row opens the email login
										// fragment with that row's player and no platform, which
										// requires the host to be a
										// VClientProfileEditScreenActivity; otherwise the cast
										// throws into the catch.
										if (temp.getPlayerId()
												.equalsIgnoreCase(
														"vgnewuser")) {
											processUserLoginTypes();
										} else {

											((VClientProfileEditScreenActivity) getActivity())
													.loadFragment(new VClientFragEmailLogin(
															renlavelClient,
															temp, null));

										}

									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Multiplies the value by the display density and rounds, for example 40 × 2.75 = 110. If
	 * resources are unavailable, such as when the fragment is detached, it returns the value
	 * unscaled.
	 */
	public int pxTodp(float dp) {
		int px=0;
		try {
			final float scale = getResources().getDisplayMetrics().density;
			  px = Math.round(dp * scale);
		} catch (Exception e) {
			e.printStackTrace();
			px=(int)dp;
		}

		return px;
	}
	/**
	 * Turns to page 0 and rebuilds one button per entry from parseLoginTypes, each styled and
	 * wired by its numeric type.
	 */
	private void processUserLoginTypes() {

		try {
			viewFlipper.setDisplayedChild(0);
			View contentview = layoutInflater.inflate(
					R.layout.n_vg_view_login_types, null, false);
			login_types.removeAllViews();
			login_types.addView(contentview);

			LinearLayout layout_social = (LinearLayout) contentview
					.findViewById(R.id.layout_social);
			MCustomTextView tv_login = (MCustomTextView) contentview.findViewById(R.id.n_vg_login_with);
            tv_login.setText(TextConstants.M_Login_login_with);


			// Removes any earlier buttons so repeated calls show each platform once.
			layout_social.removeAllViews();

			ArrayList<SocialPlatforms> platformses = parseLoginTypes();

			// Fallback fill colors used only when a platform gives no color of its own: type 4,
			// type 5, types 1–3, and everything else.
			int emailcolor = Color.parseColor("#fc3b5998");
			int phonenocolor = Color.parseColor("#bcdb4a39");
			int gogglecolor = Color.parseColor("#00A6E7");
			
			int defaultColor = Color.parseColor("#dc7E6C69");
			for (int i = 0; i < platformses.size(); i++) {
				View contentlogintypesview = layoutInflater.inflate(
						R.layout.n_view_social_login_item, null, false);
				FrameLayout button = (FrameLayout) contentlogintypesview.findViewById(R.id.n_vg_login);

				// This resource background stays in place if building the state list below throws,
				// for example on a color string that Color.parseColor rejects.
				button.setBackgroundResource(R.drawable.bg_email);


				// Shown while the button is pressed; it uses the same corner radius as the normal
				// shape so only the color changes.
				GradientDrawable pressedStateShape = new GradientDrawable();
				pressedStateShape.setShape(GradientDrawable.RECTANGLE);
				pressedStateShape.setCornerRadius(50.0F);
				pressedStateShape.setColor(Color.parseColor("#85000000"));


				TextView login_text = (TextView) contentlogintypesview.findViewById(R.id.login_text);
				ImageView ic_iconn = (ImageView) contentlogintypesview.findViewById(R.id.ic_iconn);

				try {

					GradientDrawable normalStateShape = new GradientDrawable();
					normalStateShape.setShape(GradientDrawable.RECTANGLE);
					normalStateShape.setCornerRadius(50.0F);
					if (platformses.get(i).color != null && !platformses.get(i).color.equals("")) {
						normalStateShape.setColor(Color.parseColor(platformses.get(i).color));
					}else {
						if (platformses.get(i).type==4) {
							normalStateShape.setColor(emailcolor);
						}else if (platformses.get(i).type==5) {
							normalStateShape.setColor(phonenocolor);
						}
						else if (platformses.get(i).type==1 || platformses.get(i).type==2 || platformses.get(i).type==3) {
							normalStateShape.setColor(gogglecolor);
						}
						else {
							normalStateShape.setColor(defaultColor);
						}
					}

					// StateListDrawable uses the first matching state, so the pressed state must
					// come before the empty state set, which matches everything.
					StateListDrawable drawable = new StateListDrawable();
					drawable.addState(new int[]{android.R.attr.state_pressed},
							pressedStateShape);

					drawable.addState(new int[]{},
							normalStateShape);

					button.setBackground(drawable);
				}
				catch (Exception e){
					e.printStackTrace();
				}

				// Only an icon value that starts with "http" is loaded from the network; any other
				// value falls back to a bundled drawable chosen by type.
				if (platformses.get(i).icon != null && !platformses.get(i).icon.equals("") && platformses.get(i).icon.startsWith("http")) {
					VGameUtils.loadImageanddontsave(platformses.get(i).icon, ic_iconn, getActivity(), 0);
				} else {

					if (platformses.get(i).type == 4) {
						ic_iconn.setImageResource(R.drawable.vf_ic_facebook);
					} else if (platformses.get(i).type == 5) {
						ic_iconn.setImageResource(R.drawable.vg_ic_google_white);
					} else if (platformses.get(i).type == 1 || platformses.get(i).type == 2 || platformses.get(i).type == 3) {
						ic_iconn.setImageResource(R.drawable.vg_ic_mail_white);
					} else {
						ic_iconn.setImageResource(R.drawable.user);
					}
				}

				// Unlike the background, this parse is not wrapped in its own try, so a bad tcolor
				// ends the loop in the outer catch and no later buttons are added.
				if (platformses.get(i).tcolor != null && !platformses.get(i).tcolor.equals("")) {
					login_text.setTextColor(Color.parseColor(platformses.get(i).tcolor));
				}else {
					login_text.setTextColor(Color.WHITE);
				}

				login_text.setText(platformses.get(i).buttonText);
				layout_social.addView(contentlogintypesview);
				// The shared click listener reads the platform back from this tag rather than
				// capturing the loop index.
				button.setTag(platformses.get(i));


				// Types 1–3 open the email login fragment with this platform and no player. Type 4
				// starts Facebook sign-in, 5 Google, and 6 guest registration. Any other type,
				// including the -1 default for a missing "type", does nothing.
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						SocialPlatforms socialPlatform = (SocialPlatforms) arg0.getTag();

						if (socialPlatform != null && (socialPlatform.type == 1 || socialPlatform.type == 2 || socialPlatform.type == 3)) {
							((VClientProfileEditScreenActivity) getActivity())
									.loadFragment(new VClientFragEmailLogin(
											renlavelClient, null, socialPlatform));
						} else if (socialPlatform != null && socialPlatform.type == 4) {

							loginFacebook();

						} else if (socialPlatform != null && socialPlatform.type == 5) {
							loginGoogle();

						} else if (socialPlatform != null && socialPlatform.type == 6) {
							processGuestLogin();

						}

					}
				});

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the stored login metadata and expects a JSON object whose every value is an object
	 * describing one button. A missing or empty string gives an empty list, so no buttons appear.
	 */
	private ArrayList<SocialPlatforms> parseLoginTypes() {

		ArrayList<SocialPlatforms> platformses = new ArrayList<SocialPlatforms>();
		try {
			String loginTypeData = VGameUtils.getSqliteInstance().getLoginMataData(0);
			if (loginTypeData != null && !loginTypeData.equals("")) {
				JSONObject loginJsonObject = new JSONObject(loginTypeData);
				Iterator<String> keysIterator = loginJsonObject.keys();
				while (keysIterator.hasNext()) {
					String key = keysIterator.next();
					if (key != null && !key.equals("")) {
						// A value that is not an object throws into the catch, so the entries
						// collected before it are still returned and the rest are dropped.
						JSONObject valueObject = loginJsonObject.getJSONObject(key);
						if (valueObject != null) {
							SocialPlatforms temp = new SocialPlatforms();
							// Missing fields default to -1 for type and an empty string for the
							// rest, which sends the button to the fallback colors and icons.
							temp.type = valueObject.optInt("type", -1);
							temp.icon = valueObject.optString("icon", "");
							temp.buttonText = valueObject.optString("text", "");
							temp.tcolor = valueObject.optString("tcolor", "");
							temp.color = valueObject.optString("color", "");
							
							platformses.add(temp);

						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return platformses;
	}

	/**
	 * Shows the progress bar and calls registerUser with empty credentials; the callback hides the
	 * bar and either passes the new player id to callInitReq or shows a toast.
	 */
	private void processGuestLogin() {
		try {
			if (getActivity() != null) {
				((VClientProfileEditScreenActivity) getActivity())
						.showProgressbar();
			}
			Games.ProfileOperations
					.registerUser(renlavelClient, "", "", "", "", "",
							"", true)
					.setResultCallback(
							new ResultCallback<ProfileOperations.ProfileRequestResult>() {

								@Override
								public void onResult(
										final ProfileOperations.ProfileRequestResult arg0) {

									// Results that arrive after the fragment is detached are
									// dropped before any UI work.
									if (getActivity() == null) {
										return;
									}
									((VClientProfileEditScreenActivity) getActivity())
											.closeProgressbar();
									// A status of 0 with no player returns without a toast. A
									// non-zero status shows the server message when it is
									// non-empty, otherwise the generic guest failure text.
									if (arg0 != null) {
										if (arg0.getStatus()
												.getStatusCode() == 0) {
											// Registration success

											Player loginPlayer = arg0.getLoginPlayer();
											if (loginPlayer != null) {
												final String playerId = loginPlayer.getPlayerId();
												((VClientProfileEditScreenActivity) getActivity())
														.callInitReq(playerId);
											}


										} else {

											if (arg0.getStatus() != null
													&& !arg0.getStatus()
													.getStatusMessage()
													.equals("")) {
												Toast.makeText(
														getActivity(),
														arg0.getStatus()
																.getStatusMessage(),
														Toast.LENGTH_LONG)
														.show();
											} else {
												Toast.makeText(
														getActivity(),
														TextConstants.M_Login_Screen_GUEST_LOGIN_FAILED,
														Toast.LENGTH_LONG).show();
											}

										}
									} else {

										Toast.makeText(
												getActivity(),
												TextConstants.M_Login_Screen_GUEST_LOGIN_FAILED,
												Toast.LENGTH_LONG).show();
									}
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the helper's Facebook flow. On success it builds the social JSON and sends it through
	 * makeLoginRequest; on failure it hides the progress bar and shows a retry message.
	 */
	private void loginFacebook() {

		try {

			SocialSignInHelper.doSocialLogin(getActivity(),"facebook", new SocialLoginListener() {
				@Override
				public void onSuccess(final HashMap<String, String> data) {

					// The listener may be called off the main thread, so UI work is posted to it.
					// A callback arriving after detach is dropped.
					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {

								if (data != null && data.size() > 0) {

									String userName = data.get("name");
									String emailid = data.get("email");
									String user_id = data.get("id");
									String image = data.get("image");

									try {
										// org.json drops a key whose value is null, so a field
										// missing from the sign-in data is left out of the request
										// rather than sent empty.
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("socialplat", "facebook");
										jsonObject.put("id", user_id);
										jsonObject.put("name", userName);
										jsonObject.put("email", emailid);
										jsonObject.put("phoneno", "");

										// The picture key is added only when the provider returned
										// a non-empty image.
										if (image != null && !image.equals("")) {
											jsonObject.put("picture", image);
										}

										if (getActivity() != null) {
											((VClientProfileEditScreenActivity) getActivity())
													.showProgressbar();
										}
										// The email, phone and password arguments are empty
										// because the JSON object carries the identity.
										makeLoginRequest("", "", "",
												jsonObject);

									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									// An empty or null data map counts as a failed login.
									Toast.makeText(
											getActivity(),
											TextConstants.M_LOGIN_FAILED,
											Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

				}

				@Override
				public void onFailed(String message)
				{
					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								((VClientProfileEditScreenActivity) getActivity())
										.closeProgressbar();
								Toast.makeText(getActivity(),
										TextConstants.M_LOGIN_FAILED_TRY_AGAIN,
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as loginFacebook but starts the helper with "google" and tags the request JSON
	 * with that platform.
	 */
	private void loginGoogle() {

		try {
			SocialSignInHelper.doSocialLogin(getActivity(), "google", new SocialLoginListener() {
				@Override
				public void onSuccess(final HashMap<String, String> data) {

					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {

								try {

								// As in the Facebook flow, empty data shows the failure toast and
								// null values drop their keys from the JSON.
								if (data != null && data.size() > 0) {

									String userName = data.get("name");
									String emailid = data.get("email");
									String user_id = data.get("id");
									String image = data.get("image");

									try {
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("socialplat", "google");
										jsonObject.put("id", user_id);
										jsonObject.put("name", userName);
										jsonObject.put("email", emailid);
										jsonObject.put("phoneno", "");

										if (image != null && !image.equals("")) {
											jsonObject.put("picture", image);
										}

										if (getActivity() != null) {
											((VClientProfileEditScreenActivity) getActivity())
													.showProgressbar();
										}
										makeLoginRequest("", "", "",
												jsonObject);

									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									Toast.makeText(
											getActivity(),
											TextConstants.M_LOGIN_FAILED,
											Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

				}

				// Runs on the UI thread and needs an attached activity, because it closes the
				// host's progress bar before showing the toast.
				@Override
				public void onFailed(String message)
				{
					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								((VClientProfileEditScreenActivity) getActivity())
										.closeProgressbar();
								Toast.makeText(getActivity(),
										TextConstants.M_LOGIN_FAILED_TRY_AGAIN,
										Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


	}

	/**
	 * Arguments reach loginUser in the order email, password, phone, which differs from this
	 * method's own parameter order.
	 */
	private void makeLoginRequest(String emailid, String phoneno,
			String password, JSONObject jsonObject) {
		try {
			Games.ProfileOperations
					.loginUser(renlavelClient, emailid, password, phoneno,
							jsonObject)
					.setResultCallback(
							new ResultCallback<ProfileOperations.ProfileRequestResult>() {

								@Override
								public void onResult(
										final ProfileOperations.ProfileRequestResult arg0) {

									// The progress bar is closed first, so it is always hidden
									// whenever the fragment is still attached, whatever the
									// result.
									try {
										if (getActivity() != null) {
											((VClientProfileEditScreenActivity) getActivity())
													.closeProgressbar();
										}

										if (arg0 != null) {
											// Success shows a toast and then calls callInitReq
											// with the player id. A status of 0 with no player, a
											// null result, or a non-zero status shows a failure
											// toast, and a non-zero status prefers the server's
											// message when it is non-empty.
											if (arg0.getStatus()
													.getStatusCode() == 0) {
												// Login success

												Player loginPlayer = arg0.getLoginPlayer();
												if (loginPlayer != null) {
													final String playerId = loginPlayer.getPlayerId();

													Toast.makeText(
															getActivity(),
															TextConstants.M_Login_Screen_LOGIN_SUCCESS,
															Toast.LENGTH_LONG)
															.show();
													((VClientProfileEditScreenActivity) getActivity())
															.callInitReq(playerId);


												} else {

													Toast.makeText(
															getActivity(),
															TextConstants.M_Login_Screen_LOGIN_FAILED,
															Toast.LENGTH_LONG).show();
												}
											} else {

												if (arg0.getStatus() != null
														&& !arg0.getStatus()
														.getStatusMessage()
														.equals("")) {
													Toast.makeText(
															getActivity(),
															arg0.getStatus()
																	.getStatusMessage(),
															Toast.LENGTH_LONG)
															.show();
												} else {
													Toast.makeText(
															getActivity(),
															TextConstants.M_Login_Screen_LOGIN_FAILED,
															Toast.LENGTH_LONG).show();
												}

											}
										} else {

											Toast.makeText(
													getActivity(),
													TextConstants.M_Login_Screen_LOGIN_FAILED,
													Toast.LENGTH_LONG).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Android calls this only when the host activity handles the change itself instead of being
	 * recreated. It re-inflates the orientation's layout and rebuilds the pages. Because the page
	 * is picked from the buffer again, a user on the login-type page with profiles present returns
	 * to the profile list.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// The size is refreshed before building the layout params, since width and height swap on
		// rotation.
		getDeviceResolution();

		View v = null;
		FrameLayout.LayoutParams lp = null;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp = new FrameLayout.LayoutParams(mScreenwidth, mScreenheight);
			v = mInflater.inflate(
					R.layout.n_vg_view_login_mprofiles_landscape, mContainer,
					false);

			n_vg_mainview = (LinearLayout) v
					.findViewById(R.id.n_vg_mainview);

		} else {
			lp = new FrameLayout.LayoutParams(mScreenwidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			v = mInflater.inflate(R.layout.n_vg_view_login_mprofiles,
					mContainer, false);
			n_vg_mainview =  (LinearLayout) v
					.findViewById(R.id.n_vg_mainview);
		}

		try {

			TextView tv_heding = (TextView) v
					.findViewById(R.id.n_vg_mprofiles_playheading);
			tv_heding
					.setText(TextConstants.M_Login_Screen_play_makefriends);

		} catch (Exception e) {
			e.printStackTrace();
		}
		lp.gravity = Gravity.CENTER;

		n_vg_mainview.setLayoutParams(lp);

		// The new layout root becomes the only child of the root kept from onCreateView.
		placeholder.removeAllViews();


		// Rebinds the flipper and page containers to the new tree, so isBackPressed and later
		// rebuilds act on the visible views.
		inflateViews(v);

		placeholder.addView(v);
	}

	/**
	 * Copies the default display's pixel size into the fields. Without an attached activity the
	 * call throws and the previous values stay.
	 */
	private void getDeviceResolution() {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			mScreenheight = dm.heightPixels;
			mScreenwidth = dm.widthPixels;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


}
