package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

// Relative layout that resizes the video surface to fit the video while preserving its aspect ratio.
class AspectRatioLayout extends RelativeLayout {
  final EvsalinVideoActivity activity;
  
  public AspectRatioLayout(EvsalinVideoActivity videoActivity, Context context) {
    super(context);
    this.activity = videoActivity;
  }
  
  /**
   * Before measuring, resizes the surface to the largest size that fits while keeping the video's
   * aspect ratio.
   */
  protected void onMeasure(int spec1, int spec2) {
    int width = View.MeasureSpec.getSize(spec1);
    int height = View.MeasureSpec.getSize(spec2);
    if (activity.videoWidth > 0 && activity.videoHeight > 0) {
      // Cross-multiplied sizes, so the container's aspect ratio is compared exactly with the
      // video's, including with a container smaller than the video.
      int originalWidth = width * activity.videoHeight;
      int originalHeight = height * activity.videoWidth;
      if (activity.surfaceView != null) {
        activity.surfaceView.getWidth();
        activity.surfaceView.getHeight();
        float aspectRatio = (float) activity.videoWidth / activity.videoHeight;
        ViewGroup.LayoutParams layoutParams = activity.surfaceView.getLayoutParams();
        // When width has more room, height is kept, e.g. 1920x1080 space for a 640x360 video:
        // 691200 > 691200 is false, so width 1920 and height 1080.
        if (originalWidth > originalHeight) {
          layoutParams.width = (int) ((float) height * aspectRatio);
          layoutParams.height = height;
        } else {
          layoutParams.width = width;
          layoutParams.height = (int) ((float) width / aspectRatio);
        } 
        activity.surfaceView.setLayoutParams(layoutParams);
      } 
    } 
    super.onMeasure(spec1, spec2);
  }
}
