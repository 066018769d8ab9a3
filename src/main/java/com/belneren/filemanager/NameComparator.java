package com.belneren.filemanager;

import java.util.Comparator;

/**
 * By path, ignoring case. Directories are not grouped, they sort among the files.
 */
final class NameComparator implements Comparator {
	 public int compare(Object obj, Object obj1)
	    {
	        String path1 = (String)obj;
	        String path2 = (String)obj1;

	        return path1.toLowerCase().compareTo(path2.toLowerCase());
	    }
}
