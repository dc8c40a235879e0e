/*
 * Runs a two-page sign-in screen for email or phone inside a ViewFlipper: page 0 holds the login
 * and registration form, and page 1 holds the forgot-password form. For a new user, the typed
 * address is first checked with getUserProfile. processVerifiedUI then reshapes the form from the
 * returned status and a login-options value: it shows or hides the password, confirm-password,
 * username and OTP inputs, and retags or relistens the main button. That button then leads to
 * makeLoginRequest, makeRegRequest, verifyOTP or doOtpRegistration. Each of these calls a
 * Games.ProfileOperations method, drives the host activity's progress bar and reports through
 * toasts, or through callInitReq on success. The view fields are bound by processmainloginscreen
 * during onCreateView, the fields email and phoneee are shared between the OTP methods and their
 * callbacks, and the request paths cast getActivity() to VClientProfileEditScreenActivity, so the
 * fragment must live in that activity.
 */
package com.renlavel.android.gms.games.ui.activities.profilelogin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.renlavel.android.gms.games.ui.activities.SocialPlatforms;
import com.renlavel.android.gms.games.ui.activities.VClientProfileEditScreenActivity;
import com.renlavel.localization.TextConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class VClientFragEmailLogin extends Fragment{

    /**
     * Root view returned by onCreateView. onConfigurationChanged empties it and adds the newly
     * inflated layout under it, so the fragment keeps the same root object across orientation
     * changes.
     */
    private android.view.ViewGroup placeholder;
    /**
     * Passed to every Games.ProfileOperations call in this class. Only the package-access
     * constructor sets it, so with the no-argument constructor it stays null.
     */
    private RenlavelClient renlavelClient=null;
    /**
     * When non-null, the account is treated as already known. processmainloginscreen fills in its
     * email or phone and locks it, hides the verify button and tags the main button 0 so that it
     * logs in instead of registering.
     */
    private Player mProfileSelectedPlayer=null;
    /**
     * Its type selects hints, input types and error texts. Type 1 gets the email hint and errors,
     * type 2 a number field with phone errors, and type 3 a plain text field. Only types 2 and 3
     * may show the country-code field or verify a phone number.
     */
    private SocialPlatforms mSocialPlatformObj=null;
    /**
     * Display size in pixels, refreshed by getDeviceResolution before each layout is sized. Both
     * start at 0 and keep their old values if that lookup fails.
     */
    private int mScreenheight=0, mScreenwidth=0;
    /**
     * Kept from onCreateView so onConfigurationChanged can inflate the replacement layout with the
     * same inflater and parent.
     */
    private LayoutInflater mInflater;
    private ViewGroup mContainer;

    /**
     * Inflater taken from the activity's system service and used to build the login and
     * forgot-password pages into their holders. It must be set before inflateViews runs.
     */
    private LayoutInflater layoutInflater=null;
    private LinearLayout n_vg_mainview=null;

    /**
     * Child 0 shows the login and registration page, child 1 the forgot-password page.
     * isBackPressed and a successful forgot-password submit both return it to 0.
     */
    private ViewFlipper viewFlipper=null;
    private LinearLayout login_main_screen=null;
    /**
     * Rebound by processmainloginscreen whenever page 0 is rebuilt. login_emailid holds either an
     * email or the bare digits of a phone number; the dialling code lives separately in
     * login_countrycode.
     */
    private EditText login_emailid=null, login_countrycode=null, login_otp=null, login_pwd=null, login_username=null, login_confirm_pwd=null;
    private Button login_verifybtn=null;
    /**
     * login_loginbtn's click listener is replaced by the OTP flows in callgendirectly and in the
     * 13008 branch of processVerifiedUI. Its tag tells the default listener whether to log in (0)
     * or register (anything else, including no tag).
     */
    private TextView login_loginbtn=null, resend_otp_txt=null, view_getotp=null, view_or=null;
    private LinearLayout otp_main_layout=null;
    private TextView login_forgotpwd=null, n_vg_login_with_email_phone_heading;
    private LinearLayout errormsg_login=null;
    private static final Pattern EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9\\._\\-]+@[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9\\-]+)*\\.[a-zA-Z]+");
    /**
     * Holder of the resend-OTP controls. It stays hidden until processVerifiedUI takes the
     * OTP-only registration branch.
     */
    FrameLayout resend_layout;
    /**
     * The resend control that actually takes taps. In OTP-only registration it calls
     * generateanotpforregistering again.
     */
    TextView resend_otp_actual;

    private LinearLayout forgot_pwd_main_screen=null;
    /**
     * Row with the show-password checkbox and its label. It is hidden for a new user until
     * processVerifiedUI shows a password input.
     */
    private LinearLayout n_vg_show_pwd_layout=null;
    private CheckBox n_vg_show_pwd_check=null;


    public VClientFragEmailLogin() {
    }

    /**
     * This constructor takes arguments and has package access. If the platform rebuilds the
     * fragment after the process dies, it uses the public no-argument constructor above and these
     * three fields will not come back.
     */
    VClientFragEmailLogin(RenlavelClient renlavelClient, Player socialpersondata, SocialPlatforms socialPlatformObj) {

        this.renlavelClient=renlavelClient;
        this.mProfileSelectedPlayer=socialpersondata;
        this.mSocialPlatformObj=socialPlatformObj;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        // Must run before the layout params below, which read the width and height it stores.
        getDeviceResolution();
        FrameLayout.LayoutParams params;

        //Calling screen as per orientation to show data
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the main view takes the full display size; in portrait it keeps the
            // display width but wraps its height.
            params = new FrameLayout.LayoutParams(mScreenwidth, mScreenheight);
            view = inflater.inflate(R.layout.n_vg_view_login_email_landscape, container, false);
            // Only the landscape layout has this tagline view, and a failed lookup or text update
            // is logged without stopping the setup.
            try {
                TextView n_view_loginemail_playandmakefrnds = view.findViewById(R.id.n_view_loginemail_playandmakefrnds);
                n_view_loginemail_playandmakefrnds.setText(TextConstants.M_Login_Screen_play_makefriends);
            }
            catch (Exception e){e.printStackTrace();}
        } else{
            params = new FrameLayout.LayoutParams(mScreenwidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            view = inflater.inflate(R.layout.n_vg_view_login_email, container, false);
        }

        // processmainloginscreen and processmainforgotpwd inflate their pages with this inflater,
        // so it is assigned before inflateViews below.
        layoutInflater=(LayoutInflater) ((Activity)this.getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mInflater = inflater;
        this.mContainer=container;
        // The inflated root itself is returned, and later rotations nest new layouts inside it
        // rather than replacing it.
        placeholder = (ViewGroup) view;
        n_vg_mainview =  (LinearLayout)view.findViewById(R.id.n_vg_mainview);
        params.gravity= Gravity.CENTER;
        n_vg_mainview.setLayoutParams(params);

        // Builds page 0 straight away, so the form and its listeners exist before the view is
        // handed back.
        inflateViews(view);

        return placeholder;
    }

    /**
     * Returns false after moving from the forgot-password page back to the login page, meaning the
     * back press was used here. It returns true when page 0 is already showing, when the flipper
     * is not built yet, or when the flipper call throws, leaving the back press to the caller.
     */
    public boolean isBackPressed()
    {

        try {
            if(viewFlipper != null && viewFlipper.getDisplayedChild() == 1){
                viewFlipper.setDisplayedChild(0);
                return false;
            }
        }
        catch(Exception e){e.printStackTrace();}
        return true;
    }

    /**
     * Shows the host app's launcher icon in the logo view, asking the app's resources for the
     * densest version first: extra-extra-extra-high density, then extra-extra-high, then
     * extra-high.
     */
    void inflateIcon(View view)
    {
        ImageView icon_savetoserverdialog = view.findViewById(R.id.n_overlapimage_logo);
        try
        {
            ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            final int appIconId = appInfo.icon;

            try
            {
                getContext().getPackageManager().getApplicationIcon(getActivity().getPackageName());
            } catch (PackageManager.NameNotFoundException e) { e.printStackTrace();}

            Resources res = getContext().getPackageManager().getResourcesForApplication(appInfo);
            // Each lower density is tried only when the denser lookup returned null.
            Drawable icon = res.getDrawableForDensity(appInfo.icon, DisplayMetrics.DENSITY_XXXHIGH, null);
            if(icon==null)
                icon = res.getDrawableForDensity(appInfo.icon, DisplayMetrics.DENSITY_XXHIGH, null);
            if(icon==null)
                icon = res.getDrawableForDensity(appInfo.icon, DisplayMetrics.DENSITY_XHIGH, null);

            // With no density-specific drawable, the view loads the icon id through its own
            // resources, which pick the density of the current screen.
            if(icon!=null)
            {
                icon_savetoserverdialog.setImageDrawable(icon);
            }
            else {
                icon_savetoserverdialog.setImageResource(appIconId);
            }
        }
        catch(Exception e){ e.printStackTrace();}
    }

    /**
     * Binds the flipper and both page holders from the given root, then builds page 0. It is
     * called from onCreateView and again from onConfigurationChanged with a new layout, which is
     * why the holders are looked up afresh each time. A null root does nothing.
     */
    private void inflateViews(View view)
    {
            if(view != null ) {

                inflateIcon(view);

                viewFlipper=view.findViewById(R.id.viewFlipper);

                login_main_screen=view.findViewById(R.id.login_main_screen);
                forgot_pwd_main_screen=view.findViewById(R.id.forgot_pwd_main_screen);

                processmainloginscreen(mProfileSelectedPlayer, mSocialPlatformObj);
            }

    }

    /**
     * Used by the get-OTP link when a player was supplied. It first asks getUserProfile whether
     * the typed email or phone exists, and only on status 0 continues to callgendirectly, which
     * sends the OTP. The progress bar shown here is closed either on failure or by
     * callgendirectly's own callback.
     */
    void callverifyandgenotp()
    {
        try {
            if (getActivity() != null)
                ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();

            final String n_optinput_ = login_emailid.getText().toString().trim();
            final String n_optinput_cc = login_countrycode.getText().toString().trim();

            isValidCountryCode(n_optinput_cc);

           // Both shared fields are cleared, then exactly one is filled for non-empty input.
           // Digits only become phoneee as code, dash, number, so "+91" with "98765" gives
           // "+91-98765"; anything else becomes email. Empty input leaves both empty.
           email = "";
           phoneee = "";
            if (n_optinput_ != null && !n_optinput_.equalsIgnoreCase("")) {
                if (n_optinput_.trim().matches("^[0-9]*$")) {
                    phoneee = n_optinput_cc + "-" + n_optinput_;
                } else
                    email = n_optinput_;
            }
            Games.ProfileOperations.getUserProfile(renlavelClient, email, phoneee).setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                @Override
                public void onResult(ProfileOperations.ProfileRequestResult getProfileRequestResult) {
                    // The status defaults to -1 when the result or its status is null, so a
                    // missing result goes to the failure toast.
                    int resultCode = -1;

                    if (getProfileRequestResult != null && getProfileRequestResult.getStatus() != null)
                        resultCode = getProfileRequestResult.getStatus().getStatusCode();

                    if (resultCode == 0) {

                        // callgendirectly re-reads both inputs, rebuilds email and phoneee itself
                        // and shows the progress bar again before its own request.
                        callgendirectly();
                    }
                    else
                    {
                        if (getActivity() != null)
                            ((VClientProfileEditScreenActivity) getActivity()).closeProgressbar();
                        Toast.makeText(getActivity(), "Try again later.", Toast.LENGTH_LONG).show();
                    }

                }
            });


        }
        catch(Exception e){e.printStackTrace();}

    }
    /**
     * Sends an OTP to the typed email or phone. On success it turns page 0 into an OTP login form:
     * the password fields hide, the OTP input appears, the get-OTP link reads as resend, and the
     * main button's listener is replaced so it verifies the OTP instead of logging in or
     * registering.
     */
    void callgendirectly()
    {
        try {
           final String n_optinput_ = login_emailid.getText().toString().trim();
           final String n_optinput_cc = login_countrycode.getText().toString().trim();
           email = "";
           phoneee = "";
            if (n_optinput_ != null && !n_optinput_.equalsIgnoreCase("")) {
                if (n_optinput_.trim().matches("^[0-9]*$")) {
                    phoneee = n_optinput_cc + "-" + n_optinput_;
                } else
                    email = n_optinput_;
            }
            if (getActivity() != null)
                ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();

            // generateOTP takes the phone before the email, the reverse of getUserProfile's order,
            // which is why phoneee comes first here.
            Games.ProfileOperations.generateOTP(renlavelClient, phoneee, email).setResultCallback(new ResultCallback<Result>() {
                @Override
                public void onResult(final Result generateOTP) {
                    try {
                        if (getActivity() != null) {
                            // View changes and toasts happen inside runOnUiThread, so this works
                            // on whichever thread delivers the result.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null)
                                        ((VClientProfileEditScreenActivity) getActivity()).closeProgressbar();
                                    if (generateOTP != null && generateOTP.getStatus() != null && generateOTP.getStatus().getStatusCode() == 0) {

                                        // The success text reads the shared email and phoneee
                                        // fields as they are when the callback runs, so a later
                                        // call that rewrote them changes which text appears. The
                                        // fixed English sentence is used only when both are empty.
                                        String succmsg = "The OTP will be sent to your registered mobile number or email address";
                                        if (email != null && !email.equalsIgnoreCase(""))
                                            succmsg = TextConstants.M_OTP_SUCC_EMAIL;
                                        else if (phoneee != null && !phoneee.equalsIgnoreCase(""))
                                            succmsg = TextConstants.M_OTP_SUCC_PHONE;


                                        login_pwd.setVisibility(View.GONE);
                                        login_confirm_pwd.setVisibility(View.GONE);
                                        login_loginbtn.setVisibility(View.VISIBLE);
                                        view_or.setVisibility(View.VISIBLE);
                                        login_loginbtn.setText(TextConstants.M_Login_Screen_BUTTON_SUBMIT);
                                        view_getotp.setText(TextConstants.M_Login_Screen_RESEND_OTP);
                                        // Replaces the main button's listener for as long as this
                                        // page lives. The password and registration handler from
                                        // processmainloginscreen comes back only when page 0 is
                                        // rebuilt.
                                        login_loginbtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String otpstr = login_otp.getText().toString();
                                                // An OTP needs at least four characters: "123" is
                                                // rejected with a toast, while "1234" goes on.
                                                if(otpstr == null || otpstr.equals("") || otpstr.length() <= 3)
                                                {
                                                    Toast.makeText(getActivity(), TextConstants.M_ENTER_VALID_OTP, Toast.LENGTH_LONG).show();
                                                }
                                                else {
                                                    // The target is judged from the field as it reads
                                                    // now. An EMAIL_PATTERN match verifies against the
                                                    // email captured at the last OTP send; digits only,
                                                    // at least five characters, verify against phoneee.
                                                    // Any other text makes the tap do nothing.
                                                    int emailphoneotpflag = validateInputType(login_emailid.getText().toString().trim());

                                                    Matcher m = EMAIL_PATTERN.matcher(login_emailid.getText().toString().trim());

                                                    if (m != null && m.matches()) {
                                                        verifyOTP(email, "", otpstr);
                                                    } else if (emailphoneotpflag == 1 && login_emailid.getText().toString().length() >= 5) {
                                                        verifyOTP("", phoneee, otpstr);
                                                    }
                                                }
                                            }
                                        });
                                        // The OTP input becomes visible only after a send
                                        // succeeds.
                                        login_otp.setVisibility(View.VISIBLE);
                                        Toast.makeText(getActivity(), succmsg, Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getActivity(), TextConstants.M_TRY_AGAIN_LATER, Toast.LENGTH_LONG).show();

                                    }
                                }
                            });
                        }
                    }
                    catch(Exception e){ e.printStackTrace();}
                }
            });

        }
        catch(Exception e){e.printStackTrace();}

    }
    /**
     * Inflates a fresh login page into page 0, binds every input and button field, sets the
     * localized texts, and installs the listeners for country-code prefixing, email or phone
     * detection, show-password, verify, get-OTP and the main button. With selectedPlayer set, it
     * prefills and locks the account and calls processVerifiedUI with status 0; otherwise it
     * prepares an empty field shaped by socialobj.type. An exception anywhere ends the setup at
     * that point, so later listeners are then not installed.
     */
    private void processmainloginscreen(final Player selectedPlayer, final SocialPlatforms socialobj) {

        try
        {
            // Page 0 is shown first, so a rebuild from onConfigurationChanged also leaves the
            // forgot-password page.
            viewFlipper.setDisplayedChild(0);

            // Inflated with a null parent, so the page root's own layout attributes are not
            // applied and addView gives it default parameters. removeAllViews clears any earlier
            // copy first, so the holder contains one page at a time.
            View view = layoutInflater.inflate(R.layout.n_vg_view_login_screen, null, false);
            login_main_screen.removeAllViews();
            login_main_screen.addView(view);

            login_emailid=view.findViewById(R.id.login_emailid);
            login_countrycode=view.findViewById(R.id.login_countrycode);

            TextView n_vg_showpasswordtxt = view.findViewById(R.id.n_vg_showpasswordtxt);
            n_vg_showpasswordtxt.setText(TextConstants.M_Login_Screen_SHOW_PASSWORD);
            // The default dialling code from VGameUtils.GetCountryZipCode fills the field, or only
            // a "+" hint appears when it is empty. This is set before the prefixing watcher is
            // added, so the watcher does not touch this text, and the field stays hidden until
            // digits are typed.
            String countryZip = VGameUtils.GetCountryZipCode(getActivity());
            if (countryZip == null || countryZip.equals(""))
                login_countrycode.setHint("+");
            else
                login_countrycode.setText(countryZip);
            login_countrycode.setVisibility(View.GONE);
            login_otp=view.findViewById(R.id.login_otp);
            resend_layout=view.findViewById(R.id.resend_layout);
            resend_layout.setVisibility(View.GONE);
            resend_otp_actual=view.findViewById(R.id.resend_otp_actual);
            resend_otp_txt=view.findViewById(R.id.resend_otp_txt);
            // This text only looks like a link; taps go to resend_otp_actual. It stays hidden and
            // disabled until the OTP-only registration branch makes it visible.
            resend_otp_txt.setClickable(false);
            resend_otp_txt.setMovementMethod(LinkMovementMethod.getInstance());
            resend_otp_txt.setLinkTextColor(Color.parseColor("#0F7ACF"));
            String text = "<a style='text-decoration:underline' href=\"https://some.com\" >"+TextConstants.M_Login_Screen_RESEND_OTP+"</a>";
            // FROM_HTML_MODE_LEGACY needs API 24 (Android N); older devices use the one-argument
            // form, which parses the same way.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                resend_otp_txt.setText( Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY) );
            else
                resend_otp_txt.setText( Html.fromHtml(text));

            resend_otp_txt.setVisibility(View.GONE);
            resend_otp_txt.setEnabled(false);

            login_pwd=view.findViewById(R.id.login_pwd);
            login_pwd.setHint(TextConstants.M_Login_Screen_EDITTXT_ENTERPASSWORD);
            login_username=view.findViewById(R.id.login_username);
            login_username.setHint(TextConstants.M_Login_Screen_ENTER_USERNAME);
            n_vg_login_with_email_phone_heading = view.findViewById(R.id.n_vg_login_with_email_phone_heading);
            n_vg_login_with_email_phone_heading.setText(TextConstants.M_Login_Screen_HEADING_LOGIN);

            login_confirm_pwd=view.findViewById(R.id.login_confirm_pwd);
            login_confirm_pwd.setHint(TextConstants.M_Login_Screen_EDITTXT_ENTER_CONFIRM_PASSWORD);

            login_verifybtn=view.findViewById(R.id.login_verifybtn);
            login_verifybtn.setText(TextConstants.M_LOGIN_NEXT);
            login_loginbtn=view.findViewById(R.id.login_loginbtn);

            // With a known player, tag 0 marks the main button as a login. Without one the tag
            // stays unset, which the default listener treats as registration unless
            // processVerifiedUI later tags it 0.
            if(selectedPlayer != null) {
                login_verifybtn.setVisibility(View.GONE);
                login_loginbtn.setTag(0);
            }
            else
                login_verifybtn.setVisibility(View.VISIBLE);

            login_otp.setVisibility(View.GONE);
            view_getotp=view.findViewById(R.id.view_getotp);
            view_or=view.findViewById(R.id.view_or);
            otp_main_layout=view.findViewById(R.id.otp_main_layout);

            login_forgotpwd=view.findViewById(R.id.login_forgotpwd);
            login_forgotpwd.setText(TextConstants.M_Login_Screen_BUTTON_FORGOT_PASSWORD);
            login_forgotpwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    processmainforgotpwd();
                }
            });

            // The forgot-password link stays hidden until processVerifiedUI shows it for an
            // account that can log in with a password.
            login_forgotpwd.setVisibility(View.GONE);

            login_countrycode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable code) {

                    try {
                        // keep the country code prefixed with "+"
                        if (!code.toString().contains("+") && !code.toString().startsWith("+")) {
                            // setText re-enters this watcher, and the second pass finds the "+"
                            // and stops, so there is no loop. Typing "91" becomes "+91" with the
                            // cursor at the end, and clearing the field leaves just "+". Text set
                            // later by code, such as a player's country code, is prefixed the same
                            // way.
                            String prefixed = "+" + code;
                            login_countrycode.setText(prefixed);
                            login_countrycode.setSelection(prefixed.length());
                        }

                    }
                    catch(Exception e){ e.printStackTrace();}

                }
            });

            login_emailid.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // count != 0 limits this to insertions, so deleting characters never
                        // changes the country-code field's visibility. Typing "98" shows it for
                        // types 2 and 3, typing "9a" hides it, and deleting back to "98" leaves it
                        // hidden.
                        if (s.length() != 0 && count != 0) {
                            String n_optinput_ = s.toString().trim();
                            if (n_optinput_ != null && !n_optinput_.equals("")) {
                                if (n_optinput_.trim().matches("^[0-9]*$")) {
                                    // Platform type 1 or a null platform keeps the country-code
                                    // field hidden even for digits.
                                    if (mSocialPlatformObj != null) {
                                        if (mSocialPlatformObj.type == 2 || mSocialPlatformObj.type == 3) {
                                            login_countrycode.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    login_countrycode.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    catch(Exception e){e.printStackTrace();}
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            n_vg_show_pwd_layout=view.findViewById(R.id.n_vg_show_pwd_layout);
            n_vg_show_pwd_check=view.findViewById(R.id.n_vg_show_pwd_check);
            n_vg_show_pwd_check.setChecked(false);
            n_vg_show_pwd_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        // A null transformation shows both passwords as plain text, and a new
                        // PasswordTransformationMethod masks them again. The cursor of each field
                        // is then moved back to its end.
                        if (n_vg_show_pwd_check.isChecked()) {
                            login_pwd.setTransformationMethod(null);
                            login_confirm_pwd.setTransformationMethod(null);
                        } else {
                            login_pwd.setTransformationMethod(new PasswordTransformationMethod());
                            login_confirm_pwd.setTransformationMethod(new PasswordTransformationMethod());

                        }
                        login_pwd.setSelection(login_pwd.getText().length());
                        if (login_confirm_pwd != null)
                            login_confirm_pwd.setSelection(login_confirm_pwd.getText().length());
                    }
                    catch(Exception e){e.printStackTrace();}

                }
            });

            // The checked-change listener is empty and setChecked does not fire the click
            // listener, so the setChecked(false) calls in the verify handler change only the box,
            // never the masking.
            n_vg_show_pwd_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                                    }
                                                }
            );


            errormsg_login=view.findViewById(R.id.errormsg);

            if(selectedPlayer != null) {
                // Email is used when the player has one; otherwise the phone is used. The field is
                // then locked and shown in the disabled text colour.
                if (selectedPlayer.getEmailid() != null && !selectedPlayer.getEmailid().equals("")){
                    login_emailid.setText(selectedPlayer.getEmailid());
                    login_emailid.setEnabled(false);
                    // The disabled text colour is the colour list kept under the drawable name.
                    login_emailid.setTextColor(getResources().getColorStateList(R.drawable.n_vg_login_email_disable_textcolor));
                }else if (selectedPlayer.getPhoneNumber() != null && !selectedPlayer.getPhoneNumber().equals("")) {
                    // The player's own country code is preferred, then the detected default;
                    // whichever is used is locked. The email field then gets only the number part
                    // without the code.
                    if (selectedPlayer.getCountryCode() != null && selectedPlayer.getCountryCode().length() > 0) {
                        login_countrycode.setText(selectedPlayer.getCountryCode());
                        login_countrycode.setEnabled(false);
                    } else if (countryZip != null && countryZip.length() > 0) {
                        login_countrycode.setText(countryZip);
                        login_countrycode.setEnabled(false);
                    }
                    login_emailid.setText(selectedPlayer.getPhoneNumberOnly());
                    login_emailid.setEnabled(false);
                    login_emailid.setTextColor(getResources().getColorStateList(R.drawable.n_vg_login_email_disable_textcolor));
                }
                // The login options come from the player, which must be a PlayerEntity. A failed
                // cast ends the setup here through the outer catch, before the button listeners
                // below are installed.
                if(selectedPlayer.getEmailid() != null && !selectedPlayer.getEmailid().equalsIgnoreCase("")) {
                    int loginoptions= ((PlayerEntity) selectedPlayer).getEmailLoginOptions();
                    processVerifiedUI(0, loginoptions);
                }
                else if(selectedPlayer.getPhoneNumber() != null && !selectedPlayer.getPhoneNumber().equalsIgnoreCase("")) {
                    int loginoptions= ((PlayerEntity) selectedPlayer).getPhoneLoginOptions();
                    System.out.println("lopppp call222 ");
                    processVerifiedUI(0, loginoptions);
                }

            }
            else
            {
                // New user: no password input is visible yet, so the show-password row hides too.
                // socialobj must be non-null on this path, or reading its type throws and the
                // outer catch skips everything below.
                n_vg_show_pwd_layout.setVisibility(View.GONE);
                // Type 1 sets the email hint with the email-address input variation, type 2 the
                // phone hint with a number keyboard, and type 3 a plain text field. Other types
                // only change the hint.
                if(socialobj.type == 1)
                {
                    login_emailid.setHint(TextConstants.M_Login_Screen_HINT_ENTER_EMAIL);
                    login_emailid.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                else if(socialobj.type == 2)
                {
                    login_emailid.setHint(TextConstants.M_Login_Screen_HINT_ENTER_phone);
                    login_emailid.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                else if(socialobj.type == 3)
                {
                    login_emailid.setHint(TextConstants.M_Login_Screen_EDITTXT_ENTEREMAIL);
                    login_emailid.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else
                    login_emailid.setHint(TextConstants.M_Login_Screen_EDITTXT_ENTEREMAIL);
            }

            // First step for a new user. It decides whether the input is an email or a phone
            // number and asks sendServerRequest whether the account exists. Empty or unrecognised
            // input only sets an error matched to the platform type, and no error appears when the
            // platform is null or its type is outside 1 to 3.
            login_verifybtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                            String n_optinput_ = login_emailid.getText().toString().trim();

                            if (n_optinput_.toString().trim().length() <= 0){
                                if(mSocialPlatformObj != null) {
                                    if (mSocialPlatformObj.type == 1) {
                                        login_emailid.setError(TextConstants.M_LOGIN_ERR_VALID_EMAIL);
                                    } else if (mSocialPlatformObj.type == 2) {
                                        login_emailid.setError(TextConstants.M_LOGIN_ERR_VALID_MOBILE);
                                    } else if(mSocialPlatformObj.type == 3){
                                        login_emailid.setError(TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL);
                                    }
                                }
                                return;
                            }
                                Matcher n_password_matcher;
                                if (n_optinput_.length() > 0) {

                                    int emailphoneotpflag = validateInputType(n_optinput_.toString().trim());

                                    n_password_matcher = EMAIL_PATTERN.matcher(n_optinput_.toString().trim());
                                    // Email is tested first, so any input that matches
                                    // EMAIL_PATTERN is sent as an email, whatever the platform
                                    // type.
                                    if (n_password_matcher != null && n_password_matcher.matches()) {
                                        n_vg_show_pwd_check.setChecked(false);
                                        // The progress bar shown here is closed in
                                        // sendServerRequest's callback.
                                        if (getActivity() != null)
                                            ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                                        sendServerRequest(n_optinput_.toString(), "", socialobj);
                                    } else if (emailphoneotpflag == 1 && n_optinput_.toString().length() >= 5 && mSocialPlatformObj != null && (mSocialPlatformObj.type == 2 || mSocialPlatformObj.type == 3)) {
                                        String n_vg_login_countrycode = login_countrycode.getText().toString().trim();
                                        if (isValidCountryCode(n_vg_login_countrycode)) {
                                            if (getActivity() != null)
                                                ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                                            n_vg_show_pwd_check.setChecked(false);
                                            sendServerRequest("", n_vg_login_countrycode + "-" + n_optinput_.toString(), socialobj);
                                        } else
                                            login_countrycode.setError(TextConstants.M_LOGIN_ERR_VALID_CONTRY_CODE);

                                    } else {
                                        if (mSocialPlatformObj != null) {
                                            if (mSocialPlatformObj.type == 1) {
                                                login_emailid.setError(TextConstants.M_LOGIN_ERR_VALID_EMAIL);
                                            } else if (mSocialPlatformObj.type == 2) {
                                                login_emailid.setError(TextConstants.M_LOGIN_ERR_VALID_MOBILE);
                                            } else if(mSocialPlatformObj.type == 3){
                                                login_emailid.setError(TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL);
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (mSocialPlatformObj != null) {
                                        if (mSocialPlatformObj.type == 1) {
                                            login_emailid.setError(TextConstants.M_LOGIN_ERR_VALID_EMAIL);
                                        } else if (mSocialPlatformObj.type == 2) {
                                            login_emailid.setError(TextConstants.M_LOGIN_ERR_VALID_MOBILE);
                                        } else if(mSocialPlatformObj.type == 3){
                                            login_emailid.setError(TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL);
                                        }
                                    }
                                }

                    }
                    catch(Exception e){e.printStackTrace();}

                }
            });


            // With a known player the profile is checked before the OTP is sent; for a new user
            // the OTP is sent directly.
            view_getotp.setClickable(true);
            view_getotp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPlayer != null)
                        callverifyandgenotp();
                    else
                        callgendirectly();
                }
            });

            // Default main-button handler, used until an OTP flow replaces it. Tag 0 logs in with
            // the password; anything else registers with username and passwords. validateUserName
            // classes the input as email (0) or digits (1). Any other result leaves an error on
            // the field, replaced by a type-specific one when the platform type is 1 to 3.
            login_loginbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                            String n_optinput_ = login_emailid.getText().toString().trim();
                            String n_vg_login_username = login_username.getText().toString();
                            String n_login_pwd = login_pwd.getText().toString();
                            String n_login_confirm_pwd = login_confirm_pwd.getText().toString();
                            String n_vg_login_countrycode = "";
                            int authOption = -1;
                            // The parameter view here is the clicked button itself. Its tag is
                            // either unset or the Integer 0 set by processmainloginscreen or
                            // processVerifiedUI.
                            if(view.getTag() == null || view.getTag().equals(""))
                                authOption = -1;
                            else
                                authOption = (Integer)view.getTag();
                            // The input is trimmed, so a stray space does not make it fail
                            // the digit check or the email check.
                            int option = validateUserName(n_optinput_);
                            if (option == 0 || option == 1) {

                                if (authOption == 0) {
                                        if (n_login_pwd != null && !n_login_pwd.equals("")) {
                                            if (authOption == 0 && option == 0) {
                                                if (getActivity() != null)
                                                    ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                                                makeLoginRequest(n_optinput_, n_login_pwd, "", null);
                                            } else if (authOption == 0 && option == 1) {

                                                if (getActivity() != null)
                                                    ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                                                // A phone login sends the bare digits, without the
                                                // country code, as makeLoginRequest's userName
                                                // argument.
                                                makeLoginRequest("", n_login_pwd, n_optinput_, null);
                                            }
                                        }
                                        else
                                            login_pwd.setError(TextConstants.M_Login_Screen_VALID_PWD);

                                } else {// register

                                    // Registration checks run in this order: a username of 5 to 30
                                    // characters, a password of at least 4 characters, then a
                                    // non-empty confirmation equal to it. Each failure shows its
                                    // own error or toast and sends nothing; for example, username
                                    // "abcd" gets the username toast and password "abc" the
                                    // minimum-length toast.
                                    if (n_vg_login_username != null && !n_vg_login_username.equals("")){
                                        if(n_vg_login_username.length()>=5 && n_vg_login_username.length()<=30) {
                                            if (n_login_pwd != null && !n_login_pwd.equals("")) {
                                                if (n_login_pwd != null && !n_login_pwd.equals("") && n_login_pwd.length() >= 4) {
                                                    if (n_login_confirm_pwd != null && !n_login_confirm_pwd.equals("")) {

                                                        if (n_login_confirm_pwd.equals(n_login_pwd)) { //Register
                                                            if (option == 0) //email
                                                            {
                                                                if (getActivity() != null)
                                                                    ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                                                                makeRegRequest(n_optinput_, "", n_login_pwd, n_vg_login_username, "");
                                                            } else if (option == 1) {//phone
                                                                // Phone registration sends code, dash and digits, as
                                                                // the verify step does, and only after the country
                                                                // code passes isValidCountryCode.
                                                                if (login_countrycode != null)
                                                                    n_vg_login_countrycode = login_countrycode.getText().toString().trim();

                                                                if (isValidCountryCode(n_vg_login_countrycode)) {
                                                                    if (getActivity() != null)
                                                                        ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();
                                                                    makeRegRequest("", n_vg_login_countrycode + "-" + n_optinput_, n_login_pwd, n_vg_login_username, "");
                                                                } else if (login_countrycode != null)
                                                                    login_countrycode.setError(TextConstants.M_LOGIN_ERR_VALID_CONTRY_CODE);

                                                            }
                                                        } else
                                                            login_confirm_pwd.setError(TextConstants.M_LOGIN_ERR_VALID_PASSWORD);
                                                    } else {
                                                        login_confirm_pwd.setError(TextConstants.M_LOGIN_ERR_VALID_CONFIRM_PASSWORD);
                                                    }
                                                } else {
                                                    Toast.makeText(getActivity(), TextConstants.M_LOGIN_ERR_VALID_PASSWORD_MIN, Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                login_pwd.setError(TextConstants.M_Login_Screen_VALID_PWD);
                                            }
                                        }
                                        else
                                        {
                                            Toast.makeText(getActivity(), TextConstants.M_LOGIN_ERR_VALID_USERNAME, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    else {
                                        login_username.setError(TextConstants.M_Login_Screen_ENTER_USERNAME);
                                    }

                                }


                            } else {
                                if (mSocialPlatformObj != null) {
                                    if (mSocialPlatformObj.type == 1) {
                                        login_emailid.setError(TextConstants.M_LOGIN_ERR_VALID_EMAIL);
                                    } else if (mSocialPlatformObj.type == 2) {
                                        login_emailid.setError(TextConstants.M_LOGIN_ERR_VALID_MOBILE);
                                    } else if(mSocialPlatformObj.type == 3){
                                        login_emailid.setError(TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL);
                                    }
                                }
                            }

                    }
                    catch(Exception e){e.printStackTrace();}

                }
            });

        }
        catch(Exception e){e.printStackTrace();}

    }
    /**
     * Switches to page 1 and builds a fresh forgot-password form each time it opens, so earlier
     * input is dropped. Submitting classes the input with validateUserName and calls
     * forgotPassword with either the email or the phone filled. On status 0 it clears the field
     * and returns to page 0.
     */
    private void processmainforgotpwd() {

        try
        {

                viewFlipper.setDisplayedChild(1);

                View view = layoutInflater.inflate(R.layout.n_vg_view_forgotpwd_screen, null, false);
                forgot_pwd_main_screen.removeAllViews();
                forgot_pwd_main_screen.addView(view);

                MCustomTextView forgothead=view.findViewById(R.id.n_vg_forgotpwd_heading);
                forgothead.setText(TextConstants.M_Login_Screen_BUTTON_FORGOT_PASSWORD);
                final EditText view_useremail=view.findViewById(R.id.view_forgotemail);
                view_useremail.setHint(TextConstants.M_Login_Screen_EDITTXT_ENTEREMAIL);
                TextView view_forgotsubmit=view.findViewById(R.id.view_forgotsubmit);
                view_forgotsubmit.setText(TextConstants.M_Login_Screen_BUTTON_SUBMIT);
                view_forgotsubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try
                        {
                                // Unlike the login page, the input is used untrimmed, so an email
                                // followed by a space fails the pattern check.
                                String n_optinput_ = view_useremail.getText().toString();

                                String email="";
                                String phone="";
                                if(n_optinput_ != null && !n_optinput_.equals("")) {
                                    // validateUserName also sets its error on the login page's
                                    // email field, which is not visible here. The branch below
                                    // then sets the error shown on this field.
                                    int utype = validateUserName(n_optinput_);
                                    if(utype == 0) { //email
                                            email=n_optinput_;
                                    }
                                    else {
                                        if (utype == 1) {//phone
                                            // A phone is sent as typed, with no country code
                                            // added.
                                            phone=n_optinput_;
                                        }
                                        else
                                        {
                                            view_useremail.setError("Enter valid details.");
                                            return;
                                        }
                                    }

                                    if(getActivity() != null)
                                        ((VClientProfileEditScreenActivity)getActivity()).showProgressbar();

                                    Games.ProfileOperations.forgotPassword(renlavelClient, email, phone).setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                                        @Override
                                        public void onResult(ProfileOperations.ProfileRequestResult getProfileRequestResult) {
                                            if(getActivity() != null)
                                                ((VClientProfileEditScreenActivity)getActivity()).closeProgressbar();

                                            // The page returns to login only on status 0.
                                            // Otherwise the server's message is shown when it is
                                            // non-empty, and a generic retry text when it is not.
                                            if (getProfileRequestResult != null && getProfileRequestResult.getStatus().getStatusCode() == 0) {
                                                Toast.makeText(getActivity(), TextConstants.M_Login_Screen_FORGOT_PWD_CHECK_EMAIL, Toast.LENGTH_LONG).show();
                                                view_useremail.setText("");
                                                viewFlipper.setDisplayedChild(0);
                                            }
                                            else if(getProfileRequestResult.getStatus() != null && !getProfileRequestResult.getStatus().getStatusMessage().equals(""))
                                            {
                                                Toast.makeText(getActivity(), getProfileRequestResult.getStatus().getStatusMessage(), Toast.LENGTH_LONG).show();
                                            }
                                            else {
                                                Toast.makeText(getActivity(), TextConstants.M_Login_Screen_TRY_AGAIN, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                                }
                                else
                                {
                                    Toast.makeText(getActivity(), TextConstants.M_Login_Screen_ENTER_VALID_EMAIL, Toast.LENGTH_LONG).show();
                                }

                        }
                        catch(Exception e){e.printStackTrace();}

                    }
                });


        }
        catch(Exception e){e.printStackTrace();}
    }
    /**
     * Shared by the OTP methods. callverifyandgenotp, callgendirectly, generateanotpforregistering
     * and doOtpRegistration each clear both fields and then fill at most one, and the OTP
     * callbacks read them when they run, not when their request was sent.
     */
    String email="";
    String phoneee="";
    /**
     * Sends an OTP for a new account. It is called as soon as processVerifiedUI enters OTP-only
     * registration, and again by the resend control. The input is split into email or phoneee as
     * in callgendirectly and passed to generateOTP in phone-then-email order. Only success gets a
     * toast; a failed send just closes the progress bar.
     */
    void generateanotpforregistering()
    {
        try {
            final String n_optinput_ = login_emailid.getText().toString().trim();
            final String n_optinput_cc = login_countrycode.getText().toString().trim();
             email = "";
             phoneee = "";
            if (n_optinput_ != null && !n_optinput_.equalsIgnoreCase("")) {
                if (n_optinput_.trim().matches("^[0-9]*$")) {
                    phoneee = n_optinput_cc + "-" + n_optinput_;
                } else
                    email = n_optinput_;
            }
            if (getActivity() != null)
                ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();

            Games.ProfileOperations.generateOTP(renlavelClient, phoneee, email).setResultCallback(new ResultCallback<com.renlavel.android.gms.common.api.Result>() {
                @Override
                public void onResult(com.renlavel.android.gms.common.api.Result generateOTP) {

                    try {
                        if (getActivity() != null) {
                            ((VClientProfileEditScreenActivity) getActivity()).closeProgressbar();
                            if (generateOTP != null && generateOTP.getStatus() != null && generateOTP.getStatus().getStatusCode() == 0) {

                                String succmsg = "The OTP will be sent to your registered mobile number or email address";
                                if (email != null && !email.equalsIgnoreCase(""))
                                    succmsg = TextConstants.M_OTP_SUCC_EMAIL;
                                else if (phoneee != null && !phoneee.equalsIgnoreCase(""))
                                    succmsg = TextConstants.M_OTP_SUCC_PHONE;

                                Toast.makeText(getActivity(), "" + succmsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch(Exception e){e.printStackTrace();}

                }
            });

        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * Creates an account from the username, the received OTP and the email or phone. It checks
     * each in turn and stops with an error on the first missing one. A digits-only input also
     * needs a valid country code before phoneee is formed, for example "+91-98765". On status 0 it
     * asks the host activity to go back and then shows the registration-success toast.
     */
    void doOtpRegistration()
    {
        try {
            final String n_optinput_ = login_emailid.getText().toString().trim();
            final String n_optinput_cc = login_countrycode.getText().toString().trim();
            final String usrname = login_username.getText().toString().trim();
            if (TextUtils.isEmpty(usrname)) {
                login_username.setError(TextConstants.M_ENTER_VALID_NAME);
                return;
            }
            final String otpstr = login_otp.getText().toString().trim();
            if (TextUtils.isEmpty(otpstr)) {
                login_otp.setError(TextConstants.M_ENTER_VALID_OTP);
                return;
            }
            // Cleared only after both required inputs pass, so an early return leaves the values
            // from the previous OTP send in place.
            email = "";
            phoneee = "";
            if (n_optinput_ != null && !n_optinput_.equalsIgnoreCase("")) {
                if (n_optinput_.trim().matches("^[0-9]*$")) {
                    boolean isValid = isValidCountryCode(n_optinput_cc);
                    if (!isValid) {
                        login_countrycode.setError(TextConstants.M_LOGIN_ERR_VALID_CONTRY_CODE);
                        return;
                    }
                    phoneee = n_optinput_cc + "-" + n_optinput_;
                } else
                    email = n_optinput_;
            }

            if (getActivity() != null)
                ((VClientProfileEditScreenActivity) getActivity()).showProgressbar();

            // CreateWithOTP takes username, email, phone and OTP in that order, with one of email
            // and phone empty.
            Games.ProfileOperations.CreateWithOTP(renlavelClient, usrname, email, phoneee, otpstr).setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                @Override
                public void onResult(final ProfileOperations.ProfileRequestResult createResult) {
                    try {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ((VClientProfileEditScreenActivity) getActivity()).closeProgressbar();
                                        if (createResult != null && createResult.getStatus() != null && createResult.getStatus().getStatusCode() == 0) {

                                            try {
                                                if (getActivity() != null)
                                                    ((VClientProfileEditScreenActivity) getActivity()).onBackPressed();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Toast.makeText(getActivity(), TextConstants.M_Login_Screen_REG_SUCCESS, Toast.LENGTH_LONG).show();

                                        } else if (createResult.getStatus() != null && !TextUtils.isEmpty(createResult.getStatus().getStatusMessage())) {
                                            Toast.makeText(getActivity(), createResult.getStatus().getStatusMessage(), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(getActivity(), TextConstants.M_SOMETHING_WENT_WRONG, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    catch(Exception e){ e.printStackTrace();}

                }
            });

        }
        catch (Exception e){e.printStackTrace();}
    }
    /**
     * A status_ of 0 means the account exists, and loginoptions picks between password plus OTP,
     * password only, or OTP only. 13008 is handled as "register": OTP-only sends an OTP straight
     * away and switches the button to doOtpRegistration, while other values show the username and
     * both password fields. Any other status shows a message and leaves the input open for another try.
     */
    void processVerifiedUI(int status_, int loginoptions)
    {
        try
        {
            // Every status first locks the input and hides the verify button; only the last
            // branch, for an unhandled status, unlocks them again.
            login_verifybtn.setVisibility(View.GONE);
            login_emailid.setFocusableInTouchMode(false);
            login_emailid.setFocusable(false);
            login_emailid.setEnabled(false);
            if(status_ == 0)
            {
                // Tag 0 makes the default main-button listener log in rather than register.
                login_loginbtn.setTag(status_);
                n_vg_login_with_email_phone_heading.setText(TextConstants.M_Login_Screen_HEADING_LOGIN);
                login_loginbtn.setText(TextConstants.M_Login_Screen_HEADING_LOGIN);

                // If loginoptions matches none of the three constants, no visibility changes here;
                // only the heading and button text change, and the OTP input is hidden below.
                if (status_ == 0 && loginoptions == SocialPlatforms.VERIFY_TYPE_PASS_OTP) {
                    otp_main_layout.setVisibility(View.VISIBLE);
                    login_pwd.setVisibility(View.VISIBLE);
                    login_confirm_pwd.setVisibility(View.GONE);
                    login_loginbtn.setVisibility(View.VISIBLE);
                    login_forgotpwd.setVisibility(View.VISIBLE);
                    view_or.setVisibility(View.VISIBLE);
                    n_vg_show_pwd_layout.setVisibility(View.VISIBLE);


                }
                else if (status_ == 0 && loginoptions == SocialPlatforms.VERIFY_TYPE_PASS_ONLY) {
                    otp_main_layout.setVisibility(View.GONE);
                    login_pwd.setVisibility(View.VISIBLE);
                    login_confirm_pwd.setVisibility(View.GONE);
                    login_loginbtn.setVisibility(View.VISIBLE);
                    login_forgotpwd.setVisibility(View.VISIBLE);
                    view_or.setVisibility(View.GONE);
                    n_vg_show_pwd_layout.setVisibility(View.VISIBLE);
                }
                else if (status_ == 0 && loginoptions == SocialPlatforms.VERIFY_TYPE_OTP_ONLY) {
                    // OTP-only login hides the main button, password, show-password row and
                    // forgot-password link, leaving the OTP block as the visible route in.
                    otp_main_layout.setVisibility(View.VISIBLE);
                    login_pwd.setVisibility(View.GONE);
                    login_confirm_pwd.setVisibility(View.GONE);
                    view_or.setVisibility(View.GONE);
                    login_loginbtn.setVisibility(View.GONE);
                    login_forgotpwd.setVisibility(View.GONE);
                    n_vg_show_pwd_layout.setVisibility(View.GONE);
                }
                // The OTP input stays hidden in every login case until callgendirectly reports a
                // successful send.
                login_otp.setVisibility(View.GONE);

            }
            else if(status_ == 13008) {
                if(loginoptions == SocialPlatforms.VERIFY_TYPE_OTP_ONLY)
                {
                    // The OTP is requested as soon as this branch is reached, without waiting for
                    // a tap.
                    generateanotpforregistering();
                    login_username.setVisibility(View.VISIBLE);
                    login_username.setHint(TextConstants.M_Login_Screen_ENTER_USERNAME);
                    n_vg_login_with_email_phone_heading.setText(TextConstants.M_Login_Screen_HEADING_REGISTER);
                    login_loginbtn.setText(TextConstants.M_Login_Screen_HEADING_REGISTER);
                    login_pwd.setVisibility(View.GONE);
                    login_confirm_pwd.setVisibility(View.GONE);
                    login_loginbtn.setVisibility(View.VISIBLE);
                    login_forgotpwd.setVisibility(View.GONE);
                    view_or.setVisibility(View.GONE);
                    n_vg_show_pwd_layout.setVisibility(View.GONE);
                    login_otp.setVisibility(View.VISIBLE);
                    resend_layout.setVisibility(View.VISIBLE);
                    resend_otp_txt.setVisibility(View.VISIBLE);
                    resend_otp_actual.setClickable(true);
                    resend_otp_actual.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          //resend otp
                            generateanotpforregistering();
                        }
                    });

                    login_loginbtn.setClickable(true);
                    // Replaces the default main-button listener, so this registration always goes
                    // through doOtpRegistration and never through the password registration path.
                    login_loginbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doOtpRegistration();
                        }
                    });

                }
                else {

                    // Password registration. The tag is not changed here, so the main button
                    // registers only while no earlier call has set the tag to 0.
                    login_username.setVisibility(View.VISIBLE);
                    login_username.setHint(TextConstants.M_Login_Screen_ENTER_USERNAME);
                    n_vg_login_with_email_phone_heading.setText(TextConstants.M_Login_Screen_HEADING_REGISTER);
                    login_loginbtn.setText(TextConstants.M_Login_Screen_HEADING_REGISTER);
                    login_pwd.setVisibility(View.VISIBLE);
                    login_confirm_pwd.setVisibility(View.VISIBLE);
                    login_loginbtn.setVisibility(View.VISIBLE);
                    login_forgotpwd.setVisibility(View.GONE);
                    view_or.setVisibility(View.GONE);
                    n_vg_show_pwd_layout.setVisibility(View.VISIBLE);
                    login_otp.setVisibility(View.GONE);
                }
            }
            else
            {
                // Unhandled status: the input is unlocked and the verify button shown again, so
                // the user can correct the entry and retry.
                login_verifybtn.setVisibility(View.VISIBLE);
                login_emailid.setFocusableInTouchMode(true);
                login_emailid.setFocusable(true);
                login_emailid.setEnabled(true);
                Toast.makeText(getActivity(), TextConstants.M_TRY_AGAIN_LATER, Toast.LENGTH_LONG).show();
            }
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * Looks up the account for the given email or phone, one of them empty. It passes
     * processVerifiedUI the status code, or -1 when the result or its status is missing. The
     * login-options value does not come from the result but from locally stored metadata read with
     * getLoginMataData(1).
     */
    private void sendServerRequest(String $email, String $phone, SocialPlatforms socialplatform_)
    {
        try
        {
            Games.ProfileOperations.getUserProfile(renlavelClient, $email, $phone).setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                @Override
                public void onResult(ProfileOperations.ProfileRequestResult getProfileRequestResult) {

                    if(getActivity() != null)
                        ((VClientProfileEditScreenActivity)getActivity()).closeProgressbar();

                            int resultCode = -1;
                            int option = -1;

                            if(getProfileRequestResult != null && getProfileRequestResult.getStatus() != null)
                                resultCode = getProfileRequestResult.getStatus().getStatusCode();

                            try
                            {
                                // A stored "2" becomes option 2; null or empty leaves -1, and a
                                // non-numeric value makes parseInt throw, which is logged while
                                // option stays -1.
                                String defaultphnumber=VGameUtils.getSqliteInstance().getLoginMataData(1);
                                if(defaultphnumber != null && defaultphnumber.length() >0)
                                option = Integer.parseInt(defaultphnumber);


                            }
                            catch(Exception e){ e.printStackTrace();}

                        processVerifiedUI(resultCode, option);
                }
            });
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * Logs in with a password through loginUser, whose argument order is email, userName,
     * password, extras; the callers here fill exactly one of $email and userName. On status 0 with
     * a player it toasts success and hands the player id to the host activity's callInitReq.
     * Otherwise it shows the server message when non-empty, or a generic failure text.
     */
    private void makeLoginRequest(String $email, String $password, String userName, JSONObject extraArgs)
    {
        try
        {
            Games.ProfileOperations.loginUser(renlavelClient, $email, userName, $password, extraArgs).setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                @Override
                public void onResult(ProfileOperations.ProfileRequestResult loginUserResult) {

                    if(getActivity() != null)
                        ((VClientProfileEditScreenActivity)getActivity()).closeProgressbar();

                    if (loginUserResult != null) {


                        if (loginUserResult.getStatus().getStatusCode() == 0) {
                            Player loginPlayer = loginUserResult.getLoginPlayer();
                            // Status 0 without a player is still reported as a failed login.
                            if (loginPlayer != null) {
                                String playerId = loginPlayer.getPlayerId();
                                Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_SUCCESS, Toast.LENGTH_LONG).show();
                                ((VClientProfileEditScreenActivity) getActivity()).callInitReq(playerId);
                            } else {
                                Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_FAILED, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (loginUserResult.getStatus() != null && !loginUserResult.getStatus().getStatusMessage().equals("")) {
                                Toast.makeText(getActivity(), loginUserResult.getStatus().getStatusMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_FAILED, Toast.LENGTH_LONG).show();

                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_FAILED, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * Registers through registerUser with email, phone, an empty string, password, username,
     * extras and false, in that order. The keyboard is hidden before the request. Status 0 with a
     * player logs in at once through callInitReq; status 0 without one makes the host activity go
     * back and shows the registration-success toast.
     */
    private void makeRegRequest(String $email, String $phone, String $password, String userName, String extraArgs)
    {
        try
        {

            VGameUtils.hideKeyboard(((VClientProfileEditScreenActivity)getActivity()));

            Games.ProfileOperations.registerUser(renlavelClient, $email, $phone, "", $password, userName, extraArgs, false).setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                @Override
                public void onResult(ProfileOperations.ProfileRequestResult loginUserResult) {

                    if(getActivity() != null)
                        ((VClientProfileEditScreenActivity)getActivity()).closeProgressbar();

                    if (loginUserResult != null) {


                        if (loginUserResult.getStatus().getStatusCode() == 0) {
                            Player loginPlayer = loginUserResult.getLoginPlayer();
                            if (loginPlayer != null) {
                                String playerId = loginPlayer.getPlayerId();
                                Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_SUCCESS, Toast.LENGTH_LONG).show();
                                ((VClientProfileEditScreenActivity) getActivity()).callInitReq(playerId);
                            } else {
                                try
                                {
                                    if (getActivity() != null)
                                        ((VClientProfileEditScreenActivity) getActivity()).onBackPressed();
                                }
                                catch(Exception e){e.printStackTrace();}
                                Toast.makeText(getActivity(), TextConstants.M_Login_Screen_REG_SUCCESS, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (loginUserResult.getStatus() != null && !loginUserResult.getStatus().getStatusMessage().equals("")) {
                                Toast.makeText(getActivity(), loginUserResult.getStatus().getStatusMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), TextConstants.M_Login_Screen_REG_FAILED, Toast.LENGTH_LONG).show();

                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), TextConstants.M_Login_Screen_REG_FAILED, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * Logs in with an OTP through LoginWithOTP, with one of $email and $phone filled. It shows the
     * progress bar itself, so callers need not. Result handling matches makeLoginRequest: on
     * status 0 a player id goes to callInitReq; otherwise the server message or a generic retry
     * text is shown.
     */
    private void verifyOTP(String $email, String $phone, String $otp)
    {
        try
        {
            if(getActivity() != null)
                ((VClientProfileEditScreenActivity)getActivity()).showProgressbar();
            Games.ProfileOperations.LoginWithOTP(renlavelClient, $email, $phone, $otp).setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                @Override
                public void onResult(ProfileOperations.ProfileRequestResult getProfileRequestResult){
                    if(getActivity() != null)
                        ((VClientProfileEditScreenActivity)getActivity()).closeProgressbar();
                    if (getProfileRequestResult != null && getProfileRequestResult.getStatus() != null && getProfileRequestResult.getStatus().getStatusCode() == 0){
                        Player loginPlayer = getProfileRequestResult.getLoginPlayer();
                        if (loginPlayer != null) {
                            String playerId = loginPlayer.getPlayerId();
                            Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_SUCCESS, Toast.LENGTH_LONG).show();
                            ((VClientProfileEditScreenActivity) getActivity()).callInitReq(playerId);
                        } else {
                            Toast.makeText(getActivity(), TextConstants.M_Login_Screen_LOGIN_FAILED, Toast.LENGTH_LONG).show();
                        }
                    }
                    else{

                        if(getProfileRequestResult.getStatus().getStatusMessage() != null && !getProfileRequestResult.getStatus().getStatusMessage().equals(""))
                        {
                            Toast.makeText(getActivity(), getProfileRequestResult.getStatus().getStatusMessage(), Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), TextConstants.M_Login_Screen_TRY_AGAIN, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * Accepts a "+" followed by digits: "+91" splits into "" and "91" and passes, while "91", "+",
     * "++91" and "+9a" fail. Only the text between the first "+" and any second "+" is checked, so
     * "+9+1" passes on "9". The length-1 test rejects a lone "+" before the split, which would
     * return no pieces for it.
     */
    private boolean isValidCountryCode(String message)
    {

        try
        {
            if(message == null || message.length() == 1 || message.equalsIgnoreCase(""))
                return false;

            if(message.startsWith("+"))
            {

                String recipient = null;
                String[] result = message.split("\\+");
                if(result != null && result.length >0)
                {
                    recipient = result[1];
                    if(recipient != null && !recipient.equals(""))
                    {
                        if(result[1].trim().matches("^[0-9]*$"))
                        {
                            return true;
                        }
                        else
                            return false;
                    }
                    else
                    {
                        return false;
                    }
                }
                return false;
            }
            else
                return false;
        }
        catch(Exception e){e.printStackTrace();}
        return false;
    }

    /**
     * Classes login input as 1 for digits only (tested after trimming), 0 for a full EMAIL_PATTERN
     * match on the untrimmed text, and -1 otherwise, in which case it also puts an error on
     * login_emailid whichever screen called it. Digits are tested first. A string of only spaces
     * trims to empty, which the digits pattern also matches, so it returns 1.
     */
    private int validateUserName(String actualString) {
        try {
            if (actualString != null && !actualString.equals("")) {
                Matcher matcher_email = EMAIL_PATTERN.matcher(actualString);
                if (actualString.trim().matches("^[0-9]*$")) {
                    return 1;
                } else if (matcher_email.matches()) {
                    return 0;
                } else {
                    //Invalid input
                    login_emailid.setError(TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL);
                }
            } else {
                login_emailid.setError(TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL);
            }
        }
        catch(Exception e){e.printStackTrace();}

        return -1;
    }
    /**
     * The class holds letters and the symbols . _ ^ % $ # ! ~ @ , - but no digits.
     * validateInputType uses it with lookingAt, so only a leading run of these characters has to
     * fit.
     */
    Pattern alphanumerics = Pattern.compile("[a-zA-Z._^%$#!~@,-]+");

    /**
     * Returns 1 for one or more digits after trimming, 0 when the untrimmed text begins with a
     * letter or one of the listed symbols, and -1 otherwise. "98765" gives 1, "abc123" gives 0,
     * and "1abc" and " abc" give -1; a null input throws inside the try and also ends with -1. The
     * callers here act only on the result 1.
     */
    private int validateInputType(String actualString)
    {
        try
        {
            Matcher matcher = alphanumerics.matcher(actualString);
            if (actualString.trim().matches("^\\d+$")) {
                return 1;
            }
            else if (matcher != null && matcher.lookingAt()) {
               return 0;
            } else {
                return -1;
            }
        }
        catch(Exception e){ e.printStackTrace();}
        return -1;

    }
    /**
     * Called when the host activity handles the configuration change itself. It re-measures the
     * display, inflates the layout for the new orientation with the inflater and container kept
     * from onCreateView, and rebuilds both pages through inflateViews. Typed text is lost, and
     * without a supplied player the form returns to the verify step.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        View view;
        getDeviceResolution();
        FrameLayout.LayoutParams params;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = new FrameLayout.LayoutParams(mScreenwidth, mScreenheight);
            // With attachToRoot false, mContainer only supplies layout parameters for the new
            // root, which is added under placeholder further down.
            view = mInflater.inflate(R.layout.n_vg_view_login_email_landscape, mContainer, false);
            n_vg_mainview =  (LinearLayout)view.findViewById(R.id.n_vg_mainview);
            try {
                TextView n_view_loginemail_playandmakefrnds = view.findViewById(R.id.n_view_loginemail_playandmakefrnds);
                n_view_loginemail_playandmakefrnds.setText(TextConstants.M_Login_Screen_play_makefriends);
            }
            catch (Exception e){e.printStackTrace();}
        } else {
            params = new FrameLayout.LayoutParams(mScreenwidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            view = mInflater.inflate(R.layout.n_vg_view_login_email, mContainer, false);
            n_vg_mainview =  (LinearLayout)view.findViewById(R.id.n_vg_mainview);
        }
        params.gravity= Gravity.CENTER;
        n_vg_mainview.setLayoutParams(params);
        // The old layout is removed before inflateViews rebinds the fields and the new one is
        // added after, so the root holds one layout at a time.
        placeholder.removeAllViews();
        inflateViews(view);
        placeholder.addView(view);
    }
    /**
     * Reads the default display's size in pixels into mScreenwidth and mScreenheight. If there is
     * no activity or the call fails, the earlier values are kept, and these are 0 before the first
     * successful read.
     */
    private void getDeviceResolution()
    {
        try
        {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            mScreenheight = displaymetrics.heightPixels;
            mScreenwidth = displaymetrics.widthPixels;
        }
        catch(Exception e){e.printStackTrace();}
    }
}
