/*
 * Shows one comment with its replies, posts new replies that can mention players, and sends like
 * or unlike requests. onCreate reads the parent comment, feed id and game id from the intent,
 * connects the client and wires the views. onConnected then loads the profile image and the
 * replies. Picking a player from the "@" popup stores an "@name" to player-id pair. The text
 * watcher turns each stored key in the typed text into an id marker, keeping the result in
 * finalComment and the ids in taggedPlayerIds, and sendComment posts both.
 */
package com.renlavel.android.gms.games.comments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.comments.autocomplete.Autocomplete;
import com.renlavel.android.gms.games.comments.autocomplete.AutocompleteCallback;
import com.renlavel.android.gms.games.comments.autocomplete.CharPolicy;
import com.renlavel.android.gms.games.comments.autocomplete.PlayerPresenter;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.VClientBaseActvity;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VClientCommentRepliesActivity extends VClientBaseActvity implements View.OnClickListener {

	private RenlavelClient mRenlavelClient = null;
	private RecyclerView commentsRecyclerview;
	private CommentsReplyAdapter mAdapter = null;
	private TextView txtNoReplies;
	private VImageViewRounded n_vg_prof_icon;
	private ImageView n_vg_send_icon,imgBack;
	private EditText n_vg_comment;
	private RelativeLayout progressloading_layout;
	private Comment objComment = null;
	private String sFeedsId = "", sCurrentGameid = "";
	private boolean listening = false;
	/**
	 * Maps "@" plus a trimmed display name to a player id. Popup clicks fill it, and the text
	 * watcher reads it; it is emptied only in onCreate.
	 */
	private HashMap<String, String> playerList = new HashMap<>();
	/**
	 * Ids are only ever added, so this holds every player picked since onCreate, with no
	 * duplicates.
	 */
	private ArrayList<String> taggedPlayerIds = new ArrayList<>();
	/**
	 * Text with id markers that is actually posted. It is updated only while the field is
	 * non-empty.
	 */
	private String finalComment = "";
	private Autocomplete mentionsAutocomplete;
	/**
	 * Holds 1 for like and 0 for unlike. sendLikeRequest sets it and its async callback reads it
	 * back, so overlapping requests share this one value.
	 */
	int likes = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_layout_activity_comments_replies);
		if (getIntent() != null && getIntent().hasExtra("cmt")) {
			objComment = getIntent().getParcelableExtra("cmt");
		}
		playerList.clear();
		taggedPlayerIds.clear();
		finalComment = "";
		if (getIntent() != null && getIntent().hasExtra("cmt_feedid")) {
			sFeedsId = getIntent().getStringExtra("cmt_feedid");
		}
		if (getIntent() != null && getIntent().hasExtra("cmt_gameid")) {
			sCurrentGameid = getIntent().getStringExtra("cmt_gameid");
		}
		// finish() does not end onCreate, so the setup below still runs with whatever values were
		// read.
		if (objComment == null || sFeedsId == null || sFeedsId.equals("")) {
			finish();
		}
		// The activity is the connection callback, so loading replies waits for onConnected rather
		// than running here.
		mRenlavelClient = new RenlavelClient.Builder(this)
				.addConnectionCallbacks(this)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
		mRenlavelClient.connect();

		commentsRecyclerview = findViewById(R.id.commentsRecyclerview);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		commentsRecyclerview.setLayoutManager(mLayoutManager);
		// Starts empty; loadComments and sendComment supply the rows.
		mAdapter = new CommentsReplyAdapter(VClientCommentRepliesActivity.this, new ArrayList<Comment>(), mRenlavelClient);
		commentsRecyclerview.setAdapter(mAdapter);
		imgBack = findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);
		((TextView)findViewById(R.id.heading_replies)).setText(TextConstants.M__REPLIES);

		n_vg_prof_icon = findViewById(R.id.n_vg_prof_icon);
		txtNoReplies = findViewById(R.id.txtNoReplies);
		txtNoReplies.setText(TextConstants.M_MSG_NOCOMMENTS);
		n_vg_send_icon = findViewById(R.id.n_vg_send_icon);
		n_vg_send_icon.setOnClickListener(this);
		n_vg_comment = findViewById(R.id.n_vg_comment);
		n_vg_comment.setHint(TextConstants.M_REPLY_COMMENT);
		n_vg_comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text;
				// An empty field skips the rewrite, so clearing the text leaves finalComment at
				// its last value.
				if (s.length() != 0) {
					text = s.toString();
					// Replace each "@name" mention with the tagged player's id marker
					for (Map.Entry m : playerList.entrySet()) {
						// String.replace swaps every occurrence. For example, with {"@Ann" to
						// "p7"}, the text "hi @Ann" becomes "hi _x_p7_x_".
						text = text.replace((String) m.getKey(), "_x_" + m.getValue() + "_x_");
						// The id is added for every stored key, whether or not that key still
						// appears in the text.
						if (!taggedPlayerIds.contains(m.getValue()))
							taggedPlayerIds.add((String) m.getValue());
					}
					finalComment = text;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		progressloading_layout = findViewById(R.id.progressloading_layout);

		// Runs before the client connects, so getCurrentPlayer may fail or return null here;
		// onConnected calls this again.
		updateProfileImage();
		setupMentionsAutocomplete();
	}

	private void updateProfileImage() {
		try {
			if (n_vg_prof_icon != null) {
				// Add a border around the image
				n_vg_prof_icon.setBorderColor(Color.WHITE);
				n_vg_prof_icon.setBorderWidth(5);

				// Add a shadow around the image
				n_vg_prof_icon.setShadowRadius(5.0f);
				n_vg_prof_icon.setShadowColor(Color.BLACK);
				try {
					Player objPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
					if (objPlayer != null) {
						// Falls back to user_default_icon as the placeholder or error image for
						// the URL.
						VGameUtils.loadImages(objPlayer.getIconImageUrl(), n_vg_prof_icon, getApplicationContext(), R.drawable.user_default_icon);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupMentionsAutocomplete() {
		ColorDrawable backgroundDrawable =
				new ColorDrawable(Color.WHITE);

		char mentionsSymbol = '@';

		// CharPolicy with '@' decides when the popup opens, and PlayerPresenter supplies the
		// Player items it lists.
		mentionsAutocomplete = Autocomplete.on(n_vg_comment)
				.with(6.0f)
				.with(backgroundDrawable)
				.with(new CharPolicy(mentionsSymbol))
				.with(new PlayerPresenter(VClientCommentRepliesActivity.this, mRenlavelClient))
				.with(new AutocompleteCallback<Player>() {
					@Override
					public boolean onPopupItemClicked(Editable editable, Player item) {
						// A null range means no query was found; returning false leaves the text
						// untouched.
						int[] range = CharPolicy.getQueryRange(editable);
						if (range == null) return false;

						int start = range[0];
						int end = range[1];

						String getTaggedPlayer = item.getDisplayName().trim();
						// The query text is replaced by the bare display name, so the key stored
						// below adds "@" to match what the text watcher searches for.
						// Two players with the same trimmed display name share one key, so the
						// later pick overwrites the earlier id.
						playerList.put("@" + getTaggedPlayer, item.getPlayerId()); // known before the text changes: a reply sent right away keeps the mention
						editable.replace(start, end, getTaggedPlayer);

						// Bolds exactly the inserted name. For example, start 3 with "Ann" spans 3
						// to 6. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge plain.
						editable.setSpan(
								new StyleSpan(Typeface.BOLD),
								start,
								start + getTaggedPlayer.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


						// Returning true tells the autocomplete that the click was handled here.
						return true;
					}

					@Override
					public void onPopupVisibilityChanged(boolean b) {

					}
				})
				.build();
	}


	/**
	 * Call backs
	 * **/

	@Override
	public void onConnected(@Nullable Bundle hint) {
		super.onConnected(hint);
		// Posted to the UI thread because both calls touch views and the connect callback may
		// arrive on another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateProfileImage();
				loadComments();
			}
		});
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult result) // Called whenever the API client fails to connect.
	{
		super.onConnectionFailed(result);
	}

	@Override
	public void onConnectionSuspended(int cause) // Called when the client is temporarily in a disconnected state.
	{
		super.onConnectionSuspended(cause);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.n_vg_send_icon) {
			// Only the trimmed visible text decides whether to send; the request carries
			// finalComment and the tag list instead.
			String comment = n_vg_comment.getText().toString().trim();
			if (comment == null || comment.equals("")) {
				Toast.makeText(getApplicationContext(), TextConstants.M_ENTER_SOMETEXT, Toast.LENGTH_LONG).show();
			} else {
					sendComment(finalComment);
			}
		} else if (v.getId() == R.id.imgBack) {
			finish();
		}
	}



	private void loadComments() {
		try {
			progressloading_layout.setVisibility(View.VISIBLE);
			Games.Comments.loadComments(mRenlavelClient, sFeedsId, objComment.getCommentId(), 10, 0, 1, sCurrentGameid).setResultCallback(new ResultCallback<Comments.CommentsResult>() {
				@Override
				public void onResult(@NonNull Comments.CommentsResult commentsResult) {
					progressloading_layout.setVisibility(View.GONE);
					// Status code 0 is treated as success. Any other status, or a null status,
					// hides the list and shows the no-comments text.
					if (commentsResult != null && commentsResult.getStatus() != null && commentsResult.getStatus().getStatusCode() == 0) {
						// Row 0 is a rebuilt copy of the parent comment with type 1, and replies
						// follow with type 2. Even with zero replies, the parent still shows.
						ArrayList<Comment> hh = new ArrayList<>();
						hh.add(new CommentEntity(objComment.getCommentId(),
								sFeedsId,
								objComment.getCommentByPlayer(),
								objComment.getCommentDate(),
								objComment.getCommentTime(),
								objComment.getCommentDesc(),
								"", ""
								, objComment.getCommentLikesCount(),
								objComment.getCommentDisLikesCount(),
								objComment.getCommentRepliesCount(),
								objComment.getTaggedPlayers(),objComment.getLikedPlayers(),1));
						txtNoReplies.setVisibility(View.GONE);
						commentsRecyclerview.setVisibility(View.VISIBLE);
						// Both branches pass the same list; the check only decides whether replies
						// are appended first.
						if (commentsResult.getComments() != null && commentsResult.getComments().getCount() > 0) {
							for (Comment comment : commentsResult.getComments()) {
								if (comment != null) {
									comment.setCommentType(2);
									hh.add(comment);
								}
							}
							mAdapter.updateComments(hh);
						} else {
							mAdapter.updateComments(hh);
						}
					} else {
						txtNoReplies.setVisibility(View.VISIBLE);
						commentsRecyclerview.setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendComment(String finalComment) {
		try {
			progressloading_layout.setVisibility(View.VISIBLE);
			Games.Comments.addComment(mRenlavelClient, sFeedsId, objComment.getCommentId(), finalComment, taggedPlayerIds, sCurrentGameid).setResultCallback(new ResultCallback<Comments.CommentsResult>() {
				@Override
				public void onResult(@NonNull Comments.CommentsResult commentsResult) {
					// Only the progress view is posted to the UI thread; the rest of this callback
					// updates views directly.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressloading_layout.setVisibility(View.GONE);
						}
					});
					if (commentsResult != null && commentsResult.getStatus() != null && commentsResult.getStatus().getStatusCode() == 0) {
						// A success with no returned comments changes nothing on screen and leaves
						// the typed text in place.
						if (commentsResult.getComments() != null && commentsResult.getComments().getCount() > 0) {
							ArrayList<Comment> hh = new ArrayList<>();
							for (Comment comment : commentsResult.getComments()) {
								if (comment != null) {
									comment.setCommentType(2);
									hh.add(comment);
								}
							}
							if (hh.size() > 0) {
								txtNoReplies.setVisibility(View.GONE);
								commentsRecyclerview.setVisibility(View.VISIBLE);
								mAdapter.updateComments(hh);
								// Clearing the field fires onTextChanged with empty text, which
								// leaves finalComment, playerList and taggedPlayerIds as they
								// were.
								n_vg_comment.setText("");
								if (commentsRecyclerview != null && mAdapter != null) {
									// getItemCount() is one past the last index, so the scroll
									// targets the end of the list.
									commentsRecyclerview.smoothScrollToPosition(mAdapter.getItemCount());
								}
							}else{
								n_vg_comment.setText("");
								Toast.makeText(getApplicationContext(), ""+TextConstants.M_Inbox_Screen_NO_DATA_SOMETHING_WRONG, Toast.LENGTH_LONG).show();
							}
						}
					} else {
						n_vg_comment.setText("");
						Toast.makeText(getApplicationContext(), ""+TextConstants.M_Inbox_Screen_NO_DATA_SOMETHING_WRONG, Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called with the row's count and icon views. On a successful result it moves the Comment's
	 * like count by one in the direction of liked, then shows the new number. Both views get the
	 * alert color whether the action was a like or an unlike. The current player is added to or
	 * removed from listofplayer when that list is given.
	 */
	public void sendLikeRequest(final Comment comment, boolean liked, final TextView commentCount, final ImageView like, final ArrayList<Player> listofplayer) {
		try {

			 if (liked) {
				 likes = 1;
			 } else {
				 likes = 0;
			 }
			// Nothing on screen changes until the server reports status 0; a failed result leaves
			// the count and colors as they were.
			Games.Comments.updateComment(mRenlavelClient, sFeedsId, comment.getCommentId(), likes, sCurrentGameid).setResultCallback(new ResultCallback<Result>() {
				@Override
				public void onResult(@NonNull Result result) {
					if (result != null && result.getStatus() != null && result.getStatus().getStatusCode() == 0) {

						if (likes == 1) {
							comment.increaseCommentLikesCount();
						} else {
							comment.decreaseCommentLikesCount();
						}
						commentCount.setText("" + comment.getCommentLikesCount());
						commentCount.setTextColor(getResources().getColor(R.color.alert));
						like.setColorFilter(getResources().getColor(R.color.alert));
						try{
							if(listofplayer!=null){
								if (likes == 1) {
									// getCurrentPlayer is called again here, so the entry depends
									// on the client still returning a player; any exception is
									// caught after the count is already updated.
									listofplayer.add(Games.Players.getCurrentPlayer(mRenlavelClient));
								} else{
									listofplayer.remove(Games.Players.getCurrentPlayer(mRenlavelClient));
								}
							}

						}catch (Exception e){
								e.printStackTrace();
						}

					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
