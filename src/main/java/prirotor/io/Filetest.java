/*
 * Command-line probe that creates the directory named by the first argument, along with any
 * missing parents, and an empty file test1.test inside it. It then prints how java.io.File reports
 * path, absolute path, canonical path, name and parent for both. Any exception, including a
 * missing argument, is printed as a stack trace.
 */
package prirotor.io;

import java.io.File;

public class Filetest {


	public static void main(String[] args) {

		try {
			File dir = new File(args[0]);
			// mkdirs and createNewFile return false instead of throwing when the target already
			// exists, so a repeated run still reaches the printing.
			dir.mkdirs();
			File file = new File(dir, "test1.test");
			file.createNewFile();
			System.out.println("directory: " + dir.toString());
			System.out.println("file: " + file.toString());
			System.out.println("directory.getAbsolutePath: " +
				dir.getAbsolutePath());
			System.out.println("file.getAbsolutePath: " +
				file.getAbsolutePath());
			System.out.println("directory.getCanonicalPath: " +
				dir.getCanonicalPath());
			System.out.println("file.getCanonicalPath: " +
				file.getCanonicalPath());
			System.out.println("directory.getName: " + dir.getName());
			System.out.println("file.getName: " + file.getName());
			System.out.println("directory.getParent: " + dir.getParent());
			System.out.println("file.getParent: " + file.getParent());
			System.out.println("directory.getPath: " + dir.getPath());
			System.out.println("file.getPath: " + file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		} // end catch

	} // end main

} // end Filetest
