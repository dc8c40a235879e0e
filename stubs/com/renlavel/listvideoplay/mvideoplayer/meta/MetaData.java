// Stand-in for VideoPlayerManager's MetaData (the SDK's renamed copy in listvideoplay): what the
// manager knows of the list item that plays.
package com.renlavel.listvideoplay.mvideoplayer.meta;

public interface MetaData {
}
