/*
 * Ties the controls view's seek bar to its player: user drags seek at once and update the time
 * label, while touch start and stop halt and restart the progress messages.
 */
package com.evsalin.sdk.lib.and;

import android.widget.SeekBar;

class ConViewSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
  final EvsalinVideoConView view;

  ConViewSeekBarListener(EvsalinVideoConView evsalinVideoConView) {
    view = evsalinVideoConView;
  }
  
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (view.player == null) {
      return;
    } 
      
    if (!fromUser) {
      return;
    } 
      
    // Progress is read as thousandths of the duration, e.g. 250 on a 120000 ms clip seeks to
    // 30000; the long product keeps clips over about 35 minutes from overflowing int.
    long duration = (long) view.player.getDuration() * progress / 1000L;
    view.player.seekTo((int) duration);
    
    if (view.currentTimeText != null) {
      view.currentTimeText.setText(view.formatTime((int) duration));
    } 
  }
    
  public void onStartTrackingTouch(SeekBar seekBar) {
    // An hour-long timeout keeps the controls up while dragging, and removing message 2 stops
    // progress updates from moving the bar under the finger.
    view.showControls(3600000);
    view.isDragging = true;
    view.handler.removeMessages(2);
  }
    
  public void onStopTrackingTouch(SeekBar seekBar) {
    view.isDragging = false;
    view.updateProgress();
    view.updatePlayState();
    view.showControls(1000);
    view.handler.sendEmptyMessage(2);
  }
}
