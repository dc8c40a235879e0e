// Stand-in for the Autocomplete library's CharPolicy (the SDK's renamed copy in
// comments.autocomplete): a query is the word typed right after the trigger character (which starts
// the text or follows a space), up to the cursor. The range found is marked on the text, so that
// getQueryRange can hand it to the item-click callback.
package com.renlavel.android.gms.games.comments.autocomplete;

import android.text.Spannable;
import android.text.Spanned;

public class CharPolicy implements AutocompletePolicy {

    private static class QueryMark {
    }

    private final char trigger;

    public CharPolicy(char trigger) {
        this.trigger = trigger;
    }

    @Override
    public CharSequence getQuery(Spannable text, int cursor) {
        clearMarks(text);
        if (cursor < 0 || cursor > text.length()) return null;
        for (int i = cursor - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) return null;
            if (c == trigger && (i == 0 || Character.isWhitespace(text.charAt(i - 1)))) {
                text.setSpan(new QueryMark(), i + 1, cursor, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return text.subSequence(i + 1, cursor);
            }
        }
        return null;
    }

    /** Start and end of the query after the trigger character, or null when none is being typed. */
    public static int[] getQueryRange(Spannable text) {
        QueryMark[] marks = text.getSpans(0, text.length(), QueryMark.class);
        if (marks.length == 0) return null;
        return new int[]{text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])};
    }

    static void clearMarks(Spannable text) {
        for (QueryMark mark : text.getSpans(0, text.length(), QueryMark.class)) text.removeSpan(mark);
    }
}
