/*
 * Renders Dropbox entries as rows of the file browser list. getView reuses rows through a
 * ViewHolder kept in each row's tag. It then fills in the icon, name, size and modified time from
 * the entry at that position, and shows the date only while FileBrowserHelper.showDates is
 * positive. getItem goes through itemAt, which yields null instead of throwing for a bad position.
 */
package com.belneren.dropbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.belneren.filemanager.FileBrowserHelper;
import com.belneren.filemanager.FileTypeIcons;
import com.belneren.xbmcaddonexplorer.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public final class FileListAdapter extends ArrayAdapter {
	private Context context;
	private ArrayList<DropboxAPI.Entry> items;
	
	public FileListAdapter(Context context, ArrayList<DropboxAPI.Entry> items) {
		super(context, R.layout.file_browserlist, items);
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Caches the four child views so that recycled rows skip findViewById.
	 */
	static final class ViewHolder {
		ViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.top_view);
			bottomView = (TextView) view.findViewById(R.id.bottom_view);
			dateView = (TextView) view.findViewById(R.id.dateview);
			iconView = (ImageView) view.findViewById(R.id.row_image);
		}

		TextView titleView;
		TextView bottomView;
		TextView dateView;
		ImageView iconView;

	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		final DropboxAPI.Entry item = items.get(position);
		
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so a new row gets a holder in its
		// tag; the else branch reads that holder back.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.file_browserlist, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (FileBrowserHelper.showDates > 0)
			holder.dateView.setVisibility(View.VISIBLE);
		else
			holder.dateView.setVisibility(View.GONE);

		final ImageView iconView = holder.iconView;
		// Folders use the folder icon. Files map their extension, for example "mp3" taken from
		// "song.mp3", to an icon resource, and 0 means there is no mapping.
		int iconResId = item != null && item.isDir ? R.drawable.type_folder
				: FileTypeIcons.iconForExtension(FilenameUtils.getExtension(item.fileName()));
		
		// Zero falls through to the unknown-type icon. A load error or a thrown exception falls
		// back to the launcher icon.
		if (iconResId != 0)
			try {
				Picasso.with(context)
						.load(iconResId)
						.error(R.drawable.ic_launcher)
						.into(iconView);
			} catch (Exception ex) {
				Picasso.with(context).load(R.drawable.ic_launcher)
						.into(iconView);
			}
		else
			Picasso.with(context).load(R.drawable.type_unknown).into(iconView);
		if (item.isDir)
			holder.bottomView.setText("");
		else
			holder.bottomView.setText(item.size);
		
		
		
		holder.titleView.setText(item.fileName());

		// Drops the " +0000" offset text from the Dropbox timestamp before showing it.
		String modifiedDateString = item.modified.replace(" +0000", "");
		holder.dateView.setText(modifiedDateString);
		
		return convertView;
	}

	/**
	 * Any exception from the lookup, such as an index out of range, is caught, and null is
	 * returned.
	 */
	private DropboxAPI.Entry itemAt(int position) {
		DropboxAPI.Entry entry = null;
		try {
			entry = items.get(position);
		} catch (Exception ex) {
			
		}

		
		
		return entry;
	}

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}
}
