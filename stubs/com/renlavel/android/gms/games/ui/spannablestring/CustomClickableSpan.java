// Stand-in for SimplifySpan's CustomClickableSpan (the SDK's renamed copy in ui.spannablestring): the
// span put on a clickable unit; it keeps the unit's own text colour (no link underline) and passes
// the click on with the unit's tag.
package com.renlavel.android.gms.games.ui.spannablestring;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class CustomClickableSpan extends ClickableSpan {
    private final SpecialClickableUnit unit;
    private final Integer textColor;

    CustomClickableSpan(SpecialClickableUnit unit, Integer textColor) {
        this.unit = unit;
        this.textColor = textColor;
    }

    public Object getTag() {
        return unit.tag;
    }

    @Override
    public void onClick(View widget) {
        if (unit.listener != null) unit.listener.onClick((TextView) widget, this);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (textColor != null) ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
