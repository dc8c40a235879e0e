/*
 * Picks a random light background from a fixed palette and sets text to the inverted colour so it
 * contrasts with it. getRandomColor calls getComplimentColor for the text colour and applies each
 * result only to the views that are not null; it returns the drawable either way.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class VClientColorUtils {

    private static String[] colors = new String[]{"#fffafa","#E6E6FA","#fffff0","#e5e4e2","#f5f5f5","#ffdead", "#faf0e6","#eedc82","#f1e1cc","#fff44f","#f0fff0","#fff5ee","#fffacd","#fffcec","#f6f1f4" ,"#fdfcfa","#ebf6f7","#ecf3f9","#f3f0e8","#f0eee4","#e8eae6","#f2ebdd","#eef1ea" };
    public static Drawable getRandomColor(LinearLayout layout, TextView playerId, TextView playerName){
        // Each call builds a new Random and draws an index from 0 to colors.length - 1, so every
        // call makes an independent pick.
        int num = new Random().nextInt(colors.length);
        int color = Color.parseColor(colors[num]);
        Drawable background = new ColorDrawable(color);
        int textColor =getComplimentColor(color);
        if(playerId!=null)
        playerId.setTextColor(textColor);
        if(playerName!=null)
        playerName.setTextColor(textColor);
            if(layout!=null)
                layout.setBackground(background);
        return background;
    }

    /**
     * Each RGB channel is flipped to 255 minus its value while alpha is kept. For #ffdead, red ff
     * becomes 00, green de becomes 21 and blue ad becomes 52, giving #002152.
     */
    public static int getComplimentColor(int color) {
        // get existing colors
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);

        // find compliments
        red = (~red) & 0xff;
        blue = (~blue) & 0xff;
        green = (~green) & 0xff;
        return Color.argb(alpha, red, green, blue);
    }
}
