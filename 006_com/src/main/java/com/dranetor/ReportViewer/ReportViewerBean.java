/*
 * Hosts a ViewerPanel between a Swing toolbar and a status bar, and exposes the viewer's settings
 * as bean properties that fire change events; five of the setters can also be vetoed. Setting
 * reportName releases any open ReportChannel, builds a new one from the name, title, parameter and
 * selection formula, and queues the document onto the viewer's command thread. The viewer calls
 * back through the ViewerUI, ViewerHost, PageListener and ZoomListener methods, and most of these
 * end in updateState. updateState merges bursts of calls into one refreshState on the event
 * thread. That pass re-reads the viewer, enables the controls and fires property, busy and
 * server-request events.
 */
package com.dranetor.ReportViewer;

import com.dranetor.Utilities.Environment;
import com.torvevia.priterio.viewer.applet.PageListener;
import com.torvevia.priterio.viewer.applet.SessionActions;
import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.applet.ViewerHost;
import com.torvevia.priterio.viewer.applet.ViewerPanel;
import com.torvevia.priterio.viewer.applet.ViewerUI;
import com.torvevia.priterio.viewer.applet.ZoomListener;
import com.torvevia.priterio.viewer.applet.dialogs.ErrorReporter;
import com.torvevia.priterio.viewer.core.CoreStrings;
import com.torvevia.priterio.viewer.core.ReportChannel;
import com.torvevia.priterio.viewer.core.UniDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.File;
import java.net.URL;
import java.util.EventObject;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

/**
 * The desktop report viewer as a bean and applet, as ReportViewerBeanBeanInfo describes it (the
 * missing class it names): a toolbar, the viewer panel and a status bar. For its reportName it
 * opens the channel that ReportChannel.createChannel makes (a local page file set, a report URL,
 * or the in-process engine for a ".rpt" where one is present), hands the channel its sink and
 * shows the report's document. It is the program around the viewer panel that ViewerUI and
 * ViewerHost describe. main opens it in a window on the report named by its first argument.
 */
public class ReportViewerBean extends JApplet implements ViewerUI, ViewerHost, PageListener, ZoomListener
{
	/** zoom choices: percentages, -2 fits the page width, -1 the whole page */
	private static final int[] ZOOMS = { 400, 200, 150, 100, 75, 50, 25, -2, -1 };
	/**
	 * Kept parallel to ZOOMS: the combo box index i stands for ZOOMS[i]. For example, "Page width"
	 * at index 7 maps to -2. Both arrays must keep the same length and order.
	 */
	private static final String[] ZOOM_NAMES = { "400%", "200%", "150%", "100%", "75%", "50%", "25%", "Page width", "Whole page" };

	// properties
	private String reportName;
	private String reportTitle;
	private String reportParameter;
	/**
	 * The constructor builds CoreStrings from this JVM-default language before any setter can run.
	 */
	private String language = Locale.getDefault().getLanguage();
	private boolean hasToolBar = true;
	private boolean hasPrintButton = true;
	private boolean hasExportButton = true;
	private boolean hasStopButton = true;
	private boolean hasRefreshButton = true;
	private boolean hasGroupTree = true;
	private boolean showGroupTree = true;
	private boolean hasZoomControl = true;
	/**
	 * Starts at 100, which is index 3 in ZOOMS, so the box opens on "100%".
	 */
	private int zoomFactor = 100;
	private boolean hasTextSearchControls = true;
	private boolean hasBusyIndicator = true;
	private boolean canDrillDown = true;
	private String selectionFormula;
	private boolean promptOnRefresh;
	private boolean hasStatusBar = true;
	private boolean enableHyperlink = true;
	private boolean showControlTooltips = true;
	private boolean showReportTooltips = true;
	private boolean showLogo = true;

	// state the bean reports
	private int currentPageNumber;
	/**
	 * These fields, together with currentPageNumber and busy, are written only by refreshState on
	 * the event thread. Their getters therefore return the state as of the last refresh, which can
	 * lag the viewer.
	 */
	private int lastPageNumber;
	private boolean lastPageNumberKnown;
	private String currentViewName;
	private boolean canCloseCurrentView;
	private boolean busy;
	private String searchText;
	private String currentMessage;
	private String currentTip;

	private CoreStrings coreStrings;
	private ViewerContext viewerStrings;
	private ViewerPanel viewer;
	/**
	 * Null while no report is open. Print, export, refresh, search and the page buttons all test
	 * it.
	 */
	private ReportChannel channel;
	/**
	 * Set by the viewer through setGroupPanel. refreshState only checks it for null when deciding
	 * the tree button's selection.
	 */
	private SessionActions groupPanel;
	/**
	 * True from the moment a refresh is queued until refreshState starts. It is read and written
	 * only inside synchronized(this).
	 */
	private boolean stateQueued;

	/**
	 * Consulted only by the setters that declare PropertyVetoException: hasPrintButton,
	 * hasExportButton, hasGroupTree, showGroupTree and zoomFactor.
	 */
	private VetoableChangeSupport vetoes = new VetoableChangeSupport( this );
	/**
	 * A Vector accepts the same listener twice, and removeElement drops only its first entry, so a
	 * doubly added listener stays registered once.
	 */
	private Vector viewListeners = new Vector();
	private Vector requestListeners = new Vector();
	private Vector hyperlinkListeners = new Vector();

	// toolbar and status bar
	private JToolBar toolBar = new JToolBar();
	private JToggleButton treeButton = new JToggleButton( "Tree", true );
	private JButton firstButton = new JButton( "|<" );
	private JButton previousButton = new JButton( "<" );
	private JTextField pageField = new JTextField( 3 );
	private JLabel pageTotalLabel = new JLabel();
	private JButton nextButton = new JButton( ">" );
	private JButton lastButton = new JButton( ">|" );
	private JComboBox zoomBox = new JComboBox( ZOOM_NAMES );
	private JButton refreshButton = new JButton( "Refresh" );
	private JButton stopButton = new JButton( "Stop" );
	private JButton printButton = new JButton( "Print" );
	private JButton exportButton = new JButton( "Export" );
	private JTextField searchField = new JTextField( 10 );
	private JButton searchButton = new JButton( "Find" );
	private JLabel busyLabel = new JLabel( " " );
	private JLabel logoLabel = new JLabel();
	private JPanel statusBar = new JPanel( new BorderLayout() );
	private JLabel messageLabel = new JLabel( " " );
	private JLabel pageStatusLabel = new JLabel( " " );

	/**
	 * The strings are built before the ViewerPanel is handed this bean, so getCoreStrings and
	 * getViewerStrings never return null. The toolbar is built while viewer is still null, which
	 * is why buildToolBar adds its listeners only after selecting the zoom entry.
	 */
	public ReportViewerBean()
	{
		coreStrings = new CoreStrings( new Locale( language ) );
		viewerStrings = new ViewerContext( coreStrings );
		buildToolBar();
		statusBar.setBorder( BorderFactory.createEmptyBorder( 2, 5, 2, 5 ) );
		statusBar.add( messageLabel, BorderLayout.CENTER );
		statusBar.add( pageStatusLabel, BorderLayout.EAST );

		// The tree is shown only when both hasGroupTree and showGroupTree are true. applyOptions
		// keeps the same rule later.
		viewer = new ViewerPanel( this, this, canDrillDown, hasGroupTree && showGroupTree, false,
				enableHyperlink, showReportTooltips, null );
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( toolBar, BorderLayout.NORTH );
		getContentPane().add( viewer, BorderLayout.CENTER );
		getContentPane().add( statusBar, BorderLayout.SOUTH );
		viewer.indexKeyScroll();
		// Queues the first refresh, so with no channel yet the page, refresh, search and export
		// buttons come up disabled.
		updateState();
	}

	private void buildToolBar()
	{
		toolBar.setFloatable( false );
		toolBar.add( treeButton );
		toolBar.addSeparator();
		toolBar.add( firstButton );
		toolBar.add( previousButton );
		toolBar.add( pageField );
		toolBar.add( pageTotalLabel );
		toolBar.add( nextButton );
		toolBar.add( lastButton );
		toolBar.addSeparator();
		toolBar.add( zoomBox );
		toolBar.addSeparator();
		toolBar.add( refreshButton );
		toolBar.add( stopButton );
		toolBar.add( printButton );
		toolBar.add( exportButton );
		toolBar.addSeparator();
		toolBar.add( searchField );
		toolBar.add( searchButton );
		toolBar.addSeparator();
		toolBar.add( busyLabel );
		toolBar.add( logoLabel );
		pageField.setMaximumSize( pageField.getPreferredSize() );
		searchField.setMaximumSize( searchField.getPreferredSize() );
		zoomBox.setMaximumSize( zoomBox.getPreferredSize() );
		// Runs before the zoom box's listener is added below. It therefore cannot reach
		// setZoomFactor while viewer is still null.
		zoomBox.setSelectedIndex( zoomIndex( zoomFactor ) );
		// Reuses the BeanInfo's 16x16 colour icon. iconOf turns a missing image into no icon
		// instead of failing.
		logoLabel.setIcon( iconOf( new ReportViewerBeanBeanInfo().getIcon( ReportViewerBeanBeanInfo.ICON_COLOR_16x16 ) ) );
		setControlTooltips( showControlTooltips );

		// If a vetoable listener rejects the change, the toggle is put back to the stored
		// showGroupTree, so button and property never disagree.
		treeButton.addActionListener( e -> {
			try {
				setShowGroupTree( treeButton.isSelected() );
			} catch (PropertyVetoException ex) {
				treeButton.setSelected( showGroupTree );
			}
		} );
		// First and last go through showPage and showLastPage, the same public methods callers
		// use. Previous and next are queued on the viewer directly.
		firstButton.addActionListener( e -> showPage( 1 ) );
		previousButton.addActionListener( e -> viewer.queuePreviousPage() );
		nextButton.addActionListener( e -> viewer.queueNextPage() );
		lastButton.addActionListener( e -> showLastPage() );
		// Text that is not a number, such as "x", moves no page. It only queues a state refresh.
		pageField.addActionListener( e -> {
			try {
				showPage( Integer.parseInt( pageField.getText().trim() ) );
			} catch (NumberFormatException ex) {
				updateState();
			}
		} );
		// Selecting an index calls setZoomFactor(ZOOMS[index]), which re-selects the same index
		// from inside. That nested call returns at once because the factor is unchanged. An index
		// of -1 means nothing is selected and is ignored. After a veto, the box goes back to the
		// stored factor.
		zoomBox.addActionListener( e -> {
			int index = zoomBox.getSelectedIndex();
			try {
				if (index >= 0)
					setZoomFactor( ZOOMS[index] );
			} catch (PropertyVetoException ex) {
				zoomBox.setSelectedIndex( zoomIndex( zoomFactor ) );
			}
		} );
		refreshButton.addActionListener( e -> refreshReport() );
		stopButton.addActionListener( e -> stopAllCommands() );
		printButton.addActionListener( e -> printView() );
		// The Export button queues an export only when the channel can export; otherwise the click
		// does nothing.
		exportButton.addActionListener( e -> {
			if (isExportingPossible())
				viewer.queueExport();
		} );
		searchField.addActionListener( e -> searchForText( searchField.getText() ) );
		searchButton.addActionListener( e -> searchForText( searchField.getText() ) );
	}

	private static javax.swing.Icon iconOf( java.awt.Image image )
	{
		return image == null ? null : new javax.swing.ImageIcon( image );
	}

	/**
	 * Linear search of ZOOMS. A factor not in the table, such as 120, gives -1, and
	 * setSelectedIndex(-1) leaves the box with no selection.
	 */
	private static int zoomIndex( int zoom )
	{
		for (int i = 0; i < ZOOMS.length; i++)
			if (ZOOMS[i] == zoom)
				return i;
		return -1;
	}

	/**
	 * Passing false sets every toolbar tooltip to null, which removes it rather than showing empty
	 * text.
	 */
	private void setControlTooltips( boolean on )
	{
		treeButton.setToolTipText( on ? "Show or hide the group tree" : null );
		firstButton.setToolTipText( on ? "First page" : null );
		previousButton.setToolTipText( on ? "Previous page" : null );
		pageField.setToolTipText( on ? "Go to page" : null );
		nextButton.setToolTipText( on ? "Next page" : null );
		lastButton.setToolTipText( on ? "Last page" : null );
		zoomBox.setToolTipText( on ? "Zoom" : null );
		refreshButton.setToolTipText( on ? "Refresh the report" : null );
		stopButton.setToolTipText( on ? "Stop loading" : null );
		printButton.setToolTipText( on ? "Print" : null );
		exportButton.setToolTipText( on ? "Export" : null );
		searchField.setToolTipText( on ? "Text to find" : null );
		searchButton.setToolTipText( on ? "Find the text" : null );
	}

	/** opens the report named by reportName through its channel, in place of the one shown */
	private void openReport()
	{
		// The previous channel is released before a new one is built, so at most one channel is
		// held at a time. A null or empty reportName leaves channel null, and then only the state
		// is refreshed.
		if (channel != null)
			channel.release();
		channel = null;
		if (reportName != null && reportName.length() > 0)
		{
			ReportChannel.ChannelRequest request = new ReportChannel.ChannelRequest( null, reportName, reportTitle,
					reportParameter, selectionFormula, null );
			// createChannel can return null, for example for a name it cannot open. The check
			// below handles that the same way as having no name.
			channel = ReportChannel.createChannel( this, request, promptOnRefresh );
		}
		if (channel == null)
		{
			updateState();
			return;
		}
		// Errors go to an ErrorReporter owned by the nearest enclosing Frame. That is null when
		// the bean has no Frame ancestor.
		channel.setSink( new ErrorReporter( this, (Frame)SwingUtilities.getAncestorOfClass( Frame.class, this ) ) );
		final UniDocument document = new UniDocument( this, viewer, channel, 0, true );
		// the first page is read on the command thread, not on the caller's
		viewer.enqueueCommand( () -> viewer.showDocument( document ) );
	}

	/*--------------------------- Properties ---------------------------*/

	public String getReportName()
	{
		return reportName;
	}

	/**
	 * Reopens even when the name is unchanged, so setting the same name again releases and
	 * rebuilds the channel. The change event itself is not sent when old and new are equal.
	 */
	public void setReportName( String reportName )
	{
		String old = this.reportName;
		this.reportName = reportName;
		firePropertyChange( "reportName", old, reportName );
		openReport();
	}

	public String getReportTitle()
	{
		return reportTitle;
	}

	public void setReportTitle( String reportTitle )
	{
		String old = this.reportTitle;
		this.reportTitle = reportTitle;
		// An open channel takes the new title at once. A title set before the name reaches the
		// next ChannelRequest instead.
		if (channel != null)
			channel.setDisplayName( reportTitle );
		firePropertyChange( "reportTitle", old, reportTitle );
	}

	public String getReportParameter()
	{
		return reportParameter;
	}

	/** the report's parameters, logons and options as a URL query, e.g. "prompt0=5&user0=bob" */
	public void setReportParameter( String reportParameter )
	{
		String old = this.reportParameter;
		this.reportParameter = reportParameter;
		firePropertyChange( "reportParameter", old, reportParameter );
		// Reloads the report's data only when the channel exists and setQuery returns true. With
		// no channel, the value waits for the next openReport.
		if (channel != null && channel.setQuery( reportParameter ))
			refreshReport( true );
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage( String language )
	{
		String old = this.language;
		this.language = language;
		// Rebuilds both string sets and has the viewer re-read its tab name. The toolbar's labels
		// are literal strings and stay as built.
		coreStrings = new CoreStrings( new Locale( language ) );
		viewerStrings = new ViewerContext( coreStrings );
		viewer.updateTabName();
		firePropertyChange( "language", old, language );
	}

	public boolean isHasToolBar()
	{
		return hasToolBar;
	}

	public void setHasToolBar( boolean hasToolBar )
	{
		boolean old = this.hasToolBar;
		this.hasToolBar = hasToolBar;
		toolBar.setVisible( hasToolBar );
		firePropertyChange( "hasToolBar", old, hasToolBar );
	}

	/** the channel can print and the environment allows it */
	public boolean isPrintingPossible()
	{
		// All three conditions must hold. With no channel this is false whatever the environment
		// allows.
		return channel != null && channel.canPrint() && Environment.canPrint();
	}

	public boolean isHasPrintButton()
	{
		return hasPrintButton;
	}

	public void setHasPrintButton( boolean hasPrintButton ) throws PropertyVetoException
	{
		// The veto check comes first. If a listener throws, the field, the button and the change
		// event are all left untouched.
		vetoes.fireVetoableChange( "hasPrintButton", this.hasPrintButton, hasPrintButton );
		boolean old = this.hasPrintButton;
		this.hasPrintButton = hasPrintButton;
		printButton.setVisible( hasPrintButton );
		firePropertyChange( "hasPrintButton", old, hasPrintButton );
	}

	public boolean isExportingPossible()
	{
		return channel != null && channel.canExport();
	}

	public boolean isHasExportButton()
	{
		return hasExportButton;
	}

	public void setHasExportButton( boolean hasExportButton ) throws PropertyVetoException
	{
		vetoes.fireVetoableChange( "hasExportButton", this.hasExportButton, hasExportButton );
		boolean old = this.hasExportButton;
		this.hasExportButton = hasExportButton;
		exportButton.setVisible( hasExportButton );
		firePropertyChange( "hasExportButton", old, hasExportButton );
	}

	public boolean isHasStopButton()
	{
		return hasStopButton;
	}

	public void setHasStopButton( boolean hasStopButton )
	{
		boolean old = this.hasStopButton;
		this.hasStopButton = hasStopButton;
		stopButton.setVisible( hasStopButton );
		firePropertyChange( "hasStopButton", old, hasStopButton );
	}

	public boolean isHasRefreshButton()
	{
		return hasRefreshButton;
	}

	public void setHasRefreshButton( boolean hasRefreshButton )
	{
		boolean old = this.hasRefreshButton;
		this.hasRefreshButton = hasRefreshButton;
		refreshButton.setVisible( hasRefreshButton );
		firePropertyChange( "hasRefreshButton", old, hasRefreshButton );
	}

	public boolean isHasGroupTree()
	{
		return hasGroupTree;
	}

	public void setHasGroupTree( boolean hasGroupTree ) throws PropertyVetoException
	{
		vetoes.fireVetoableChange( "hasGroupTree", this.hasGroupTree, hasGroupTree );
		boolean old = this.hasGroupTree;
		this.hasGroupTree = hasGroupTree;
		treeButton.setVisible( hasGroupTree );
		// The tree is shown only if both flags are true, so turning hasGroupTree off hides it
		// while showGroupTree keeps its value.
		viewer.applyOptions( hasGroupTree && showGroupTree, false );
		firePropertyChange( "hasGroupTree", old, hasGroupTree );
	}

	public boolean isShowGroupTree()
	{
		return showGroupTree;
	}

	public void setShowGroupTree( boolean showGroupTree ) throws PropertyVetoException
	{
		vetoes.fireVetoableChange( "showGroupTree", this.showGroupTree, showGroupTree );
		boolean old = this.showGroupTree;
		this.showGroupTree = showGroupTree;
		// Keeps the toggle in step when this is called from code instead of from the button.
		treeButton.setSelected( showGroupTree );
		viewer.applyOptions( hasGroupTree && showGroupTree, false );
		firePropertyChange( "showGroupTree", old, showGroupTree );
	}

	public boolean isHasZoomControl()
	{
		return hasZoomControl;
	}

	public void setHasZoomControl( boolean hasZoomControl )
	{
		boolean old = this.hasZoomControl;
		this.hasZoomControl = hasZoomControl;
		zoomBox.setVisible( hasZoomControl );
		firePropertyChange( "hasZoomControl", old, hasZoomControl );
	}

	/** the zoom in percent, or -1 to fit the page, -2 to fit its width */
	public int getZoomFactor()
	{
		return zoomFactor;
	}

	public void setZoomFactor( int zoomFactor ) throws PropertyVetoException
	{
		// The early return stops the loop with the zoom box, and it also skips the veto check for
		// a no-op.
		if (zoomFactor == this.zoomFactor)
			return;
		vetoes.fireVetoableChange( "zoomFactor", this.zoomFactor, zoomFactor );
		int old = this.zoomFactor;
		this.zoomFactor = zoomFactor;
		// Example: going from 100 to -2 asks the vetoers, lays the viewer out at -2, selects index
		// 7 ("Page width") and fires 100 to -2.
		viewer.setPageLayout( zoomFactor );
		zoomBox.setSelectedIndex( zoomIndex( zoomFactor ) );
		firePropertyChange( "zoomFactor", old, zoomFactor );
	}

	public boolean isHasTextSearchControls()
	{
		return hasTextSearchControls;
	}

	public void setHasTextSearchControls( boolean hasTextSearchControls )
	{
		boolean old = this.hasTextSearchControls;
		this.hasTextSearchControls = hasTextSearchControls;
		searchField.setVisible( hasTextSearchControls );
		searchButton.setVisible( hasTextSearchControls );
		firePropertyChange( "hasTextSearchControls", old, hasTextSearchControls );
	}

	public boolean isHasBusyIndicator()
	{
		return hasBusyIndicator;
	}

	public void setHasBusyIndicator( boolean hasBusyIndicator )
	{
		boolean old = this.hasBusyIndicator;
		this.hasBusyIndicator = hasBusyIndicator;
		busyLabel.setVisible( hasBusyIndicator );
		firePropertyChange( "hasBusyIndicator", old, hasBusyIndicator );
	}

	public boolean isCanDrillDown()
	{
		return canDrillDown;
	}

	public void setCanDrillDown( boolean canDrillDown )
	{
		boolean old = this.canDrillDown;
		this.canDrillDown = canDrillDown;
		viewer.setTreeVisible( canDrillDown );
		firePropertyChange( "canDrillDown", old, canDrillDown );
	}

	public int getCurrentPageNumber()
	{
		return currentPageNumber;
	}

	/** the page count once it is known, else the highest page shown */
	public int getLastPageNumber()
	{
		return lastPageNumber;
	}

	public boolean isLastPageNumberKnown()
	{
		return lastPageNumberKnown;
	}

	public String getCurrentViewName()
	{
		return currentViewName;
	}

	/** a view opened from the report (a drill-down or subreport tab) can be closed, not the report */
	public boolean getCanCloseCurrentView()
	{
		return canCloseCurrentView;
	}

	public boolean isBusy()
	{
		return busy;
	}

	/** the text last searched for */
	public String getSearchText()
	{
		return searchText;
	}

	public String getSelectionFormula()
	{
		return selectionFormula;
	}

	/** the record selection formula; the channel sends it with its requests ("sf") */
	public void setSelectionFormula( String selectionFormula )
	{
		String old = this.selectionFormula;
		this.selectionFormula = selectionFormula;
		firePropertyChange( "selectionFormula", old, selectionFormula );
		if (channel != null && channel.setSessionKey( selectionFormula ))
			refreshReport( true );
	}

	public boolean isPromptOnRefresh()
	{
		return promptOnRefresh;
	}

	/** a refresh lets the server prompt for the report's parameters again */
	public void setPromptOnRefresh( boolean promptOnRefresh )
	{
		boolean old = this.promptOnRefresh;
		this.promptOnRefresh = promptOnRefresh;
		if (channel != null)
			channel.setCacheEnabled( promptOnRefresh );
		firePropertyChange( "promptOnRefresh", old, promptOnRefresh );
	}

	public boolean isHasStatusBar()
	{
		return hasStatusBar;
	}

	public void setHasStatusBar( boolean hasStatusBar )
	{
		boolean old = this.hasStatusBar;
		this.hasStatusBar = hasStatusBar;
		statusBar.setVisible( hasStatusBar );
		firePropertyChange( "hasStatusBar", old, hasStatusBar );
	}

	/** the message shown in the status bar, or null */
	public String getCurrentMessage()
	{
		return currentMessage;
	}

	/** the page label or title last given for the shown view */
	public String getCurrentTip()
	{
		return currentTip;
	}

	public boolean isEnableHyperlink()
	{
		return enableHyperlink;
	}

	public void setEnableHyperlink( boolean enableHyperlink )
	{
		boolean old = this.enableHyperlink;
		this.enableHyperlink = enableHyperlink;
		viewer.setZoomEnabled( enableHyperlink );
		firePropertyChange( "enableHyperlink", old, enableHyperlink );
	}

	public boolean isShowControlTooltips()
	{
		return showControlTooltips;
	}

	public void setShowControlTooltips( boolean showControlTooltips )
	{
		boolean old = this.showControlTooltips;
		this.showControlTooltips = showControlTooltips;
		setControlTooltips( showControlTooltips );
		firePropertyChange( "showControlTooltips", old, showControlTooltips );
	}

	public boolean isShowReportTooltips()
	{
		return showReportTooltips;
	}

	public void setShowReportTooltips( boolean showReportTooltips )
	{
		boolean old = this.showReportTooltips;
		this.showReportTooltips = showReportTooltips;
		viewer.setCanPrint( showReportTooltips );
		firePropertyChange( "showReportTooltips", old, showReportTooltips );
	}

	public boolean isShowLogo()
	{
		return showLogo;
	}

	public void setShowLogo( boolean showLogo )
	{
		boolean old = this.showLogo;
		this.showLogo = showLogo;
		logoLabel.setVisible( showLogo );
		firePropertyChange( "showLogo", old, showLogo );
	}

	public void addVetoableChangeListener( VetoableChangeListener l )
	{
		vetoes.addVetoableChangeListener( l );
	}

	public void removeVetoableChangeListener( VetoableChangeListener l )
	{
		vetoes.removeVetoableChangeListener( l );
	}

	/*--------------------------- Events ---------------------------*/

	public void addViewChangeListener( ViewChangeListener l )
	{
		viewListeners.addElement( l );
	}

	public void removeViewChangeListener( ViewChangeListener l )
	{
		viewListeners.removeElement( l );
	}

	public void addServerRequestListener( ServerRequestListener l )
	{
		requestListeners.addElement( l );
	}

	public void removeServerRequestListener( ServerRequestListener l )
	{
		requestListeners.removeElement( l );
	}

	public void addHyperlinkListener( HyperlinkListener l )
	{
		hyperlinkListeners.addElement( l );
	}

	public void removeHyperlinkListener( HyperlinkListener l )
	{
		hyperlinkListeners.removeElement( l );
	}

	/** kind: 0 opened, 1 activated, 2 closed */
	private void fireViewChange( int kind, String name )
	{
		ViewChangeEvent e = new ViewChangeEvent( this, name );
		Vector copy = (Vector)viewListeners.clone();
		for (int i = 0; i < copy.size(); i++)
		{
			ViewChangeListener l = (ViewChangeListener)copy.elementAt( i );
			if (kind == 0)
				l.viewOpened( e );
			else if (kind == 1)
				l.viewActivated( e );
			else
				l.viewClosed( e );
		}
	}

	private void fireHyperlink( URL url )
	{
		HyperlinkEvent e = new HyperlinkEvent( this, HyperlinkEvent.EventType.ACTIVATED, url );
		Vector copy = (Vector)hyperlinkListeners.clone();
		for (int i = 0; i < copy.size(); i++)
			((HyperlinkListener)copy.elementAt( i )).hyperlinkClicked( e );
	}

	/*--------------------------- Methods ---------------------------*/

	public void closeCurrentView()
	{
		// Uses the cached flag from refreshState, which is true when the viewer's current tab
		// index is above 0. A stale value can ignore a request, or pass one on.
		if (canCloseCurrentView)
			viewer.queueCloseSession();
	}

	public void showPage( int pageNumber )
	{
		viewer.showPage( pageNumber );
	}

	/** counts the pages on the command thread (it may load them), then shows the last */
	public void showLastPage()
	{
		viewer.enqueueCommand( () -> viewer.showPage( viewer.getPageTotal() ) );
	}

	public void stopAllCommands()
	{
		viewer.stopRunningJobs();
	}

	public void printView()
	{
		// the viewer panel's print command is queued under this name
		if (isPrintingPossible())
			viewer.queueClearSearch();
	}

	public void exportView( int format, File file )
	{
		// Both ends are 0, so the export range is open at both ends and covers the whole report.
		exportView( format, 0, 0, file );
	}

	/** a page number of 0 leaves that end of the range open */
	public void exportView( int format, int startPage, int endPage, File file )
	{
		// When exporting is not possible the request is dropped without notice, for this overload
		// and the one above.
		if (isExportingPossible())
			viewer.queueExportTo( format, startPage, endPage, file );
	}

	public void refreshReport()
	{
		refreshReport( true );
	}

	/**
	 * Shows the report again from its first page; with data the report runs again on its server.
	 * A channel that is not remote (a local page file set) has no data to refresh.
	 */
	public void refreshReport( boolean data )
	{
		// With no channel nothing is queued. data is passed as true only when the channel is also
		// remote.
		if (channel != null)
			viewer.queueFitWidth( data && channel.isRemote() );
	}

	public void searchForText( String text )
	{
		// A null or empty text queues nothing. The searchText property changes only when a later
		// refreshState reads it back from the viewer.
		if (text != null && text.length() > 0)
			viewer.queueSearch( text );
	}

	/*--------------------------- Applet ---------------------------*/

	/** the viewer's command thread stops */
	public void destroy()
	{
		viewer.queueShowFullPage();
		// Dropping the channel makes isPrintingPossible and isExportingPossible return false from
		// now on.
		if (channel != null)
			channel.release();
		channel = null;
	}

	/*--------------------------- ViewerUI and the core's ViewerContext ---------------------------*/

	public CoreStrings getCoreStrings()
	{
		return coreStrings;
	}

	public ViewerContext getViewerStrings()
	{
		return viewerStrings;
	}

	public URL getDocumentURL()
	{
		return isRunningInBrowser() ? getDocumentBase() : null;
	}

	/** a browser's applet context runs the bean; in a window of its own it has none */
	public boolean isRunningInBrowser()
	{
		// Applet.isActive is false without an applet stub. Under main there is no stub, so the
		// bean counts as outside a browser and getDocumentURL returns null.
		return isActive();
	}

	public void showErrorMessage( String message )
	{
		setMessage( message, Color.red );
	}

	public void showNormalMessage( String message )
	{
		setMessage( message, Color.black );
	}

	public void clearMessage()
	{
		setMessage( null, Color.black );
	}

	private void setMessage( final String message, final Color color )
	{
		String old = currentMessage;
		// The field changes at once on the caller's thread, but the label is updated later on the
		// event thread. A null message shows the currentTip as it stands when that update runs, or
		// a blank if there is none.
		currentMessage = message;
		EventQueue.invokeLater( () -> {
			messageLabel.setForeground( color );
			messageLabel.setText( message != null ? message : (currentTip != null ? currentTip : " ") );
		} );
		// Fired on the caller's thread, which can be the viewer's own thread rather than the event
		// thread.
		firePropertyChange( "currentMessage", old, message );
	}

	/** in a browser the page opens there; elsewhere the hyperlink listeners are told */
	public void showDocument( URL url, String target )
	{
		if (isRunningInBrowser())
			getAppletContext().showDocument( url, target );
		else
			fireHyperlink( url );
	}

	public void hyperlinkClicked( URL url )
	{
		// Unlike showDocument, the listeners are always told. In a browser the link then also
		// opens in a new window ("_blank").
		fireHyperlink( url );
		if (isRunningInBrowser())
			getAppletContext().showDocument( url, "_blank" );
	}

	/** the server lost the report: it is opened again */
	public void reset()
	{
		// Moved to the event thread so the channel is released and rebuilt there, not on the
		// thread that reported the loss. restart does exactly the same.
		EventQueue.invokeLater( () -> openReport() );
	}

	/** the server lost the session: the report is opened anew */
	public void restart()
	{
		EventQueue.invokeLater( () -> openReport() );
	}

	public void viewOpened( String name )
	{
		fireViewChange( 0, name );
	}

	public void viewActivated( String name )
	{
		String old = currentViewName;
		currentViewName = name;
		// The currentViewName property is updated before the view listeners hear of it, so they
		// can read the new name.
		firePropertyChange( "currentViewName", old, name );
		fireViewChange( 1, name );
	}

	public void viewClosed( String name )
	{
		fireViewChange( 2, name );
	}

	/*--------------------------- ViewerHost, PageListener, ZoomListener ---------------------------*/

	public void setViewer( ViewerPanel viewer )
	{
		// Replaces the panel built by the constructor. Every toolbar action and refreshState use
		// whichever panel is set last.
		this.viewer = viewer;
	}

	public void setGroupPanel( SessionActions groupPanel )
	{
		this.groupPanel = groupPanel;
	}

	public void sessionActivated()
	{
		updateState();
	}

	public void changed()
	{
		updateState();
	}

	public void onPageChanged()
	{
		updateState();
	}

	public void onPageInfo( String info )
	{
		String old = currentTip;
		currentTip = info;
		firePropertyChange( "currentTip", old, info );
		// The status label shows the tip only while no message is set. Otherwise setMessage shows
		// the tip again once the message is cleared.
		if (currentMessage == null)
			EventQueue.invokeLater( () -> messageLabel.setText( info != null && info.length() > 0 ? info : " " ) );
	}

	public void dividerMoved()
	{
		updateState();
	}

	/** commands were queued or ended: the toolbar, status bar and reported state follow on the event thread */
	public void updateState()
	{
		// Merges bursts of updateState calls: only the first call since the last refresh queues
		// one, and the rest return here.
		synchronized (this)
		{
			if (stateQueued)
				return;
			stateQueued = true;
		}
		EventQueue.invokeLater( () -> refreshState() );
	}

	private void refreshState()
	{
		synchronized (this)
		{
			// Cleared before the viewer is read, so an updateState that arrives during this
			// refresh queues another one and is not lost.
			stateQueued = false;
		}
		boolean nowBusy = viewer.hasPendingCommands();
		int page = viewer.getCurrentPage();
		boolean known = viewer.isDocumentLoaded();
		// While the page count is unknown, the current page stands in for it. On page 4 of a
		// document still loading, last is 4 and shown as "4+".
		int last = known ? viewer.getPageTotal() : page;
		// Tab 0 is the report itself, so only views opened from it (tabs 1 and up) count as
		// closable.
		boolean closable = viewer.currentTabIndex() > 0;
		String searched = viewer.getSearchText();

		boolean open = channel != null;
		firstButton.setEnabled( open && page > 1 );
		previousButton.setEnabled( open && page > 1 );
		// Next and last stay enabled while the total is unknown, because more pages may follow.
		nextButton.setEnabled( open && (!known || page < last) );
		lastButton.setEnabled( open && (!known || page < last) );
		pageField.setEnabled( open );
		// The field is left alone while it has focus, so a refresh does not overwrite a page
		// number being typed.
		if (!pageField.hasFocus())
			pageField.setText( page > 0 ? String.valueOf( page ) : "" );
		// A known total of 12 gives " / 12 ", an unknown total at page 4 gives " / 4+ ", and a
		// last of 0 gives " /  ".
		pageTotalLabel.setText( " / " + (last > 0 ? last + (known ? "" : "+") : "") + " " );
		refreshButton.setEnabled( open );
		stopButton.setEnabled( nowBusy );
		printButton.setEnabled( isPrintingPossible() );
		exportButton.setEnabled( isExportingPossible() );
		searchButton.setEnabled( open );
		// The toggle shows as selected only once the viewer has supplied a group panel.
		treeButton.setSelected( showGroupTree && groupPanel != null );
		busyLabel.setText( nowBusy ? "Loading..." : " " );
		pageStatusLabel.setText( page > 0 ? "Page " + page + " of " + last + (known ? "" : "+") : " " );

		int oldPage = currentPageNumber;
		int oldLast = lastPageNumber;
		boolean oldKnown = lastPageNumberKnown;
		boolean oldClosable = canCloseCurrentView;
		String oldSearched = searchText;
		currentPageNumber = page;
		lastPageNumber = last;
		lastPageNumberKnown = known;
		canCloseCurrentView = closable;
		searchText = searched;
		// firePropertyChange sends nothing when old and new are equal, so a refresh with no
		// changes notifies nobody.
		firePropertyChange( "currentPageNumber", oldPage, page );
		firePropertyChange( "lastPageNumber", oldLast, last );
		firePropertyChange( "lastPageNumberKnown", oldKnown, known );
		firePropertyChange( "canCloseCurrentView", oldClosable, closable );
		firePropertyChange( "searchText", oldSearched, searched );
		// Busy events go out only on a change: requestStarted when commands become pending and
		// requestEnded when none are left, so the two calls pair up.
		if (nowBusy != busy)
		{
			busy = nowBusy;
			firePropertyChange( "busy", !nowBusy, nowBusy );
			EventObject e = new EventObject( this );
			Vector copy = (Vector)requestListeners.clone();
			for (int i = 0; i < copy.size(); i++)
			{
				if (nowBusy)
					((ServerRequestListener)copy.elementAt( i )).requestStarted( e );
				else
					((ServerRequestListener)copy.elementAt( i )).requestEnded( e );
			}
		}
	}

	/*--------------------------- Start ---------------------------*/

	/**
	 * Opens the viewer in a window on a report: a local page file set (its first page file,
	 * e.g. "sales1.epf"), a report URL, or a ".rpt" where the in-process engine is present. The
	 * second argument, if any, is the window's title.
	 */
	public static void main( final String[] args )
	{
		// With no argument, prints usage and exits with status 2 before any window is built.
		if (args.length < 1)
		{
			System.err.println( "Usage: ReportViewerBean <first page file | report URL> [title]" );
			System.exit( 2 );
		}
		EventQueue.invokeLater( () -> {
			ReportViewerBean bean = new ReportViewerBean();
			// Without a second argument the title is the file name part of the first, so
			// "reports/sales1.epf" gives "sales1.epf".
			String title = args.length > 1 ? args[1] : new File( args[0] ).getName();
			JFrame frame = new JFrame( title );
			frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
			frame.getContentPane().add( bean );
			frame.setSize( 900, 700 );
			frame.setVisible( true );
			// The title is set before the name, because setReportName opens the report and its
			// ChannelRequest carries reportTitle.
			bean.setReportTitle( title );
			bean.setReportName( args[0] );
		} );
	}
}
