/*
 * Reads a URL's path part as a local file path so URLs can be tested for existence, walked up to a
 * parent and expanded into child URLs; getFile is the shared conversion the other methods build
 * on.
 */
package prirotor.help.common;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class URLHelper{

	public URLHelper(){
	}
	
	public static boolean exists(URL url){
		if (url==null) return false;
		return getFile(url).exists();
	}
	
	public static boolean isDirectory(URL url){
		if (url==null) return false;
		return getFile(url).isDirectory();
	}
	
	public static URL getParent(URL url){
		if (!exists(url)) return null;
		String u = url.toString();
		// Searching from the second-to-last character skips a trailing slash, so both "file:/a/b"
		// and "file:/a/b/" yield "file:/a".
		int lastIndex = u.lastIndexOf("/", u.length()-2);
		if (lastIndex<0) return null;
		try{
			return new URL(u.substring(0, lastIndex));
		}
		catch (MalformedURLException e){
			return null;
		}
	}
	
	public static URL[] getChildren(URL url){
		File f = getFile(url);
		if (!f.exists() || !f.isDirectory()) return new URL[0];
		String[] names = f.list();
		String u = url.toString();
		// Appends a slash when missing so "file:/a" with child "x" becomes "file:/a/x"; a name
		// that makes a malformed URL leaves a null entry.
		if (u.lastIndexOf("/") != u.length()-1){
			u = new StringBuffer().append(u).append("/").toString();
		}
		URL[] result = new URL[names.length];
		for (int i=0;i<names.length;i++){
			try{
				result[i] = new URL(new StringBuffer().append(u).append(names[i]).toString());
			}
			catch (MalformedURLException e){
				// ignore
				result[i] = null;
			}
		}	
		return result;
	}
	
	public static File getFile(URL url){
		File f = null;
		if (url!=null){
			f = new File(url.getFile());
		}
		return f;
	}
}
