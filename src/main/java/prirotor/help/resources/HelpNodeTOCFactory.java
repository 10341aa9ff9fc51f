/*
 * Loads a pattern resource into an ordered list of text pieces, then fills those pieces for a
 * given tree node to produce TOC text. setPatternFile splits the file so that each child-node
 * block becomes its own piece, starting with the opening tag. getFilledPattern walks the pieces in
 * order, puts the node name into each one, and repeats each child block once per child using that
 * child's name and path. The pieces in patternLines are the only state the two methods share, so a
 * pattern must be loaded before it is filled.
 */
package prirotor.help.resources;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

import prirotor.help.common.Setup;
import prirotor.help.gui.BookMarkTreeNode;
import prirotor.support.SimpleLog;

/**
 * This is a simple factory class that reads structure pattern resource files
 * to provide levelwise TOC data. It does NOT build visual representations of
 * trees like this but instead delivers TOC information based on a predefined
 * pattern.
 */
public class HelpNodeTOCFactory{
    /**
     * A child block is the text between the opening and closing tags. The name and path tags are
     * placeholders that get replaced with node data.
     */
    public static final String CHILD_NODE_OPENING_TAG = "<help:ChildNode>";
    public static final String CHILD_NODE_CLOSING_TAG = "</help:ChildNode>";
    public static final String CHILD_NODE_NAME_TAG = "<help:ChildNodeName>";
    public static final String CHILD_NODE_PATH_TAG = "<help:ChildNodePath>";
    public static final String NODE_NAME_TAG = "<help:NodeName>";

    /** The pattern pieces parsed from the pattern file. */
    protected Vector patternLines;
    
    /** Construct a factory for the given structure pattern resource file. */    
    public HelpNodeTOCFactory(String patternName){
        setPatternFile(patternName);
    }
    
    public void setPatternFile(String patternName){
        // A new list is created before reading, so a reload drops the earlier pieces, and a failed
        // read keeps only the pieces parsed before the error.
        this.patternLines = new Vector();
        try{
        URL url = ClassLoader.getSystemResource(patternName);
        BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
        String s = "";
        String t = br.readLine();
        // insideChildNode records whether the current line continues a child block opened on an
        // earlier line. s collects the piece being built.
        boolean insideChildNode = false;
        int n = 0;
        
        while(t != null){
            if(insideChildNode){
                n = t.indexOf(CHILD_NODE_CLOSING_TAG);
                if(n >= 0){
                    insideChildNode = false;
                    s += t.substring(0, n);
                    this.patternLines.add(s);
                    // Text after the closing tag is kept as the start of the next piece rather
                    // than dropped.
                    s = "" + t.substring(n + CHILD_NODE_CLOSING_TAG.length(), t.length()) + "\n";
                }
                else
                    s += (t + "\n");
            }
            else{
                n = t.indexOf(CHILD_NODE_OPENING_TAG);
                if(n >= 0){
                    insideChildNode = true;
                    // Text before the opening tag ends the previous piece, so the child block's
                    // piece begins exactly with the opening tag, which is how getFilledPattern
                    // recognises it.
                    s += (t.substring(0, n) + "\n");
                    t = t.substring(n, t.length());
                    this.patternLines.add(s);
                    s = "";
                    n = t.indexOf(CHILD_NODE_CLOSING_TAG);
                    if(n >= 0){
                        insideChildNode = false;
                        s += t.substring(0, n);
                        this.patternLines.add(s);
                        s = "" + t.substring(n + CHILD_NODE_CLOSING_TAG.length(), t.length()) + "\n";
                    }
                    else
                        s += (t + "\n");
                }
                else{
                    // Outside a child block, each line becomes a piece of its own.
                    s += (t + "\n");
                    this.patternLines.add(s);
                    s = "";
                }
            }
            t = br.readLine();
        }
        br.close();
        }
        catch(Exception e){
            // Any failure is only logged, including a missing resource, where a null url makes
            // openStream throw.
            Setup.log("HelpNodeTOCFactory.setPatternFile()", SimpleLog.WARNING, "Error:", e);
        }
    }
    
    /** Get the filled pattern for a specific node as a long String. */    
    public String getFilledPattern(BookMarkTreeNode node){
        StringBuffer buff = new StringBuffer();
        String s = null;
        BookMarkTreeNode child = null;
        for(int i = 0; i < this.patternLines.size(); i++){
            // The node name is put into every piece, including child blocks, before any children
            // are handled.
            s = replaceAll(NODE_NAME_TAG, (String)this.patternLines.elementAt(i), node.getPrettyName());
            if(s.startsWith(CHILD_NODE_OPENING_TAG)){
                // Removing the opening tag leaves the block body, which is appended once per
                // child. A node with no children produces no text for the block.
                s = s.substring(CHILD_NODE_OPENING_TAG.length(), s.length());
                for(int j = 0; j < node.getChildCount(); j++){
                    child = (BookMarkTreeNode)node.getChildAt(j);
                    String c = replaceAll(CHILD_NODE_NAME_TAG, s, child.getPrettyName());
                    // For example, a child whose path string is "a/b" and whose name is "c" gets
                    // the path "a/b/c".
                    c = replaceAll(CHILD_NODE_PATH_TAG, c, child.getPathString() + "/" + child.getNameString());
                    buff.append(c);
                }
            }
            else
                buff.append(s);
        }
        return buff.toString();
    }

    protected String replaceAll(String pattern, String string, String replacement){
        String s = new String(string);
        int n = s.indexOf(pattern);
        while(n >= 0){
            // After each replacement the search starts again from the beginning. For example,
            // replacing the node-name tag in "Title: <help:NodeName>" with "Intro" gives "Title:
            // Intro".
            s = s.substring(0, n) + replacement + s.substring(n + pattern.length(), s.length());
            n = s.indexOf(pattern);
        }
        return s;
    }
}
