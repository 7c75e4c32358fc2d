/*
 * Applies the volume bar's value as the gain. Non-premium users are capped at 1500: going above
 * shows the premium dialog and pulls the bar back to 1500.
 */
package app.ui;

import android.widget.SeekBar;

import hearingaid.app.MainActivity;

public final class VolumeSeekListener
        implements SeekBar.OnSeekBarChangeListener {
    private final MainActivity activity;
    private final SeekBar seekBar;

    public VolumeSeekListener(MainActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(
            SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.isPremium || progress <= 1500) {
            activity.gainLevel = progress;
            activity.applyGain();
        } else {
            activity.showPremiumDialog();
            // Setting 1500 fires this listener again with a value inside the cap, so the gain ends
            // up at 1500.
            this.seekBar.setProgress(1500);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
