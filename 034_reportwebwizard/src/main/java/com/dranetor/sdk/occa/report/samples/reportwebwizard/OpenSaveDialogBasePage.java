package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.report.application.ConnectionDirManager;
import com.dranetor.sdk.occa.report.application.ReportAppSession;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.DirectoryItems;
import com.dranetor.sdk.occa.report.data.IDirectoryItem;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.EmptyStackException;
import java.util.Stack;

import javax.servlet.jsp.JspWriter;

/**
 * Base page with the shared code for setting up the Open and Save As dialog boxes. Folders and reports are browsed
 * either through the InfoStore or through the connection directory manager.
 */
public class OpenSaveDialogBasePage extends WizardBasePage
{
	///
	/// Private Static Variables/Constants
	///
	// Two ways to output a folder item to the <SELECT>
	// _styleFolder:  Used for the folder navigation list box
	// _styleReport:  Used for the list box of reports in a directory
	private static final int _styleFolder = 0;
	private static final int _styleReport = 1;
	// Stack of folders that keeps the folder navigation state
	private Stack m_ParentPath = null;
	private String m_sNavToPath = "";
	private String m_sCurrentFolderPath = null;
	// String that contains the ProgID's for folders and reports
	private static final String sFolderProgID = "('CrystalEnterprise.Folder', 'CrystalEnterprise.FavoritesFolder')";
	private static final String sReportProgID = "('CrystalEnterprise.Report', 'CrystalEnterprise.Analysis', 'CrystalEnterprise.Shortcut')";
	// Navigation value that stays on the current folder
	static final String _sameFolder = "-2";

	public OpenSaveDialogBasePage ( ReportWebWizardCommon common )
	{
		m_WizardCommon = common;
		m_ParentPath = new Stack<>();
		// This starts as "0" rather than null, so getPersonalFolders returns null until a folder
		// pass at the root clears it.
		m_sCurrentFolderPath = "0";
	}
	///
	/// Private Methods
	///
	/**
	 * Encodes text for output inside HTML content or quoted attribute values.
	 */
	private static String encodeHtml ( String sText )
	{
		// A null is passed back unchanged.
		if (sText == null)
		{
			return null;
		}
		// "&" is replaced first so that the entities added by the later replacements are not
		// encoded again. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The single
		// quote is encoded because the option values are in single quotes.
		return sText.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" ).replace( "'", "&#39;" );
	}
	/**
	 * Function that outputs the current folder and the given folders as OPTION items (using the infoStore).
	 */
	private void addFolderItems ( IInfoStore iStore, IInfoObjects infoObjects, IInfoObject currentFolder, int outputStyle ) throws java.io.IOException {
		JspWriter out = m_WizardCommon.getPageContext ().getOut ();
		String sPath;
		if (currentFolder != null)
		{
			sPath = String.valueOf ( currentFolder.getID() );
			out.print( "<OPTION selected value='" + sPath + "'>- " );
			out.print( encodeHtml( currentFolder.getTitle() ) );
			out.println( "</OPTION>" );
			m_sCurrentFolderPath = sPath;
		}
		else
		{
			// Only the folder list clears the current path. fillFiles calls this in report style
			// with a null folder, and that call must leave alone the path fillFolders set.
			if (outputStyle == _styleFolder)
			{
				m_sCurrentFolderPath = null;
			}
		}
		// The paths
		int nCount = infoObjects.size();
		for( int i = 0; i < nCount; i++ )
		{
			IInfoObject item = (IInfoObject) infoObjects.get (i);
			sPath = String.valueOf ( item.getID() );
			if (outputStyle == _styleFolder)
			{
				// Folder list values are bare IDs that selectPath passes straight to navTo.
				out.print( "\t\t\t<option value='" + sPath + "'>- " );
				out.print( encodeHtml( item.getTitle() ) );
			}
			else
			{
				out.print( "<OPTION value=" );
				// The F_ prefix lets expandFolder tell folders from R_ reports and strip the
				// prefix before calling navTo.
				out.print( "'F_" + sPath + "' class='orgfolders'> - " );
				out.print( encodeHtml( item.getTitle() ) );
			}
			out.println( "</OPTION>");
		}

	}
	/**
	 * Function that outputs the current folder and the given folders as OPTION items (using the ConDirMgr)
	 */
	private void addFolderItems ( ConnectionDirManager dirMgr, DirectoryItems dirItems, IDirectoryItem currentFolder, int outputStyle ) throws java.io.IOException, ReportSDKException {
		JspWriter out = m_WizardCommon.getPageContext ().getOut ();
		String sPath;
		if (currentFolder != null)
		{
			PropertyBag uid = currentFolder.getUID();
			// The path goes into the value attribute encoded. The browser submits it decoded, so
			// it can be compared exactly with the "path" values in fillFolders.
			sPath = uid.getStringValue( "path" );
			String sInternalEncodedName = encodeHtml( sPath );
			out.print( "<OPTION selected value='" + sInternalEncodedName + "'>- " );
			out.print( encodeHtml( currentFolder.getName() ) );
			out.println( "</OPTION>" );
			m_sCurrentFolderPath = sPath;
		}
		else
		{
			if (outputStyle == _styleFolder)
			{
				m_sCurrentFolderPath = null;
			}
		}
		for( int i = 0; i < dirItems.size(); i++ )
		{
			IDirectoryItem item = dirItems.get (i);
			// Only non-leaf items are folders
			if (!item.getIsLeaf() == true)
			{
				PropertyBag uid = item.getUID();
				sPath = uid.getStringValue( "path" );
				if (outputStyle == _styleFolder)
				{
					out.print( "\t\t\t<option value='" + encodeHtml( sPath ) + "'>- " );
					out.print( encodeHtml( item.getName() ) );
				}
				else
				{
					out.print( "<OPTION value=" );
					out.print( "'F_" + encodeHtml( sPath ) + "' class='orgfolders'> - " );
					out.print( encodeHtml( item.getName() ) );
				}
				out.println( "</OPTION>");
			}
		}
	}
	/**
	 * Function that is called to clear the navigation stack.
	 */
	void clearParentPath ()
	{
		// This leaves an empty stack, without the null root marker. A following "-1" throws and
		// resets to the root.
		m_ParentPath.clear();
		m_ParentPath = null;
		m_ParentPath = new Stack<>();
	}
	/**
	 * In InfoStore mode, this loads rptPath through JCELoadHelper and wraps any failure in a
	 * ReportSDKException carrying the cause's message. Otherwise rptPath is ignored and a new
	 * document comes from the report application session. If createService fails, the stack trace
	 * is written into the page, the locale is not set and null is returned.
	 */
	ReportClientDocument createCeClientDoc( String rptPath ) throws java.io.IOException, ReportSDKException {

		ReportClientDocument clientDoc = null;
		if (m_WizardCommon.getIsUsingCE() == true)
		{
			// Load the document through JCE
			try
			{
				JCELoadHelper helper = new JCELoadHelper(m_WizardCommon);
				clientDoc = helper.getDocumentFromJCE(rptPath, m_WizardCommon.getLocale());
				return clientDoc;
			}
			catch (Exception ex)
			{
				throw new ReportSDKException(-2147215351, ex.getMessage(), ex);
			}
		}
		ReportAppSession rptAppSession = m_WizardCommon.getReportAppSession();
		JspWriter out = m_WizardCommon.getPageContext ().getOut ();

		try
		{
			clientDoc = (ReportClientDocument)rptAppSession.createService( "com.dranetor.sdk.occa.report.application.ReportClientDocument" );
			// The Locale is used to format dates, times, currency and numbers.
			clientDoc.setLocale( m_WizardCommon.getLocale() );
	     	}
		catch (IllegalAccessException ex)
      	{
			ex.printStackTrace( new java.io.PrintWriter( out ) );
		}
      	catch (ClassNotFoundException ex)
      	{
			ex.printStackTrace( new java.io.PrintWriter( out ) );
		}
      	catch (InstantiationException ex)
      	{
			ex.printStackTrace( new java.io.PrintWriter( out ) );
      	}
	     return clientDoc;
	}
	/**
	 * Function that fills the list of files based on the folder navigation.
	 */
	private void fillFiles ( IInfoStore iStore ) throws java.io.IOException, ReportSDKException, SDKException {
		// This depends on fillFolders having run first in the same request, because it sets
		// m_sCurrentFolderPath. A null path means the root and is queried as parent "0".
		JspWriter out = m_WizardCommon.getPageContext ().getOut ();
		// Write the <SELECT> object then add the subfolders and document items
		String	sParentFolderID = m_sCurrentFolderPath == null ? "0" : m_sCurrentFolderPath;
		// Query the InfoStore for the subfolders
		String sQuery = "Select SI_NAME, SI_ID From CI_INFOOBJECTS Where SI_PARENT_FOLDER=" + sParentFolderID + " AND SI_PROGID IN " + sFolderProgID + " ORDER BY SI_NAME";
		IInfoObjects infoObjectsFolders = iStore.query (sQuery);
		// Personal folders are only returned if the current folder is not specified.
		// Otherwise you would get two items in your list with the same name
		// since the current folder would then match the folder returned
		// in the query (above).
		IInfoObjects	infoObjectsPersonalFolders = getPersonalFolders (iStore);
		// Now query for the reports
		sQuery = "Select SI_NAME, SI_ID, SI_INSTANCE_OBJECT From CI_INFOOBJECTS Where SI_PARENT_FOLDER =" + sParentFolderID + " AND SI_PROGID in " + sReportProgID + " ORDER BY SI_NAME";
		IInfoObjects infoObjectsReports = iStore.query (sQuery);
		// The disabled list keeps the same size attributes as the enabled list in the else statement below.
		if (infoObjectsFolders.size() == 0 && infoObjectsReports.size() == 0 && infoObjectsPersonalFolders != null && infoObjectsPersonalFolders.size() == 0)
		{
			// The list is disabled only when all three lists are empty at the root. Inside a
			// folder infoObjectsPersonalFolders is null, so an empty folder still gets the enabled
			// list with no entries.
			out.println( "\t\t<select disabled class='list' style='font-weight:bold;width:355px' width='355' units='px' size='14' name='sourcelist'>" );
			out.println( "\t\t\t<option value='none'>[ " + getString( "Str_Empty" ) + " ]" );
		}
		else
		{
			out.print( "\t\t<select class='list' style='font-weight:bold;width:355px' width='355' units='px' size='14'" );
			if (m_WizardCommon.getCurrentPage().equalsIgnoreCase("outputReport.jsp"))
			{
				out.println( " name='sourcelist' onChange='toggleNextButton(false)' onDblClick='expandFolder()'>" );
			}
			else	// Report selection page
			{
				out.println( " name='sourcelist' onChange='toggleNextButton(false)' onDblClick='expandFolder()'>" );
			}
		}
		// Output the folders
		addFolderItems (iStore, infoObjectsFolders, null, _styleReport);
		if ( infoObjectsPersonalFolders != null )
		{
			addFolderItems (iStore, infoObjectsPersonalFolders, null, _styleReport);
		}
		// Go through all the reports and output them
		for( int i = 0; i < infoObjectsReports.size(); i++ )
		{
			IInfoObject item = (IInfoObject) infoObjectsReports.get (i);
			// Skip report instances
			if (item.isInstance() == false)
			{
				// With the R_ prefix, a double click in expandFolder runs goNext instead of
				// navigating.
				String sPath = String.valueOf ( item.getID() );
				out.print( "<OPTION value=" );
				out.print ( "'R_" + sPath + "' class='orgreports'>" + encodeHtml( item.getTitle() ) );
				out.println ( "</OPTION>" );
			}
		}
		m_WizardCommon.createDummyOptionString (105);
		out.println("\t</SELECT>");
	}
	/**
	 * Function that fills the list of files based on the folder navigation.
	 */
	private void fillFiles (ConnectionDirManager dirMgr, DirectoryItems dirItems ) throws java.io.IOException, ReportSDKException {
		JspWriter out = m_WizardCommon.getPageContext ().getOut ();
		// The disabled list keeps the same size attributes as the enabled list in the else statement below.
		if (dirItems.size() == 0)
		{
			out.println( "\t\t<select disabled class='list' style='font-weight:bold;width:355px' width='355' units='px' size='14' name='sourcelist'>" );
			out.println( "\t\t\t<option value='none'>[ " + getString( "Str_Empty" ) + " ]" );
		}
		else
		{
			out.print( "\t\t<select class='list' style='font-weight:bold;width:355px' width='355' units='px' size='14'" );
			if (m_WizardCommon.getCurrentPage().equalsIgnoreCase("outputReport.jsp"))
			{
				out.println( " name='sourcelist' onChange='toggleNextButton(false)' onDblClick='expandFolder()'>" );
			}
			else	// Report selection page
			{
				out.println( " name='sourcelist' onChange='toggleNextButton(false)' onDblClick='expandFolder()'>" );
			}
		}
		// Output the folders
		addFolderItems (dirMgr, dirItems, null, _styleReport);
		// Go through all the reports and output them
		for( int i = 0; i < dirItems.size(); i++ )
		{
			IDirectoryItem item = dirItems.get( i );
			// Leaves are the reports. The folders were written by the addFolderItems call above,
			// so folders come before reports.
			if ( item.getIsLeaf() == true )
			{
		         PropertyBag uid = item.getUID();
		         String sPath = uid.getStringValue( "path" );
			 //Since the navToPath value is passed to JavaScript.  We need to check to
			 //make sure the name doesn't have any quotes around it.  If so we need to
			 //changed them to the HTML equivalent.
			 String sInternalEncodedName = encodeHtml( sPath );
		         out.print( "<OPTION value=" );
		         out.print ( "'R_" + sInternalEncodedName + "' class='orgreports'>" + encodeHtml( item.getName() ) );
		         out.println ( "</OPTION>" );
		     	}
		}
		m_WizardCommon.createDummyOptionString (105);
		out.println("\t</SELECT>");
	}
	/**
	 * Function that fills the folders based on the Infostore. This function is a little more complicated since the path
	 * must be updated when folders are added
	 */
	private void fillFolders (IInfoStore iStore) throws java.io.IOException, SDKException
	{
		JspWriter out = m_WizardCommon.getPageContext ().getOut ();
		out.println( " <select class='orgfolders' style='width:328px' name='sourcepath' onChange='selectPath()'>" );
		// Get information about the current directory
		IInfoObject					currentItem = null;
		IInfoObjects				infoObjects	= null;
		String						sQuery		= null;
		final String				sQueryPrefix = "SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_PARENTID=";
		final String				sQuerySuffix = " AND SI_PROGID IN " + sFolderProgID + " ORDER BY SI_NAME";
		try
		{
			// An empty path or "0" starts over at the root
			if( ( m_sNavToPath.length() == 0 ) || m_sNavToPath.equals("0") )
			{
				m_ParentPath.clear();
				sQuery = sQueryPrefix + "0" + sQuerySuffix;
				infoObjects = iStore.query (sQuery);
				m_ParentPath.push( null );
			}
			else if( m_sNavToPath.equalsIgnoreCase( "-1" ) ) // NavTo parent
			{
				// This drops the current level, and the new top is the parent. If the pop removed
				// the last entry, currentItem keeps the popped null root marker, the root is
				// listed and the stack is left empty.
				currentItem = (IInfoObject)m_ParentPath.pop();
				if( m_ParentPath.size() > 0 )
					currentItem = (IInfoObject) m_ParentPath.peek();
				if (currentItem == null)
				{
					sQuery = sQueryPrefix + "0" + sQuerySuffix;
				}
				else
				{
					String sPathToGo = String.valueOf ( currentItem.getID() );
					sQuery = sQueryPrefix + sPathToGo + sQuerySuffix;
				}
				// Get the items contained below the parent
				infoObjects = iStore.query (sQuery);
			}
			// Navigate to the same folder
			else if( m_sNavToPath.equalsIgnoreCase( _sameFolder ) )
			{
				// The stack is left unchanged. With an empty stack the root is listed.
				if( m_ParentPath.size() > 0 )
				{
					currentItem = (IInfoObject) m_ParentPath.peek();
				}
				if (currentItem == null)
				{
					sQuery = sQueryPrefix + "0" + sQuerySuffix;
				}
				else
				{
					String sPathToGo = String.valueOf ( currentItem.getID() );
					sQuery = sQueryPrefix + sPathToGo + sQuerySuffix;
				}
				// Get the items contained below the parent
				infoObjects = iStore.query (sQuery);
			}
			else // NavTo selected folder
			{
				// Folder IDs are numeric; parsing keeps other text out of the query
				String sNavToID = String.valueOf ( Integer.parseInt( m_sNavToPath.trim() ) );
				// Get the item associated with the path
				sQuery = "SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_ID=" + sNavToID;
				// sNavToID holds the parsed number in canonical form, so " 42 " becomes "42". Text
				// that is not an integer throws NumberFormatException, which
				// outputReportNavigationPageDetails wraps in a ReportSDKException.
				infoObjects = iStore.query (sQuery);
				// The looked-up folder becomes the current one. addFolderItems writes it as the
				// selected entry and makes its ID m_sCurrentFolderPath.
				currentItem = (IInfoObject) infoObjects.get(0);
				// Get the items contained below the parent
				sQuery = sQueryPrefix + sNavToID + sQuerySuffix;
				infoObjects = iStore.query (sQuery);
				if( currentItem != null )
				{
					// The new level makes the stack deeper than one, so Home is not selected and
					// the up button submits navTo("-1").
					m_ParentPath.push( currentItem );
				}
			}
		}
		catch (EmptyStackException ex)
		{
			m_ParentPath.clear();
			sQuery = sQueryPrefix + "0" + sQuerySuffix;
			infoObjects = iStore.query (sQuery);
			m_ParentPath.push( null );
		}
		// Home entry, selected when at the root
		if( m_ParentPath.size() == 1 )
		{
			out.print( "<OPTION selected value=" + "'0'>" + getString( "Str_Home" ) );
		} else
		{
			out.print( "<OPTION value=" + "'0'>" + getString( "Str_Home" ) );
		}
		out.println( "</OPTION>" );
		// Output the items
		addFolderItems (iStore, infoObjects, currentItem, _styleFolder);
		// Personal folders are listed only at the root. This must follow the call above: with a
		// null current folder and _styleFolder, that call clears m_sCurrentFolderPath, and
		// getPersonalFolders returns null unless that path is null.
		if (currentItem == null)
		{
			// Create the personal folder object
			IInfoObjects	infoObjectsPersonalFolders = getPersonalFolders (iStore);
			// Output the personal items if any
			addFolderItems (iStore, infoObjectsPersonalFolders, null, _styleFolder);
		}
		m_WizardCommon.createDummyOptionString (88);
		out.println( "\t\t</select>" );
		// At the root, or with an empty stack, the up button only shows the AtTop alert. Deeper
		// levels submit navTo("-1").
		if ( m_ParentPath.size () <= 1 )
		{
			if ( !m_WizardCommon.getIsNav4 () )
			{
				out.print( "\t\t<input onmouseout='nd();' onmouseover='overlib(\"" + getString ( "Str_UpFolder" ) + "\")'" );
				out.print( " type='button' style='width: 23; height: 22; border-width:0; background-image:url(\"images/up_folder.gif\")'" );
				out.println( " onClick='AtTop();' name='button1'>" );
			}
			else
			{
				out.println( "\t\t<a href='javascript:AtTop();'><img src='images/up_folder.gif' border='0'></a>" );
			}
		}
		else
		{
			if ( !m_WizardCommon.getIsNav4 () )
			{
				out.print( "\t\t<input onmouseout='nd();' onmouseover='overlib(\"" + getString ( "Str_UpFolder" ) + "\")'" );
				out.print( " type='button' style='width: 23; height: 22; border-width:0; background-image:url(\"images/up_folder.gif\")'" );
				out.println( " onClick='navTo(\"-1\");' name='button'1>" );
			}
			else
			{
				out.println( " <a href='javascript:navTo(\"-1\");'><img src='images/up_folder.gif' border='0'></a>" );
			}
		}
	}
	/**
	 * Function that fills the folders based on the connection directory manager. This function is a little more
	 * complicated since the path must be updated when folders are added
	 */
	private DirectoryItems fillFolders (ConnectionDirManager dirMgr) throws java.io.IOException, ReportSDKException
	{
		JspWriter out = m_WizardCommon.getPageContext ().getOut ();
		out.println( " <select class='orgfolders' style='width:328px' name='sourcepath' onChange='selectPath()'>" );
		// Get information about the current directory
		IDirectoryItem		currentItem = null;
		DirectoryItems dirItems = null;
		try
		{
			// An empty path or "0" starts over at the first root
			if( ( m_sNavToPath.length() == 0 ) || m_sNavToPath.equals("0") )
			{
				// Unlike the InfoStore version, the reset goes straight into the first root. The
				// stack becomes [null, first root], so Home is not selected. With no roots it
				// stays [null].
				m_ParentPath.clear();
				dirItems = dirMgr.getRoots();
				m_ParentPath.push( null );
				if (dirItems.size() > 0)
				{
					currentItem = dirItems.getDirectoryItem (0);
					dirItems = dirMgr.getChildren(currentItem);
					m_ParentPath.push( currentItem );
				}
			}
			else if( m_sNavToPath.equalsIgnoreCase( "-1" ) ) // NavTo parent
			{
				currentItem = (IDirectoryItem)m_ParentPath.pop();
				if( m_ParentPath.size() > 0 )
					currentItem = (IDirectoryItem) m_ParentPath.peek();
				if (currentItem == null)
				{
					dirItems = dirMgr.getRoots();
				}
				else
				{
					dirItems = dirMgr.getChildren(currentItem);
				}
			}
			// Navigate to the same folder
			else if( m_sNavToPath.equalsIgnoreCase( _sameFolder ) )
			{
				if( m_ParentPath.size() > 0 )
				{
					currentItem = (IDirectoryItem) m_ParentPath.peek();
				}
				if (currentItem == null)
				{
					dirItems = dirMgr.getRoots();
				}
				else
				{
					dirItems = dirMgr.getChildren(currentItem);
				}
			}
			else // NavTo selected folder
			{
				// The target must be a direct child of the folder on top of the stack, matched by
				// its exact "path" string. An empty stack throws EmptyStackException, which resets
				// to the root.
				currentItem = (IDirectoryItem) m_ParentPath.peek();
				if (currentItem == null)
				{
					dirItems = dirMgr.getRoots();
				}
				else
				{
					dirItems = dirMgr.getChildren(currentItem);
				}
				// If no child matches, or the list is empty, currentItem stays on the folder on top
				// of the stack, whose children dirItems holds, and nothing is pushed.
				for( int i = 0; i < dirItems.size(); i++ )
				{
					IDirectoryItem item = dirItems.get( i );
			          PropertyBag uid = item.getUID();
			          String sPath = uid.getStringValue( "path" );
					if (sPath.equals (m_sNavToPath))
					{
						currentItem = item;
						dirItems = dirMgr.getChildren(currentItem);
						break;
					}
				}
				if( currentItem != m_ParentPath.peek() )
				{
					m_ParentPath.push( currentItem );
				}
			}
		}
		catch (EmptyStackException ex)
		{
			m_ParentPath.clear();
			dirItems = dirMgr.getRoots();
			m_ParentPath.push( null );
			if (dirItems.size() > 0)
			{
				currentItem = dirItems.getDirectoryItem (0);
				dirItems = dirMgr.getChildren(currentItem);
				m_ParentPath.push( currentItem );
			}
		}
		// Home entry, selected when at the root
		if( m_ParentPath.size() == 1 )
		{
			out.print( "<OPTION selected value=" + "'0'>" + getString( "Str_Home" ) );
		} else
		{
			out.print( "<OPTION value=" + "'0'>" + getString( "Str_Home" ) );
		}
		out.println( "</OPTION>" );
		// Output the items
		addFolderItems (dirMgr, dirItems, currentItem, _styleFolder);
		m_WizardCommon.createDummyOptionString (88);
		out.println( "\t\t</select>" );
		if( m_ParentPath.size() <= 1 )
		{
			if ( !m_WizardCommon.getIsNav4 () )
			{
				out.print( "\t\t<input onmouseout='nd();' onmouseover='overlib(\"" + getString ( "Str_UpFolder" ) + "\")'" );
				out.print( " type='button' style='width: 23; height: 22; border-width:0; background-image:url(\"images/up_folder.gif\")'" );
				out.println( " onClick='AtTop();' name='button1'>" );
			}
			else
			{
				out.println( "\t\t<a href='javascript:AtTop();'><img src='images/up_folder.gif' border='0'></a>" );
			}
		}
		else
		{
			if ( !m_WizardCommon.getIsNav4 () )
			{
				out.print( "\t\t<input onmouseout='nd();' onmouseover='overlib(\"" + getString ( "Str_UpFolder" ) + "\")'" );
				out.print( " type='button' style='width: 23; height: 22; border-width:0; background-image:url(\"images/up_folder.gif\")'" );
				out.println(  " onClick='navTo(\"-1\");' name='button'1>" );
			}
			else
			{
				out.println( " <a href='javascript:navTo(\"-1\");'><img src='images/up_folder.gif' border='0'></a>" );
			}
		}
		// The returned list holds folders and leaves together. fillFiles reuses it to list the
		// reports without fetching the children again.
		return( dirItems );
	}
	/**
	 * Get the current folder.
	 */
	Object getCurrentFolderPath ()
	{
		// This returns a String: "0" before the first folder pass, null at the root, and otherwise
		// the current folder's ID or path.
		return ( m_sCurrentFolderPath );
	}
	/**
	 * Function that retrieves the personal folders if any Called from fillFolders() and fillFiles()
	 */
	private IInfoObjects getPersonalFolders (IInfoStore iStore ) throws java.io.IOException, SDKException {
		// Get the personal folders if any
		IInfoObjects	infoObjectsPersonalFolders = null;
		// This queries only while no current folder is set, which is at the root after a folder
		// pass. Otherwise it returns null, and callers must check for that.
		if ( m_sCurrentFolderPath == null )
		{
			String	sUserID = String.valueOf ( m_WizardCommon.getEnterpriseSession ().getUserInfo ().getUserID () );
			String	sQuery = "Select SI_NAME, SI_ID FROM CI_INFOOBJECTS Where SI_OBTYPE = 18 AND SI_OWNERID = " + sUserID;
			infoObjectsPersonalFolders = iStore.query (sQuery);
		}
		return ( infoObjectsPersonalFolders );
	}
	/**
	 * Function that checks to see if the stack is empty
	 */
	boolean isParentPathStackEmpty ()
	{
		return ( m_ParentPath.isEmpty() );
	}
	/**
	 * Function that outputs the client-side JavaScript
	 */
	void outputPageClientJavascript () throws java.io.IOException {
		JspWriter out = m_WizardCommon.getPageContext ().getOut ();
		out.println ( "<SCRIPT LANGUAGE=JavaScript>" );
		out.println ( "function removeFromTwoSelects(frmObj)" );
		out.println ( "{" );
		out.println ( "\ttoggleNextButton(false);" );
		out.println ( "\tif (isNav4)" );
		out.println ( "\t{" );
		out.println ( "\t\tremoveLastFromSelect(frmObj.sourcepath);" );
		out.println ( "\t\tremoveLastFromSelect(frmObj.sourcelist);" );
		out.println ( "\t}" );
		out.println ( "}" );
		out.println ( "function selectPath()" );
		out.println ( "{" );
		out.println ( "    var frmObj = getMainForm();" );
		out.println ( "    var selObj = frmObj.sourcepath;" );
		out.println ( "    var id = selObj.options[selObj.selectedIndex].value;" );
		out.println ( "    navTo(id);" );
		out.println ( "}" );
		out.println ( "function expandFolder()" );
		out.println ( "{" );
		out.println ( "    var id, selObj;" );
		out.println ( "    var frmObj = getMainForm();" );
		out.println ( "    selObj = frmObj.sourcelist;" );
		out.println ( "    if (selObj.selectedIndex != -1)" );
		out.println ( "    {" );
		out.println ( "            id = selObj.options[selObj.selectedIndex].value;" );
		// Only the first two characters carry the type. Anything that is neither F_ nor R_, such
		// as 'none' in an empty list, does nothing.
		out.println ( "            if( id.substr(0, 2) == \"F_\" ) {" );
		out.println ( "                    id = id.substr(2);" );
		out.println ( "                    navTo(id);" );
		out.println ( "            } else {" );
		out.println ( "                    if ( id.substr(0, 2) == \"R_\" ) {" );
		out.println ( "                            goNext(document.navButtons.cmdNext);" );
		out.println ( "                    }" );
		out.println ( "            }" );
		out.println ( "    }" );
		out.println ( "}" );
		// navTo fills the hidden navToPath and cmdGo fields written by
		// outputReportNavigationPageDetails and submits the form. Those field names must match.
		out.println ( "function navTo(" + "id" + " )" );
		out.println ( "{" );
		out.println ( "    var frmObj = getMainForm();" );
		out.println ( "    frmObj.navToPath.value = " + "id" + ";" );
		out.println ( "    frmObj.cmdGo.value = \"Nav\";" );
		out.println ( "    frmObj.submit();" );
		out.println ( "}" );
		out.println ("function AtTop() {" );
		out.println ("alert(\"" + getString ("Str_YouAreAtTop") + "\");" );
		out.println ("}" );
	}
	/**
	 * Output the HTML details to create the folder navigation and report list.
	 */
	void outputReportNavigationPageDetails () throws java.io.IOException, ReportSDKException {
		JspWriter out = m_WizardCommon.getPageContext ().getOut ();
		out.println ( "\t<input type=hidden name=cmdGo>" );
		out.println ( "\t<input type=hidden name=navToPath>" );
		out.println ( "<table border=0 cellspacing=0 cellpadding=0>" );
		out.println ( "<!-- For Netscape apply the style directly since the style-sheet class doesn't always apply properly for some reason -->" );
		out.println ( "<tr><td " + getString ("Str_DefaultStyle") + ">" );
		// The client document, info store and directory manager are each created on first use and
		// stored in m_WizardCommon, so later requests reuse them.
		ReportClientDocument clientDoc = m_WizardCommon.getClientDoc ();
		if ( clientDoc == null )
     	{
			if (m_WizardCommon.getIsUsingCE() == true)
			{
				clientDoc = createCeClientDoc ( "" );
			}
			else
			{
        		clientDoc = new ReportClientDocument();
			}
        		m_WizardCommon.setClientDoc (clientDoc);
     	}
		try
		{
			IInfoStore			iStore				= null;
			DirectoryItems dirItems			= null;
			ConnectionDirManager dirMgr			= null;
			if (m_WizardCommon.getIsUsingCE() == true)
			{
 				iStore = m_WizardCommon.getInfoStore ();
				if (iStore == null)
				{
					IEnterpriseSession session = m_WizardCommon.getEnterpriseSession ();
					iStore = (IInfoStore) session.getService ("", "InfoStore");
					// Cache the store
					m_WizardCommon.setInfoStore (iStore);
				}
			}
			else
			{
				dirMgr = m_WizardCommon.getDirMgr ();
				if (dirMgr == null)
				{
					ReportAppSession rptAppSession = m_WizardCommon.getReportAppSession();
					dirMgr = (ConnectionDirManager)rptAppSession.createService( "com.dranetor.sdk.occa.report.application.ConnectionDirManager" );
					dirMgr.open( 23 ,0);
					m_WizardCommon.setDirMgr (dirMgr);
				}
			}
			// The folder pass must come first because it updates the navigation stack and
			// m_sCurrentFolderPath, which the file pass reads.
			if (m_WizardCommon.getIsUsingCE() == true)
			{
				// Always fill the folders first
				fillFolders (iStore);
			} else {
				dirItems = fillFolders (dirMgr);
			}
			out.println("</td></tr>");
			out.println ( "<tr><td " + getString ("Str_DefaultStyle") + ">" );
			// Fill the reports for the current folder
			if (m_WizardCommon.getIsUsingCE() == true)
			{
				fillFiles (iStore);
			} else {
				fillFiles (dirMgr, dirItems);
			}
		}
		catch (Exception ex)
		{
			// Any failure from the folder and file passes, including a non-numeric navigation
			// target, comes out as a ReportSDKException with the original as its cause.
			throw new ReportSDKException(-2147215351, ex.getMessage(), ex);
		}
		out.println("</td></tr>");
		out.println("</table>");
	}
	/**
	 * This works only in directory manager mode with a non-empty stack. The top may be the null
	 * root marker, and it is passed to refresh as it is.
	 */
	void refreshCurrentFolder () throws ReportSDKException {
		if (m_WizardCommon.getIsUsingCE() == false)
		{
			if (isParentPathStackEmpty () == false)
			{
				// Refresh the contents of the current folder
				IDirectoryItem currentItem = (IDirectoryItem) m_ParentPath.peek();
				m_WizardCommon.getDirMgr().refresh( currentItem );
			}
		}
	}
	/**
	 * Set the path to navigate to. Pass an empty string or "0" to go to the root of the folder hierarchy.
	 */
	void setNavToPath ( String newVal )
	{
		// fillFolders calls length() on this value, so it must not be null. "-1" goes to the
		// parent and "-2" shows the current folder again. Any other value is a folder ID with the
		// InfoStore, or a "path" value with the directory manager.
		m_sNavToPath = newVal;
	}
}
