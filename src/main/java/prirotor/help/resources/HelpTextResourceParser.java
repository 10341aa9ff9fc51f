package prirotor.help.resources;

import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import prirotor.help.common.URLHelper;

/**
 * Parsers extension for HTML helptext resources.
 */
public class HelpTextResourceParser extends Parser{
    public static final String COMMENT_START = "<!--";
    public static final String COMMENT_END = "-->";
    public static final String TARGET_START = "<a ";
    public static final String TARGET_END =	">";
    public static final String TARGET_NAME = "name";
    public static final String TYPE_BOOKMARK = "bookmark";
    public static final String TYPE_INDEX = "index";
    public static final String TYPE_KEYWORDS = "keywords";
    public static final String TYPE_VISIBILITY = "visibility";
    public static final String TYPE_HOME = "home";
    public static final String TYPE_TOC = "toc";
    
    /** The maximum level of entries in an encountered structure. */
    protected int maxBookmarkLevel;
    
    protected Vector bookmarks;
    protected Vector indices;
    protected Vector indexTargets;
    protected Vector keyWords;
    protected Vector keyWordTargets;
    protected Vector keyWordResultNames;
    
    /** URL to current help resource. */
    protected URL currentURL;
    /** target name of the current relevant tag */
    protected String currentTarget;
    /** bookmark name of the current bookmark */
    protected String currentBookmark;
    
    /** has the currentURL been parsed for bookmarks? */
    protected boolean bookmarksParsed;
    /** has the currentURL been parsed for indices? */
    protected boolean indicesParsed;
    /** has the currentURL been parsed for keywords? */
    protected boolean keywordsParsed;
    
    /** Home resource is where local help resources refer to
     * an unspecified container.
     */
    protected String home;
    /** Table Of Content resource gives an overview over the help contents.
     */
    protected String toc;  
    
    /** Construct a new, initialized parser. */
    public HelpTextResourceParser(){
        super(HOLE_FILE_AS_SINGLE_STRING);
        this.maxBookmarkLevel = 0;
        this.bookmarks = new Vector();
        this.indices = new Vector();
        this.indexTargets = new Vector();
        this.keyWords = new Vector();
        this.keyWordTargets = new Vector();
        this.keyWordResultNames = new Vector();
        this.currentURL = null;
        this.currentTarget = null;
        this.currentBookmark = null;
        this.bookmarksParsed = false;
        this.indicesParsed = false;
        this.keywordsParsed = false;
        this.home = null;
        this.toc = null;
    }
    
    /** Start parsing a resource directory. */
    public void startDirectoryParsing(URL url){
        this.currentURL = null;
        if(!URLHelper.exists(url))
            return;
        if(URLHelper.isDirectory(url)){
            URL[] urls = URLHelper.getChildren(url);
            URL u = null;
            for(int i = 0; i < urls.length; i++){
                u = urls[i];
                if(URLHelper.isDirectory(u))
                    startDirectoryParsing(u);
                else if(u.toString().toLowerCase().endsWith(".html") && URLHelper.exists(u)){
                    // currentURL must be set before parsing, since targets, index entries and the
                    // home and toc entries are built from it.
                    this.currentURL = u;
                    startParsing(u);
                }
            }
        }
        else if(!URLHelper.isDirectory(url)){
                this.currentURL = url;
                startParsing(url);
        }
        this.bookmarksParsed = true;
        this.indicesParsed = true;
        this.keywordsParsed = true;
    }
    
    /** Read the text of the current resource. */
    protected String read()throws IOException{
        return super.read();
    }
    
    /** Parse content of currently loaded text from the beginning.
      * Fill Vectors with extracted information.
      */
    protected void parse(String s){
        // Each HTML comment is a structure entry, e.g. "<!-- index = a, b -->".
        int start = s.indexOf(COMMENT_START);
        int end = s.indexOf(COMMENT_END, start);
        String t = null;
        while(start >= 0 && end > start){
            // An entry applies to the first named anchor after its comment, anywhere later in the
            // text. Without one, targets are the bare page URL.
            this.currentTarget = getNextTarget(s, end);
            t = s.substring(start + COMMENT_START.length(), end);
            t = t.trim();
            parseStructureInfo(t);
            // The search for the next comment resumes after the previous end, so comments never
            // overlap.
            start = s.indexOf(COMMENT_START, end);
            end = s.indexOf(COMMENT_END, start);
        }
    }
    
    /** Parse a String as a piece of structure information. */
    protected void parseStructureInfo(String s){
        // The key is the text before the first "="; there must be a key and at least one character
        // after "=".
        int n = s.indexOf("=");
        if(n <= 0 || n >= s.length() - 1)
            return;
        String t = s.substring(0, n);
        t = t.trim();
        // "bookmark" matches by prefix and "keywords" by suffix, so "[/[1]a] keywords = x" ties
        // the keywords to bookmark "/[1]a". index, home and toc must match exactly.
        if(t.startsWith(TYPE_BOOKMARK)){
            s = s.substring(n + 1);
            s = s.trim();
            parseBookmark(s);
        }
        else if(t.equals(TYPE_INDEX)){
            s = s.substring(n + 1);
            s = s.trim();
            parseIndex(s);            
        }
        else if(t.endsWith(TYPE_KEYWORDS)){
            /* if the keyword tag starts with a [bookmark], this indicates a
             * keyword assignment specific to that bookmark.
             */
            int begin = t.indexOf("[");
            int end = t.lastIndexOf("]");
            // Without a bracketed bookmark, keywords go to the last bookmark seen. That bookmark
            // is not reset between files and may be null.
            String bookmark = this.currentBookmark;
            if(begin >= 0 && end > begin && end < n)
                    bookmark = t.substring(begin + 1, end).trim();
            s = s.substring(n + 1);
            s = s.trim();
            parseKeyWord(s, bookmark);
        }
        else if(t.equals(TYPE_VISIBILITY)){
        }
        else if(t.equals(TYPE_HOME)){
            // The value after "=" is ignored and the page holding the entry becomes home, though
            // the value must still be non-empty.
            this.home = this.currentURL.toString();
        }
        else if(t.equals(TYPE_TOC)){
            this.toc = this.currentURL.toString();
        }    
    }
    
    /** Parse a bookmark phrase. */
    protected void parseBookmark(String s){
        if(s.length() > 0){
            this.currentBookmark = s;
            // The raw path is kept as currentBookmark; only the Bookmark's own path is normalized
            // to full level information.
            Bookmark b = new Bookmark(s, (this.currentURL + (this.currentTarget != null? ("#" + this.currentTarget) : "")));
            if(this.maxBookmarkLevel < b.getMaxLevel())
                this.maxBookmarkLevel = b.getMaxLevel();
            this.bookmarks.addElement(b);
        }
    }

    /** Parse an index phrase. */
    protected void parseIndex(String s){        
        if(this.currentURL == null)
            return;
        StringTokenizer st = new StringTokenizer(s, ",", false);
        String t = null;
        while(st.hasMoreElements()){
            t = st.nextToken();
            t = t.trim();
            // A repeated index term keeps its first target; indices and indexTargets stay parallel
            // by position.
            if(t.length() > 0 && !this.indices.contains(t)){
                this.indices.addElement(t);
                this.indexTargets.addElement((this.currentURL + (this.currentTarget != null? ("#" + this.currentTarget) : "")));
            }
        }
    }
  
    /** Parse a keyword phrase. */
    protected void parseKeyWord(String s, String bookmark){
        if (this.currentURL == null){
            return;
        }
        StringTokenizer st = new StringTokenizer(s, ",", false);
        String t = null;
        // keyWords, keyWordTargets and keyWordResultNames stay parallel; a repeated keyword keeps
        // its first target and bookmark.
        String targ = (this.currentURL + (this.currentTarget != null? ("#" + this.currentTarget) : ""));
        while(st.hasMoreElements()){
            t = st.nextToken();
            t = t.trim();
            if(t.length() > 0 && !this.keyWords.contains(t)){

                this.keyWords.addElement(t);
                this.keyWordTargets.addElement(targ);
                this.keyWordResultNames.addElement(bookmark);
            }
        }
    }
    
    /** Return the quoted name of the next named anchor tag after the given index, or null. */
    protected String getNextTarget(String s, int index){
        // Only lowercase "<a " with a following space is found, and the name must be in double
        // quotes: <a name="intro"> gives "intro", while name='intro' gives null.
        int n0 = s.indexOf(TARGET_START, index);
        int n1 = s.indexOf(TARGET_END, n0);
        String t0 = null;
        
        if(n0 >= 0 && n1 > n0){
            t0 = s.substring(n0, n1).trim();
            // "name" is found without regard to case.
            n0 = t0.toLowerCase().indexOf(TARGET_NAME);
            if(n0 >= 0)
                n0 = t0.indexOf("=", n0 + TARGET_NAME.length());
            if(n0 >= 0 && n0 < t0.length() - 1){
                n0 = t0.indexOf("\"", n0);
                n1 = t0.indexOf("\"", n0 + 1);
                if(n0 >= 0 && n1 > n0 + 1){
                    t0 = t0.substring(n0 + 1, n1).trim();
                    if(t0.length() > 0)
                        return t0;
                }
            }
        }
        return null;
    }

   /** Get the maximum bookmark level found. */
   public int getMaxBookmarkLevel(){
        return this.maxBookmarkLevel;
   }
   
    /** Get the bookmarks found. */
    public Bookmark[] getBookmarks(){
        if(!this.bookmarksParsed){
        }
        Bookmark[] result = new Bookmark[this.bookmarks.size()];       
        for(int i = 0; i < result.length; i++)
            result[i] = (Bookmark)this.bookmarks.elementAt(i);
        return result;
    }
    
   /** Get the indices found. */
   public String[][] getIndices(){
        if(!this.indicesParsed){
        }
        // Each row is {index term, target}.
        String[][] result = new String[this.indices.size()][2];       
        for(int i = 0; i < result.length; i++){
            result[i][0] = new String((String)this.indices.elementAt(i));
            result[i][1] = new String((String)this.indexTargets.elementAt(i));
        }
        return result;
    }
   
    /** Get the keywords found. */
   public String[][] getKeyWords(){
	    if(!this.keywordsParsed){
	    }
        // Each row is {keyword, target, bookmark}.
        String[][] result = new String[this.keyWords.size()][3];       
        for(int i = 0; i < result.length; i++){
            result[i][0] = new String((String)this.keyWords.elementAt(i));
            result[i][1] = new String((String)this.keyWordTargets.elementAt(i));
            // The bookmark column is not copied and may be null.
            result[i][2] = (String)this.keyWordResultNames.elementAt(i);
        }
        return result;
    }
    
   /** Get the home resource address. */
   public String getHome(){
        return this.home;
    }
    
   /** Get the table of content resource address. */
   public String getTOC(){
        return this.toc;
    }
}
