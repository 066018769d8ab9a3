/*
 * Binds a list of file path strings to rows showing an icon, the name, a size or child count, and
 * a last-modified date. getView turns each path into a File and reuses rows through a holder
 * stored as the row's tag. It reads FileBrowserHelper's showDates and showThumbnails settings on
 * every call, so changes to them apply as rows are rebound. Image, video and APK thumbnails go to
 * ThumbnailLoader, and every other icon comes from loadIcon, which picks a folder or file-type
 * drawable and loads it with Picasso.
 */
package com.belneren.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneren.xbmcaddonexplorer.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public final class FileListAdapter extends ArrayAdapter {
    /**
     * Holds the four child views of one row, so recycled rows skip findViewById.
     */
    static final class FileViewHolder {
        TextView bottomView;
        ImageView iconView;
        TextView topView;
        TextView dateView;

        FileViewHolder(View view) {
            this.topView = (TextView) view.findViewById(R.id.top_view);
            this.bottomView = (TextView) view.findViewById(R.id.bottom_view);
            this.dateView = (TextView) view.findViewById(R.id.dateview);
            this.iconView = (ImageView) view.findViewById(R.id.row_image);

        }
    }

    private Context context;

    private ArrayList<String> files;

    public FileListAdapter(Context context, ArrayList<String> items) {
        super(context, R.layout.file_browserlistdialog, items);
        this.context = context;
        this.files = items;
        this.context.getResources();
    }

    public final Object getItem(int position) {
        return this.getFilePath(position);
    }

    /**
     * A new DateFormat is built on each call, so it follows the current default locale. Rows are
     * inflated from file_browserlist here.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {

        File file = new File(getFilePath(position));
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());

        FileViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));


            View rowView = inflater.inflate(R.layout.file_browserlist, parent, false);
            holder = new FileViewHolder(rowView);
            rowView.setTag(holder);
            convertView = rowView;


        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        // The date column shows only when FileBrowserHelper.showDates is positive.
        if (FileBrowserHelper.showDates > 0) holder.dateView.setVisibility(View.VISIBLE);
        else {
            holder.dateView.setVisibility(View.GONE);
        }
        if (FileBrowserHelper.showThumbnails) {
            ImageView imageView = holder.iconView;
            boolean image = FileTypeIcons.isImageFile(file);
            boolean video = FileTypeIcons.isVideoFile(file);
            boolean apk = file.getName().endsWith(".apk");
            if (image || video) {
                // The view is tagged with the file's absolute path before the loader is given it.
                imageView.setTag(file.getAbsolutePath());
                ThumbnailLoader.INSTANCE.display(file, imageView);
            } else if (apk) {
                imageView.setTag(file.getAbsolutePath());
                // APK files take the overload that also receives the context.
                ThumbnailLoader.INSTANCE.display(file, imageView, context);
            } else {
                loadIcon(file, imageView);
            }
        } else {

            loadIcon(file, holder.iconView);
        }
        
        if (file.isFile()) {
            // Commons IO rounds down to whole units, so 1,572,864 bytes shows as "1 MB".
            holder.bottomView.setText(FileUtils.byteCountToDisplaySize(file.length()));

        } else {

            // list() returns null for an unreadable directory or a path that is not a directory,
            // which shows as "0 Files".
            String[] listFiles = file.list();
            int fileCount = listFiles != null ? listFiles.length : 0;
            holder.bottomView.setText(fileCount + " Files");
        }
       

        holder.topView.setText(file.getName());
        // The date text is set even when the date view is hidden.
        holder.dateView.setText(df.format(file.lastModified()));
        
        return convertView;
    }

    /**
     * Returns an empty string instead of throwing when the position is out of range.
     */
    private String getFilePath(int position) {
        String filePath = "";
        try {
            filePath = this.files.get(position);
        } catch (Exception e) {

        }
        return filePath;
    }


    /**
     * Readable directories with at least one child get the full folder icon, and empty or
     * unreadable ones get the empty-folder icon. Files get the drawable mapped from their last
     * extension: for "a.tar.gz" that is "gz".
     */
    private void loadIcon(File file, ImageView imageView) {
        int image = 0;

        if (file != null && file.isDirectory()) {
            String[] childFiles = file.list();
            if (file.canRead() && childFiles != null && childFiles.length > 0) {
                image = R.drawable.type_folder;
            } else {
                image = R.drawable.type_folder_empty;
            }
        } else if (file != null && file.isFile()) {
            image = FileTypeIcons.iconForExtension(FilenameUtils.getExtension(file.getName()));
        }

        // Zero means no icon was chosen, either because the path is neither file nor directory or
        // because the extension lookup gave 0.
        if (image != 0) {
            try {
                // Picasso shows the launcher icon if the resource fails to load; the catch covers
                // a throw while the request is being set up.
                Picasso.with(context).load(image).error(R.drawable.ic_launcher).into(imageView);
            } catch (Exception e) {
                Picasso.with(context).load(R.drawable.ic_launcher).into(imageView);
            }
        } else {
            Picasso.with(context).load(R.drawable.type_unknown).into(imageView);
        }
    }

}
