// Stand-in for SimplifySpan's SpecialClickableUnit (the SDK's renamed copy in ui.spannablestring):
// makes a text unit clickable in the given TextView, with a tag handed back on click and the
// colour shown while it is pressed.
package com.renlavel.android.gms.games.ui.spannablestring;

import android.widget.TextView;

public class SpecialClickableUnit {
    final TextView textView;
    final OnClickableSpanListener listener;
    Object tag;
    int pressBgColor;

    public SpecialClickableUnit(TextView textView, OnClickableSpanListener listener) {
        this.textView = textView;
        this.listener = listener;
    }

    public SpecialClickableUnit setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public SpecialClickableUnit setPressBgColor(int color) {
        this.pressBgColor = color;
        return this;
    }
}
