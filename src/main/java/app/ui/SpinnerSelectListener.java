/*
 * Gates mode selection behind premium. Premium users get the picked position stored as the mode
 * and applied right away; other users may only keep the first entry.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import hearingaid.app.MainActivity;

public final class SpinnerSelectListener
        implements AdapterView.OnItemSelectedListener {
    private final MainActivity activity;
    private final Spinner spinner;

    public SpinnerSelectListener(MainActivity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (activity.isPremium) {
            activity.selectedMode = position;
            activity.applyMode();
        } else if (position > 0) {
            activity.showPremiumDialog();
            spinner.setSelection(0, true);
        }
    }
}
