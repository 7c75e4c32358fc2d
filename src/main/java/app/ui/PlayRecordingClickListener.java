/*
 * When its row is clicked, opens the recording at the stored path through RecordingUtils.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;

import hearingaid.app.R;
import hearingaid.app.RecordingsActivity;

import util.RecordingUtils;

public final class PlayRecordingClickListener implements View.OnClickListener {
    private final RecordingsActivity activity;
    private final String path;

    public PlayRecordingClickListener(RecordingsActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onClick(View v) {
        // Any current playback is paused first and the button reset to the play icon, so the
        // previous track stops and the icon matches the paused state.
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
            ((ImageButton) activity.findViewById(R.id.playImageButton)).setImageResource(
                    R.mipmap.ic_play);
        }

        RecordingUtils.openRecording(activity, path);
    }
}
