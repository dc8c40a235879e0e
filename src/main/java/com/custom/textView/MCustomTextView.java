package com.custom.textView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The SDK screens' text view; a plain TextView here. */
public class MCustomTextView extends TextView {
    public MCustomTextView(Context context) {
        super(context);
    }

    /**
     * Inflation from XML uses this constructor.
     */
    public MCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
