/*
 * Runs a screen where the player writes a feed post, optionally attaches one picked image or
 * video, and submits it. onCreate reads an optional preselected image path and game ID from the
 * intent, connects the client and wires the buttons. The picker buttons first check storage
 * permission and then open a system picker. onActivityResult turns the returned content URI into a
 * file path on a worker thread, checks its size, builds a preview and picks an aspect ratio, then
 * posts UI changes back with runOnUiThread. The post button reads the shared flags, paths and
 * dimensions those steps left behind, builds a FeedRequest and submits it; on success sendCallback
 * notifies a listener and finishes the screen.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.custom.textView.MCustomTextView;
import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.internal.api.FeedsImpl;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.common.Base64;
import com.renlavel.android.gms.social.feed.FeedRequest;
import com.renlavel.android.gms.social.feed.Feeds;
import com.renlavel.localization.TextConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VClientFeedPostAct extends VClientBaseActvity {

	/**
	 * Built and connected in onCreate. It is then asked which attachment buttons to enable,
	 * whether posting is allowed, for the current game and player, and it carries every submit.
	 */
	private RenlavelClient mRenlavelClient = null;

	/**
	 * Static, so one listener is shared by every instance of this screen and outlives it.
	 * sendCallback reports to it only when FeedsImpl.feedPostCallback is null.
	 */
	private static OnFeedUpdateListener updateListener;

	/**
	 * Pixel size of the picked image or video frame, sent with the post. Together with the two
	 * ratio fields it is reset to 0 by clearPostingFields.
	 */
	int feedImageWidth = 0;
	int feedImageHeight = 0;
	/**
	 * Aspect ratio parts, always set as a pair: 16:9 for landscape, 9:16 for portrait, 2:2 for
	 * square. They drive the preview height and are sent with the post.
	 */
	int htRatio = 0;
	int wtRatio = 0;

	/**
	 * Filled by updateplayerinfo once the client connects.
	 */
	VImageViewRounded _profile_icon;

	TextView n_id_user_Name;

	TextView btn_vw_finishpost;

	/**
	 * Bound to the same view id as n_vg_upload_text, so both fields refer to one text box. This
	 * one is read when posting.
	 */
	EditText edittext_post;
	private LinearLayout n_vg_upload_img_btn = null;
	private LinearLayout n_vg_upload_video_btn = null;
	LinearLayout submit_progressloading_uploadpost;
	/**
	 * Preview of the picked image or video frame. Its height is recomputed from the screen width
	 * and the ratio fields for each pick.
	 */
	ImageView selectedImagevw;
	/**
	 * Play overlay, shown only over a video preview.
	 */
	ImageView playImage;
	/**
	 * Last decoded image and its PNG bytes. Written on the worker thread in onActivityResult (or
	 * on the calling thread in setImageView) and read on the UI thread when Glide loads the
	 * preview.
	 */
	Bitmap bitmap;
	ByteArrayOutputStream stream;
	/**
	 * Request code for the video picker; the image picker uses the literal 1000. onActivityResult
	 * tells the two apart by these values.
	 */
	int REQUEST_CODE = 5000;

	/**
	 * File path of the picked video. It is set to "" when the video is over the size limit, which
	 * sends the submit handler down its text-only fallback.
	 */
	String videoPath = "";
	/**
	 * Attachment mode read by the submit handler. A picker button sets it before the permission
	 * check, so onRequestPermissionsResult knows which picker to reopen after a grant.
	 */
	boolean isImage = false;
	boolean isVideo = false;
	/**
	 * True once a preview load into selectedImagevw has been started. getBase64StringofBitmap
	 * refuses to read the view while it is false.
	 */
	private boolean isImageViewSet = false;

	/**
	 * Display size in pixels from getDeviceMetrics. Only the width is used, as the preview width.
	 */
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private EditText n_vg_upload_text = null;
	private MCustomTextView n_vg_img_text = null;
	private MCustomTextView n_vg_video_text = null;

	/**
	 * Game ID from the GAME_ID extra. When it is empty or null, the post uses the client's current
	 * game ID.
	 */
	String postingGameID = "";

	/**
	 * Path of the image sent with a post. It comes from the img_path extra, from the image picker,
	 * or from the JPEG frame that saveBitmaptofile writes for a picked video.
	 */
	String global_image_path = "";

	/**
	 * A null argument is ignored and the earlier listener is kept, so this method cannot clear it.
	 */
	public static void setFeedUpdateListener(OnFeedUpdateListener listener) {
		if (listener != null) {
			updateListener = listener;
		}
	}

	/**
	 * The order matters here: extras are read before setImageView uses global_image_path, the
	 * layout is set before any findViewById, and the screen metrics are read before the preview is
	 * sized.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Each extra is read in its own try, so a failure on img_path does not stop GAME_ID
			// from being read.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("img_path")) {
					global_image_path = bundle.getString("img_path");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Intent intent = getIntent();
			if (intent != null) {
				if (intent.hasExtra("GAME_ID")) {
					postingGameID = intent.getStringExtra("GAME_ID");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(com.renlavel.android.gms.games.R.layout.n_vg_view_create_post);

		initActionbar(TextConstants.M_ALL_FEEDS_Screen_BUTTON_CREATE_POST,
				this);
		// Must run before setImageView; with mScreenWidth still 0, the preview height would be 0 *
		// htRatio / wtRatio = 0.
		getDeviceMetrics();

		_profile_icon = (VImageViewRounded) findViewById(R.id.n_id_user_profileicon);

		n_id_user_Name = (TextView) findViewById(R.id.n_id_user_Name);

		submit_progressloading_uploadpost = (LinearLayout) findViewById(R.id.submit_progressloading_uploadpost);
		// This screen is the connection callback, so onConnected later fills in the player's name
		// and icon.
		mRenlavelClient = new RenlavelClient.Builder(this)
				.addConnectionCallbacks(this).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
		mRenlavelClient.connect();
		n_vg_upload_text = (EditText) findViewById(R.id.n_vg_upload_text);
		n_vg_upload_text
				.setHint(TextConstants.M_ALL_FEEDS_Screen_BUTTON_WHATS_ON_MIND);
		n_vg_img_text = (MCustomTextView) findViewById(R.id.n_vg_img_text);
		n_vg_img_text.setText(TextConstants.M_ALL_FEEDS_Screen_TEXT_IMAGE);
		n_vg_video_text = (MCustomTextView) findViewById(R.id.n_vg_video_text);
		n_vg_video_text.setText(TextConstants.M_ALL_FEEDS_Screen_TEXT_VIDEO);

		selectedImagevw = (ImageView) findViewById(R.id.n_vg_upload_image);
		playImage = (ImageView) findViewById(R.id.n_vg_ic_media_play);
		n_vg_upload_img_btn = (LinearLayout) findViewById(R.id.n_vg_upload_img_btn);
		n_vg_upload_video_btn = (LinearLayout) findViewById(R.id.n_vg_upload_video_btn);
		edittext_post = (EditText) findViewById(R.id.n_vg_upload_text);
		btn_vw_finishpost = (TextView) findViewById(R.id.n_id_btn_submit_post);
		btn_vw_finishpost.setText(TextConstants.M_ALL_FEEDS_Screen_BUTTON_POST);
		// Shows the image passed in through img_path, if any, and sets isImage so a post without
		// further picking still attaches it.
		setImageView();

		// The video button works only when the client enables the video option; otherwise it is
		// hidden.
		if (mRenlavelClient.isFeedpostOptionEnableVideo()) {
			n_vg_upload_video_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The flags are set before the permission check, because when permission
						// is missing the picker is reopened later from onRequestPermissionsResult
						// using these flags.
						isImageViewSet = false;
						isImage = false;
						isVideo = true;
						if (checkpermission()) {
							openVideoIntet();
							// Clears the old preview right after the picker is launched; the new
							// one appears when onActivityResult finishes.
							selectedImagevw.setImageResource(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			n_vg_upload_video_btn.setVisibility(View.GONE);
		}

		// Same gating and flag setup as the video button, for the image picker.
		if (mRenlavelClient.isFeedpostOptionEnablePhoto()) {
			n_vg_upload_img_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						isImageViewSet = false;
						isImage = true;
						isVideo = false;
						if (checkpermission()) {
							openImageIntet();
							selectedImagevw.setImageResource(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} else {
			n_vg_upload_img_btn.setVisibility(View.GONE);
		}

		btn_vw_finishpost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					try {
						// When posting is disabled and a feature accessibility listener is
						// registered, that listener handles it and the post stops here. With no
						// listener registered, the post goes ahead.
						if (!mRenlavelClient.isFeedsPostAccessEnabled()) {
							if (Games.getFeatureAccesibilityListener() != null) {
								Games.getFeatureAccesibilityListener().onHandleFeedsPostAccess();
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					String postText = edittext_post.getText().toString();
					FeedRequest feedRequest = new FeedRequest();
					ArrayList<Integer> tempList = new ArrayList<Integer>();
					ArrayList<FeedRequest> feeds = new ArrayList<FeedRequest>();
					// An explicit game ID from the intent wins; otherwise the client's current
					// game ID is used.
					if (postingGameID != null && postingGameID.length() > 0) {
						feedRequest.gameId = postingGameID;
					} else {
						feedRequest.gameId = Games.GamesMetadata
								.getCurrentGameID(mRenlavelClient);
					}
					feedRequest.text1 = postText;
					feedRequest.timeStamp = System.currentTimeMillis();

					// Every branch below tags the request with type value 2, wraps it in a
					// one-element list, shows the progress view and submits. A status code of 0
					// means success.
					if (isImage) {
						// Any non-null path, the empty string included, takes this branch. The
						// text-only fallback below runs only when the path is null.
						if (global_image_path != null) {
							feedRequest.imagePath = global_image_path;
							feedRequest.imgHt = feedImageHeight;
							feedRequest.imgWt = feedImageWidth;
							feedRequest.imgWtRatio = wtRatio;
							feedRequest.imgHtRatio = htRatio;
							tempList.add(2);
							feedRequest.feedType.addAll(tempList);
							feeds.add(feedRequest);
							submit_progressloading_uploadpost
									.setVisibility(View.VISIBLE);
							// Success and failure both reset the form. Only success calls
							// sendCallback, which closes the screen.
							Games.Feeds.submitFeed(mRenlavelClient, feeds)
									.setResultCallback(new ResultCallback<Feeds.SubmitFeedResult>() {

								@Override
								public void onResult(
										Feeds.SubmitFeedResult result) {
									try {
										if (result != null
												&& result.getStatus() != null
												&& result.getStatus()
														.getStatusCode() == 0) {
											isImage = false;
											isVideo = false;
											clearPostingFields();
											submit_progressloading_uploadpost
													.setVisibility(View.GONE);
											sendCallback();
											edittext_post
													.clearComposingText();
										} else {
											Toast.makeText(
													getApplicationContext(),
													TextConstants.M_SOMETING_WENT_WRONG_TXT,
													Toast.LENGTH_LONG)
													.show();
											isImage = false;
											isVideo = false;
											clearPostingFields();
											submit_progressloading_uploadpost
													.setVisibility(View.GONE);
											edittext_post
													.clearComposingText();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						} else {
							// With no image path, the post is sent as text if any text was typed;
							// otherwise an error toast is shown.
							if (!feedRequest.text1.equals("")) {
								tempList.add(2);
								feedRequest.feedType.addAll(tempList);
								feeds.add(feedRequest);
								submit_progressloading_uploadpost
										.setVisibility(View.VISIBLE);
								Games.Feeds.submitFeed(mRenlavelClient, feeds)
										.setResultCallback(new ResultCallback<Feeds.SubmitFeedResult>() {

									@Override
									public void onResult(
											Feeds.SubmitFeedResult result) {
										if (result != null
												&& result.getStatus() != null
												&& result.getStatus()
														.getStatusCode() == 0) {
											isImage = false;
											isVideo = false;
											clearPostingFields();
											submit_progressloading_uploadpost
													.setVisibility(View.GONE);
											sendCallback();
											edittext_post
													.clearComposingText();
										} else {
											// This failure toast adds the numeric status code to
											// the message.
											Toast.makeText(
													getApplicationContext(),
													TextConstants.M_SOMETING_WRONG
															+ result.getStatus()
															.getStatusCode(),
													Toast.LENGTH_LONG)
													.show();
											isImage = false;
											isVideo = false;
											clearPostingFields();
											submit_progressloading_uploadpost
													.setVisibility(View.GONE);
											edittext_post
													.clearComposingText();
										}
									}
								});
							} else {
								Toast.makeText(getApplicationContext(),
										"Invalid image!", Toast.LENGTH_LONG)
										.show();
							}
						}
					} else if (isVideo) {
						// A video post also sends global_image_path. After a video pick, this
						// points at the frame JPEG written by saveBitmaptofile, so the frame goes
						// along as the image.
						if (videoPath != null && !videoPath.equals("")) {
							feedRequest.video1 = videoPath;
							feedRequest.imagePath = global_image_path;
							feedRequest.imgWtRatio = wtRatio;
							feedRequest.imgHtRatio = htRatio;
							feedRequest.imgHt = feedImageHeight;
							feedRequest.imgWt = feedImageWidth;
							VGameUtils.savetoFile(feedRequest.image1);

							tempList.add(2);
							feedRequest.feedType.addAll(tempList);
							feeds.add(feedRequest);
							submit_progressloading_uploadpost
									.setVisibility(View.VISIBLE);
							Games.Feeds.submitFeed(mRenlavelClient, feeds)
									.setResultCallback(new ResultCallback<Feeds.SubmitFeedResult>() {

								@Override
								public void onResult(
										Feeds.SubmitFeedResult result) {
									if (result != null
											&& result.getStatus() != null
											&& result.getStatus()
													.getStatusCode() == 0) {
										isImage = false;
										isVideo = false;
										clearPostingFields();
										submit_progressloading_uploadpost
												.setVisibility(View.GONE);
										sendCallback();
									} else {
										Toast.makeText(
												getApplicationContext(),
												TextConstants.M_SOMETING_WENT_WRONG_TXT,
												Toast.LENGTH_LONG)
												.show();
										isImage = false;
										isVideo = false;
										clearPostingFields();
										submit_progressloading_uploadpost
												.setVisibility(View.GONE);
									}
								}
							});
						} else {
							// When the video was rejected or never resolved, the post falls back
							// to text only. Empty text gives a generic error toast.
							if (!feedRequest.text1.equals("")) {
								tempList.add(2);
								feedRequest.feedType.addAll(tempList);
								feeds.add(feedRequest);
								submit_progressloading_uploadpost
										.setVisibility(View.VISIBLE);
								Games.Feeds.submitFeed(mRenlavelClient, feeds)
										.setResultCallback(new ResultCallback<Feeds.SubmitFeedResult>() {

									@Override
									public void onResult(
											Feeds.SubmitFeedResult result) {
										// The progress view is hidden first, whatever the outcome.
										submit_progressloading_uploadpost
												.setVisibility(View.GONE);
										if (result != null
												&& result.getStatus() != null
												&& result.getStatus()
														.getStatusCode() == 0) {
											isImage = false;
											isVideo = false;

											clearPostingFields();
											edittext_post
													.clearComposingText();
											submit_progressloading_uploadpost
													.setVisibility(View.GONE);
											sendCallback();
										} else {
											Toast.makeText(
													getApplicationContext(),
													TextConstants.M_SOMETING_WENT_WRONG_TXT,
													Toast.LENGTH_LONG)
													.show();
											isImage = false;
											isVideo = false;

											clearPostingFields();
											edittext_post
													.clearComposingText();
											submit_progressloading_uploadpost
													.setVisibility(View.GONE);
										}
									}
								});
							} else {
								Toast.makeText(getApplicationContext(),
										TextConstants.M_SOMETING_WENT_WRONG_TXT,
										Toast.LENGTH_LONG).show();
							}
						}
					} else {
						// Plain text post; the text must not be empty.
						if (feedRequest.text1 != null && !feedRequest.text1.equals("")) {
							tempList.add(2);
							feedRequest.feedType.addAll(tempList);
							feeds.add(feedRequest);
							submit_progressloading_uploadpost
									.setVisibility(View.VISIBLE);
							Games.Feeds.submitFeed(mRenlavelClient, feeds)
									.setResultCallback(new ResultCallback<Feeds.SubmitFeedResult>() {

								@Override
								public void onResult(
										Feeds.SubmitFeedResult result) {
									// On failure this branch leaves the text and fields in place,
									// so the same post can be sent again.
									submit_progressloading_uploadpost
											.setVisibility(View.GONE);
									if (result != null
											&& result.getStatus() != null
											&& result.getStatus()
													.getStatusCode() == 0) {
										isImage = false;
										isVideo = false;

										clearPostingFields();
										submit_progressloading_uploadpost
												.setVisibility(View.GONE);
										sendCallback();
										edittext_post
												.clearComposingText();
									} else {
										Toast.makeText(
												getApplicationContext(),
												TextConstants.M_SOMETING_WENT_WRONG_TXT,
												Toast.LENGTH_LONG)
												.show();
									}
								}
							});
						} else {
							Toast.makeText(getApplicationContext(),
									TextConstants.M_ENTER_SOMETEXT,
									Toast.LENGTH_LONG).show();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Runs on the UI thread, so the toast and finish() happen there no matter which thread
	 * delivers the submit result. A set FeedsImpl.feedPostCallback takes over completely: the
	 * success toast and the static listener are then skipped. The screen finishes in both cases.
	 */
	void sendCallback() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (FeedsImpl.feedPostCallback != null) {
						FeedsImpl.feedPostCallback.onAction(true);
					} else {
						Toast.makeText(getApplicationContext(),
								TextConstants.M_POSTED_SUCCESSFULLY,
								Toast.LENGTH_LONG).show();
						if (updateListener != null) {
							updateListener.onPostedSuccess(true);
						}
					}
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same preview pipeline as the image branch of onActivityResult, but it decodes on the calling
	 * thread and reads straight from the file path. It does nothing when the path is null or
	 * empty.
	 */
	void setImageView() {
		try {
			if (global_image_path != null) {
				if (global_image_path != null
						&& !global_image_path.equalsIgnoreCase("")) {
					isImage = true;
					isVideo = false;
					File file = new File(global_image_path);
					long fileSize = file.length();
					// Whole mebibytes by integer division. For example, 6,291,455 bytes gives 5
					// and is accepted, while 6,291,456 bytes gives 6 and is rejected.
					if (fileSize / 1024 / 1024 < 6) {
						try {
							bitmap = BitmapFactory
									.decodeFile(global_image_path);
							stream = new ByteArrayOutputStream();
							// Re-encoded to PNG so Glide can load the preview from bytes.
							bitmap.compress(
									Bitmap.CompressFormat.PNG,
									100, stream);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										selectedImagevw.setVisibility(View.VISIBLE);
										feedImageHeight = bitmap
												.getHeight();
										feedImageWidth = bitmap
												.getWidth();
										// For ints the first three tests cover every case, so the
										// last else only repeats the landscape values.
										if (feedImageWidth > feedImageHeight) {
											wtRatio = 16;
											htRatio = 9;
										} else if (feedImageHeight > feedImageWidth) {
											wtRatio = 9;
											htRatio = 16;
										} else if (feedImageHeight == feedImageWidth) {
											wtRatio = 2;
											htRatio = 2;
										} else {
											wtRatio = 16;
											htRatio = 9;
										}

										// Height is screen width times htRatio / wtRatio in
										// integer math. On a 1080 px wide screen: landscape
										// 1080*9/16 = 607, portrait 1080*16/9 = 1920, square
										// 1080*2/2 = 1080.
										android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												(mScreenWidth) * htRatio
														/ wtRatio);
										selectedImagevw
												.setLayoutParams(params);

										try {
											Glide.with(getApplicationContext())
													.load(stream.toByteArray())
													.asBitmap()
													.error(com.renlavel.android.gms.games.R.drawable.user_default_icon)
													.into(selectedImagevw);

											isImageViewSet = true;
										} catch (Exception e) {
											e.printStackTrace();
										}
										submit_progressloading_uploadpost
												.setVisibility(View.GONE);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							isImage = false;
							isVideo = false;
							e.printStackTrace();
						}
					} else {
						// Oversized file: flags are cleared so the post will not attach it, and
						// the progress view is hidden.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isImage = false;
								isVideo = false;
								if (submit_progressloading_uploadpost != null)
									submit_progressloading_uploadpost
											.setVisibility(View.GONE);
								Toast.makeText(
										getApplicationContext(),
										"File size should be less than 2 MB",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Image intent
	 */
	private void openImageIntet() {
		// The picker opens only when VGameUtils.isOnline reports a connection. Clearing
		// global_image_path first drops any earlier image before a new one is chosen. Code 1000
		// selects the image branch in onActivityResult.
		boolean isInternet = VGameUtils.isOnline(getApplicationContext());
		if (isInternet) {
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			photoPickerIntent
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			global_image_path = "";
			startActivityForResult(photoPickerIntent, 1000);
		} else {
			Toast.makeText(getApplicationContext(),
					TextConstants.M_NO_INTERNET_AVAILABLE, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Video intent
	 */
	private void openVideoIntet() {
		// Same online check as the image picker. videoPath is not cleared here, so it keeps the
		// earlier value until a new result replaces it.
		boolean isInternet = VGameUtils.isOnline(getApplicationContext());
		if (isInternet) {
			Intent videoPickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			videoPickerIntent
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			videoPickerIntent.setType("video/*");
			startActivityForResult(videoPickerIntent, REQUEST_CODE);
		} else {
			Toast.makeText(getApplicationContext(),
					TextConstants.M_NO_INTERNET_AVAILABLE, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Clears the pending selection, hides the upload progress and asks for an image.
	 */
	private void rejectImage() {
		// Posted to the UI thread because the image worker thread in onActivityResult calls it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isImage = false;
				isVideo = false;
				if (submit_progressloading_uploadpost != null)
					submit_progressloading_uploadpost
							.setVisibility(View.GONE);
				Toast.makeText(
						getApplicationContext(),
						"Select an image!",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * On API 21 and up, any storage permission not yet granted is requested with code 0, and false
	 * is returned so the caller skips the picker for now. Below API 21 it always returns true.
	 */
	private boolean checkpermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE };
			List<String> listPermissionsNeeded = new ArrayList<>();
			for (int i = 0; i < permissions.length; i++) {

				if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					listPermissionsNeeded.add(permissions[i]);
				}
			}
			if (listPermissionsNeeded.size() > 0) {
				ActivityCompat
						.requestPermissions(this, listPermissionsNeeded
								.toArray(new String[listPermissionsNeeded.size()]), 0);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The request code is not checked. The picker reopens when the first result is granted and
		// a second result is either granted or absent. For example, when only one permission was
		// missing, grantResults has length 1 and only that one result counts.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED
				&& (grantResults.length < 2
						|| grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
			if (isImage) {
				openImageIntet();
			} else if (isVideo) {
				openVideoIntet();
			}
		}
	}

	/**
	 * Reads pixel dimensions from the application resources. On failure the fields stay 0.
	 */
	private void getDeviceMetrics() {
		try {
			Context context = getApplicationContext();
			DisplayMetrics metrics = context.getResources()
					.getDisplayMetrics();
			this.mScreenWidth = metrics.widthPixels;
			this.mScreenHeight = metrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Image (1000) and video (REQUEST_CODE) results each run their file work on a new thread and
	 * post UI updates back. Any other result, such as a cancel, clears the flags and bitmap, so
	 * the submit handler treats the post as text only.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == 1000
					&& resultCode == Activity.RESULT_OK
					&& data != null
					&& data.getData() != null) {
				submit_progressloading_uploadpost
						.setVisibility(View.VISIBLE);

				// Cleared before the worker starts, so an earlier image's bitmap and bytes cannot
				// be shown for this pick.
				bitmap = null;
				stream = null;
				new Thread(new Runnable() {
					@Override
					public void run() {

						try {
							Uri imageUri = data.getData();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									playImage.setVisibility(View.GONE);
								}
							});

							if (imageUri != null) {
								// getPath returns a file path or null/"". Either null or "" goes
								// to rejectImage.
								global_image_path = getPath(imageUri,
										"image");
								if (global_image_path != null
										&& !global_image_path.equalsIgnoreCase("")) {
									File file = new File(global_image_path);
									long fileSize = file.length();
									// Same whole-mebibyte test as setImageView: anything under 6
									// MiB passes.
									if (fileSize / 1024 / 1024 < 6) {
										try {
											// Decoded from the content URI through the content
											// resolver, while the size check above used the
											// resolved file path.
											bitmap = MediaStore.Images.Media
													.getBitmap(
															getContentResolver(),
															imageUri);
											stream = new ByteArrayOutputStream();
											bitmap.compress(
													Bitmap.CompressFormat.PNG,
													100, stream);
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													try {
														selectedImagevw.setVisibility(View.VISIBLE);

														// These values are written on the UI thread, before
														// any post can read them.
														feedImageHeight = bitmap
																.getHeight();
														feedImageWidth = bitmap
																.getWidth();
														if (feedImageWidth > feedImageHeight) {
															wtRatio = 16;
															htRatio = 9;
														} else if (feedImageHeight > feedImageWidth) {
															wtRatio = 9;
															htRatio = 16;
														} else if (feedImageHeight == feedImageWidth) {
															wtRatio = 2;
															htRatio = 2;
														} else {
															wtRatio = 16;
															htRatio = 9;
														}

														android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
																ViewGroup.LayoutParams.MATCH_PARENT,
																(mScreenWidth) * htRatio
																		/ wtRatio);
														selectedImagevw
																.setLayoutParams(params);

														try {
															Glide.with(getApplicationContext())
																	.load(stream.toByteArray())
																	.asBitmap()
																	.error(com.renlavel.android.gms.games.R.drawable.user_default_icon)
																	.into(selectedImagevw);

															isImageViewSet = true;
														} catch (Exception e) {
															e.printStackTrace();
														}
														submit_progressloading_uploadpost
																.setVisibility(View.GONE);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
										} catch (Exception e) {
											// A decode failure clears the flags, so a later post
											// is sent as text only.
											isImage = false;
											isVideo = false;
											e.printStackTrace();
										}
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												isImage = false;
												isVideo = false;
												if (submit_progressloading_uploadpost != null)
													submit_progressloading_uploadpost
															.setVisibility(View.GONE);
												Toast.makeText(
														getApplicationContext(),
														"File size should be less than 2 MB",
														Toast.LENGTH_LONG)
														.show();
											}
										});
									}
								} else {
									rejectImage();
								}
							} else {
								rejectImage();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

			} else if (requestCode == REQUEST_CODE
					&& resultCode == Activity.RESULT_OK
					&& data != null
					&& data.getData() != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						submit_progressloading_uploadpost
								.setVisibility(View.VISIBLE);
					}
				});
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {

							if (data != null) {
								if (data.getData() != null) {
									Uri videoUri = data.getData();
									// Written on the worker thread and read later by the submit
									// handler.
									videoPath = getPath(videoUri,
											"video");

									// The file length is cut to whole mebibytes by two integer
									// divisions; more than 10 is rejected. For example, 11,534,335
									// bytes gives 10 and passes, while 11,534,336 gives 11 and
									// fails. A file that cannot be found reports length 0 and
									// passes.
									long videoSizeInMb = 0L;
									try {

										videoSizeInMb = ((new File(
												videoPath)).length());
										long sizeInKb = videoSizeInMb / 1024;
										videoSizeInMb = sizeInKb / 1024;
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (videoSizeInMb > 10) {
										videoPath = "";
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												isImage = false;
												isVideo = false;
												if (submit_progressloading_uploadpost != null)
													submit_progressloading_uploadpost
															.setVisibility(View.GONE);
												Toast.makeText(
														getApplicationContext(),
														"File size should be less than 10MB!",
														Toast.LENGTH_LONG)
														.show();
											}
										});
									} else {

										if (videoPath != null
												&& !videoPath
												.equals("")) {

											try {
												// When no frame can be extracted, bMap is null and
												// compress throws. The catch below then shows the
												// Try again toast.
												final Bitmap bMap = retriveVideoFrameFromVideo(videoPath);
												// A local stream that hides the field, holding the
												// frame's PNG bytes for the preview.
												final ByteArrayOutputStream stream = new ByteArrayOutputStream();
												bMap.compress(
														Bitmap.CompressFormat.PNG,
														100,
														stream);
												// Writes the frame to the cache JPEG and points
												// global_image_path at it for the video post.
												saveBitmaptofile(bMap);
												// Dimensions and ratios are set on the worker thread
												// before the UI runnable reads them to size the
												// preview.
												feedImageHeight = bMap
														.getHeight();
												feedImageWidth = bMap
														.getWidth();
												if (feedImageWidth > feedImageHeight) {
													wtRatio = 16;
													htRatio = 9;
												} else if (feedImageHeight > feedImageWidth) {
													wtRatio = 9;
													htRatio = 16;
												} else if (feedImageHeight == feedImageWidth) {
													wtRatio = 2;
													htRatio = 2;
												} else {
													wtRatio = 16;
													htRatio = 9;
												}
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														try {
															if (submit_progressloading_uploadpost != null)
																submit_progressloading_uploadpost
																		.setVisibility(View.GONE);

															try {
																playImage
																		.setVisibility(View.VISIBLE);
																android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
																		ViewGroup.LayoutParams.MATCH_PARENT,
																		(mScreenWidth) * htRatio
																				/ wtRatio);
																selectedImagevw
																		.setLayoutParams(params);
																if (bMap != null) {
																	isImageViewSet = true;
																	try {
																		Glide.with(getApplicationContext())
																				.load(stream.toByteArray())
																				.asBitmap()
																				.error(com.renlavel.android.gms.games.R.drawable.user_default_icon)
																				.into(selectedImagevw);

																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																}
															} catch (Exception e) {
																e.printStackTrace();
															}

														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});

											} catch (Exception e) {
												// On failure the flags are cleared and the preview
												// and play overlay are hidden, so nothing stale is
												// left on screen.
												isImage = false;
												isVideo = false;
												e.printStackTrace();
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														try {
															if (submit_progressloading_uploadpost != null)
																submit_progressloading_uploadpost
																		.setVisibility(View.GONE);
															playImage
																	.setVisibility(View.GONE);
															selectedImagevw
																	.setVisibility(View.GONE);
															playImage
																	.setVisibility(View.GONE);
															Toast.makeText(
																	getApplicationContext(),
																	"Try again!",
																	Toast.LENGTH_LONG)
																	.show();
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});
											}
										} else {
											// An empty or null path after resolving means the
											// video could not be found; the attachment mode is
											// cleared.
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													try {
														isImage = false;
														isVideo = false;
														if (submit_progressloading_uploadpost != null)
															submit_progressloading_uploadpost
																	.setVisibility(View.GONE);
														Toast.makeText(
																getApplicationContext(),
																"File not Found!",
																Toast.LENGTH_LONG)
																.show();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});

										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				isImage = false;
				isVideo = false;
				bitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites a single fixed cache file in the app's external files directory, so each video
	 * pick replaces the last frame. global_image_path is set before compressing, so it points at
	 * the file even if writing fails. A null external directory throws inside getAbsolutePath,
	 * which the outer catch absorbs.
	 */
	void saveBitmaptofile(Bitmap image) {
		try {
			String root = getApplicationContext().getExternalFilesDir(null)
					.getAbsolutePath();
			File myDir = new File(root, "feedacache.jpg");
			if (myDir.exists()) {
				myDir.delete();
			}
			try {

				OutputStream fOutputStream = null;
				fOutputStream = new FileOutputStream(myDir);
				global_image_path = myDir.getPath();
				image.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
				fOutputStream.flush();
				fOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the given path in {@code filePathOriginal}, stripping a leading
	 * file:// scheme.
	 */
	protected void sanitizeURI(String oProfileImageUri) {

		filePathOriginal = oProfileImageUri;
		if (oProfileImageUri
				.matches("https?://\\w+\\.googleusercontent\\.com/.+")) {
			filePathOriginal = oProfileImageUri;
		}

		if (oProfileImageUri.startsWith("file://")) {
			filePathOriginal = oProfileImageUri.substring("file://".length());
		}

	}

	/**
	 * Nothing is done on a connection failure.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	/**
	 * Written only by sanitizeURI.
	 */
	String filePathOriginal = "";

	/**
	 * Opens the file and hands its descriptor to MediaMetadataRetriever, then takes a frame with
	 * getFrameAtTime() and no time argument. Any failure returns null. The finally block releases
	 * the retriever and closes the stream on both paths.
	 */
	public static Bitmap retriveVideoFrameFromVideo(String videoPath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever mediaMetadataRetriever = null;
		FileInputStream inputStream = null;
		try {
			mediaMetadataRetriever = new MediaMetadataRetriever();
			File file = new File(videoPath);
			inputStream = new FileInputStream(file.getAbsolutePath());
			mediaMetadataRetriever.setDataSource(inputStream.getFD());
			bitmap = mediaMetadataRetriever.getFrameAtTime();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mediaMetadataRetriever != null) {
				try { mediaMetadataRetriever.release(); } catch (Exception e) { e.printStackTrace(); }
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * When the query gives no cursor, it falls back to the URI's own path. Otherwise it reads the
	 * DATA column from the first row. Any exception returns "".
	 */
	public String getVideoPath(Uri intentData) {
		try {
			Cursor cursor = getContentResolver().query(intentData, null, null,
					null, null);
			String path;
			if (cursor == null) {
				path = intentData.getPath();
			} else {
				cursor.moveToFirst();

				int idx = cursor
						.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				path = cursor.getString(idx);
				cursor.close();
			}
			return path;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the _data value of the first matching row, or null when there is no row. The cursor
	 * is closed in every case. Query exceptions are not caught here and reach the caller.
	 */
	public static String getDataColumn(Context context, Uri uri,
									   String selection, String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * First reads the DATA column straight from the URI and returns it when non-empty. Otherwise
	 * it parses the document ID. For "primary:DCIM/a.jpg" it returns the external storage dir +
	 * "/DCIM/a.jpg". For "image:42" it looks up row _ID 42 in the media table and returns that
	 * row's DATA, or tempPath when there is no such row. Any exception returns tempPath.
	 */
	public String getPath(Uri uri, String urlTitle) {
		int column_index = 0;
		String tempPath = "";
		String id = "";
		try {
			Cursor cursor;
			// "image" selects the Images table; any other title uses the Video table.
			if (urlTitle.equals("image")) {
				String[] projection = { MediaStore.Images.Media.DATA };
				cursor = getApplicationContext().getContentResolver().query(
						uri, projection, null, null, null);
				column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
			} else {
				String[] projection = { MediaStore.Video.Media.DATA };
				cursor = getApplicationContext().getContentResolver().query(
						uri, projection, null, null, null);
				column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				cursor.moveToFirst();
			}
			tempPath = cursor.getString(column_index);
			if (tempPath != null && !tempPath.equals("")) {
				return tempPath;
			} else {
				// For a URI that is not a document URI this throws, and the outer catch returns
				// tempPath.
				String docId = DocumentsContract.getDocumentId(uri);

				// Split at colon, use second item in the array
				String[] splits = docId.split(":");
				if (splits != null && splits.length == 1) {
					id = docId;
				} else if (splits != null && splits.length == 2) {
					id = splits[1];

					// Only an ID with exactly two parts reaches these prefix checks. A one-part ID
					// is used whole as the media row ID.
					if ("primary".equalsIgnoreCase(splits[0])) {
						return Environment.getExternalStorageDirectory() + "/"
								+ id;
					} else if (splits[0].equals("raw")) {
						// Long.valueOf fails unless the part after "raw:" is a number, and null is
						// then returned.
						try {
							final Uri contentUri = ContentUris.withAppendedId(
									Uri.parse("content://downloads/public_downloads"),
									Long.valueOf(id));
							return getDataColumn(getApplicationContext(),
									contentUri, null, null);

						} catch (NumberFormatException e) {
							return null;
						}
					}
				}

				if (urlTitle.equals("image")) {
					String[] projection = { MediaStore.Images.Media.DATA };
					cursor = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, MediaStore.Images.Media._ID + "=?",
							new String[] { id }, null);
					column_index = cursor.getColumnIndex(projection[0]);
				} else {
					String[] projection = { MediaStore.Video.Media.DATA };
					cursor = getContentResolver().query(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							projection, MediaStore.Video.Media._ID + "=?",
							new String[] { id }, null);
					column_index = cursor.getColumnIndex(projection[0]);
				}

				if (cursor.moveToFirst())
					id = cursor.getString(column_index);
				else
					id = tempPath;
			}
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return tempPath;
		}
		return id;
	}

	/**
	 * Returns the preview as Base64 JPEG at quality 90. It reads the view only after
	 * isImageViewSet, and otherwise shows a toast and returns "". A drawable that is not a
	 * BitmapDrawable throws on the cast; that is caught and gives "".
	 */
	private String getBase64StringofBitmap(ImageView iv) {
		try {
			String ic = "";
			if (iv != null && isImageViewSet) {
				BitmapDrawable bmapDrw = (BitmapDrawable) iv.getDrawable();
				Bitmap bmap = bmapDrw.getBitmap();
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
					byte[] b = baos.toByteArray();
					ic = Base64.encode(b);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						TextConstants.M_UPLOAD_IMAGE, Toast.LENGTH_LONG)
						.show();
			}
			return ic;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Resets the text, preview, play overlay, dimensions and ratios. The flags are reset by the
	 * callers, and global_image_path and videoPath are left as they are.
	 */
	private void clearPostingFields() {
		try {
			edittext_post.setText("");
			selectedImagevw.setImageResource(0);
			selectedImagevw.setVisibility(View.GONE);

			feedImageHeight = 0;
			feedImageWidth = 0;
			wtRatio = 0;
			htRatio = 0;
			playImage.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the player info update on the UI thread, because it touches views.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showProgressBar();
					updateplayerinfo();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	private void showProgressBar() {

	}

	private void closeProgressbar() {

	}

	/**
	 * Needs a connected client to get the current player. The icon loads only when the player has
	 * an icon URL, and the name is set whenever a player is returned.
	 */
	void updateplayerinfo() {
		_profile_icon.setBorderWidth(0);
		_profile_icon.setBorderColor(Color.WHITE);
		Player currentPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
		if (currentPlayer != null) {
			if (currentPlayer.getIconImageUrl() != null && _profile_icon != null) {

				VGameUtils.loadImages(currentPlayer.getIconImageUrl(),
						_profile_icon,
						getApplicationContext(),com.renlavel.android.gms.games.R.drawable.user_default_icon);
			}
		}

		if (currentPlayer != null) {
			n_id_user_Name.setText(currentPlayer.getDisplayName());
		}
	}

	/**
	 * Type of the static listener. sendCallback calls it only with true.
	 */
	public interface OnFeedUpdateListener {

		void onPostedSuccess(boolean t);

	}



}
