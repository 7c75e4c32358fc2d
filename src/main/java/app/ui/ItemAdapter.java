/*
 * One list adapter serves two row kinds, chosen by viewType. A value of 0 builds feature rows from
 * FeatureItem objects (title, description, icon). Any other value builds recording rows from path
 * strings, with a title and a computed duration. Rows are inflated once and reused through
 * convertView, and each call rewrites the content and typefaces. Items must match the chosen kind,
 * because getItem results are cast to FeatureItem or String.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hearingaid.app.R;

import util.RecordingUtils;

import java.util.List;

public final class ItemAdapter extends ArrayAdapter {
    private final int viewType;

    public ItemAdapter(Context context, List items, int viewType) {
        // Resource id 0 is passed because getView inflates its own layouts and never uses a
        // default one.
        super(context, 0, items);
        this.viewType = viewType;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            // Any viewType other than 0 lands here, so the label order does not change which
            // branch runs.
            default:
                // A recycled row is reused as is and only its content is rewritten. The duration
                // is computed from the item string through RecordingUtils, so every recording row
                // that is bound runs that lookup.
                if (convertView == null)
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_recording, parent, false);

                ((TextView) convertView.findViewById(R.id.titleView))
                        .setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                                "bahnschrift.ttf"));
                ((TextView) convertView.findViewById(R.id.titleView))
                        .setText((String) getItem(position));
                ((TextView) convertView.findViewById(R.id.durationView))
                        .setText(RecordingUtils.getDuration(getContext(),
                                (String) getItem(position)));

                break;
            // Feature rows load two typefaces from assets on every call: one for the title and a
            // medium one for the description.
            case 0:
                if (convertView == null)
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_feature, parent, false);

                ((TextView) convertView.findViewById(R.id.textview_title))
                        .setText(((FeatureItem) getItem(position)).title);
                ((TextView) convertView.findViewById(R.id.textview_description))
                        .setText(((FeatureItem) getItem(position)).description);
                ((ImageView) convertView.findViewById(R.id.imageview_icon))
                        .setImageResource(((FeatureItem) getItem(position)).iconResId);

                ((TextView) convertView.findViewById(R.id.textview_title))
                        .setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                                "sharp_grotesk.ttf"));
                ((TextView) convertView.findViewById(R.id.textview_description))
                        .setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                                "sharp_grotesk_medium.ttf"));

                break;
        }

        return convertView;
    }
}
