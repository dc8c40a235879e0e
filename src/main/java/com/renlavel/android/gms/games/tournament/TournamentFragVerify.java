/*
 * Runs a login and registration screen inside a fragment. The user gives an email address or phone
 * number, the fragment looks it up through the profile service, and the reply switches one form
 * between password login, OTP login and registration. onCreateView picks a portrait or landscape
 * layout. inflateViews then fills a ViewFlipper whose first child holds the login form, built by
 * processmainloginscreen, and whose second child holds the forgot-password form, built by
 * processmainforgotpwd. Each server call goes through Games.ProfileOperations with the stored
 * client and answers through a ResultCallback, and the host activity's progress bar is opened
 * before most calls and closed in their callbacks. The email and phoneee fields carry the split
 * identifier from an OTP request to the OTP submit handler.
 */
package com.renlavel.android.gms.games.tournament;

import android.app.Service;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.custom.textView.MCustomTextView;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.ProfileOperations;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import com.renlavel.android.gms.games.ui.activities.VClientProfileEditScreenActivity;
import com.renlavel.localization.TextConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TournamentFragVerify extends Fragment
{
    /**
     * Client handed to every Games.ProfileOperations call in this fragment; it is set only by the
     * constructor.
     */
    private RenlavelClient renlavelClient = null;
    /**
     * When non-null, the identifier field is prefilled from this player and locked, and the form
     * opens in login mode. When null, the user types an identifier and presses the next button.
     */
    private Player mProfileSelectedPlayer = null;
    /**
     * Only its type field is read, and only when no player is given: 1 sets an email hint and
     * input type, 2 a phone hint and number input, 3 a mixed hint with plain text input, and any
     * other value sets only the mixed hint.
     */
    private SocialPlatforms mSocialPlatformObj = null;
    /**
     * Display size in pixels filled by getDeviceResolution; landscape uses both values as a fixed
     * size for the main view, portrait uses only the width.
     */
    private int mScreenheight = 0;
    private int mScreenwidth = 0;
    /**
     * Inflater taken from the activity's system service; the inner login and forgot-password
     * screens are inflated with it with no parent, then added to their flipper child by hand.
     */
    private LayoutInflater layoutInflater = null;
    private LinearLayout n_vg_mainview = null;
    /**
     * Child 0 holds the login form and child 1 the forgot-password form; isBackPressed and the
     * forgot-password success path depend on this order.
     */
    private ViewFlipper viewFlipper = null;
    private LinearLayout login_main_screen = null;
    private EditText login_emailid = null;
    private EditText login_countrycode = null;
    private EditText login_otp = null;
    private EditText login_pwd = null;
    private EditText login_username = null;
    private EditText login_confirm_pwd = null;
    private Button login_verifybtn = null;
    private TextView login_loginbtn = null;
    private TextView view_getotp = null;
    private TextView view_or = null;
    private LinearLayout otp_main_layout = null;
    private TextView login_forgotpwd = null;
    private LinearLayout errormsg_login = null;
    private LinearLayout forgot_pwd_main_screen = null;
    /**
     * Filled by callverifyandgenotp and callgendirectly from the identifier field. A non-empty
     * identifier sets exactly one of email and phoneee and leaves the other empty.
     */
    String email = "";
    /**
     * Phone form is country code, a dash, then the digits, e.g. "+1" and "5550100" give
     * "+1-5550100".
     */
    String phoneee = "";
    /**
     * validateInputType uses this with lookingAt, so only the first character must fall in the
     * set. "a1" matches because "a" does, while "1a" does not.
     */
    Pattern alphanumerics = Pattern.compile("[a-zA-Z._^%$#!~@,-]+");

    /**
     * The view to add \ remove.
     */
    private ViewGroup placeholder;
    /**
     * Row holding the show-password check box; it is hidden for a new user and shown by
     * processVerifiedUI in the password modes.
     */
    private LinearLayout n_vg_show_pwd_layout = null;
    private CheckBox n_vg_show_pwd_check = null;

    /**
     * Kept with mContainer from onCreateView so that onConfigurationChanged can inflate the
     * replacement layout against the same parent.
     */
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    /**
     * Pattern for email id validation
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                    + "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]" + "{2,4})$");

    /**
     * Heading above the form; processVerifiedUI sets it to the login or the registration title.
     */
    TextView n_vg_login_with_email_phone_heading;

    /**
     * Only stores its arguments. No view exists until onCreateView runs, so nothing here may touch
     * the widget fields.
     */
    TournamentFragVerify(RenlavelClient mClient,Player mProfileSelectedPlayer,SocialPlatforms platform)
    {
        this.renlavelClient = mClient;
        this.mProfileSelectedPlayer = mProfileSelectedPlayer;
        this.mSocialPlatformObj = platform;
    }

    /**
     * Builds the root view. Landscape sizes the main view to the full display, and portrait uses
     * the full width with a wrapped height. The root is kept as placeholder, so
     * onConfigurationChanged can later swap its content without replacing the fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before the layout params are built, because they read mScreenwidth and
        // mScreenheight, which stay 0 until measured.
        getDeviceResolution();        /* Inflate the layout for this fragment */
        FrameLayout.LayoutParams lp;
        View view = null;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp = new FrameLayout.LayoutParams(mScreenwidth*1, mScreenheight*1);
            view = inflater.inflate(R.layout.n_vg_view_login_email_landscape, container, false);
            TextView textView = (TextView) view.findViewById(R.id.n_view_loginemail_playandmakefrnds);
            textView.setText(TextConstants.M_Login_Screen_play_makefriends);
        } else {
            lp = new FrameLayout.LayoutParams(mScreenwidth*1, FrameLayout.LayoutParams.WRAP_CONTENT);
            view = inflater.inflate(R.layout.n_vg_view_login_email, container, false);
        }
        // This inflater, not the one passed in, is used by processmainloginscreen and
        // processmainforgotpwd.
        layoutInflater = (LayoutInflater) getActivity().getSystemService
                (Service.LAYOUT_INFLATER_SERVICE);
        mInflater=inflater;
        mContainer=container;
        // Root returned to the framework; later orientation changes clear and refill it instead of
        // returning a new view.
        placeholder = (ViewGroup) view;
        n_vg_mainview = (LinearLayout) view.findViewById(R.id.n_vg_mainview);
        // Centres the main view inside its FrameLayout parent for both orientations.
        lp.gravity = Gravity.CENTER;
        n_vg_mainview.setLayoutParams(lp);
        // Must run before returning so that the flipper and every form widget field are set by the
        // time any listener can fire.
        inflateViews(view);
        return placeholder;
    }

    /**
     * When the forgot-password child (index 1) is showing, it flips back to the login form and
     * returns false. In every other case it returns true, including a null flipper or a thrown
     * exception.
     */
    public boolean isBackPressed()
    {
        try
        {
            if(viewFlipper!=null) {
                if (viewFlipper.getDisplayedChild() == 1) {
                    viewFlipper.setDisplayedChild(0);
                    return false;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Shows the application's own launcher icon in the rounded logo view, with no border and no
     * shadow. drawableId stays -1 when the package lookup throws.
     */
    void inflateIcon(View view)
    {
        int drawableId = -1;
        VImageViewRounded n_overlapimage_logo = (VImageViewRounded) view.findViewById(R.id.n_overlapimage_logo);
        try {
            drawableId = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).icon;
        } catch (Exception e) {
            e.printStackTrace();
        }
        n_overlapimage_logo.setBorderColor(Color.WHITE);
        n_overlapimage_logo.setBorderWidth(0);
        n_overlapimage_logo.setImageResource(drawableId);
        n_overlapimage_logo.setShadowColor(Color.BLACK);
        n_overlapimage_logo.setShadowEnabled(false);
    }

    /**
     * A null view returns at once and leaves the fields from the previous build in place. The
     * flipper and both container fields must be looked up before processmainloginscreen, because
     * it shows child 0 and fills login_main_screen.
     */
    private void inflateViews(View view)
    {
        if(view == null)
            return;
        inflateIcon(view);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        login_main_screen = (LinearLayout) view.findViewById(R.id.login_main_screen);
        forgot_pwd_main_screen = (LinearLayout) view.findViewById(R.id.forgot_pwd_main_screen);
        processmainloginscreen(mProfileSelectedPlayer,mSocialPlatformObj);
    }

    /**
     * Path for a known player. It shows the progress bar, splits the identifier into email or
     * phone, and asks getUserProfile. ProfileResponseCallback then calls callgendirectly on status
     * 0, which splits the input again and requests the OTP, so the progress bar stays open across
     * both calls.
     */
    void callverifyandgenotp()
    {

        try
        {
            if(getActivity() != null) {
                ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
            }
            final String phoneorEmail = login_emailid.getText().toString().trim();
            final String countrycode = login_countrycode.getText().toString().trim();
            isValidCountryCode(countrycode);
            // Both fields are cleared first so a value from an earlier request cannot linger when
            // the identifier type changes.
            email = "";
            phoneee = "";
            // Digits-only input goes to phoneee with the country code prefixed, and anything else
            // is taken as an email. Empty input leaves both empty and the lookup is still sent.
            if(phoneorEmail != null && !phoneorEmail.equalsIgnoreCase(""))
            {
                if(phoneorEmail.trim().matches("^[0-9]*$"))
                {
                    phoneee = countrycode+"-"+ phoneorEmail;
                }
                else
                    email = phoneorEmail;
            }
            // getUserProfile takes email before phone here.
            Games.ProfileOperations.getUserProfile(renlavelClient, email, phoneee).setResultCallback(
                    new ProfileResponseCallback());
        }
        catch ( Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Path that requests an OTP with no profile lookup first. It is used straight from the get-OTP
     * link for a new user and through ProfileResponseCallback for a known player.
     */
    void callgendirectly() {
        try
        {
            final String phoneorEmail = login_emailid.getText().toString().trim();
            final String countrycode = login_countrycode.getText().toString().trim();
            email = "";
            phoneee = "";
            if(phoneorEmail != null && !phoneorEmail.equalsIgnoreCase(""))
            {
                if(phoneorEmail.trim().matches("^[0-9]*$"))
                {
                    phoneee = countrycode+"-"+ phoneorEmail;
                }
                else
                    email = phoneorEmail;
            }
            if(getActivity() != null) {
                ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
            }
            // generateOTP takes phone before email, the reverse of getUserProfile and
            // forgotPassword.
            Games.ProfileOperations.generateOTP(renlavelClient, phoneee, email).setResultCallback(new ResultCallback<Result>()
            {
                @Override
                public void onResult(final Result otpResult)
                {
                    try
                    {
                        // With the fragment detached there is no activity to post to, so the
                        // result is dropped.
                        if(getActivity() == null)
                            return;
                        // The view changes below are posted to the UI thread through the activity.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if(getActivity() != null) {
                                    ((VClientProfileEditScreenActivity) getActivity()).closeProgressbar();
                                }
                                // Status 0 switches the form to OTP entry. Password fields are
                                // hidden, the login button is shown as a submit button, and the
                                // get-OTP link becomes a resend link. Any other outcome leaves the
                                // form unchanged.
                                if (otpResult != null && otpResult.getStatus() != null && otpResult.getStatus().getStatusCode() == 0) {
                                    final String msg;
                                    // The toast text is chosen by which of the stored email and
                                    // phoneee fields is non-empty.
                                    if (email != null && !email.equalsIgnoreCase("")) {
                                        msg = "The OTP will be sent to your registered mobile number.";
                                    } else if (phoneee != null && !phoneee.equalsIgnoreCase("")) {
                                        msg = "The OTP will be sent to your registered email address";
                                    } else {
                                        msg = "The OTP will be sent to your registered mobile number or email address";
                                    }
                                    login_pwd.setVisibility(View.GONE);
                                    login_confirm_pwd.setVisibility(View.GONE);
                                    login_loginbtn.setVisibility(View.VISIBLE);
                                    view_or.setVisibility(View.VISIBLE);
                                    login_loginbtn.setText(TextConstants.M_Login_Screen_BUTTON_SUBMIT);
                                    view_getotp.setText(TextConstants.M_Login_Screen_RESEND_OTP);
                                    // Replaces the login button's earlier password login or
                                    // registration listener. After an OTP is sent the button
                                    // submits the OTP until processmainloginscreen rebuilds the
                                    // form with the original listener.
                                    login_loginbtn.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final String otp = login_otp.getText().toString();
                                            // The OTP must have at least 4 characters: "123" shows
                                            // the invalid-OTP toast, while "1234" is submitted.
                                            if (otp != null && !otp.equals("") && otp.length() > 3) {
                                                String username = login_emailid.getText().toString().trim();
                                                // The identifier is read again from the field, but
                                                // the values sent to verifyOTP come from the stored
                                                // email and phoneee fields set when the OTP was
                                                // requested.
                                                int type = validateInputType(username);
                                                boolean isemail = false;
                                                Matcher matcher = EMAIL_PATTERN.matcher(username);
                                                if (matcher != null && matcher.matches())
                                                    isemail = true;
                                                if (isemail) {
                                                    verifyOTP(email, "", otp);
                                                } else {
                                                    // Non-email input is sent only when it is all digits
                                                    // with at least 5 characters, not counting the
                                                    // country code. For example "1234" does nothing and
                                                    // shows no error.
                                                    if (type == 1 && login_emailid.getText().toString().length() >= 5) {
                                                        verifyOTP("", phoneee, otp);
                                                    }
                                                }

                                            } else {
                                                Toast.makeText(getActivity(), TextConstants.M_ENTER_VALID_OTP, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                    login_otp.setVisibility(View.VISIBLE);
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                } else {
                                    // Covers a null result, a null status and any non-zero status
                                    // code.
                                    Toast.makeText(getActivity(), TextConstants.M_TRY_AGAIN_LATER, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Inflates the login form into the first flipper child, replacing any earlier content, then
     * stores every widget in its field and attaches all listeners. The fields must be set before
     * processVerifiedUI runs for a known player, since it changes their visibility. A known player
     * gets a prefilled, locked identifier and a login mode. A new user gets the next button and a
     * hint chosen by the platform type.
     */
    private void processmainloginscreen(Player profileselectedPlayer,final SocialPlatforms socialobj) {
        try
        {
            // Makes the login form visible first, so a rebuild after an orientation change always
            // starts on the login form.
            viewFlipper.setDisplayedChild(0);
            View view = layoutInflater.inflate(R.layout.n_vg_view_login_screen, null, false);
            login_main_screen.removeAllViews();
            login_main_screen.addView(view);
            TextView n_vg_showpasswordtxt = (TextView) view.findViewById(R.id.n_vg_showpasswordtxt);
            n_vg_showpasswordtxt.setText(TextConstants.M_Login_Screen_SHOW_PASSWORD);
            login_emailid = (EditText) view.findViewById(R.id.login_emailid);
            login_countrycode = (EditText) view.findViewById(R.id.login_countrycode);
            // The code derived from the device is prefilled; when none is found the field only
            // hints "+". The field stays hidden until the identifier watcher sees digits.
            String countryCode = VGameUtils.GetCountryZipCode(getActivity());
            if(countryCode != null && countryCode.equals("") == false)
                login_countrycode.setText(countryCode);
            else
                login_countrycode.setHint("+");
            login_countrycode.setVisibility(View.GONE);
            login_otp = (EditText) view.findViewById(R.id.login_otp);
            login_pwd = (EditText)view.findViewById(R.id.login_pwd);
            login_pwd.setHint(TextConstants.M_Login_Screen_EDITTXT_ENTERPASSWORD);
            login_username = (EditText)view.findViewById(R.id.login_username);
            login_username.setHint(TextConstants.M_Login_Screen_ENTER_USERNAME);
            n_vg_login_with_email_phone_heading = (TextView) view.findViewById(R.id.n_vg_login_with_email_phone_heading);
            login_confirm_pwd = (EditText)view.findViewById(R.id.login_confirm_pwd);
            login_confirm_pwd.setHint(TextConstants.M_Login_Screen_EDITTXT_ENTER_CONFIRM_PASSWORD);

            login_verifybtn = (Button)view.findViewById(R.id.login_verifybtn);
            login_verifybtn.setText(TextConstants.M_LOGIN_NEXT);
            login_loginbtn = (TextView)view.findViewById(R.id.login_loginbtn);
            // With a known player the next button is not needed. Tag 0 on the login button makes
            // its handler take the password login branch, and with no tag the handler takes the
            // registration branch.
            if(profileselectedPlayer != null) {
                login_verifybtn.setVisibility(View.GONE);
                login_loginbtn.setTag(0);
            }
            else
                login_verifybtn.setVisibility(View.VISIBLE);
            login_otp.setVisibility(View.GONE);

            view_getotp = (TextView)view.findViewById(R.id.view_getotp);
            view_or = (TextView)view.findViewById(R.id.view_or);
            otp_main_layout = (LinearLayout)view.findViewById(R.id.otp_main_layout);
            login_forgotpwd = (TextView)view.findViewById(R.id.login_forgotpwd);
            login_forgotpwd.setText(TextConstants.M_Login_Screen_BUTTON_FORGOT_PASSWORD);
            // Opens the forgot-password form on flipper child 1.
            login_forgotpwd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    processmainforgotpwd();
                }
            });
            login_forgotpwd.setVisibility(View.GONE);
            // Adds a leading "+" whenever the code has none anywhere. For example, typing "9"
            // becomes "+9", and clearing the field leaves "+". Calling setText runs this watcher
            // again, but the text now contains "+", so the recursion stops after one pass. The
            // cursor is moved to the end because setText resets it.
            login_countrycode.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try
                    {
                        if(s.toString().contains("+") == false && s.toString().startsWith("+") == false) {
                            String text = "+" + s;
                            login_countrycode.setText(text);
                            login_countrycode.setSelection(text.length());
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Shows the country code field while the identifier is all digits and hides it
            // otherwise. The check runs only when characters are inserted (count != 0), so
            // deleting text does not change visibility. For example, after typing "12a" and then
            // deleting "a", the field stays hidden until the next insertion.
            login_emailid.addTextChangedListener(new TextWatcher(){

                @Override
                public void afterTextChanged(Editable arg0) { }
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if(s.length() != 0 && count != 0) {
                        String deliveryMethodType = s.toString().trim();
                        if (deliveryMethodType != null && !deliveryMethodType.equals(""))
                        {
                            if (deliveryMethodType.trim().matches("^[0-9]*$"))
                            {
                                login_countrycode.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                login_countrycode.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            n_vg_show_pwd_layout = (LinearLayout)view.findViewById(R.id.n_vg_show_pwd_layout);
            n_vg_show_pwd_check = (CheckBox)view.findViewById(R.id.n_vg_show_pwd_check);
            n_vg_show_pwd_check.setChecked(false);
            // Toggles plain or masked text on both password fields at once, then moves each cursor
            // to the end of its text.
            n_vg_show_pwd_check.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        if (n_vg_show_pwd_check.isChecked()) {
                            login_pwd.setTransformationMethod(null);
                            login_confirm_pwd.setTransformationMethod(null);
                        } else {
                            login_pwd.setTransformationMethod(new PasswordTransformationMethod());
                            login_confirm_pwd.setTransformationMethod(new PasswordTransformationMethod());
                        }
                        login_pwd.setSelection(login_pwd.getText().length());
                        if(login_confirm_pwd!=null){
                            login_confirm_pwd.setSelection(login_confirm_pwd.getText().length());
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            n_vg_show_pwd_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                }
            });
            errormsg_login = (LinearLayout)view.findViewById(R.id.errormsg);
            // An email on the player takes priority over a phone number. For a phone, the player's
            // own country code is used first and the device code second, and the identifier shows
            // the number without its code.
            if(profileselectedPlayer != null)
            {
                if(profileselectedPlayer.getEmailid() != null && !profileselectedPlayer.getEmailid().equals(""))
                {
                    login_emailid.setText(profileselectedPlayer.getEmailid());
                    login_emailid.setEnabled(false);
                    login_emailid.setTextColor(R.drawable.n_vg_login_email_disable_textcolor);
                }
                else if(profileselectedPlayer.getPhoneNumber() != null && !profileselectedPlayer.getPhoneNumber().equals(""))
                {
                    if(profileselectedPlayer.getCountryCode()!= null && profileselectedPlayer.getCountryCode().length()>0)
                    {
                        login_countrycode.setText(profileselectedPlayer.getCountryCode());
                        login_countrycode.setEnabled(false);
                    }
                    else if(countryCode != null && countryCode.length()>0)
                    {
                        login_countrycode.setText(countryCode);
                        login_countrycode.setEnabled(false);
                    }
                    login_emailid.setText(profileselectedPlayer.getPhoneNumberOnly());
                    login_emailid.setEnabled(false);
                    login_emailid.setTextColor(R.drawable.n_vg_login_email_disable_textcolor);
                }

                // verifyValue 0 puts processVerifiedUI in login mode, and the player's email or
                // phone login options pick its sub-mode. A player with neither email nor phone
                // keeps the default layout.
                int verifiedtype = -1;
                if(profileselectedPlayer.getEmailid() != null && !profileselectedPlayer.getEmailid().equalsIgnoreCase(""))
                {
                    verifiedtype = ((PlayerEntity)profileselectedPlayer).getEmailLoginOptions();
                    processVerifiedUI(0,verifiedtype);
                }
                else if(profileselectedPlayer.getPhoneNumber() != null && !profileselectedPlayer.getPhoneNumber().equalsIgnoreCase(""))
                {
                    verifiedtype = ((PlayerEntity)profileselectedPlayer).getPhoneLoginOptions();
                    processVerifiedUI(0,verifiedtype);
                }
            }
            else
            {
                // New user: no password is shown yet, so the show-password row is hidden until
                // processVerifiedUI reveals it.
                n_vg_show_pwd_layout.setVisibility(View.GONE);
                if(socialobj.type == 1) {
                    login_emailid.setHint("Enter Email Id");
                    login_emailid.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                } else if(socialobj.type == 2) {
                    login_emailid.setHint("Enter Phone Number");
                    login_emailid.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if(socialobj.type == 3) {
                    login_emailid.setHint("Enter Email or phone");
                    login_emailid.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    login_emailid.setHint("Enter Email or phone");
                }
            }

            // Next button for a new user. Input that matches the email pattern is looked up as an
            // email. Otherwise it must be all digits (type 1), at least 5 long, with a valid
            // country code, and it is sent as code-dash-number, e.g. "+44" and "12345" give
            // "+44-12345". Each failure sets an error on the identifier field and sends nothing.
            login_verifybtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try {
                        String email = login_emailid.getText().toString().trim();
                        if (email.toString().trim().length() > 0) {
                            if (email.length() > 0) {
                                String username = email.toString().trim();
                                int type = validateInputType(username);
                                boolean isemail = false;
                                Matcher matcher = EMAIL_PATTERN.matcher(email.toString().trim());
                                if (matcher != null && matcher.matches())
                                    isemail = true;

                                if (isemail) {
                                    n_vg_show_pwd_check.setChecked(false);
                                    if(getActivity() != null) {
                                        ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                                    }
                                    sendServerRequest(email.toString(), "",socialobj);
                                } else {
                                    if (type == 1 && email.toString().length() >= 5) {
                                        String countrycode = login_countrycode.getText().toString().trim();
                                        // Needs a leading "+" followed by digits; see
                                        // isValidCountryCode.
                                        boolean isvalidcountrycode = isValidCountryCode(countrycode);
                                        if (isvalidcountrycode) {
                                            if(getActivity() != null) {
                                                ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                                            }
                                            n_vg_show_pwd_check.setChecked(false);
                                            sendServerRequest("", countrycode + "-" + email.toString(),socialobj);
                                        } else {
                                            login_emailid.setError(TextConstants.M_ENTER_VALID_COUNTRY_CODE_MSG);
                                        }
                                    } else {
                                        login_emailid.setError(TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL);
                                    }
                                }
                            } else
                                login_emailid.setError(TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL);
                        } else {
                            login_emailid.setError(TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // For a known player the profile is looked up before the OTP request, while a new user
            // goes straight to OTP generation.
            view_getotp.setClickable(true);
            view_getotp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(profileselectedPlayer != null) {
                        callverifyandgenotp();
                    } else {
                        callgendirectly();
                    }
                }
            });

            // Tag 0 means login with a password, and any other tag, including none, means
            // registration. validateUserName first classifies the identifier as email (0) or phone
            // (1) and sets an error otherwise. Registration needs a username of 5 to 30
            // characters, a password of at least 4, and a non-empty confirmation that matches the
            // password. For example, the username "abcd" is rejected with a toast.
            login_loginbtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        final String email = login_emailid.getText().toString().trim();
                        final String username = login_username.getText().toString();
                        final String password = login_pwd.getText().toString();
                        final String confirmpwd = login_confirm_pwd.getText().toString();
                        int type = -1;
                        // With no tag, type stays -1, which falls to the registration branch.
                        if(v.getTag() != null && !v.getTag().equals(""))
                        {
                            type = (int) v.getTag();
                        }
                        int loginType = validateUserName(email);
                        if(loginType == 0 || loginType == 1)
                        {
                            if(type == 0)
                            {
                                if(password != null && !password.equals(""))
                                {
                                    if(type == 0 && loginType == 0)
                                    {
                                        if(getActivity() != null) {
                                            ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                                        }
                                        // Email login sends the identifier as the email and an
                                        // empty phone.
                                        makeLoginRequest(email,password,"", null);
                                    }
                                    else if(type == 0 && loginType == 1)
                                    {
                                        if(getActivity() != null) {
                                            ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                                        }
                                        // Phone login sends the typed digits as the phone, without
                                        // the country code.
                                        makeLoginRequest("",password,email, null);
                                    }
                                }
                                else
                                {
                                    login_pwd.setError(TextConstants.M_Login_Screen_VALID_PWD);
                                }
                            }
                            else
                            {
                                if(username != null && !username.equals(""))
                                {
                                    if(username.length() >= 5 && username.length() <= 30)
                                    {
                                        if (password != null && !password.equals(""))
                                        {
                                            if (password != null && !password.equals("") && password.length() >= 4)
                                            {
                                                if(confirmpwd != null && !confirmpwd.equals(""))
                                                {
                                                    if(confirmpwd.equalsIgnoreCase(password))
                                                    {
                                                        if(loginType == 0) {
                                                            if(getActivity() != null) {
                                                                ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                                                            }
                                                            // Registration uses the same split as login, with
                                                            // the identifier as email here and as phone, without
                                                            // its country code, in the next branch.
                                                            makeRegRequest(email, "", password, username, "");
                                                        } else if(loginType == 1){
                                                            if(getActivity() != null) {
                                                                ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                                                            }
                                                            makeRegRequest("", email, password, username, "");
                                                        }
                                                    }
                                                    else
                                                    {
                                                        login_confirm_pwd.setError(TextConstants.M_LOGIN_ERR_VALID_PASSWORD);
                                                    }
                                                }
                                                else
                                                {
                                                    login_confirm_pwd.setError(TextConstants.M_LOGIN_ERR_VALID_CONFIRM_PASSWORD);
                                                }
                                            } else {
                                                Toast.makeText(getActivity(), TextConstants.M_LOGIN_ERR_VALID_PASSWORD_MIN , Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            login_pwd.setError(TextConstants.M_Login_Screen_VALID_PWD);
                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText(getActivity(),TextConstants.M_LOGIN_ERR_NAME_MUST , Toast.LENGTH_LONG).show();
                                    }
                                }
                                else
                                {
                                    login_username.setError(TextConstants.M_LOGIN_ERR_VALID_ENTER_USRNAME);
                                }
                            }
                        } else {
                            login_emailid.setError(TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows flipper child 1 and rebuilds the forgot-password form each time, so earlier input
     * there is discarded. On submit, the entry is classified by validateUserName, which on invalid
     * input also sets an error on the login form's identifier field. On success the entry is
     * cleared and the flipper returns to the login form.
     */
    private void processmainforgotpwd()
    {
        try
        {
            viewFlipper.setDisplayedChild(1);
            View view = layoutInflater.inflate(R.layout.n_vg_view_forgotpwd_screen, null, false);
            forgot_pwd_main_screen.removeAllViews();
            forgot_pwd_main_screen.addView(view);
            MCustomTextView n_vg_forgotpwd_heading = (MCustomTextView) view.findViewById(R.id.n_vg_forgotpwd_heading);
            n_vg_forgotpwd_heading.setText(TextConstants.M_Login_Screen_BUTTON_FORGOT_PASSWORD);
            final EditText view_useremail = (EditText)view.findViewById(R.id.view_forgotemail);
            view_useremail.setHint(TextConstants.M_Login_Screen_EDITTXT_ENTEREMAIL);
            final TextView view_submit = (TextView)view.findViewById(R.id.view_forgotsubmit);
            view_submit.setText(TextConstants.M_Login_Screen_BUTTON_SUBMIT);
            view_submit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String email = "";
                    String phone = "";
                    try
                    {
                        String emailOrPhone = view_useremail.getText().toString();
                        if(emailOrPhone != null && !emailOrPhone.equals(""))
                        {
                            int emailOrPhoneType = validateUserName(emailOrPhone);
                            // Only one of email and phone is filled; invalid input sets a local
                            // error and returns before any request or progress bar.
                            if(emailOrPhoneType == 0)
                                email = emailOrPhone;
                            else if(emailOrPhoneType == 1)
                                phone = emailOrPhone;
                            else
                            {
                                view_useremail.setError("Enter valid details.");
                                return;
                            }
                            if(getActivity() != null) {
                                ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                            }
                            // forgotPassword takes email before phone.
                            Games.ProfileOperations.forgotPassword(renlavelClient, email, phone).setResultCallback(
                                    new ResultCallback<ProfileOperations.ProfileRequestResult>()
                                    {
                                        @Override
                                        public void onResult(ProfileOperations.ProfileRequestResult profileRequestResult)
                                        {
                                            if(getActivity() != null) {
                                                ((VClientProfileEditScreenActivity) getActivity()).closeProgressbar();
                                            }
                                            // Status 0 is the success path; it clears the entry
                                            // and returns to the login form.
                                            if(profileRequestResult != null && profileRequestResult.getStatus().getStatusCode() == 0)
                                            {
                                                Toast.makeText(getActivity(), TextConstants.M_Login_Screen_FORGOT_PWD_CHECK_EMAIL, Toast.LENGTH_LONG).show();
                                                view_useremail.setText("");
                                                viewFlipper.setDisplayedChild(0);
                                            }
                                            else
                                            {
                                                // A non-empty message from the server is shown in
                                                // preference to the generic retry text.
                                                if(profileRequestResult != null && profileRequestResult.getStatus() != null && !profileRequestResult.getStatus().getStatusMessage().equals(""))
                                                {
                                                    Toast.makeText(getActivity(), profileRequestResult.getStatus().getStatusMessage(), Toast.LENGTH_LONG).show();
                                                }
                                                else
                                                {
                                                    Toast.makeText(getActivity(), TextConstants.M_Login_Screen_TRY_AGAIN, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                    });
                        }
                        else
                        {
                            Toast.makeText(getActivity(), TextConstants.M_Login_Screen_ENTER_VALID_EMAIL, Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A verifyValue of 0 selects login mode, and verifiedType then picks password plus OTP,
     * password only or OTP only. Any other verifyValue, including the -1 from a failed lookup,
     * selects registration. The identifier is locked and the next button hidden in every case, and
     * the OTP entry stays hidden until generateOTP succeeds. A verifiedType matching none of the
     * three constants leaves those views as they were.
     */
    void processVerifiedUI(final int verifyValue, int verifiedType)
    {
        try
        {
            login_verifybtn.setVisibility(View.GONE);
            login_emailid.setFocusableInTouchMode(false);
            login_emailid.setFocusable(false);
            login_emailid.setEnabled(false);
            if(verifyValue == 0)
            {
                // Tag 0 makes the login button handler use password login instead of registration.
                login_loginbtn.setTag(verifyValue);
                n_vg_login_with_email_phone_heading.setText(TextConstants.M_Login_Screen_HEADING_LOGIN);
                login_loginbtn.setText(TextConstants.M_Login_Screen_HEADING_LOGIN);
                if(verifyValue == 0 && verifiedType == SocialPlatforms.VERIFY_TYPE_PASS_OTP)
                {
                    // Password plus OTP: both routes are offered with the "or" divider between
                    // them.
                    otp_main_layout.setVisibility(View.VISIBLE);
                    login_pwd.setVisibility(View.VISIBLE);
                    login_confirm_pwd.setVisibility(View.GONE);
                    login_loginbtn.setVisibility(View.VISIBLE);
                    login_forgotpwd.setVisibility(View.VISIBLE);
                    view_or.setVisibility(View.VISIBLE);
                    n_vg_show_pwd_layout.setVisibility(View.VISIBLE);
                }
                else if(verifyValue == 0 && verifiedType == SocialPlatforms.VERIFY_TYPE_PASS_ONLY)
                {
                    // Password only: the OTP section and divider are hidden.
                    otp_main_layout.setVisibility(View.GONE);
                    login_pwd.setVisibility(View.VISIBLE);
                    login_confirm_pwd.setVisibility(View.GONE);
                    login_loginbtn.setVisibility(View.VISIBLE);
                    login_forgotpwd.setVisibility(View.VISIBLE);
                    view_or.setVisibility(View.GONE);
                    n_vg_show_pwd_layout.setVisibility(View.VISIBLE);
                }
                else if(verifyValue == 0 && verifiedType == SocialPlatforms.VERIFY_TYPE_OTP_ONLY)
                {
                    // OTP only: the login button is hidden, so the user must use the get-OTP link,
                    // which later shows the button again as the OTP submit.
                    otp_main_layout.setVisibility(View.VISIBLE);
                    login_pwd.setVisibility(View.GONE);
                    login_confirm_pwd.setVisibility(View.GONE);
                    view_or.setVisibility(View.GONE);
                    login_loginbtn.setVisibility(View.GONE);
                    login_forgotpwd.setVisibility(View.GONE);
                    n_vg_show_pwd_layout.setVisibility(View.GONE);
                }
            }
            else
            {
                // Registration: username, password and confirmation are shown. The login button's
                // tag is not changed here, and on the new-user path it was never set, so the
                // handler takes the registration branch.
                login_username.setVisibility(View.VISIBLE);
                n_vg_login_with_email_phone_heading.setText(TextConstants.M_Login_Screen_HEADING_REGISTER);
                login_loginbtn.setText(TextConstants.M_Login_Screen_HEADING_REGISTER);
                login_pwd.setVisibility(View.VISIBLE);
                login_confirm_pwd.setVisibility(View.VISIBLE);
                login_loginbtn.setVisibility(View.VISIBLE);
                login_forgotpwd.setVisibility(View.GONE);
                view_or.setVisibility(View.GONE);
                n_vg_show_pwd_layout.setVisibility(View.VISIBLE);
            }
            // Runs for every mode; callgendirectly is what shows the OTP field.
            login_otp.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the typed identifier and switches the form by the result. Status 0 gives login
     * mode, and anything else, including a null result or status (-1), gives registration. The
     * login options come from the local store through getLoginMataData(1), not from the result
     * itself.
     */
    private void sendServerRequest(final String email, final String phone, final SocialPlatforms socialobj)
    {
        try
        {
            Games.ProfileOperations.getUserProfile(renlavelClient, email, phone).setResultCallback(
                new ResultCallback<ProfileOperations.ProfileRequestResult>()
                {
                    @Override
                    public void onResult(ProfileOperations.ProfileRequestResult profileRequestResult) {
                        if (getActivity() != null) {
                            ((VClientProfileEditScreenActivity) getActivity()).closeProgressbar();
                        }
                        int statusCode = -1;
                        if (profileRequestResult != null && profileRequestResult.getStatus() != null) {
                            statusCode = profileRequestResult.getStatus().getStatusCode();
                        }
                        int verifiedValue = -1;
                        try {
                            // A missing, empty or non-numeric stored value leaves verifiedValue at
                            // -1; a parse failure is caught here.
                            String value = VGameUtils.getSqliteInstance().getLoginMataData(1);
                            if (value != null && value.length() > 0) {
                                verifiedValue = Integer.parseInt(value);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        processVerifiedUI(statusCode, verifiedValue);
                    }
                }
            );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Success needs status 0 and a non-null login player. The host activity is then handed the
     * player id through callInitReq. On failure the server's message is shown when non-empty, and
     * the generic login-failed text otherwise.
     */
    private void makeLoginRequest(String email, String password, String phone, JSONObject jsonObj)
    {
        try
        {
            Games.ProfileOperations.loginUser(renlavelClient, email, phone, password, jsonObj).setResultCallback(
                    new ResultCallback<ProfileOperations.ProfileRequestResult>()
                    {
                        @Override
                        public void onResult(ProfileOperations.ProfileRequestResult profileRequestResult)
                        {
                            if(getActivity() != null) {
                                ((VClientProfileEditScreenActivity) getActivity()).closeProgressbar();
                            }
                            if(profileRequestResult != null)
                            {
                                if(profileRequestResult.getStatus().getStatusCode() == 0)
                                {
                                    Player loginPlayer = profileRequestResult.getLoginPlayer();
                                    if (loginPlayer != null)
                                    {
                                        String loginPlayerid  = loginPlayer.getPlayerId();
                                        Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_SUCCESS, Toast.LENGTH_LONG).show();
                                        ((VClientProfileEditScreenActivity) getActivity()).callInitReq(loginPlayerid);
                                    }
                                    else
                                    {
                                        Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_FAILED, Toast.LENGTH_LONG).show();
                                    }
                                }
                                else
                                {
                                    if(profileRequestResult.getStatus() != null && !profileRequestResult.getStatus().getStatusMessage().equals(""))
                                    {
                                        Toast.makeText(getActivity(), profileRequestResult.getStatus().getStatusMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    else
                                        Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_FAILED, Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_FAILED, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }}

    /**
     * Same result handling as makeLoginRequest, with registration texts. The third argument is
     * always empty and the last is always false here. Status 0 with no login player closes the
     * progress bar and shows nothing.
     */
    private void makeRegRequest(String email, String phone, String password, String username, String referUserId)
    {
        try
        {
            // registerUser takes email, then phone, then the fixed empty value, password, username
            // and referrer id.
            Games.ProfileOperations.registerUser(renlavelClient, email, phone, "", password, username, referUserId, false).setResultCallback(
                    new ResultCallback<ProfileOperations.ProfileRequestResult>()
                    {
                        @Override
                        public void onResult(ProfileOperations.ProfileRequestResult profileRequestResult)
                        {
                            if(getActivity() != null) {
                                ((VClientProfileEditScreenActivity) getActivity()).closeProgressbar();
                            }
                            if(profileRequestResult != null)
                            {
                                if(profileRequestResult.getStatus().getStatusCode() == 0)
                                {
                                    Player loginPlayer = profileRequestResult.getLoginPlayer();
                                    if (loginPlayer != null)
                                    {
                                        String loginPlayerid  = loginPlayer.getPlayerId();
                                        Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_SUCCESS, Toast.LENGTH_LONG).show();
                                        ((VClientProfileEditScreenActivity) getActivity()).callInitReq(loginPlayerid);
                                    }
                                }
                                else
                                {
                                    if(profileRequestResult.getStatus() != null && !profileRequestResult.getStatus().getStatusMessage().equals(""))
                                    {
                                        Toast.makeText(getActivity(), profileRequestResult.getStatus().getStatusMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    else
                                       Toast.makeText(getActivity(), TextConstants.M_Login_Screen_REG_FAILED, Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getActivity(), TextConstants.M_Login_Screen_REG_FAILED, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens its own progress bar, since the OTP submit handler does not. A null status message is
     * checked for here before the text is compared, and an empty one falls back to the generic
     * retry toast.
     */
    private void verifyOTP(String email, String phone, String otp)
    {
        try
        {
            if(getActivity() != null) {
                ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
            }
            Games.ProfileOperations.LoginWithOTP(renlavelClient, email, phone, otp).setResultCallback(
                    new ResultCallback<ProfileOperations.ProfileRequestResult>()
                    {
                        @Override
                        public void onResult(ProfileOperations.ProfileRequestResult profileRequestResult)
                        {
                            if(getActivity() != null) {
                                ((VClientProfileEditScreenActivity) getActivity()).closeProgressbar();
                            }
                            if(profileRequestResult != null && profileRequestResult.getStatus() != null && profileRequestResult.getStatus().getStatusCode() == 0)
                            {
                                Player loginPlayer = profileRequestResult.getLoginPlayer();
                                if (loginPlayer != null)
                                {
                                    String loginPlayerid  = loginPlayer.getPlayerId();
                                    Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_SUCCESS, Toast.LENGTH_LONG).show();
                                    ((VClientProfileEditScreenActivity) getActivity()).callInitReq(loginPlayerid);
                                }
                                else
                                {
                                    Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_FAILED, Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                            {
                                if(profileRequestResult != null && profileRequestResult.getStatus() != null
                                        && profileRequestResult.getStatus().getStatusMessage() != null && !profileRequestResult.getStatus().getStatusMessage().equals(""))
                                {
                                    Toast.makeText(getActivity(), profileRequestResult.getStatus().getStatusMessage(), Toast.LENGTH_LONG).show();
                                }
                                else
                                    Toast.makeText(getActivity(), TextConstants.M_Login_Screen_TRY_AGAIN, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * True only when the code starts with "+" and the part between the first and any second "+" is
     * non-empty digits. For example, "+91" gives true and "91" gives false. "+" alone gives false,
     * because splitting it yields an empty array and the length check fails.
     */
    private boolean isValidCountryCode(String countryCode)
    {
        try {
            if (countryCode != null && !countryCode.equals("")) {
                if(countryCode.startsWith("+"))
                {
                    String st2[] = countryCode.split("\\+");
                    if (st2 != null && st2.length > 0) {
                        if (st2[1] != null && !st2[1].equals("")) {
                            String st3 = st2[1];
                            if (st3.trim().matches("^[0-9]*$"))
                                return true;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;

    }
    /**
     * Returns 1 for all digits (after trimming), 0 for text matching the email pattern, and -1
     * otherwise. The digit test runs first, so it decides any input that would pass both. Every -1
     * sets the invalid-email error on the login form's identifier field, even when the call comes
     * from the forgot-password form.
     */
    private int validateUserName(String userName) {
        try
        {
            if(userName != null && !userName.equals(""))
            {
                Matcher matcher = EMAIL_PATTERN.matcher(userName);
                if(userName.trim().matches("^[0-9]*$"))
                {
                    return 1;
                }
                else if (matcher.matches()) {
                    return 0;
                } else {
                    login_emailid.setError(TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL);
                }
            }
            else
            {
                login_emailid.setError(TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns 1 for one or more digits after trimming, 0 when the text starts with a character
     * from the alphanumerics set, and -1 otherwise. A null argument throws inside the try and also
     * gives -1.
     */
    private int validateInputType(String userName)
    {
        try
        {
            Matcher m = alphanumerics.matcher(userName);
            if (userName.trim().matches("^\\d+$"))
                return 1;
            else if (m != null && m.lookingAt())
                return 0;
            else
                return -1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Measures the display again and inflates the layout for the new orientation against the saved
     * container. The new root is nested inside placeholder in place of the old content.
     * inflateViews rebuilds the login form, so typed text and the current mode return to their
     * starting state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDeviceResolution();
        FrameLayout.LayoutParams lp;
        View view = null;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp = new FrameLayout.LayoutParams(mScreenwidth*1, mScreenheight*1);
            view = mInflater.inflate(R.layout.n_vg_view_login_email_landscape, mContainer, false);
            n_vg_mainview = (LinearLayout) view.findViewById(R.id.n_vg_mainview);

            try {
                TextView textView = (TextView) view.findViewById(R.id.n_view_loginemail_playandmakefrnds);
                textView.setText(TextConstants.M_Login_Screen_play_makefriends);
            }catch(Exception e){
                e.printStackTrace();
            }
        } else {
            lp = new FrameLayout.LayoutParams(mScreenwidth*1, FrameLayout.LayoutParams.WRAP_CONTENT);
            view = mInflater.inflate(R.layout.n_vg_view_login_email, mContainer, false);
            n_vg_mainview = (LinearLayout) view.findViewById(R.id.n_vg_mainview);
        }

        lp.gravity = Gravity.CENTER;
        n_vg_mainview.setLayoutParams(lp);

        // The old content is removed first so that only the newly inflated tree remains inside
        // placeholder.
        placeholder.removeAllViews();
        inflateViews(view);
        placeholder.addView(view);
    }

    /**
     * Reads the default display's pixel size into the two size fields. If the fragment has no
     * activity the call throws and is caught, and the fields keep their previous values, which are
     * 0 before the first successful call.
     */
    private void getDeviceResolution()
    {
        try
        {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenheight = dm.heightPixels;
            mScreenwidth = dm.widthPixels;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Receives the profile lookup from callverifyandgenotp. A status of 0 goes on to OTP
     * generation. Any other status, or a null result, closes the progress bar opened earlier and
     * shows a toast.
     */
    class ProfileResponseCallback implements ResultCallback<ProfileOperations.ProfileRequestResult> {

        @Override
        public void onResult(ProfileOperations.ProfileRequestResult result) {

            // A null result or status leaves status at -1, which takes the failure branch.
            int status = -1;
            if(result != null) {
                if(result.getStatus() != null) {
                    status = result.getStatus().getStatusCode();
                }
            }

            if(status == 0) {
                // The progress bar is not closed here; callgendirectly shows it again and its own
                // callback closes it.
                callgendirectly();
            } else {
                if(getActivity() != null) {
                    ((VClientProfileEditScreenActivity) getActivity()).closeProgressbar();
                }
                Toast.makeText(getActivity(), TextConstants.M_TRY_AGAIN_LATER, Toast.LENGTH_LONG).show();
            }
        }
    }
}
