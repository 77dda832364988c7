/*
 * Describes ReportViewerBean to JavaBeans builder tools and the Introspector: a display name, 34
 * property descriptors, 3 event sets, 10 public methods with parameter notes, colour icons, and
 * java.applet.Applet as extra bean info. Each public getter hands off to a private static builder
 * that makes a new array on every call. The index constants fix where each descriptor sits in its
 * array, and getDefaultPropertyIndex relies on that layout. If any single descriptor fails to
 * build, its builder returns null for the whole array, which the Javadoc below treats as falling
 * back to automatic analysis.
 */
package com.dranetor.ReportViewer;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.io.File;

/**
 * Holds no instance state: every answer is either rebuilt from the static builders or read from
 * static fields.
 */
public class ReportViewerBeanBeanInfo extends SimpleBeanInfo
{
	// Bean descriptor
	private static BeanDescriptor getBdescriptor(){
		// The null second argument means the bean has no customizer class, so a tool edits the
		// bean only through its property sheet.
		BeanDescriptor beanDescriptor = new BeanDescriptor  ( com.dranetor.ReportViewer.ReportViewerBean.class , null );
		beanDescriptor.setDisplayName( "Crystal Report Viewer" );
		return beanDescriptor;         }


	// Property identifiers
	private static final int PROPERTY_reportName = 0;
	/**
	 * These constants are array slots, not property IDs known to the bean. getPdescriptor writes
	 * each descriptor at its constant's slot, and getDefaultPropertyIndex returns 0, the slot of
	 * reportName.
	 */
	private static final int PROPERTY_reportTitle = 1;
	private static final int PROPERTY_reportParameter = 2;
	private static final int PROPERTY_language = 3;
	private static final int PROPERTY_hasToolBar = 4;
	private static final int PROPERTY_printingPossible = 5;
	private static final int PROPERTY_hasPrintButton = 6;
	private static final int PROPERTY_exportingPossible = 7;
	private static final int PROPERTY_hasExportButton = 8;
	private static final int PROPERTY_hasStopButton = 9;
	private static final int PROPERTY_hasRefreshButton = 10;
	private static final int PROPERTY_hasGroupTree = 11;
	private static final int PROPERTY_showGroupTree = 12;
	private static final int PROPERTY_hasZoomControl = 13;
	private static final int PROPERTY_zoomFactor = 14;
	private static final int PROPERTY_hasTextSearchControls = 15;
	private static final int PROPERTY_hasBusyIndicator = 16;
	private static final int PROPERTY_canDrillDown = 17;
	private static final int PROPERTY_currentPageNumber = 18;
	private static final int PROPERTY_lastPageNumber = 19;
	private static final int PROPERTY_lastPageNumberKnown = 20;
	private static final int PROPERTY_currentViewName = 21;
	private static final int PROPERTY_canCloseCurrentView = 22;
	private static final int PROPERTY_busy = 23;
	private static final int PROPERTY_searchText = 24;
	private static final int PROPERTY_selectionFormula = 25;
	private static final int PROPERTY_promptOnRefresh = 26;
	private static final int PROPERTY_hasStatusBar = 27;
	private static final int PROPERTY_currentMessage = 28;
	private static final int PROPERTY_currentTip = 29;
	private static final int PROPERTY_enableHyperlink = 30;
	private static final int PROPERTY_showControlTooltips = 31;
	private static final int PROPERTY_showReportTooltips = 32;
	private static final int PROPERTY_showLogo = 33;

	// Property array 
	private static PropertyDescriptor[] getPdescriptor(){
		// The length 34 must equal the highest PROPERTY_ constant (33) plus one. A new constant of
		// 34 would throw ArrayIndexOutOfBoundsException, which the catch below does not handle.
		PropertyDescriptor[] properties = new PropertyDescriptor[34];
	
		// Only IntrospectionException is caught, and one failed descriptor makes the method return
		// null instead of a partly filled array.
		try {
			// The two-argument constructor derives the accessor names from the capitalised
			// property name, so "reportName" needs isReportName or getReportName plus
			// setReportName on the bean; otherwise it throws IntrospectionException.
			properties[PROPERTY_reportName] = new PropertyDescriptor ( "reportName", com.dranetor.ReportViewer.ReportViewerBean.class );
			// Bound tells tools to expect a PropertyChangeEvent when the value changes.
			// Constrained false tells them the setter will not veto a change.
			properties[PROPERTY_reportName].setBound( true );
			properties[PROPERTY_reportName].setConstrained( false );
			properties[PROPERTY_reportTitle] = new PropertyDescriptor ( "reportTitle", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_reportTitle].setBound( true );
			properties[PROPERTY_reportTitle].setConstrained( false );
			properties[PROPERTY_reportParameter] = new PropertyDescriptor ( "reportParameter", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_reportParameter].setBound( true );
			properties[PROPERTY_reportParameter].setConstrained( false );
			properties[PROPERTY_language] = new PropertyDescriptor ( "language", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_language].setBound( true );
			properties[PROPERTY_language].setConstrained( false );
			// Builder tools create a LanguageEditor to show and edit this property instead of the
			// default editor for its type.
			properties[PROPERTY_language].setPropertyEditorClass( com.dranetor.ReportViewer.LanguageEditor.class );
			properties[PROPERTY_hasToolBar] = new PropertyDescriptor ( "hasToolBar", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_hasToolBar].setBound( true );
			properties[PROPERTY_hasToolBar].setConstrained( false );
			// The four-argument form names the read method explicitly and passes null as the write
			// method, so printingPossible is read-only and is not marked bound.
			properties[PROPERTY_printingPossible] = new PropertyDescriptor ( "printingPossible", com.dranetor.ReportViewer.ReportViewerBean.class, "isPrintingPossible", null );
			properties[PROPERTY_printingPossible].setBound( false );
			properties[PROPERTY_printingPossible].setConstrained( false );
			properties[PROPERTY_hasPrintButton] = new PropertyDescriptor ( "hasPrintButton", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_hasPrintButton].setBound( true );
			// Constrained true tells tools that setHasPrintButton may refuse a value by throwing
			// PropertyVetoException. The same marking is given to hasExportButton, hasGroupTree,
			// showGroupTree and zoomFactor.
			properties[PROPERTY_hasPrintButton].setConstrained( true );
			// Read-only like printingPossible: only isExportingPossible is looked up, and no
			// change events are promised.
			properties[PROPERTY_exportingPossible] = new PropertyDescriptor ( "exportingPossible", com.dranetor.ReportViewer.ReportViewerBean.class, "isExportingPossible", null );
			properties[PROPERTY_exportingPossible].setBound( false );
			properties[PROPERTY_exportingPossible].setConstrained( false );
			properties[PROPERTY_hasExportButton] = new PropertyDescriptor ( "hasExportButton", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_hasExportButton].setBound( true );
			properties[PROPERTY_hasExportButton].setConstrained( true );
			properties[PROPERTY_hasStopButton] = new PropertyDescriptor ( "hasStopButton", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_hasStopButton].setBound( true );
			properties[PROPERTY_hasStopButton].setConstrained( false );
			properties[PROPERTY_hasRefreshButton] = new PropertyDescriptor ( "hasRefreshButton", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_hasRefreshButton].setBound( true );
			properties[PROPERTY_hasRefreshButton].setConstrained( false );
			properties[PROPERTY_hasGroupTree] = new PropertyDescriptor ( "hasGroupTree", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_hasGroupTree].setBound( true );
			properties[PROPERTY_hasGroupTree].setConstrained( true );
			properties[PROPERTY_showGroupTree] = new PropertyDescriptor ( "showGroupTree", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_showGroupTree].setBound( true );
			properties[PROPERTY_showGroupTree].setConstrained( true );
			properties[PROPERTY_hasZoomControl] = new PropertyDescriptor ( "hasZoomControl", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_hasZoomControl].setBound( true );
			properties[PROPERTY_hasZoomControl].setConstrained( false );
			properties[PROPERTY_zoomFactor] = new PropertyDescriptor ( "zoomFactor", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_zoomFactor].setBound( true );
			properties[PROPERTY_zoomFactor].setConstrained( true );
			properties[PROPERTY_hasTextSearchControls] = new PropertyDescriptor ( "hasTextSearchControls", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_hasTextSearchControls].setBound( true );
			properties[PROPERTY_hasTextSearchControls].setConstrained( false );
			properties[PROPERTY_hasBusyIndicator] = new PropertyDescriptor ( "hasBusyIndicator", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_hasBusyIndicator].setBound( true );
			properties[PROPERTY_hasBusyIndicator].setConstrained( false );
			properties[PROPERTY_canDrillDown] = new PropertyDescriptor ( "canDrillDown", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_canDrillDown].setBound( true );
			properties[PROPERTY_canDrillDown].setConstrained( false );
			// Read-only but bound: tools can listen for page changes even though they cannot set
			// the page through this property; showPage is exposed as a method instead.
			properties[PROPERTY_currentPageNumber] = new PropertyDescriptor ( "currentPageNumber", com.dranetor.ReportViewer.ReportViewerBean.class, "getCurrentPageNumber", null );
			properties[PROPERTY_currentPageNumber].setBound( true );
			properties[PROPERTY_currentPageNumber].setConstrained( false );
			properties[PROPERTY_lastPageNumber] = new PropertyDescriptor ( "lastPageNumber", com.dranetor.ReportViewer.ReportViewerBean.class, "getLastPageNumber", null );
			properties[PROPERTY_lastPageNumber].setBound( true );
			properties[PROPERTY_lastPageNumber].setConstrained( false );
			// The getter uses the "is" prefix, so it is named explicitly rather than derived.
			properties[PROPERTY_lastPageNumberKnown] = new PropertyDescriptor ( "lastPageNumberKnown", com.dranetor.ReportViewer.ReportViewerBean.class, "isLastPageNumberKnown", null );
			properties[PROPERTY_lastPageNumberKnown].setBound( true );
			properties[PROPERTY_lastPageNumberKnown].setConstrained( false );
			properties[PROPERTY_currentViewName] = new PropertyDescriptor ( "currentViewName", com.dranetor.ReportViewer.ReportViewerBean.class, "getCurrentViewName", null );
			properties[PROPERTY_currentViewName].setBound( true );
			properties[PROPERTY_currentViewName].setConstrained( false );
			// The read method is named explicitly because this property's getter starts with
			// getCan.
			properties[PROPERTY_canCloseCurrentView] = new PropertyDescriptor ( "canCloseCurrentView", com.dranetor.ReportViewer.ReportViewerBean.class, "getCanCloseCurrentView", null );
			properties[PROPERTY_canCloseCurrentView].setBound( true );
			properties[PROPERTY_canCloseCurrentView].setConstrained( false );
			// Read-only and bound, so listeners can follow the busy state without being able to
			// set it.
			properties[PROPERTY_busy] = new PropertyDescriptor ( "busy", com.dranetor.ReportViewer.ReportViewerBean.class, "isBusy", null );
			properties[PROPERTY_busy].setBound( true );
			properties[PROPERTY_busy].setConstrained( false );
			properties[PROPERTY_searchText] = new PropertyDescriptor ( "searchText", com.dranetor.ReportViewer.ReportViewerBean.class, "getSearchText", null );
			properties[PROPERTY_searchText].setBound( true );
			properties[PROPERTY_searchText].setConstrained( false );
			// Unlike searchText just above, selectionFormula uses the two-argument form, so both
			// getter and setter must exist.
			properties[PROPERTY_selectionFormula] = new PropertyDescriptor ( "selectionFormula", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_selectionFormula].setBound( true );
			properties[PROPERTY_selectionFormula].setConstrained( false );
			properties[PROPERTY_promptOnRefresh] = new PropertyDescriptor ( "promptOnRefresh", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_promptOnRefresh].setBound( true );
			properties[PROPERTY_promptOnRefresh].setConstrained( false );
			properties[PROPERTY_hasStatusBar] = new PropertyDescriptor ( "hasStatusBar", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_hasStatusBar].setBound( true );
			properties[PROPERTY_hasStatusBar].setConstrained( false );
			// currentMessage and currentTip are read-only bound properties that give their getter
			// names explicitly.
			properties[PROPERTY_currentMessage] = new PropertyDescriptor ( "currentMessage", com.dranetor.ReportViewer.ReportViewerBean.class, "getCurrentMessage", null );
			properties[PROPERTY_currentMessage].setBound( true );
			properties[PROPERTY_currentMessage].setConstrained( false );
			properties[PROPERTY_currentTip] = new PropertyDescriptor ( "currentTip", com.dranetor.ReportViewer.ReportViewerBean.class, "getCurrentTip", null );
			properties[PROPERTY_currentTip].setBound( true );
			properties[PROPERTY_currentTip].setConstrained( false );
			properties[PROPERTY_enableHyperlink] = new PropertyDescriptor ( "enableHyperlink", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_enableHyperlink].setBound( true );
			properties[PROPERTY_enableHyperlink].setConstrained( false );
			properties[PROPERTY_showControlTooltips] = new PropertyDescriptor ( "showControlTooltips", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_showControlTooltips].setBound( true );
			properties[PROPERTY_showControlTooltips].setConstrained( false );
			properties[PROPERTY_showReportTooltips] = new PropertyDescriptor ( "showReportTooltips", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_showReportTooltips].setBound( true );
			properties[PROPERTY_showReportTooltips].setConstrained( false );
			// The last slot, 33; the array length 34 leaves no spare slot.
			properties[PROPERTY_showLogo] = new PropertyDescriptor ( "showLogo", com.dranetor.ReportViewer.ReportViewerBean.class );
			properties[PROPERTY_showLogo].setBound( true );
			properties[PROPERTY_showLogo].setConstrained( false );
		}
		catch( IntrospectionException e) { return null; }

		// Reached only if all 34 descriptors were built, so every slot is non-null here.
		return properties;     }

	// EventSet identifiers
	private static final int EVENT_viewChange = 0;
	/**
	 * Slots in the array built by getEdescriptor, sized to three.
	 */
	private static final int EVENT_serverRequest = 1;
	private static final int EVENT_hyperlink = 2;

	// EventSet array
	private static EventSetDescriptor[] getEdescriptor(){
		// The length 3 must match the number of EVENT_ constants.
		EventSetDescriptor[] eventSets = new EventSetDescriptor[3];
	
		try {
			// Each EventSetDescriptor checks that the listener type declares every named method
			// and that the bean has the given add and remove methods. A mismatch throws
			// IntrospectionException and the whole array becomes null.
			eventSets[EVENT_viewChange] = new EventSetDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class, "View Change Event", com.dranetor.ReportViewer.ViewChangeListener.class, new String[] {"viewOpened", "viewActivated", "viewClosed"}, "addViewChangeListener", "removeViewChangeListener" );
			eventSets[EVENT_serverRequest] = new EventSetDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class, "Server Request Event", com.dranetor.ReportViewer.ServerRequestListener.class, new String[] {"requestStarted", "requestEnded"}, "addServerRequestListener", "removeServerRequestListener" );
			// A single-method listener; the array of names still has to list it.
			eventSets[EVENT_hyperlink] = new EventSetDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class, "Hyperlink Event", com.dranetor.ReportViewer.HyperlinkListener.class, new String[] {"hyperlinkClicked"}, "addHyperlinkListener", "removeHyperlinkListener" );
		}
		catch( IntrospectionException e) { return null; }

		return eventSets;     }

	// Method identifiers
	private static final int METHOD_closeCurrentView = 0;
	/**
	 * Overloads get separate constants with 0 and 1 suffixes, because each overload needs its own
	 * descriptor slot.
	 */
	private static final int METHOD_showPage = 1;
	private static final int METHOD_showLastPage = 2;
	private static final int METHOD_stopAllCommands = 3;
	private static final int METHOD_printView = 4;
	private static final int METHOD_exportView0 = 5;
	private static final int METHOD_exportView1 = 6;
	private static final int METHOD_refreshReport0 = 7;
	private static final int METHOD_refreshReport1 = 8;
	private static final int METHOD_searchForText = 9;

	// Method array 
	private static MethodDescriptor[] getMdescriptor(){
		// The length 10 must match the number of METHOD_ constants, 0 to 9.
		MethodDescriptor[] methods = new MethodDescriptor[10];
	
		try {
			// Class.getMethod finds only public methods and matches the parameter types exactly.
			// The empty Class array selects the overload that takes no arguments.
			methods[METHOD_closeCurrentView] = new MethodDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class.getMethod("closeCurrentView", new Class[] {}));
			methods[METHOD_closeCurrentView].setShortDescription ( "Closes the current view, if allowed" );
			// One ParameterDescriptor is made per parameter. The array given to MethodDescriptor
			// lists them in the method's parameter order.
			ParameterDescriptor pageNumber_descriptor = new ParameterDescriptor();
			pageNumber_descriptor.setShortDescription( "The requested page number" );
			// Picks the showPage(int) overload. A primitive int parameter needs int.class, not
			// Integer.class.
			methods[METHOD_showPage] = new MethodDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class.getMethod("showPage", new Class[] {int.class}), new ParameterDescriptor[] {pageNumber_descriptor} );
			methods[METHOD_showPage].setShortDescription ( "Shows the requested page in the current view" );
			methods[METHOD_showLastPage] = new MethodDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class.getMethod("showLastPage", new Class[] {}));
			methods[METHOD_showLastPage].setShortDescription ( "Shows the last page in the current view" );
			methods[METHOD_stopAllCommands] = new MethodDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class.getMethod("stopAllCommands", new Class[] {}));
			methods[METHOD_stopAllCommands].setShortDescription ( "Stops the current command and any pending ones" );
			methods[METHOD_printView] = new MethodDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class.getMethod("printView", new Class[] {}));
			methods[METHOD_printView].setShortDescription ( "Prints all pages of the current view" );
			// The format and file descriptors are made once and reused by both exportView
			// overloads below.
			ParameterDescriptor format_descriptor = new ParameterDescriptor();
			format_descriptor.setShortDescription( "The file format to export to" );
			ParameterDescriptor file_descriptor = new ParameterDescriptor();
			file_descriptor.setShortDescription( "Where to write the exported file" );
			// exportView(int, File) pairs format_descriptor with the int and file_descriptor with
			// the File, in that order.
			methods[METHOD_exportView0] = new MethodDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class.getMethod("exportView", new Class[] {int.class, File.class}), new ParameterDescriptor[] {format_descriptor, file_descriptor} );
			methods[METHOD_exportView0].setShortDescription ( "Exports all pages of the current view" );
			ParameterDescriptor startpage_descriptor = new ParameterDescriptor();
			startpage_descriptor.setShortDescription( "The first page to export" );
			ParameterDescriptor endpage_descriptor = new ParameterDescriptor();
			endpage_descriptor.setShortDescription( "The last page to export" );
			// exportView(int, int, int, File) reads format, first page, last page and then file.
			// The descriptor array is ordered to match.
			methods[METHOD_exportView1] = new MethodDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class.getMethod("exportView", new Class[] {int.class, int.class, int.class, File.class}), new ParameterDescriptor[] {format_descriptor, startpage_descriptor, endpage_descriptor, file_descriptor} );
			methods[METHOD_exportView1].setShortDescription ( "Exports a range of pages from the current view" );
			// refreshReport() and refreshReport(boolean) are told apart only by the Class arrays
			// given to getMethod.
			methods[METHOD_refreshReport0] = new MethodDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class.getMethod("refreshReport", new Class[] {}));
			methods[METHOD_refreshReport0].setShortDescription ( "Refreshes the data for the report and redisplays it" );
			ParameterDescriptor data_descriptor = new ParameterDescriptor();
			data_descriptor.setShortDescription( "Whether to also refresh the data" );
			// The boolean parameter is described as choosing whether the data is refreshed as
			// well.
			methods[METHOD_refreshReport1] = new MethodDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class.getMethod("refreshReport", new Class[] {boolean.class}), new ParameterDescriptor[] {data_descriptor} );
			methods[METHOD_refreshReport1].setShortDescription ( "Redisplays the report, optionally refreshing the data" );
			ParameterDescriptor text_descriptor = new ParameterDescriptor();
			text_descriptor.setShortDescription( "The text to search for" );
			// The String.class argument selects searchForText(String), described as finding the
			// next match in the current view.
			methods[METHOD_searchForText] = new MethodDescriptor ( com.dranetor.ReportViewer.ReportViewerBean.class.getMethod("searchForText", new Class[] {String.class}), new ParameterDescriptor[] {text_descriptor} );
			methods[METHOD_searchForText].setShortDescription ( "Searches the current view for the next occurrence of the given text" );
		}
		catch( SecurityException e ) { return null; }
		catch( NoSuchMethodException e ) { return null; }

		// Reached only if getMethod found all ten methods. A SecurityException or
		// NoSuchMethodException returns null instead.
		return methods;     }

	/**
	 * Resource names passed to SimpleBeanInfo.loadImage, which looks them up relative to this
	 * class's package.
	 */
	private static String iconNameC16 = "ReportViewer16.gif";
	private static String iconNameC32 = "ReportViewer32.gif";


	/**
	 * Points at slot 0, reportName, in the array from getPropertyDescriptors. It stays correct
	 * only while that constant stays 0.
	 */
	private static final int defaultPropertyIndex = 0;

	/**
	* Gets the bean's <code>BeanDescriptor</code>s.
	*
	* @return BeanDescriptor describing the editable
	* properties of this bean.  May return null if the
	* information should be obtained by automatic analysis.
	*/
	public BeanDescriptor getBeanDescriptor() {
		// Builds a new BeanDescriptor on each call, so changes a caller makes to it do not reach
		// later callers.
		return getBdescriptor();
	}

	/**
	* Gets the bean's <code>PropertyDescriptor</code>s.
	*
	* @return An array of PropertyDescriptors describing the editable
	* properties supported by this bean.  May return null if the
	* information should be obtained by automatic analysis.
	* <p>
	* If a property is indexed, then its entry in the result array will
	* belong to the IndexedPropertyDescriptor subclass of PropertyDescriptor.
	* A client of getPropertyDescriptors can use "instanceof" to check
	* if a given PropertyDescriptor is an IndexedPropertyDescriptor.
	*/
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Rebuilds all 34 descriptors each time. The result is either the full array or null.
		return getPdescriptor();
	}

	/**
	* Gets the bean's <code>EventSetDescriptor</code>s.
	*
	* @return  An array of EventSetDescriptors describing the kinds of
	* events fired by this bean.  May return null if the information
	* should be obtained by automatic analysis.
	*/
	public EventSetDescriptor[] getEventSetDescriptors() {
		// Builds three event sets each time, or returns null if any fails to validate.
		return getEdescriptor();
	}

	/**
	* Gets the bean's <code>MethodDescriptor</code>s.
	*
	* @return  An array of MethodDescriptors describing the methods
	* implemented by this bean.  May return null if the information
	* should be obtained by automatic analysis.
	*/
	public MethodDescriptor[] getMethodDescriptors() {
		// Runs ten reflective method lookups on each call.
		return getMdescriptor();
	}

	/**
	* A bean may have a "default" property that is the property that will
	* mostly commonly be initially chosen for update by human's who are 
	* customizing the bean.
	* @return  Index of default property in the PropertyDescriptor array
	* 		returned by getPropertyDescriptors.
	* <P>	Returns -1 if there is no default property.
	*/
	public int getDefaultPropertyIndex() {
		// Returns the constant 0 rather than searching the array by name.
		return defaultPropertyIndex;
	}

	/**
	* This method returns an image object that can be used to
	* represent the bean in toolboxes, toolbars, etc.   Icon images
	* will typically be GIFs, but may in future include other formats.
	* <p>
	* Beans aren't required to provide icons and may return null from
	* this method.
	* <p>
	* There are four possible flavors of icons (16x16 color,
	* 32x32 color, 16x16 mono, 32x32 mono).  If a bean choses to only
	* support a single icon we recommend supporting 16x16 color.
	* <p>
	* We recommend that icons have a "transparent" background
	* so they can be rendered onto an existing background.
	*
	* @param  iconKind  The kind of icon requested.  This should be
	* 	ICON_COLOR_16x16, ICON_COLOR_32x32, ICON_MONO_16x16, or 
	*	ICON_MONO_32x32.
	* @return  An image object representing the requested icon.  May
	*	return null if no suitable icon is available.
	*/
	public Image getIcon(int iconKind) {
		// Only the two colour kinds are handled. ICON_MONO_16x16, ICON_MONO_32x32 and any other
		// value fall through to the null return below.
		switch ( iconKind ) {
			case ICON_COLOR_16x16:
				return loadImage( iconNameC16 );
			case ICON_COLOR_32x32:
				return loadImage( iconNameC32 );}

		// Also the result for mono requests, since no mono images are named.
		return null;
	}


	/**
	 * Turns a missing class into NoClassDefFoundError. This is an Error, so the
	 * IntrospectionException catch in getAdditionalBeanInfo does not stop it.
	 */
	static Class loadClass(final String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
	/**
	 * Hands the Introspector the BeanInfo of java.applet.Applet as the bean's extra info, so
	 * Applet's features are offered alongside the ones described above.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		Class superclass = null;
		BeanInfo superBeanInfo = null;
      try {
         // The first call loads Applet by name and stores it in appletClass. Later calls reuse the
         // stored Class and skip Class.forName.
         superclass = appletClass == null  ?  
                                (appletClass = loadClass ("java.applet.Applet"))  :  appletClass;
         // Introspector.getBeanInfo throws IntrospectionException if Applet cannot be
         // introspected, which makes this method return null.
         superBeanInfo = Introspector.getBeanInfo( superclass );
         // A one-element array: Applet's BeanInfo is the only extra source given.
         BeanInfo result[] = { superBeanInfo  };
         return result;
      }
      catch ( IntrospectionException ex ) {
         return null;
      }
   }
   
   /**
    * Starts null and is filled by the first getAdditionalBeanInfo call. It is static, so every
    * instance of this class shares it.
    */
   private static Class appletClass;
}
