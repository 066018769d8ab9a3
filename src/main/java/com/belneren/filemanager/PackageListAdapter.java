/*
 * An array adapter over strings of the form label:::::packageName. Each row shows the label on
 * top, the package name in the date line and the package's icon from the PackageManager. Rows are
 * recycled through ViewHolder tags, and each bind reads its entry through getEntry.
 */
package com.belneren.filemanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.R;
import com.belneren.kodi.ImageCache;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class PackageListAdapter extends ArrayAdapter {
	private Context context;
	private ArrayList<String> items;
	
	/**
	 * Reads from items, so an out-of-range position returns null instead of throwing.
	 */
	public final Object getItem(int position) {
		return getEntry(position);
	}

	public PackageListAdapter(Context context, ArrayList<String> items, ImageCache imageCache) {

		super(context, R.layout.file_browserlistdialog, items);
		 this.context = context;
		 this.items = items;
		 context.getResources();
		 context.getPackageManager();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		// Example: "My App:::::org.example.app" splits into "My App" and "org.example.app".
		Object entry = getEntry(position);
		// Entries hold two parts separated by ":::::"; the second is a package name
		String[] details= entry.toString().split(":::::");
		
		Locale locale = Locale.getDefault();
		DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT, locale);
		
		ViewHolder holder;

		// A new row is inflated only when there is none to reuse. Reused rows keep their
		// ViewHolder in the view tag.
		if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with attachToRoot false so the ListView attaches the row itself. The
				// layout used is file_browserlist, not the one passed to the superclass.
				convertView  = inflater.inflate(R.layout.file_browserlist, parent, false);

				holder = new ViewHolder(convertView);
				convertView.setTag(holder);

		}
		else {
				holder = (ViewHolder) convertView.getTag();
		}
		// The date line is shown only while FileBrowserHelper.showDates is positive.
		if(FileBrowserHelper.showDates > 0) {
			holder.dateText.setVisibility(TextView.VISIBLE);
		}
		else {
			holder.dateText.setVisibility(TextView.GONE);			
		}
		
		// The launcher icon is set first so a recycled row never shows the previous package's
		// icon. It stays when the package is not installed.
		holder.iconView.setImageResource(R.drawable.ic_launcher);
		try {
			// The icon is looked up again on every bind, with no caching, on the thread that runs
			// getView.
			Drawable icon = context.getPackageManager().getApplicationIcon(details[1]);
			holder.iconView.setImageDrawable(icon);
		}catch (PackageManager.NameNotFoundException e) {
			holder.iconView.setImageResource(R.drawable.ic_launcher);
		}
		
		// Cleared because a recycled row could otherwise keep old text.
		holder.bottomText.setText("");
		holder.topText.setText(details[0]);
		// The date line shows the package name, the second part of the entry.
		holder.dateText.setText(details[1]);

		return convertView;

	}
	
	/**
	 * Any exception from get, such as IndexOutOfBoundsException for a bad index, becomes null.
	 */
	private String getEntry(int n) {
		try {
		return items.get(n);
		}catch (Exception e ) {
			return null; 
		}
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	static final class ViewHolder {
		TextView topText;
		TextView bottomText;
		TextView dateText;
		ImageView iconView;

		ViewHolder(View v) {
			
			this.topText = ((TextView) v.findViewById(R.id.top_view));
			this.bottomText = ((TextView) v.findViewById(R.id.bottom_view));
			this.dateText = ((TextView) v.findViewById(R.id.dateview));
			this.iconView = ((ImageView) v.findViewById(R.id.row_image));
		}
	}
}
