// Stand-in for FlycoTabLayout's CommonTabLayout (the SDK's renamed copy in com.tabs): a row of equal
// tabs built from setTabData; a tap selects the tab and tells the listener (onTabReselect when it was
// already selected). The selected tab shows its selected icon and a coloured title and underline.
package com.tabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds one vertical tab per setTabData entry, made of an icon, a title and a 6-pixel underline,
 * and marks the selected tab. The colours are fixed here, where the library takes them from its
 * XML attributes.
 */
public class CommonTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#06afcf");
    private static final int UNSELECTED_COLOR = Color.GRAY;

    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * An empty list just gives no tabs here, while the library throws IllegalStateException for
     * empty tab data.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        tabs = new ArrayList<>(tabData);
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            CustomTabEntity entity = tabs.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setVisibility(entity.getTabSelectedIcon() == 0 && entity.getTabUnselectedIcon() == 0 ? GONE : VISIBLE);
            tab.addView(icon);
            TextView title = new TextView(getContext());
            title.setText(entity.getTabTitle());
            title.setGravity(Gravity.CENTER);
            title.setVisibility(entity.getTabTitle() == null || entity.getTabTitle().isEmpty() ? GONE : VISIBLE);
            tab.addView(title);
            View underline = new View(getContext());
            tab.addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, 6));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean reselect = position == currentTab;
                    setCurrentTab(position);
                    if (listener != null) {
                        if (reselect) listener.onTabReselect(position);
                        else listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(Math.min(currentTab, Math.max(tabs.size() - 1, 0)));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount() && i < tabs.size(); i++) {
            boolean selected = i == position;
            LinearLayout tab = (LinearLayout) getChildAt(i);
            CustomTabEntity entity = tabs.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.getChildAt(2).setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            tab.setSelected(selected);
        }
    }
}
