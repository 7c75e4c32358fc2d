/*
 * Switches the whole equalizer section on or off. This covers the preset spinner, the equalizer
 * itself and, unless bands are hidden, each band's seek bar. The band bars are found by view ids
 * equal to the band indices 0 to bandCount-1. Disabled controls are faded to 20% opacity, and
 * enabled ones are restored to full opacity.
 */
package app.ui;

import android.widget.CompoundButton;

import hearingaid.app.MainActivity;
import hearingaid.app.R;

public final class EffectToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final MainActivity activity;

    public EffectToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.findViewById(R.id.spinner_preset).setEnabled(true);
            activity.findViewById(R.id.spinner_preset).setAlpha(1.0f);

            if (activity.equalizer != null) {
                // Equalizer errors are ignored, so the controls still change state.
                try {
                    activity.equalizer.setEnabled(true);
                } catch (Exception ignored) {
                }
            }

            // Band bars are looked up by band number as view id, so they must have been created
            // with those ids. When the bands are hidden, they are skipped.
            if (!activity.bandsHidden) {
                for (short band = 0; band < activity.bandCount; band++) {
                    activity.findViewById(band).setEnabled(true);
                    activity.findViewById(band).setAlpha(1.0f);
                }
            }
        } else {
            activity.findViewById(R.id.spinner_preset).setAlpha(0.2f);
            activity.findViewById(R.id.spinner_preset).setEnabled(false);

            if (activity.equalizer != null) {
                try {
                    activity.equalizer.setEnabled(false);
                } catch (Exception ignored) {
                }
            }

            if (!activity.bandsHidden) {
                for (short band = 0; band < activity.bandCount; band++) {
                    activity.findViewById(band).setAlpha(0.2f);
                    activity.findViewById(band).setEnabled(false);
                }
            }
        }
    }
}
