package com.renlavel.android.gms.games.ui.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout showing one child per adapter item: a list that does not scroll by
 * itself (feed "see more" snap view, n_view_linearlayoutlistview).
 */
public class LinearLayoutListView extends LinearLayout {

    public LinearLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Old children are removed first, so a new adapter replaces the rows and does not add to
        // them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With no view recycling, every item is inflated each time. This suits short lists
            // only.
            addView(adapter.getView(i, null, this));
        }
    }
}
