// Stand-in for the Autocomplete library's Autocomplete (the SDK's renamed copy in
// comments.autocomplete): watches an EditText; while the policy finds a query at the cursor, the
// presenter is given it and its view shows in a popup under the field. A picked item goes to the
// callback, and the popup closes when the callback handles it.
package com.renlavel.android.gms.games.comments.autocomplete;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

public class Autocomplete<T> {

    public static <T> Builder<T> on(EditText source) {
        return new Builder<>(source);
    }

    public static class Builder<T> {
        private final EditText source;
        private float elevation;
        private Drawable background;
        private AutocompletePolicy policy;
        private AutocompletePresenter<?> presenter;
        private AutocompleteCallback<?> callback;

        Builder(EditText source) {
            this.source = source;
        }

        public Builder<T> with(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder<T> with(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder<T> with(AutocompletePolicy policy) {
            this.policy = policy;
            return this;
        }

        public Builder<T> with(AutocompletePresenter<?> presenter) {
            this.presenter = presenter;
            return this;
        }

        public Builder<T> with(AutocompleteCallback<?> callback) {
            this.callback = callback;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Autocomplete<T> build() {
            // There is no presenter check and no default policy here. A null presenter fails in
            // the constructor, and a null policy keeps the popup always hidden. The library
            // instead throws from build without a presenter and falls back to a simple policy.
            return new Autocomplete<>(this, (AutocompletePresenter<T>) presenter, (AutocompleteCallback<T>) callback);
        }
    }

    private final EditText source;
    private final AutocompletePolicy policy;
    private final AutocompletePresenter<T> presenter;
    private final AutocompleteCallback<T> callback;
    private final PopupWindow popup;
    private boolean picking;

    private Autocomplete(Builder<T> b, AutocompletePresenter<T> presenter, AutocompleteCallback<T> callback) {
        source = b.source;
        policy = b.policy;
        this.presenter = presenter;
        this.callback = callback;
        popup = new PopupWindow(source.getContext());
        popup.setElevation(b.elevation);
        popup.setBackgroundDrawable(b.background);
        popup.setOutsideTouchable(true);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Autocomplete.this.callback != null) Autocomplete.this.callback.onPopupVisibilityChanged(false);
            }
        });
        presenter.setClickListener(new AutocompletePresenter.ClickListener<T>() {
            @Override
            public void onClick(T item) {
                picking = true;
                boolean handled = Autocomplete.this.callback != null
                        && Autocomplete.this.callback.onPopupItemClicked(source.getText(), item);
                picking = false;
                if (handled) {
                    CharPolicy.clearMarks(source.getText());
                    popup.dismiss();
                }
            }
        });
        source.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!picking) update(s);
            }
        });
    }

    private void update(Editable text) {
        CharSequence query = policy == null ? null : policy.getQuery(text, source.getSelectionEnd());
        if (query == null) {
            popup.dismiss();
            return;
        }
        presenter.onQuery(query);
        if (!popup.isShowing()) {
            AutocompletePresenter.PopupDimensions size = presenter.getPopupDimensions();
            View view = presenter.getView();
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            popup.setContentView(view);
            popup.setWidth(size.width);
            popup.setHeight(size.height);
            popup.showAsDropDown(source);
            if (callback != null) callback.onPopupVisibilityChanged(true);
        }
    }
}
