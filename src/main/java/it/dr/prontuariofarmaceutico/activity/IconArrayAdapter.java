package it.dr.prontuariofarmaceutico.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.dr.prontuariofarmaceutico.util.LabelledId;

/**
 * Adapter whose rows show the label of each item, with an icon taken from the same position in the
 * icons array.
 */
class IconArrayAdapter extends ArrayAdapter {

    private final LabelledId[] icons;
    final VisualizzaDettaglio activity;

    IconArrayAdapter(VisualizzaDettaglio visualizzaDettaglio, Context context, int resource,
                     int textViewResourceId, LabelledId[] items, LabelledId[] icons) {
        super(context, resource, textViewResourceId, items);
        activity = visualizzaDettaglio;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        // icons must be at least as long as the items array, or this throws for the later rows; the
        // id field is used as a drawable resource on the left.
        textView.setCompoundDrawablesWithIntrinsicBounds(icons[position].id, 0, 0, 0);
        // Converts 5dp to pixels, rounded: at density 2.0 this gives (int)(10 + 0.5) = 10 px.
        textView.setCompoundDrawablePadding(
                (int) (5 * activity.getResources().getDisplayMetrics().density + 0.5f));

        return view;
    }
}
