/*
 * Lets a signed-in player view and edit their profile picture, display name, email, phone number
 * and password. onCreate reads the launch flags, measures the display and asks the registered
 * callback listener for a client. Once a client and current player arrive, inflateView binds the
 * views and fills them from the player. Each edit icon sets updateType and opens a bottom sheet
 * with the fields for that mode; save validates them and sends one profile or password request,
 * whose callback swaps in the returned player. Picture edits go through a permission check, a
 * chooser, a crop flow, then a resize and Base64 upload on a worker thread. Back returns a result
 * intent built from the updated player.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.imageselection.imagecropper.BitmapUtils;
import com.imageselection.imagecropper.CropImage;
import com.imageselection.imagecropper.CropImageActivity;
import com.imageselection.imagecropper.CropImageView;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.RenlavelClientImpl;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.ProfileOperations;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.common.Base64;
import com.renlavel.localization.TextConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles its own clicks for the back arrow, the picture and the four edit icons; the sheet's save
 * button and its backdrop use separate anonymous listeners.
 */
public class VClientUpdateProfile extends VClientBaseActvity implements View.OnClickListener {
    /**
     * Static, so every instance of this screen shares it. It is assigned only from the client
     * delivered in getRenlavelApiClient, and both update methods dereference it, so no request can
     * be sent before that delivery.
     */
    private static RenlavelClient mRenlavelClient = null;

    /**
     * Raw display size in pixels, refreshed by getDeviceWidth and used to size the main panel.
     */
    private int screenWidth = 0,screenHeight = 0;

    private static final Pattern EMAIL_PATTERN = Pattern
            .compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    /**
     * Last cropped and resized picture. showFileChooser clears it, and sendResult checks it to add
     * the changed-image flag.
     */
    private Bitmap imageBitmap = null;

    /**
     * Gate for getBase64StringofBitmap: while false that method returns an empty string and no
     * upload is made. showFileChooser resets it, and it is set once a resized bitmap exists.
     */
    private boolean isImageViewSet = false;

    /**
     * mCurrentPlayer drives the labels and which edit mode an icon opens. mUpdatedPlayer stays
     * null until an update result arrives, and sendResult uses it to decide between success and
     * fail.
     */
    private Player mCurrentPlayer = null,mUpdatedPlayer = null;


    /**
     * Edit mode in progress: 1 picture, 2 name, 3 email, 4 phone, 5 change password, 6 set
     * password with email, 7 set password with phone, -1 none. onClick sets it, vaidateProfileData
     * and the result callbacks read it, and closeeDialog resets it.
     */
    private int updateType = -1;

    private ImageView vg_ic_back = null;
    private TextView vg_ic_title = null,vg_ic_pic_edit = null;
    private VImageViewRounded vg_profile_icon = null;
    private ImageView vg_state_userid = null;
    private TextView vg_userid  = null;
    private ImageView vg_state_username = null;
    private TextView vg_username = null;
    private ImageView vg_username_edit = null;
    private ImageView vg_state_email = null;
    private TextView vg_email = null;
    private ImageView vg_email_edit = null;
    private ImageView vg_state_phno = null;
    private TextView vg_phno = null;
    private ImageView vg_phno_edit = null;

    private ImageView vg_state_password = null;
    private TextView vg_password = null;
    private ImageView vg_password_edit = null;


    /**
     * The bottom sheet is an outer backdrop that closes it when tapped and an inner panel that
     * slides. Each edit mode makes only a subset of the row layouts below visible.
     */
    private FrameLayout vg_dialog_bottom = null;
    private LinearLayout vg_bottom_sub_dialog = null;
    private LinearLayout vg_usename_layout = null;
    private EditText vg_dialog_usename = null;
    private LinearLayout vg_email_layout = null;
    private EditText vg_dialog_email = null;
    private LinearLayout vg_phno_layout = null;
    private EditText vg_dialog_phno = null;

    private LinearLayout vg_oldpwd_layout = null;
    private EditText vg_dialog_oldpwd = null;
    private LinearLayout vg_newpwd_layout = null;
    private EditText vg_dialog_newpwd = null;
    private LinearLayout vg_confirmpwd_layout = null;
    private EditText vg_dialog_confirmpwd = null;

    private TextView vg_dialog_btnsave = null;

    /**
     * Overlay shown while a request is pending; each result callback hides it.
     */
    private FrameLayout progress_layout = null;
    private FrameLayout n_vg_updateprofile_main =null;
    /**
     * Country code field used by both phone modes; a watcher keeps a plus at its start.
     */
    private EditText login_countrycode = null;
    /**
     * Launch flags that hide the email row, the phone edit icon and the password row. Each stays
     * false when its extra is absent.
     */
    boolean disablephone = false,disableemail = false,disablepassword = false;
    /**
     * Base64 of the most recent picture, kept after upload and reset to empty if encoding throws.
     */
    String imageData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.n_vg_act_updateprofile_screen);
        if (RenlavelClientImpl.LOGS_ENABLED) {
            System.out.println("loggingg : " + getIntent());
        }

        // A flag is read only when its key is present, so a missing key keeps the field's false
        // default.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if(bundle.containsKey("disablephone"))
                disablephone = bundle.getBoolean("disablephone");

            if(bundle.containsKey("disableemail"))
                disableemail = bundle.getBoolean("disableemail");

            if(bundle.containsKey("disablepassword"))
                disablepassword = bundle.getBoolean("disablepassword");

        }
        // inflateView, which is reached from the client callback, sizes the panel from screenWidth
        // and screenHeight. They are therefore measured before the client is requested.
        getDeviceWidth();
        // Views are not bound here. Binding happens only after a client and a current player are
        // available; otherwise the screen finishes with a fail result.
        getRenlavelApiClient();

    }


    /**
     * Binds every view, wires listeners, applies the three disable flags, then fills the labels.
     * Everything is in one try block, so an exception part way leaves the later views unbound and
     * skips updateUserData.
     */
    private void inflateView() {
        try {

            n_vg_updateprofile_main = (FrameLayout)findViewById(R.id.n_vg_updateprofile_main);
            int currentOrientation = getResources().getConfiguration().orientation;
            int deviceWidth =screenWidth;
            // In landscape the display height is used as the panel width. Landscape metrics of
            // 2340 by 1080 therefore give a centred, full-height panel 1080 pixels wide, about its
            // portrait width.
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                deviceWidth = screenHeight;
            } else {
                deviceWidth = screenWidth;
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(deviceWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            n_vg_updateprofile_main.setLayoutParams(params);


            login_countrycode = (EditText)findViewById(R.id.login_countrycode);
            login_countrycode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Forces a leading plus: typing 91 becomes +91 with the cursor moved to
                        // the end, and an emptied field becomes a lone +. setText re-enters this
                        // watcher, but the new text contains a plus, so it stops after one pass.
                        // Text with a plus anywhere, such as 9+1, is left as typed.
                        if (!s.toString().contains("+") && !s.toString().startsWith("+") ) {
                            String val = "+" + s;
                            login_countrycode.setText(val);
                            login_countrycode.setSelection(val.length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            vg_dialog_bottom = (FrameLayout)findViewById(R.id.vg_bottom_dialog);
            vg_bottom_sub_dialog = (LinearLayout)findViewById(R.id.vg_bottom_sub_dialog);
            // Tapping the backdrop around the panel cancels the current edit, exactly as back does
            // while the sheet is open.
            vg_dialog_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeeDialog();
                }
            });

            vg_ic_back = (ImageView)findViewById(R.id.vg_ic_back);
            vg_ic_back.setOnClickListener(this);
            vg_ic_title = (TextView)findViewById(R.id.vg_ic_title);
            vg_ic_title.setText(TextConstants.M_EDIT_PROFILE);
            TextView profilePicText = (TextView)findViewById(R.id.n_vg_profile_picture);
            profilePicText.setText(TextConstants.M_EDIT_PROFILE_PICTURE);
            TextView n_vg_details = (TextView)findViewById(R.id.n_vg_details);
            n_vg_details.setText(TextConstants.M_EDIT_PROFILE_DETAILS);

            vg_ic_pic_edit = (TextView)findViewById(R.id.vg_ic_pic_edit);
            vg_ic_pic_edit.setText(TextConstants.M_EDIT_PROFILE_edit);
            vg_ic_pic_edit.setOnClickListener(this);

            vg_profile_icon = (VImageViewRounded)findViewById(R.id.vg_profile_icon);
            vg_profile_icon.setOnClickListener(this);

            vg_state_userid = (ImageView)findViewById(R.id.vg_state_userid);
            vg_userid = (TextView)findViewById(R.id.vg_userid);

            progress_layout = (FrameLayout)findViewById(R.id.progress_layout);

            vg_state_username = (ImageView)findViewById(R.id.vg_state_username);
            vg_username = (TextView)findViewById(R.id.vg_username);

            vg_username_edit = (ImageView)findViewById(R.id.vg_username_edit);
            vg_username_edit.setOnClickListener(this);

            vg_state_email = (ImageView)findViewById(R.id.vg_state_email);
            vg_email = (TextView)findViewById(R.id.vg_email);
            vg_email_edit = (ImageView)findViewById(R.id.vg_email_edit);
            vg_email_edit.setOnClickListener(this);

            vg_state_phno = (ImageView)findViewById(R.id.vg_state_phno);
            vg_phno = (TextView)findViewById(R.id.vg_phno);
            vg_phno_edit = (ImageView)findViewById(R.id.vg_phno_edit);
            vg_phno_edit.setOnClickListener(this);


            RelativeLayout n_vg_email_layout=(RelativeLayout)findViewById(R.id.email_layout);

            // The email row is hidden as a whole. For phone only the edit icon is hidden, so the
            // number stays visible but cannot be edited.
            if(disableemail)
                n_vg_email_layout.setVisibility(View.GONE);

            if(disablephone)
                vg_phno_edit.setVisibility(View.GONE);

            RelativeLayout passwordlayout=(RelativeLayout)findViewById(R.id.passwordlayout);

            if(disablepassword)
                passwordlayout.setVisibility(View.GONE);

            vg_state_password = (ImageView)findViewById(R.id.vg_state_password);
            vg_password = (TextView)findViewById(R.id.vg_password);
            vg_password_edit = (ImageView)findViewById(R.id.vg_password_edit);
            vg_password_edit.setOnClickListener(this);


            vg_usename_layout = (LinearLayout)findViewById(R.id.vg_usename_layout);
            vg_dialog_usename = (EditText)findViewById(R.id.vg_dialog_usename);

            vg_email_layout = (LinearLayout)findViewById(R.id.vg_email_layout);
            vg_dialog_email = (EditText)findViewById(R.id.vg_dialog_email);

            vg_phno_layout = (LinearLayout)findViewById(R.id.vg_phno_layout);
            vg_dialog_phno = (EditText)findViewById(R.id.vg_dialog_phno);

            vg_oldpwd_layout = (LinearLayout)findViewById(R.id.vg_oldpwd_layout);
            vg_dialog_oldpwd = (EditText)findViewById(R.id.vg_dialog_oldpwd);

            vg_newpwd_layout = (LinearLayout)findViewById(R.id.vg_newpwd_layout);
            vg_dialog_newpwd = (EditText)findViewById(R.id.vg_dialog_newpwd);

            vg_confirmpwd_layout = (LinearLayout)findViewById(R.id.vg_confirmpwd_layout);
            vg_dialog_confirmpwd = (EditText)findViewById(R.id.vg_dialog_confirmpwd);

            vg_dialog_btnsave = (TextView)findViewById(R.id.vg_dialog_btnsave);

            // Hints come from the localized constants, so all field prompts follow the app's
            // language table.
            vg_dialog_oldpwd.setHint(TextConstants.M_EDIT_PROFILE_ENTER_CUR_PWD);
            vg_dialog_newpwd.setHint(TextConstants.M_EDIT_PROFILE_ENTER_NEW_PWD);
            vg_dialog_confirmpwd.setHint(TextConstants.M_EDIT_PROFILE_ENTER_CONFIRM_PWD);
            vg_dialog_phno.setHint(TextConstants.M_Login_Screen_HINT_ENTER_phone);
            vg_dialog_usename.setHint(TextConstants.M_ENTER_NAME);
            vg_dialog_email.setHint(TextConstants.M_ENTER_EMAIL);
            vg_dialog_btnsave.setText(TextConstants.M_EDIT_PROFILE_SAVE);

            vg_dialog_btnsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation and sending both key off updateType, so the save button needs no
                    // state of its own.
                    vaidateProfileData();
                }
            });

            // Runs last so every label and icon it touches is already bound.
            updateUserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Refreshes labels and status icons from mCurrentPlayer. A present value gets a checked icon;
     * a null or empty email or phone, or an account without password protection, gets an
     * importance icon and a prompt text. It is called after inflation and after each successful
     * update, and does nothing when no player is held.
     */
    private void updateUserData(){
        if(mCurrentPlayer != null)
        {
            vg_userid.setText(TextConstants.M_USER_ID+" : "+mCurrentPlayer.getUniqueUserID());
            vg_username.setText(TextConstants.M_NAME+" : "+mCurrentPlayer.getDisplayName());
            if(mCurrentPlayer.getEmailid() != null && !mCurrentPlayer.getEmailid().equals("")){
                vg_email.setText(TextConstants.M_EMAIL_ID+" : "+mCurrentPlayer.getEmailid());
                vg_state_email.setImageResource(R.drawable.vg_icon_checked);
            }else{
                vg_email.setText(TextConstants.M_UPDATE_EMAIL);
                vg_state_email.setImageResource(R.drawable.vg_icon_high_importance);
            }


            if(mCurrentPlayer != null && mCurrentPlayer.getPhoneNumber() != null && !mCurrentPlayer.getPhoneNumber().equals("")){
                vg_phno.setText(TextConstants.M_PHONE_NUMBER+" : "+mCurrentPlayer.getPhoneNumber());
                vg_state_phno.setImageResource(R.drawable.vg_icon_checked);
            }else{
                vg_phno.setText(TextConstants.M_UPDATE_PHONE_NO);
                vg_state_phno.setImageResource(R.drawable.vg_icon_high_importance);
            }


            if(mCurrentPlayer != null && mCurrentPlayer.isPwdprotect()){
                vg_password.setText(TextConstants.M_EDIT_PASSWORD);
                vg_state_password.setImageResource(R.drawable.vg_icon_checked);
            }else{
                vg_password.setText(TextConstants.M_UPDATE_PASSWORD);
                vg_state_password.setImageResource(R.drawable.vg_icon_high_importance);
            }

            // Loads the player's icon URL into the rounded view, passing the default user icon as
            // fallback.
            VGameUtils.loadImages(mCurrentPlayer.getIconImageUrl(), vg_profile_icon, getApplicationContext(), R.drawable.user_default_icon);
        }
    }

    /**
     * Validates the sheet fields for the current updateType and sends at most one request.
     * Otherwise it toasts the message for the first failing check. With updateType -1 or 1 no
     * branch matches and nothing happens.
     */
    private void vaidateProfileData(){
        try {
            if(updateType == 2){ //edit user name
                String UserName = vg_dialog_usename.getText().toString().trim();
                // The name is trimmed first and must then be 5 to 30 characters inclusive. For
                // example, "  Alex  " trims to 4 characters and is rejected, while "Alexa" passes.
                if(UserName != null && !UserName.equals("") && UserName.length() >= 5 && UserName.length() <= 30)
                {
                    // Argument order is name, email, phone, password, image; empty strings fill
                    // the fields that are not being changed.
                    updateProfileData(UserName,"","","","");
                }else{
                    if(UserName.length() <= 5 && UserName.length() >= 30){
                        Toast.makeText(getApplicationContext(), TextConstants.M_Login_Screen_ENTER_DISPLAY_NAME, Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(), TextConstants.M_LOGIN_ERR_NAME_MUST, Toast.LENGTH_LONG).show();
                    }
                }

            }else if(updateType == 3){ //edit email id

                // The email is matched as typed, without trimming, so surrounding spaces make it
                // fail the pattern.
                String EmailId = vg_dialog_email.getText().toString();
                Matcher matcher;
                matcher = EMAIL_PATTERN.matcher(EmailId);
                if(EmailId != null && !EmailId.equals("") && matcher.matches())
                {
                    updateProfileData("",EmailId,"","","");
                }else{
                    Toast.makeText(getApplicationContext(), TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL, Toast.LENGTH_LONG).show();
                }
            }else if(updateType == 4){ //edit phone no
                String PhoneNo = vg_dialog_phno.getText().toString();
                // The number must be non-empty and, after trimming, digits only. It is checked
                // before the country code, so a bad number is reported even if the code is also
                // wrong.
                if(PhoneNo != null && !PhoneNo.equals("") && PhoneNo.trim().matches("^[0-9]*$"))
                {
                    String CountryCode = login_countrycode.getText().toString().trim();
                    if(isValidCountryCode(CountryCode)){
                        // The code and number are joined with a hyphen, e.g. +91 and 9876543210
                        // are sent as +91-9876543210.
                        String PhNo = CountryCode+"-"+PhoneNo;
                        updateProfileData("","",PhNo,"","");
                    }else{
                        Toast.makeText(getApplicationContext(), TextConstants.M_ENTER_VALID_COUNTRY_CODE_MSG, Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL, Toast.LENGTH_LONG).show();
                }
            }else if(updateType == 5){ //edit password
                String oldpwd = vg_dialog_oldpwd.getText().toString();
                String newpwd  = vg_dialog_newpwd.getText().toString();
                String confirmpwd = vg_dialog_confirmpwd.getText().toString();
                // Checks run in a fixed order: current password present, new password at least 4
                // characters, then confirmation non-empty and equal to the new one ignoring letter
                // case. Only the first failure is reported.
                if(oldpwd != null && !oldpwd.equals(""))
                {
                    if(newpwd != null && !newpwd.equals("") && newpwd.length() >= 4)
                    {
                        if(confirmpwd != null && !confirmpwd.equals("") && newpwd.equalsIgnoreCase(confirmpwd)){
                            updatePlayerPassword(oldpwd,newpwd);
                        }else{
                            Toast.makeText(getApplicationContext(), TextConstants.M_LOGIN_ERR_VALID_PASSWORD, Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), TextConstants.M_LOGIN_ERR_VALID_PASSWORD_MIN, Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), TextConstants.M_LOGIN__EXISTING_PASSWORD, Toast.LENGTH_LONG).show();
                }
            }else if(updateType == 6){ //create password with email id
                // The first password is set together with the email in a single updateProfile
                // call, not through updatePassword, since there is no old password to give.
                String EmailId = vg_dialog_email.getText().toString();
                String newpwd  = vg_dialog_newpwd.getText().toString();
                String confirmpwd = vg_dialog_confirmpwd.getText().toString();
                Matcher matcher;
                matcher = EMAIL_PATTERN.matcher(EmailId);
                if(EmailId != null && !EmailId.equals("") && matcher.matches())
                {
                    if(newpwd != null && !newpwd.equals("") && newpwd.length() >= 4)
                    {
                        if(confirmpwd != null && !confirmpwd.equals("") && newpwd.equalsIgnoreCase(confirmpwd)){
                            updateProfileData("",EmailId,"",newpwd,"");
                        }else{
                            Toast.makeText(getApplicationContext(), TextConstants.M_LOGIN_ERR_VALID_PASSWORD, Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), TextConstants.M_LOGIN_ERR_VALID_PASSWORD_MIN, Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL, Toast.LENGTH_LONG).show();
                }
            }else if(updateType == 7){ //create password with phone number
                // Same order as mode 6 but with the phone: number digits, country code, new
                // password length, confirmation. The code and number are joined as in mode 4
                // before the password checks.
                String PhNo = vg_dialog_phno.getText().toString();
                String newpwd  = vg_dialog_newpwd.getText().toString();
                String confirmpwd = vg_dialog_confirmpwd.getText().toString();
                if(PhNo != null && !PhNo.equals("") && PhNo.trim().matches("^[0-9]*$"))
                {
                    String CountryCode = login_countrycode.getText().toString().trim();
                    if(isValidCountryCode(CountryCode)){
                        String PhoneNo = CountryCode+"-"+PhNo;
                        if(newpwd != null && !newpwd.equals("") && newpwd.length() >= 4)
                        {
                            if(confirmpwd != null && !confirmpwd.equals("") && newpwd.equalsIgnoreCase(confirmpwd)){
                                updateProfileData("","",PhoneNo,newpwd,"");
                            }else{
                                Toast.makeText(getApplicationContext(), TextConstants.M_LOGIN_ERR_VALID_PASSWORD, Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(getApplicationContext(), TextConstants.M_LOGIN_ERR_VALID_PASSWORD_MIN, Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(), TextConstants.M_ENTER_VALID_COUNTRY_CODE_MSG, Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), TextConstants.M_Login_Screen_EDITTXT_ENTER_VALID_EMAIL, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts text that starts with a plus and whose part after it holds only digits. Splitting
     * +91 on the plus gives an empty string then 91, which passes. A lone + splits into no
     * elements and fails the length check, so the result stays false.
     */
    private boolean isValidCountryCode(String countrycode){
        boolean isvalid =false;
        try {
            if(countrycode != null && !countrycode.equals("") && countrycode.startsWith("+")){

                String[] vals = countrycode.split("\\+");
                if(vals !=  null && vals.length > 0 && vals[1] != null && !vals[1].equals("")){
                    Matcher matcher;
                    matcher = EMAIL_PATTERN.matcher(vals[1]);
                    if(vals[1].trim().matches("^[0-9]*$"))
                        isvalid = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isvalid;
    }

    /**
     * Shows the progress overlay, puts the player id into the client's initial parameters, and
     * sends the old and new passwords. The callback hides the overlay, and on status code 0 takes
     * the returned player and refreshes the labels. Otherwise it toasts the server's status
     * message or a generic failure.
     */
    private void updatePlayerPassword(String oldpwd,String newpwd){
        try {
            progress_layout.setVisibility(View.VISIBLE);

            mRenlavelClient.getInitialParams().put("playerid", mCurrentPlayer.getPlayerId());
            Games.ProfileOperations.updatePassword(mRenlavelClient, oldpwd, newpwd).setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                @Override
                public void onResult(ProfileOperations.ProfileRequestResult profileRequestResult) {
                    progress_layout.setVisibility(View.GONE);
                    if (profileRequestResult != null && profileRequestResult.getStatus().getStatusCode() == 0) {
                        Toast.makeText(getApplicationContext(), TextConstants.TOAST_PASSSWORD_UPDATED_SUCC, Toast.LENGTH_LONG).show();

                        updateType = -1;
                        mUpdatedPlayer = profileRequestResult.getLoginPlayer();
                        if(mUpdatedPlayer != null){
                            mCurrentPlayer = mUpdatedPlayer;
                            updateUserData();
                        }
                    } else {
                        if(profileRequestResult != null && profileRequestResult.getStatus() != null )
                            Toast.makeText(getApplicationContext(), profileRequestResult.getStatus().getStatusMessage(), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getApplicationContext(), TextConstants.M_Login_Screen_UPDATE_PROFILE_FAILED, Toast.LENGTH_LONG).show();
                    }
                    // Runs on both outcomes, which resets updateType and hides the sheet.
                    closeeDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one updateProfile request with the five values, the player id and two empty extras;
     * callers leave the fields they are not changing empty. The success toast is chosen from
     * updateType, so modes 6 and 7 get none. If the sheet was closed while the request was
     * pending, updateType is already -1 and no toast appears.
     */
    private void updateProfileData(final String Name,String EmailId,String PhoneNo,String Password,String ImageData){
        try {
            progress_layout.setVisibility(View.VISIBLE);
            mRenlavelClient.getInitialParams().put("playerid", mCurrentPlayer.getPlayerId());
            Games.ProfileOperations.updateProfile(mRenlavelClient, EmailId, PhoneNo, Password, ImageData, Name, "", mCurrentPlayer.getPlayerId(), "").setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                @Override
                public void onResult(ProfileOperations.ProfileRequestResult profileRequestResult) {
                    progress_layout.setVisibility(View.GONE);
                    // Success is status code 0. A null result or any other code leads to the else
                    // branch, which shows the server's message when a status exists, else a
                    // generic failure.
                    if (profileRequestResult != null && profileRequestResult.getStatus().getStatusCode() == 0) {
                        if(updateType == 1){
                            Toast.makeText(getApplicationContext(), TextConstants.TOAST_PIC_UPDATE_SUCC, Toast.LENGTH_LONG).show();
                        }else if(updateType == 2){
                            Toast.makeText(getApplicationContext(), TextConstants.TOAST_NAME_UPDATED_SUCC, Toast.LENGTH_LONG).show();
                        }else if(updateType == 3){
                            Toast.makeText(getApplicationContext(), TextConstants.TOAST_EMAIL_UPDATED_SUCC, Toast.LENGTH_LONG).show();
                        }else if(updateType == 4){
                            Toast.makeText(getApplicationContext(), TextConstants.TOAST_PHONE_UPDATED_SUCC, Toast.LENGTH_LONG).show();
                        }else if(updateType == 5){
                            Toast.makeText(getApplicationContext(), TextConstants.TOAST_PASSSWORD_UPDATED_SUCC, Toast.LENGTH_LONG).show();
                        }
                        updateType = -1;
                        // mUpdatedPlayer takes the returned value even when it is null, and
                        // sendResult later reads it to choose between success and fail. Only a
                        // non-null player replaces mCurrentPlayer and triggers a label refresh.
                        mUpdatedPlayer = profileRequestResult.getLoginPlayer();
                        if(mUpdatedPlayer != null){
                            mCurrentPlayer = mUpdatedPlayer;
                            updateUserData();
                        }
                    } else {
                        if(profileRequestResult != null && profileRequestResult.getStatus() != null )
                            Toast.makeText(getApplicationContext(), profileRequestResult.getStatus().getStatusMessage(), Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(getApplicationContext(), TextConstants.M_Login_Screen_UPDATE_PROFILE_FAILED, Toast.LENGTH_LONG).show();
                    }
                    // Called after the toast is chosen, because closeeDialog resets updateType to
                    // -1.
                    closeeDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each edit icon picks a mode, shows only the rows that mode needs, pre-fills them from the
     * player and opens the sheet. The save button later reads updateType to know which rows to
     * validate.
     */
    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if(id == R.id.vg_ic_back){
                sendResult();
            }else if(view.getId() == R.id.vg_ic_pic_edit || view.getId() == R.id.vg_profile_icon){//edit pic
                // The picture edit skips the sheet and goes straight to the chooser. updateType
                // stays 1 so the upload callback can show the picture toast.
                updateType = 1;
                showFileChooser();

            }else if(view.getId() == R.id.vg_username_edit){
                updateType = 2;
                vg_usename_layout.setVisibility(View.VISIBLE);
                vg_dialog_usename.setText(mCurrentPlayer.getDisplayName());
                vg_email_layout.setVisibility(View.GONE);
                vg_phno_layout.setVisibility(View.GONE);
                vg_oldpwd_layout.setVisibility(View.GONE);
                vg_newpwd_layout.setVisibility(View.GONE);
                vg_confirmpwd_layout.setVisibility(View.GONE);
                showbottomDialog();

            }else if(view.getId() == R.id.vg_email_edit){
                // An account that already has a phone or an email only edits the email (mode 3).
                // One with neither must also set a password (mode 6), so the password rows are
                // shown as well.
                if((mCurrentPlayer.getPhoneNumber() != null && !mCurrentPlayer.getPhoneNumber().equals(""))
                        || (mCurrentPlayer.getEmailid() != null && !mCurrentPlayer.getEmailid().equals(""))){
                    //if phno set then check email
                    vg_usename_layout.setVisibility(View.GONE);
                    vg_email_layout.setVisibility(View.VISIBLE);
                    vg_phno_layout.setVisibility(View.GONE);
                    vg_oldpwd_layout.setVisibility(View.GONE);
                    // Hidden password fields are cleared so text typed in an earlier mode is not
                    // left behind.
                    vg_dialog_newpwd.setText("");
                    vg_dialog_confirmpwd.setText("");
                    vg_newpwd_layout.setVisibility(View.GONE);
                    vg_confirmpwd_layout.setVisibility(View.GONE);
                    if(mCurrentPlayer.getEmailid() != null && !mCurrentPlayer.getEmailid().equals("")){
                        vg_dialog_email.setText(mCurrentPlayer.getEmailid());
                    }
                    updateType = 3;
                }else{
                    //in case no phno and emailid both then set pwd with email id
                    vg_usename_layout.setVisibility(View.GONE);
                    vg_email_layout.setVisibility(View.VISIBLE);
                    vg_phno_layout.setVisibility(View.GONE);
                    vg_oldpwd_layout.setVisibility(View.GONE);
                    vg_newpwd_layout.setVisibility(View.VISIBLE);
                    vg_confirmpwd_layout.setVisibility(View.VISIBLE);
                    updateType = 6;
                }
                showbottomDialog();

            }else if(view.getId() == R.id.vg_phno_edit){

                // Same split as the email icon: an account with a phone or email edits the number
                // (mode 4); one with neither sets a password with the number (mode 7).
                if((mCurrentPlayer.getPhoneNumber() != null && !mCurrentPlayer.getPhoneNumber().equals(""))
                        || (mCurrentPlayer.getEmailid() != null && !mCurrentPlayer.getEmailid().equals(""))){
                    //if email id set then check phno
                    vg_usename_layout.setVisibility(View.GONE);
                    vg_email_layout.setVisibility(View.GONE);
                    vg_phno_layout.setVisibility(View.VISIBLE);
                    vg_oldpwd_layout.setVisibility(View.GONE);
                    vg_dialog_newpwd.setText("");
                    vg_dialog_confirmpwd.setText("");
                    vg_dialog_newpwd.setText("");
                    vg_dialog_confirmpwd.setText("");
                    vg_dialog_oldpwd.setText("");
                    vg_newpwd_layout.setVisibility(View.GONE);
                    vg_confirmpwd_layout.setVisibility(View.GONE);
                    // With a stored number, the saved country code and bare number fill the two
                    // fields separately. Otherwise a code derived from the device is suggested, or
                    // only a + hint is shown when none is found.
                    if(mCurrentPlayer.getPhoneNumber() != null && !mCurrentPlayer.getPhoneNumber().equals("")){
                        login_countrycode.setText(mCurrentPlayer.getCountryCode());
                        vg_dialog_phno.setText(mCurrentPlayer.getPhoneNumberOnly());
                    }else{
                        String countryCode = VGameUtils.GetCountryZipCode(getApplicationContext());
                        if(countryCode != null && !countryCode.equals("")){
                            login_countrycode.setText(countryCode);
                        }else{
                            login_countrycode.setHint("+");
                        }
                    }
                    updateType = 4;
                }else{
                    //in case no phno and emailid both then set pwd with phno
                    vg_usename_layout.setVisibility(View.GONE);
                    vg_email_layout.setVisibility(View.GONE);
                    vg_phno_layout.setVisibility(View.VISIBLE);
                    vg_oldpwd_layout.setVisibility(View.GONE);
                    vg_newpwd_layout.setVisibility(View.VISIBLE);
                    vg_confirmpwd_layout.setVisibility(View.VISIBLE);
                    updateType = 7;
                }
                showbottomDialog();

            }else if(view.getId() == R.id.vg_password_edit){

                // Changing the password needs an email or phone already on the account. A player
                // with neither gets the guest message instead of the sheet.
                if(mCurrentPlayer != null && ((mCurrentPlayer.getPhoneNumber() != null && !mCurrentPlayer.getPhoneNumber().equals(""))
                        || (mCurrentPlayer.getEmailid() != null && !mCurrentPlayer.getEmailid().equals("")))){
                    updateType = 5;
                    vg_usename_layout.setVisibility(View.GONE);
                    vg_email_layout.setVisibility(View.GONE);
                    vg_phno_layout.setVisibility(View.GONE);
                    vg_oldpwd_layout.setVisibility(View.VISIBLE);
                    vg_newpwd_layout.setVisibility(View.VISIBLE);
                    vg_confirmpwd_layout.setVisibility(View.VISIBLE);
                    // The icon's tag is copied into the phone field, which stays hidden in this
                    // mode; a null tag leaves the field empty.
                    String Phno = (String) view.getTag();
                    vg_dialog_phno.setText(Phno);
                    showbottomDialog();
                }else{

                    Toast.makeText(getApplicationContext(),"You are a guest user,please update the email id/phone number first",Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Shows the backdrop at once and slides the inner panel up with the slide-up animation.
     */
    private void showbottomDialog(){
        try {
            vg_dialog_bottom.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.v_ng_anim_slideup);
            vg_bottom_sub_dialog.startAnimation(animation);
            vg_bottom_sub_dialog.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets updateType so a later save does nothing until an edit icon is tapped again. It then
     * starts the slide-down animation and hides both layers.
     */
    private void closeeDialog(){
        try {
            updateType = -1;
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.v_ng_anim_slidedown);
            vg_bottom_sub_dialog.startAnimation(animation);
            vg_dialog_bottom.setVisibility(View.GONE);
            vg_bottom_sub_dialog.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While the sheet is open, back only closes it. Otherwise the screen finishes. With a returned
     * player it publishes that player as current and returns OK with id, name, email, phone and
     * image URL, plus imagedata=changed when a picture was prepared. Without one it returns
     * CANCELED with status fail. It is also the exit path when no client or player is available.
     */
    private void sendResult(){
        try {

            if(vg_dialog_bottom != null && vg_dialog_bottom.getVisibility() == View.VISIBLE){
                closeeDialog();
            }else {
                Intent _intent = new Intent();
                if (mUpdatedPlayer != null) {
                    // imageBitmap is non-null only after a picture passed the size check and was
                    // resized, even if its upload then failed.
                    if(imageBitmap != null)
                        _intent.putExtra("imagedata", "changed");
                    _intent.putExtra("status", "success");
                    Games.Players.setCurrentPlayer(mUpdatedPlayer);
                    _intent.putExtra("userid", mUpdatedPlayer.getUniqueUserID());
                    _intent.putExtra("username", mUpdatedPlayer.getDisplayName());
                    _intent.putExtra("email", mUpdatedPlayer.getEmailid());
                    _intent.putExtra("phno", mUpdatedPlayer.getPhoneNumber());
                    _intent.putExtra("image", mUpdatedPlayer.getIconImageUrl());
                    setResult(Activity.RESULT_OK, _intent);
                    finish();
                } else {
                    _intent.putExtra("status", "fail");
                    setResult(Activity.RESULT_CANCELED, _intent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the registered callback listener for a client with the getapiclient command. A non-null
     * client is stored and handed on to setRenlavelClinet; a null client is ignored. When offline
     * or with no listener, the screen finishes at once with a fail result.
     */
    private void getRenlavelApiClient() {
        if (VGameUtils.isOnline(getApplicationContext()) && RenlavelClientImpl.callbackListener != null)
        {
            RenlavelClientImpl.callbackListener.onActivityResult("getapiclient", "", new RenlavelClientImpl.ResultListener() {
                @Override
                public void deliverresult(String statuscode, String message, RenlavelClient renlavelClient) {
                    if (renlavelClient != null) {
                        mRenlavelClient = renlavelClient;
                        setRenlavelClinet();
                    }
                }
            }, "", "");
        }else{
            sendResult();
        }
    }



    /**
     * The only path from a delivered client to inflateView. When the client has no current player,
     * the screen finishes with fail instead.
     */
    public void setRenlavelClinet() {
        mCurrentPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
        if(mCurrentPlayer != null){
            inflateView();
        }else{
            sendResult();
        }
    }




    /**
     * Compresses to JPEG at quality 50 and Base64-encodes the bytes. It returns an empty string
     * when isImageViewSet is false or compression throws, and the caller treats an empty string as
     * nothing to upload.
     */
    private String getBase64StringofBitmap(Bitmap bm)
    {
        String base64String = "";
        if(isImageViewSet)
        {
            try{
                ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayBitmapStream);
                byte[] b = byteArrayBitmapStream.toByteArray();
                base64String = Base64.encode(b);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                base64String = "";
            }
        }
        return base64String;
    }



    /**
     * Clears the previous picture state first, so a cancelled pick leaves no stale bitmap. The
     * chooser opens now only if storage permissions are already held; otherwise checkpermission
     * requests them and onRequestPermissionsResult opens it when all are granted.
     */
    private void showFileChooser()
    {
        imageBitmap = null;
        isImageViewSet = false;
        if(checkpermission())
            openImageIntent();
    }


    /**
     * Shows a full-width, bottom-anchored dialog with camera and gallery choices. Each choice
     * dismisses it, sets the static selector on CropImageActivity (0 for camera, 1 for gallery)
     * and starts the crop flow with guidelines on; the result returns through onActivityResult.
     * Back and the close icon dismiss it, while outside taps and cancel are disabled.
     */
    private void openImageIntent() {

        try {

            final Dialog dialog = new Dialog(VClientUpdateProfile.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            dialog.setContentView(R.layout.n_vg_dlg_image_selection);
            LinearLayout camerabtn = (LinearLayout) dialog.findViewById(R.id.camera_selection);
            LinearLayout gallerybtn = (LinearLayout) dialog.findViewById(R.id.gallery_selection);
            camerabtn.setClickable(true);
            gallerybtn.setClickable(true);
            camerabtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    CropImageActivity.choosecameraorgallery = 0;
                    CropImage.activity(null)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(VClientUpdateProfile.this);
                }
            });
            gallerybtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    CropImageActivity.choosecameraorgallery = 1;
                    CropImage.activity(null)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(VClientUpdateProfile.this);
                }
            });

            ImageView closeBottomSheet = (ImageView) dialog.findViewById(R.id.closeBottomSheet);
            closeBottomSheet.setClickable(true);
            closeBottomSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The window is sized to full width and content height, with a transparent background
            // so only the layout's own shape shows.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //permission validation
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Opens the chooser only when the result array is non-empty and every entry is granted; an
        // empty array counts as denied. The request code is not checked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            openImageIntent();
        }
    }

    /**
     * On API 21 and above, collects the read and write storage permissions not yet granted. If any
     * are missing it requests them with request code 0 and returns false. Below API 21, or when
     * both are held, it returns true.
     */
    private boolean checkpermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ArrayList<String> permissions = new ArrayList<>();
            ArrayList<String> permissionsneeded = new ArrayList<>();

            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            for (int i = 0; i < permissions.size(); i++) {
                int result = ActivityCompat.checkSelfPermission(this, permissions.get(i));
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionsneeded.add(permissions.get(i));
                }
            }
            if (permissionsneeded.size() > 0) {
                ActivityCompat.requestPermissions(VClientUpdateProfile.this, permissionsneeded.toArray(new String[permissionsneeded.size()]), 0);
                return false;
            }

        }

        return true;
    }



    /**
     * Reads and resizes the file on a new thread and posts all view work back with runOnUiThread.
     * The crop result comes from the intent that onActivityResult has already checked for null.
     */
    private void processImageSelection(final Intent intent) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                    Uri resultUri = result.getUri();

                    if (resultUri != null && resultUri != null) {
                        File file = new File(resultUri.getPath());
                        // The size is cut by integer division twice. 5,242,879 bytes gives 5119 KB
                        // and then 4 MB, which is accepted; 5,242,880 bytes gives 5120 KB and then
                        // 5 MB, which is rejected. So only files under 5 × 1024 × 1024 bytes pass.
                        long length = (file.length() / 1024);
                        long lengthmb = length / 1024;
                        if (lengthmb < 5)//apply limitation of uploading image of 5mb or less than 5 mb only
                        {
                            try {
                                Bitmap selectedBitmap = MediaStore.Images.Media.getBitmap(VClientUpdateProfile.this.getContentResolver(), resultUri);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // The picture is scaled to fit within 500 by 500 pixels before it
                                // is stored and encoded.
                                Bitmap bitmap = BitmapUtils.resizeBitmap(selectedBitmap, 500, 500, CropImageView.RequestSizeOptions.RESIZE_FIT);
                                imageBitmap = bitmap;
                                isImageViewSet = true; // before the UI runnable below can read it
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        VClientUpdateProfile.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The new picture is shown before the upload, so it
                                                    // appears even if the request later fails.
                                                    vg_profile_icon.setImageBitmap(imageBitmap);
                                                    try {
                                                        imageData = getBase64StringofBitmap(imageBitmap);
                                                        if (imageData != null && !imageData.equals("")) {
                                                            // Uploads only the image field. The success toast
                                                            // depends on updateType still being 1 from the
                                                            // picture click.
                                                            updateProfileData("","","","",imageData);
                                                        }
                                                    } catch (Exception e) {
                                                        imageData = "";
                                                        e.printStackTrace();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                });

                                isImageViewSet = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else { //show message for invalid file size
                            // Oversized files get only a toast; no upload is made and imageBitmap
                            // stays cleared.
                            VClientUpdateProfile.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(getApplicationContext(), TextConstants.M_Login_Screen_FILE_SIZE_ERROR, Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        }
                    }

                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 203 with RESULT_OK and a data intent is processed. A cancelled crop
        // leaves the picture state as showFileChooser cleared it.
        if (requestCode == 203) {
            if (resultCode == RESULT_OK && intent != null) {
                processImageSelection(intent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            getDeviceWidth();
            int currentOrientation = getResources().getConfiguration().orientation;
            int deviceWidth =screenWidth;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                deviceWidth =screenHeight ;
            } else {
                deviceWidth = screenWidth;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(deviceWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            n_vg_updateprofile_main.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the default display's current pixel size, whose width and height swap with
     * orientation; the callers use the height in landscape.
     */
    private void getDeviceWidth(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }
    @Override
    public void onBackPressed() {
        sendResult();

    }
}
