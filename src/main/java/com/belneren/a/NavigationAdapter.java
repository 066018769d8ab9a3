/*
 * Backs a navigation drawer list with a caller-supplied list of NavigationItem, where header
 * entries and ordinary entries use separate layouts and only ordinary ones can be clicked. getView
 * inflates a layout only when the framework passes no recycled view. It caches that layout's child
 * views in a ViewHolder stored as the view's tag, then rebinds title, counter, icon and highlight
 * on every call. setHighlighted and clearHighlights change the items' highlighted flags in place
 * and call notifyDataSetChanged so the list redraws with the new state.
 */
package com.belneren.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.R;

import java.util.List;

/** Adapter for the navigation drawer. */
public final class NavigationAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in, so changes made to it by the caller or by the highlight
     * methods appear on the next redraw.
     */
    private final List<NavigationItem> items;
    private final Context context;

    @Override
    public final Object getItem(int position) {
        return itemAt(position);
    }

    /** Holds a "holder" of UI elements for list view items. */
    final class ViewHolder {
        /**
         * Each view may be null when the inflated layout lacks that id, which is why getView
         * checks title, counter and icon before using them.
         */
        public TextView titleView;
        public TextView counterView;
        public ImageView iconView;
        public View navigationView;
    }

    /**
     * Initializes the adapter with the given context and items.
     *
     * @param items The items comprising the entries in this adapter's list view.
     */
    public NavigationAdapter(Context context, List<NavigationItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    private NavigationItem itemAt(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Must equal the number of distinct values returned by getItemViewType, so a recycled view
        // is only handed back for an item of the same kind and getView need not choose a layout
        // for it again.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return itemAt(position).header ? 0 : 1;
    }

    @Override
    public final boolean isEnabled(int position) {
        return !itemAt(position).header;
    }

    /** Sets or clears the given item's highlight. */
    public final void setHighlighted(int position, boolean highlighted) {
        items.get(position).highlighted = highlighted;
        notifyDataSetChanged();
    }

    /** Clears all highlights. */
    public final void clearHighlights() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).highlighted = false;
        }
        notifyDataSetChanged();
    }

    /** Gets an view that displays the data at the specified position in the data set. */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NavigationItem item = items.get(position);

        ViewHolder vh;
        if (convertView == null) {
            // new view
            vh = new ViewHolder();
            int layout = item.header ?
                    R.layout.navigation_header_title : R.layout.navigation_item_counter;
            convertView = LayoutInflater.from(context).inflate(layout, null);

            vh.titleView = (TextView) convertView.findViewById(R.id.title);
            vh.counterView = (TextView) convertView.findViewById(R.id.counter);
            vh.iconView = (ImageView) convertView.findViewById(R.id.icon);
            vh.navigationView = convertView.findViewById(R.id.viewNavigation);

            convertView.findViewById(R.id.ns_menu_row);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (vh.titleView != null) {
            vh.titleView.setText(item.title);
        }

        // show counter
        if (vh.counterView != null) {
            // A negative counter hides the badge while zero still shows it: counter 0 displays "0"
            // and counter -1 hides the view.
            if (item.counter >= 0) {
                vh.counterView.setVisibility(View.VISIBLE);
                vh.counterView.setText("" + item.counter);
            } else {
                vh.counterView.setVisibility(View.GONE);
            }
        }

        // show icon
        if (vh.iconView != null) {
            // Resource id 0 means no icon, so the view is hidden rather than left showing an image
            // from an earlier row.
            if (item.iconResId != 0) {
                vh.iconView.setVisibility(View.VISIBLE);
                vh.iconView.setImageResource(item.iconResId);
            } else {
                vh.iconView.setVisibility(View.GONE);
            }
        }

        // highlight
        if (!item.header) {
            if (item.highlighted) {
                vh.navigationView.setVisibility(View.VISIBLE);
            } else {
                vh.navigationView.setVisibility(View.GONE);
            }
            convertView.setBackgroundResource(R.drawable.seletor_item_navigation);
        }

        return convertView;
    }

}
