/*
 * Seeks the recordings screen's media player to whatever position, in milliseconds, the seek bar
 * reports.
 */
package app.ui;

import android.widget.SeekBar;

import hearingaid.app.RecordingsActivity;

public final class RecordingSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final RecordingsActivity activity;

    public RecordingSeekListener(RecordingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so this runs for every progress change, including changes set
        // by code during playback.
        activity.mediaPlayer.seekTo(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
