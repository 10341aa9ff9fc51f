/*
 * Shows help index entries as a tree and turns a selection into a hyperlink activation. Each entry
 * is a slash-separated path paired with a URL string. The constructor reads the entries from the
 * help text parser, sorts them by path segment and adds one node per path to the model, which also
 * keeps the path-to-URL map. On selection the model rebuilds the slash path from the selected tree
 * path, looks up its URL and sends an ACTIVATED HyperlinkEvent to each registered listener. The
 * renderer sets fonts by node depth.
 */
package prirotor.help.gui;

import java.awt.Component;
import java.awt.Font;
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
import prirotor.support.SimpleLog;

public class IndexTree extends JTree {

    /**
     * Shared by all instances and created by the first constructor call; sortByName compares with
     * it.
     */
    protected static IndexComparator comparator;
    protected IndexTreeModel model = new IndexTreeModel(this);

    public IndexTree() {
        super();
        if (comparator == null) {
            comparator = new IndexComparator();
        }
        setRootVisible(false);
        setCellRenderer(new IndexTreeCellRenderer(this));
        setModel(model);
        addTreeSelectionListener(model);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Runs after the comparator is created because setIndices sorts with it.
        setIndices(Setup.getHelpTextResourceParser().getIndices());
        expandPath(new TreePath(((IndexTreeNode) getModel().getRoot()).getPath()));
    }

    /**
     * Expects rows of {path, URL string}, and only the first row's width is checked. Sorting first
     * puts each path ahead of its extensions ("Edit" before "Edit/Copy"), so addNode finds the
     * parent already present. Without that, getNode would create "Edit" and a later
     * addNode("Edit") would insert a second sibling of that name. Null, empty or wrongly shaped
     * input leaves the tree unchanged.
     */
    public void setIndices(String[][] indices) {
        if ((indices != null) &&
            (indices.length > 0) &&
            (indices[0].length == 2)) {
            sortByName(indices);
            for (int i = 0; i < indices.length; ++i) {
                ((IndexTreeModel) getModel()).addNode(indices[i][0]);
                ((IndexTreeModel) getModel()).map.put(indices[i][0], indices[i][1]);
            }
        }
    }

    protected static void sortByName(String[][] indices) {
        mergeSort(indices.clone(), indices, 0, indices.length, comparator);
    }

    /**
     * Sorts dest[low, high) using src as scratch space. Both arrays must hold the same elements in
     * that range on entry, which the clone in sortByName provides. Each recursion swaps the roles
     * of the two arrays, so sorted halves land in src and are merged back into dest.
     */
    protected static void mergeSort(String[][] src,
                                    String[][] dest,
                                    int low,
                                    int high,
                                    IndexComparator c) {
        int length = high - low;

        // Insertion sort on smallest arrays
        if (length < 7) {
            for (int i = low; i < high; ++i) {
                for (int j = i; (j > low) && (c.compare(dest[j - 1], dest[j]) > 0); --j) {
                    swap(dest, j, j - 1);
                }
            }
            return;
        }

        // Recursively sort halves of dest into src
        int mid = (low + high) / 2;
        // Example: low 0 and high 10 give mid 5, and halves [0,5) and [5,10) are each below seven
        // elements, so they are insertion-sorted inside src.
        mergeSort(dest, src, low, mid, c);
        mergeSort(dest, src, mid, high, c);

        // If list is already sorted, just copy from src to dest.
        if (c.compare(src[mid - 1], src[mid]) <= 0) {
            System.arraycopy(src, low, dest, low, length);
            return;
        }

        // Merge sorted halves (now in src) into dest
        int p = low, q = mid;
        for (int i = low; i < high; ++i) {
            // Takes from the left half when the right is exhausted, or when the left head is not
            // greater; the <= keeps equal paths in input order.
            if ((q >= high) || ((p < mid) && (c.compare(src[p], src[q]) <= 0))) {
                dest[i] = src[p++];
            } else {
                dest[i] = src[q++];
            }
        }
    }

    protected static void swap(String[][] x, int a, int b) {
        String[] t = x[a];
        x[a] = x[b];
        x[b] = t;
    }

    public void addHyperlinkListener(HyperlinkListener listener) {
        model.addHyperlinkListener(listener);
    }

    public void removeHyperlinkListener(HyperlinkListener listener) {
        model.removeHyperlinkListener(listener);
    }

    /**
     * Orders rows by their path column segment by segment with String.compareTo, so slashes never
     * take part in a character comparison. When one path is a segment prefix of the other, the
     * shorter sorts first: "Edit" < "Edit/Copy". The tokenizer skips empty segments, so
     * "Edit//Copy" equals "Edit/Copy".
     */
    class IndexComparator {
        public int compare(String[] o1, String[] o2) {
            StringTokenizer tok1 = new StringTokenizer(o1[0], "/", false);
            StringTokenizer tok2 = new StringTokenizer(o2[0], "/", false);
            while (tok1.hasMoreTokens() && tok2.hasMoreTokens()) {
                int comp = tok1.nextToken().compareTo(tok2.nextToken());
                if (comp != 0) {
                    return comp;
                }
            }
            if (tok1.hasMoreTokens()) {
                return 1;
            }
            if (tok2.hasMoreTokens()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Holds the index nodes, the path-to-URL map that setIndices fills, and the hyperlink
     * listeners. As its tree's selection listener, it turns selections into hyperlink events.
     */
    static class IndexTreeModel extends DefaultTreeModel implements TreeSelectionListener {
        protected Hashtable map;
        protected Vector listeners;
        private final IndexTree tree;

        public IndexTreeModel(IndexTree tree) {
            super(new DefaultMutableTreeNode());
            this.tree = tree;
            map = new Hashtable();
            listeners = new Vector();
            setRoot(new IndexTreeNode(tree, "", "root"));
        }

        /**
         * Walks the path segment by segment from the root and appends any missing node with a log
         * warning, so a path with at least one segment always yields a node. Among same-named
         * children the last one wins, because the scan does not stop at the first match. A path
         * made only of slashes yields no segments and returns null.
         */
        public IndexTreeNode getNode(String path) {
            if (path.equals("")) {
                return (IndexTreeNode) getRoot();
            }
            StringTokenizer st = new StringTokenizer(path, "/", false);
            IndexTreeNode parent = (IndexTreeNode) getRoot();
            String pathString = "";
            String token = "";
            IndexTreeNode child = null;
            boolean topLevel = true;
            while (st.hasMoreElements()) {
                token = st.nextToken();
                int childcount = getChildCount(parent);
                child = null;
                for (int k = 0; k < childcount; ++k) {
                    if (token.equals(((IndexTreeNode) getChild(parent, k)).getUserObject())) {
                        child = (IndexTreeNode) getChild(parent, k);
                    }
                }
                if (child == null) {
                    child = new IndexTreeNode(tree, pathString, token);
                    Setup.log("IndexTreeModel.getNode(" + path + ")",
                               SimpleLog.DETAIL,
                               "Warning: Must insert node: (" + pathString + ", " + token + ")");
                    insertNodeInto(child, parent, childcount);
                }
                // Tracks the path of the parent of the next segment: empty, then "Edit", then
                // "Edit/Copy". A created node stores the value from before its own segment.
                if (topLevel) {
                    topLevel = false;
                    pathString = pathString + token;
                } else {
                    pathString = pathString + "/" + token;
                }
                parent = child;
            }
            return child;
        }

        /**
         * Splits at the last slash into parent path and name, ensures the parent exists via
         * getNode, and inserts before the first sibling whose name is greater, so siblings stay
         * sorted. It does not check for an existing node of the same name. Example: siblings Copy
         * and Paste with name Cut give insert index 1.
         */
        public void addNode(String path) {
            String parentPath = "";
            String childName = path;
            int sl = path.lastIndexOf("/");
            if (sl >= 0) {
                if (sl == path.length() - 1) {
                    return;
                }
                parentPath = path.substring(0, sl);
                childName = path.substring(sl + 1);
            }
            IndexTreeNode parent = getNode(parentPath);
            int childcount = getChildCount(parent);
            int insertIndex = childcount;
            for (int k = 0; k < childcount; ++k) {
                if (childName.compareTo((String) ((IndexTreeNode) getChild(parent, k)).getUserObject()) < 0) {
                    insertIndex = k;
                    break;
                }
            }
            insertNodeInto(new IndexTreeNode(tree, parentPath, childName), parent, insertIndex);
        }

        /**
         * Rebuilds the map key by skipping the root and joining the remaining node names with
         * slashes, e.g. root, Edit, Copy gives "Edit/Copy".
         */
        public void valueChanged(TreeSelectionEvent e) {
            TreePath tp = e.getNewLeadSelectionPath();
            if (tp != null) {
                Object[] path = tp.getPath();
                String p = "";
                if (path != null) {
                    for (int k = 0; k < path.length; ++k) {
                        if (k > 1) {
                            p += "/";
                        }
                        if (k > 0) {
                            p += path[k];
                        }
                    }
                }
                // The URL is rebuilt for each listener. Any exception, including the one thrown
                // for a path with no map entry, silently skips that listener, so selecting an
                // entry without a URL notifies nobody.
                for (int k = 0; k < listeners.size(); ++k) {
                    try {
                        URL url = new URL((String) map.get(p));
                        ((HyperlinkListener) listeners.elementAt(k)).hyperlinkUpdate(new HyperlinkEvent(this,
                                                                                                         HyperlinkEvent.EventType.ACTIVATED, url));
                    } catch (Exception ex) {
                    }
                }
            }
        }

        public void addHyperlinkListener(HyperlinkListener listener) {
            if (!listeners.contains(listener)) {
                listeners.addElement(listener);
            }
        }

        public void removeHyperlinkListener(HyperlinkListener listener) {
            listeners.removeElement(listener);
        }
    }

    /**
     * The user object is the node's own name, and pathString is its parent's path: empty for
     * top-level entries, "Edit" for Edit/Copy. The renderer reads pathString to pick a font.
     */
    static class IndexTreeNode extends DefaultMutableTreeNode {
        protected String pathString;
        private final IndexTree tree;

        public IndexTreeNode(IndexTree tree) {
            super();
            this.tree = tree;
            pathString = null;
        }

        public IndexTreeNode(IndexTree tree, String path, String name) {
            super(name, true);
            this.tree = tree;
            pathString = path;
        }

        public String getPathString() {
            return pathString;
        }
    }

    /**
     * Uses bold for top-level entries, italic for leaves below top level, and the base font
     * otherwise. A top-level entry without children is bold, since the leaf case needs a non-empty
     * parent path.
     */
    static class IndexTreeCellRenderer extends DefaultTreeCellRenderer {
        protected Font defaultFont,topLevelFont,leafFont;
        protected boolean fontSetupNecessary;
        private final IndexTree tree;

        public IndexTreeCellRenderer(IndexTree tree) {
            super();
            this.tree = tree;
            fontSetupNecessary = true;
        }

        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean sel,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row,
                                                      boolean hasFocus) {

            // The three fonts are derived once from the renderer's current font. If that fails,
            // for example because no font is set yet, the flag stays set and the next call
            // retries.
            if (fontSetupNecessary) {
                try {
                    final Font f = getFont();
                    defaultFont = f;
                    topLevelFont = new Font(f.getName(), Font.BOLD, f.getSize());
                    leafFont = new Font(f.getName(), Font.ITALIC, f.getSize());
                    fontSetupNecessary = false;
                } catch (Exception e) {
                }
            }

            if (value instanceof IndexTreeNode) {
                IndexTreeNode node = (IndexTreeNode) value;
                if (leaf && (node.getPathString().length() > 0)) {
                    setFont(leafFont);
                } else if (node.getPathString().length() == 0) {
                    setFont(topLevelFont);
                } else {
                    setFont(defaultFont);
                }
            }
            return super.getTreeCellRendererComponent(tree,
                                                      value,
                                                      sel,
                                                      expanded,
                                                      leaf,
                                                      row,
                                                      hasFocus);
        }
    }
}
