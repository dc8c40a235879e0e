/*
 * Applies the same selected-item skipping as MaterialSpinnerAdapter, but reads from a ListAdapter
 * instead of a List. Counts and positions are recomputed on every call from the adapter's current
 * count, so changes in the wrapped adapter show up on the next call.
 */
package com.renlavel.android.gms.games.ui.spinner;

import android.content.Context;

import com.jaredrummler.materialspinner.MaterialSpinnerBaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

final class MaterialSpinnerAdapterWrapper extends MaterialSpinnerBaseAdapter {

    private final ListAdapter listAdapter;

    public MaterialSpinnerAdapterWrapper(final Context context, final ListAdapter listAdapter) {
        super(context);
        this.listAdapter = listAdapter;
    }

    @Override
    public int getCount() {
        int count = listAdapter.getCount();

        // A lone item is never hidden, so a one-entry adapter still shows its entry even when it
        // is the selection.
        if (count != 1 && !isHintEnabled()) {
            --count;
        }

        return count;
    }

    @Override
    public Object getItem(final int position) {
        if(isHintEnabled()) {
            return listAdapter.getItem(position);
        } else if (position >= getSelectedIndex() && listAdapter.getCount() != 1){
            return listAdapter.getItem(position + 1);
        } else {
            return listAdapter.getItem(position);
        }
    }

    @Override
    public Object get(int position) {
        return listAdapter.getItem(position);
    }

    @Override
    public List<Object> getItems() {
        // Builds a new list on each call from every raw position, including the selected one;
        // adding to or removing from it leaves the wrapped adapter unchanged.
        List<Object> itemsList = new ArrayList<Object>();
        for (int i = 0; i < listAdapter.getCount(); i++) {
            itemsList.add(listAdapter.getItem(i));
        }
        return itemsList;
    }
}
