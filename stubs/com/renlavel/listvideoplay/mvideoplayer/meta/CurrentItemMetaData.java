// Stand-in for VideoPlayerManager's CurrentItemMetaData (the SDK's renamed copy in listvideoplay):
// the list position and view of the item that plays.
package com.renlavel.listvideoplay.mvideoplayer.meta;

import android.view.View;

public class CurrentItemMetaData implements MetaData {
    public final int positionOfCurrentItem;
    public final View currentItemView;

    public CurrentItemMetaData(int positionOfCurrentItem, View currentItemView) {
        this.positionOfCurrentItem = positionOfCurrentItem;
        this.currentItemView = currentItemView;
    }
}
