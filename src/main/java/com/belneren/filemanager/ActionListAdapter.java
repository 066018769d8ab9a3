/*
 * Supplies the rows of an action list, where each entry is a plain action label. getView inflates
 * gsealertlist rows, reuses them through a view holder stored as the row's tag, and picks the row
 * icon by matching the trimmed label against known action names. Two restore actions carry an
 * Android package name in parentheses, which is cut out and used to fetch that app's installed
 * icon. getItem and getView both read the list through getAction, which returns null rather than
 * throwing for a bad position.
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

import java.util.ArrayList;

public final class ActionListAdapter extends ArrayAdapter {
	/**
	 * Caches the two child views of one row, so a recycled row needs no further findViewById
	 * lookups.
	 */
	static final class ActionViewHolder {
		TextView titleView;
		ImageView iconView;

		ActionViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.top_view);

			iconView = (ImageView) view.findViewById(R.id.row_image);

		}
	}
	private Context context;
	private ArrayList<String> actions;
	public final Object getItem(int position) {
		return getAction(position);
	}

	public ActionListAdapter(Context context, ArrayList<String> items) {
		super(context, R.layout.gsealertlist, items);
		this.context = context;
		actions = items;
		context.getResources();
	}

	/**
	 * Reuses convertView when the list recycles a row and otherwise inflates a new one and
	 * attaches a holder. In both cases the icon and title are set again, so nothing from the row's
	 * previous item remains.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		String action = getAction(position);
		ActionViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

			View rowView = inflater.inflate(R.layout.gsealertlist, parent, false);
			holder = new ActionViewHolder(rowView);
			rowView.setTag(holder);
			convertView = rowView;

		} else {
			holder = (ActionViewHolder) convertView.getTag();

		}

		// Branches are tried in order and the first match wins. Equality tests ignore case and
		// surrounding spaces, but the contains tests are case-sensitive, so "restore to (x.y)"
		// falls through to the launcher icon.
		if (action.trim().equalsIgnoreCase("Play")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_play);
		} else if (action.trim().contains("Restore To")) {
			try {
				// Strips the prefix and both parentheses: "Restore To (x.y)" becomes " x.y", and
				// then "x.y" after trimming.
				String packagename = action.trim().replace("Restore To","").replace("(","").replace(")","");
				packagename = packagename.trim();
				Drawable applicationicon = context.getPackageManager().getApplicationIcon(packagename);

				holder.iconView.setImageDrawable(applicationicon);
			} catch (PackageManager.NameNotFoundException e) {
				holder.iconView.setImageResource(R.drawable.ic_launcher);
			}

		} else if (action.trim().equalsIgnoreCase("Preview")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_play);

		} else if (action.trim().equalsIgnoreCase("Copy to")) {
			holder.iconView.setImageResource(R.drawable.folder64);

		} else if (action.trim().equalsIgnoreCase("Edit")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_rename);

		} else if (action.trim().contains("Restore Back To Original")) {


			try {
				// The prefix is removed only when "(" follows it directly. "Restore Back To
				// Original(x.y)" gives "x.y". With a space before the parenthesis the prefix stays
				// in place, the lookup fails and the catch sets the launcher icon.
				String packagename = action.trim().replace("Restore Back To Original(","").replace("(","").replace(")","");
				packagename = packagename.trim();
				Drawable applicationicon = context.getPackageManager().getApplicationIcon(packagename);

				holder.iconView.setImageDrawable(applicationicon);
			} catch (PackageManager.NameNotFoundException e) {
				holder.iconView.setImageResource(R.drawable.ic_launcher);

			}

		} else if (action.trim().equalsIgnoreCase("Explore server")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_samba);
		} else if (action.trim().equalsIgnoreCase("Cast")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_cast);
		} else if (action.trim().contains("Backup/Restore ")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_backup);
		} else if (action.trim().equalsIgnoreCase("Upload to Dropbox")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_dropbox);
		} else if (action.trim().equalsIgnoreCase("Verify")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_check);
		} else if (action.trim().equalsIgnoreCase("Upload to SMB")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_upload);
		} else if (action.trim().equalsIgnoreCase("Delete")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_delete);
		} else if (action.trim().contains("Delete (If you want)")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_delete);
		} else if (action.trim().equalsIgnoreCase("Download to local")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_download);
		} else if (action.trim().equalsIgnoreCase("Rename")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_rename);
		} else if (action.trim().equalsIgnoreCase("Stream")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_wifi);
		} else if (action.trim().equalsIgnoreCase("Play/Open with other App")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_play);
		} else if (action.trim().equalsIgnoreCase("Add to favourites")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_favourite);
		} else if (action.trim().equalsIgnoreCase("Remove from favourites")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_favourite);
		}
		else if (action.trim().equalsIgnoreCase("info")) {
			holder.iconView.setImageResource(R.drawable.gse_menu_info);
		} else {
			holder.iconView.setImageResource(R.drawable.ic_launcher);
		}
		// The title shows the label as given, without trimming.
		holder.titleView.setText(action);

		return convertView;
	}



	/**
	 * Any exception from the lookup, such as an out-of-range position, yields null.
	 */
	private String getAction(int position) {
		String act = null;
		try {
			act = actions.get(position);
		} catch (Exception e) {

		}
		return act;
	}}
