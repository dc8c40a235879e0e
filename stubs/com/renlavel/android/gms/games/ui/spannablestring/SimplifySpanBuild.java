// Stand-in for SimplifySpan's SimplifySpanBuild (the SDK's renamed copy in ui.spannablestring): joins
// text units into one styled CharSequence. Clickable units get a CustomClickableSpan, and their
// TextView gets link movement and the press colour as its highlight.
package com.renlavel.android.gms.games.ui.spannablestring;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.ArrayList;

public class SimplifySpanBuild {
    private final ArrayList<SpecialTextUnit> units = new ArrayList<>();

    public SimplifySpanBuild append(SpecialTextUnit unit) {
        units.add(unit);
        return this;
    }

    public CharSequence build() {
        SpannableStringBuilder out = new SpannableStringBuilder();
        for (SpecialTextUnit unit : units) {
            int start = out.length();
            out.append(unit.text == null ? "" : unit.text);
            int end = out.length();
            if (start == end) continue;
            if (unit.textSize > 0) out.setSpan(new AbsoluteSizeSpan(Math.round(unit.textSize), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Typeface.getStyle() of a font may come as its weight (e.g. 700): from 600 it is taken as bold.
            int style = unit.textStyle > Typeface.BOLD_ITALIC ? (unit.textStyle >= 600 ? Typeface.BOLD : Typeface.NORMAL) : unit.textStyle;
            if (style >= 0) out.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (unit.textColor != null) out.setSpan(new ForegroundColorSpan(unit.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpecialClickableUnit clickable = unit.clickableUnit;
            if (clickable != null) {
                out.setSpan(new CustomClickableSpan(clickable, unit.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (clickable.textView != null) {
                    clickable.textView.setMovementMethod(LinkMovementMethod.getInstance());
                    clickable.textView.setHighlightColor(clickable.pressBgColor);
                }
            }
        }
        return out;
    }
}
