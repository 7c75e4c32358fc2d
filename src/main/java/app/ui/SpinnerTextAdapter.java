/*
 * Spinner adapter that styles the closed spinner and its drop-down rows the same way. Text is
 * white, all caps, in the bahnschrift font, and large or medium depending on the activity's
 * largeText flag.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hearingaid.app.MainActivity;

import java.util.List;

public final class SpinnerTextAdapter
        extends ArrayAdapter<String> {
    private final MainActivity activity;

    public SpinnerTextAdapter(MainActivity activity,
                              Context context, List objects) {
        // The platform's simple spinner item layout is a lone TextView, which is why the views
        // below can be cast directly.
        super(context, android.R.layout.simple_spinner_item, objects);
        this.activity = activity;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view =
                super.getDropDownView(position, convertView, parent);
        TextView textView = (TextView) view;
        // The text appearance is applied before the colour because it carries its own text colour,
        // which would otherwise replace the white.
        textView.setTextAppearance(getContext(),
                activity.largeText ?
                        android.R.style.TextAppearance_Large :
                        android.R.style.TextAppearance_Medium);
        // The typeface is loaded from assets again each time a row is bound.
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "bahnschrift.ttf"));
        textView.setTextColor(activity.getResources().getColor(android.R.color.white));
        textView.setAllCaps(true);
        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner is also built through the drop-down method, so it comes out the same
        // as an open row before the identical styling below.
        View view =
                super.getDropDownView(position, convertView, parent);
        TextView textView = (TextView) view;
        textView.setTextAppearance(getContext(),
                activity.largeText ?
                        android.R.style.TextAppearance_Large :
                        android.R.style.TextAppearance_Medium);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "bahnschrift.ttf"));
        textView.setTextColor(activity.getResources().getColor(android.R.color.white));
        textView.setAllCaps(true);
        return view;
    }
}
