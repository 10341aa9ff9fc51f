/*
 * Lists keyword search hits and turns a selected hit into a hyperlink activation. setKeyWords
 * loads rows from the help text parser into two tables: one maps searched text to display name,
 * the other maps display name to URL string. Searches run through a SearchAgent that reports each
 * hit to searchResultFound, which appends the display name to the list. Selecting an item looks up
 * its URL and sends an ACTIVATED HyperlinkEvent to each registered listener.
 */
package prirotor.help.gui;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import prirotor.help.common.Setup;
import prirotor.help.search.SearchAgent;
import prirotor.help.search.SearchResultEvent;
import prirotor.help.search.SearchResultListener;

public class SearchResultList extends JList implements ListSelectionListener, SearchResultListener {

    protected Hashtable urlMap;
    protected Hashtable resultMap;
    protected Vector listeners;
    protected SearchResultListModel model;
    protected SearchAgent searcher;
    /**
     * Set while a search narrows the current list; the first result then clears the old list
     * before it is added.
     */
    protected boolean searchingInResults;

    public SearchResultList() {
        super();
        urlMap = new Hashtable();
        resultMap = new Hashtable();
        listeners = new Vector();
        model = new SearchResultListModel(this);
        searcher = new SearchAgent();
        searchingInResults = false;

        setModel(model);
        setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        addListSelectionListener(this);
        searcher.addSearchResultListener(this);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setKeyWords(Setup.getHelpTextResourceParser().getKeyWords());
    }

    /**
     * Rows are {searched text, URL string, display name}. Equal display names get trailing spaces
     * until unique, e.g. a second "Intro" becomes "Intro ", so each list item maps to its own URL.
     * A repeated searched text replaces the earlier entry.
     */
    public void setKeyWords(String[][] keywords) {
        if ((keywords != null) &&
            (keywords.length > 0) &&
            keywords[0].length == 3) {
            for (int i = 0; i < keywords.length; ++i) {
                String key = keywords[i][2];
                // make the display name unique among the url keys
                while (urlMap.containsKey(key)) {
                    key = key + " ";
                }
                resultMap.put(keywords[i][0], key);
                urlMap.put(key, keywords[i][1]);
            }
        }
    }

    public void searchInKeywords(String words, int operation, boolean searchInResults, boolean caseSens) {
        System.out.println("SearchResultList.searchInKeywords(" + words + ") requested: op = " + operation + ", inResults = " + searchInResults + ", case = " + caseSens + ".");
        // Narrowing searches the names now shown and keeps them visible until the first hit
        // arrives. A fresh search clears the list and searches all keywords.
        if (searchInResults) {
            searchingInResults = true;
            Enumeration e = model.elements();
            searcher.submitQuery(words, e, operation, caseSens);
        } else {
            model.clear();
            searcher.submitQuery(words, resultMap, operation, caseSens);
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

    public void valueChanged(ListSelectionEvent e) {
        int k;
        URL url = null;
        if (e.getValueIsAdjusting()) {
            return;
        }
        // With no selection, Hashtable.get(null) throws, and an unparsable URL throws too; both
        // return without notifying any listener.
        try {
            url = new URL((String) urlMap.get(getSelectedValue()));
        } catch (Exception ex) {
            return;
        }
        for (k = 0; k < listeners.size(); ++k) {
            ((HyperlinkListener) listeners.elementAt(k)).hyperlinkUpdate(new HyperlinkEvent(this,
                                                                                             HyperlinkEvent.EventType.ACTIVATED, url));
        }
    }

    public void searchResultFound(SearchResultEvent e) {
        if (searchingInResults) {
            searchingInResults = false;
            model.clear();
        }
        System.out.println("adding " + e.getResult());
        model.addElement((String) e.getResult());
    }

    static class SearchResultListModel extends DefaultListModel {
        private final SearchResultList list;

        public SearchResultListModel(SearchResultList list) {
            super();
            this.list = list;
        }
    }
}
