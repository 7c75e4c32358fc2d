package app.ui;

import android.widget.TextView;

import hearingaid.app.R;
import hearingaid.app.RecordingsActivity;

/**
 * Every 100 ms, copies the player position in milliseconds to the seek bar and shows it as
 * [HH:]MM:SS.
 */
public final class DurationUpdater implements Runnable {
    private final RecordingsActivity activity;

    public DurationUpdater(RecordingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        long playingPosition =
                activity.mediaPlayer.getCurrentPosition();

        // Progress is in milliseconds, so the bar's max must be the duration in milliseconds.
        activity.seekBar.setProgress((int) playingPosition);

        TextView positionTextView =
                activity.findViewById(R.id.currentDurationView);

        // pSec holds whole hours. For example, 3,725,000 ms gives 1.
        int pSec =
                (int) (playingPosition / (long) 3600000);

        String pStrHour = "";
        String pHourStr = "";

        // The hour field and its colon appear only from one hour on.
        if (pSec > 0) {
            StringBuilder hourSb = new StringBuilder();

            if (pSec < 10) {
                hourSb.append("0").append(pSec);
            } else {
                hourSb.append(pSec).append("");
            }

            pStrHour = hourSb.toString();
            pHourStr = ":";
        }

        // For 3,725,000 ms the remainder is 125,000, giving 2 minutes. 3,725,000 % 60,000 is
        // 5,000, giving 5 seconds, so the text is "01:02:05".
        int pRemain =
                (int) playingPosition % (1000 * 60 * 60);

        int pMin = pRemain / (1000 * 60);
        StringBuilder minSb =
                new StringBuilder();
        if (pMin < 10) {
            minSb.append("0").append(pMin);
        } else {
            minSb.append(pMin).append("");
        }
        String pStrMinute = minSb.toString();

        int pRemainSec =
                (int) (playingPosition % 60000);

        int pSec2 = pRemainSec / 1000;
        String pStrSecond = "";

        if (pSec2 < 10) {
            pStrSecond = "0" + pSec2;
        } else {
            pStrSecond = pSec2 + "";
        }

        String currenttime =
                pStrHour + pHourStr + pStrMinute + ":" + pStrSecond;

        positionTextView.setText(currenttime);

        // Reschedules itself unconditionally.
        activity.handler.postDelayed(this, 100);
    }
}
