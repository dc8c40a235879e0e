// Stand-in for VideoPlayerManager's PlayerItemChangeListener (the SDK's renamed copy in listvideoplay).
package com.renlavel.listvideoplay.mvideoplayer.manager;

import com.renlavel.listvideoplay.mvideoplayer.meta.MetaData;

public interface PlayerItemChangeListener {
    void onPlayerItemChanged(MetaData currentItemMetaData);
}
