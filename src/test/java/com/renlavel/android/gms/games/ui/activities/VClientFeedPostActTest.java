/*
 * Exercises the feed posting screen in three ways: a picture shared by the game and posted with
 * text, a text post started with a completion callback, and deleting one's own post from the feed
 * list. post() opens whatever activity the application started last, so each test first launches
 * the screen through Games.Feeds. Results are read from server.data and from the request names in
 * server.seen.
 */
package com.renlavel.android.gms.games.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.social.feed.FeedsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Posting (ui.md 1.3): a picture with text, uploaded with the post and shown back; a text post from the profile's create button; deleting one's own post. */
@RunWith(RobolectricTestRunner.class)
public class VClientFeedPostActTest extends FeedsTestBase {

    long getfeeds() {
        // Counts the feed.getfeed requests seen so far; comparing the count before and after a
        // post shows whether the profile page reloaded.
        return server.seen.stream().filter("feed.getfeed"::equals).count();
    }

    VClientFeedPostAct post(String text) {
        // It reads the next activity the application started, so it must follow the call that
        // launches the posting screen.
        VClientFeedPostAct screen = open(VClientFeedPostAct.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.n_vg_upload_text)).setText(text);
        screen.findViewById(R.id.n_id_btn_submit_post).performClick();
        return screen;
    }

    @Test
    public void pictureIsUploadedWithThePostAndTheProfileReloads() throws Exception {
        feedsPage(); // its profile page listens for posts (setFeedUpdateListener)
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This is taken before posting, so only the reload caused by the post is counted.
        long before = getfeeds();
        Games.Feeds.postImage(client, picture.getPath()); // as the game shares a screenshot
        VClientFeedPostAct screen = post("my board");
        waitFor(screen::isFinishing);
        // before + 1 means exactly one reload followed the post.
        waitFor(() -> getfeeds() == before + 1);
        JSONObject feed = server.data.getJSONArray("feeds").getJSONObject(0);
        assertEquals("my board", feed.getString("text1"));
        // The 32x18 picture reduces to 16:9, and 16 is the ratio value the server stored for it.
        assertEquals(16, feed.getInt("wtratio")); // landscape picture
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        try (InputStream in = new URL(feed.getString("image1")).openStream()) {
            in.transferTo(served);
        }
        // The served bytes equal the file's bytes, so the picture was uploaded unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served.toByteArray());
    }

    @Test
    public void textPostFromTheCreateButtonTellsTheGame() throws Exception {
        boolean[] told = new boolean[1];
        // The callback stores the posting result, so told[0] becomes true only when the post
        // succeeded.
        Games.Feeds.openFeedPostingActivity(client, game, ok -> told[0] = ok);
        VClientFeedPostAct screen = post("hello all");
        waitFor(() -> told[0]);
        assertTrue(screen.isFinishing());
        assertEquals("hello all", server.data.getJSONArray("feeds").getJSONObject(0).getString("text1"));
    }

    @Test
    public void ownPostIsDeleted() throws Exception {
        seed("mine", 2, me, "{text1:'oops'}");
        RecyclerView list = feedsPage();
        // Row 0 is a header, so row 1 is the seeded post; its more-options button opens the
        // confirm dialog.
        row(list, 1).itemView.findViewById(R.id.n_vg_more_options).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes).performClick();
        waitFor(() -> server.data.optJSONArray("feeds").length() == 0);
        // After the deletion only the header row is left.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
