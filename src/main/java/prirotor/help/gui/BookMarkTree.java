/*
 * Shows help bookmarks as a single-selection tree and turns a selected node into a hyperlink event
 * for registered listeners. The nested model maps slash-joined paths such as "/A/B" to nodes as
 * bookmarks are added, and the same string is rebuilt from a selection to look up the bookmark
 * URL. A lock flag lets code select a node without notifying listeners.
 */
package prirotor.help.gui;

import java.awt.Component;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import prirotor.help.common.Setup;
import prirotor.help.resources.Bookmark;
import prirotor.support.SimpleLog;

public class BookMarkTree extends JTree{

	protected BookMarkTreeModel model;
	protected boolean locked;
	
	public static final String CONTROL_URL_START = "http://control-url/";
	
	/**
	 * The model and renderer are installed before bookmarks are loaded, and the root is expanded
	 * last so the hidden root's children show. Bookmarks come from Setup's help provider, which
	 * under the default implementation exists only after Setup.setup got a help directory prefix.
	 */
	public BookMarkTree(){
		super();
		this.model = new BookMarkTreeModel(this);
		this.locked = false;
		this.setRootVisible(false);
		this.setCellRenderer(new BookmarkTreeCellRenderer(this));
		this.setModel(model);
		this.addTreeSelectionListener(model);
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.setBookMarks(Setup.getHelpTextResourceProvider().getBookMarks());
		this.expandPath(new TreePath(((BookMarkTreeNode)this.getModel().getRoot()).getPath()));
	}
	
	public synchronized boolean locked(){
		return locked;
	}
	
	public synchronized void lock(){
		locked = true;
	}
	
	public synchronized void unlock(){
		locked = false;
	}
	
	/**
	 * A null list is ignored; paths are added in array order, so siblings appear in that order.
	 */
	public void setBookMarks(Bookmark[] list){
		if (list==null) return;
		for (int i=0;i<list.length;i++){
			((BookMarkTreeModel)this.getModel()).addNode(list[i].getPath());
		}
	}
	
	/**
	 * Locks while selecting so the resulting selection event reaches no listener; an unknown path
	 * gives a null node, and the resulting exception is logged as a warning before unlocking.
	 */
	public void setSelectedBookMark(String mark){
		if (mark==null) return;
		this.lock();
		try{
			setSelectionPath(new TreePath(this.getNodeByPath(mark).getPath()));
		}
		catch (Exception e){
			Setup.log(new StringBuffer().append("BookMarkTreeModel.setSelectedBookMark(").append(mark).append(")").toString(), SimpleLog.WARNING, new StringBuffer().append("An error occurred: ").append(e).toString());
		}
		this.unlock();
	}
	
	public void addHyperlinkListener(HyperlinkListener hl){
		model.addHyperlinkListener(hl);
	}
	
	public BookMarkTreeNode getNodeByPath(String nodeName){
		return this.model.getMappedNode(nodeName);
	}
	
	public void removeHyperlinkListener(HyperlinkListener hl){
		model.removeHyperlinkListener(hl);
	}
	
	static class BookMarkTreeModel extends DefaultTreeModel implements TreeSelectionListener{
		
		protected Vector listeners;
		protected Hashtable map;
		private final BookMarkTree tree;
		
		public BookMarkTreeModel(BookMarkTree tree){
			super(new DefaultMutableTreeNode());
			this.tree = tree;
			this.map = new Hashtable();
			this.listeners = new Vector();
			// The root has an empty path, so a first-level node's full path starts with "/",
			// matching the map keys.
			BookMarkTreeNode root = new BookMarkTreeNode("", "root");
			this.setRoot(root);
			this.map.put("/", root);
		}
		
		/**
		 * Unlike getNode, creates nothing and returns null for an unmapped path.
		 */
		public BookMarkTreeNode getMappedNode(String nodeName){
			return (BookMarkTreeNode)this.map.get(nodeName);
		}
		
		/**
		 * Walks the slash-separated tokens from the root, creating and mapping any missing node,
		 * so "/A/B" on an empty tree creates A then B. An empty string returns the root; with
		 * duplicate names the last matching child wins because the scan does not stop.
		 */
		public BookMarkTreeNode getNode(String nodeName){
			if (nodeName.equals("")){
				return (BookMarkTreeNode)getRoot();
			}
			StringTokenizer st = new StringTokenizer(nodeName,"/",false);
			BookMarkTreeNode parentNode = (BookMarkTreeNode)this.getRoot();
			BookMarkTreeNode childNode = null;
			String currentPathName = "";
			String currentName = "";
			while (st.hasMoreElements()){
				currentName = st.nextToken();
				int childCount = getChildCount(parentNode);
				childNode = null;
				for (int i = 0; i < childCount; i++) {
					if (currentName.equals(((BookMarkTreeNode)getChild(parentNode, i)).getNameString())){
						childNode = (BookMarkTreeNode)getChild(parentNode, i);
					}
		        }
				if (childNode == null){
					// if there is no child node: create new one.
					childCount = getChildCount(parentNode);
					childNode = new BookMarkTreeNode(currentPathName, currentName);
					this.map.put(new StringBuffer().append(currentPathName).append("/").append(currentName).toString(), childNode);
					Setup.log(new StringBuffer().append("BookMarkTreeModel.getNode(").append(nodeName).append(")").toString(), SimpleLog.DETAIL, new StringBuffer().append("Warning: Must insert node: (").append(currentPathName).append(", ").append(currentName).append(")").toString());
					insertNodeInto(childNode, parentNode, childCount);
				}
				currentPathName = new StringBuffer().append(currentPathName).append("/").append(currentName).toString();
				parentNode = childNode;
			}
			return childNode;
		}
		
		/**
		 * Splits at the last slash, e.g. "/A/B" gives parent "/A" and name "B"; paths without a
		 * slash or ending in "]" are skipped. The node is always appended as a new last child, so
		 * a repeated path adds a second sibling and the map keeps the newer one.
		 */
		public void addNode(String newNodeName){
			String pathName = "";
			String nodeName = newNodeName;
			int index = newNodeName.lastIndexOf("/");
			if ((index<0) || (newNodeName.lastIndexOf("]")>=newNodeName.length()-1)){
				return;
			}
			pathName = newNodeName.substring(0,index);
			nodeName = newNodeName.substring(index+1);
			
			BookMarkTreeNode parent = getNode(pathName);
			int childCount = getChildCount(parent);
			BookMarkTreeNode node = new BookMarkTreeNode(pathName, nodeName);
			this.map.put(new StringBuffer().append(pathName).append("/").append(nodeName).toString(), node);
			insertNodeInto(node, parent, childCount);
		}

		public void valueChanged(TreeSelectionEvent e){
			// if locked: do not send events including wrong URLs, which result in errors
			if (tree.locked()) return;
			// Skips the root and joins names with slashes, so [root, A, B] gives "/A/B". The URL
			// is looked up per listener in the current locale, falling back to a control URL; an
			// exception from one listener is logged and the rest are still notified.
			TreePath tp = e.getNewLeadSelectionPath();
			if (tp != null){
				Object[] ids = tp.getPath();
				String url = "/";
				if (ids != null){
					for (int i = 0; i < ids.length; i++) {
						if (i > 1) {
							url = new StringBuffer().append(url).append("/").toString();
						}
						if (i > 0) {
							url = new StringBuffer().append(url).append(ids[i]).toString();
						}
					}
				}
				for (int i = 0; i < this.listeners.size(); i++) {
					URL u = null;
					try {
						// the URL for this element: must be read from the resources.
						u = new URL(Setup.getHelpTextResourceProvider().getBookmark(url, Setup.getLocale(), ""));
					}
					catch (Exception ex) {
						// if there is no URL to this element then this is a control URL:
						try {
							u = new URL(new StringBuffer().append(CONTROL_URL_START).append(url).toString());
						}
						catch (Exception ex2){
							u = null;
						}
					}
					if (u!=null){
						try{
							((HyperlinkListener) listeners.elementAt(i)).
									hyperlinkUpdate(new HyperlinkEvent(this,
									HyperlinkEvent.EventType.ACTIVATED, u));
						}
						catch (Exception ex){
							Setup.log(getClass().getName(), SimpleLog.WARNING, "Error:", ex);
						}							
					}
				}
			}
		}
		
		public void addHyperlinkListener(HyperlinkListener hl){
			// A listener already present is not added again, so it is notified once per selection.
			if (!this.listeners.contains(hl)){
				this.listeners.addElement(hl);
			}
		}
		
		public void removeHyperlinkListener(HyperlinkListener hl){
			this.listeners.removeElement(hl);
		}
	}
	
	static class BookmarkTreeCellRenderer extends DefaultTreeCellRenderer{
		
		public BookmarkTreeCellRenderer(BookMarkTree tree){
		}
		
		/**
		 * Shows the text after the first "]", e.g. "33 ]Intro" shows as "Intro"; names without "]"
		 * or ending in it are shown whole.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,boolean selected, boolean expanded, boolean leaf,int row, boolean hasFocus){
			if (value==null){
				return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			}
			String text = value.toString();
			int i = text.indexOf("]");
			if ((i>=0) && (i<text.length()-1)){
				text = text.substring(i+1);
			}
			return super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
		}
	}
}
