// Stand-in for SimplifySpan's SpecialTextUnit (the SDK's renamed copy in ui.spannablestring): one
// piece of text with its size (sp), style, colour and an optional clickable unit.
package com.renlavel.android.gms.games.ui.spannablestring;

public class SpecialTextUnit {
    final String text;
    SpecialClickableUnit clickableUnit;
    float textSize;
    int textStyle = -1;
    Integer textColor;

    public SpecialTextUnit(String text) {
        this.text = text;
    }

    public SpecialTextUnit setClickableUnit(SpecialClickableUnit clickableUnit) {
        this.clickableUnit = clickableUnit;
        return this;
    }

    public SpecialTextUnit setTextSize(float sp) {
        this.textSize = sp;
        return this;
    }

    public SpecialTextUnit setTextStyle(int style) {
        this.textStyle = style;
        return this;
    }

    public SpecialTextUnit setTextColor(int color) {
        this.textColor = color;
        return this;
    }
}
