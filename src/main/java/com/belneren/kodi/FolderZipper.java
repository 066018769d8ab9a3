/*
 * Zips a folder tree into one archive and reports progress through static fields of BackupTask.
 * zip first counts every entry under the folder to set the maximum of BackupTask's progress bar.
 * It then walks the tree, writing each file under a path relative to the folder's parent, so the
 * folder's own name becomes the top directory in the archive. Clearing running stops the walk
 * before the next entry. BackupTask.progressDialog must exist before zip is called.
 */
package com.belneren.kodi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FolderZipper {
	/**
	 * Set by zip. Once it is false, no further files are added and the archive holds only what was
	 * written so far.
	 */
	public static boolean running;
	private static int fileIndex = 1;
	private static int fileCount = 0;

	public static final void zip(File folder, File zipFile) throws IOException {
		running = true;
		// The counters are static and shared between runs, so they are reset here. countFiles adds
		// onto fileCount, which therefore has to start at 0.
		fileCount = 0;
		fileIndex = 1;
		fileCount = countFiles(folder.getAbsolutePath());
		BackupTask.progressDialog.progressBar.setMax(fileCount);
		ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			addFilesToZip(folder, folder.getParentFile(), zipOutputStream);
		} finally {
			zipOutputStream.close();
		}
	}

	/**
	 * Counts every file and subfolder below path, adding into the static fileCount and returning
	 * it. A folder that cannot be listed contributes nothing. Example: a folder holding a.txt and
	 * a subfolder with b.txt counts 3.
	 */
	private static int countFiles(String path) {
		File[] fileArray = new File(path).listFiles();
		if (fileArray == null) {
			return fileCount;
		}
		for (int i = 0; i < fileArray.length; i++) {
			fileCount++;
			File f = fileArray[i];
			if (f.isDirectory()) {
				countFiles(f.getAbsolutePath());
			}
		}
		return fileCount;
	}

	private static final void addFilesToZip(File source, File folder, ZipOutputStream zipOutputStream) throws IOException {
		if (running) {
			File[] files = source.listFiles();
			byte[] buffer = new byte[8192];
			// An unreadable folder (null listing) adds nothing, as in countFiles.
			int j = files == null ? 0 : files.length;
			for (int i = 0; i < j; i++) {
				if (running) {
					File file = files[i];
					// progress is reported with the index before it is advanced
					int current = fileIndex;
					fileIndex++;
					if (!file.isDirectory()) {
						BackupTask.progressTitle = "Archiving... " + file.getName();
						// Example: with fileCount 8, the file taken at index 2 shows "25%" and
						// "2/8".
						BackupTask.progressPercent = ((current * 100) / fileCount) + "%";
						BackupTask.progressSizes = current + "/" + fileCount;
						BackupTask.progressDialog.progressBar.setProgress(current);
						// Message 1 goes out for the file whose index equals the total, and
						// message 0 goes out for every earlier file.
						if (current == fileCount) {
							BackupTask.progressHandler.sendEmptyMessage(1);
						} else {
							BackupTask.progressHandler.sendEmptyMessage(0);
						}
						FileInputStream inputStream = new FileInputStream(file);
						// The entry name drops the parent path and its separator. With folder
						// /data/x/app, whose parent is /data/x, the file /data/x/app/f.db becomes
						// app/f.db.
						zipOutputStream.putNextEntry(new ZipEntry(file.getPath().substring(folder.getPath().length() + 1)));
						int read = 0;
						try {
							while (-1 != (read = inputStream.read(buffer))) {
								zipOutputStream.write(buffer, 0, read);
							}
						} finally {
							inputStream.close();
						}
					} else {
						addFilesToZip(file, folder, zipOutputStream);
					}
				}
			}
		}
	}
}
