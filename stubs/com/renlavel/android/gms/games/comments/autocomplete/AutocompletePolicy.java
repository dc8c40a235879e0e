// Stand-in for the Autocomplete library's AutocompletePolicy (the SDK's renamed copy in
// comments.autocomplete): decides, from the text and the cursor, which query the popup shows.
package com.renlavel.android.gms.games.comments.autocomplete;

import android.text.Spannable;

public interface AutocompletePolicy {
    /** The query typed at the cursor, or null when no popup should show. */
    CharSequence getQuery(Spannable text, int cursor);
}
