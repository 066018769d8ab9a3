/*
 * Orders path strings with directories first. Directories compare among themselves by
 * case-insensitive path, and files compare by extension, then by path.
 */
package com.belneren.filemanager;

import java.io.File;
import java.util.Comparator;

import org.apache.commons.io.FilenameUtils;

final class ExtensionComparator implements Comparator{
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
	        	String ext1 = FilenameUtils.getExtension(f1.getName());
	        	String ext2 = FilenameUtils.getExtension(f2.getName());
	        	
	        	// Two files without an extension compare by lower-cased path. A file without an
	        	// extension facing one that has an extension keeps the initial -1 and goes first.
	        	if(ext1.equals("") && ext2.equals("")) {
	        		i = path1.toLowerCase().compareTo(path2.toLowerCase());
	        		return i;
	        	}else if(!ext1.equals("")) {
	        		if(ext2.equals(""))
	        			i = 1;
	        		else {	        			
	        			// Extensions compare case-sensitively, so "JPG" sorts before "jpg"; equal
	        			// extensions fall back to the lower-cased path.
	        			i = ext1.compareTo(ext2);
	        			if(i == 0)
	        				i = path1.toLowerCase().compareTo(path2.toLowerCase());
	        		}
	        	}
	        }
	       
	        
	        return i;
	    }
}
