/*
 * Orders path strings with directories first, by case-insensitive path, then files by byte length,
 * smallest first.
 */
package com.belneren.filemanager;

import java.io.File;
import java.util.Comparator;

final class SizeComparator implements Comparator{
	 public int compare(Object left, Object right)
	    {
		 	int i = -1;
	        
	        String path1 = (String)left;
	        String path2 = (String)right;
	        
	        File f1 = new File(path1);
	        File f2 = new File(path2);
	        
	        if(f1.isDirectory() && f2.isDirectory())
	        	i = path1.toLowerCase().compareTo(path2.toLowerCase());
	        else if(f1.isDirectory())
	        	i = -1;
	        else if(f2.isDirectory())
	        	i = 1;
	        else
	        {
	        	long size1 = f1.length();
	        	long size2 = f2.length();
	        	
	        	// Equal sizes, including two missing files that both report 0, fall back to the
	        	// lower-cased path; for example, 10 bytes against 2000 gives -1.
	        	if(size1 == size2) {
	        		i = path1.toLowerCase().compareTo(path2.toLowerCase());
	        		return i;
	        	}else if(size1 < size2)
	        		i = -1;
	        	else
	        		i = 1;
	        }
	       
	        
	        return i;
	    }
}
