/*
 * Reorders a list of file entries in place according to the shared sort mode, using one of four
 * path comparators. Every mode but name then pulls directories ahead of files, testing each entry
 * as currentPath plus "/" plus the entry. The same list object is cleared, refilled and returned.
 */
package com.belneren.filemanager;


import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public final class FileSorter {
	private static Comparator<? super String> nameComparator = new NameComparator();
	private static Comparator<? super String> sizeComparator = new SizeComparator();
	private static Comparator<? super String> extensionComparator = new ExtensionComparator();
	private static final Comparator<? super String> dateComparator = new DateComparator();

	public static ArrayList<String> sortFiles(ArrayList<String> list, String currentPath) {
		String[] files;

		// Copying into an array lets Arrays.sort apply a comparator before the list is rebuilt
		// from the sorted array.
		int length = list.size();
		files = new String[length];
		list.toArray(files);

		// Order depends on FileBrowserHelper.sortMode: 0 by name, 1 by extension, 2 by size,
		// 3 by date. Any other value leaves the list as it was.
		switch (FileBrowserHelper.sortMode) {
			case 0:
				// Only this mode skips the directory pass, so the result is exactly the
				// comparator's order.
				Arrays.sort(files, nameComparator);
				list.clear();
				for (int x = 0; x < length; x++)
					list.add(files[x]);
				break;

			case 1: {
				// Directories are moved to the front, keeping their sorted order
				int dirCount = 0;
				Arrays.sort(files, extensionComparator);
				list.clear();
				for (String file : files) {
					// The comparators see each entry as given, while this check joins it to
					// currentPath. Example: sorted [a.txt, Music, b.mp3] with Music a directory
					// becomes [Music, a.txt, b.mp3].
					if (new File(currentPath + "/" + file).isDirectory()) {
						list.add(dirCount, file);
						dirCount++;
					} else {
						list.add(file);
					}
				}
				break;
			}

			case 2: {
				int dirCount = 0;
				Arrays.sort(files, sizeComparator);
				list.clear();
				for (String file : files) {
					if (new File(currentPath + "/" + file).isDirectory()) {
						list.add(dirCount, file);
						dirCount++;
					} else {
						list.add(file);
					}
				}
				break;
			}

			case 3: {
				int dirCount = 0;
				Arrays.sort(files, dateComparator);
				list.clear();
				for (String file : files) {
					if (new File(currentPath + "/" + file).isDirectory()) {
						list.add(dirCount, file);
						dirCount++;
					} else {
						list.add(file);
					}
				}
				break;
			}
		}
		return list;
	}
}
