/*
 * Click handler that closes the activity's dialog; it checks first that the dialog is showing, so
 * a second click does nothing.
 */
package app.ui;

import android.view.View;

import hearingaid.app.MainActivity;

public final class DialogDismissListener implements View.OnClickListener {
    private final MainActivity activity;

    public DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.dialog.isShowing())
            activity.dialog.dismiss();
    }
}
