/*
 * Keeps the file browser's settings in static fields that other classes read, lists a folder as
 * sorted absolute paths, and opens a file through an ACTION_VIEW intent. The fields hold their
 * initialiser defaults until loadSettings runs and overwrites all four from shared preferences.
 */
package com.belneren.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

/**
 * The app's file browsing helper: the browser settings, folder listings
 * and opening a file in another app.
 */
public final class FileBrowserHelper {
    /** Dates are shown in file lists when this is above 0. */
    public static int showDates = 1;
    /** Thumbnails are shown for images, videos and APKs when true. */
    public static boolean showThumbnails = true;
    /** Sort mode for FileSorter: 0 name, 1 extension, 2 size, 3 date. */
    public static int sortMode = 0;
    /** The folder to browse when the wanted one does not exist. */
    public static String homePath = "/";

    private FileBrowserHelper() {
    }

    /**
     * Loads the browser settings from the default shared preferences.
     */
    public static void loadSettings(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Each key falls back to the same default as its field, except browser_home_path. That key
        // falls back to the external storage directory rather than "/".
        showDates = prefs.getInt("browser_show_dates", 1);
        showThumbnails = prefs.getBoolean("browser_thumbnails", true);
        sortMode = prefs.getInt("browser_sort_mode", 0);
        homePath = prefs.getString("browser_home_path",
                Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * Opens the file with an app for its type, by the MIME type of its extension. Does nothing
     * when no app takes it.
     */
    public static void openFile(Context context, File file) {
        String extension = FilenameUtils.getExtension(file.getName()).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Absolute paths of the folder's entries, without those whose name starts with ".", in
     * FileSorter order. Empty when the folder cannot be listed.
     */
    public static ArrayList<String> listFiles(String dir) {
        return list(dir, false);
    }

    /**
     * Like listFiles(String), with the entries whose name starts with "." included.
     */
    public static ArrayList<String> listAllFiles(String dir) {
        return list(dir, true);
    }

    private static ArrayList<String> list(String dir, boolean withHidden) {
        ArrayList<String> paths = new ArrayList<String>();
        // File.listFiles returns null when dir is not a directory or cannot be read, which leaves
        // paths empty. The empty list still goes through FileSorter.
        File[] entries = new File(dir).listFiles();
        if (entries != null) {
            for (File entry : entries) {
                // Only the name is tested, so a file is treated as hidden only when its name
                // starts with a dot.
                if (withHidden || !entry.getName().startsWith(".")) {
                    paths.add(entry.getAbsolutePath());
                }
            }
        }
        return FileSorter.sortFiles(paths, dir);
    }
}
