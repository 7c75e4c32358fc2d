/*
 * Ticks an elapsed-time clock once a second through the activity's handler. Seconds carry into
 * minutes and minutes into hours, and the time shows as MM:SS or HH:MM:SS.
 */
package app.ui;

import hearingaid.app.MainActivity;

public final class ClockUpdater implements Runnable {
    private final MainActivity activity;

    public ClockUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // While the timer is stopped, the counters and text stay as they are, but the tick still
        // reschedules itself, so it never needs restarting.
        if (activity.timerRunning) {
            activity.seconds++;

            if (activity.seconds == 60) {
                activity.minutes++;
                activity.seconds = 0;
            }

            // This check comes after the seconds carry, so 59:59 rolls over to 1:00:00 in a single
            // tick.
            if (activity.minutes == 60) {
                activity.hours++;
                activity.minutes = 0;
            }

            final String hours;
            if (activity.hours < 10) {
                hours = "0" + activity.hours;
            } else
                hours = String.valueOf(activity.hours);

            final String minutes;
            if (activity.minutes < 10) {
                minutes = "0" + activity.minutes;
            } else
                minutes =
                        String.valueOf(activity.minutes);

            final String seconds;
            if (activity.seconds < 10) {
                seconds = "0" + activity.seconds;
            } else
                seconds = String.valueOf(activity.seconds);

            final String displayTime;
            // Hours are left out until the first full hour. For example, 0 h 5 min 7 s shows
            // 05:07, and 1 h 5 min 7 s shows 01:05:07.
            if (hours.equalsIgnoreCase("00")) {
                displayTime = "";
            } else
                displayTime = hours + ":";

            activity.timerView.setText(
                    displayTime + minutes + ":" + seconds);
        }

        // The repost is unconditional, so the chain runs for as long as the handler keeps
        // processing it.
        activity.timerHandler.postDelayed(this, 1000);
    }
}
