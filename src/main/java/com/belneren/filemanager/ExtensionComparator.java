package com.belneren.filemanager;

import java.io.File;
import java.util.Comparator;

import org.apache.commons.io.FilenameUtils;

/**
 * Directories come first, ordered by name ignoring case. Files without an extension come next,
 * then files by extension, with ties broken by name ignoring case.
 */
final class ExtensionComparator implements Comparator{
	 public int compare(Object obj, Object obj1)
	    {
		 	// Stays -1 when only the second file has an extension, which puts the extensionless
		 	// file first.
		 	int i = -1;
	        
	        String path1 = (String)obj;
	        String path2 = (String)obj1;
	        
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
	        	String s1 = FilenameUtils.getExtension(f1.getName());
	        	String s2 = FilenameUtils.getExtension(f2.getName());
	        	
	        	if(s1.equals("") && s2.equals("")) {
	        		i = path1.toLowerCase().compareTo(path2.toLowerCase());
	        		return i;
	        	}else if(!s1.equals("")) {
	        		if(s2.equals(""))
	        			i = 1;
	        		else {	        			
	        			// Extensions are compared case-sensitively, so "JPG" sorts before "jpg".
	        			i = s1.compareTo(s2);
	        			if(i == 0)
	        				i = path1.toLowerCase().compareTo(path2.toLowerCase());
	        		}
	        	}
	        }
	       
	        
	        return i;
	    }
}
