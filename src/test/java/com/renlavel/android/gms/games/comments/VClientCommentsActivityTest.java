/*
 * Drives the comments screen through its UI against the test server and checks results both on
 * screen and in the server's stored feed JSON. Every test first goes through comments(), which
 * opens the feeds page, presses the seeded row's show-comments control, launches the captured
 * intent and waits for the single seeded comment. stored() then reads the comment array that the
 * server actually kept, so each assert checks what was sent rather than what the screen shows.
 * Mentions are typed by name and stored under the player id.
 */
package com.renlavel.android.gms.games.comments;

import static com.renlavel.android.gms.games.SignedInGame.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.social.feed.FeedsTestBase;
import com.renlavel.localization.TextConstants;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Comments (ui.md 1.4): opened from a feed row, loaded, added, liked and deleted (another player's is refused); replies with @-mentions; an empty comment is not sent. */
@RunWith(RobolectricTestRunner.class)
public class VClientCommentsActivityTest extends FeedsTestBase {
    /**
     * Id returned by addPlayer; it is the author of the seeded feed and comment and the player
     * later mentioned in a reply.
     */
    String bob;

    @Before
    public void feedWithAComment() throws Exception {
        bob = server.addPlayer("Bob", "bob@example.com", "", "pw");
        // Feed f1 starts with one comment c1 by Bob, with empty like (clp) and mention lists and
        // an empty parent; a reply later stores c1 in that parent field.
        seed("f1", 2, bob, "{text1:'his', cmts:[{cid:'c1', cp:'" + bob + "', cmttxt:'first!', ctp:[], clp:[], cts:1, parent:''}]}");
    }

    /** The feeds page, then the row's comments, as the player opens them. */
    VClientCommentsActivity comments() throws Exception {
        RecyclerView feeds = feedsPage();
        // The seeded feed is read at adapter position 1 of the feeds list.
        row(feeds, 1).itemView.findViewById(R.id.n_vg_show_cmt).performClick();
        // Clicking only records a started intent under Robolectric; the test checks its action and
        // then launches the activity itself with open.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veniso.android.games.VIEW_CCOMMENTS", started.getAction());
        VClientCommentsActivity screen = open(VClientCommentsActivity.class, started);
        RecyclerView list = screen.findViewById(R.id.commentsRecyclerview);
        // One item means the seeded comment has loaded; the later tests count on starting from
        // exactly one row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        return screen;
    }

    /**
     * Reads the comments of the first stored feed directly from the server's data, bypassing the
     * client.
     */
    JSONArray stored() {
        return server.data.optJSONArray("feeds").optJSONObject(0).optJSONArray("cmts");
    }

    @Test
    public void loadAddLikeAndDelete() throws Exception {
        VClientCommentsActivity screen = comments();
        RecyclerView list = screen.findViewById(R.id.commentsRecyclerview);
        ((EditText) screen.findViewById(R.id.n_vg_comment)).setText("nice one");
        screen.findViewById(R.id.n_vg_send_icon).performClick();
        // A new comment is appended after c1, so it is stored at index 1 and the list grows to 2.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("nice one", stored().optJSONObject(1).optString("cmttxt"));

        row(list, 0).itemView.findViewById(R.id.layoutLikes).performClick();
        // Liking c1 should turn its count text into "1" and put exactly the player's id into c1's
        // clp array.
        waitFor(() -> ((TextView) row(list, 0).itemView.findViewById(R.id.txtLikeCount)).getText().toString().equals("1"));
        assertEquals("[\"" + me + "\"]", stored().optJSONObject(0).optJSONArray("clp").toString());

        // The comment id is assigned by the server, so it is read back from storage before
        // deleting.
        String mine = stored().optJSONObject(1).optString("cid");
        // The callback is empty; success is seen through the stored array dropping back to one
        // comment.
        Games.Comments.deleteComment(client, "f1", mine, Games.GamesMetadata.getCurrentGameID(client)).setResultCallback(r -> { });
        waitFor(() -> stored().length() == 1);
        // Bob's comment on Bob's feed is not the player's to delete: the server's refusal reaches the game
        assertEquals(13015, result(Games.Comments.deleteComment(client, "f1", "c1", Games.GamesMetadata.getCurrentGameID(client))).getStatus().getStatusCode());
        // The refused delete leaves c1 stored, so the length stays 1.
        assertEquals(1, stored().length());
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        VClientCommentsActivity screen = comments();
        ((EditText) screen.findViewById(R.id.n_vg_comment)).setText("   ");
        screen.findViewById(R.id.n_vg_send_icon).performClick();
        assertEquals(TextConstants.M_ENTER_SOMETEXT, ShadowToast.getTextOfLatestToast());
        // No feed.addcomment request ever reached the server, so the refusal happens on the client
        // before any network call.
        assertFalse(server.seen.contains("feed.addcomment"));
    }

    @Test
    public void replyMentioningAPlayer() throws Exception {
        VClientCommentsActivity screen = comments();
        // Reply on the first comment starts the replies activity, captured from the comments
        // screen and opened below.
        row(screen.findViewById(R.id.commentsRecyclerview), 0).itemView.findViewById(R.id.layoutReply).performClick();
        VClientCommentRepliesActivity replies = open(VClientCommentRepliesActivity.class, shadowOf(screen).getNextStartedActivity());
        RecyclerView list = replies.findViewById(R.id.commentsRecyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1); // the comment replied to
        EditText box = replies.findViewById(R.id.n_vg_comment);
        box.setText("thanks @B");
        // Putting the cursor after "@B" makes the appended "o" land where a user would be typing.
        box.setSelection(box.length());
        box.append("o"); // typed at the end, with a capital: the popup asks for players named like "Bo"
        RecyclerView popup = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> ((TextView) row(popup, 0).itemView.findViewById(R.id.fullname)).getText().toString().equals("Bob"));
        // Picking Bob in the popup completes the partial "@Bo" to "@Bob" in the box.
        row(popup, 0).itemView.performClick();
        assertEquals("thanks @Bob", box.getText().toString());
        replies.findViewById(R.id.n_vg_send_icon).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The sent text stores the mention as Bob's player id between _x_ markers, not as his
        // name, and the reply's parent is the comment replied to.
        assertEquals("thanks _x_" + bob + "_x_", stored().optJSONObject(1).optString("cmttxt"));
        assertEquals("c1", stored().optJSONObject(1).optString("parent"));
        assertEquals("thanks Bob", ((TextView) row(list, 1).itemView.findViewById(R.id.n_vg_commntedDesc)).getText().toString()); // the mention shown by name
    }
}
