package prirotor.autoupdate.common;

import java.io.Serializable;

/**
 * 
 * This class contains all needed information about the file available to the client
 * such as name, length, magic and giving some comparison and serialization
 * facilities.
 *
 */
public class FileInfo implements Serializable {

	private String name;
	private String magic;
	/**
	 * The length is not used by compareTo.
	 */
	private long len;

	/**
	 * 
	 * @param name 	The simple name of the file, e.g. "myfile.txt"
	 * @param magic  The magic of the file, usually a digest of its content
	 * @param len 	The length of the file in bytes
	 */
	public FileInfo(String name, String magic, long len) {
		this.name = name;
		this.magic = magic;
		this.len = len;
	}

	/**
	 * 
	 * @return Returns the name
	 */
	public String getName() {
		return name;
	}

	
	/**
	 * 
	 * @return Returns the length
	 */
	public long getLength() {
		return len;
	}

	
	/**
	 * 
	 * @return Returns the magic
	 */
	public String getMagic() {
		return magic;
	}

	
	/**
	 * Compares the name and magic of a FileInfo object to see whether they are equal or not.
	 * 
	 * @param that
	 * @return <code>true</code> if the names and magic are equal
	 */
	public boolean compareTo(FileInfo that) {
		// A null name or magic on either side makes them unequal, even when both are null.
		if (that.name == null ||
			this.name == null ||
		    that.magic == null ||
		    this.magic == null) {
			return false;
		}
		// Boolean result, not an ordering. Equal names and digests match regardless of length.
		return this.name.equals(that.name) && this.magic.equals(that.magic);
	}

	
	/**
	 * Simple string representation 
	 */
	public String toString() {
		return "[FileInfo] "+getName();
	}
}
