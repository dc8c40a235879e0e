/*
 * Inflates the vertical list from its layout, sets a three-item ArrayAdapter and then a two-item
 * one, and checks that only the second adapter's rows remain as children, in adapter order.
 */
package com.renlavel.android.gms.games.ui.adapters;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renlavel.android.gms.games.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The feed snap view (n_view_linearlayoutlistview) shows one row per adapter item, and a new adapter replaces the rows. */
@RunWith(RobolectricTestRunner.class)
public class LinearLayoutListViewTest {

    @Test
    public void showsOneRowPerItemAndReplacesThemOnNewAdapter() {
        // The list is looked up by id inside the layout, which is inflated with no parent, and the
        // cast fails if that id names another view type.
        LinearLayoutListView list = (LinearLayoutListView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.n_view_linearlayoutlistview, null).findViewById(R.id.vertical_list);

        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, Arrays.asList("x", "y")));

        // Two children rather than five show that the second setAdapter drops the first adapter's
        // three rows before adding its own, and row 1 then holds that adapter's second string.
        assertEquals(2, list.getChildCount());
        assertEquals("y", ((TextView) list.getChildAt(1)).getText().toString());
    }
}
