/*
 * Toggles the recordings screen's media player between playing and paused. The button image is
 * swapped to match.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;

import hearingaid.app.R;
import hearingaid.app.RecordingsActivity;

public final class PlayPauseListener implements View.OnClickListener {
    private final RecordingsActivity activity;

    public PlayPauseListener(RecordingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The icon shows the action the next click will take: play while paused, pause while
        // playing.
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
            ((ImageButton) activity.findViewById(R.id.playImageButton)).setImageResource(
                    R.mipmap.ic_play);
        } else {
            activity.mediaPlayer.start();
            ((ImageButton) activity.findViewById(R.id.playImageButton)).setImageResource(
                    R.mipmap.ic_pause);
        }
    }
}
