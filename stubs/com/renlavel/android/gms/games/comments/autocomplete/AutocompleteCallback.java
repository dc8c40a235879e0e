// Stand-in for the Autocomplete library's AutocompleteCallback (the SDK's renamed copy in
// comments.autocomplete): told when a popup item is picked and when the popup shows or hides.
package com.renlavel.android.gms.games.comments.autocomplete;

import android.text.Editable;

public interface AutocompleteCallback<T> {
    /** Returns true when the pick was handled (the popup then closes). */
    boolean onPopupItemClicked(Editable editable, T item);

    void onPopupVisibilityChanged(boolean shown);
}
