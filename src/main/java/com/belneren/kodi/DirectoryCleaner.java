package com.belneren.kodi;

import java.io.File;

/**
 * Deletes everything below the given directory but keeps the directory itself.
 */
public final class DirectoryCleaner {
	/**
	 * Assign parent dir.
	 */
	private final File directory;
	/**
	 * @param theDirectory {@link File}.
	 */
	public DirectoryCleaner(final File theDirectory) {
		directory = theDirectory;
	}
	/**
	 * Clean up whole thing under parent directory.
	 */
	public final void clearDirectory() {
		// A null, missing or non-directory path does nothing.
		if ((directory != null) && directory.exists()
				&& directory.isDirectory()) {
			for (File child :directory.listFiles()) {
				deleteRecursively(child);
			}
		}
	}
	/**
	 * Delete any thing below parent directory.
	 * @param fileOrDirectory {@link File}.
	 */
	private void deleteRecursively(final File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursively(child);
			}
		}
		// Children go first because a directory only deletes once it is empty. A failed delete is
		// passed over silently.
		fileOrDirectory.delete();
	}

}
