/*
 * Walks a player through email and/or mobile verification by one-time code inside a dialog.
 * Clicking a verify button first checks the address or number with getUserProfile, then requests a
 * code with generateOTP, then submits the typed code with verifyOTP. The current step is read from
 * the button's label, which sendOtpRequest changes once a code has been sent. For type 3 the email
 * step comes first, and the mobile section appears after a successful email check if the returned
 * player is not yet fully verified. Full success calls the ActionCallback with true and closes the
 * dialog.
 */
package com.renlavel.android.gms.games.ui.dialogues;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.ProfileOperations;
import com.renlavel.android.gms.games.R;
import com.renlavel.localization.TextConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserVerificationDialog extends Dialog implements View.OnClickListener {


    private Button btnVerifyEmail, btnVerifyMobile;
    private EditText verifyMobile, verifyMobileOTP, verifyEmail, verifyOTP, verifyCountrycode;

    private TextView vtxtHeader;
    private LinearLayout layoutEmail, layoutMobile;

    ActionCallback actionCallback;
    private int verifiedType = 0;
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                    + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,4})$");

    private Activity mContext;
    private RenlavelClient mRenlavelClient;
    /**
     * Holds "<country code>-<number>" from the last mobile code request, and the mobile Verify
     * step submits this value. Edits made to the fields after the code was sent are therefore not
     * used.
     */
    private String sMobileNumber = "";

    /**
     * Window features must be requested before content is set in onCreate. The 0.6 dim is set here
     * and again in onStart.
     */
    public UserVerificationDialog(Activity context, RenlavelClient mClient, int verifieldType, final ActionCallback actionCallback_) {
        super(context, R.style.Theme_Dialog_trabsparent);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.6f;
        window.setAttributes(wlp);
        this.verifiedType = verifieldType;
        this.mContext = context;
        mRenlavelClient = mClient;
        actionCallback = actionCallback_;
    }

    /**
     * Any exception while building or showing the dialog is printed and swallowed, so in that case
     * the caller never gets a callback.
     */
    public static void doProfileVerification(Activity activity, RenlavelClient mClient, int verifieldType, final ActionCallback actionCallback_) {
        try {
            UserVerificationDialog dialog = new UserVerificationDialog(activity, mClient, verifieldType, actionCallback_);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reapplies the same 0.6 dim each time the dialog starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.6f;
        window.setAttributes(wlp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.n_view_tournament_verify_dialog);

        vtxtHeader = (TextView) findViewById(R.id.vtxtHeader);
        layoutEmail = (LinearLayout) findViewById(R.id.layoutEmail);
        verifyEmail = (EditText) findViewById(R.id.verifyEmail);
        verifyOTP = (EditText) findViewById(R.id.verifyOTP);
        // Both code fields start hidden. Each appears only after sendOtpRequest succeeds for its
        // own flow.
        verifyOTP.setVisibility(View.GONE);
        btnVerifyEmail = (Button) findViewById(R.id.btnVerifyEmail);

        layoutMobile = (LinearLayout) findViewById(R.id.layoutMobile);
        verifyMobile = (EditText) findViewById(R.id.verifyMobile);
        verifyMobileOTP = (EditText) findViewById(R.id.verifyMobileOTP);
        verifyCountrycode = (EditText) findViewById(R.id.verifyCountrycode);
        // The prefill happens before the watcher is attached, so a prefilled code is not forced to
        // start with "+".
        String zipCodeCountry = VGameUtils.GetCountryZipCode(mContext);
        if (zipCodeCountry != null && zipCodeCountry.length() > 0) {
            verifyCountrycode.setText(zipCodeCountry);
            verifyCountrycode.setSelection(zipCodeCountry.length());
        }
        verifyCountrycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Forces a leading "+": "91" becomes "+91", "9+1" becomes "+91", and an empty field
            // becomes "+". Each setText fires this method again, and that second pass sees a
            // leading "+" and stops. The cursor is moved to the end each time.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (!s.toString().contains("+")) {
                        if (!s.toString().startsWith("+")) {
                            String sText = "+" + s.toString();
                            verifyCountrycode.setText(sText);
                            verifyCountrycode.setSelection(sText.length());
                        }
                    }
                    if (s.toString().contains("+")) {
                        if (!s.toString().startsWith("+")) {
                            String sText = "+" + s.toString().replace("+", "");
                            verifyCountrycode.setText(sText);
                            verifyCountrycode.setSelection(sText.length());
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        verifyMobileOTP.setVisibility(View.GONE);
        btnVerifyMobile = (Button) findViewById(R.id.btnVerifyMobile);
        btnVerifyMobile.setOnClickListener(this);
        btnVerifyEmail.setOnClickListener(this);


        // 1 = email, 2 = mobile, 3 = email and mobile
        if (verifiedType == 1) {

            vtxtHeader.setText(TextConstants.M_Verify_Email_ID);
            layoutEmail.setVisibility(View.VISIBLE);
            layoutMobile.setVisibility(View.GONE);
        } else if (verifiedType == 2) {
            vtxtHeader.setText(TextConstants.M_VERIFY_MOBILE);
            layoutEmail.setVisibility(View.GONE);
            layoutMobile.setVisibility(View.VISIBLE);
        } else if (verifiedType == 3) {
            vtxtHeader.setText(TextConstants.M_VERIFY_EMAIL_AND_MOBILE);
            layoutEmail.setVisibility(View.VISIBLE);
            layoutMobile.setVisibility(View.GONE);
        }
        setDialogPosition();
    }

    @Override
    public void onClick(View v) {
        // The step is chosen by comparing the button's label, ignoring case, to the literal texts
        // "Generate OTP" and "Verify". The layout's initial label and TextConstants.M_VERIFY must
        // read that way for the flow to advance.
        if (v.getId() == R.id.btnVerifyEmail) {
            String btnText = btnVerifyEmail.getText().toString().trim();

            if (btnText != null && btnText.equalsIgnoreCase("Generate OTP")) {
                String emailId = verifyEmail.getText().toString().trim();

                Matcher matcher = EMAIL_PATTERN.matcher(emailId);
                if (emailId == null || emailId.equals("") || matcher == null || !matcher.matches()) {
                    Toast.makeText(mContext, TextConstants.M_LOGIN_ERR_VALID_EMAIL, Toast.LENGTH_LONG).show();
                } else {
                    // The empty mobile argument marks this as the email flow; sendOtpRequest tells
                    // the flows apart by whether the email is empty.
                    verifyEmailId(emailId, "");
                }
            } else if (btnText != null && btnText.equalsIgnoreCase("Verify")) {
                String otp = verifyOTP.getText().toString().trim();
                // In the email flow the address is re-read from the field at this step; the mobile
                // flow reuses sMobileNumber instead.
                String emailId = verifyEmail.getText().toString().trim();
                if (otp == null || otp.equals("")) {
                    Toast.makeText(mContext, TextConstants.M_ENTER_VALID_OTP, Toast.LENGTH_LONG).show();
                } else {
                    verifyOTP(emailId, "", otp);
                }
            }
        } else if (v.getId() == R.id.btnVerifyMobile) {
            String btnText = btnVerifyMobile.getText().toString().trim();

            if (btnText != null && btnText.equalsIgnoreCase("Generate OTP")) {
                String verifyMobileStr = verifyMobile.getText().toString().trim();
                String verifyCoutryCodeStr = verifyCountrycode.getText().toString().trim();
                // validatePhno accepts a bare "+", so "+" alone passes this check.
                if (verifyCoutryCodeStr == null || verifyCoutryCodeStr.equals("") || !validatePhno(verifyCoutryCodeStr)) {

                    Toast.makeText(mContext, TextConstants.M_ENTER_VALID_COUNTRY_CODE, Toast.LENGTH_LONG).show();
                } else if (verifyMobileStr == null || verifyMobileStr.equals("")) {
                    Toast.makeText(mContext, TextConstants.M_LOGIN_ERR_VALID_MOBILE, Toast.LENGTH_LONG).show();
                } else {
                    // A code of "+44" and a number of "7700900123" give "+44-7700900123".
                    sMobileNumber = verifyCoutryCodeStr + "-" + verifyMobileStr;
                    verifyEmailId("", sMobileNumber);
                }
            } else if (btnText != null && btnText.equalsIgnoreCase("Verify")) {
                String otp = verifyMobileOTP.getText().toString().trim();
                if (otp == null || otp.equals("")) {
                    Toast.makeText(mContext, TextConstants.M_ENTER_VALID_OTP, Toast.LENGTH_LONG).show();
                } else {
                    verifyOTP("", sMobileNumber, otp);
                }
            }
        }
    }

    /**
     * True when the trimmed text is an optional "+" followed by digits only: "+91" and "91" pass,
     * while "+9 1" and "91a" fail.
     */
    private boolean validatePhno(String sText) {
        try {
            if (sText.trim().matches("^\\+?\\d*$")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Used by both flows, with the other argument left empty. Status 0 and 13008 both go on to
     * request a code, and 13001 closes this dialog and opens the user-exists notice. Any other
     * code, a null result or a null status does nothing, which leaves the user on the same step.
     */
    private void verifyEmailId(final String emailid, final String mobileno) {
        try {
            Games.ProfileOperations.getUserProfile(mRenlavelClient, emailid, mobileno).setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                @Override
                public void onResult(ProfileOperations.ProfileRequestResult result) {
                    try {
                        if (result != null && result.getStatus() != null) {
                            int sStatusCode = result.getStatus().getStatusCode();
                            if (sStatusCode == 0) {


                                sendOtpRequest(emailid, mobileno);
                            } else if (sStatusCode == 13008) {
                                sendOtpRequest(emailid, mobileno);
                            } else if (sStatusCode == 13001) {
                                // dismiss() runs first, so the notice replaces this dialog rather
                                // than appearing on top of it.
                                dismiss();
                                showUserExistsDialog();
                            }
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
     * generateOTP takes the mobile number before the email, the reverse order of the other two
     * calls. On status 0 the view changes are posted to the activity's UI thread: an empty email
     * reveals the mobile code field, otherwise the email code field, and the button is relabelled
     * so its next click verifies. Any other outcome shows the same failure message in both flows.
     */
    private void sendOtpRequest(final String emailid, final String mobileno) {
        try {
            Games.ProfileOperations.generateOTP(mRenlavelClient, mobileno, emailid).setResultCallback(new ResultCallback<Result>() {
                @Override
                public void onResult(Result result) {
                    if (result != null && result.getStatus() != null && result.getStatus().getStatusCode() == 0) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (emailid == null || emailid.equals("")) {
                                        verifyMobileOTP.setVisibility(View.VISIBLE);
                                        btnVerifyMobile.setText(TextConstants.M_VERIFY);
                                        Toast.makeText(mContext, TextConstants.M_OTP_SUCC_PHONE, Toast.LENGTH_LONG).show();
                                    } else {
                                        verifyOTP.setVisibility(View.VISIBLE);
                                        btnVerifyEmail.setText(TextConstants.M_VERIFY);
                                        Toast.makeText(mContext, TextConstants.M_OTP_SUCC_EMAIL, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        Toast.makeText(mContext, TextConstants.M_FAILED_MOBILE_OTP, Toast.LENGTH_LONG).show();

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Success needs status 0 and a returned player with a non-empty id. Otherwise the server's
     * status message is shown when it is not empty, and a generic message when it is.
     */
    private void verifyOTP(String emailid, String mobileno, String verifyOTP) {
        try {
            Games.ProfileOperations.verifyOTP(mRenlavelClient, emailid, mobileno, verifyOTP).setResultCallback(new ResultCallback<ProfileOperations.ProfileRequestResult>() {
                @Override
                public void onResult(ProfileOperations.ProfileRequestResult result) {

                    if (result != null && result.getStatus() != null && result.getStatus().getStatusCode() == 0) {
                        Player cPlayer = result.getLoginPlayer();


                        // A missing or empty player id counts as failure even with status 0, and
                        // gets the generic message.
                        if (cPlayer != null && cPlayer.getPlayerId() != null && !cPlayer.getPlayerId().equals("")) {
                            // email verified but mobile still pending: move on to the mobile step
                            if (verifiedType == 3 && cPlayer.getVerifiedProfileType() != 3) {

                                // Only the sections swap and the dialog stays open. The mobile
                                // button still carries its first label, so its next click requests
                                // a mobile code.
                                layoutEmail.setVisibility(View.GONE);
                                layoutMobile.setVisibility(View.VISIBLE);
                            } else {


                                // The callback runs inside its own try, so dismiss() still follows
                                // if the callback throws.
                                try {
                                    if (actionCallback != null) {
                                        actionCallback.onAction(true);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                dismiss();


                            }

                        } else {
                            Toast.makeText(mContext, TextConstants.M_Inbox_Screen_NO_DATA_SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                        }


                    } else {
                        if (result != null && result.getStatus() != null && !result.getStatus().getStatusMessage().equals("")) {
                            Toast.makeText(mContext, result.getStatus().getStatusMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, TextConstants.M_Inbox_Screen_NO_DATA_SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setDialogPosition() {
    }


    /**
     * Converts dp to pixels using the activity's display density, truncating the result: 12 dp at
     * density 2.0 gives 24 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Built on the activity because this dialog has just been dismissed. Both buttons only close
     * it, and the transparent background is applied both before and after show().
     */
    private void showUserExistsDialog() {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.n_view_tournament_verify_user_exists);
            TextView noBtn = (TextView) dialog.findViewById(R.id.alertNo);
            TextView yesBtn = (TextView) dialog.findViewById(R.id.alertYes);
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            });
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            });
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
