/*
 * Presents a List as spinner drop-down rows, hiding the selected entry whenever the hint is off.
 * getCount removes one slot and getItem shifts positions at or after getSelectedIndex() up by one,
 * while get and getItems read the list directly by raw index.
 */
package com.renlavel.android.gms.games.ui.spinner;

import android.content.Context;

import com.jaredrummler.materialspinner.MaterialSpinnerBaseAdapter;

import java.util.List;

public class MaterialSpinnerAdapter<T> extends MaterialSpinnerBaseAdapter {

    private final List<T> items;

    public MaterialSpinnerAdapter(final Context context, final List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        int count = items.size();

        if (count != 1 && !isHintEnabled()) {
            --count;
        }

        return count;
    }

    @Override
    public T getItem(final int position) {
        if (isHintEnabled()) {            
            return items.get(position);
        } else if (position >= getSelectedIndex() && items.size() != 1) {
            return items.get(position + 1);
        } else {
            return items.get(position);
        }
    }

    @Override
    public T get(int position) {
        return items.get(position);
    }

    @Override
    public List<T> getItems() {
        return items;
    }
}
