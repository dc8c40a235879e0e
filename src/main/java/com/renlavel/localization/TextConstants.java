/*
 * Keeps the app's user-facing text in public static String fields that start with built-in
 * wording, and swaps in translated wording when loadFromLocal runs. loadFromLocal builds a path by
 * joining MLanguagesFileManager.UnZipFolder and MLanguage.selectedLanguageShortCodeFile with
 * File.separator. It collects that file's lines into a StringBuilder, parses the text as one
 * JSONObject and assigns each field through optString with a fallback. Other classes read the
 * fields directly, so a read before a load sees the built-in text and a read after it sees the
 * loaded text. Some keys feed two fields and some fields are assigned twice in one load, so the
 * order of the assignments decides which key wins.
 */
package com.renlavel.localization;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

/**
 * The fields are not final, so any class can reassign them, and a value read before loadFromLocal
 * returns is whatever was there before. Each initializer is the text in force until a load
 * replaces it. After a load, a field holds either the file's value for its key or that line's
 * fallback.
 */
public class TextConstants {

    // account deletion
    public static String M_DELETE_ACCOUNT = "Delete Account";
    /**
     * Reloaded from key "delaccntmsg" with the field itself as fallback. A language file that
     * lacks the key therefore keeps whatever this field held before the load, including text left
     * by an earlier load.
     */
    public static String M_TXT_ACCOUNT_DELEETD_INFO = "your account is deleted!";

    /**
     * The two literals are joined at compile time into a single sentence. A translation under key
     * "delacntcfirm" replaces the whole sentence, not either half.
     */
    public static String M_SURE_DELETE_ACCOUNT = "Are you sure, you want to delete your account ? " +
            "account cannot be restored after this action";

    /**
     * This field and the next two load from keys "typedeltxt", "typedelhint" and "delcheck", each
     * falling back to its current value. The quoted word inside this text is part of the string,
     * so a translation carries its own quoting.
     */
    public static String M_TYPE_DELETE_TEXT = "Type 'delete'";
    public static String M_TYPE_DELETE_TEXT_HINT = "type here";
    public static String M_TYPE_DELETE_TEXT_CHECKBOX = "I understand that deleting this account is permanent and cannot be undone.";
    /**
     * The button pair loads from "btndelaccnt" and "btndelcancel". The cancel text here is a
     * separate field from M_TXT_CANCEL, which reads "txtcancel", so the two Cancel labels can be
     * translated apart.
     */
    public static String M_TYPE_DELETE_MY_ACCOUNT = "Delete my account";
    public static String M_TYPE_DELETE_MY_ACCOUNT_CANCEL = "Cancel";
    public static String M_TYPE_DELETE_MY_ACCOUNT_FINAL_MSG = "Are you sure? This action can't be undone";
    /**
     * The digit in each toast key ("toastmsg1", "toastmsg2") matches the digit in the field name.
     * Swapping the two keys in the file swaps the two texts.
     */
    public static String M_TYPE_DELETE_MY_ACCOUNT_TOAST_1 = "Confirm by selecting the above checkbox!";
    public static String M_TYPE_DELETE_MY_ACCOUNT_TOAST_2 = "Type delete text.";


    /**
     * Loaded from key "welcome", which is different from "welcometext", the key that feeds
     * M_Login_Screen_TEXT_RENLAVEL_WELCOMETEXT. Translating one of them leaves the other
     * unchanged.
     */
    public static String M_Toast_Login_Welcome = "Welcome!";

    /**
     * Key "chooseaccnttxt" has a literal fallback equal to this initializer. A file without the
     * key resets the field to this text even if an earlier load had translated it.
     */
    public static String M_LOGIN_CHOOSEPROFILE_FOR_LOGIN = "Choose an account to continue";
    public static String M_enter_pwd_to_continue = "Please enter password to continue";
    public static String M_USE_ANOTHER_ACCOUNT = "Use another account";
    public static String M_USER_CHOOSE_PROFILE_PIC = "Choose Profile";
    public static String M_VIEW_PROFILE = "VIEW PROFILE";
    /**
     * Loaded from "delpost". The similar key "postdel" feeds M_TOAST_DELETE_POST instead, so the
     * two keys differ only in word order and must not be swapped in the file.
     */
    public static String M_POST_DETELE = "Are you sure you want to delete this post?";
    public static String M_Login_Screen_BUTTON_CONFIRM_PASSWORD = "Confirm Password";
    /**
     * One declaration sets two fields, loaded from "logintxt" and "regtxt". "logintxt" is a
     * separate key from "logintext", which feeds M_Login_Screen_BUTTON_LOGIN, though both fall
     * back to "Login".
     */
    public static String M_Login_Screen_HEADING_LOGIN = "Login",
            M_Login_Screen_HEADING_REGISTER = "Register";
    public static String M_TOAST_DELETE_POST = "Post Deleted Successfully";


    /**
     * These five hint texts load from "playmakefriends", "enteremailhint", "enterphonehint",
     * "enterusernamehint" and "showpwd", each using its own current value as fallback.
     */
    public static String M_Login_Screen_play_makefriends = "Play and make friends";
    public static String M_Login_Screen_HINT_ENTER_EMAIL = "Enter Email Id";
    public static String M_Login_Screen_HINT_ENTER_phone = "Enter Phone Number";
    public static String M_Login_Screen_ENTER_USERNAME = "Enter username";
    public static String M_Login_Screen_SHOW_PASSWORD = "show password";

    /**
     * Key "entervalidemail" feeds both M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL here and
     * M_Login_Screen_ENTER_VALID_EMAIL. When the key is present, both fields end up with the same
     * text even though their initializers differ.
     */
    public static String
            M_Login_Screen_EDITTXT_ENTEREMAIL = "Enter Email/Phone number",
            M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL = "Enter valid email / phone number.",
            M_Login_Screen_EDITTXT_ENTERPASSWORD = "Enter Password",
            M_Login_Screen_EDITTXT_ENTER_CONFIRM_PASSWORD = "Enter confirm Password",
            M_Login_Screen_TEXT_OR = "( or )",
            M_Login_Screen_BUTTON_LOGIN = "Login",
            M_Login_Screen_PLEASE_WAIT = "Please wait...",
            M_Login_Screen_LOGIN_SUCCESS = "Login Success.",
            M_Login_Screen_LOGIN_FAILED = "Login failed,Please try again!",
            M_Login_Screen_UPDATE_PROFILE_FAILED = "Update failed,try again!",
            M_Login_Screen_GUEST_LOGIN_FAILED = "Guest login failed,try again!",
            M_Login_Screen_UPDATE_PROFILE_SUCCESS = "Update Success.",
            M_Login_Screen_RESEND_OTP = "Resend OTP?",
            M_Login_Screen_FILE_SIZE_ERROR = "File size should be less than 5 MB.",
            M_Login_Screen_REG_SUCCESS = "Registration success,Please go back for login",
            M_Login_Screen_TRY_AGAIN = "Please try again later!";

    /**
     * The profile tab key is "Profiletext" with a capital P. JSONObject keys are case-sensitive,
     * so a file that writes "profiletext" leaves this field at its fallback "Profile".
     */
    public static String
            M_View_Profile_Screen_TEXT_ALLFEEDS = "All Feeds",
            M_View_Profile_Screen_TEXT_MYFEEDS = "My Feeds",
            M_View_Profile_Screen_TEXT_PROFILE = "Profile";

    /**
     * After a load without key "nofeeds", NO_FEEDS_AVILABLE reads "No feeds available" with no
     * exclamation mark, because its fallback literal differs from this initializer. M_NO_USER_HERE
     * instead keeps its current value when "nouser" is absent.
     */
    public static String
            NO_FEEDS_AVILABLE = "No feeds available!",
            M_NO_USER_HERE = "No user here!";
    /**
     * Loaded from "achiveunlck", "prgincr" and "trylater". The first two fall back to their
     * current values and the third to a literal. M_MSG_TRY_AGAIN_LATER and M_TRY_AGAIN_LATER start
     * equal but read different keys.
     */
    public static String
            M_ACHIEVEMENT_UNLOCKED = "Achievement unlocked",
            M_PROGRESS_INCREMENTED = "Progress incremented",
            M_MSG_TRY_AGAIN_LATER = "Try Again Later!";


    /**
     * YES, NO, SEE_MORE, MORE and LESS load from "yes", "no", "seemore", "more" and "less".
     * M_DEDUCT_GAME_COINS ends in a newline, and a translation under "gamecoins" replaces the
     * whole value, including that newline.
     */
    public static String
            YES = "Yes",
            NO = "No",
            MORE = "MORE",
            LESS = "LESS",
            SEE_MORE = "See more",
            M_DEDUCT_GAME_COINS = "will be deducted from Game Coins,\n",
            M_AVAILABLE_GAME_COINS = "Available Game coins",
            M_TXT_CONFIRM = "Confirm",
            M_TXT_CANCEL = "Cancel",
            M_ALREDAY_DISLIKED = "Already Disliked!",
            M_ALREDAY_LIKED = "Already liked!",
            M_TOURNAMENTS_Screen_TOURN_ENDS_IN = "Ends in";

    /**
     * M_SURE_LOGOUT_succ loads from "signsucc" and M_TXT_SIGNOUT_INFO from "signoutmsg". Both use
     * literal fallbacks equal to their initializers, so a file missing them restores this text.
     */
    public static String
            M_CLOSE = "close",
            M_CREATE_FEED = "Create Feed",
            M_USER_NAME = "User Name",
            M_SURE_LOGOUT = "Are you sure, you want to Logout?",
            M_SURE_LOGOUT_succ = "Signed out successfully.",
            M_TXT_SIGNOUT_INFO = "you have been singed out!",
            M_SEARCH_FOR_FRIEND = "Search for friend",
            M_ENTER_NAME = "Enter name",
            M_ENTER_EMAIL = "Enter email";

    /**
     * M_ALL_FEEDS_Screen_SCORE shares key "scoretext" with M_ALL_FEEDS_Screen_TEXT_SCORE and falls
     * back to "Score". After any load it starts with a capital letter even when the key is
     * missing. Likewise, a missing "trnmtscoresin" sets M_ALL_FEEDS_Screen_TOURNAMENTS_SCORES_IN
     * to "Tournament Scores in", not this initializer.
     */
    public static String
            M_ALL_FEEDS_Screen_HIGHT_SCORE_IN = "High score in",
            M_ALL_FEEDS_Screen_SCORE = "score",
            M_ALL_FEEDS_Screen_PEOPLE = "people",
            M_ALL_FEEDS_Screen_TOURNAMENTS_SCORES_IN = "Tournament SCores in",
            M_ALL_FEEDS_Screen_POSTED_ON = "Posted on",
            M_ALL_FEEDS_Screen_SHARED_IMAGE_ON = "Shared Image in",
            M_ALL_FEEDS_Screen_SHARED_VIDEO_ON = "Shared Video in",
            M_PROFILE_Screen_CONN_SOCIAL_ACC_HEADING = "Connect with social accounts",
            M_PROFILE_Screen_HEADING_FRIENDS = "Friends",
            M_PROFILE_Screen_HEADING_RECENT = "Recent",
            M_LEADERBOARD_Screen_TEXT_SELECT = "Select",
            M_LEADERBOARD_Screen_TEXT_ALL = "All",
            M_LEADERBOARD_Screen_TEXT_SOCIAL = "Social",
            M_LEADERBOARD_Screen_MY_SCORE = "My Score : ";

    /**
     * The heading, the "of" connective and the unlocked label load from "achmtext", "oftext" and
     * "unlocked", each with a literal fallback equal to its initializer.
     */
    public static String
            M_ACHIEVEMENTS_Screen_HEADING = "Achievements",
            M_ACHIEVEMENTS_Screen_OF = "of",
            M_ACHIEVEMENTS_Screen_TEXT_UNLOCKED = "Unlocked";

    /**
     * Keys here are shared with other groups: "trnmttext" also sets M_TOURNAMENTS_Screen_HEADING,
     * and "noscores" also sets M_TOURNAMENTS_Screen_NO_SCORES.
     * M_ALL_FEEDS_Screen_NO_DATA_AVAILABLE shares "nodata" with M_Inbox_Screen_NO_DATA_TRY_AGAIN
     * and falls back to "No data available, Please try again!". A load without that key therefore
     * replaces the shorter initializer.
     */
    public static String
            M_ALL_FEEDS_Screen_HIGHSCORE_HEADING = "High Scores",
            M_ALL_FEEDS_Screen_LEADERBOARD_HEADING = "Leaderboards",
            M_ALL_FEEDS_Screen_LEADERBOARD__SCORES_IN = "Leaderboard Scores in",
            M_ALL_FEEDS_Screen_TOURNAMENTS_HEADING = "Tournaments",
            M_ALL_FEEDS_Screen_TOURNAMENTS_HEADING_1 = "Tournament",
            M_ALL_FEEDS_Screen_NO_SCORES = "No scores available",
            M_ALL_FEEDS_Screen_LEADERBOARD_HEADING_1 = "Leaderboard",
            M_ALL_FEEDS_Screen_BEATS = "Beats",
            M_ALL_FEEDS_Screen_POSTED_VIDEO = "Posted video",
            M_ALL_FEEDS_Screen_POSTED_VIDEO_ON = "Posted video in",
            M_ALL_FEEDS_Screen_SHARED_ON = "Shared on",
            M_ALL_FEEDS_Screen_BEATS_HIGHT_SCORE = "Beats high score",
            M_ALL_FEEDS_Screen_LOADING = "Loading...",
            M_ALL_FEEDS_Screen_CONNECT = "CONNECT",
            M_ALL_FEEDS_Screen_CONNECTED = "CONNECTED",
            M_ALL_FEEDS_Screen_VIEW_MORE = "VIEW MORE",
            M_ALL_FEEDS_Screen_NO_FRIENDS_AVAILABLE = "No friends available!",
            M_ALL_FEEDS_Screen_NO_DATA_AVAILABLE = "No data available!",
            M_ALL_FEEDS_Screen_IN = "in",
            M_ALL_FEEDS_Screen_ANONYMOUS = "Anonymous",
            M_ALL_FEEDS_Screen_BUTTON_UPLOAD_VIDEO = "Upload Video",
            M_ALL_FEEDS_Screen_BUTTON_POST = "Post",
            M_ALL_FEEDS_Screen_BUTTON_UPLOADNEWPOST = "Upload New Post",
            M_ALL_FEEDS_Screen_BUTTON_CREATE_POST = "Create post",
            M_ALL_FEEDS_Screen_BUTTON_WHATS_ON_MIND = "What's on your mind!",
            M_ALL_FEEDS_Screen_BUTTON_UPLOAD_POST = "Upload Photo",
            M_ALL_FEEDS_Screen_TEXT_MORE = "More...",
            M_ALL_FEEDS_Screen_TEXT_IMAGE = "Image",
            M_ALL_FEEDS_Screen_TEXT_VIDEO = "Video",
            M_ALL_FEEDS_Screen_TEXT_USER_ACIVITY = "User Activities",
            M_ALL_FEEDS_Screen_TEXT_SCORE = "Score",
            M_GAME_NO_NETWORK_AVAIL = "No network available!";

    /**
     * A final period is added to M_Login_Screen_VALID_PWD and M_Login_Screen_ENTER_DISPLAY_NAME
     * after any load lacking "validpwd" or "enterdispname", because the fallbacks are "Enter valid
     * password." and "Enter display name.". "enterdispname" also feeds
     * M_Login_Screen_VALID_DISPLAY_NAME.
     */
    public static String
            M_Login_Screen_PWD_ERROR1 = "Password & Confirm Password should be same.",
            M_Login_Screen_VALID_PWD = "Enter valid password",
            M_Login_Screen_VALID_DISPLAY_NAME = "Enter display name.",
            M_Login_Screen_ENTER_DISPLAY_NAME = "Enter display name",
            M_Login_Screen_ENTER_VALID_EMAIL = "Enter valid Email / Phone number!",
            M_Login_Screen_REG_FAILED = "Registration failed.";


    /**
     * Keys "players" and "to", both with literal fallbacks equal to these initializers.
     */
    public static String M_PLAYERS = "players";
    public static String M_TO = "to";
    public static String M_INVITE_PLAYERS = "Invite players";
    public static String M_NEW_MATCH = "New Match";
    public static String M_SELECT_PLAYERS = "select players";
    /**
     * Of these two texts, only the maximum one ends in a space. A translation under "minplyr" or
     * "maxplyr" replaces that spacing along with the words, since the fallback for each is the
     * field's current value.
     */
    public static String M_MINIMUM_PLAYERS = "Minimum players should be";
    public static String M_MAXIMUM_PLAYERS = "Maximum players should be ";

    /**
     * M_CHALLENGES_Screen_BEATS reads "beats", while M_ALL_FEEDS_Screen_BEATS reads "beatstext".
     * M_CHALLENGES_Screen_DECLINED reads "declined", the same key as M_Waititng_Screen_DECLINED.
     * Both fall back to capitalised "Declined", so after a load this field starts upper-case
     * unless the file says otherwise. The key for M_CHALLENGES_Screen_YOU is spelled "youtetx"
     * exactly as written.
     */
    public static String
            M_CHALLENGES_Screen_CHALLENGES = "Challenges",
            M_CHALLENGES_Screen_CHALLENGE = "Challenge",
            M_CHALLENGES_Screen_CHALLENGED = "challenged",
            M_CHALLENGES_Screen_DECLINED = "declined",
            M_CHALLENGES_Screen_TO_BEAT = "to beat",
            M_CHALLENGES_Screen_BEATS = "beats",
            M_CHALLENGES_Screen_IGNORED = "Ignored",
            M_CHALLENGES_Screen_IGNORE_FAILED = "Ignore failed",
            M_CHALLENGES_Screen_YOU = "You",
            M_CHALLENGES_Screen_YOUR = "Your";

    /**
     * Keys "chlngfail" and "chlngsucc", each falling back to the field's current value.
     */
    public static String
            M_CHALLENGE_FAILED = "Challenge failed.",
            M_CHALLENGE_SUCCESS = "Challenged successfully.";

    /**
     * M_TOURNAMENTS_Screen_HEADING shares "trnmttext" with the feed tournaments heading, so after
     * a load both headings hold the same text. M_TOURNAMENTS_Screen_TOURN_ENDS_IN is declared in
     * another group but loads from "endsin" in this block.
     */
    public static String
            M_TOURNAMENTS_Screen_HEADING = "Tournaments",
            M_TOURNAMENTS_Screen_DESCRIPTION = "Description",
            M_TOURNAMENTS_Screen_JOIN_FAILED = "Failed,try again!",
            M_TOURNAMENTS_Screen_TOURN_EXPIRED = "Tournament was expired.",
            M_TOURNAMENTS_Screen_PRIZES = "Tournament Prizes",
            M_TOURNAMENTS_Screen_Reward = "Reward",
            M_TOURNAMENTS_Screen_REWARD_CLAIMED = "You already claimed your reward.";

    /**
     * Keys "searchplayers" and "noplayers", both with literal fallbacks.
     */
    public static String
            M_Player_Search_Screen_TEXT_SEARCH = "Search players",
            M_Player_Search_Screen_NO_PLAYERS_AVAIL = "No players available!";

    /**
     * M_Inbox_Screen_X_TURN_STARTED begins with "'s" and has no leading space, so it reads as a
     * suffix directly after a name. Its key is "x_turn_started". M_Inbox_Screen_THEIR_TURN reads
     * the key "thier_turn" exactly as spelled. M_Inbox_Screen_ACCEPT reads "accepttext", not the
     * "accept" key used by the notification text.
     */
    public static String
            M_Inbox_Screen_INBOX = "Inbox",
            M_Inbox_Screen_INVITATIONS = "Invitations",
            M_Inbox_Screen_YOUR_TURN_STARTED = "Your turn started",
            M_Inbox_Screen_X_TURN_STARTED = "'s turn started",
            M_Inbox_Screen_REMATCH = "REMATCH",
            M_Inbox_Screen_MATCH_INVITE = "Match Invite",
            M_Inbox_Screen_ACCEPT = "ACCEPT",
            M_Inbox_Screen_IGNORE = "IGNORE",
            M_Inbox_Screen_NO_DATA_TRY_AGAIN = "No data available, Please try again!",
            M_Inbox_Screen_NO_DATA_SOMETHING_WRONG = "Something went wrong, Please try again!",
            M_Inbox_Screen_MY_TURN = "My Turn",
            M_Inbox_Screen_THEIR_TURN = "Their Turn",
            M_Inbox_Screen_COMPLETED_MATCHES = "Completed Matches",
            M_Inbox_Screen_NO_RESULT = "No result found",
            M_Inbox_Screen_MATCH_TIED = "Match tied",
            M_Inbox_Screen_YOU_WON_MATCH = "You won the match",
            M_Inbox_Screen_YOU_LOSE_MATCH = "You lose the match";

    /**
     * PLAY here reads key "play", while M_TOURNAMENTS_Screen_TEXT_PLAY reads "playtext", so the
     * two can carry different translations.
     */
    public static String
            M_Waititng_Screen_WAIT_PLAYERS = "Waiting For Players",
            M_Waititng_Screen_PLAY = "PLAY",
            M_Waititng_Screen_LEAVE_ROOM = "LEAVE ROOM",
            M_Waititng_Screen_FINISHED = "Finished",
            M_Waititng_Screen_NOT_INVITED = "Not invited",
            M_Waititng_Screen_INVITED = "Invited",
            M_Waititng_Screen_JOINED = "Joined",
            M_Waititng_Screen_DECLINED = "Declined",
            M_Waititng_Screen_LEFT = "Left",
            M_Waititng_Screen_UNRESPONSIVE = "Unresponsive";

    /**
     * Keys "challenged_you", "invited_to_play" and "new_mtch_inv". The first has no trailing
     * space, so any joining of a game name after it supplies its own spacing.
     */
    public static String
            M_Notifications_CHALLENGED_YOU = "challenged you in",
            M_Notifications_INVITED_YOU = "Invited You to play",
            M_Notifications_NEW_MATCH_NOTIFICATION = "New Match Invitation";

    /**
     * M_Notifications_DECLINED reads "decline", not the "declined" key shared by the challenge and
     * waiting-room texts, and M_Notifications_ACCEPT reads "accept".
     */
    public static String
            M_Notifications_NEW_NOTIFICATION = "New Invitation",
            M_Notifications_ACCEPT = "Accept",
            M_Notifications_DECLINED = "Decline";

    /**
     * REWARDS_PENDING and REWARDS_PENDING_NEW start with the same text but load from "respend" and
     * "respendn", so a file can word them differently. M_TOURNAMENTS_Screen_NO_SCORES shares
     * "noscores" with the feed text.
     */
    public static String
            M_TOURNAMENTS_Screen_TEXT_UPCOMING = "Upcoming",
            M_TOURNAMENTS_Screen_TEXT_SLOTS_FULL = "Slot Full",
            M_TOURNAMENTS_Screen_TOURN_UPCOMING = "Tournament is upcoming",
            M_TOURNAMENTS_Screen_TEXT_REWARDS = "Rewards",
            M_TOURNAMENTS_Screen_TEXT_REWARDS_PENDING = "Results Pending",
            M_TOURNAMENTS_Screen_TEXT_REWARDS_PENDING_NEW = "Results Pending",
            M_TOURNAMENTS_Screen_TEXT_VIEW = "View",
            M_TOURNAMENTS_Screen_TEXT_PLAY = "Play",
            M_TOURNAMENTS_Screen_TEXT_JOIN = "Join",
            M_TOURNAMENTS_Screen_TEXT_CLAIM = "Claim",
            M_TOURNAMENTS_Screen_TEXT_CLAIMED = "Claimed",
            M_TOURNAMENTS_Screen_TEXT_EXPIRED = "Expired",
            M_TOURNAMENTS_Screen_TOURN_SCORES = "Tournament Scores",
            M_TOURNAMENTS_Screen_JOIN_SUCCESS = "Joined successfully.",
            M_TOURNAMENTS_Screen_Starts_On = "Starts On",
            M_TOURNAMENTS_Screen_Expired_On = "Expired On",
            M_TOURNAMENTS_Screen_TEXT_tOURNAMENT_SLOTS_FULL = "Tournament Slot Full",
            M_TOURNAMENTS_Screen_NO_TOURNAMENTS = "No Tournaments found!",
            M_TOURNAMENTS_Screen_TEXT_AGO = "ago",
            M_TOURNAMENTS_Screen_NO_SCORES = "No Scores available!";

    /**
     * M_MSG_NOCOMMENTS reads "no_comments" and M__COMMENTS reads "comments". The underscore is
     * part of the key, so the two never pick up each other's translation.
     */
    public static String M_MSG_NOCOMMENTS = "no comments";
    public static String M_ADD_COMMENT = "Add a public comment";
    public static String M__COMMENTS = "Comments";
    public static String M__REPLIES = "Replies";
    public static String M_REPLY_COMMENT = "Reply comment";
    public static String M_VIEW_ALL_COMMENTS = "view all comments";


    public static String M_USER_EDIT_PROFILE_PIC = "Edit Picture";

    /**
     * Key "loginwith". The dashes are part of the text, so a translation must supply its own
     * decoration.
     */
    public static String M_Login_login_with = "-- Login With --";

    public static String M_TOURNAMENTS_Screen_TEXT_CLAIM_ALL = "Claim All";

    public static String M_TOURNAMENTS_Screen_TEXT_ALL_REWARDS = "All Rewards";


    /**
     * Shares key "loginfail" with M_Login_Screen_LOGIN_FAILED but has a different fallback. With
     * the key present, both fields hold the same translation; without it, they hold their two
     * different literals.
     */
    public static String M_LOGIN_FAILED_TRY_AGAIN = "Login Failed! try again later";
    public static String M_LOGIN_FAILED = "Login Failed!";

    //Profile Screen
    public static String M_FEEDS = "Feeds";
    /**
     * Key "editprofile" also feeds M_Login_Screen_TEXT_EDIT_PROFILE. When the key is present,
     * "Edit Profile" and "Edit your profile" collapse into one translated text.
     */
    public static String M_EDIT_PROFILE = "Edit Profile";
    public static String M_EDIT_LOGOUT = "Logout";
    public static String M_EDIT_PROFILE_PICTURE = "Profile Picture";
    public static String M_EDIT_PROFILE_DETAILS = "Details";
    public static String M_EDIT_PROFILE_ENTER_CUR_PWD = "Enter current password";
    public static String M_EDIT_PROFILE_ENTER_NEW_PWD = "Enter new password";
    public static String M_EDIT_PROFILE_ENTER_CONFIRM_PWD = "Enter confirm password";
    public static String M_EDIT_PROFILE_SAVE = "SAVE";
    public static String M_EDIT_PROFILE_edit = "Edit";
    /**
     * Loaded from "profileerr" with a literal fallback equal to this initializer.
     */
    public static String M_E_W_MESSAGE_1 = "Unable to load profile data!";

    public static String M_LOGIN_NEXT = "Next";

    /**
     * Key "updatepwd" feeds both M_Login_Screen_BUTTON_UPDATE_PASSWORD and
     * M_Login_Screen_EDITTXT_UPDATE_PASSWORD, so the button and the field label always get the
     * same translation.
     */
    public static String M_Login_Screen_BUTTON_FORGOT_PASSWORD = "Forgot Password";
    public static String M_Login_Screen_BUTTON_UPDATE_PASSWORD = "Update Password";
    /**
     * Read from "existpwd" twice in one load: first with a literal fallback, then with the field
     * as fallback. The second read gives the same result as the first.
     */
    public static String M_LOGIN__EXISTING_PASSWORD = "Enter existing password";
    public static String M_Login_Screen_BUTTON_DONT_HAVE_ACCOUNT = "Don't Have account";
    public static String M_Login_Screen_BUTTON_GUEST_LOGIN = "Login As Guest";
    public static String M_Login_Screen_SIGN_UP = "Sign Up";
    public static String M_Login_Screen_TEXT_EDIT_PROFILE = "Edit your profile";
    public static String M_Login_Screen_EDITTXT_UPDATE_PASSWORD = "Update Password";
    public static String M_Login_Screen_BUTTON_SUBMIT = "Submit";
    public static String M_Login_Screen_FORGOT_PWD_CHECK_EMAIL = "Please check your Email/Mobile for Password!";
    /**
     * Key "welcometext", which is distinct from the "welcome" key of M_Toast_Login_Welcome.
     */
    public static String M_Login_Screen_TEXT_RENLAVEL_WELCOMETEXT = "Welcome to Renlavel,Enjoy the game play";

    /**
     * M_HOME_SCREEN_INVITE and M_HOME_SCREEN_SEE_ALL fall back to their current values. The
     * make-friends pair ("addfrndheading", "addfriends") falls back to literals.
     */
    public static String
            M_HOME_SCREEN_INVITE = "Invite",
            M_HOME_SCREEN_SEE_ALL = "See all",
            M_HOME_MAKE_FRNDS_HEADING = "Make friends and Play together",
            M_HOME_MAKE_FRNDS_ADD_FRIENDS = "Add Friends";

    //camera gallery
    public static String
            M_UPLOAD_IMAGE = "Upload image!",
            M_REMOVE_PHOTO = "Remove Photo",
            M_GALLERY = "gallery",
            M_CAMERA = "Camera",
            M_NO_STORAGE_PERMISSION = "No Storage Permission",
            M_PROFILE_PHOTO = "Profile Photo";

    /**
     * M_SEARCH_FOR and M_SEARCHING_FOR start with the same words but load from "srchfor" and
     * "srchgfor". After a load without "noresultwith", M_NO_RESULTS_FOUND_WITH loses its trailing
     * dots, because the fallback is "No results found with".
     */
    public static String
            M_SEARCH_FOR = "Searching for",
            M_SEARCHING_FOR = "Searching for...",
            M_NO_RESULTS_FOUND_WITH = "No results found with...",
            M_USER_ID = "User Id",
            M_NAME = "Name",
            M_EMAIL_ID = "Email Id",
            M_UPDATE_EMAIL = "Update your email id",
            M_PHONE_NUMBER = "Ph No",
            M_UPDATE_PHONE_NO = "Update your phone number",
            M_EDIT_PASSWORD = "Edit your password",
            M_UPDATE_PASSWORD = "Update your password",
            M_ID = "ID : ",
            M_POSTED_SUCCESSFULLY = "Posted successfully!",
            M_ENTER_SOMETEXT = "Enter some text!",
            M_ENTER_3_CHARACTERS = "Enter atleast 3 characters",
            M_VERIFY_EMAIL_AND_MOBILE = "Verify Email ID & Mobile Number",
            M_VERIFY_MOBILE = "Verify Mobile Number",
            M_Verify_Email_ID = "Verify Email ID";

    /**
     * VIEW_STRING reads "viewcomm" and MORE_REPLIES reads "morereplie", both exactly as spelled.
     * TOAST_MSG_ALREADY_LIKED reads "liked", separate from M_ALREDAY_LIKED.
     */
    public static String
            TOAST_PASSSWORD_UPDATED_SUCC = "Password updated successfully",
            TOAST_PIC_UPDATE_SUCC = "Profile picture updated successfully",
            TOAST_NAME_UPDATED_SUCC = "Name updated successfully",
            TOAST_EMAIL_UPDATED_SUCC = "Email Id updated successfully",
            TOAST_PHONE_UPDATED_SUCC = "Phone number updated successfully",
            TOAST_MSG_ALREADY_LIKED = "Already liked",
            VIEW_STRING = "view",
            MORE_REPLIES = "more replies";

    /**
     * Keys "emotp", "photp" and "verify", each with a literal fallback equal to the initializer.
     */
    public static String
            M_OTP_SUCC_EMAIL = "OTP sent to your email id successfully.",
            M_OTP_SUCC_PHONE = "OTP sent to your mobile number successfully.",
            M_VERIFY = "VERIFY";

    /**
     * After any load lacking key "ok", M_OK reads lower-case "ok", because the fallback literal
     * differs from the initializer "OK". M_TXT_OKAY reads the separate key "txtok".
     */
    public static String
            M_OK = "OK",
            M_TXT_OKAY = "Okay",
            M_DONE = "Done",
            M_UPDATE = "Update";

    /**
     * The two no-rewards texts come from "noreward" and "no_rewards", and M_NO_AUTO_MATCH from
     * "noautomat" with its current value as fallback.
     */
    public static String
            M_NO_REARNDS_MSG = "No Rewards To Claim",
            M_NO_REARNDS_AVAIL_MSG = "No rewards available!",
            M_NO_AUTO_MATCH = "No automatch for this game",
            M_PARTICIPATED_TOURNAMENTS = "Participated Tournaments",
            M_REWARD_CLIAMED_SUCCESSFULLY = "Reward Claimed Successfully!";

    /**
     * Keys "rank", "win" and "prize". Only M_WIN is mixed case in its initializer.
     */
    public static String
            M_HEAD_RANK = "RANK",
            M_WIN = "Win",
            M_HEAD_PRIZE = "PRIZE";

    /**
     * Keys "chall", "chactive" and "chinactive". M_CHOOSE_ALL and M_LEADERBOARD_Screen_TEXT_ALL
     * read different keys even though both start as "All".
     */
    public static String
            M_CHOOSE_ALL = "All",
            M_CHOOSE_ACTIVE = "Active",
            M_CHOOSE_INACTIVE = "Inactive";

    /**
     * M_ENTRY_FEE holds the whole phrase including the colon and M_ENTRY holds only the word. They
     * load from separate keys, "freeentry" and "entry".
     */
    public static String
            M_ENTRY_FEE = "Entry : Free",
            M_ENTRY = "Entry";


    /**
     * This field and the single-line messages below it each load from one short key ("swrng",
     * "swwrng", "tryltr", "sry", "nocntyt", "profmblotp", "pnumexist", "insftbal", "swwrngtxt",
     * "noinetavl", "tnxfail"), keeping their current value when the key is missing.
     */
    public static String M_SOMETING_WRONG = "Something wrong, Please try again!";

    public static String M_SOMETHING_WENT_WRONG = "Something went wrong!";

    public static String M_TRY_AGAIN_LATER = "Try Again Later!";

    public static String M_SORRY = "Sorry!";

    public static String M_NO_CONTENT_YET = "No content yet!";

    public static String M_FAILED_MOBILE_OTP = "Failed to send OTP to your mobile number, Please try again.";

    public static String M_PHONE_NUMBER_EXISTS = "Phone number exisitssss!!";

    public static String M_INSUFFICIENT_BALANCE = "Insufficient Balance!";

    /**
     * Ends in " :: " with a trailing space, so text appended after it is separated from the
     * colons. A translation under "swwrngtxt" replaces that suffix too.
     */
    public static String M_SOMETING_WENT_WRONG_TXT = "Something went wrong! :: ";

    public static String M_NO_INTERNET_AVAILABLE = "No internet available!.";

    public static String M_TRANSACTION_FAILED = "Transaction Failed";

    /**
     * Assigned twice in one load: first from "vldccode" with a literal fallback, then from
     * "vldccmsg" with the first result as fallback. "vldccmsg" wins when present, and "vldccode"
     * applies only when "vldccmsg" is missing.
     */
    public static String M_ENTER_VALID_COUNTRY_CODE_MSG = "Enter valid country code. Must be start with + symbol";
    /**
     * Each login error field from here through M_LOGIN_ERR_NAME_MUST is set twice per load: first
     * from an older key with a literal fallback, then from a key starting with "e" with the field
     * as fallback. For this field, a file with "validmob": "A" and no "evldmbl" ends with A;
     * adding "evldmbl": "B" ends with B; a file with neither ends with this initializer.
     */
    public static String M_LOGIN_ERR_VALID_MOBILE = "Enter valid Mobile Number";
    public static String M_LOGIN_ERR_VALID_EMAIL = "Enter valid Email Id";
    public static String M_LOGIN_ERR_VALID_USERNAME = "Username must be between 5 to 30 characters";
    public static String M_LOGIN_ERR_VALID_PASSWORD = "Password and confirm password should be same";
    public static String M_LOGIN_ERR_VALID_CONTRY_CODE = "Enter valid country code.";
    public static String M_LOGIN_ERR_VALID_ENTER_USRNAME = "Enter User Name";
    public static String M_LOGIN_ERR_VALID_PASSWORD_MIN = "Password should be more than 3 characters";
    public static String M_LOGIN_ERR_VALID_CONFIRM_PASSWORD = "Enter valid confirm password";
    public static String M_LOGIN_ERR_NAME_MUST = "name must be between 5 to 30 characters";
    /**
     * Read once, from "vldname", unlike the login error texts above it.
     */
    public static String M_ENTER_VALID_NAME = "Enter valid name!";

    /**
     * Key "pudsuccss", with the field's current value as fallback.
     */
    public static String M_PROFILE_UPDATED_SUCCESSFULLY = "Profile Updated Successfully!";

    /**
     * Profile Screen
     */
    public static String M_PROFILE_ADD_FRIEND = "ADD FRIEND",
            M_PROFILE_REMOVE_FRIEND = "REMOVE FRIEND",
            M_PROFILE_ADD_FRIEND_SUCCESS = "Added to friend list successfully.",
            M_PROFILE_ADD_FRIEND_FAIL = "Add friend failed!",
            M_PROFILE_REMOVE_FRIEND_SUCCESS = "Removed from friend list successfully.",
            M_PROFILE_REMOVE_FRIEND_FAIL = "Remove friend failed!";

    /**
     * These four validation texts load from "vldotp", "vldpnum", "vldcc" and "vldccpnum". Each
     * keeps its current value when its key is missing.
     */
    public static String M_ENTER_VALID_OTP = "Enter valid OTP";
    public static String M_ENTER_VALID_PHONE_NUMBER = "Enter valid phone number!";
    public static String M_ENTER_VALID_COUNTRY_CODE = "Enter valid country code";
    public static String M_ENTER_VALID_CCODE_PHONE_NUMBER = "Enter valid country code.It Contains only numbers!";

    /**
     * Reads the selected language file in full, parses it as one JSON object and overwrites the
     * text fields from its keys. The path comes from the two static values at call time, so
     * calling it after those values change loads the newly selected file. When nothing was read,
     * it returns without touching any field. A parse failure is printed and also leaves every
     * field as it was, because the JSONObject constructor throws before the first assignment.
     */
    public static void loadFromLocal() {
        //collects the contents of the language file
        StringBuilder text = new StringBuilder();

        //read translated response from file and store into text
        try {

            // FileReader decodes with the platform default charset, so the file's encoding must
            // match it for non-ASCII translations to come through intact. A missing file makes
            // this constructor throw, which lands in the catch below with text still empty.
            BufferedReader br = new BufferedReader(new FileReader(MLanguagesFileManager.UnZipFolder
                    + File.separator + MLanguage.selectedLanguageShortCodeFile));
            String line;

            // readLine returns null only at end of file, so an empty file skips the loop and
            // leaves text at length zero.
            while ((line = br.readLine()) != null) {
                text.append(line);
                // readLine drops line terminators, so one newline is put back per line. Without
                // it, two JSON tokens separated only by a line break would run together into one.
                text.append('\n');
            }
            br.close();
        } catch (Exception e) {
            // An exception partway through reading keeps the lines already appended. That partial
            // text still goes on to parsing, where a truncated object makes the constructor throw
            // and no field changes.
            e.printStackTrace();
        }

        //nothing to parse when the file gave no text
        if (text.length() == 0) {
            // A file with zero lines gives length zero and stops here. A file holding one blank
            // line gives "\n" (length 1), passes this check, and then fails to parse in the next
            // block.
            return;
        }

        //create json object
        JSONObject jsonObject = null;
        // Text that is valid JSON but not an object, such as an array, also makes the constructor
        // throw, with the same no-change result.
        try {
            //converted translated text into json object
            jsonObject = new JSONObject(text.toString());

            // The fallbacks in this block are literals. A key missing from a later file resets the
            // field to the literal even if an earlier file had translated it.
            M_Login_Screen_EDITTXT_ENTEREMAIL = jsonObject.optString("enteremail", "Enter Email/Phone number");
            M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL = jsonObject.optString("entervalidemail", "Enter valid email / phone number.");
            M_Login_Screen_EDITTXT_ENTERPASSWORD = jsonObject.optString("enterpwd", "Enter Password");
            M_Login_Screen_EDITTXT_ENTER_CONFIRM_PASSWORD = jsonObject.optString("enterconfirmpwd", "Enter confirm Password");

            // "logintext" here and "logintxt" for M_Login_Screen_HEADING_LOGIN are two keys, so
            // the button and the heading can differ.
            M_Login_Screen_BUTTON_LOGIN = jsonObject.optString("logintext", "Login");
            M_Login_Screen_BUTTON_FORGOT_PASSWORD = jsonObject.optString("forgotpwd", "Forgot Password");
            M_Login_Screen_BUTTON_UPDATE_PASSWORD = jsonObject.optString("updatepwd", "Update Password");
            M_Login_Screen_BUTTON_DONT_HAVE_ACCOUNT = jsonObject.optString("donthaveaccount", "Don't Have account");
            M_Login_Screen_TEXT_OR = jsonObject.optString("ortext", "( or )");
            M_Login_Screen_BUTTON_GUEST_LOGIN = jsonObject.optString("loginasguest", "Login As Guest");
            M_Login_Screen_PLEASE_WAIT = jsonObject.optString("plzwait", "Please wait...");
            M_Login_Screen_LOGIN_SUCCESS = jsonObject.optString("loginsuccess", "Login Success.");
            M_Login_Screen_LOGIN_FAILED = jsonObject.optString("loginfail", "Login failed,Please try again!");
            M_Login_Screen_SIGN_UP = jsonObject.optString("signup", "Sign Up");
            M_Login_Screen_UPDATE_PROFILE_SUCCESS = jsonObject.optString("updatesuccess", "Update Success.");
            M_Login_Screen_UPDATE_PROFILE_FAILED = jsonObject.optString("updatefail", "Update failed,try again!");
            M_Login_Screen_FILE_SIZE_ERROR = jsonObject.optString("filesizeerrortext", "File size should be less than 5 MB.");
            M_Login_Screen_PWD_ERROR1 = jsonObject.optString("pwdmatchtext", "Password & Confirm Password should be same.");
            M_Login_Screen_VALID_PWD = jsonObject.optString("validpwd", "Enter valid password.");
            M_Login_Screen_VALID_DISPLAY_NAME = jsonObject.optString("enterdispname", "Enter display name.");
            M_Login_Screen_REG_FAILED = jsonObject.optString("regfail", "Registration failed.");
            M_Login_Screen_REG_SUCCESS = jsonObject.optString("regsuccess", "Registration success,Please go back for login");
            M_Login_Screen_TEXT_RENLAVEL_WELCOMETEXT = jsonObject.optString("welcometext", "Welcome to Renlavel,Enjoy the game play");
            M_Login_Screen_TEXT_EDIT_PROFILE = jsonObject.optString("editprofile", "Edit your profile");
            // Same key "updatepwd" as the button above, so both update-password fields are
            // assigned identical text.
            M_Login_Screen_EDITTXT_UPDATE_PASSWORD = jsonObject.optString("updatepwd", "Update Password");
            M_Login_Screen_BUTTON_SUBMIT = jsonObject.optString("submittext", "Submit");
            M_Login_Screen_FORGOT_PWD_CHECK_EMAIL = jsonObject.optString("plzcheckemail", "Please check your Email/Mobile for Password!");
            M_Login_Screen_TRY_AGAIN = jsonObject.optString("plztryagain", "Please try again later!");
            // Reads "entervalidemail" again, so this field and
            // M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL end up equal whether or not the key is
            // present, since the fallbacks match too.
            M_Login_Screen_ENTER_VALID_EMAIL = jsonObject.optString("entervalidemail", "Enter valid email / phone number.");
            M_Login_Screen_GUEST_LOGIN_FAILED = jsonObject.optString("guestloginfail", "Guest login failed,try again!");
            M_Login_Screen_ENTER_DISPLAY_NAME = jsonObject.optString("enterdispname", "Enter display name.");

            // "Profiletext" is the exact, case-sensitive key for the profile tab.
            M_View_Profile_Screen_TEXT_ALLFEEDS = jsonObject.optString("allfeeds", "All Feeds");
            M_View_Profile_Screen_TEXT_MYFEEDS = jsonObject.optString("myfeeds", "My Feeds");
            M_View_Profile_Screen_TEXT_PROFILE = jsonObject.optString("Profiletext", "Profile");
            // Shares "nodata" with M_Inbox_Screen_NO_DATA_TRY_AGAIN, and both use the same
            // fallback, so the two always end equal after a load.
            M_ALL_FEEDS_Screen_NO_DATA_AVAILABLE = jsonObject.optString("nodata", "No data available, Please try again!");
            M_ALL_FEEDS_Screen_BUTTON_UPLOADNEWPOST = jsonObject.optString("uploadpost", "Upload New Post");
            M_ALL_FEEDS_Screen_BUTTON_WHATS_ON_MIND = jsonObject.optString("wtsonurmind", "What's on your mind!");
            M_ALL_FEEDS_Screen_BUTTON_UPLOAD_VIDEO = jsonObject.optString("uploadvideo", "Upload Video");
            M_ALL_FEEDS_Screen_BUTTON_UPLOAD_POST = jsonObject.optString("uploadphoto", "Upload Photo");
            M_ALL_FEEDS_Screen_TEXT_MORE = jsonObject.optString("motetext", "More...");
            M_ALL_FEEDS_Screen_BUTTON_CREATE_POST = jsonObject.optString("createpost", "Create post");
            M_ALL_FEEDS_Screen_TEXT_IMAGE = jsonObject.optString("imagetext", "Image");
            M_ALL_FEEDS_Screen_TEXT_VIDEO = jsonObject.optString("videotext", "Video");
            M_ALL_FEEDS_Screen_BUTTON_POST = jsonObject.optString("post", "Post");
            M_ALL_FEEDS_Screen_TEXT_USER_ACIVITY = jsonObject.optString("useractivity", "User Activities");
            M_ALL_FEEDS_Screen_LEADERBOARD_HEADING = jsonObject.optString("ldrtext", "Leaderboards");
            M_ALL_FEEDS_Screen_HIGHSCORE_HEADING = jsonObject.optString("highscore", "High Scores");
            M_ALL_FEEDS_Screen_LEADERBOARD__SCORES_IN = jsonObject.optString("ldrscores", "Leaderboard Scores in");
            // "trnmttext" is read again for M_TOURNAMENTS_Screen_HEADING with the same fallback,
            // so both tournament headings stay identical.
            M_ALL_FEEDS_Screen_TOURNAMENTS_HEADING = jsonObject.optString("trnmttext", "Tournaments");
            M_ALL_FEEDS_Screen_TOURNAMENTS_SCORES_IN = jsonObject.optString("trnmtscoresin", "Tournament Scores in");
            M_ALL_FEEDS_Screen_NO_SCORES = jsonObject.optString("noscores", "No Scores available!");
            M_ALL_FEEDS_Screen_TEXT_SCORE = jsonObject.optString("scoretext", "Score");
            M_ALL_FEEDS_Screen_BEATS_HIGHT_SCORE = jsonObject.optString("beatshighscore", "Beats high score");
            M_ALL_FEEDS_Screen_HIGHT_SCORE_IN = jsonObject.optString("highscorein", "High score in");
            M_ALL_FEEDS_Screen_POSTED_ON = jsonObject.optString("postedon", "Posted on");
            M_ALL_FEEDS_Screen_POSTED_VIDEO_ON = jsonObject.optString("postedvideoin", "Posted video in");
            M_ALL_FEEDS_Screen_POSTED_VIDEO = jsonObject.optString("postedvideo", "Posted video");
            M_ALL_FEEDS_Screen_SHARED_ON = jsonObject.optString("sharedon", "Shared on");
            M_ALL_FEEDS_Screen_SHARED_IMAGE_ON = jsonObject.optString("sharedimgon", "Shared Image in");
            M_ALL_FEEDS_Screen_SHARED_VIDEO_ON = jsonObject.optString("sharedvideoon", "Shared Video in");
            M_ALL_FEEDS_Screen_BEATS = jsonObject.optString("beatstext", "Beats");
            M_ALL_FEEDS_Screen_IN = jsonObject.optString("intext", "in");
            // Second read of "scoretext". With the same fallback, this field ends equal to
            // M_ALL_FEEDS_Screen_TEXT_SCORE after any load.
            M_ALL_FEEDS_Screen_SCORE = jsonObject.optString("scoretext", "Score");
            M_ALL_FEEDS_Screen_PEOPLE = jsonObject.optString("peopletext", "people");
            M_ALL_FEEDS_Screen_LOADING = jsonObject.optString("loadingtext", "Loading...");
            M_ALL_FEEDS_Screen_ANONYMOUS = jsonObject.optString("anonymoustext", "Anonymous");

            // Friend and social texts for the profile screen load here, and the friend-list add
            // and remove texts load at the end of this block.
            M_PROFILE_Screen_CONN_SOCIAL_ACC_HEADING = jsonObject.optString("connectsocial", "Connect with social accounts");
            M_PROFILE_Screen_HEADING_FRIENDS = jsonObject.optString("frndstext", "Friends");
            M_ALL_FEEDS_Screen_CONNECT = jsonObject.optString("connecttext", "CONNECT");
            M_ALL_FEEDS_Screen_CONNECTED = jsonObject.optString("connectedtext", "CONNECTED");
            M_ALL_FEEDS_Screen_VIEW_MORE = jsonObject.optString("viewmore", "VIEW MORE");
            M_ALL_FEEDS_Screen_NO_FRIENDS_AVAILABLE = jsonObject.optString("nofrnds", "No friends available!");
            M_GAME_NO_NETWORK_AVAIL = jsonObject.optString("nonetwork", "No network available!");
            M_ACHIEVEMENTS_Screen_HEADING = jsonObject.optString("achmtext", "Achievements");
            M_ACHIEVEMENTS_Screen_OF = jsonObject.optString("oftext", "of");
            M_ACHIEVEMENTS_Screen_TEXT_UNLOCKED = jsonObject.optString("unlocked", "Unlocked");
            M_PROFILE_ADD_FRIEND = jsonObject.optString("addfrnd", "ADD FRIEND");
            M_PROFILE_REMOVE_FRIEND = jsonObject.optString("removefrnd", "REMOVE FRIEND");
            M_PROFILE_ADD_FRIEND_SUCCESS = jsonObject.optString("addfrndsuccess", "Added to friend list successfully.");
            M_PROFILE_ADD_FRIEND_FAIL = jsonObject.optString("addfrndfail", "Add friend failed!");
            M_PROFILE_REMOVE_FRIEND_SUCCESS = jsonObject.optString("removefrndsuccess", "Removed from friend list successfully.");
            M_PROFILE_REMOVE_FRIEND_FAIL = jsonObject.optString("removefrndfail", "Remove friend failed!");

            // M_LEADERBOARD_Screen_MY_SCORE keeps its trailing " : " in the fallback, so a missing
            // "myscore" still leaves the separator before an appended score.
            M_LEADERBOARD_Screen_MY_SCORE = jsonObject.optString("myscore", "My Score : ");
            M_LEADERBOARD_Screen_TEXT_SELECT = jsonObject.optString("selecttext", "Select");
            M_LEADERBOARD_Screen_TEXT_ALL = jsonObject.optString("alltext", "All");
            M_LEADERBOARD_Screen_TEXT_SOCIAL = jsonObject.optString("socialtext", "Social");

            // Challenge texts use literal fallbacks. "declined" is read here and again for the
            // waiting-room text, each getting the same value.
            M_CHALLENGES_Screen_CHALLENGES = jsonObject.optString("challengestext", "Challenges");
            M_CHALLENGES_Screen_CHALLENGE = jsonObject.optString("challengetext", "Challenge");
            M_CHALLENGES_Screen_CHALLENGED = jsonObject.optString("challengedtext", "Challenged");
            M_CHALLENGES_Screen_TO_BEAT = jsonObject.optString("tobeat", "to beat");
            M_CHALLENGES_Screen_BEATS = jsonObject.optString("beats", "beats");
            M_CHALLENGES_Screen_IGNORED = jsonObject.optString("ignored", "Ignored");
            M_CHALLENGES_Screen_IGNORE_FAILED = jsonObject.optString("ignorefail", "Ignore failed");
            M_CHALLENGES_Screen_YOU = jsonObject.optString("youtetx", "You");
            M_CHALLENGES_Screen_YOUR = jsonObject.optString("yourtext", "Your");
            M_CHALLENGES_Screen_DECLINED = jsonObject.optString("declined", "Declined");

            // Tournament texts. "noscores" is read a second time here with the same fallback as
            // the feed text.
            M_TOURNAMENTS_Screen_HEADING = jsonObject.optString("trnmttext", "Tournaments");
            M_TOURNAMENTS_Screen_TEXT_VIEW = jsonObject.optString("viewtext", "View");
            M_TOURNAMENTS_Screen_TEXT_PLAY = jsonObject.optString("playtext", "Play");
            M_TOURNAMENTS_Screen_TEXT_JOIN = jsonObject.optString("jointext", "Join");
            M_TOURNAMENTS_Screen_TEXT_CLAIM = jsonObject.optString("claimtext", "Claim");
            M_TOURNAMENTS_Screen_TEXT_CLAIMED = jsonObject.optString("claimedtext", "Claimed");
            M_TOURNAMENTS_Screen_TEXT_EXPIRED = jsonObject.optString("expiretext", "Expired");
            M_TOURNAMENTS_Screen_PRIZES = jsonObject.optString("trnmtprizes", "Tournament Prizes");
            M_TOURNAMENTS_Screen_DESCRIPTION = jsonObject.optString("desctext", "Description");
            M_TOURNAMENTS_Screen_TOURN_SCORES = jsonObject.optString("trnmtscores", "Tournament Scores");
            // Matches the feed's no-scores text, because key and fallback are identical.
            M_TOURNAMENTS_Screen_NO_SCORES = jsonObject.optString("noscores", "No Scores available!");
            M_TOURNAMENTS_Screen_JOIN_SUCCESS = jsonObject.optString("joinsuccess", "Joined successfully.");
            M_TOURNAMENTS_Screen_JOIN_FAILED = jsonObject.optString("joinfail", "Failed,try again!");
            M_TOURNAMENTS_Screen_TOURN_ENDS_IN = jsonObject.optString("endsin", "Ends in");
            M_TOURNAMENTS_Screen_TOURN_EXPIRED = jsonObject.optString("trnmtexpired", "Tournament was expired.");
            M_TOURNAMENTS_Screen_REWARD_CLAIMED = jsonObject.optString("alreadyclaimed", "You already claimed your reward.");


            // Player search and inbox texts follow, all with literal fallbacks.
            M_Player_Search_Screen_TEXT_SEARCH = jsonObject.optString("searchplayers", "Search players");
            M_Player_Search_Screen_NO_PLAYERS_AVAIL = jsonObject.optString("noplayers", "No players available!");

            M_Inbox_Screen_INBOX = jsonObject.optString("inbox", "Inbox");
            // Second read of "nodata", identical to the feed's no-data assignment.
            M_Inbox_Screen_NO_DATA_TRY_AGAIN = jsonObject.optString("nodata", "No data available, Please try again!");
            M_Inbox_Screen_NO_DATA_SOMETHING_WRONG = jsonObject.optString("smtngwrong", "Something went wrong, Please try again!");
            M_Inbox_Screen_MATCH_INVITE = jsonObject.optString("matchinvite", "Match Invite");
            M_Inbox_Screen_YOUR_TURN_STARTED = jsonObject.optString("yourturnstarted", "Your turn started");
            M_Inbox_Screen_X_TURN_STARTED = jsonObject.optString("x_turn_started", "'s turn started");
            M_Inbox_Screen_ACCEPT = jsonObject.optString("accepttext", "ACCEPT");
            M_Inbox_Screen_IGNORE = jsonObject.optString("ignoretext", "IGNORE");
            M_Inbox_Screen_YOU_WON_MATCH = jsonObject.optString("u_won_mtch", "You won the match");
            M_Inbox_Screen_YOU_LOSE_MATCH = jsonObject.optString("u_lose_mtch", "You lose the match");
            M_Inbox_Screen_MATCH_TIED = jsonObject.optString("mtch_tied", "Match tied");
            M_Inbox_Screen_NO_RESULT = jsonObject.optString("noresult", "No result found");
            M_Inbox_Screen_REMATCH = jsonObject.optString("rematch", "REMATCH");
            M_Inbox_Screen_INVITATIONS = jsonObject.optString("invtext", "Invitations");
            M_Inbox_Screen_MY_TURN = jsonObject.optString("my_turn", "My Turn");
            M_Inbox_Screen_THEIR_TURN = jsonObject.optString("thier_turn", "Their Turn");
            M_Inbox_Screen_COMPLETED_MATCHES = jsonObject.optString("cmpltd_mtch", "Completed Matches");

            // Waiting-room statuses use plain keys such as "left" and "joined". "declined" here
            // repeats the challenge assignment.
            M_Waititng_Screen_WAIT_PLAYERS = jsonObject.optString("wait_for_players", "Waiting For Players");
            M_Waititng_Screen_PLAY = jsonObject.optString("play", "PLAY");
            M_Waititng_Screen_LEAVE_ROOM = jsonObject.optString("leave_room", "LEAVE ROOM");
            M_Waititng_Screen_NOT_INVITED = jsonObject.optString("not_invited", "Not invited");
            M_Waititng_Screen_INVITED = jsonObject.optString("invited", "Invited");
            M_Waititng_Screen_JOINED = jsonObject.optString("joined", "Joined");
            M_Waititng_Screen_DECLINED = jsonObject.optString("declined", "Declined");
            M_Waititng_Screen_LEFT = jsonObject.optString("left", "Left");
            M_Waititng_Screen_FINISHED = jsonObject.optString("finished", "Finished");
            M_Waititng_Screen_UNRESPONSIVE = jsonObject.optString("unresponsive", "Unresponsive");

            // Notification texts read keys distinct from the inbox ones ("accept" versus
            // "accepttext").
            M_Notifications_CHALLENGED_YOU = jsonObject.optString("challenged_you", "challenged you in");
            M_Notifications_INVITED_YOU = jsonObject.optString("invited_to_play", "Invited You to play");
            M_Notifications_ACCEPT = jsonObject.optString("accept", "Accept");
            M_Notifications_NEW_NOTIFICATION = jsonObject.optString("new_inv", "New Invitation");
            M_Notifications_NEW_MATCH_NOTIFICATION = jsonObject.optString("new_mtch_inv", "New Match Invitation");
            M_Notifications_DECLINED = jsonObject.optString("decline", "Decline");

            // From here on, many lines pass the field itself as fallback, and the trailing comment
            // shows its initial text. On the first load that equals the initializer. On a later
            // load of a file lacking the key, the field keeps the previous file's text, whereas
            // lines with a literal fallback revert to the literal.
            M_Toast_Login_Welcome = jsonObject.optString("welcome", M_Toast_Login_Welcome);//"Welcome!";
            M_LOGIN_CHOOSEPROFILE_FOR_LOGIN = jsonObject.optString("chooseaccnttxt", "Choose an account to continue");
            M_enter_pwd_to_continue = jsonObject.optString("enterpwdtocontinue", "Please enter password to continue");
            M_USE_ANOTHER_ACCOUNT = jsonObject.optString("useanotheraccnt", "Use another account");
            M_USER_CHOOSE_PROFILE_PIC = jsonObject.optString("choosepic", "Choose Profile");
            // "editpic" and "choosepic" are separate keys for the two profile-picture texts.
            M_USER_EDIT_PROFILE_PIC = jsonObject.optString("editpic", M_USER_EDIT_PROFILE_PIC);//"Edit Picture";
            M_Login_Screen_BUTTON_CONFIRM_PASSWORD = jsonObject.optString("conpwd", M_Login_Screen_BUTTON_CONFIRM_PASSWORD);//"Confirm Password";
            // "logintxt" differs from "logintext" used for the login button above.
            M_Login_Screen_HEADING_LOGIN = jsonObject.optString("logintxt", "Login");
            M_Login_Screen_HEADING_REGISTER = jsonObject.optString("regtxt", "Register");
            M_TOAST_DELETE_POST = jsonObject.optString("postdel", "Post Deleted Successfully");
            M_Login_Screen_play_makefriends = jsonObject.optString("playmakefriends", M_Login_Screen_play_makefriends);//"Play and make friends";
            M_Login_Screen_HINT_ENTER_EMAIL = jsonObject.optString("enteremailhint", M_Login_Screen_HINT_ENTER_EMAIL);//"Enter Email Id";
            M_Login_Screen_HINT_ENTER_phone = jsonObject.optString("enterphonehint", M_Login_Screen_HINT_ENTER_phone);//"Enter Phone Number";
            M_Login_Screen_ENTER_USERNAME = jsonObject.optString("enterusernamehint", M_Login_Screen_ENTER_USERNAME);//"Enter username";
            M_Login_Screen_SHOW_PASSWORD = jsonObject.optString("showpwd", M_Login_Screen_SHOW_PASSWORD);//"show password";

            // Profile-screen texts fall back to their current values.
            M_FEEDS = jsonObject.optString("homefeeds", M_FEEDS);//"Feeds";
            // Second use of "editprofile". Since its fallback is this field's own value, a missing
            // key leaves M_EDIT_PROFILE unchanged while M_Login_Screen_TEXT_EDIT_PROFILE took its
            // literal.
            M_EDIT_PROFILE = jsonObject.optString("editprofile", M_EDIT_PROFILE);//"Edit Profile";
            M_EDIT_LOGOUT = jsonObject.optString("logout", M_EDIT_LOGOUT);//"Logout";
            M_EDIT_PROFILE_PICTURE = jsonObject.optString("propic", M_EDIT_PROFILE_PICTURE);//"Profile Picture";
            M_EDIT_PROFILE_DETAILS = jsonObject.optString("details", M_EDIT_PROFILE_DETAILS);//"Details";
            M_EDIT_PROFILE_ENTER_CUR_PWD = jsonObject.optString("curpwd", M_EDIT_PROFILE_ENTER_CUR_PWD);//"Enter current password";
            M_EDIT_PROFILE_ENTER_NEW_PWD = jsonObject.optString("newpwd", M_EDIT_PROFILE_ENTER_NEW_PWD);//"Enter new password";
            M_EDIT_PROFILE_ENTER_CONFIRM_PWD = jsonObject.optString("confirmpwd", M_EDIT_PROFILE_ENTER_CONFIRM_PWD);//"Enter confirm password";
            M_EDIT_PROFILE_SAVE = jsonObject.optString("save", M_EDIT_PROFILE_SAVE);//"SAVE";
            M_EDIT_PROFILE_edit = jsonObject.optString("edit", M_EDIT_PROFILE_edit);//"Edit";

            M_HOME_SCREEN_INVITE = jsonObject.optString("invite", M_HOME_SCREEN_INVITE);//"Invite";
            M_HOME_SCREEN_SEE_ALL = jsonObject.optString("seeall", M_HOME_SCREEN_SEE_ALL);//"See all";

            // These two return to literal fallbacks, so a missing key restores the initial
            // wording.
            M_HOME_MAKE_FRNDS_HEADING = jsonObject.optString("addfrndheading", "Make friends and Play together");
            M_HOME_MAKE_FRNDS_ADD_FRIENDS = jsonObject.optString("addfriends", "Add Friends");

            // The fallback lacks the initializer's exclamation mark, so a missing "nofeeds"
            // changes the field's text.
            NO_FEEDS_AVILABLE = jsonObject.optString("nofeeds", "No feeds available");

            M_Login_login_with = jsonObject.optString("loginwith", "-- Login With --");
            M_LOGIN_NEXT = jsonObject.optString("next", M_LOGIN_NEXT);//"Next";
            // First pass over the login error texts with literal fallbacks. The "e"-prefixed keys
            // assigned later take priority, so this order must stay: older keys first, newer keys
            // second.
            M_LOGIN_ERR_VALID_MOBILE = jsonObject.optString("validmob", "Enter valid Mobile Number");
            M_LOGIN_ERR_VALID_EMAIL = jsonObject.optString("validemail", "Enter valid Email Id");
            M_LOGIN_ERR_VALID_USERNAME = jsonObject.optString("usrnameerr", "Username must be between 5 to 30 characters");
            M_LOGIN_ERR_VALID_PASSWORD = jsonObject.optString("passconfirm", "Password and confirm password should be same");
            M_LOGIN_ERR_VALID_CONTRY_CODE = jsonObject.optString("validcntry", "Enter valid country code.");
            M_LOGIN_ERR_VALID_ENTER_USRNAME = jsonObject.optString("enterusrname", "Enter User Name");
            M_LOGIN_ERR_VALID_PASSWORD_MIN = jsonObject.optString("validpass", "Password should be more than 3 characters");
            // First read of "existpwd". The later read uses this result as fallback, so it cannot
            // change it.
            M_LOGIN__EXISTING_PASSWORD = jsonObject.optString("existpwd", "Enter existing password");
            M_LOGIN_ERR_VALID_CONFIRM_PASSWORD = jsonObject.optString("validconfirm", "Enter valid confirm password");
            M_LOGIN_ERR_NAME_MUST = jsonObject.optString("minname", "name must be between 5 to 30 characters");
            // First of two assignments. "vldccmsg" later overrides this when present.
            M_ENTER_VALID_COUNTRY_CODE_MSG = jsonObject.optString("vldccode", "Enter valid country code. Must be start with + symbol");

            M_E_W_MESSAGE_1 = jsonObject.optString("profileerr", "Unable to load profile data!");

            // Match-setup texts use literal fallbacks equal to their initializers.
            M_INVITE_PLAYERS = jsonObject.optString("invplayer", "Invite players");
            M_NEW_MATCH = jsonObject.optString("newmatch", "New Match");
            M_SELECT_PLAYERS = jsonObject.optString("selplayers", "select players");

            M_TO = jsonObject.optString("to", "to");
            M_PLAYERS = jsonObject.optString("players", "players");

            M_VIEW_PROFILE = jsonObject.optString("viewprof", "VIEW PROFILE");
            M_POST_DETELE = jsonObject.optString("delpost", "Are you sure you want to delete this post?");
            M_CLOSE = jsonObject.optString("close", "close");

            // Verification heading texts, keyed "verifyemail", "verifyph" and "veremandph".
            M_Verify_Email_ID = jsonObject.optString("verifyemail", "Verify Email ID");
            M_VERIFY_MOBILE = jsonObject.optString("verifyph", "Verify Mobile Number");

            M_VERIFY_EMAIL_AND_MOBILE = jsonObject.optString("veremandph", "Verify Email ID & Mobile Number");
            M_VERIFY = jsonObject.optString("verify", "VERIFY");

            M_OTP_SUCC_EMAIL = jsonObject.optString("emotp", "OTP sent to your email id successfully.");
            M_OTP_SUCC_PHONE = jsonObject.optString("photp", "OTP sent to your mobile number successfully.");

            // Profile detail labels. M_ID keeps its trailing " : " in both initializer and
            // fallback.
            M_USER_ID = jsonObject.optString("usrid", "User Id");
            M_NAME = jsonObject.optString("usrname", "Name");
            M_EMAIL_ID = jsonObject.optString("emhead", "Email Id");
            M_UPDATE_EMAIL = jsonObject.optString("upemail", "Update your email id");
            M_PHONE_NUMBER = jsonObject.optString("usrph", "Ph No");
            M_UPDATE_PHONE_NO = jsonObject.optString("upphone", "Update your phone number");
            M_EDIT_PASSWORD = jsonObject.optString("editpass", "Edit your password");
            M_UPDATE_PASSWORD = jsonObject.optString("uppass", "Update your password");
            M_ID = jsonObject.optString("idheading", "ID : ");
            M_POSTED_SUCCESSFULLY = jsonObject.optString("postsucc", "Posted successfully!");
            M_ENTER_SOMETEXT = jsonObject.optString("emptybox", "Enter some text!");
            // The singular headings read "leadhead" and "tournhead", separate from the plural feed
            // headings.
            M_ALL_FEEDS_Screen_LEADERBOARD_HEADING_1 = jsonObject.optString("leadhead", "Leaderboard");
            M_ALL_FEEDS_Screen_TOURNAMENTS_HEADING_1 = jsonObject.optString("tournhead", "Tournament");

            M_PROFILE_Screen_HEADING_RECENT = jsonObject.optString("recent", "Recent");

            // Only M_SEARCH_FOR is read here; M_SEARCHING_FOR loads later from "srchgfor".
            M_SEARCH_FOR = jsonObject.optString("srchfor", "Searching for");

            M_ENTER_3_CHARACTERS = jsonObject.optString("validatechar", "Enter atleast 3 characters");
            // The fallback has no trailing dots, so the field changes even when the key is
            // missing.
            M_NO_RESULTS_FOUND_WITH = jsonObject.optString("noresultwith", "No results found with");

            M_Login_Screen_RESEND_OTP = jsonObject.optString("resotp", "Resend OTP?");

            M_TOURNAMENTS_Screen_TEXT_UPCOMING = jsonObject.optString("tourup", "Upcoming");
            M_TOURNAMENTS_Screen_TOURN_UPCOMING = jsonObject.optString("tourupis", "Tournament is upcoming");

            M_TOURNAMENTS_Screen_TEXT_SLOTS_FULL = jsonObject.optString("slotfull", "Slot Full");
            M_TOURNAMENTS_Screen_TEXT_REWARDS = jsonObject.optString("rewards", "Rewards");
            M_TOURNAMENTS_Screen_TEXT_ALL_REWARDS = jsonObject.optString("allreward", "All Rewards");
            M_TOURNAMENTS_Screen_TEXT_tOURNAMENT_SLOTS_FULL = jsonObject.optString("tourslotfull", "Tournament Slot Full");
            M_TOURNAMENTS_Screen_NO_TOURNAMENTS = jsonObject.optString("notour", "No Tournaments found!");

            // The two result-pending texts read different keys but share the same fallback.
            M_TOURNAMENTS_Screen_TEXT_REWARDS_PENDING = jsonObject.optString("respend", "Results Pending");
            M_TOURNAMENTS_Screen_TEXT_REWARDS_PENDING_NEW = jsonObject.optString("respendn", "Results Pending");

            M_TOURNAMENTS_Screen_Reward = jsonObject.optString("reward", "Reward");

            M_TOURNAMENTS_Screen_TEXT_AGO = jsonObject.optString("ago", "ago");
            M_TOURNAMENTS_Screen_Starts_On = jsonObject.optString("starton", "Starts On");
            M_TOURNAMENTS_Screen_Expired_On = jsonObject.optString("expon", "Expired On");

            M_ADD_COMMENT = jsonObject.optString("adpubcom", "Add a public comment");

            M__COMMENTS = jsonObject.optString("comments", "Comments");
            M__REPLIES = jsonObject.optString("replies", "Replies");

            M_REPLY_COMMENT = jsonObject.optString("replycom", "Reply comment");
            M_VIEW_ALL_COMMENTS = jsonObject.optString("vallcomm", "view all comments");

            // YES and NO read the bare keys "yes" and "no".
            YES = jsonObject.optString("yes", "Yes");
            NO = jsonObject.optString("no", "No");

            M_USER_NAME = jsonObject.optString("usname", "User Name");
            M_SURE_LOGOUT = jsonObject.optString("surelog", "Are you sure, you want to Logout?");
            M_SURE_LOGOUT_succ = jsonObject.optString("signsucc", "Signed out successfully.");

            M_SEARCH_FOR_FRIEND = jsonObject.optString("searchfrnd", "Search for friend");
            M_ENTER_NAME = jsonObject.optString("entname", "Enter name");
            M_ENTER_EMAIL = jsonObject.optString("entemail", "Enter email");

            M_CREATE_FEED = jsonObject.optString("crefeed", "Create Feed");
            // Second read of "loginfail" with a different fallback. With the key present it copies
            // M_Login_Screen_LOGIN_FAILED; without it the two differ.
            M_LOGIN_FAILED_TRY_AGAIN = jsonObject.optString("loginfail", "Login Failed! try again later");

            SEE_MORE = jsonObject.optString("seemore", "See more");
            MORE = jsonObject.optString("more", "MORE");
            LESS = jsonObject.optString("less", "LESS");

            M_CHOOSE_ALL = jsonObject.optString("chall", "All");
            M_CHOOSE_ACTIVE = jsonObject.optString("chactive", "Active");
            M_CHOOSE_INACTIVE = jsonObject.optString("chinactive", "Inactive");

            M_HEAD_RANK = jsonObject.optString("rank", "RANK");
            M_HEAD_PRIZE = jsonObject.optString("prize", "PRIZE");

            // Lower-case fallback, so a missing "ok" changes the field from "OK".
            M_OK = jsonObject.optString("ok", "ok");
            M_TXT_SIGNOUT_INFO = jsonObject.optString("signoutmsg", "you have been singed out!");

            M_PARTICIPATED_TOURNAMENTS = jsonObject.optString("parttour", "Participated Tournaments");

            // Entry and win labels for tournament cards.
            M_ENTRY_FEE = jsonObject.optString("freeentry", "Entry : Free");
            M_ENTRY = jsonObject.optString("entry", "Entry");
            M_WIN = jsonObject.optString("win", "Win");

            M_NO_REARNDS_MSG = jsonObject.optString("noreward", "No Rewards To Claim");
            M_NO_REARNDS_AVAIL_MSG = jsonObject.optString("no_rewards", "No rewards available!");

            M_MSG_TRY_AGAIN_LATER = jsonObject.optString("trylater", "Try Again Later!");
            M_MSG_NOCOMMENTS = jsonObject.optString("no_comments", "no comments");

            TOAST_PASSSWORD_UPDATED_SUCC = jsonObject.optString("pwdupsucc", "Password updated successfully");
            TOAST_PIC_UPDATE_SUCC = jsonObject.optString("proupsucc", "Profile picture updated successfully");
            TOAST_NAME_UPDATED_SUCC = jsonObject.optString("nameupsucc", "Name updated successfully");
            TOAST_EMAIL_UPDATED_SUCC = jsonObject.optString("emupsucc", "Email Id updated successfully");
            TOAST_PHONE_UPDATED_SUCC = jsonObject.optString("phupsucc", "Phone number updated successfully");
            TOAST_MSG_ALREADY_LIKED = jsonObject.optString("liked", "Already liked");

            VIEW_STRING = jsonObject.optString("viewcomm", "view");
            MORE_REPLIES = jsonObject.optString("morereplie", "more replies");

            // Account deletion texts keep their current values when keys are missing.
            M_DELETE_ACCOUNT = jsonObject.optString("delaccnt", M_DELETE_ACCOUNT);//"Delete Account";
            M_TXT_ACCOUNT_DELEETD_INFO = jsonObject.optString("delaccntmsg", M_TXT_ACCOUNT_DELEETD_INFO);//"your account is deleted!";

            M_SURE_DELETE_ACCOUNT = jsonObject.optString("delacntcfirm", M_SURE_DELETE_ACCOUNT);//"Are you sure, you want to delete your account ? account cannot be restored after this action";
            M_TYPE_DELETE_TEXT = jsonObject.optString("typedeltxt", M_TYPE_DELETE_TEXT);//"Type 'delete'";
            M_TYPE_DELETE_TEXT_HINT = jsonObject.optString("typedelhint", M_TYPE_DELETE_TEXT_HINT);//"type here";
            M_TYPE_DELETE_TEXT_CHECKBOX = jsonObject.optString("delcheck", M_TYPE_DELETE_TEXT_CHECKBOX);//"I understand that deleting this account is permanent and cannot be undone.";
            M_TYPE_DELETE_MY_ACCOUNT = jsonObject.optString("btndelaccnt", M_TYPE_DELETE_MY_ACCOUNT);//"Delete my account";
            M_TYPE_DELETE_MY_ACCOUNT_CANCEL = jsonObject.optString("btndelcancel", M_TYPE_DELETE_MY_ACCOUNT_CANCEL);//"Cancel";
            M_TYPE_DELETE_MY_ACCOUNT_FINAL_MSG = jsonObject.optString("delfinalmsg", M_TYPE_DELETE_MY_ACCOUNT_FINAL_MSG);//"Are you sure? This action can't be undone";
            M_TYPE_DELETE_MY_ACCOUNT_TOAST_1 = jsonObject.optString("toastmsg1", M_TYPE_DELETE_MY_ACCOUNT_TOAST_1);//"Confirm by selecting the above checkbox!";
            M_TYPE_DELETE_MY_ACCOUNT_TOAST_2 = jsonObject.optString("toastmsg2", M_TYPE_DELETE_MY_ACCOUNT_TOAST_2);//"Type delete text.";

            M_TOURNAMENTS_Screen_TEXT_CLAIM_ALL = jsonObject.optString("claimalltext", M_TOURNAMENTS_Screen_TEXT_CLAIM_ALL);//"Claim All";

            // Second pass over the login errors. Each fallback is the value set by the first pass,
            // so a present "e"-prefixed key overrides and an absent one keeps the first-pass
            // result.
            M_LOGIN_ERR_VALID_MOBILE = jsonObject.optString("evldmbl", M_LOGIN_ERR_VALID_MOBILE);//"Enter valid Mobile Number";
            M_LOGIN_ERR_VALID_EMAIL = jsonObject.optString("evldemail", M_LOGIN_ERR_VALID_EMAIL);//"Enter valid Email Id";
            M_LOGIN_ERR_VALID_USERNAME = jsonObject.optString("echkuname", M_LOGIN_ERR_VALID_USERNAME);//"Username must be between 5 to 30 characters";
            M_LOGIN_ERR_VALID_PASSWORD = jsonObject.optString("evldpwd", M_LOGIN_ERR_VALID_PASSWORD);//"Password and confirm password should be same";
            M_LOGIN_ERR_VALID_CONTRY_CODE = jsonObject.optString("evldccode", M_LOGIN_ERR_VALID_CONTRY_CODE);//"Enter valid country code.";
            M_LOGIN_ERR_VALID_ENTER_USRNAME = jsonObject.optString("evlduname", M_LOGIN_ERR_VALID_ENTER_USRNAME);//"Enter User Name";
            M_LOGIN_ERR_VALID_PASSWORD_MIN = jsonObject.optString("evldpmin", M_LOGIN_ERR_VALID_PASSWORD_MIN);//"Password should be more than 3 characters";
            // Same key as the first read and its own value as fallback, so the result cannot
            // differ from the first read.
            M_LOGIN__EXISTING_PASSWORD = jsonObject.optString("existpwd", M_LOGIN__EXISTING_PASSWORD);//"Enter existing password";
            M_LOGIN_ERR_VALID_CONFIRM_PASSWORD = jsonObject.optString("evldcpwd", M_LOGIN_ERR_VALID_CONFIRM_PASSWORD);//"Enter valid confirm password";
            M_LOGIN_ERR_NAME_MUST = jsonObject.optString("enamemust", M_LOGIN_ERR_NAME_MUST);//"name must be between 5 to 30 characters";
            M_ENTER_VALID_NAME = jsonObject.optString("vldname", M_ENTER_VALID_NAME);//"Enter valid name!";

            M_PROFILE_UPDATED_SUCCESSFULLY = jsonObject.optString("pudsuccss", M_PROFILE_UPDATED_SUCCESSFULLY);//"Profile Updated Successfully!";

            M_FAILED_MOBILE_OTP = jsonObject.optString("profmblotp", M_FAILED_MOBILE_OTP);//"Failed to send OTP to your mobile number, Please try again.";

            M_NO_AUTO_MATCH = jsonObject.optString("noautomat", M_NO_AUTO_MATCH);//"No automatch for this game";

            M_PHONE_NUMBER_EXISTS = jsonObject.optString("pnumexist", M_PHONE_NUMBER_EXISTS);//"Phone number exisitssss!!";

            M_NO_USER_HERE = jsonObject.optString("nouser", M_NO_USER_HERE);//"No user here!";

            M_SORRY = jsonObject.optString("sry", M_SORRY);//"Sorry!";

            M_NO_CONTENT_YET = jsonObject.optString("nocntyt", M_NO_CONTENT_YET);//"No content yet!";

            M_SEARCHING_FOR = jsonObject.optString("srchgfor", M_SEARCHING_FOR);//"Searching for...";

            // Overrides the earlier "vldccode" result only when "vldccmsg" is present.
            M_ENTER_VALID_COUNTRY_CODE_MSG = jsonObject.optString("vldccmsg", M_ENTER_VALID_COUNTRY_CODE_MSG);//"Enter valid country code. Must be start with + symbol";

            M_NO_STORAGE_PERMISSION = jsonObject.optString("strgper", M_NO_STORAGE_PERMISSION);//"No Storage Permission";

            M_ENTER_VALID_OTP = jsonObject.optString("vldotp", M_ENTER_VALID_OTP);//"Enter valid OTP";

            M_ENTER_VALID_COUNTRY_CODE = jsonObject.optString("vldcc", M_ENTER_VALID_COUNTRY_CODE);//"Enter valid country code";

            M_ENTER_VALID_PHONE_NUMBER = jsonObject.optString("vldpnum", M_ENTER_VALID_PHONE_NUMBER);//"Enter valid phone number!";

            M_ENTER_VALID_CCODE_PHONE_NUMBER = jsonObject.optString("vldccpnum", M_ENTER_VALID_CCODE_PHONE_NUMBER);//"Enter valid country code.It Contains only numbers!";

            M_INSUFFICIENT_BALANCE = jsonObject.optString("insftbal", M_INSUFFICIENT_BALANCE);//"Insufficient Balance!";

            M_SOMETHING_WENT_WRONG = jsonObject.optString("swwrng", M_SOMETHING_WENT_WRONG);//"Something went wrong!";

            M_REWARD_CLIAMED_SUCCESSFULLY = jsonObject.optString("clmdsucs", M_REWARD_CLIAMED_SUCCESSFULLY);//"Reward Claimed Successfully!";

            M_TRY_AGAIN_LATER = jsonObject.optString("tryltr", M_TRY_AGAIN_LATER);//"Try Again Later!";

            M_MINIMUM_PLAYERS = jsonObject.optString("minplyr", M_MINIMUM_PLAYERS);//"Minimum players should be";

            M_MAXIMUM_PLAYERS = jsonObject.optString("maxplyr", M_MAXIMUM_PLAYERS);//"Maximum players should be ";

            M_LOGIN_FAILED = jsonObject.optString("lgnfailed", M_LOGIN_FAILED);//"Login Failed!";

            M_SOMETING_WRONG = jsonObject.optString("swrng", M_SOMETING_WRONG);//"Something wrong, Please try again!";

            // Keeps the trailing separator unless a translation replaces it.
            M_SOMETING_WENT_WRONG_TXT = jsonObject.optString("swwrngtxt", M_SOMETING_WENT_WRONG_TXT);//"Something went wrong! :: ";

            M_NO_INTERNET_AVAILABLE = jsonObject.optString("noinetavl", M_NO_INTERNET_AVAILABLE);//"No internet available!.";

            M_UPLOAD_IMAGE = jsonObject.optString("uldimg", M_UPLOAD_IMAGE);//"Upload image!";
            M_REMOVE_PHOTO = jsonObject.optString("rmvpto", M_REMOVE_PHOTO);//"Remove Photo";
            M_GALLERY = jsonObject.optString("glry", M_GALLERY);//"gallery";
            M_CAMERA = jsonObject.optString("cmra", M_CAMERA);//"Camera";
            M_PROFILE_PHOTO = jsonObject.optString("pphoto", M_PROFILE_PHOTO);//"Profile Photo";

            M_ACHIEVEMENT_UNLOCKED = jsonObject.optString("achiveunlck", M_ACHIEVEMENT_UNLOCKED);//"Achievement unlocked";
            M_PROGRESS_INCREMENTED = jsonObject.optString("prgincr", M_PROGRESS_INCREMENTED);//"Progress incremented";

            M_DONE = jsonObject.optString("done", M_DONE);//"Done";
            M_UPDATE = jsonObject.optString("update", M_UPDATE);//"Update";
            // The value carries a trailing newline that a translation replaces along with the
            // words.
            M_DEDUCT_GAME_COINS = jsonObject.optString("gamecoins", M_DEDUCT_GAME_COINS);//"will be deducted from Game Coins,\n";

            M_AVAILABLE_GAME_COINS = jsonObject.optString("avlgcoins", M_AVAILABLE_GAME_COINS);//"Available Game coins";

            M_TXT_CONFIRM = jsonObject.optString("txtconfirm", M_TXT_CONFIRM);//"Confirm";
            M_TXT_CANCEL = jsonObject.optString("txtcancel", M_TXT_CANCEL);//"Cancel";
            M_TXT_OKAY = jsonObject.optString("txtok", M_TXT_OKAY);//"Okay";

            M_ALREDAY_DISLIKED = jsonObject.optString("alrdydlkd", M_ALREDAY_DISLIKED);//"Already Disliked!";
            // The key includes the exclamation mark, so the file must use "alrdylkd!" exactly for
            // this field to change.
            M_ALREDAY_LIKED = jsonObject.optString("alrdylkd!", M_ALREDAY_LIKED);//"Already liked!";

            M_CHALLENGE_FAILED = jsonObject.optString("chlngfail", M_CHALLENGE_FAILED);//"Challenge failed.";
            M_CHALLENGE_SUCCESS = jsonObject.optString("chlngsucc", M_CHALLENGE_SUCCESS);//"Challenged successfully.";

            // Last assignment. Nothing after it depends on the order of the fields above.
            M_TRANSACTION_FAILED = jsonObject.optString("tnxfail", M_TRANSACTION_FAILED);//"Transaction Failed";


        } catch (Exception e) {
            // Only the JSONObject constructor in this block is expected to throw, so a caught
            // exception means the text did not parse and no field was assigned.
            e.printStackTrace();

        }
    }

    public static void mylanguageLog(String string) {
        // The loop bound uses integer division with <=, so a 2500-character string gives passes 0,
        // 1 and 2, and a string of exactly 1000 characters gives two passes. A null argument
        // throws at string.length().
        int maxLogSize = 1000;
        // walks the text in chunks of maxLogSize; nothing is written out
        for (int i = 0; i <= string.length() / maxLogSize; i++) {
        }
    }
}
