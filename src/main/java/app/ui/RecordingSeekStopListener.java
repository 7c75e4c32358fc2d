/*
 * Seeks the player once, when the user lets go of the seek bar, rather than on each progress
 * change.
 */
package app.ui;

import android.widget.SeekBar;

import hearingaid.app.RecordingsActivity;

public final class RecordingSeekStopListener implements SeekBar.OnSeekBarChangeListener {
    private final RecordingsActivity activity;

    public RecordingSeekStopListener(RecordingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // If no player exists yet, releasing the bar does nothing.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo(seekBar.getProgress());
        }
    }
}
