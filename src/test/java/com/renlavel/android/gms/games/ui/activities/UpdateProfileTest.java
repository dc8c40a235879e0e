/*
 * Walks the edit-profile screen through every field sheet and a picture change, then hands the
 * screen's result back to my profile. My profile's popup opens the screen for result. The sheet
 * helper reuses the edit field and the global ShadowToast state, so each call clears the toast
 * before saving. The picture goes from the gallery to the crop activity and back to the edit
 * screen. Each activity result along the way is delivered by hand with receiveResult, because
 * Robolectric does not pass results between activities on its own.
 */
package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.imageselection.imagecropper.CropImageActivity;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.internal.api.FeedsImplTest;
import com.renlavel.localization.TextConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Edit profile from my profile's popup: name (a short one refused), email, phone, password, picture; the result my profile reads. */
@RunWith(RobolectricTestRunner.class)
public class UpdateProfileTest extends ProfileTestBase {
    /**
     * This is assigned in the test before sheet is first called; sheet dereferences it, so calling
     * sheet earlier would throw a NullPointerException.
     */
    VClientUpdateProfile edit;

    /** Opens the sheet with this edit icon (0: the open one), fills the fields (id, text, ...), saves; returns the toast. */
    String sheet(int icon, Object... fields) throws InterruptedException {
        // Without this reset, the toast from an earlier sheet would satisfy the wait below at
        // once.
        ShadowToast.reset();
        // Icon 0 reuses the sheet that is already open, which is how the test retries. For
        // example, after "Bob" is refused, sheet(0, name, "Bobby Tables") enters the name again in
        // the same sheet.
        if (icon != 0) edit.findViewById(icon).performClick();
        // fields is read in pairs of view id and text. An odd count indexes past the end of the
        // array, and a wrong element type throws ClassCastException.
        for (int i = 0; i < fields.length; i += 2) ((TextView) edit.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        edit.findViewById(R.id.vg_dialog_btnsave).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void editEveryFieldAndThePicture() throws Exception {
        VClientMyProfileScreenActivity profile = myProfile();
        // Popup item 0 starts the edit screen for result, so the profile's shadow keeps the intent
        // that the result is delivered against later.
        popup(profile, 0);
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        edit = open(VClientUpdateProfile.class, started.intent);

        // A three-letter name is refused with the name-required toast, and the sheet stays open
        // for the retry on the next line.
        assertEquals(TextConstants.M_LOGIN_ERR_NAME_MUST, sheet(R.id.vg_username_edit, R.id.vg_dialog_usename, "Bob"));
        assertEquals(TextConstants.TOAST_NAME_UPDATED_SUCC, sheet(0, R.id.vg_dialog_usename, "Bobby Tables"));
        assertEquals(TextConstants.TOAST_EMAIL_UPDATED_SUCC, sheet(R.id.vg_email_edit, R.id.vg_dialog_email, "bobby@example.com"));
        // Country code 44 and number 7700900123 come back in the result below as "+44-7700900123".
        assertEquals(TextConstants.TOAST_PHONE_UPDATED_SUCC, sheet(R.id.vg_phno_edit, R.id.login_countrycode, "44", R.id.vg_dialog_phno, "7700900123"));
        assertEquals(TextConstants.TOAST_PASSSWORD_UPDATED_SUCC, sheet(R.id.vg_password_edit,
                R.id.vg_dialog_oldpwd, "secret1", R.id.vg_dialog_newpwd, "hunter2", R.id.vg_dialog_confirmpwd, "hunter2"));

        // A new picture: gallery, crop, then resized and sent with updateProfile.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This reset makes the final wait see the picture's toast rather than the toast left by
        // the password change.
        ShadowToast.reset();
        edit.findViewById(R.id.vg_ic_pic_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_selection).performClick();
        ShadowActivity.IntentForResult toCrop = shadowOf(edit).getNextStartedActivityForResult();
        // The crop screen is started for result under request code 203, and its result is later
        // fed back with this same intent.
        assertEquals(203, toCrop.requestCode);
        CropImageActivity crop = open(CropImageActivity.class, toCrop.intent);
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(crop.getCacheDir(), "photo.png");
        // This is an 800x600 landscape PNG, written to the cache directory so that the crop screen
        // can read it through a file URI.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This delivers the gallery pick to the crop screen as if the user had chosen the file.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop buttons have no ids, so they are found by position: the content root, its first
        // child, and then that child's second child.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick(); // "Crop"
        // The crop screen's result code and intent are passed on by hand to the edit screen under
        // the original crop request.
        shadowOf(edit).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> TextConstants.TOAST_PIC_UPDATE_SUCC.equals(ShadowToast.getTextOfLatestToast()));

        // Pressing back finishes the edit screen with a result that carries every changed field.
        edit.findViewById(R.id.vg_ic_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals("success", result.getStringExtra("status"));
        assertEquals("Bobby Tables", result.getStringExtra("username"));
        assertEquals("bobby@example.com", result.getStringExtra("email"));
        assertEquals("+44-7700900123", result.getStringExtra("phno"));
        assertEquals("changed", result.getStringExtra("imagedata"));
        assertTrue(result.getStringExtra("image").startsWith(server.url("/img/")));

        // This replies to the popup's request on my profile, and my profile then shows the new
        // name from the result.
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("Bobby Tables", ((TextView) profile.findViewById(R.id.my_user_name)).getText().toString());
        byte[] shown = FeedsImplTest.download(result.getStringExtra("image")); // the picture my profile loads: the JPEG sent, not the PNG placeholder
        // The bytes 0xFF 0xD8 begin every JPEG file, so the image served is the re-encoded JPEG
        // and not the PNG that was picked.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(shown, 2));
    }
}
