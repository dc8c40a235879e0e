// Stand-in for Meow Bottom Navigation (the SDK's modified copy in com.renlavel.bottombar): a bar of
// icon cells. A tap reports onClickItem, then onReselectItem for the selected cell or else selects
// the tapped cell and reports onShowItem. chnageSelectedIcon only moves the highlight.
package com.renlavel.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MeowBottomNavigation extends LinearLayout {

    public interface ClickListener {
        void onClickItem(Model item);
    }

    public interface ReselectListener {
        void onReselectItem(Model item);
    }

    public interface ShowListener {
        void onShowItem(Model item);
    }

    public static class Model {
        private final int id;
        private final int icon;

        public Model(int id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }

    /** Id of the selected cell; -1 before any selection. */
    public int selectedId = -1;

    private final ArrayList<Model> models = new ArrayList<>();
    private ClickListener clickListener;
    private ReselectListener reselectListener;
    private ShowListener showListener;

    public MeowBottomNavigation(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only LinearLayout and the bar is a plain row of equal cells, unlike
     * Meow Bottom Navigation, which reads its colours from XML attributes and draws a curved
     * background under the selected cell.
     */
    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void add(final Model model) {
        models.add(model);
        FrameLayout cell = new FrameLayout(getContext());
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(model.icon);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        icon.setPadding(pad, pad, pad, pad);
        cell.addView(icon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onClickItem(model);
                if (model.id == selectedId) {
                    if (reselectListener != null) reselectListener.onReselectItem(model);
                    return;
                }
                chnageSelectedIcon(model);
                selectedId = model.id;
                if (showListener != null) showListener.onShowItem(model);
            }
        });
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public Model getModelById(int id) {
        for (Model model : models) {
            if (model.id == id) return model;
        }
        return null;
    }

    /** Highlights the cell of the given model (none for null) without telling the listeners. */
    public void chnageSelectedIcon(Model model) {
        for (int i = 0; i < models.size(); i++) {
            View icon = ((FrameLayout) getChildAt(i)).getChildAt(0);
            boolean selected = models.get(i) == model;
            GradientDrawable circle = null;
            if (selected) {
                // The selected icon only gets a flat circle in a fixed colour, with no animation,
                // whereas the library lifts the selected icon into an animated circle coloured
                // from its attributes.
                circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.parseColor("#06afcf"));
            }
            icon.setBackground(circle);
            icon.setSelected(selected);
        }
    }

    public void setOnClickMenuListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setOnReselectListener(ReselectListener listener) {
        reselectListener = listener;
    }

    public void setOnShowListener(ShowListener listener) {
        showListener = listener;
    }
}
