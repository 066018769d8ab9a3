/*
 * Orders path strings by their lowercased text, so "/sd/b" sorts after "/sd/A". Anything that is
 * not a String throws ClassCastException.
 */
package com.belneren.filemanager;

import java.util.Comparator;

/**
 * By path, ignoring case. Directories are not grouped, they sort among the files.
 */
final class NameComparator implements Comparator {
	 public int compare(Object left, Object right)
	    {
	        String path1 = (String)left;
	        String path2 = (String)right;

	        return path1.toLowerCase().compareTo(path2.toLowerCase());
	    }
}
