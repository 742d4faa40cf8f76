/*
 * Static file helpers: CreateDirectory makes a folder with any missing parents, and
 * GetMatchExtFiles walks a folder tree depth-first and collects file paths by extension.
 */
package com.BraraNia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFile {

	/**
	 * @return true when the folder exists afterwards
	 */
	public static boolean CreateDirectory(String path) {
		File dir = new File(path);
		dir.mkdirs();
		return dir.isDirectory();
	}

	/**
	 * @return full paths of the files below dir, subfolders included, whose extension is ext
	 *         (ignoring case)
	 */
	public static List<String> GetMatchExtFiles(String dir, String ext) {
		List<String> list = new ArrayList<String>();
		for (File f : new File(dir).listFiles()) {
			if (f.isDirectory())
				list.addAll(GetMatchExtFiles(f.getPath(), ext));
			else if (f.getName().toLowerCase().endsWith("." + ext.toLowerCase()))
				list.add(f.getPath());
		}
		return list;
	}
}
