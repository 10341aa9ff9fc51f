package prirotor.help.resources;

import java.util.StringTokenizer;

/**
 * Instances of this class represent Bookmarks in a compact form.
 * That is, this class strictly requires a bookmarks String object to be
 * of the form <CODE>&#47;[1]&#47;[2]...&#47;[n]&gt; bookmark &lt;</CODE>.
 * Internally, Bookmarks with only partial or even with no level information
 * are transformed to fully indicate their levels.
 * Bookmarks that are already fully level informed are just re-worked
 * to meet internal conventions that are used for query and search purposes.
 * However the validity of these conversions is not guaranteed.
 */

public class Bookmark{
    /** Delimiter plane indicator. */
    public static final String PLANE_SEPARATOR = "/";
    /** Delimiter level info start indicator. */
    public static final String LEVEL_INFO_START = "[";
    /** Delimiter level info end indicator. */
    public static final String LEVEL_INFO_END = "]";
    /** At which level should unspecified levels be counted? */
    public static final int IMPLICIT_BOOKMARK_LEVEL_FOR_UNSPECIFIED = 0;
    
    /** The internal String representation. */
    protected String path;
    /** The target. */
    protected String target;
    /** The depth of the bookmark. */
    protected int depth;
    /** The maximum known level. */
    protected int maxLevel;
    
    /**
     * Construct a Bookmark. Planes without a specified level take the level
     * of the preceding plane, or <CODE>IMPLICIT_BOOKMARK_LEVEL_FOR_UNSPECIFIED</CODE>
     * if no level was given before.
     */
    public Bookmark(String path, String target){
        // Empty planes from doubled or leading separators are skipped by the tokenizer, so "//a"
        // yields depth 1.
        StringTokenizer st = new StringTokenizer(path, PLANE_SEPARATOR);
        StringBuffer nbuff = new StringBuffer(path.length());        
        String s = null;
        String l = null;
        int n0 = -1;
        int n1 = -1;
        int n2 = -1;
        this.depth = 0;
        this.maxLevel = 0;
        // The level carries from one plane to the next until a plane gives its own, so "a/[2]b/c"
        // becomes "/[0]a/[2]b/[2]c" with depth 3 and maxLevel 2.
        l = "" + IMPLICIT_BOOKMARK_LEVEL_FOR_UNSPECIFIED;
        while(st.hasMoreElements()){
            s = null;
            n0 = 0;
            n1 = -1;
            s = st.nextToken();
            n0 = s.indexOf(LEVEL_INFO_START);
            if(n0 >= 0)
                n1 = s.indexOf(LEVEL_INFO_END);
            // Level text is taken only when "]" follows "[" and at least one character follows
            // "]"; a bare "[2]" plane keeps the carried level and its brackets stay in the name.
            if(n1 > n0 && n1 < s.length() - 1){
                try{
                    l = s.substring(n0 + 1, n1);
                    n2 = Integer.parseInt(l);
                    // maxLevel starts at 0, so negative levels never lower it.
                    if(this.maxLevel < n2)
                        this.maxLevel = n2;
                    // Anything before "[" is dropped along with the bracket text, so "x[3]y"
                    // becomes plane "y" at level 3.
                    s = s.substring(n1 + 1);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
            nbuff.append(PLANE_SEPARATOR);
            nbuff.append(LEVEL_INFO_START);
            nbuff.append(l);
            nbuff.append(LEVEL_INFO_END);
            nbuff.append(s);
            this.depth++;
        }
        this.path = nbuff.toString();
        // Copying a null target throws NullPointerException, so target must not be null.
        this.target = new String(target);
    }

    /** Get the level informed path representation. */
    public String getPath(){
        return this.path;
    }
    
    /** Get the corresponding target. */
    public String getTarget(){
        return this.target;
    }
    
    /** Get the Bookmark's depth. */
    public int getDepth(){
        return this.depth;
    }

    /** Get the Bookmark's maximum level. */
    public int getMaxLevel(){
        return this.maxLevel;
    }
    
    /** Compare this Bookmark with another one. */
    public int compareTo(Bookmark bookmark){
        // Planes are compared as plain strings including the level, so "[10]" sorts before "[9]";
        // the provider pads levels to equal width before sorting.
        StringTokenizer st1 = new StringTokenizer(this.path, PLANE_SEPARATOR, false);
        StringTokenizer st2 = new StringTokenizer(bookmark.path, PLANE_SEPARATOR, false);
        String s1 = null;
        String s2 = null;
        int n = 0;
        while(st1.hasMoreElements() && st2.hasMoreElements()){
            s1 = st1.nextToken();
            s2 = st2.nextToken();
            n = s1.compareTo(s2);
            if(n != 0)
                return n;
        }        
        // When one path is a prefix of the other, the shorter one sorts first.
        return st1.countTokens() - st2.countTokens();
    }
    
    /** Get a String description. */
    public String toString(){
        StringBuffer buff = new StringBuffer("Bookmark[" + this.depth + "](");
        buff.append(this.path);
        buff.append(" => ");
        buff.append(this.target);
        buff.append(")");
        return buff.toString();
    }
}
