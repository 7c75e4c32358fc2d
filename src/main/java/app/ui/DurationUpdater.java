/*
 * Every 100 ms, moves the playback seek bar to the media player's current position in
 * milliseconds. It also shows that position as MM:SS, or as HH:MM:SS once past an hour.
 */
package app.ui;

import android.widget.TextView;

import hearingaid.app.R;
import hearingaid.app.RecordingsActivity;

public final class DurationUpdater implements Runnable {
    private final RecordingsActivity activity;

    public DurationUpdater(RecordingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        long playingPosition =
                activity.mediaPlayer.getCurrentPosition();

        // Progress is in milliseconds, so the bar's max must be the track length in the same unit.
        activity.seekBar.setProgress((int) playingPosition);

        TextView positionTextView =
                activity.findViewById(R.id.currentDurationView);

        // Whole hours. For example, 3,725,000 ms gives 1.
        int pHour =
                (int) (playingPosition / 3600000);

        String pStrHour = "";
        String pHourColon = "";

        // Below one hour, both the hour text and its colon stay empty.
        if (pHour > 0) {
            StringBuilder hourSb = new StringBuilder();

            if (pHour < 10) {
                hourSb.append("0").append(pHour);
            } else {
                hourSb.append(pHour);
            }

            pStrHour = hourSb.toString();
            pHourColon = ":";
        }

        // Milliseconds past the whole hour; 3,725,000 ms leaves 125,000, which gives 2 minutes.
        int pRemain =
                (int) playingPosition % (1000 * 60 * 60);

        int pMin = pRemain / (1000 * 60);
        StringBuilder minSb =
                new StringBuilder();
        if (pMin < 10) {
            minSb.append("0").append(pMin);
        } else {
            minSb.append(pMin);
        }
        String pStrMinute = minSb.toString();

        // Milliseconds past the whole minute; 3,725,000 ms leaves 5,000, which gives 5 seconds, so
        // the label reads 01:02:05.
        int pRemainSec =
                (int) (playingPosition % 60000);

        int pSec = pRemainSec / 1000;
        String pStrSecond = "";

        if (pSec < 10) {
            pStrSecond = "0" + pSec;
        } else {
            pStrSecond = pSec + "";
        }

        String currenttime =
                pStrHour + pHourColon + pStrMinute + ":" + pStrSecond;

        positionTextView.setText(currenttime);

        // Reposts itself every 100 ms so the bar and label follow playback, and keeps refreshing
        // while paused.
        activity.handler.postDelayed(this, 100);
    }
}
