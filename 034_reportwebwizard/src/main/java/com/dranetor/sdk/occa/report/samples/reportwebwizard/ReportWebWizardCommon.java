package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.report.application.ConnectionDirManager;
import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.DatabaseController;
import com.dranetor.sdk.occa.report.application.ReportAppSession;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportDefController;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.definition.ChartObject;
import com.dranetor.sdk.occa.report.definition.IChartDefinition;
import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.ReportStyle;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.awt.Point;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

//--------------------------------------------------------------------------------
//ReportWebWizardCommon is a container class for all main methods and most global
//variable in Web Report Wizard sample.
//--------------------------------------------------------------------------------
/**
This class contains all the high-level information needed to create/modify a Report.  It also handles much of the high-level functionality
for the Report Wizard.  Each page jsp in the Report Wizard has a reference to an object of this class. As mentioned before,
many of the methods in this class are only called internally by other functions; however some are also called by the .jsp files.
*/
public class ReportWebWizardCommon
{
  /** tag to define beginning new select box option data. */
  public final static String START_OPTION="<OPTION>";
  /**
   * Opens an option tag with a value attribute. The caller appends the value and the closing '>'.
   */
  public final static String START_OPTION_NO_END="<OPTION value=";

  /** tag to define beginning first selected data. */
  public final static String START_SELECTED_OPTION="<OPTION selected>";
  /**
   * Same as START_OPTION_NO_END, but with the option marked selected.
   */
  public final static String START_SELECTED_OPTION_NO_END="<OPTION selected value=";

  /** tag to define end select box option data. */
  public final static String END_OPTION="</OPTION>";

  /** Splitter character */
  public final static String SPLITTER_STRING="&^*//";
  public final static String SECOND_SPLITTER="[*&^]";
  public final static String REPORT_PREVIEW_NAME="reportPreview";

  // Set whenever a page is first loaded, from the request's User-Agent header
	/** indicates if the browser is Internet Explorer 4.x */
  private boolean m_bIsIE4 = false;
  /** indicates if the browser is Internet Explorer 4.x or higher */
  private boolean m_bIsIE4up=false;
  /** indicates if the browser is Internet Explorer 5.x or higher */
  private boolean m_bIsIE5up=false;
  /** indicates if the browser is Netscape, any version */
  private boolean m_bIsNav=false;
  /** indicates if the browser is Netscape version 4 */
  private boolean m_bIsNav4=false;
  /** indicates if the browser is Netscape version 6 */
  private boolean m_bIsNav6=false;
  /**
   * Set by initCommonVars from the isModifying parameter. It changes the help pages, the header
   * text and whether formula fields are offered.
   */
  private boolean m_bIsModifying=false;
  /**
   * A one-shot preview request, consumed by checkForPreview unless m_bAutoPreview is set.
   */
  private boolean m_bAddPreview = false;
  /**
   * When set, checkForPreview keeps m_bAddPreview set, so every page opens the preview.
   */
  private boolean m_bAutoPreview = false;
  /** indicates if the thread is in progress */
	private boolean m_bInProgress=false;

  /** indicates if the apply style button following the chooseStyle.jsp process is needed */
  private boolean m_bIsApplyStyleNeeded=false;

  private PageContext m_pageContext=null;
  private HttpServletRequest m_request=null;
  private JspWriter m_out=null;
  private Locale m_locale=null;
  private IInfoStore m_InfoStore=null;
  private ConnectionDirManager m_dirMgr=null;
  private ReportAppSession m_rptAppSession=null;
  private ReportClientDocument m_clientDoc=null;
  private DatabaseController m_dbController=null;
  private DataDefController m_dbDefController=null;
  private IDataDefinition m_dbDef=null;
  private String m_sCSSButtonClass=null;
  private String m_sStartPage="chooseReport.jsp";
  private String m_sCurrentPage=null;
  /**
   * Both field lists are long names joined with SPLITTER_STRING. An empty string means none are
   * selected.
   */
  private String m_sFieldsToGroup="";
  private String m_sFieldsToDisplay="";
  private String m_sAPSName=null;
  private String m_sUserName=null;
  private String m_sPassword=null;
  private String m_sAuthenticationType=null;
  private IEnterpriseSession m_UserSession=null;
  private boolean m_bUseCE = false;

  public ReportWebWizardCommon(ReportClientDocument clientDoc,PageContext newPageContext) throws UnsupportedEncodingException,ReportSDKException
  {
    // setPageContext must come first, because initCommonVars reads m_request and the writer comes
    // from the same context.
    this.setPageContext(newPageContext);
    // The controllers and data definition are derived here. They are null if clientDoc is null or
    // not open.
    this.setClientDoc(clientDoc);

    initCommonVars();
  }

  void addResultFieldsForStyle() throws ReportSDKException
  {
    Fields fieldObjs = null;
    int nPos=0;

	  fieldObjs = m_dbDef.getResultFields();
	  Groups groupObjs=m_dbDef.getGroups();

    int nGroups = groupObjs.size();

	  // Groups are handled in order, so after step i the first i+1 result fields are the group
	  // condition fields in group order. This is the layout the applied report style is given.
	  for (int i=0; i<nGroups; i++)
	  {
	    IField fieldObj=groupObjs.getGroup(i).getConditionField();
	    nPos = fieldObjs.findIndexOf(fieldObj);

	    // If the field is already in the result fields but elsewhere, it is moved to position i.
	    // If it is absent, it is inserted there. A field already at i needs no change.
	    if((nPos >=0) && (nPos !=i))
	    {
			  m_dbDefController.getResultFieldController().move(fieldObj, i);
	    }
	    else if (nPos < 0)
	    {
		    m_dbDefController.getResultFieldController().add(i,fieldObj);
	    }
	  }
  }

	/**
	call addValidSelectedFields() to loop through and compare all the query fields.
	then create the the HTML string that will be used on the calling page to create
	the <code>selectSrc</code> array that will be shown.

	@param sSelectedFieldVal Value of the selected field
	@param nTypeSelected Type of the field
	@return A StringBuffer containing the names of the valid query fields.
	*/
  StringBuffer addSelectedFields(String sSelectedFieldVal, int nTypeSelected)
  {
    StringBuffer sHTML=new StringBuffer();

    // Blank line as first option of select list when listing
    // Summarize by or Sort by fields, as long as not summarizing
    // by a non-grouped field    
    if( nTypeSelected!=1 )
    {
      if (sSelectedFieldVal.length()==0)
        sHTML.append("<OPTION selected value=0> </OPTION>\n");
      else
        sHTML.append("<OPTION value=0> </OPTION>\n");
    }

    Tables tmpTables;
    Fields tmpFields;
    int i = 0;
    int j = 0;
    int nTableSize = 0; 
    int nFieldSize = 0;

    PropertyBag groupsCol = new PropertyBag();
    //create a collection of fields that have been grouped

    // Add the full name of each group to its collection
    // if we are listing the Summarize by or Sort by fields    
    if( nTypeSelected==3 && m_sFieldsToGroup.length() >0 ){
      String strGroup;
      ArrayList groupsArray = new ArrayList();   
      split( m_sFieldsToGroup, groupsArray );
      for( i = 0, nTableSize = groupsArray.size(); i < nTableSize; i++ ){
        strGroup = (String)groupsArray.get( i );
        groupsCol.put( strGroup, strGroup );
      }
    }
      
    // list all database fields in the available fields list box    
    tmpTables = m_dbController.getDatabase().getTables();
    for( i = 0, nTableSize = tmpTables.size(); i < nTableSize; i++ )
    {
      ITable tmpTable = tmpTables.getTable( i );
      tmpFields = tmpTable.getDataFields();

      for( j = 0, nFieldSize = tmpFields.size(); j < nFieldSize; j++ )
        addValidSelectedFields( tmpFields.getField( j ), nTypeSelected, groupsCol,
                                sSelectedFieldVal, sHTML );
    }

    // If this is a modification to an existing report, include all formula fields 
    // except SQL EXPRESSION fields in the collection of valid fields
    if( m_bIsModifying )
    {
      tmpFields = m_dbDef.getFormulaFields();

      for( j = 0, nFieldSize = tmpFields.size(); j < nFieldSize; j++ )
      {
        if( isSQLExpressionField( tmpFields.getField( j ) ) == false )
          addValidSelectedFields( tmpFields.getField( j ), nTypeSelected, groupsCol,
                                  sSelectedFieldVal, sHTML );
      }
    }

    return sHTML;
  }

  /**
   * add to source list -- add option tag to the source list [Available: ] for the list creation
   * @param fieldObj IField object added to the Source List
   * @param fieldsCol PropertyBag to check if the item is used
   * @param nSourceFields Number of fields in the source list
   * @return the updated number of items in the source list
   * @param sSelectSourceText contains the source select list text or option tags
   */
  int addToSourceList(IField fieldObj,PropertyBag fieldsCol,
    StringBuffer sSelectSourceText,int nSourceFields)
  {
    // The option text is HTML-escaped. The raw long name is still what is looked up in fieldsCol.
    String sTemp = new StringBuffer().append(encodeHTML(fieldObj.getLongName(m_locale))).append(END_OPTION).append("\n").toString();

    {
      // If the field hasn't been used as a destination field, 
      // add it to the source list if we are dealing
      // with a report wizard page or if the field type is
      // valid for the current groups, summaries or sort fields display
      if (fieldsCol.containsKey(fieldObj.getLongName(m_locale))==false &&
        (m_sCurrentPage.equalsIgnoreCase("chooseFields.jsp") ||
        (m_sCurrentPage.equalsIgnoreCase("chooseGroups.jsp") &&
        (m_dbDefController.getGroupController().canGroupOn(fieldObj))) ||
        (m_sCurrentPage.equalsIgnoreCase("chooseSummaries.jsp") &&
        (m_dbDefController.getSummaryFieldController().canSummarizeOn(fieldObj))) ||
        (m_sCurrentPage.equalsIgnoreCase("chooseSorting.jsp") &&
        (m_dbDefController.getSortController().canSortOn(fieldObj))))) {

        nSourceFields++;

        // The first option written into an empty buffer is marked selected, so the list opens with
        // one item chosen.
        if(sSelectSourceText.length()==0)
          sSelectSourceText.append(new StringBuffer().append(START_SELECTED_OPTION).append(sTemp).toString());
        else
          sSelectSourceText.append(new StringBuffer().append(START_OPTION).append(sTemp).toString());
      }
    }

    // Returns the incoming count plus one when the field was added, or the same count otherwise.
    return nSourceFields;
  }

  private void addValidSelectedFields(IField fieldObj,int nTypeSelected,
		PropertyBag groupsCol,String selectedFieldVal, StringBuffer sHTML)
  {
    boolean bCanUseField = false;

	  {
      // nTypeSelected values: 1 summary on a group field, 2 filter, 3 sort. Any other value lists
      // no fields.
      switch( nTypeSelected )
      {
        case 1:  // Summarizing by a group field 
          bCanUseField = m_dbDefController.getSummaryFieldController().canSummarizeOn( fieldObj );
          break;
        case 2:  // Filtering on any field
          bCanUseField = m_dbDefController.getRecordFilterController().canFilterOn( fieldObj );
          break;
        case 3:  // Sorting by any field not already grouped on
          bCanUseField = m_dbDefController.getSortController().canSortOn( fieldObj );
          // If the field is allowed, and it is used for grouping,
          // then don't add it to the list
          if( bCanUseField && m_sFieldsToGroup.length() > 0 &&
              groupsCol.containsKey( fieldObj.getLongName( m_locale ) ))
            bCanUseField = false;
          break;
        default:
          bCanUseField = false;
          break;
      }

		}

	  if(bCanUseField)
	  {
	    // The match against the current selection ignores case.
	    if(selectedFieldVal.equalsIgnoreCase(fieldObj.getLongName(m_locale)))
		  {
	      sHTML.append(START_SELECTED_OPTION);
		  }
	    else
		  {
	      sHTML.append(START_OPTION);
		  }

      sHTML.append(new StringBuffer().append(encodeHTML(fieldObj.getLongName(m_locale))).append(END_OPTION).append("\n").toString());    
	  }
  }

  void applyStyleIfNeeded() throws ReportSDKException
  {
    if(m_bIsApplyStyleNeeded)
    {
      // Result fields are aligned with the groups before the style is applied.
      addResultFieldsForStyle();
      ReportStyle style=m_clientDoc.getReportDefController().getReportStyle();
      m_clientDoc.getReportDefController().applyReportStyle(style);
    }
  }

	/**
	Call the check for Preview in the wizard.jsp page and output the javascript
	tag for the wizard.js to make the call to open window.

	@return true if preview is on false otherwise
	*/
	boolean checkForPreview()throws IOException, ReportSDKException
	{
		boolean bPreviewApplied = false;

	  // The preview script is written only after any pending style has been applied, so the window
	  // opens on a report that already shows its fields.
	  if (m_bAddPreview)
	  {
      applyStyleIfNeeded();
		  m_out.println("<SCRIPT> openOutputWindow(); </SCRIPT>");
		  bPreviewApplied = true;
		}

		// Without auto-preview the request is one-shot: the flag is cleared after each check. With
		// auto-preview it stays set and every page opens the preview again.
		if (!m_bAutoPreview)
		{
       m_bAddPreview = false;
		}
		return bPreviewApplied;
	}

  /*
  Function clear() clears connection information from the ReportClientDocument object session and assigns null to the Reportcommon session.
  */
  public void clear()
  {
    try {
      // Both resources are closed, then their references dropped. A ReportSDKException from either
      // close is ignored.
      if( m_clientDoc != null )
        m_clientDoc.close();
      if( m_dirMgr != null )
        m_dirMgr.close();
    }
    catch( ReportSDKException ex ) {}

    m_clientDoc = null;
    m_InfoStore = null;
    m_dirMgr = null;

    // The enterprise session is logged off even when closing the document threw.
    if(m_UserSession!=null)
      m_UserSession.logoff();
  }

	/**
	 * Output appears only for Netscape 4. Elsewhere this writes nothing.
	 */
	void createDummyOptionString(int nLength) throws IOException
	{
	  if(this.m_bIsNav4)
		{
		  m_out.println(returnDummyOptionString(nLength));
		}
	}

	/**
	Prints a dummy string of nLength 'i' characters in NS4.x.
	@param nLength: The length of the dummy String.
	*/
	void createDummyString(int nLength) throws IOException
	{
	  // Writes nLength 'i' characters, only for Netscape 4. Example: 6 gives "iiiiii". Inserting
	  // at i is the same as appending.
	  if(this.m_bIsNav4)
	  {
		  StringBuffer tempString= new StringBuffer(nLength);

		  for(int i=0;i<nLength;i++)
		  {
			  tempString.insert(i,'i');
		  }
		  m_out.print(tempString);
	  }
	}

  /**
	This method is used to set the m_bInProgress variable and notify that the thread  is complete when the wizard ends.
	*/
  public synchronized void end() throws InterruptedException
  {
    m_bInProgress = false;
    notify();
  }

  /**
   * ensureValidChart deletes the chart object invalidated by the removed fields:
   * the first chart object is removed if it has no condition fields or no data fields.
   */
  void ensureValidChart() throws ReportSDKException
  {
    // Only the first chart object is checked.
  	ReportDefController rptDefController = m_clientDoc.getReportDefController();
  	ReportObjects chartObjs = rptDefController.queryChartObjects();

  	if (chartObjs.size() >0)
    {
  		IChartObject chartObj = (ChartObject) chartObjs.get(0);
  		IChartDefinition chartDef = chartObj.getChartDefinition();

  		if(chartDef.getConditionFields().size()==0 || chartDef.getDataFields().size()==0)
  		{
  			rptDefController.removeChartObject(chartObj);
      }
  	}
  }

  /**
  This method loads the fields in selectionString into selectDestText. It then iterates
  through the tables (and, when modifying, the formula fields), filling selectSourceText
  with the fields that can be used and are not already selected.
  fieldsCount.x receives the number of source fields, fieldsCount.y the number of selected fields.

  @param selectionString : Selected field names, separated by SPLITTER_STRING
  @param selectSourceText : Filled with option tags for the available fields
  @param selectDestText : Filled with option tags for the selected fields
  @param fieldsCount : Receives the field counts */
  void fillSelectLists(String selectionString,StringBuffer selectSourceText,StringBuffer selectDestText, Point fieldsCount)
  {
	  // Both output buffers and both counters are reset, so the method can be called again with
	  // the same objects.
	  selectSourceText.delete(0,selectSourceText.length());
	  selectDestText.delete(0,selectDestText.length());

	  // fieldsCount.x receives the number of available fields, and fieldsCount.y the number of
	  // selected entries.
	  fieldsCount.x = 0;
    fieldsCount.y = 0;
	  int nSize = 0;
		Tables tmpTables;
		Fields tmpFields;

		ArrayList fieldsArray=new ArrayList();
    PropertyBag  fieldsCol = new PropertyBag();

		// Add all currently selected fields to the destination list box if reusing
		// this page for non-wizard pages, such as groups, summaries or sorts
		if(selectionString != "")
		{
			split(selectionString,fieldsArray);
		  nSize = fieldsArray.size();
		  for(int i=0;i<nSize;i++)
		  {
        // Each entry in the selection string counts, duplicates included. Only fieldsCol is
        // deduplicated.
        fieldsCount.y++;
		    String sTemp = new StringBuffer().append(
						  encodeHTML((String)fieldsArray.get(i))).append(END_OPTION).append("\n").toString();

		    if(selectDestText.length()==0)
			  {
			    selectDestText.append(new StringBuffer().append(START_SELECTED_OPTION).append(sTemp).toString());
		    }
		    else
			  {
			    selectDestText.append(new StringBuffer().append(START_OPTION).append(sTemp).toString());
		    }

		    //remember the selected field in the collection.
		    if(fieldsCol.containsKey((String)fieldsArray.get(i))==false)// Let's not put duplicates in the Collection since Collection can't have them
				{
					String sTmpFieldName=(String)fieldsArray.get(i);
		      fieldsCol.put(sTmpFieldName,sTmpFieldName);
				}
    	}
	  }

	  // Now populate the available fields list box with each database field
    // that is not already used in the destination box.
	  tmpTables = m_dbController.getDatabase().getTables();

    int count = tmpTables.size();
    for( int i = 0; i < count; i++ )
    {
      ITable tmpTable = tmpTables.getTable( i );
      tmpFields = tmpTable.getDataFields();

      int size = tmpFields.size();
      for( int j = 0; j < size; j++ )
      {
        // Database fields from every table come first, then, when modifying, formula fields other
        // than SQL expressions.
        fieldsCount.x = addToSourceList( tmpFields.getField( j ),
                                         fieldsCol,
                                         selectSourceText,
                                         fieldsCount.x );
      }      
    }

    // If this is a modification to an existing report, include all formula fields 
    // except SQL EXPRESSION fields in the collection of valid fields
    if( m_bIsModifying )
    {
      tmpFields = m_dbDef.getFormulaFields();

      for( int j = 0, nFieldSize = tmpFields.size(); j < nFieldSize; j++ )
      {
        if( isSQLExpressionField( tmpFields.getField( j ) ) == false )
        {
          fieldsCount.x = addToSourceList( tmpFields.getField( j ), fieldsCol, selectSourceText, fieldsCount.x );
        }
      }
    }

    return;
  }

  /**
  findFieldByName finds and returns the Field object based on the name of a field.
  Formula field names start with '@'; other names must be in the format TableAlias.FieldShortName.
  @param sFieldToFind Name of the field to find.
  @return IField : The matching field, or null if the name has neither form.
  */
	IField findFieldByName(String sFieldToFind)
	{
		IField fieldObj = null;
	  int nFieldIndex=-1;

	  //if it's a formula field
	  if(sFieldToFind.charAt(0)=='@')
	  {
		  Fields formulaFields = m_dbDef.getFormulaFields();

		  nFieldIndex = formulaFields.find(sFieldToFind,FieldDisplayNameType.shortName,m_locale);

      fieldObj = formulaFields.getField(nFieldIndex);
	  }
	  else
	  {
			// The name is split at the first dot only, so the field part may contain dots.
			// Example: "Orders.Ship.Via" gives table alias "Orders" and field "Ship.Via".
			int dotPosition = sFieldToFind.indexOf('.');

      // A name with no dot, or one starting with a dot, matches neither form, and null is
      // returned.
      if (dotPosition>0)
      {
        String sTable = sFieldToFind.substring(0,dotPosition);
        String sField = sFieldToFind.substring(dotPosition+1);

        Tables tables = null;
        try{
          tables = m_clientDoc.getReportDocument().getDatabase().getTables();
        }
        catch(ReportSDKException ex)
        {}

        // The table is looked up by alias, and the field by short name in the wizard's locale.
        int nTableIndex=tables.findByAlias(sTable);
        ITable table=tables.getTable(nTableIndex);
        Fields dataFields=table.getDataFields();

        nFieldIndex=dataFields.find(sField, FieldDisplayNameType.shortName,m_locale);
        fieldObj = dataFields.getField(nFieldIndex);
      }
    }
 		return fieldObj;
	}

  /** Gets The CSS button class */
  String getButtonClass()
  {
		return m_sCSSButtonClass;
  }

  /** Gets the Client Doc Associated with Report Wizard File */
  public ReportClientDocument getClientDoc()
  {
    return m_clientDoc;
  }

  /** Gets current page of Wizard */
  String getCurrentPage()
  {
    return m_sCurrentPage;
  }

  /** Gets Database Controller */
  DatabaseController getDbController()
  {
    return m_dbController;
  }

  /** Gets Data Definition */
	IDataDefinition getDbDef()
	{
	  return m_dbDef;
	}

  /** returns Database Data Definition controller Object. */
  DataDefController getDbDefController()
  {
    return m_dbDefController;
  }

  /** Get the Connection Directory Manager used by the Wizard */
  ConnectionDirManager getDirMgr()
  {
    return m_dirMgr;
  }

  /** Gets the UserSession used by the Report Wizard*/
  IEnterpriseSession getEnterpriseSession()
  {
  	return m_UserSession;
  }

  /** Get the Fields selected to be displayed */
  String getFieldsToDisplay()
  {
    return m_sFieldsToDisplay;
  }

  /** Get the Fields selected to be grouped together*/
  String getFieldsToGroup()
  {
    return m_sFieldsToGroup;
  }

  private String getHelpPage(String currentPage)
  {
	  String str="";
	  //get the page passes into getHelpPage.
	  if (!m_bIsModifying)
		{
		  if(currentPage =="chooseReport.jsp")
		  {
		    str="DHTMLReportWizard3.html";
		  }
		  else if(currentPage == "chooseFields.jsp")
		  {
			  str="DHTMLReportWizard4.html";
		  }
		  else if(currentPage == "chooseGroups.jsp")
		  {
			  str="DHTMLReportWizard5.html";
		  }
		  else if(currentPage == "chooseSummaries.jsp")
		  {
			  str="DHTMLReportWizard6.html";
		  }
		  else if(currentPage == "chooseSorting.jsp")
		  {
			  str="DHTMLReportWizard7.html";
		  }
		  else if(currentPage == "chooseFilter.jsp")
		  {
			  str="DHTMLReportWizard10.html";
		  }
		  else if(currentPage == "chooseCharting.jsp")
		  {
			  str="DHTMLReportWizard11.html";
		  }
		  else if(currentPage == "chooseStyle.jsp")
		  {
			  str="DHTMLReportWizard12.html";
		  }
		  else if(currentPage == "saveReport.jsp")
		  {
			  str="DHTMLReportWizard13.html";
		  }
		  else if(currentPage == "chooseTemplate.jsp")
		  {
			  str="DHTMLReportWizard25.html";
		  }
		  else
		  {
			  str="DHTMLReportWizard2.html";
		  }
		}
	  else  // if editing
    {
		  if(currentPage == "chooseReport.jsp")
		  {
			  str="DHTMLReportWizard3.html";
		  }
		  else if(currentPage == "chooseFields.jsp")
		  {
			  str="DHTMLReportWizard15.html";
		  }
		  else if(currentPage == "chooseGroups.jsp")
		  {
			  str="DHTMLReportWizard16.html";
		  }
		  else if(currentPage == "chooseSummaries.jsp")
		  {
			  str="DHTMLReportWizard17.html";
		  }
		  else if(currentPage == "chooseSorting.jsp")
		  {
			  str="DHTMLReportWizard18.html";
		  }
		  else if(currentPage == "chooseFilter.jsp")
		  {
			  str="DHTMLReportWizard21.html";
		  }
		  else if(currentPage == "chooseCharting.jsp")
		  {
			  str="DHTMLReportWizard22.html";
		  }
		  else if(currentPage == "chooseStyle.jsp")
		  {
			  str="DHTMLReportWizard23.html";
		  }
		  else if(currentPage == "saveReport.jsp")
		  {
			  str="DHTMLReportWizard24.html";
		  }
		  else if(currentPage == "chooseTemplate.jsp")
		  {
			  str="DHTMLReportWizard25.html";
		  }
		  else
		  {
			  str="DHTMLReportWizard14.html";
		  }
		}

 	  // The file name is prefixed with the localised help location from the resource bundle.
 	  return (new StringBuffer().append(getString("Str_HelpFilesLocation")).append(str)).toString();
	}

  /** Get the InfoStore object */
  IInfoStore getInfoStore()
  {
    return m_InfoStore;
  }

  /** Obtain the browser information. IsIE4 is true for IE4 (and always false for IE5 etc)*/
  boolean getIsIE4()
  {
    return m_bIsIE4;
  }

  /** Obtain the browser information. IsIE4up is true for IE4+ (including IE5.5, IE6)*/
  boolean getIsIE4up()
  {
    return m_bIsIE4up;
  }

  /** Obtain the browser information. IsIE5up is true for IE5+ and always false for IE4*/
  boolean getIsIE5up()
  {
    return m_bIsIE5up;
  }

	/** Is the Report Wizard currently modifying a report */
  boolean getIsModifying()
  {
    return m_bIsModifying;
  }

  /** for client Netscape Naviagor version 4 */
  boolean getIsNav4()
  {
    return m_bIsNav4;
  }
  /** for client Netscape Naviagor version 6 */
  boolean getIsNav6()
  {
    return m_bIsNav6;
  }

  /** if CrystalEnterprise is used */
  boolean getIsUsingCE()
  {
    return this.m_bUseCE;
  }

  /**
  * Obtain the user Locale, falling back to the default Locale
  * @return Locale    */
  Locale getLocale()
  {
  	// Falls back to the JVM default locale only while no request locale has been stored.
  	if (m_locale==null)
    {
	  	m_locale = Locale.getDefault();
    }
  	return m_locale;
  }

  /** Get APS, UserName, Password. Authentication Type
   * @return String Array     */
  String[] getLogonParameters()
  {
    // The order is fixed and matches setLogonParameters: 0 APS, 1 user name, 2 password, 3
    // authentication type. Missing request parameters stay null.
    String sValues[] = new String[4];

    sValues[0] = m_sAPSName;
    sValues[1] = m_sUserName;
    sValues[2] = m_sPassword;
    sValues[3] = m_sAuthenticationType;

    return sValues;
  }

  /** Gets the current PageContext*/
  PageContext getPageContext()
  {
  	return m_pageContext;
  }


  //Description: Get a report application session object (if one isn't open yet).
  /** It is used whenever we have to get data from the report server.
   * @return ReportAppSession object
   */
  ReportAppSession getReportAppSession() throws ReportSDKException
  {
    // The session object is created once and reused, but initialize() runs on every call, new or
    // existing.
    if (m_rptAppSession==null)
    {
      m_rptAppSession = new ReportAppSession();
    }
    // (re)start the reportapp object
    m_rptAppSession.initialize();

    return m_rptAppSession;
  }

  /** Gets the beginning page that the wizard should start on */
  String getStartPage()
  {
		return m_sStartPage;
  }

  /** Method that returns a String value based on a ResourceBundle key
       * @param key The ResourceBundle key
       * @return String
       */
  private String getString(String key )
  {
    return ReportWebWizardResourceManager.getString( key, getLocale() );
  }

  /** getUTF8 converts Latin parameter string to UTF8
   * @param sInput: The String to be converted
   * @return String
   */
  String getUTF8(String sInput) throws UnsupportedEncodingException
  {
    // null is passed through, so absent request parameters stay null.
    if (sInput==null)
      return sInput;

    // The parameter's characters are turned back into their ISO-8859-1 bytes, and those bytes are
    // decoded as UTF-8. Example: the two characters "Ã©" (bytes C3 A9) become "é".
    return (new String(sInput.getBytes("ISO8859_1"),"UTF8"));
  }

  /*
    initializes values that are used globally by most pages, such as the browser type,
    the button style class and whether the wizard is modifying a report.
  */
  private void initCommonVars() throws UnsupportedEncodingException
  {
    // The request must carry a User-Agent header, because indexOf is called on it directly.
    String sUserAgent = this.m_request.getHeader("User-Agent");

    // IE user agents also contain "Mozilla", so the IE flags are computed first. Each Netscape
    // flag then excludes them. Example: "Mozilla/4.0 (compatible; MSIE 5.5; ...)" sets m_bIsIE5up
    // and m_bIsIE4up, and leaves m_bIsNav and m_bIsNav4 false.
    m_bIsIE4 = (sUserAgent.indexOf("MSIE 4.")!= -1);
    m_bIsIE5up = ((sUserAgent.indexOf("MSIE 5.")!= -1) || (sUserAgent.indexOf("MSIE 6.")!= -1));
    m_bIsIE4up = (m_bIsIE4 || m_bIsIE5up );
    m_bIsNav = (( sUserAgent.indexOf("Mozilla") != -1) && (!m_bIsIE4up) );
    m_bIsNav4 = ((sUserAgent.indexOf("Mozilla/4") != -1) && (!m_bIsIE4up) );
    m_bIsNav6 = (((sUserAgent.indexOf("Mozilla/5") != -1) || (sUserAgent.indexOf("Mozilla/6") != -1)) && (!m_bIsIE4up) );

  	String sModify=getUTF8(m_request.getParameter("isModifying"));

    // A missing isModifying parameter counts as modifying. Only an explicit value other than
    // "true" starts a new report.
    m_bIsModifying = ( sModify==null || sModify.equalsIgnoreCase("true")  );
    m_sCSSButtonClass = (!m_bIsNav4?"buttonIE":"buttonNN");

    // A new report always starts with the style marked as needing to be applied, so
    // addResultFieldsForStyle runs before the first preview.
    if (!m_bIsModifying)
    {
    	setIsApplyStyleNeeded(true);
    }


		String sUseCE=getUTF8(m_request.getParameter("isUsingCE"));//if this is not passed it's null.
    if (sUseCE !=null)
    {
    	m_bUseCE = sUseCE.equalsIgnoreCase("true");
    }

    Object xmlfolder=m_pageContext.getServletConfig().getServletContext().getInitParameter("clientsdkoptions_folder");
    if (xmlfolder !=null)
    {
       String sFolder=xmlfolder.toString();
       if (sFolder !=null && sFolder.length() > 0)
       {
      		// This sets a JVM-wide system property, so it affects every report session in the
      		// process, not just this wizard.
      		System.setProperty("ras.config",sFolder);
       }
    }
    // The request locale replaces any earlier value. getLocale falls back to the default only
    // while this is null.
    m_locale = m_request.getLocale();
  }

	void initializeGrouping()
	{
	  Groups groupFields = m_dbDef.getGroups();
	  StringBuffer sSelectGroup = new StringBuffer();
		int count = groupFields.size();

    for( int i = 0; i < count; i++ )
    {
	    String sNameGroup=groupFields.getGroup(i).getConditionField().getLongName(m_locale);

		  if (sSelectGroup.length()>0)
			{
        sSelectGroup.append(SPLITTER_STRING);
		  }
			sSelectGroup.append(sNameGroup);
		}

		m_sFieldsToGroup = sSelectGroup.toString();
	}

	/**
	isApplyStyleNeeded detrmines if the style should be applied. Following the chooseStyle.jsp
	if the style is applied by one of the prviously de defined standard style the Apply style
	button should be applied, otherwise, there is no need. If the style to be applied is
	going to modify or add fields to the report then this method will cause the style to be
	applied before the preview opens, otherwize the preview will open to a blank window
	before the fields are displayed on the report.
	*/
  boolean isApplyStyleNeeded()
  {
    return m_bIsApplyStyleNeeded;
  }

  /**
   * Helper method to determine if the given field has a numeric type (type values 0 to 7).
   * Returns true if it does.
   * @param fieldObj: The field to check.
   * @return boolean : true or false
   */
  boolean isNumberField(IField fieldObj)
  {
    //Check to make sure the field type is a number
    int theType=fieldObj.getType().value();
	  // Field type values 0 to 7, inclusive at both ends, count as numeric.
	  if( theType >= 0 && theType <= 7 )
	      return true;

	  return false;
  }

  /**
    isSQLExpressionField - Returns <code>true</code> if the given field
    is a SQL EXRPESSION field, <code>false</code> otherwise 
  */
  boolean isSQLExpressionField( IField field )
  {
    String sShortName = field.getDisplayName( FieldDisplayNameType.shortName,
                                              m_locale );

    // A leading '%' in the short name marks a SQL expression field. The short name must not be
    // empty.
    if( sShortName.charAt( 0 ) == '%' )
      return true;
    
    return false;
  }

  /**
	Called from the Field or group pages (JSP), outputFieldGroupPageDetails writes out the
	HTML code used to allow for selection of Fields or groups.

	@param pageID An integer representing the page that has been loaded, 0 - Field Select, 1 - Group Select.
	@exception IllegalArgumentException
	*/
  void outputFieldGroupPageDetails(int pageID)throws IOException,IllegalArgumentException
  {
    String DEFAULT_STYLE=getString("Str_DefaultStyle");
    String DEFAULT_STYLE2=getString("Str_DefaultStyle2");
		String sSelect = "";
		String sPageForm="";

		// pageID 0 is the field page and 1 the group page. Any other value throws before anything
		// is written.
		if(pageID == 0)
		{
			sSelect = m_sFieldsToDisplay;
			sPageForm="FieldPageForm";
		}
		else if(pageID == 1)
		{
			sSelect = m_sFieldsToGroup;
			sPageForm="GroupPageForm";
		}
		else
		{
			throw new IllegalArgumentException();
		}

	  StringBuffer selectSourceText = new StringBuffer();
	  StringBuffer selectDestText = new StringBuffer();
    Point numFields = new Point();

	  fillSelectLists(sSelect, selectSourceText, selectDestText, numFields);

    // Both list boxes show at least 16 rows and grow to fit the field count. Example: 20 available
    // fields give 20 rows, 5 give 16.
    int numSourceFields = Math.max( 16, numFields.x );
    int numDestFields = Math.max( 16, numFields.y );

		// Rows must be fixed for NS4!
		// Netscape position absolute plus the IFrame plus the MultiSelects =
		// buggy behaviour!
	  if(m_bIsNav4)
	  {
		  numSourceFields=16;
      numDestFields=16;
	  }

    m_out.println("<TABLE WIDTH=\"509\" ALIGN=left border=0 CELLSPACING=0 CELLPADDING=0 height=\"205\">");
    m_out.println("   \t<TR HEIGHT=\"80%\">");
    m_out.println("         \t<TD align=\"left\" width=\"250\" height=\"20\" class=list> <font size='2'>");
    m_out.println(getString("Str_AvailableFields"));
    m_out.println("</TD>");
    m_out.println("\t\t\t<TD align=\"center\" width=\"60\" height=\"20\" class=list> </TD>");
    m_out.print("\t\t\t<TD align=\"left\" width=\"250\" height=\"20\" class=list> <font size='2'>");
    if(pageID == 0)
      m_out.print(getString("Str_FieldsToDisplay"));
    else if(pageID==1)
      m_out.print( getString("Str_GroupBy"));
    m_out.println("</TD>");
    m_out.println("\t\t</TR>");
    m_out.println("\t\t<TR HEIGHT=\"80%\">");

    m_out.println("<TD");
    m_out.print(DEFAULT_STYLE);
    m_out.println(" align = \"left\" width = \"250\" valign = top height = 224>");
    // Document object doesn't exist in NS4.x
    if (!m_bIsNav4){
      m_out.println("<DIV style='position:relative; border-style: solid; border-width: 1; overflow: auto; width: 221; height: 232'>");
	  }
    m_out.println(new StringBuffer().append("<SELECT size=").append(numSourceFields).append(" name=selectSrc class=menuFormElement multiple style='").append(DEFAULT_STYLE2).append(" width: 319px; '>").toString());
    m_out.println(selectSourceText.toString());

    // On Netscape 4 a 74-character dummy option is added. The destination list below gets a
    // 58-character one. Other browsers get nothing.
    createDummyOptionString(74);

    m_out.println("</SELECT>\n");

    if(!m_bIsNav4){
      m_out.print("</DIV>\n");
    }

    m_out.println("</TD>");

    m_out.println(new StringBuffer().append("<TD ").append(DEFAULT_STYLE).append(" align = \"center\" width =\"60\" height = \"205\">").toString());
    m_out.println("<TABLE WIDTH = \"50\" BORDER = 0 CELLSPACING = 1 CELLPADDING = 1>");

    m_out.println("<TR> <TD align = center> ");
    m_out.print("<INPUT type =\"button\" name = buttonAdd style = \"WIDTH: 35px;\" value='");

    // On Netscape 4 the button label is six 'i' characters. Elsewhere the value is empty.
    createDummyString(6);

    m_out.print(new StringBuffer().append("' LANGUAGE = JavaScript onclick = \"return buttonAdd_onclick(document.").append(sPageForm).append(")\"").toString());
    m_out.print(new StringBuffer().append("ondblclick = \"return buttonAdd_onclick(document.").append(sPageForm).append(")\"").toString());
    m_out.println("\t</TD> </TR> ");

    m_out.println("\t<TR>  <TD align =  center> ");

    m_out.print("\t<INPUT type = \"button\" name = buttonAddAll style = \"WIDTH: 35px;\" value='");
    createDummyString(6);
    m_out.println(new StringBuffer().append("' LANGUAGE = JavaScript onclick = \"return buttonAddAll_onclick(document.").append(sPageForm).append(")\"").toString());
    m_out.println(new StringBuffer().append("ondblclick =\"return buttonAddAll_onclick(document.").append(sPageForm).append(")\"").toString());
    m_out.println("\t</TD></TR> ");

    m_out.println("\t<TR><TD></TD></TR> ");

    m_out.print("\t<TR><TD align = center> <INPUT type =\"button\" name=buttonRemove style=\"WIDTH:35px;\" value='");
    createDummyString(6);
    m_out.println(new StringBuffer().append("' LANGUAGE = JavaScript onclick =\"return buttonRemove_onclick(document.").append(sPageForm).append(")\"").toString());
    m_out.print(new StringBuffer().append("ondblclick =\"return buttonRemove_onclick(document.").append(sPageForm).append(")\"").toString());
    m_out.println("\t</TD></TR>");

    m_out.print("\t<TR><TD align = center> <INPUT type =\"button\" name=buttonRemoveAll style=\"WIDTH:35px;\" value='");
    createDummyString(6);
    m_out.print(new StringBuffer().append("' LANGUAGE = JavaScript onclick = \"return buttonRemoveAll_onclick(document.").append(sPageForm).append(")\"").toString());
    m_out.print(new StringBuffer().append("ondblclick =\"return buttonRemoveAll_onclick(document.").append(sPageForm).append(")\"").toString());
    m_out.println("\t</TD></TR>");

    m_out.println("</TABLE>");
    m_out.println("</TD> ");

    //list box
    m_out.print(new StringBuffer().append("<TD ").append(DEFAULT_STYLE).append(" align = \"left\" width = \"242\" valign = top height = \"224\">").toString());
  	// Document object doesn't exist in NS4.x JSP
  	if (!m_bIsNav4)
    {
    m_out.println("<DIV style='position:relative; border-style: solid; border-width: 1; overflow: auto; width: 221; height: 232'>");
  	}

    m_out.println(new StringBuffer().append("<SELECT size=").append(numDestFields).append(" name=selectDest class=menuFormElement multiple ").append(" style='").append(DEFAULT_STYLE2).append(" width: 319px; '>").toString());

    // Selected fields are written only when there is a selection string. An empty one leaves the
    // destination list without options.
    if (sSelect.length()>0)
    {
      m_out.print(selectDestText.toString());
    }

    createDummyOptionString(58);

    m_out.println("</SELECT> ");

  	if (!m_bIsNav4)
    {
    m_out.println("</DIV>");
  	}

    m_out.println("</TD> ");

    //Up Down Arrows to the right
    m_out.println("<TD class=list width=30 valign=top align=right> ");

    if (!m_bIsNav4)
    {
      m_out.println("<input type='button' style='width: 20; height: 20; border-width:0; background-image:url(images/UpArrow.gif)' ");
      m_out.println(new StringBuffer().append("\tname='buttonUp' LANGUAGE=JavaScript onclick='moveSelectedItemUp(document.").append(sPageForm).append(".selectDest);'>").toString());
      m_out.println("<input type='button' style='width: 20; height: 20; border-width:0; background-image:url(images/DownArrow.gif)'");
      m_out.println(new StringBuffer().append("\tname='buttonDown' LANGUAGE=JavaScript onclick='moveSelectedItemDown(document.").append(sPageForm).append(".selectDest);'>").toString());
    }
    else
    {
      // Netscape 4 reaches the form through document.layers[0], and uses links around images
      // instead of buttons with background images.
      m_out.print(new StringBuffer().append("<a href='javascript:moveSelectedItemUp(document.layers[0].document.").append(sPageForm).append(".selectDest);'>").toString());
      m_out.println("   <img src='images/UpArrow.gif' border='0'></a>");

      m_out.print(new StringBuffer().append("<a href='javascript:moveSelectedItemDown(document.layers[0].document.").append(sPageForm).append(".selectDest);'>").toString());
      m_out.println("   <img src='images/DownArrow.gif' border='0'></a>");
    }

    m_out.println("</TD></TR></TABLE>");
  }

  /** prints report wizard head with cascading style sheet and java script
   */
  public void outputHeadAndHeaderStyle()throws IOException
  {
    // get the html text string to be displayed as a header
    String modifyText = m_bIsModifying?getString("Str_ModifyReportWizard"):getString("Str_NewReportWizard");

    m_out.println("<HEAD>");

    // work on Netscape 4.x
    m_out.println("<link rel='stylesheet' type='text/css' name='stylelink' href='include/default.css'>");
    // The page charset comes from the resource bundle, so each locale's strings declare their own
    // encoding.
    m_out.println((new StringBuffer()).append("   <meta http-equiv=Content-Type content='text/html'; charset='").append( getString("Str_Charset") ).append("'>").toString() );
    m_out.println( (new StringBuffer()).append( "   <TITLE>" ).append( modifyText ).append( "</TITLE>" ).toString() );

    m_out.println("<SCRIPT>");

    // This function refreshes the page after a user resizes it in NS4.x,
    // and is called immediately after it is defined
    m_out.println("function MM_reloadPage(init) {  // Reloads the window if Nav4 resized");
    // The first call, on Netscape 4 only, records the window size and installs itself as the
    // resize handler. Later calls reload the page when the size differs from the recorded one.
    m_out.println("  if (init==true) with (navigator) {if ((appName=='Netscape')&&(parseInt(appVersion)==4)) {");
    m_out.println("    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}");
    m_out.println("  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();");
    m_out.println("}");
    m_out.println("MM_reloadPage(true);");

    m_out.println("</SCRIPT> ");

    m_out.println("</HEAD>\n");
  }

    /** prints page header with report wizard heading and format: Name of WIzard: Region ( New or Modify) and Section
   * @param sSubHeading Section title to print on page */
  void outputHeader(String sSubHeading)throws IOException
  {
    String sModifyText = m_bIsModifying? getString("Str_ModifyReportWizard") : getString("Str_NewReportWizard");

    // Every browser except IE4 gets a relatively positioned wrapper. The closing tag below follows
    // the same test.
    if (!m_bIsIE4)
    {
      m_out.println("<div style='position: relative; top: 0px; left: 0px'>");
    }

    m_out.println("<table border=0 width=520 height=24 cellspacing=0>");
    m_out.println("   <tr>");   //string title
    m_out.println(new StringBuffer().append("    <td width=520 height=24 class=headerTitle>&nbsp;").append(sModifyText).append("</td>").toString());
    m_out.println("    <td width=408 height=24 class=plainlink>\n");   //Preview and Help buttons

    m_out.println("      <p align=right>\n");

    // create links to "generate report" page ( which would be Preview Report
    if (m_sCurrentPage.equalsIgnoreCase("saveReport.jsp"))
    {
      m_out.println(new StringBuffer().append("  <a href=\"JavaScript:openOutputWindow()\">\n").append(getString("Str_PreviewReport")).append("</a>&nbsp;&nbsp;|").toString());
    }
    else if (!m_sCurrentPage.equalsIgnoreCase("chooseReport.jsp") && !m_sCurrentPage.equalsIgnoreCase("logonForm.jsp") && !m_sCurrentPage.equalsIgnoreCase("chooseTemplate.jsp"))
    {
      m_out.println(new StringBuffer().append("  <a href=\"JavaScript:goNext(null)\">\n").append(getString("Str_PreviewReport")) .append("</a>&nbsp;&nbsp;|").toString());
    }

    m_out.print(new StringBuffer().append("&nbsp;<a href=\"JavaScript:openHelpWindow('").append(getHelpPage(m_sCurrentPage)).append("')\">").toString());
    m_out.print(getString("Str_HelpButton"));//get the resource string
    m_out.println("</a>&nbsp;</td>");

    m_out.println("   </tr>");

    m_out.println("   <tr><td width=520 height=24 colspan=2 class=menuTitle>&nbsp;</td></tr>");

    m_out.println("   <tr><td colspan=2 width=520 height=24 class=pathSelected bgcolor=#000000>");
    m_out.println(new StringBuffer().append("        <font face=Verdana size=2><b>&nbsp;").append(sSubHeading).append("</b></font></td>").toString());
    m_out.println("   </tr>");

    m_out.println("</table>");

    if (!m_bIsIE4)
    {
      m_out.println("</div>");
    }
  }

   /** outputNavigationButtons prints out the navigation
   buttons for the page ( Finish, Back, Next, Cancel ) in an absolutely positioned form. */
  public void outputNavigationButtons()throws IOException
  {
      // The buttons are absolutely positioned, unlike outputStandardDirectionButtons, which places
      // them in a table at the end of the page flow.
      m_out.println("<DIV ID=navButtonsDiv nowrap=true STYLE='position:absolute; left:180px; top:425px;'>");
      m_out.println("<FORM NAME=navButtons>");

      // print the Finish button with spaces
      m_out.println(new StringBuffer().append("\t<input type=button class=").append(m_sCSSButtonClass).append(" value=\"").append(getString("Str_FinishButton")).append("\" name=cmdFinish").toString());
      m_out.println("\t language=JavaScript onclick='goNext(this)' >&nbsp;");

      // print the Back button with spaces
      m_out.println(new StringBuffer().append("\t<input type=button class=").append(m_sCSSButtonClass).append(" value=\"").append(getString("Str_PreviousButton")).append("\" name=cmdBack").toString());
      m_out.println("\t language=JavaScript onclick='goNext(this)' >&nbsp;");

      // print the Next button with spaces
      m_out.println(new StringBuffer().append("\t<input type=button class=").append(m_sCSSButtonClass).append(" value=\"").append(getString("Str_NextButton")).append("\" name=cmdNext").toString());
      m_out.println("\t language=JavaScript onclick='goNext(this)' >&nbsp;");

      // print the Cance button with spaces
      m_out.println(new StringBuffer().append("\t<input type=button class=").append(m_sCSSButtonClass).append(" value=\"").append(getString("Str_CancelButton")).append("\" name=cmdCancel").toString());
      m_out.println("\t language=JavaScript onclick='return btnCancel_onclick()'>");

      m_out.println("</FORM></DIV>");
  }

   /** prints navigation buttons (Finish, Back, Next, and Cancel) at the very bottom of a page with spaces */
  void outputStandardDirectionButtons()throws IOException
  {
    m_out.println("<table border=0 width=518 height=69 cellspacing=0 cellpadding=0>");
    m_out.println("<TR HEIGHT=\"80%\">");
    m_out.println("    <TD class=list align=right width=514 height=64>");

    // print the Finish button with spaces
    m_out.println(new StringBuffer().append("\t<input type=button class=").append(m_sCSSButtonClass).append(" value=\"").append(getString("Str_FinishButton")).append("\" name=cmdFinish").toString());
    m_out.println("\t language=JavaScript onclick='goNext(this)' >&nbsp;");

    // Print the Back button with spaces
    m_out.println(new StringBuffer().append("\t<input type=button class=").append(m_sCSSButtonClass).append(" value=\"").append(getString("Str_PreviousButton")).append("\" name=cmdBack").toString());
    m_out.println("\t language=JavaScript onclick='goNext(this)' >&nbsp;");

    // Print the Next button with spaces
    m_out.println(new StringBuffer().append("\t<input type=button class=").append(m_sCSSButtonClass).append(" value=\"").append(getString("Str_NextButton")).append("\" name=cmdNext").toString());
    m_out.println("\t language=JavaScript onclick='goNext(this)' >&nbsp;");

    // Print the Cance button with spaces
    m_out.println(new StringBuffer().append("\t<input type=button class=").append(m_sCSSButtonClass).append(" value=\"").append(getString("Str_CancelButton")).append("\" name=cmdCancel").toString());
    m_out.println("\t language=JavaScript onclick='return btnCancel_onclick()'>");

    m_out.println("    </TD>");
    m_out.println("</TR>");
    m_out.println("</table>");
  }

  /**
    replaceString searches a given string for the occurrence of a substring and replaces it with a new substring.

    @param sSource Source string to be searched.
    @param sFind Substring to find in source string.
    @param sReplace New substring to replace substring found in source string.
    @return New string with the substring replaced.
  */
  private static String encodeHTML(String sText)
  {
    // null encodes to an empty string. The five characters escaped make the result usable as
    // element text and inside attribute values quoted with either quote. Example: "A&B" becomes
    // "A&amp;B".
    if (sText == null)
      return "";
    StringBuffer retVal = new StringBuffer(sText.length());
    for (int i = 0; i < sText.length(); i++)
    {
      char c = sText.charAt(i);
      switch (c)
      {
        case '&': retVal.append("&amp;"); break;
        case '<': retVal.append("&lt;"); break;
        case '>': retVal.append("&gt;"); break;
        case '"': retVal.append("&quot;"); break;
        case '\'': retVal.append("&#39;"); break;
        default: retVal.append(c); break;
      }
    }
    return retVal.toString();
  }

  static String replaceString(String sSource, String sFind, String sReplace )
  {
			int idx = 0;
			StringBuffer retVal = new StringBuffer();
			// The source is scanned left to right without overlap, resuming after each replaced
			// match. Example: ("a.b.c", ".", "/") gives "a/b/c". With no match the source comes
			// back unchanged.
			int jdx = sSource.indexOf(sFind);
			int nLenFind = sFind.length();

			while (jdx >= 0)
			{
				retVal.append(sSource.substring(idx,jdx));
				retVal.append(sReplace);
				idx = jdx + nLenFind;
				jdx = sSource.indexOf(sFind, idx);
			}
			// Append the tail
			retVal.append(sSource.substring(idx));
			return retVal.toString();
  }

	/**
	Returns a dummy option of nLength 'i' characters in NS4.x, an empty string otherwise.

	@return String : The string
	*/
	String returnDummyOptionString(int nLength)
	{
	  // Only Netscape 4 gets a dummy option, for example 3 gives "<OPTION>iii</OPTION>". Other
	  // browsers get an empty string.
	  if(m_bIsNav4)
		{
			StringBuffer tempString= new StringBuffer(nLength);
			for(int k=0;k<nLength;k++)
		  {
			  tempString.insert(k,'i');
		  }
      return new StringBuffer().append(START_OPTION).append(tempString.toString()).append(END_OPTION).toString();
		}
		else
		{
			return "";
		}
	}

	//show the req for preview in the wizard.jsp page.
	void setAddPreview(boolean bNewValue)
	{
		m_bAddPreview = bNewValue;
	}

	/** Sets new ClientDoc */
  void setClientDoc(ReportClientDocument newClientDoc)
  {
    m_clientDoc = newClientDoc;

    try
    {
      // The controllers and data definition are set only for an open document. Otherwise, or if
      // fetching them throws, all three are nulled together, so they always describe the current
      // document or nothing.
      if (m_clientDoc != null && m_clientDoc.isOpen() )
      {
        m_dbController = m_clientDoc.getDatabaseController();
        m_dbDefController = m_clientDoc.getDataDefController();
			  m_dbDef = this.m_dbDefController.getDataDefinition();
      }
      else
      {
        m_dbController = null;
        m_dbDefController = null;
			  m_dbDef = null;
      }
    }
    catch(ReportSDKException ex)
    {
      m_dbController = null;
      m_dbDefController = null;
			m_dbDef = null;
    }
  }

  /** sets current page ID of wizard*/
  public void setCurrentPage(String newCurrentPage)
  {
    m_sCurrentPage = newCurrentPage;
  }

	/** Sets new DirMgr */
  void setDirMgr(ConnectionDirManager newDirMgr)
  {
  	m_dirMgr=newDirMgr;
  }

  void setEnterpriseSession(IEnterpriseSession userSession)
  {
    m_UserSession =userSession;
  }

  /** Sets Fields to display on report */
  void setFieldsToDisplay(String sNewFields)
  {
    m_sFieldsToDisplay = sNewFields;
  }

	/** Sets Fields to groupby on report */
  void setFieldsToGroup(String sNewGroups)
  {
    m_sFieldsToGroup = sNewGroups;
  }

  /** Sets new Info Store */
  void setInfoStore(IInfoStore newInfoStore)
  {
    m_InfoStore = newInfoStore;
  }

	void setIsApplyStyleNeeded(boolean newIsApplyStyleNeeded)
	{
		m_bIsApplyStyleNeeded=newIsApplyStyleNeeded;
	}

 	void setIsModifying(boolean bNewVal)
  {
    m_bIsModifying = bNewVal;
  }

  /** Save APS, UserName, Password and Authentication Type request parameters for later use */
  void setLogonParameters() throws UnsupportedEncodingException
  {
    // Each logon value goes through getUTF8. A parameter missing from the request is stored as
    // null.
    m_sAPSName = getUTF8(m_request.getParameter("aps"));
    m_sUserName = getUTF8(m_request.getParameter("usr"));
    m_sPassword = getUTF8(m_request.getParameter("pwd"));
    m_sAuthenticationType = getUTF8(m_request.getParameter("auth"));
  }

  /** Sets new PageContext*/
  public void setPageContext(PageContext newPageContext)
  {
  	m_pageContext=newPageContext;
    // The request and writer are replaced together with the context, so output always goes to the
    // page that was set last.
    m_request = (HttpServletRequest)m_pageContext.getRequest();
    m_out = m_pageContext.getOut();
  }

  //Description: Set the report application session.
  /** It is used whenever we have to get data from the report server.
   * @param newReportAppSession  */
  void setReportAppSession(ReportAppSession newReportAppSession)
  {
    m_rptAppSession = newReportAppSession;
  }

  /** Sets the beginning page that the wizard should start on */
	void setStartPage(String sNewStartPage)
  {
		m_sStartPage=sNewStartPage;
  }

  /** Sets if we are using CrystalEnterprise */
  void setUseCE(boolean bNewVal)
  {
    m_bUseCE = bNewVal;
  }

  //Description: This method loads the passed in Strings into an ArrayList.
  /**
  * @param sSelection: The initial string.
  * @param sSeparator: The pattern to use when breaking strings apart.
  * @param theArray: Receives the parts.
  */
  void split(String sSelection, String sSeparator, ArrayList theArray)
  {
    // A null selection adds nothing to theArray and leaves it as passed in.
    if ((sSelection==null)||((sSelection=="")))
      return;
      int startIndex=0;
      // sSeparator is matched literally with indexOf, not as a pattern, so the punctuation in
      // SPLITTER_STRING needs no escaping.
      int endIndex=sSelection.indexOf(sSeparator);
      int length=sSeparator.length();
      int totalLen=sSelection.length();

      while(endIndex>=0)
      {
          String sElement= sSelection.substring(startIndex, startIndex+endIndex);
          theArray.add(sElement);
          startIndex+=(endIndex + length);
          String sTemp=sSelection.substring(startIndex);
          endIndex = sTemp.indexOf(sSeparator);
      }
      if (startIndex < totalLen)
      {
          String sElement=sSelection.substring(startIndex, totalLen);
          theArray.add(sElement);
      }
  }

/**
 * This method loads the passed in Strings into an ArrayList
 * using SPLITTER_STRING as a delimeter.
 * @param sSelectionString Initial string
 * @param theArray Receives the parts
 */
  void split(String sSelectionString,ArrayList theArray)
  {
    split(sSelectionString,SPLITTER_STRING, theArray);
  }

  /*
    This method is used to set the m_bInProgress variable and notify that the thread has started when the wizard starts.
  */
  public synchronized void start()
  {
    try{
      while(m_bInProgress){
        wait();
        }
      }
    catch(InterruptedException ex)
    {
      // someone called the interrupt() method.
    }
    // Always set on exit, so each start() is expected to be paired with an end().
    m_bInProgress = true;
  }

}
