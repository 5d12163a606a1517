/*
 * Returns what follows a file name's last dot, e.g. "a.tar.gz" gives "gz". No dot, or a leading
 * only dot, gives "".
 */
package com.galtatra.master.util;

import java.io.File;

public class FileExtensions {	
	public static String getExtension(File file) {
		   String ext = "";
		   String s = file.getName();
		   int i = s.lastIndexOf('.');

		   if (i > 0) {
			   ext = s.substring(i+1);
		   }
		   return ext;
	 }
}
