/*
 * Maps an equalizer band's seek bar position to that band's level. The bar starts at zero, so the
 * minimum level is added back to get the value the equalizer expects.
 */
package app.ui;

import android.widget.SeekBar;

import hearingaid.app.MainActivity;

public final class BandLevelListener
        implements SeekBar.OnSeekBarChangeListener {
    private final MainActivity activity;
    private final short band;
    private final short minLevel;

    public BandLevelListener(MainActivity activity,
                             short band, short minLevel) {
        this.activity = activity;
        this.band = band;
        this.minLevel = minLevel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar,
                                        int progress, boolean fromUser) {
        try {
            // For example, progress 1500 with minLevel -1500 sets level 0. Equalizer errors are
            // ignored, and the bar keeps its position.
            activity.equalizer.setBandLevel(band,
                    (short) (progress + minLevel));
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
