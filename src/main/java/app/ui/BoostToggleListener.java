/*
 * Keeps the boost seek bar and the boost effect in step with a switch. Turning it on makes the bar
 * usable and fully opaque and enables the effect. Turning it off fades the bar to 20% opacity,
 * disables it and disables the effect.
 */
package app.ui;

import android.widget.CompoundButton;

import hearingaid.app.MainActivity;
import hearingaid.app.R;

public final class BoostToggleListener
        implements CompoundButton.OnCheckedChangeListener {
    private final MainActivity activity;

    public BoostToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        if (isChecked) {
            activity.findViewById(R.id.seekbar_boost).setEnabled(true);
            activity.findViewById(R.id.seekbar_boost).setAlpha(1.0f);

            // The effect may not exist yet; in that case only the bar changes.
            if (activity.boostEffect != null) {
                activity.boostEffect.setEnabled(true);
            }
        } else {
            activity.findViewById(R.id.seekbar_boost).setAlpha(0.2f);
            activity.findViewById(R.id.seekbar_boost).setEnabled(false);

            if (activity.boostEffect != null) {
                activity.boostEffect.setEnabled(false);
            }
        }
    }
}
