/*
 * Orders path strings by file modification time, oldest first; a missing file reports 0 and so
 * sorts first.
 */
package com.belneren.filemanager;

import java.io.File;
import java.util.Comparator;

final class DateComparator implements Comparator {
	 public int compare(Object left, Object right)
	    {	        
	        String path1 = (String)left;
	        String path2 = (String)right;
	        
	        Long lm1 = new File(path1).lastModified();
	        Long lm2 = new File(path2).lastModified();
	        
	        return lm1.compareTo(lm2);
	    }


}
