/*
 * Turns a fixed snapshot of Challenge objects into rows for a list screen, choosing one of four
 * row styles from each challenge's state and type. getItemViewType checks state first (finished or
 * declined) and then direction (issued or received), and getView switches on the resulting code to
 * fill a newly inflated row with HTML-styled text and a participant icon. For open challenges it
 * also attaches accept and ignore handlers. These handlers pass the Challenge stored in the
 * clicked view's tag back to the owning activity with an action string, and the activity decides
 * what that action does.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.challenges.Challenge;
import com.renlavel.android.gms.games.ui.activities.VClientChallengesActivity;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

public class ChallengesAdapter extends BaseAdapter {
	
	/**
	 * Holds its own copy of the caller's list, so later changes to that list never reach the
	 * adapter, and nothing here changes it after construction.
	 */
	private ArrayList<Challenge> mListItems = new ArrayList<Challenge>();
	
	/**
	 * The activity supplies the layout inflater and the application context for image loading, and
	 * it receives every accept and ignore click.
	 */
	private VClientChallengesActivity activity;
	
	public ChallengesAdapter(VClientChallengesActivity activity, ArrayList<Challenge> challengeList) {
		this.activity = activity;
		mListItems.clear();
		// addAll throws NullPointerException when challengeList is null, so callers must pass an
		// empty list rather than null.
		mListItems.addAll(challengeList);
	}
	@Override
	public int getCount() {
		return mListItems.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mListItems.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are unique within one list but not stable when
		// the adapter is rebuilt with reordered data.
		return position;
	}
	
	// view types: 1 = challenge I issued, 2 = challenge I received, 3 = finished, 4 = declined
	@Override
	public int getItemViewType(int position) {
		Challenge challenge = null;
		// Guards the empty list so that get is never called on it; an empty adapter yields -1.
		if (mListItems.size() > 0) {
			challenge = mListItems.get(position);
			if ((challenge != null) && challenge.getChallengeState() == 1) {
				return 3;
			} else if ((challenge != null) && challenge.getChallengeState() == 2) {
				return 4;
			} else if ((challenge != null) && challenge.getChallengeType() == 0) {
				return 1;
			} else if ((challenge != null) && challenge.getChallengeType() == 1) {
				return 2;
			}
		}
		
		// Reached for a null item or a state and type outside the checked values; getView has no
		// branch for -1 and returns whatever convertView it was given.
		return -1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		int viewType = getItemViewType(position);
		Challenge challenge = mListItems.get(position);
		// A new holder is made on every call and never set as the row's tag, so its references
		// only serve the current call.
		ViewHolder mViewHolder = new ViewHolder();
		
		if (viewType == 1) {
			// Every branch inflates a fresh row from the same layout and ignores the recycled
			// convertView; the branches differ only in what they fill and hide. With a null root,
			// the row's own layout params are not applied from the parent.
			convertView = inflater.inflate(R.layout.n_vg_view_challenges_item, null);
			
			mViewHolder.imgParticipanticon = (ImageView) convertView.findViewById(R.id.n_vg_participant_icon);
			mViewHolder.n_vg_challenged_played_name = ((TextView) convertView.findViewById(R.id.n_vg_challenged_played_name));
			mViewHolder.n_vg_challenge_txt = ((TextView) convertView.findViewById(R.id.n_vg_challenge_txt));
			mViewHolder.txtAccept = ((TextView) convertView.findViewById(R.id.n_vg_challenge_accept_btn));
			mViewHolder.txtIgnore = ((TextView) convertView.findViewById(R.id.n_vg_challenge_ignore_btn));
			
			mViewHolder.txtIgnore.setVisibility(View.GONE);
			mViewHolder.txtAccept.setVisibility(View.GONE);
			
			if (challenge != null) {
				
				String name = "<i><b>" + TextConstants.M_CHALLENGES_Screen_YOU + "</i></b>";
				mViewHolder.n_vg_challenged_played_name.setText(Html.fromHtml(name));
				
				// Reads as CHALLENGED, the acceptor's name, TO_BEAT, the challenger's score, IN
				// and the game name, with the name, score and game in bold italics after
				// Html.fromHtml.
				String text = TextConstants.M_CHALLENGES_Screen_CHALLENGED + " <i><b>" + challenge.getAcceptorName() + "</b></i>" + " "
				+ TextConstants.M_CHALLENGES_Screen_TO_BEAT + " <i><b> " + challenge.getChallengerScore() + " </i></b> " + TextConstants.M_ALL_FEEDS_Screen_IN + " <i><b> "
				+ challenge.getGameName() + "</b></i>";
				
				mViewHolder.n_vg_challenge_txt.setText(Html.fromHtml(text));
				
				// The Challenge rides on each button's tag, so a listener finds its item from the
				// clicked view instead of capturing the position.
				mViewHolder.txtAccept.setTag(challenge);
				mViewHolder.txtIgnore.setTag(challenge);
				
				mViewHolder.txtAccept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Challenge challenge = (Challenge) v.getTag();
						// The strings "accept" and "ignore" are the only actions this adapter
						// sends to the activity, which must recognise them.
						activity.hanldeClickEvent("accept", challenge);
					}
				});
				
				mViewHolder.txtIgnore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Challenge challenge = (Challenge) v.getTag();
						activity.hanldeClickEvent("ignore", challenge);
					}
				});
				
				// A failing load, including a NullPointerException from a null challenger, is only
				// logged, so the row still renders without its icon.
				try {
					VGameUtils.loadImages(challenge.getChallenger().getIconImageUrl(), mViewHolder.imgParticipanticon, activity.getApplicationContext());
				} catch (Exception pException) {
					pException.printStackTrace();
				}
				
			}
		} else if (viewType == 2) {
			convertView = inflater.inflate(R.layout.n_vg_view_challenges_item, null);
			
			mViewHolder.imgParticipanticon = (ImageView) convertView.findViewById(R.id.n_vg_participant_icon);
			mViewHolder.n_vg_challenged_played_name = ((TextView) convertView.findViewById(R.id.n_vg_challenged_played_name));
			mViewHolder.n_vg_challenge_txt = ((TextView) convertView.findViewById(R.id.n_vg_challenge_txt));
			mViewHolder.txtAccept = ((TextView) convertView.findViewById(R.id.n_vg_challenge_accept_btn));
			mViewHolder.txtIgnore = ((TextView) convertView.findViewById(R.id.n_vg_challenge_ignore_btn));
			
			// Received challenges keep the buttons at the visibility set in the layout, because
			// this branch never hides them.
			if (challenge != null) {
				
				// The header names the challenger, since the other player issued this challenge.
				String name = "<i><b>" + challenge.getChallengerName() + "</i></b>";
				mViewHolder.n_vg_challenged_played_name.setText(Html.fromHtml(name));
				
				String text = TextConstants.M_CHALLENGES_Screen_CHALLENGED + " <i><b>" + TextConstants.M_CHALLENGES_Screen_YOU + " </b></i> " + TextConstants.M_CHALLENGES_Screen_TO_BEAT
				+ " <i><b> " + challenge.getChallengerScore() + " </i></b> " + TextConstants.M_ALL_FEEDS_Screen_IN + " <i><b> " + challenge.getGameName() + "</b></i>";
				
				mViewHolder.n_vg_challenge_txt.setText(Html.fromHtml(text));
				
				mViewHolder.txtAccept.setTag(challenge);
				mViewHolder.txtIgnore.setTag(challenge);
				
				mViewHolder.txtAccept.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Challenge challenge = (Challenge) v.getTag();
						// Unlike the issued-row listeners, these skip the callback when the tag
						// holds no Challenge.
						if (challenge != null) {
							activity.hanldeClickEvent("accept", challenge);
						}
					}
				});
				
				mViewHolder.txtIgnore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Challenge challenge = (Challenge) v.getTag();
						if (challenge != null) {
							activity.hanldeClickEvent("ignore", challenge);
						}
					}
				});
				
				try {
					VGameUtils.loadImages(challenge.getChallenger().getIconImageUrl(), mViewHolder.imgParticipanticon, activity.getApplicationContext());
				} catch (Exception pException) {
					pException.printStackTrace();
				}
				
			}
			
		} else if ((viewType == 3)) {
			convertView = inflater.inflate(R.layout.n_vg_view_challenges_item, null);
			
			mViewHolder.imgParticipanticon = (ImageView) convertView.findViewById(R.id.n_vg_participant_icon);
			mViewHolder.n_vg_challenged_played_name = ((TextView) convertView.findViewById(R.id.n_vg_challenged_played_name));
			mViewHolder.n_vg_challenge_txt = ((TextView) convertView.findViewById(R.id.n_vg_challenge_txt));
			mViewHolder.txtAccept = ((TextView) convertView.findViewById(R.id.n_vg_challenge_accept_btn));
			mViewHolder.txtIgnore = ((TextView) convertView.findViewById(R.id.n_vg_challenge_ignore_btn));
			// This stays empty if no winner and type pair below matches, and the empty value is
			// still passed to loadImages.
			String loaderImageUrl = "";
			if (challenge != null) {
				// winner: 1 = challenger, 2 = acceptor; type: 0 = I challenged, 1 = challenged me
				int winnerPlayer = challenge.getWinner();
				// For example, winner 1 and type 0 gives You BEATS the acceptor IN the game, shows
				// the challenger's score and loads the challenger's image. Any other winner value
				// leaves both text views at their layout defaults.
				if (winnerPlayer == 1 && (challenge.getChallengeType() == 0)) {
					
					String name = "<i><b> " + TextConstants.M_CHALLENGES_Screen_YOU + "</b></i> " + TextConstants.M_ALL_FEEDS_Screen_BEATS + " <i><b>" + challenge.getAcceptorName() + "</b></i> "
					+ TextConstants.M_ALL_FEEDS_Screen_IN + " <i><b> " + challenge.getGameName() + "</b></i>";
					mViewHolder.n_vg_challenged_played_name.setText(Html.fromHtml(name));
					// Appending an empty string turns the score into text; passing a bare int to
					// setText would be read as a string resource id.
					mViewHolder.n_vg_challenge_txt.setText(challenge.getChallengerScore() + "");
					loaderImageUrl = challenge.getChallengerImage();
					
				} else if (winnerPlayer == 1 && (challenge.getChallengeType() == 1)) {
					
					String name = "<i><b>" + challenge.getChallengerName() + "</b></i> " + TextConstants.M_ALL_FEEDS_Screen_BEATS + " <i><b> " + TextConstants.M_CHALLENGES_Screen_YOU
					+ "</b></i> " + TextConstants.M_ALL_FEEDS_Screen_IN + "<i><b> " + challenge.getGameName() + "</b></i>";
					mViewHolder.n_vg_challenged_played_name.setText(Html.fromHtml(name));
					mViewHolder.n_vg_challenge_txt.setText(challenge.getChallengerScore() + "");
					loaderImageUrl = challenge.getChallengerImage();
					
				} else if (winnerPlayer == 2 && (challenge.getChallengeType() == 1)) {
					
					String name = "<i><b>" + TextConstants.M_CHALLENGES_Screen_YOU + "</b></i> " + TextConstants.M_ALL_FEEDS_Screen_BEATS + " <i><b> " + challenge.getChallengerName() + "</b></i> "
					+ TextConstants.M_ALL_FEEDS_Screen_IN + "<i><b> " + challenge.getGameName() + "</b></i>";
					mViewHolder.n_vg_challenged_played_name.setText(Html.fromHtml(name));
					// The score and image shown always belong to the winner, which here is the
					// acceptor.
					mViewHolder.n_vg_challenge_txt.setText(challenge.getAccepterScore() + "");
					loaderImageUrl = challenge.getAcceptorImage();
					
				} else if (winnerPlayer == 2 && (challenge.getChallengeType() == 0)) {
					
					String name = "<i><b>" + challenge.getAcceptorName() + "</b></i> beats <i><b>You</b></i> " + TextConstants.M_ALL_FEEDS_Screen_IN + " <i><b> " + challenge.getGameName()
					+ "</b></i>";
					mViewHolder.n_vg_challenged_played_name.setText(Html.fromHtml(name));
					mViewHolder.n_vg_challenge_txt.setText(challenge.getAccepterScore() + "");
					loaderImageUrl = challenge.getAcceptorImage();
					
				}
				
				// Finished challenges offer no actions, so both buttons are hidden after the text
				// is set.
				mViewHolder.txtAccept.setVisibility(View.GONE);
				mViewHolder.txtIgnore.setVisibility(View.GONE);
				
				try {
					VGameUtils.loadImages(loaderImageUrl, mViewHolder.imgParticipanticon, activity.getApplicationContext());
				} catch (Exception pException) {
					pException.printStackTrace();
				}
			}
		} else if ((viewType == 4)) {
			convertView = inflater.inflate(R.layout.n_vg_view_challenges_item, null);
			
			mViewHolder.imgParticipanticon = (ImageView) convertView.findViewById(R.id.n_vg_participant_icon);
			mViewHolder.n_vg_challenged_played_name = ((TextView) convertView.findViewById(R.id.n_vg_challenged_played_name));
			mViewHolder.n_vg_challenge_txt = ((TextView) convertView.findViewById(R.id.n_vg_challenge_txt));
			mViewHolder.txtAccept = ((TextView) convertView.findViewById(R.id.n_vg_challenge_accept_btn));
			mViewHolder.txtIgnore = ((TextView) convertView.findViewById(R.id.n_vg_challenge_ignore_btn));
			
			// Declined rows hide the second text line as well, leaving only the header and the
			// icon.
			mViewHolder.n_vg_challenge_txt.setVisibility(View.GONE);
			mViewHolder.txtAccept.setVisibility(View.GONE);
			mViewHolder.txtIgnore.setVisibility(View.GONE);
			String loaderImageUrl = "";
			if (challenge != null) {
				// Type 0 reads as the acceptor declining YOUR challenge, and type 1 as YOU
				// declining the challenger's challenge. Other types set no header text.
				if (challenge.getChallengeType() == 0) {
					
					String name = "<i><b>" + challenge.getAcceptorName() + "</b></i> " + TextConstants.M_CHALLENGES_Screen_DECLINED + "<i><b>" + TextConstants.M_CHALLENGES_Screen_YOUR + "</b></i> "
					+ TextConstants.M_CHALLENGES_Screen_CHALLENGE;
					mViewHolder.n_vg_challenged_played_name.setText(Html.fromHtml(name));
					loaderImageUrl = challenge.getAcceptorImage();
					
				} else if (challenge.getChallengeType() == 1) {
					
					String name = "<i><b> " + TextConstants.M_CHALLENGES_Screen_YOU + "</b></i> " + TextConstants.M_CHALLENGES_Screen_DECLINED + "<i><b>" + challenge.getChallengerName()
					+ "</b></i> " + TextConstants.M_CHALLENGES_Screen_CHALLENGE;
					mViewHolder.n_vg_challenged_played_name.setText(Html.fromHtml(name));
					loaderImageUrl = challenge.getAcceptorImage();
				}
				
				try {
					VGameUtils.loadImages(loaderImageUrl, mViewHolder.imgParticipanticon, activity.getApplicationContext());
				} catch (Exception pException) {
					pException.printStackTrace();
				}
			}
		}
		return convertView;
	}
	
	
	/**
	 * Groups a row's views so each branch can look them up once and then fill or hide them by
	 * field.
	 */
	public static class ViewHolder {
		public ImageView imgParticipanticon;
		public TextView n_vg_challenged_played_name;
		public TextView n_vg_challenge_txt;
		public LinearLayout mainlayot;
		public TextView txtTimeStamp;
		public TextView canrematch_btn;
		public TextView txtAccept, txtIgnore;
		
	}
	
}
