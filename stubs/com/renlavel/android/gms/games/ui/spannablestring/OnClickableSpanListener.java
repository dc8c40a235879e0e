// Stand-in for SimplifySpan's OnClickableSpanListener (the SDK's renamed copy in ui.spannablestring).
package com.renlavel.android.gms.games.ui.spannablestring;

import android.widget.TextView;

public interface OnClickableSpanListener {
    void onClick(TextView tv, CustomClickableSpan span);
}
