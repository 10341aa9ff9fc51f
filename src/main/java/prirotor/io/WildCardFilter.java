package prirotor.io;

import java.io.File;
import java.io.FileFilter;

/**
 * A FileFilter that accepts files whose whole name matches a wildcard pattern:
 * '*' stands for any run of characters, '?' for exactly one.
 */
public class WildCardFilter implements FileFilter {
	private String pattern;
	
	public WildCardFilter(String pattern) {
		this.pattern = pattern;
	}
	
	public boolean accept(File f) {
		return matches(pattern, 0, f.getName(), 0);
	}
	
	private static boolean matches(String p, int pi, String s, int si) {
		if (pi == p.length()) return si == s.length();
		char c = p.charAt(pi);
		if (c == '*') {
			for (int i = si; i <= s.length(); i++) {
				if (matches(p, pi + 1, s, i)) return true;
			}
			return false;
		}
		if (si == s.length()) return false;
		if (c != '?' && c != s.charAt(si)) return false;
		return matches(p, pi + 1, s, si + 1);
	}
}
