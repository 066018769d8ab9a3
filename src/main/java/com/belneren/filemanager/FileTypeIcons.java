/*
 * Classifies files by their lowercased extension against four fixed lists. iconForExtension maps
 * archives to one drawable and audio or video to another. isImageFile and isVideoFile decide which
 * files get thumbnails. Lowercasing uses Locale.US, so the result does not depend on the device
 * language.
 */
package com.belneren.filemanager;

import com.belneren.xbmcaddonexplorer.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

/**
 * File kinds by extension, ignoring case: the list icon of a file, and whether it is an image or
 * a video (those get a thumbnail).
 */
public final class FileTypeIcons {
	private static final List<String> packageExtensions = Arrays.asList("zip", "apk", "rar", "7z", "gz", "tar");
	private static final List<String> imageExtensions = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> videoExtensions = Arrays.asList("mp4", "mkv", "avi", "3gp", "webm", "mov", "wmv", "flv", "m4v");
	private static final List<String> audioExtensions = Arrays.asList("mp3", "flac", "ogg", "wav", "aac", "m4a");

	private FileTypeIcons() {
	}

	/**
	 * The drawable for an extension given without the dot, or 0 when there is none for it.
	 */
	public static int iconForExtension(String extension) {
		// Example: "MKV" becomes "mkv" and returns the play drawable. "jpg" is in no icon list and
		// returns 0, as do ".zip" with its dot and null.
		String ext = extension == null ? "" : extension.toLowerCase(Locale.US);
		if (packageExtensions.contains(ext))
			return R.drawable.type_package;
		if (videoExtensions.contains(ext) || audioExtensions.contains(ext))
			return R.drawable.gse_menu_play;
		return 0;
	}

	public static boolean isImageFile(File file) {
		return imageExtensions.contains(extensionOf(file));
	}

	/**
	 * Same as isImageFile.
	 */
	public static boolean isImage(File file) {
		return isImageFile(file);
	}

	public static boolean isVideoFile(File file) {
		return videoExtensions.contains(extensionOf(file));
	}

	/**
	 * Same as isVideoFile.
	 */
	public static boolean isVideo(File file) {
		return isVideoFile(file);
	}

	private static String extensionOf(File file) {
		// FilenameUtils.getExtension takes the text after the last dot, so "a.tar.gz" gives "gz"
		// and a name without a dot gives "".
		return FilenameUtils.getExtension(file.getName()).toLowerCase(Locale.US);
	}
}
