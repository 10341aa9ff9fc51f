package prirotor.help.resources;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * A specialization of Resource Provider for HTML based resources
 * containing extensions for help functionality.
 */

public class HelpTextResourceProvider extends TextResourceProvider{
    /**
     * Key referencing the home URL.
     */
    public static final String HOME_KEY = "<abstractKey>{HelpTextResourceProvider.HOME_KEY}";
    /**
     * Key referencing the TOC URL.
     */
    public static final String TOC_KEY = "<abstractKey>{HelpTextResourceProvider.TOC_KEY}";
    /** Delimiter slash. */
    public static final String PATH_SEPARATOR = "/";

    /** The parser extending the parser used by superclass. */
    protected HelpTextResourceParser parser;
    /** Bookmarks are the ordered set of string paths that model a predefined tree structure.
     * This Hashtable provides fast access to corresponding URLs.
     */
    protected Hashtable bookMarks;
    /** Bookmarks are the ordered set of string paths that model a predefined tree structure.
     * This Hashtable provides fast access to corresponding URLs, in reverse direction.
     */
    protected Hashtable urlsToBookMarksMap;
    /** Provides natural links between indices and their respective dependent resources. */
    protected Hashtable indices;

    /**
     * Keywords are just words or phrases that should be linked to a resource without specifying
     * a clear structural context. Keywords should be able to be found and searched without
     * indices or bookmarks.
     * <p>
     * The HashTable keyWords provides fast access to URLs linked to their respective keywords.
     */
    protected Hashtable keyWords;
    
    /** Array of Bookmarks, sorted by levelwise content.
     */
    protected Bookmark[] bookmarkList;

    /** URL of the resource that serves as HOME. */
    protected String home;
    /** URL of resource that serves as home for table of content. */
    protected String toc;

    /** Comparator for Strings representing bookmark paths. */
    protected static BookmarkComparator comparator;

    /** Construct a new, uninitialized help text resource provider. */
    public HelpTextResourceProvider(){
        super();
        this.bookMarks = new Hashtable();
        this.urlsToBookMarksMap= new Hashtable();
        this.indices = new Hashtable();
        this.keyWords = new Hashtable();
        // BookmarkComparator is an inner class and needs an instance to be built, so the shared
        // static field is replaced by every new provider.
        comparator = new BookmarkComparator();
    }

    /** Construct a new one, based on extending parser. */
    public HelpTextResourceProvider(HelpTextResourceParser parser){
        this();
        this.parser = parser;       
        if(parser != null){
            setBookMarks(parser.getBookmarks(), parser.getMaxBookmarkLevel());
            String[][] s = parser.getIndices();
            if(s != null)
                for(int i = 0; i < s.length; i++)
                    this.indices.put(s[i][0], s[i][1]);

            s = parser.getKeyWords();            
            if(s != null)                
	            for (int i = 0; i < s.length; i++)                    
                    this.keyWords.put(s[i][0], s[i][1]);
		        
		    this.home = parser.getHome();
        	this.toc = parser.getTOC();
        }
    }

    /**
     * Initialize bookmarks with all available info at once. This will be sorted
     * certain way that Strings can be used to represent relative positions in a tree.
     */
    public void setBookMarks(Bookmark[] paths, int maxLevel){
        // With no bookmarks, bookmarkList stays null and getBookMarks returns null.
        if(paths == null || paths.length <= 0)
            return;
        // n is the digit width that levels are padded to, the smallest n with 10^(n-1) >=
        // maxLevel. maxLevel 12 gives n = 3, so level 7 becomes "007"; maxLevel 9 gives n = 2.
        int n = 1;
        int s = 1;
        while(s < maxLevel){
            s *= 10;
            n++;
        }
        this.bookmarkList = new Bookmark[paths.length];
        for(int i = 0; i < paths.length; i++){
            // Bookmarks are rebuilt from the padded paths so that the sort compares levels by
            // value.
            bookmarkList[i] = new Bookmark(ensureLevelComparability(paths[i].getPath(), n),
                paths[i].getTarget());        
        }
        sortBookmarks(this.bookmarkList);
        String t = null;
        
        for(int i = 0; i < this.bookmarkList.length; i++){
            t = this.bookmarkList[i].getTarget();
            bookMarks.put(this.bookmarkList[i].getPath(), t);
            try{
                // Reverse-map keys go through URL.toString() so getBookMarkForURL can look up by
                // URL. A target that is not a valid URL is kept as is.
                t = (new URL(t)).toString();
            }
            catch(Exception e){}
            // When several bookmarks share a target, the last in sorted order wins.
            urlsToBookMarksMap.put(t, this.bookmarkList[i].getPath());
        }
    }
    
    /** Return the set of bookmarks known for this resource provider. */
    public Bookmark[] getBookMarks(){
        return this.bookmarkList;
    }
    
    /** Return the bookmark pointing to a special URL. */
    public String getBookMarkForURL(URL u){
	    String s = null;
	    try{	        
	        // A null URL, or one with no mapping, gives null.
	        s = (String)this.urlsToBookMarksMap.get(u.toString());
	    }
	    catch(Exception e){
	        s = null;
	    }
    	return s;
    }
	    
    /**
     * Bookmark paths will be represented with a given number of digits,
     * to probably ensure lexical ordering to match the natural ordering
     * of bookmark paths, according the intended symbolics.
     */
    protected static String ensureLevelComparability(String s, int n){
        // "/" and "[" are both delimiters, so each token is "level]name", and every plane must
        // contain "]", as paths from Bookmark.getPath do. With n = 3, "/[2]b" becomes "/[002]b";
        // levels of n digits or more are unchanged.
        StringTokenizer st = new StringTokenizer(s, "/[", false);
        StringBuffer buf = new StringBuffer(s.length());
        String t = null;
        int a = 0;
        while(st.hasMoreElements()){
            buf.append("/");
            buf.append("[");
            t = st.nextToken();
            a = t.indexOf("]");
            s = t.substring(0, a);
            for(int k = s.length(); k < n; k++)
                buf.append("0");
            buf.append(s);
            buf.append(t.substring(a, t.length()));
        }
        return buf.toString();
    }

    /**
     * Sort the array of Bookmarks with the shared BookmarkComparator.
     */
    protected static void sortBookmarks(Bookmark[] s){
        // The merge sort needs src and dest to hold the same elements on entry. The clone serves
        // as src and s receives the result.
        mergeSort(s.clone(), s, 0, s.length, comparator);
    }
    
    /** Implementation of Mergsort algorithm. */
    protected static void mergeSort(Bookmark[] src, Bookmark[] dest, int low, int high, BookmarkComparator c){
        // Ranges below 7 elements are insertion-sorted in place in dest.
        int length = high - low;
        if(length < 7){
            for(int i = low; i < high; i++)
                for(int j = i; j > low && c.compare(dest[j - 1], dest[j]) > 0; j--)
                    swap(dest, j, j - 1);
            return;
        }
        int mid = (low + high)/2;
        // Halves are sorted into src with dest as scratch, and the two swap roles at each level.
        mergeSort(dest, src, low, mid, c);
        mergeSort(dest, src, mid, high, c);
        // Halves already in order are copied without merging.
        if(c.compare(src[mid - 1], src[mid]) <= 0){
            System.arraycopy(src, low, dest, low, length);
            return;
        }       
        int p = low;
        int q = mid;
        // Ties take the left element, so equal bookmarks keep their input order.
        for(int i = low; i < high; i++)
            if(q >= high || p < mid && c.compare(src[p], src[q]) <= 0)
                dest[i] = src[p++];
            else
                dest[i] = src[q++];       
    }
    
    /** Quick element swap for element swapping of Bookmarks in sortBookmarks(). */
    protected static void swap(Bookmark[] x, int a, int b){
        Bookmark t = x[a];
        x[a] = x[b];
        x[b] = t;
    }
    
    /** 
     * Comparator for alphabetical sorting of bookmark paths.
     */
    class BookmarkComparator{        
        public BookmarkComparator(){
        }        
        public int compare(Bookmark s1, Bookmark s2) {
            return s1.compareTo(s2);
        }        
        public int compareInts(int i1, int i2){
            if(i1 > i2)
                return 1;
            if(i1 < i2)
                return -1;
            return 0;
        }
    }

    /** Get the appropriate entry for current locale and specifier. */
    public String getEntry(Object key, Locale l, String specifier){
        return filter(getString(key, l), specifier);
    }
    
    /** Instances of this class use no filter. Subclasses may overwrite this function. */
    public String filter(String value, String specifier){
        return value;
    }
    
    /**
     * Get the key of that parent node that represents the knowledge set
     * above that of the calling key.
     * The parent for some top level key will be no path at all.
     */
    public String getParent(String key, Locale l, String specifier){
        String s = null;
        // The home key has no parent. Otherwise the last plane is cut: "/[01]a/[02]b" gives
        // "/[01]a", a top-level "/[01]a" gives "", and a key without "/" gives null.
        if(!key.equals(this.home)){
            if(key instanceof String){
                key = key.trim();
                int n = key.lastIndexOf(PATH_SEPARATOR);
                if(n >= 0)
                    s = key.substring(0, n);
            }
        }
        return s;
    }
    
    /** Get the keys bookmark. */
    public String getBookmark(String key, Locale l, String specifier){
    	String s = null;
    	try{
	        // A key with no entry makes get return null and toString throw; that is caught and
	        // null is returned.
	        s = this.bookMarks.get(key).toString();
	    }
	    catch(Exception e){
	        s = null;
	    }
    	return s;
    }

    /**
     * Get the URL for the parent of a resource. In a bookmark structure,
     * this is the associated URL for the parent entry, using a specified language.
     */   
    public URL getParent(URL url, Locale l, String specifier){
        String urlStr = url.toString();
        URL result = null;
        String thisKey = null;
        String parentKey = null;
        // Linear search for a bookmark whose target equals the URL string. With several matches,
        // the one found depends on Hashtable order.
        Enumeration e = this.bookMarks.keys();
        while(e.hasMoreElements()){
            try{   
                thisKey = (String)e.nextElement();
                if(urlStr.equals(this.bookMarks.get(thisKey))){
                    parentKey = getParent(thisKey, l, specifier);
                    // A parent without an entry makes new URL throw. The exception is swallowed
                    // and the search goes on with other keys, so the result is null when none has
                    // a mapped parent.
                    result = new URL((String)this.bookMarks.get(parentKey));
                    break;
                }
            }
            catch(Exception ex){}
        }
        return result;
    }
    
    /** Test wether there is some resource serving as a HOME. */
    public boolean isHomeAvailable(Locale l, String specifier){
        return this.home != null;
    }    

    /** Test wether there is some resource serving as a TOC reference. */
    public boolean isTOCAvailable(Locale l, String specifier){
        return this.toc != null;
    }
    
    /** Get the HOME resource reference. */
    public String getHome(Locale l, String specifier){
        // With no home, null is passed to filter, which returns it unchanged here.
        return filter(this.home, specifier);
    }

    /** Get the TOC reference. */
    public String getTOC(Locale l, String specifier){
        return filter(this.toc, specifier);
    }

}
