// Stand-in for the Autocomplete library's AutocompletePresenter (the SDK's renamed copy in
// comments.autocomplete): gives the popup its view and size, gets the queries, and reports picks.
package com.renlavel.android.gms.games.comments.autocomplete;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AutocompletePresenter<T> {

    /** Popup size in pixels or ViewGroup.LayoutParams constants. */
    public static class PopupDimensions {
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    interface ClickListener<T> {
        void onClick(T item);
    }

    private final Context context;
    private ClickListener<T> clickListener;

    public AutocompletePresenter(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    protected PopupDimensions getPopupDimensions() {
        return new PopupDimensions();
    }

    protected abstract View getView();

    protected abstract void onQuery(CharSequence query);

    void setClickListener(ClickListener<T> listener) {
        clickListener = listener;
    }

    protected final void dispatchClick(T item) {
        if (clickListener != null) clickListener.onClick(item);
    }
}
