package dac;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only files whose extention is same as ext.
 */
public class DACFileFilter implements FilenameFilter
{
	private String ext;
	
	public boolean accept (File dir, String fileName)
	{
		return fileName.endsWith(ext);
	}
	
	/**
	 * Prepending the dot makes "txt" match "a.txt" but not "atxt". The match is case-sensitive,
	 * and the directory is ignored.
	 */
	public DACFileFilter (String extn)
	{
		ext = "." + extn;	
	}
}
