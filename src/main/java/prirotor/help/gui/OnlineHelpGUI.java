package prirotor.help.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import prirotor.help.common.Setup;
import prirotor.help.resources.HelpNodeTOCFactory;
import prirotor.help.search.SearchAgent;
import prirotor.support.SimpleLog;

public class OnlineHelpGUI extends JFrame
{
	/**
	 * Size of the history buffer.
	 */
	protected static final int HISTORY_BUFFER_SIZE = 20;
	
	/**
	 * The tree in the bookmark tab.
	 */
	protected BookMarkTree bookMarkTree;
	
	/**
	 * The stack of previously seen pages - used for 'forward' and 'backward' operations.
	 */
	protected HelpBrowserHistory history;
	
	/**
	 * The right part of the OnlineHelpGUI window, which displays the help pages.
	 */
	protected OnlineHelpGUIViewingPanel viewingPane;
	
	/**
	 * The upper part of the OnlineHelpGUI window, which contains the toolbar.
	 */
	protected OnlineHelpGUIToolBar toolBar;
	
	/**
	 * The menu bar.
	 */
	protected OnlineHelpGUIMenuBar menubar;
	
	/**
	 * The pane with the navigation components.
	 */
	protected OnlineHelpGUINavigationPanel navigationPane;
	
	/**
	 * Main container.
	 */
	protected JPanel contentPane;
	
	/**
	 * Splitter component between content and navigation.
	 */
	protected JSplitPane splitPane;
	
	/**
	 * The layout constraints for adding components to the main container.
	 */
	protected GridBagConstraints constraints;
	
	/**
	 * Creates a new OnlineHelpGUI window with a certain title.
	 */
	public OnlineHelpGUI( String name )
	{
		super(name);
		// Creation order matters. bookMarkTree and history must exist before viewingPane, whose
		// constructor loads the home page through setPage, which selects a bookmark and adds to
		// the history.
		bookMarkTree = new BookMarkTree();
		history = new HelpBrowserHistory(HISTORY_BUFFER_SIZE);
		viewingPane = new OnlineHelpGUIViewingPanel(this);
		// The toolbar's constructor reads history and viewingPane to set its button states, so
		// both must already exist. Conversely, while viewingPane loads the home page, toolBar is
		// still null.
		toolBar = new OnlineHelpGUIToolBar(this);
		menubar = new OnlineHelpGUIMenuBar(this);
		// Built after bookMarkTree, which its bookmark tab displays.
		navigationPane = new OnlineHelpGUINavigationPanel(this);
		contentPane = new JPanel(new GridBagLayout());
		splitPane = new JSplitPane();
		constraints = new GridBagConstraints();
		addWindowListener( new OnlineHelpGUIClosure(this) );

		//
		// Initialize layout cunstraints to avoid unspecified values
		//
		constraints.gridx      = 0;
		constraints.gridy      = 0;
		constraints.gridwidth  = 1;
		constraints.gridheight = 1;
		// The toolbar row keeps zero weight so it never grows, and the split pane row below takes
		// all extra space on resize.
		constraints.weightx    = 0;
		constraints.weighty    = 0;
		constraints.anchor     = GridBagConstraints.CENTER;
		constraints.fill       = GridBagConstraints.HORIZONTAL;
		constraints.insets     = new Insets(0,0,0,0);
		constraints.ipadx      = 0;
		constraints.ipady      = 0;

		setJMenuBar(menubar);
		contentPane.add(toolBar, constraints);
		
		//
		// switch the contraints to make the online help panel 'grab' the left space when the dialog gets resized
		//
		constraints.gridy++;
		constraints.fill    = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		
			splitPane.setOrientation( JSplitPane.HORIZONTAL_SPLIT );
			// The small minimum sizes let the divider move almost to either edge. The preferred
			// sizes decide the initial window size in pack().
			navigationPane.setMinimumSize( new Dimension(10,100) );
			navigationPane.setPreferredSize( new Dimension(200,600) );
			// Links activated in the bookmark tree, index tree and search results are all routed
			// to viewingPane, which loads them into the viewer.
			navigationPane.addHyperlinkListener(viewingPane);
			splitPane.setLeftComponent( navigationPane );

			viewingPane.setMinimumSize( new Dimension(10,100) );
			viewingPane.setPreferredSize( new Dimension(400,600) );
			splitPane.setRightComponent( viewingPane );
		
		contentPane.add( splitPane, constraints );

		//
		// Tell the layout constraints manager to consider rest of the space to be needed and occupied
		//
		constraints.gridy++;
		
		setContentPane(contentPane);
			pack();
		// The window starts hidden. main() or another caller must make it visible.
		setVisible(false);
	}
	
	/**
	 * Startup method.
	 */
	public static void main( String[] args )
	{
		// Must run before the window is built, because every constructor below reads GUI strings,
		// tooltips, icons and the help resource provider from Setup.
		Setup.setup("prirotor/help/resources/text/gui.txt", "prirotor/help/resources/text/tooltips.txt",
				"prirotor/help/resources/html", "prirotor/help/resources/icons/");
		new OnlineHelpGUI( "PE-Check " + Setup.getGUIString("onlineHelp") ).setVisible(true);
	}
	
	/**
	 * Instructs the central information area to display the specified URL.
	 */
	public void setHelpPage( URL url, boolean addToHistory )
	{
		// Passing false is how back, forward and reload avoid disturbing the history index.
		viewingPane.setPage(url, addToHistory);
	}
	
	/**
	 * This class encapsulates the history capabilities of the help viewer. Using the URLs of the previously
	 * visited locations it builds up a kind of ring buffer, where
	 * <br>&nbsp;&nbsp;&nbsp;&nbsp;1.&nbsp;Backward movement means to decrement the index
	 * <br>&nbsp;&nbsp;&nbsp;&nbsp;2.&nbsp;Forward movement means to increment the index
	 * <br>&nbsp;&nbsp;&nbsp;&nbsp;3.&nbsp;If a new page is to be added, then
	 * <br />&nbsp;&nbsp;&nbsp;&nbsp;<b>-</b>&nbsp;If there's currently still a buffer shortage, it is filled up to the maximum
	 * <br />&nbsp;&nbsp;&nbsp;&nbsp;<b>-</b>&nbsp;If the buffer has reached its maximum and the current index is the last element in the
	 * buffer, then the current index is reset to 0
	 * <br />&nbsp;&nbsp;&nbsp;&nbsp;<b>-</b>&nbsp;Else, the current index gets incremented as well as the first index
	 * <br>(in case this overflows the array, then it is also reset to 0)
	 */
	class HelpBrowserHistory
	{
		/**
		 * Valid entries occupy bufferSize slots starting at firstPage and wrapping past the array
		 * end. currentPage is -1 until the first addPage and always lies inside that span
		 * afterwards.
		 */
		private URL[] pageBuffer;
		private int currentPage;
		private int bufferSize;
		private int firstPage;
		private int addIndex;
		
		public HelpBrowserHistory( int size )
		{
			pageBuffer = new URL[size];
			currentPage = -1;
			addIndex    = -1;
			bufferSize = firstPage = 0;
		}
		
		/**
		 * Moves at most to lastIndex(), wrapping from the array end to slot 0 to follow the ring
		 * order.
		 */
		public URL forward()
		{
			if ( isForwardPossible() )
				if (currentPage>=pageBuffer.length-1)
					currentPage = 0;
				else
					currentPage++;
			return current();
		}
		
		/**
		 * Stops at firstPage and wraps from slot 0 to the array end, so the oldest retained page
		 * is the limit.
		 */
		public URL backward()
		{
			if ( isBackwardPossible() )
				if (currentPage<=0)
					currentPage = pageBuffer.length-1;
				else
					currentPage--;
			return current();
		}
		
		/**
		 * Returns null while the history is empty, because pageBuffer[-1] throws and the exception
		 * is caught. Every successful call also refreshes the toolbar's back/reload/forward
		 * buttons.
		 */
		public URL current()
		{
			try
			{
				URL current = pageBuffer[currentPage];
				toolBar.historyChanged();
				return current;
			}
			catch (Exception e)
			{
				return null;
			}
		}
		
		/**
		 * Same lookup as current() but without touching the toolbar.
		 */
		public URL reload()
		{
			try
			{
				return pageBuffer[currentPage];
			}
			catch (Exception e)
			{
				return null;
			}
		}
		
		/**
		 * When the user has gone back or forward since the last add (addIndex differs from
		 * currentPage), the pages ahead of currentPage are dropped by shrinking bufferSize to the
		 * span firstPage..currentPage. The array slots are not cleared; the next add simply
		 * overwrites them.
		 */
		public void addPage( URL url )
		{
			//
			// If the current page has moved forward and a new page is to be added,
			// then discard the remaining forward pages
			//
			if (addIndex!=currentPage)
				if (firstPage>currentPage)
				{
					// Wrapped span: the count runs from firstPage to the array end, then from 0 to
					// currentPage. With length 20, firstPage 5 and currentPage 2, that is 3 + 15 =
					// 18 entries.
					bufferSize = currentPage+1;
					bufferSize+= pageBuffer.length-firstPage;
				}
				else
					bufferSize = currentPage+1-firstPage;
		
			// On the very first add, currentPage and addIndex are both -1, so no cut-back happens
			// and (-1+1) % length puts the first page in slot 0 with bufferSize 1.
			if (bufferSize<pageBuffer.length)
			{
				//
				// while the buffer is not full, the current page and the buffer size simply get incremented
				// (a buffer that was cut back after wrapping goes on at the start of the array)
				//
				currentPage = (currentPage+1) % pageBuffer.length;
				bufferSize++;
			}
			else
				if (currentPage==pageBuffer.length-1)
				{
					//
					// the buffer is full and the currentPage pointer has reached the end of the array
					// so the current page index is set back to 0 to support the "ringbuffer principle"
					//
					currentPage = 0;
					firstPage++;
				}
				else
				{
					//
					// the buffer is still full but the currentPage pointer hasn't reached the
					// maximum yet, so both get incremented
					//
					currentPage++;
					firstPage++;
					
					if ( firstPage>=pageBuffer.length )
						firstPage = 0;
				}
			// addIndex records the slot of the last added page. forward() and backward() move only
			// currentPage, which is how the next addPage detects that forward pages must be
			// discarded.
			addIndex = currentPage;
			pageBuffer[currentPage] = url;
		}
		
		/**
		 * The bufferSize check comes first because lastIndex() is meaningless on an empty history.
		 * For example, with firstPage 0 it would yield -1.
		 */
		public boolean isForwardPossible()
		{
			return bufferSize>0 && currentPage!=(lastIndex());
		}
		
		public boolean isBackwardPossible()
		{
			return bufferSize>0 && currentPage!=firstPage;
		}
		
		public boolean isReloadPossible()
		{
			return bufferSize>0 && currentPage>=0;
		}
		
		/**
		 * Slot of the newest page in the span. With firstPage 5, bufferSize 18 and length 20, this
		 * is 22 % 20 = 2.
		 */
		private int lastIndex()
		{
			return (firstPage+bufferSize-1) % pageBuffer.length;
		}
		
		private String stats()
		{
			return " [C = "+currentPage+",S = "+bufferSize+", F = "+firstPage+" A = "+addIndex+"]";
		}
	}
	
	/**
	 * The OnlineHelpGUIMenuBar class is for providing the GUI with its complete menubar.
	 *
	 */
	static class OnlineHelpGUIMenuBar extends JMenuBar implements ActionListener
	{
		// --- Swing GUI Components related to the menu structure
		
		protected JMenu fileMenu, searchMenu;
		
			protected JMenuItem closeMenuItem;
			protected JMenuItem searchForMenuItem;
		
		private final OnlineHelpGUI owner;
		
		public OnlineHelpGUIMenuBar( OnlineHelpGUI owner )
		{
			this.owner = owner;
			
			fileMenu = owner.getJMenu("file");
			add(fileMenu);
				closeMenuItem = owner.getMenuItem("close", "OnlineHelpGUI.fileMenu");
				closeMenuItem.addActionListener(this);
				closeMenuItem.setToolTipText( Setup.getToolTip("OnlineHelpGUI.menuBar.closeMenuItem") );
				fileMenu.add(closeMenuItem);
			
			searchMenu  = owner.getJMenu("search");
			add(searchMenu);
				searchForMenuItem = owner.getMenuItem("searchFor", "OnlineHelpGUI.searchMenu" );
				searchForMenuItem.addActionListener(this);
				searchForMenuItem.setToolTipText( Setup.getToolTip("OnlineHelpGUI.menuBar.searchForMenuItem") );
				searchMenu.add(searchForMenuItem);
			
			add( Box.createHorizontalGlue() );
		}
		
		public void actionPerformed( ActionEvent e )
		{
			if (e.getSource() == closeMenuItem)
				owner.exitOnlineHelpGUI();
			else if (e.getSource() == searchForMenuItem)
				owner.navigationPane.showSearchTab();
		}
	}
	
	/**
	 * The toolbar of the HTML browser.
	 */
	static class OnlineHelpGUIToolBar extends JToolBar implements ActionListener
	{
		protected JButton forwardButton;
		protected JButton backwardButton;
		protected JButton reloadButton;
		protected JButton homeButton;
		protected JButton upButton;
		protected JButton tocButton;
		
		private final OnlineHelpGUI owner;
		
		public OnlineHelpGUIToolBar( OnlineHelpGUI owner )
		{
			this.owner = owner;
			
			//
			// back button
			//
			backwardButton = owner.getButton("backward", true, false);
			backwardButton.addActionListener(this);
			backwardButton.setToolTipText( Setup.getToolTip("OnlineHelpGUI.toolBar.backwardButton") );
			add(backwardButton);
			
			//
			// reload button
			//
			reloadButton = owner.getButton("reload", true, false);
			reloadButton.addActionListener(this);
			reloadButton.setToolTipText( Setup.getToolTip("OnlineHelpGUI.toolBar.reloadButton") );
			add(reloadButton);

			//
			// forward button
			//
			forwardButton = owner.getButton("forward", true, false);
			forwardButton.addActionListener(this);
			forwardButton.setToolTipText( Setup.getToolTip("OnlineHelpGUI.toolBar.forwardButton") );
			add(forwardButton);
			
			addSeparator();
			
			//
			// home button
			//
			homeButton = owner.getButton("home", true, false);
			homeButton.addActionListener(this);
			homeButton.setToolTipText( Setup.getToolTip("OnlineHelpGUI.toolBar.homeButton") );
			add(homeButton);
			
			//
			// up button
			//
			upButton = owner.getButton("up", true, false);
			upButton.addActionListener(this);
			upButton.setToolTipText( Setup.getToolTip("OnlineHelpGUI.toolBar.upButton") );
			add(upButton);

			//
			// table of contents button
			//
			tocButton = owner.getButton("toc", true, false);
			tocButton.addActionListener(this);
			tocButton.setToolTipText( Setup.getToolTip("OnlineHelpGUI.toolBar.tocButton") );
			add(tocButton);
			
			//
			// the whole toolbar cannot be changed to another side of the screen or to stand free on the desktop
			//
			setFloatable(false);

			hierarchyChanged();
			historyChanged();
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Back, forward and reload pass false so the history is not appended to. Home, up and
			// TOC count as new navigation and are recorded.
			if (e.getSource().equals(forwardButton))
				owner.setHelpPage(
					owner.history.forward(),
					false
				);
			else if (e.getSource().equals(backwardButton))
				owner.setHelpPage(
					owner.history.backward(),
					false
				);
			else if (e.getSource().equals(reloadButton))
				owner.setHelpPage(
					owner.history.current(),
					false
				);
			else if (e.getSource().equals(homeButton))
				owner.setHelpPage(
					owner.viewingPane.getHome(),
					true
				);
			else if (e.getSource().equals(upButton))
				owner.setHelpPage(
					owner.viewingPane.getCurrentParent(),
					true
				);
			else if (e.getSource().equals(tocButton))
				owner.setHelpPage(
					owner.viewingPane.getTOC(),
					true
				);
		}
		
		/**
		 * Called after every history change to keep button enablement in step with the ring
		 * buffer.
		 */
		public void historyChanged()
		{
			backwardButton.setEnabled( owner.history.isBackwardPossible() );
			reloadButton.setEnabled( owner.history.isReloadPossible() );
			forwardButton.setEnabled( owner.history.isForwardPossible() );
		}
		
		public void hierarchyChanged()
		{
			homeButton.setEnabled( owner.viewingPane.isHomeAvailable()         );
			// Up is enabled only when the last loaded page had a resolvable parent.
			upButton  .setEnabled( owner.viewingPane.getCurrentParent() != null );
			tocButton .setEnabled( owner.viewingPane.isTOCAvailable()           );
		}
	}
	
	/**
	 * Navigation Panel with all navigation capabilities of the online help system.
	 *
	 */
	static class OnlineHelpGUINavigationPanel extends JPanel
	{
		// --- Swing GUI Components related to the navigation structure of the online help system
		
		protected JTabbedPane tabPane;
		
			protected OnlineHelpGUIBookMarkPanel bookMarkPane;
			protected OnlineHelpGUIIndexPanel indexPane;
			protected OnlineHelpGUISearchPanel searchPane;
		
		private final OnlineHelpGUI owner;
		
		public OnlineHelpGUINavigationPanel( OnlineHelpGUI owner )
		{
			this.owner = owner;
			
			tabPane = new JTabbedPane();
			bookMarkPane = new OnlineHelpGUIBookMarkPanel(owner);
			indexPane = new OnlineHelpGUIIndexPanel(owner);
			searchPane = new OnlineHelpGUISearchPanel(owner);
			
			setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) );
			
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx      = 0;
				gridBagConstraints.gridy      = 0;
				gridBagConstraints.gridwidth  = 1;
				gridBagConstraints.gridheight = 1;
				gridBagConstraints.weightx    = 1;
				gridBagConstraints.weighty    = 1;
				gridBagConstraints.anchor     = GridBagConstraints.CENTER;
				gridBagConstraints.fill       = GridBagConstraints.BOTH;
				gridBagConstraints.insets     = new Insets(0,0,0,0);
				gridBagConstraints.ipadx      = 0;
				gridBagConstraints.ipady      = 0;
			tabPane.addTab( Setup.getGUIString("bookMarks"), Setup.getIcon("bookMarks"), bookMarkPane );
			tabPane.addTab( Setup.getGUIString("index"    ), Setup.getIcon("index")    , indexPane    );
			tabPane.addTab( Setup.getGUIString("search"   ), Setup.getIcon("search")   , searchPane   );
			add(tabPane);
		}
		
		public void addHyperlinkListener( HyperlinkListener hyperlinkListener )
		{
			bookMarkPane.addHyperlinkListener(hyperlinkListener);
			indexPane.addHyperlinkListener(hyperlinkListener);
			searchPane.addHyperlinkListener(hyperlinkListener);
		}
		
		public void removeHyperlinkListener( HyperlinkListener hyperlinkListener )
		{
			bookMarkPane.removeHyperlinkListener(hyperlinkListener);
			indexPane.removeHyperlinkListener(hyperlinkListener);
			searchPane.removeHyperlinkListener(hyperlinkListener);
		}
		
		public void showSearchTab()
		{
			// Index 2 is the search tab, the third tab added in the constructor. The index must
			// follow that tab order.
			tabPane.setSelectedIndex(2);
		}
	}
	
	/**
	 * Bookmarks panel of the main help window.
	 *
	 */
	static class OnlineHelpGUIBookMarkPanel extends JScrollPane // gets filled with a bookmark tree
	{
		private final OnlineHelpGUI owner;
		
		public OnlineHelpGUIBookMarkPanel( OnlineHelpGUI owner )
		{
			this.owner = owner;
			
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx      = 0;
				gridBagConstraints.gridy      = 0;
				gridBagConstraints.gridwidth  = 1;
				gridBagConstraints.gridheight = 1;
				gridBagConstraints.weightx    = 1;
				gridBagConstraints.weighty    = 1;
				gridBagConstraints.anchor     = GridBagConstraints.CENTER;
				gridBagConstraints.fill       = GridBagConstraints.BOTH;
				gridBagConstraints.insets     = new Insets(0,0,0,0);
				gridBagConstraints.ipadx      = 0;
				gridBagConstraints.ipady      = 0;
			setViewportView( owner.bookMarkTree );
		}
		
		public void addHyperlinkListener( HyperlinkListener hyperlinkListener )
		{
			owner.bookMarkTree.addHyperlinkListener(hyperlinkListener);
		}
		
		public void removeHyperlinkListener( HyperlinkListener hyperlinkListener )
		{
			owner.bookMarkTree.removeHyperlinkListener(hyperlinkListener);
		}
	}
	
	/**
	 * Index tab panel for the main help window.
	 *
	 */
	static class OnlineHelpGUIIndexPanel extends JScrollPane // gets filled with an index tree
	{
		protected IndexTree indexTree;
		
		private final OnlineHelpGUI owner;
		
		public OnlineHelpGUIIndexPanel( OnlineHelpGUI owner )
		{
			this.owner = owner;
			
			indexTree = new IndexTree();
			
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx      = 0;
				gridBagConstraints.gridy      = 0;
				gridBagConstraints.gridwidth  = 1;
				gridBagConstraints.gridheight = 1;
				gridBagConstraints.weightx    = 1;
				gridBagConstraints.weighty    = 1;
				gridBagConstraints.anchor     = GridBagConstraints.CENTER;
				gridBagConstraints.fill       = GridBagConstraints.BOTH;
				gridBagConstraints.insets     = new Insets(0,0,0,0);
				gridBagConstraints.ipadx      = 0;
				gridBagConstraints.ipady      = 0;
			
			setViewportView(indexTree);
		}
		
		public void addHyperlinkListener( HyperlinkListener hyperlinkListener )
		{
			indexTree.addHyperlinkListener(hyperlinkListener);
		}
		
		public void removeHyperlinkListener( HyperlinkListener hyperlinkListener )
		{
			indexTree.removeHyperlinkListener(hyperlinkListener);
		}
	}
	
	/**
	 * Search panel of the main JFrame holding the HTML help system.
	 *
	 */
	static class OnlineHelpGUISearchPanel extends JScrollPane implements ActionListener
	{
		/**
		 * panel containing the search and result list
		 * 
		 */
		protected JPanel searchNResultPanel;
		
		/**
		 * Holds one or multiple keywords, which are then searched for in the index list.
		 * 
		 */
		protected JTextField keyWordField;
		
		/**
		 * checkboxes
		 * 
		 */
		protected JCheckBox caseSensitiveBox, inResultsBox;
		
		/**
		 * combo box
		 * 
		 */
		protected JComboBox defaultOperatorBox;
		
		/**
		 * as an alternative to the return key
		 * 
		 */
		protected JButton goButton;
		
		/**
		 * result list for the help indexer.
		 * 
		 */
		protected SearchResultList foundList; // prepared for display and search of the indexes

		/**
		 * converts an index of the combobox into an operator
		 * 
		 */
		protected final int[] operators;

		private final OnlineHelpGUI owner;

		/**
		 * Creates the default search panel of the main JFrame holding the HTML help system.
		 *
		 */
		public OnlineHelpGUISearchPanel( OnlineHelpGUI owner )
		{
			this.owner = owner;
			
			searchNResultPanel   = new JPanel(new GridBagLayout());
			keyWordField         = new JTextField();
			foundList            = new SearchResultList();
			// The index selected in defaultOperatorBox selects the operator here, so the order
			// must match operatorNames. The combo lists only three names, so NOT_OPERATION at
			// index 3 cannot be selected through it.
			operators            = new int[] {SearchAgent.AND_OPERATION, SearchAgent.OR_OPERATION, SearchAgent.XOR_OPERATION, SearchAgent.NOT_OPERATION};

			//
			// The main container
			//
			GridBagConstraints gridBagConstraints   = new GridBagConstraints();
				gridBagConstraints.gridx              = 0;
				gridBagConstraints.gridy              = 0;
				// The grid has three columns. The keyword field spans two columns with weight 1,
				// while the go button keeps weight 0 so only the field widens.
				gridBagConstraints.gridwidth          = 3;
				gridBagConstraints.gridheight         = 1;
				gridBagConstraints.weightx            = 1;
				gridBagConstraints.weighty            = 0;
				gridBagConstraints.anchor             = GridBagConstraints.WEST;
				gridBagConstraints.fill               = GridBagConstraints.BOTH;
				gridBagConstraints.insets             = new Insets(2,2,2,2);
				gridBagConstraints.ipadx              = 0;
				gridBagConstraints.ipady              = 0;

				searchNResultPanel.add(new JLabel("Search for:"), gridBagConstraints);
					gridBagConstraints.gridy++;
					gridBagConstraints.anchor             = GridBagConstraints.CENTER;
					gridBagConstraints.gridwidth          = 2;
					keyWordField.addActionListener(this);
					searchNResultPanel.add(keyWordField, gridBagConstraints);
					gridBagConstraints.gridx              = 2;
					gridBagConstraints.gridwidth          = 1;
					gridBagConstraints.weightx            = 0;
					goButton = owner.getButton("go", true, true);
					goButton.addActionListener(this);
					goButton.setToolTipText( Setup.getToolTip("OnlineHelpGUI.searchPane.goButton") );
					searchNResultPanel.add(goButton, gridBagConstraints);

					gridBagConstraints.gridwidth          = 3;
					gridBagConstraints.gridx              = 0;
					gridBagConstraints.gridy++;
					caseSensitiveBox = new JCheckBox(Setup.getGUIString("caseSensitive"));
					caseSensitiveBox .setMnemonic( MnemonicsDistributor.getMnemonic(caseSensitiveBox, caseSensitiveBox.getText(), "onlineHelpGUI").charAt(0) );
					caseSensitiveBox.setToolTipText( Setup.getToolTip("OnlineHelpGUI.searchPane.caseSensitiveBox") );
					searchNResultPanel.add(caseSensitiveBox, gridBagConstraints);
					
					gridBagConstraints.gridy++;
					inResultsBox = new JCheckBox(Setup.getGUIString("inResults"));
					inResultsBox.setMnemonic( MnemonicsDistributor.getMnemonic(inResultsBox, inResultsBox.getText(), "onlineHelpGUI").charAt(0) );
					inResultsBox.setToolTipText( Setup.getToolTip("OnlineHelpGUI.searchPane.inResultsBox") );
					searchNResultPanel.add(inResultsBox, gridBagConstraints);
					
					gridBagConstraints.gridy++;
					String[] operatorNames   = {Setup.getGUIString("and"),Setup.getGUIString("or"),Setup.getGUIString("xor")};
					defaultOperatorBox = new JComboBox<String>(operatorNames);
					JLabel defaultOperatorLabel = new JLabel(Setup.getGUIString("defaultOperator"));

						gridBagConstraints.gridwidth         = 1;
						searchNResultPanel.add(defaultOperatorLabel, gridBagConstraints);
							gridBagConstraints.gridx++;
							gridBagConstraints.gridwidth         = 3;
							searchNResultPanel.add(defaultOperatorBox, gridBagConstraints);

					gridBagConstraints.gridx              = 0;
					gridBagConstraints.gridy++;
					gridBagConstraints.weightx            = 1;
					// Only the result list row gets vertical weight, so it absorbs extra height
					// while the controls above stay compact.
					gridBagConstraints.weighty            = 1;
					searchNResultPanel.add(foundList, gridBagConstraints);
			setViewportView(searchNResultPanel);
		}

		/**
		 * The search mechanism is launched here.
		 *
		 */
		public void actionPerformed( ActionEvent e )
		{
			// Pressing Enter in the field and clicking the go button run the same search with the
			// current option states.
			if (e.getSource() == keyWordField)
				foundList.searchInKeywords( keyWordField.getText(), operators[defaultOperatorBox.getSelectedIndex()], inResultsBox.isSelected(), caseSensitiveBox.isSelected() );
			else if (e.getSource() == goButton)
				foundList.searchInKeywords( keyWordField.getText(), operators[defaultOperatorBox.getSelectedIndex()], inResultsBox.isSelected(), caseSensitiveBox.isSelected() );
		}

		public void addHyperlinkListener( HyperlinkListener hyperlinkListener )
		{
			foundList.addHyperlinkListener(hyperlinkListener);
		}
		
		public void removeHyperlinkListener( HyperlinkListener hyperlinkListener )
		{
			foundList.removeHyperlinkListener(hyperlinkListener);
		}
	} // end of SearchPanel class

	/**
	 * A container with a non-editable HTML text pane + scroll bars.
	 *
	 */
	static class OnlineHelpGUIViewingPanel extends JPanel implements HyperlinkListener
	{
		// --- components for this viewer

		/**
		 * the HTML text borwser
		 *
		 */
		protected JEditorPane viewer;

		/**
		 * the parent URL of the current page
		 *
		 */
		protected URL currentParent;

		/**
		 * a helpTOC factory for preparing dummy bookmarks
		 *
		 */
		protected HelpNodeTOCFactory factory;
		
		private final OnlineHelpGUI owner;

		public OnlineHelpGUIViewingPanel( OnlineHelpGUI owner )
		{
			this.owner = owner;
			
			viewer         = new JEditorPane();
			this.setLayout( new BoxLayout(this, BoxLayout.Y_AXIS) ); // vertical layout
			factory        = new HelpNodeTOCFactory( Setup.getHelpNodeTOCFactoryPattern(Setup.getLocale()) );

			viewer.setContentType("text/html");
			viewer.setEditable(false);
			viewer.setBorder( BorderFactory.createBevelBorder(BevelBorder.LOWERED) );
			viewer.addHyperlinkListener(this);
			
			try
			{
				// On failure the panel simply starts empty.
				setPage( getHome(), true );
			}
			catch(Exception e) {}
			
			add( new JScrollPane(viewer) );
		}

		/**
		 * Handles activated hyperlinks, including frame events.
		 *
		 */
		public void hyperlinkUpdate(HyperlinkEvent e)
		{
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			{
				if (e instanceof HTMLFrameHyperlinkEvent)
				{
					//
					// assumes that the current JEditorPane document
					// is of the HTMLDocument type
					//
					HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
					// Frame link events are handled inside the current HTML document and do not
					// touch the history or the bookmark selection.
					HTMLDocument doc = (HTMLDocument)viewer.getDocument();
					doc.processHTMLFrameHyperlinkEvent(evt);
				}
				else
					try
					{
						// Ordinary links are loaded and recorded in the history. A failure is
						// logged as a warning instead of escaping the event dispatch.
						setPage(e.getURL(), true);
					}
					catch (Throwable t)
					{
						Setup.log( getClass().getName(), SimpleLog.WARNING, "Error:", t );
					}
			}
		}
		
		/**
		 * Sets the page in the viewer from an URL.
		 * 
		 */
		public void setPage( URL url, boolean addToHistory )
		{
			try
			{
				if (url!=null)
				{
					//
					// detect special or normal URLs
					//
					String url2Set = url.toString();
					// URLs with the control prefix name a bookmark path rather than a page. The
					// remainder after the prefix is the path.
					if (url2Set.startsWith(BookMarkTree.CONTROL_URL_START))
					{
						String bookMarkFromURL = url2Set.substring(BookMarkTree.CONTROL_URL_START.length(), url2Set.length());
						
						owner.bookMarkTree.setSelectedBookMark(bookMarkFromURL);
						
						//
						// in this case the variable 'url' refers to the artificial item
						//
						String contentURL = Setup.getHelpTextResourceProvider().getBookmark(bookMarkFromURL,Setup.getLocale(),"");
						// JEditorPane.setPage does not reload when the new URL equals the
						// document's stream description, so clearing that property forces the
						// load.
						viewer.getDocument().putProperty(Document.StreamDescriptionProperty, null); // the next page loads anew
						// A bookmark with no content URL gets a page generated from the factory
						// pattern and its tree node.
						if (contentURL==null)
							viewer.setText( factory.getFilledPattern( owner.bookMarkTree.getNodeByPath(bookMarkFromURL) ) );
						else
							viewer.setPage( new URL(contentURL) );
						
						//
						// remember the current parent for the 'up' button
						//
						String parentURL = Setup.getHelpTextResourceProvider().getBookmark(bookMarkFromURL,Setup.getLocale(),"");
						try
						{
							// When the bookmark has no content URL, new URL(null) throws and
							// currentParent becomes null, which disables the up button.
							currentParent = Setup.getHelpTextResourceProvider().getParent( new URL(parentURL), Setup.getLocale(), "" );
						}
						catch (Exception e)
						{
							currentParent = null;
						}
					}
					else
					{
						viewer.setPage(url);

						owner.bookMarkTree.setSelectedBookMark(Setup.getHelpTextResourceProvider().getBookMarkForURL(url));
						currentParent = Setup.getHelpTextResourceProvider().getParent( url, Setup.getLocale(), "" );
					}
					
					// Guarded because toolBar is still null while the constructor loads the home
					// page.
					try
					{
						owner.toolBar.hierarchyChanged();
					}
					catch (Exception e) {}
					
					// Only pages that loaded without an exception reach this point. A failure
					// skips the history entry and is logged by the outer catch.
					if (addToHistory)
					{
						owner.history.addPage(url);
						try
						{
							owner.toolBar.historyChanged();
						}
						catch (Exception e2) {}
					}
				}
			}
			catch (Exception ex)
			{
				Setup.log( "OnlineHelpGUIViewingPanel.setPage()", SimpleLog.ERROR, "Error:", ex );
				ex.printStackTrace();
			}
			// A null url loads nothing but still revalidates. This covers history.current()
			// returning null on an empty history.
			validate();
		}

		public URL getCurrentParent()
		{
			return currentParent;
		}

		/**
		 * Null when the provider's home string is missing or not a valid URL.
		 */
		public URL getHome()
		{
			try
			{
				return new URL( Setup.getHelpTextResourceProvider().getHome(Setup.getLocale(),"") );
			}
			catch (Exception e)
			{
				return null;
			}
		}

		public URL getTOC()
		{
			try
			{
				return new URL( Setup.getHelpTextResourceProvider().getTOC(Setup.getLocale(),"") );
			}
			catch (Exception e)
			{
				return null;
			}
		}

		public boolean isHomeAvailable()
		{
			return Setup.getHelpTextResourceProvider().isHomeAvailable(Setup.getLocale(), "");
		}

		public boolean isTOCAvailable()
		{
			return Setup.getHelpTextResourceProvider().isTOCAvailable(Setup.getLocale(), "");
		}
	}
	
	/**
	 * Builds a menu item with a mnemonic and an accelerator if possible.
	 * 
	 * @param menuKey The key to the GUI name of the menu item like <code>close</code>.
	 * @param bundleKey Suffix of the mnemonic context like <code>OnlineHelpGUI.fileMenu</code>
	 * @return The constructed menu item
	 */
	protected JMenuItem getMenuItem(String menuKey, String bundleKey)
	{
		// Mnemonic and accelerator are optional. Any failure in the lookup, including an empty
		// mnemonic string whose charAt(0) throws, leaves the item without one.
		JMenuItem item = new JMenuItem(Setup.getGUIString(menuKey));
		try
		{
			item.setMnemonic
			(
				MnemonicsDistributor.getMnemonic
				(
					item,
					item.getText(),
					"onlineHelpGUI." + bundleKey
				).charAt(0)
			);
		}
		catch (Exception e) {}

		try
		{
			item.setAccelerator
			(
				MnemonicsDistributor.getAccelerator
				(
					item,
					item.getText(),
					"onlineHelpGUI"
				)
			);
		}
		catch (Exception e) {}

		return item;
	}
	
	/**
	 * Builds a Jmenu with a single mnemonic if possible.
	 * 
	 * @param menuKey The key to the GUI name of the menu like 'file'.
	 * @return The constructed menu
	 */
	protected JMenu getJMenu( String menuKey )
	{
		JMenu menu = new JMenu(Setup.getGUIString(menuKey));
		try
		{
			menu.setMnemonic
			(
				MnemonicsDistributor.getMnemonic
				(
					menu,
					menu.getText(),
					"onlineHelpGUI"
				).charAt(0)
			);
		}
		catch (Exception e) {}
		
		return menu;
	}
	
	/**
	 * The button getter works in the same way as the menu getters.
	 * 
	 * @param bundleKey The key to the GUI name and the icon of the button
	 * @param addIcon Whether the button shows an icon
	 * @param addText Whether the button shows a text
	 * @return The constructed button, or null if neither icon nor text is requested
	 */
	protected JButton getButton( String bundleKey, boolean addIcon, boolean addText )
	{
		// Stays null when neither icon nor text is requested. The mnemonic step then throws on the
		// null button, and the exception is swallowed.
		JButton button = null;
		
		if (addIcon && addText)
			button = new JButton
			(
				Setup.getGUIString(bundleKey),
				Setup.getIcon(bundleKey+".png")
			);
		else if (addText)
			button = new JButton
			(
				Setup.getGUIString(bundleKey)
			);
		else if (addIcon)
			button = new JButton
			(
				Setup.getIcon(bundleKey+".png")
			);
		
		try
		{
			button.setMnemonic
			(
				MnemonicsDistributor.getMnemonic
				(
					button,
					button.getText(),
					"onlineHelpGUI"
				).charAt(0)
			);
		}
		catch (Exception e) {}
		
		return button;
	}
	
	/**
	 * Disposes only this window and leaves the rest of the program running.
	 */
	protected void exitOnlineHelpGUI()
	{
		dispose();
	}
	
	protected void exitPECheck()
	{
		System.exit(0);
	}
}
