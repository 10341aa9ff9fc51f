package prirotor.help.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node for bookmarks, containing additional data (a path name to
 * the parent and the node name).
 */
public class BookMarkTreeNode extends DefaultMutableTreeNode{
	
	protected String pathString;
	protected String nameString;
	
	public BookMarkTreeNode(){
		super();
		this.pathString = null;
		this.nameString = null;
	}
	
	public BookMarkTreeNode( String path, String name ){
		super(name,true);
		this.pathString = path;
		this.nameString = name;
	}
	
	public String getPathString(){
		return pathString;
	}
	
	public String getNameString(){
		return nameString;
	}
	
	/**
	 * Same rule as the tree renderer: "33 ]Intro" gives "Intro". A null name throws
	 * NullPointerException.
	 */
	public String getPrettyName(){
		// remove:(for example) "33 ]"
		String result = new String(this.nameString);
		int index = result.indexOf("]");
		if ((index>=0) && (index<result.length()-1)){
			result = result.substring(index+1);
		}
		return result;
	}
	
	/**
	 * Matches the BookMarkTreeModel map key format: path "/a" and name "b" give "/a/b".
	 */
	public String getFullPathString(){
		return new StringBuffer().append(pathString).append("/").append(nameString).toString();
	}
}
