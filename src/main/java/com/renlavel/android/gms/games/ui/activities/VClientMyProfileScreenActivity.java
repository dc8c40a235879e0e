/*
 * Hosts the signed-in user's feeds and profile pages in a pager, with a custom bottom navigation
 * bar. onCreate reads the launch flags, sizes the centered content area from the display metrics
 * and starts a client connection. The pager is built only when onConnected fires: inflateTabs
 * gives both fragments the client, and setUpPager keeps the bar, the floating create-post button
 * and video playback in step with page changes. One shared video player, reached through
 * VJzvd.CURRENT_JZVD, is paused on page change and on pause, and taken out of fullscreen on back.
 * The sign-out and profile-deletion callbacks close the screen.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.custom.ScrollListener;
import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.adapters.VClientFeedsAdapterNew;
import com.renlavel.android.gms.games.ui.adapters.ParticipantsPagerAdapter;
import com.renlavel.android.gms.games.ui.jzvideoplayer.VJzvd;
import com.renlavel.bottombar.MeowBottomNavigation;
import com.renlavel.localization.TextConstants;
import com.tabs.CustomTabEntity;
import com.tabs.TabEntity;

import java.util.ArrayList;

public class VClientMyProfileScreenActivity extends VClientBaseActvity  {
    private RenlavelClient mRenlavelClient = null;
    /**
     * Model ids handled in onShowItem; inflateTabs adds only the models with ids 0 and 1.
     */
    private static final int VG_ID_HOME = 0;
    private static final int VG_ID_PROFILE = 1;
    private static final int VG_ID_CHAT = 9;
    private static final int VG_ID_SEARCH = 12;
    private static final int VG_ID_FEED_POST = 4;
    /**
     * Filled by getDeviceWidth from onCreate and onConfigurationChanged; being static, every
     * instance reads the latest values.
     */
    public static int screenHeight, screenWidth;
    /**
     * Static flags overwritten by every onCreate from the launch extras, falling back to false
     * when an extra is absent.
     */
    public static boolean displayleader = true,displaytour=true;
    private ParticipantsPagerAdapter viewPagerAdapter = null;
    /**
     * Public and static, so any code holding the class can hide or show the create-post button;
     * each onCreate replaces it.
     */
    public static ScrollListener scrollListener = null;
    public static int PROFILE_UPDATE_REQCODE = 4000;
    private ViewPager mViewpager = null;
    private RelativeLayout n_vg_sub_layout = null;
    private MeowBottomNavigation bottomNavigation;
    /**
     * Model id of the bottom-bar item to highlight; pages 0 and 1 map directly to model ids 0 and
     * 1.
     */
    private int currSelectedPos = 1;
    ImageView n_vg_create_feed_img;
    boolean showbackbutton=false;
    String title="";
    ArrayList<Fragment> mFragments=null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDeviceWidth();
        Bundle intentArgs = getIntent().getExtras();
        if (intentArgs != null && intentArgs.containsKey("displayleader"))
            displayleader = intentArgs.getBoolean("displayleader");
        else
            displayleader = false;

        if (intentArgs != null && intentArgs.containsKey("displaytour"))
            displaytour = intentArgs.getBoolean("displaytour");
        else
            displaytour = false;

        if (intentArgs != null && intentArgs.containsKey("showbackbutton"))
            showbackbutton = intentArgs.getBoolean("showbackbutton");
        else
            showbackbutton = false;
        // Without this extra the title stays empty, which selects the default feeds heading below.
        if (intentArgs != null && intentArgs.containsKey("maintitile"))
            title = intentArgs.getString("maintitile","");

        setContentView(R.layout.n_vg_act_frag_profilescreen_new);

        // In landscape the content area is as wide as the screen height
        int layoutWidth;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VJzvd.activityOrientation = 1;
            layoutWidth = screenHeight;
        } else {
            VJzvd.activityOrientation = 0;
            layoutWidth = screenWidth;
        }


        TextView n_vg_id_text_heading = findViewById(R.id.n_vg_id_text_heading);
        if(!TextUtils.isEmpty(title)){
            n_vg_id_text_heading.setText(title);
        }else {
            n_vg_id_text_heading.setText(TextConstants.M_FEEDS);
        }

        bottomNavigation = findViewById(R.id.n_vg_bottomNavigation);
        n_vg_sub_layout = findViewById(R.id.n_vg_sub_layout);
        ImageView search_view = findViewById(R.id.n_vg_search_icon);
        search_view.setClickable(true);
        search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VClientMyProfileScreenActivity.this,
                        VClientSearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        ImageView n_vg_app_icon = findViewById(R.id.n_vg_app_icon);
        ImageView n_vg_app_back = findViewById(R.id.n_vg_app_back);
        // With a back button, it replaces the app icon and behaves like the system back press,
        // including the fullscreen-video handling in onBackPressed.
        if (showbackbutton) {

            n_vg_app_icon.setVisibility(View.GONE);
            n_vg_app_back.setVisibility(View.VISIBLE);

            n_vg_app_back.setClickable(true);
            n_vg_app_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   onBackPressed();
                }
            });
        }else{
            n_vg_app_icon.setVisibility(View.VISIBLE);
            n_vg_app_back.setVisibility(View.GONE);
            VGameUtils.showgameIcon(VClientMyProfileScreenActivity.this,n_vg_app_icon);
        }



        // Fixed width, centered in the parent. For example, a 1080x1920 display gives 1080 pixels
        // in portrait, and in landscape it reports 1920x1080, so screenHeight keeps the width at
        // 1080.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        n_vg_sub_layout.setLayoutParams(layoutParams);

        n_vg_create_feed_img = findViewById(R.id.n_vg_create_feed_img);
        n_vg_create_feed_img.setClickable(true);
        n_vg_create_feed_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VClientMyProfileScreenActivity.this,
                        VClientFeedPostAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        mViewpager = (ViewPager) findViewById(R.id.pagerprof);
        // The pager is not filled here; onConnected builds it once this client connects.
        mRenlavelClient = new RenlavelClient.Builder(this)
                .addConnectionCallbacks(this).addApi(Games.API)
                .addScope(Games.SCOPE_GAMES).build();
        mRenlavelClient.connect();

        // Checked once; later code only slides the button with a translation and never changes its
        // visibility.
        if (mRenlavelClient != null && mRenlavelClient.getFeedpostingvisibility()
        ) {
            n_vg_create_feed_img.setVisibility(View.VISIBLE);
        } else {
            n_vg_create_feed_img.setVisibility(View.GONE);
        }

        scrollListener = new ScrollListener() {
            @Override
            public void onHide() {
                // Pushes the button right by its own height so it slides toward the edge; onShow
                // brings the translation back to 0.
                n_vg_create_feed_img.animate().translationX(n_vg_create_feed_img.getHeight()).setInterpolator(new AccelerateInterpolator(2));
            }

            @Override
            public void onShow() {
                n_vg_create_feed_img.animate().translationX(0).setInterpolator(new DecelerateInterpolator(1));
            }
        };
    }

    /**
     * Reads both dimensions as the current orientation reports them, so width and height swap
     * after a rotation.
     */
    private void getDeviceWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
    }

    /**
     * Builds the bottom bar and the pager. Any exception is printed and can leave them partly
     * built.
     */
    private void inflateTabs() {
        try {
            bottomNavigation.add(new MeowBottomNavigation.Model(0, R.drawable.n_vg_ic_feed_normal));
            bottomNavigation.add(new MeowBottomNavigation.Model(1, R.drawable.n_vg_ic_profile_normal));
            bottomNavigation.setOnClickMenuListener(new MeowBottomNavigation.ClickListener() {
                @Override
                public void onClickItem(MeowBottomNavigation.Model item) {
                }
            });

            bottomNavigation.setOnReselectListener(new MeowBottomNavigation.ReselectListener() {
                @Override
                public void onReselectItem(MeowBottomNavigation.Model item) {
                }
            });

            bottomNavigation.setOnShowListener(new MeowBottomNavigation.ShowListener() {
                @Override
                public void onShowItem(MeowBottomNavigation.Model item) {
                    int itemId = item.getId();

                    // Turns a model id into a pager page and the id to highlight. FEED_POST opens
                    // the post screen instead of a page, and CHAT does nothing.
                    switch (itemId) {
                        case VG_ID_HOME:

                            mViewpager.setCurrentItem(0, false);
                            currSelectedPos = 0;
                            break;
                        case VG_ID_PROFILE:
                            currSelectedPos = 1;
                            mViewpager.setCurrentItem(2, false);
                            break;
                        case VG_ID_FEED_POST:
                            Intent intent = new Intent(VClientMyProfileScreenActivity.this,
                                    VClientFeedPostAct.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                        case VG_ID_SEARCH:
                            currSelectedPos = VG_ID_SEARCH;
                            mViewpager.setCurrentItem(1, false);
                            break;
                        case VG_ID_CHAT:
                            break;
                        default:
                            break;
                    }
                }
            });

            // Keeps up to three pages on each side alive, so both fragments stay created while the
            // user swipes.
            mViewpager.setOffscreenPageLimit(3);
            ArrayList<String> stringArrayList = new ArrayList<String>();
            stringArrayList.add("Feeds");
            stringArrayList.add("Profile");
            mFragments = new ArrayList<Fragment>();
            ArrayList<CustomTabEntity> ar = new ArrayList<CustomTabEntity>();
            // The order of this list fixes the page indices: feeds is page 0 and profile is page
            // 1.
            mFragments.add(VClientFragFeeds.newInstance(0, mRenlavelClient));
            ar.add(new TabEntity("", R.drawable.n_vg_ic_home_fill, R.drawable.n_vg_ic_home_normal));
            mFragments.add(VClientFragProfile.newInstance(1, mRenlavelClient));
            ar.add(new TabEntity("", R.drawable.n_vg_ic_profile_fill, R.drawable.n_vg_ic_profile_normal));

            viewPagerAdapter = new ParticipantsPagerAdapter(getSupportFragmentManager(), mFragments, stringArrayList);
            mViewpager.setAdapter(viewPagerAdapter);
            setUpPager(ar);

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Acts only on the shared current player, and only when it is playing and has a media
     * interface; onStatePause then brings the player's own state in line. Errors are printed, so
     * callers such as onPause carry on.
     */
    public void pauseVideo() {
        try {
            if (VJzvd.CURRENT_JZVD != null ) {
                if(VJzvd.CURRENT_JZVD.state == VJzvd.STATE_PLAYING) {
                    if (VJzvd.CURRENT_JZVD.mediaInterface != null) {
                        VJzvd.CURRENT_JZVD.mediaInterface.pause();
                        VJzvd.CURRENT_JZVD.onStatePause();
                    }
                }

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // The video is paused before super so playback stops while the activity is hidden.
        pauseVideo();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mRenlavelClient != null) {
            // Stops connection callbacks from reaching this activity after it is destroyed.
            mRenlavelClient.unregisterConnectionCallbacks(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Together the two branches leave fullscreen whenever the current player is fullscreen,
        // playing or not, and consume the back press.
        if (VJzvd.CURRENT_JZVD != null &&
                VJzvd.CURRENT_JZVD.state == VJzvd.STATE_PLAYING &&
                VJzvd.CURRENT_JZVD.screen == VJzvd.SCREEN_FULLSCREEN) {
            VJzvd.CURRENT_JZVD.clickFullscreen();
            return;
        }else {
            if (VJzvd.CURRENT_JZVD != null && VJzvd.CURRENT_JZVD.screen == VJzvd.SCREEN_FULLSCREEN) {
                VJzvd.CURRENT_JZVD.clickFullscreen();
                return;
            }
        }
        // The screen is left only after the shared player is reset.
        if(VJzvd.CURRENT_JZVD!=null){
            VJzvd.CURRENT_JZVD.reset();
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Refreshes the feeds adapter's metrics as well as this class's, then repeats onCreate's
        // width logic for the new orientation.
        VClientFeedsAdapterNew.getDeviceMetrics(this);
        getDeviceWidth();
        int layoutWidth;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VJzvd.activityOrientation = 1;
            layoutWidth = screenHeight;
        } else {
            VJzvd.activityOrientation = 0;
            layoutWidth = screenWidth;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        n_vg_sub_layout.setLayoutParams(layoutParams);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The pager and bar are views, so they are built on the UI thread; runOnUiThread runs the
        // task at once when already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inflateTabs();
            }
        });
        super.onConnected(bundle);
    }


    private void setUpPager(ArrayList<CustomTabEntity> ar) {
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change shows the create-post button again and pauses a playing video
                // before the selection is updated.
                if (scrollListener != null)
                    scrollListener.onShow();
                pauseVideo();
                if (position == 0) {
                    currSelectedPos = 0;
                } else if (position == 1) {
                    currSelectedPos = 1;
                } else if (position == 2) {
                    currSelectedPos = 2;
                } else if (position == 3) {
                    currSelectedPos = 3;
                }
                // The page position serves directly as the model id. This check keeps id 4, the
                // feed-post action, from being shown as selected.
                if (currSelectedPos != 4) {
                    bottomNavigation.chnageSelectedIcon(bottomNavigation.getModelById(currSelectedPos));
                    bottomNavigation.selectedId = currSelectedPos;
                }
                // Only the profile fragment is told it became visible; the feeds fragment gets no
                // call.
                if (viewPagerAdapter != null &&
                        viewPagerAdapter.getItem(position) != null &&
                        viewPagerAdapter.getItem(position) instanceof VClientFragProfile) {
                    VClientFragProfile vClientFragProfile = (VClientFragProfile) viewPagerAdapter.getItem(position);
                    vClientFragProfile.isFragmentVisible(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the feeds page.
        mViewpager.setCurrentItem(0);
    }

    /**
     * SignOut from Profile frame.
     */
    public void signout() {
        // Only shows the please-wait overlay; onSignedOut hides it again on failure or closes the
        // screen on success.
        try {
            LinearLayout prg = (LinearLayout) findViewById(R.id.n_vg_signout_prog);
            TextView prog = (TextView) findViewById(R.id.pbText);
            prog.setText(TextConstants.M_Login_Screen_PLEASE_WAIT);
            prg.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On signout callback.
     */
    @Override
    public void onSignedOut(boolean result) {
        // On failure the overlay is hidden and its text reset, so the screen stays usable for
        // another try.
        if (result) {
            Toast.makeText(this, TextConstants.M_SURE_LOGOUT_succ,
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(this, TextConstants.M_MSG_TRY_AGAIN_LATER,
                    Toast.LENGTH_LONG).show();
            LinearLayout prg = (LinearLayout) findViewById(R.id.n_vg_signout_prog);
            TextView prog = (TextView) prg.findViewById(R.id.pbText);
            prog.setText(TextConstants.M_Login_Screen_PLEASE_WAIT);
            prg.setVisibility(View.GONE);
        }
    }

    /** The account is gone (delete account on the profile page): the screen closes, as after a sign-out. */
    @Override
    public void onProfiledeleted() {
        finish();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    public void openProfileActivity(Player playerdata) {
        try {
            Player mPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
            // Three outcomes. The current player's own id switches to the profile page 1. The id
            // "#addfrnds", in any case, opens app sharing. Anything else, including a null player,
            // opens the other-user profile screen with the player as an extra. Exceptions are
            // printed.
            if (mPlayer != null && playerdata != null && mPlayer.getPlayerId().equals(playerdata.getPlayerId())) {

                mViewpager.setCurrentItem(1);

            } else if (playerdata != null && playerdata.getPlayerId().equalsIgnoreCase("#addfrnds")) {
                VGameUtils.shareApp(mRenlavelClient,this);
            } else {
                Intent intent = new Intent(VClientMyProfileScreenActivity.this, VClientUserProfileScreenActivity.class);
                intent.putExtra("playerdata", playerdata);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
