/*
 * When a preset is picked, records its index and applies it to the equalizer. It then moves each
 * band's seek bar to the level the preset set, so the bars and the sound agree.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import hearingaid.app.MainActivity;

public final class PresetSelectListener
        implements AdapterView.OnItemSelectedListener {
    private final MainActivity activity;

    public PresetSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent,
                                     View view, int position, long id) {
        activity.presetIndex = position;

        if (activity.equalizer != null) {
            try {
                // The spinner position is used directly as the preset number, so the list must
                // follow the equalizer's preset order. Failures are ignored, and the bars are
                // refreshed anyway.
                activity.equalizer.usePreset((short) position);
            } catch (Exception ignored) {
            }

            if (!activity.bandsHidden) {
                // Bars start at zero, so the lowest level is subtracted. With a range of
                // -1500..1500, level 300 becomes progress 1800.
                final short minEQLevel =
                        activity.equalizer.getBandLevelRange()[0];

                for (short band = 0;
                     band < activity.equalizer.getNumberOfBands(); band++) {
                    ((SeekBar) activity.findViewById(band))
                            .setProgress(activity.equalizer.getBandLevel(band)
                                    - minEQLevel);
                }
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
