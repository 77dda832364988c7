package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.GridRenderer;
import com.dranetor.report.htmlrender.ReportRendererBase;
import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.application.ParameterFieldController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.RowsetController;
import com.dranetor.sdk.occa.report.application.RowsetCursor;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.SummaryFields;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridContent;
import com.dranetor.sdk.occa.report.gridcontent.CrColumnVisibilityEnum;
import com.dranetor.sdk.occa.report.gridcontent.GridColumn;
import com.dranetor.sdk.occa.report.gridcontent.GridColumnCollection;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;
import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;
import com.dranetor.sdk.occa.report.toolbar.ToolbarList;
import com.dranetor.sdk.occa.report.toolbar.ToolbarListItemCollection;
import com.dranetor.sdk.occa.report.toolbar.ToolbarSeparator;
import com.dranetor.sdk.occa.report.toolbar.ToolbarTextBox;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletResponse;

/**
 * A Crystal Reports viewer control for displaying a report as a grid in a web
 * page.
 */
public class GridViewer extends ReportServerControl
{
   /**
    * Create a new grid viewer.
    */
   public GridViewer()
   {
      // set the default dimensions
      setWidth((int)defaultWidth);
      setHeight((int)defaultHeight);
      // make sure there's a report agent
      setReportAgent(new ReportAgent());
      // The default is to prompt the user for logon values and parameters.
      setEnableLogonPrompt(true);
      setEnableParameterPrompt(true);
   } // GridViewer()

   /**
    * Returns a boolean value representing whether or not to display a crystal reports logo as a shortcut to homepage
    * in the toolbar.
    */
   public boolean displayToolbarCrystalLogo()
   {
      return displayToolbarCrystalLogo;
   } // displayToolbarCrystalLogo()

   /**
    * Returns a boolean value representing whether or not to display a Find Row
    * button and input box as shortcut for Goto record command in the toolbar.
    *
    * @return A boolean
    */
   public boolean displayToolbarFindRowButton()
   {
      return displayToolbarFindRowButton;
   } // displayToolbarFindRowButton()

   /**
    * Returns a boolean value representing whether or not to display the Switch View button
    * in the toolbar.
    *
    * @return A boolean
    */
   public boolean displayToolbarSwitchViewButton()
   {
      return displayToolbarSwitchViewButton;
   } // displayToolbarSwitchViewButton()

   /**
    * Returns a boolean value representing whether to enable the grid to grow to
    * display all records in consideration of the grid cell size. If this
    * property is set to false, a grid with scroll bar will be displayed.
    *
    * The default is true.
    *
    * @return A boolean
    */
   public boolean enableGridToGrow()
   {
      return enableGridToGrow;
   } // enableGridToGrow()

   /**
    * Returns a boolean value representing whether or not to display a Navigation
    * bar on the bottom of the grid.
    *
    * @return A boolean
    */
   public boolean displayNavigationBar()
   {
      return displayNavigationBar;
   } // displayNavigationBar()

   /**
    * Returns a boolean value representing whether or not to display a Group Tree
    * to the left side of the grid.
    *
    * @return A boolean
    */
   public boolean displayGroupTree()
   {
      return displayGroupTree;
   } // displayGroupTree()

   /**
    * Returns a boolean value representing whether or not to display a toolbar
    * on top of the grid.
    *
    * @return A boolean
    */
   public boolean displayToolbar()
   {
      return displayToolbar;
   } // displayToolbar()

   /**
    * Returns the column collection used by this viewer.
    *
    * @return A GridColumnCollection object.
    */
   public GridColumnCollection getGridColumnCollection()
   {
      return gridColumnCollection;
   } // getGridColumnCollection()


   /**
    * Returns the view mode (Group View or Flat View) of the grid viewer.
    *
    * Enumerations CrGridViewModeEnum.crViewModeGroup and CrGridViewModeEnum.crViewModeFlat represent the two possible values
    * of the property.
    *
    * The default is CrGridViewModeEnum.crViewModeFlat.
    * @return A CrGridViewModeEnum enum.
    */
   public CrGridViewModeEnum getGridViewMode()
   {
      return gridViewMode;
   } // getGridViewMode()

   /**
    * Restores the grid view option from the request before the base class
    * continues loading.
    */
   protected void onLoad() throws ReportSDKExceptionBase
   {
      // The view mode has to be restored before the base class loads, because that load processes
      // postback events that depend on the mode.
      restoreGridViewOption();
      super.onLoad();
   } // onLoad()

   /**
    * If there is GridViewOption tag in incoming hyper link, restore it immediately, prior to process
    * postback events, this can help support Goto command in the grid viewer.
    */
   private void restoreGridViewOption() throws ReportSDKExceptionBase
   {
      if( (getRequestParams() != null) && (getRequestParams().size() != 0) )
      {
         if( getRequestParams().containsKey(gridViewOptionKey) )
         {
            // Request parameters carry the enum object set by setGridViewMode. View state carries
            // its string form instead, which is why loadViewState converts it.
            CrGridViewModeEnum oEnum = (CrGridViewModeEnum)(getRequestParams().get(gridViewOptionKey));
            applyGridViewMode(oEnum);
         }
      }
   } // restoreGridViewOption()


   /**
    * Retrieves the parent group path from a group path string
    * @param groupPath a dash separated group path string
    *
    * @return A string
    */
   private String getParentGroupPath(String groupPath)
   {
      String parentGroupPath = "";

      // Only a dash after the first character counts. "0-3-1" gives "0-3", while "2" or "-2" give
      // an empty path, which is the top level.
      if( groupPath != null && groupPath.indexOf('-') > 0 )
      {
         int endIndex = groupPath.lastIndexOf('-');
         parentGroupPath = groupPath.substring(0,endIndex);
      }
      return parentGroupPath;
   } // getParentGroupPath()


   /**
    * Changes the state based on the postback command represented in the URL
    * string.
    *
    * @param eventString A live string representing the postback event to process.
    */
   protected void processEvent(String eventString) throws ReportSDKExceptionBase
   {
      if(isLogging())
      {
           logMessage("CrystalReportGridViewer.raisePostBackEvent");
      }

      // A null event is ignored before the base class sees it.
      if (eventString == null)
      {
         return;
      }

      super.processEvent(eventString);

      // Parse the string into an argument hash table.
      // Check to see if the client navigated to a group.
      Hashtable args = null;
      try
      {
         args = StaticStrings.parseArgument(eventString);

         // Only one navigation argument is handled per event, in the order grp, brch, grow, tb.
         if( args.containsKey("grp") )
         {
            applyGroupPath(args);
         }
         else if( args.containsKey("brch") )
         {
            applyBranchPath(args);
         }
         else if( args.containsKey("grow") )
         {
            applyGrowPath(args);
         }
         else if( args.containsKey("tb") )
         {
            handleToolbarCommand(args);
         }
      }
      catch (Exception excp)
      {
         // Any failure while parsing or applying the event is reported as an invalid postback,
         // including the event string, and the cause is kept.
         Object[] parms = new Object[1];
         parms[0] = eventString;
         ReportSDKException.throwReportSDKException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", getLocale2(), parms), excp);
      }

      return;

   } // processEvent(String)

   /**
    * Applies database logon information to the data source
    * associated with the report.
    */
   private void applyDatabaseLogOn() throws ReportSDKExceptionBase
   {
      // Get the logon info
      IReportStateInfo stateInfo = getReportAgent3().getRequestContext().getReportStateInfo();
      ConnectionInfos connectInfos = null;
      if( stateInfo != null )
      {
         connectInfos = stateInfo.getDatabaseLogOnInfos();
      }

      // Connection information is applied only when at least one entry exists.
      if( connectInfos != null && connectInfos.size() > 0 )
      {
         getClientDocument().getDatabaseController().setConnectionInfos(connectInfos);
      }

   } // applyDatabaseLogOn()

    /**
    * Applies any specified parameter field information to the report,
    * thus applying parameter field values to be used for a view.
    */
   private void applyParameterFields() throws ReportSDKExceptionBase
   {
      // Get the NV pairs of the ParameterFields.
      IReportStateInfo stateInfo = getReportAgent3().getRequestContext().getReportStateInfo();
      Fields paramFields = null;

      if( stateInfo != null )
      {
         paramFields = stateInfo.getParameterFields();
      }

      if( paramFields != null && paramFields.size() > 0 )
      {
         // get the parameter field controller
         ParameterFieldController paramController = getClientDocument().getDataDefController().getParameterFieldController();

         // Iterate through the parameters and set their current values.
         int count = paramFields.size();
         for( int i = 0; i < count; ++i )
         {
            IParameterField param = (IParameterField)paramFields.getField(i);
            // The controller takes an array, and the parameter's whole current value collection is
            // its single element.
            Object[] values = new Object[1];
            values[0] = param.getCurrentValues();
            String reportName = param.getReportName();

            // If the values are rejected, clear them instead.
            try
            {
               paramController.setCurrentValues(reportName,param.getName(), values);
            }
            catch (ReportSDKException e)
            {
               // Values the controller rejects are cleared rather than left partly applied.
               paramController.setCurrentValues(reportName, param.getName(), null);
            }
         }
      }

   } // applyParameterFields()


   /**
    * Returns true if unique row number column is appended to the left of the grid.
    * @return True if the 'DisplayRowNumberColumn' property is set to one of the
    * crDisplayRowNumberColumnYes... values.
    */
   private boolean isRowNumberColumnShown()
   {
      return displayRowNumberColumn == CrDisplayRowNumberColumnEnum.crDisplayRowNumberColumnYesWithHeading || 
             displayRowNumberColumn == CrDisplayRowNumberColumnEnum.crDisplayRowNumberColumnYesWithoutHeading;
   } // isRowNumberColumnShown()

   /**
    * Retrieve or set the database record range being displayed by the view
    */
   private void updateStartRecord() throws ReportSDKExceptionBase
   {
      // if the data has changed, start at the record the group path points to
      if( dataChanged )
      {
         // get the data defintion
         ReportClientDocument rcd = getClientDocument();
         RowsetController rowsetController = rcd.getRowsetController();
         IDataDefinition dataDef = rcd.getDataDefController().getDataDefinition();
         dataDef.getGroups();

         RowsetMetaData metadata = new RowsetMetaData();
         GroupPath groupPath = new GroupPath();
         groupPath.fromString(dataDisplayGroupPath);
         Record record = null;
         if( gridViewMode == CrGridViewModeEnum.crViewModeGroup )
         {
            // Always start on first record for group view
            startRecordNumber = 0;
         }
         else
         {
            metadata.setDataFields(dataDef.getResultFields());
            ICursor cursor = rowsetController.createCursor(groupPath, metadata);
            record = cursor.getCurrentRecord();
            if( record != null )
            {
               // The last field of the record returned at the group path's cursor position holds
               // the global record number, so a value of "57" makes the flat view start at record
               // 57.
               startRecordNumber = Integer.parseInt(record.getValue(record.size()-1).toString()); // last field in this record is the global record number
            }
            else
            {
               startRecordNumber = 0;
            }
         }
      }
      else
      {
         // A 1 based record number was requested: convert it to the 0 based start record.
         if( gotoPageRequested )
         {
            // The goto value is 1 based, and values of 0 or below were already dropped in
            // handleToolbarCommand. A request for record 7 becomes start 6. A request for 500 out
            // of 123 records is capped at 123 and then becomes 122. When the total is not known
            // the count is 0, so any request ends at -1 and is then set to 0 below.
            if( startRecordNumber > 0 )
            {
               if( startRecordNumber > getTotalRecordCount() )
               {
                  startRecordNumber = getTotalRecordCount();
               }
               startRecordNumber--;
            }
         }
         else
         {
            if( lastPageRequested )
            {
               // start of the last full or partial page
               startRecordNumber = ( ( getTotalRecordCount() - 1 ) / pageSize ) * pageSize;
            }
            else if( exporting )
            {
               if( pageSize == -1 )
               {
                  // exporting all records starts at the first one
                  startRecordNumber = 0;
               }
            }
         }
      }
      // Previous-page moves and the goto conversion can go below zero, for example 20 - 50 = -30.
      // The start is kept at 0 or above from here on.
      if( startRecordNumber < 0 )
      {
         startRecordNumber = 0;
      }

   } // updateStartRecord()

   /**
    * Creates the bottom toolbar.
    */
   private Toolbar createBottomToolbar() throws ReportSDKExceptionBase
   {
      Toolbar navToolbar = null;

      // If there is a cursor, build the navigation bar.
      ICursor cursor = gridContent.getCursor();
      if( cursor != null )
      {
         navToolbar = new Toolbar();
         navToolbar.setName("cridbottomtoolbar");
         navToolbar.setStyleClassName(navigationBarStyle);
         navToolbar.setHeight(30,"px");

         ToolbarButton button = null;
         ToolbarLabel tbLabel = null;

         // The previous button appears only after the first record, and its value -1 moves back
         // one page.
         if( startRecordNumber > 0 )
         {
            button = new ToolbarButton();
            configureToolbarControl(button,"previousresults","navresults",24,"px",24,"px");
            button.setTextValue(String.valueOf(-1));
            button.setDisplayName(previousResultLabel);
            navToolbar.add(button);
            addSpacer(navToolbar,16);
         }

         boolean showMoreResultsLink = false;
         // If the cursor cannot reach the page's first record, neither the record range label nor
         // the "more results" link is added. The bar then holds at most the "previous" button.
         if( cursor.moveTo(gridContent.getStartRecordNumber()) )
         {
            showMoreResultsLink = true;
            if( cursor.getIsTotalRecordKnown() )
            {
               cursor.moveLast();
               // When the total is known, the "more results" link is hidden once this page reaches
               // the last record. With start 100, page size 50 and last record number 122: 150 >=
               // 123, so there is no link.
               if( startRecordNumber + pageSize >= cursor.getCurrentRecordNumber() + 1 )
               {
                  showMoreResultsLink = false;
               }
            }

            tbLabel = new ToolbarLabel();
            configureToolbarControl(tbLabel,"label","label",100,"px",23,"px");
            tbLabel.setText(getRecordRangeText());
            navToolbar.add(tbLabel);

            if( showMoreResultsLink )
            {
               button = new ToolbarButton();
               configureToolbarControl(button,"moreresults","navresults",24,"px",24,"px");
               // The value 1 moves forward one page through applyBatchOffset.
               button.setTextValue(String.valueOf(1));
               button.setDisplayName(moreResultsLabel);
               addSpacer(navToolbar,16);
               navToolbar.add(button);
            }
         }
      }

      return navToolbar;

   } // createBottomToolbar()

   /**
    * Creates the text describing the range of records visible in the grid.
    */
   private String getRecordRangeText() throws ReportSDKExceptionBase
   {
      ICursor cursor = gridContent.getCursor();
      if( cursor == null )
      {
         return "";
      }

      // Compute the end record number
      int end = startRecordNumber+pageSize;

      // If the total record number is known, determine the end record number
      if( cursor.getIsTotalRecordKnown() )
      {
         cursor.moveLast();
         // The end of the range is capped at the record count when the total is known. Start 100,
         // page size 50 and last record number 122 give "101-123 / 123".
         if( end >= (cursor.getCurrentRecordNumber()+1) )
         {
            end = cursor.getCurrentRecordNumber()+1;
         }
      }

      // Form the record range string.
      // The total record number might not be known at this point.
      StringBuffer rangeBuffer = new StringBuffer();

      rangeBuffer.append(String.valueOf(startRecordNumber+1));
      rangeBuffer.append("-");
      rangeBuffer.append(String.valueOf(end));
      rangeBuffer.append("&nbsp;");
      rangeBuffer.append("/");
      rangeBuffer.append("&nbsp;");
      // After moveLast this is the total count. When the total is not known, the cursor's current
      // position plus one is shown, followed by a "+".
      rangeBuffer.append(String.valueOf(cursor.getCurrentRecordNumber()+1));
      if( !cursor.getIsTotalRecordKnown() )
      {
         rangeBuffer.append("+");
      }

      return rangeBuffer.toString();
   } // getRecordRangeText()

   /*
    *  Get group path or view mode label
    */
   private String getGroupPathLabel() throws ReportSDKExceptionBase
   {
      if( gridViewMode == CrGridViewModeEnum.crViewModeFlat )
      {
         return(flatViewLabel);
      }
      else
      {
         if( dataDisplayGroupPath == null || dataDisplayGroupPath.length() == 0 )
         {
            return(groupViewLabel);
         }
         else
         {
            // get the groups from the grid content
            Groups groups = gridContent.getGroups();
            if( groups == null )
            {
               return("");
            }
            //unserialize dataDisplayGroupPath and walk down the level and get group name.
            StringTokenizer tokenizer = new StringTokenizer(dataDisplayGroupPath, "-");
            int tokenLevel = tokenizer.countTokens();
            StringBuffer groupPathLabel = new StringBuffer();
            // The loop stops at the shorter of the path depth and the group count. For a two-level
            // path it shows the first two groups' condition field names, joined by a colon.
            for( int nIndex=0; nIndex<tokenLevel && nIndex < groups.size(); nIndex++ )
            {
               IGroup group = groups.getGroup(nIndex);
               String groupName = (group.getConditionField()).getDisplayName(FieldDisplayNameType.fieldName, getClientDocument().getLocale());
               if( groupName != null && groupName.length() > 0 )
               {
                  groupPathLabel.append(groupName);
                  if( nIndex < tokenLevel-1 )
                  {
                     groupPathLabel.append(":");
                  }
               }
            }
            return(groupPathLabel.toString());
         }
      }
    } // getGroupPathLabel()

   /**
    * Returns a new report agent.
    */
   protected ReportAgentBase createReportAgent()
   {
      ReportAgentBase returnReportAgentBase = new ReportAgent();
      // Pass the current locale on to the new report agent.
      returnReportAgentBase.setLocale(getLocale2());
      return returnReportAgentBase;
   } // createReportAgent()


   protected void finalize() throws Throwable
   {
      super.finalize();
   } // finalize()

   /**
    * returns the computed group tree width in pixels
    */
   private double getGroupTreeWidthPixels()
   {
      double oRet = getGroupTreeWidth();
      if( getGroupTreeWidthUnit() == CrHtmlUnitEnum.crHtmlUnitPercentage )
      {
         // A percentage is taken of the viewer width: 25 percent of 800 gives 200 pixels.
         oRet = getWidth()*(getGroupTreeWidth()/100.0);
      }
      return(oRet);
   } // getGroupTreeWidthPixels()

   /**
    * return column headers for view, if any
    */
   private String[] getColumnCaptions() throws ReportSDKExceptionBase
   {
      ICursor cursor = recordCursor;
      if( cursor != null && cursor instanceof RowsetCursor )
      {
         Fields fields = ((RowsetCursor)cursor).getMetaData().getDataFields();
         String[] ret=null;
         int oi=0;
         if( isRowNumberColumnShown() )
         {
            // When the row number column is shown, its heading takes slot 0 and every field
            // heading moves one slot to the right.
            ret = new String[fields.size()+1];
            ret[0] = recordNumberHeading;
            oi=1;
         }
         else
         {
            ret = new String[fields.size()];
         }
         for( int i = 0; i < fields.size(); i++ )
         {
            // Prefer the heading from the GridColumnCollection, else use the field's short name.
            if( gridColumnCollection != null && gridColumnCollection.size() > i && gridColumnCollection.get(i) != null && gridColumnCollection.get(i).getHeading() != null )
            {
               ret[i+oi] = gridColumnCollection.get(i).getHeading();
            }
            else
            {
               ret[i+oi] = fields.getField(i).getDisplayName(FieldDisplayNameType.shortName,getClientDocument().getLocale());
            }
         }
         return ret;
      }
      return null;
   } // getColumnCaptions()

   /**
    * Create a cursor through the current report's data.
    */
   private ICursor createRecordCursor() throws ReportSDKExceptionBase
   {
      // apply logon and parameter values when the group tree is not built
      if( !displayGroupTree() || getDeviceInfo().isPDAClient() || getDeviceInfo().isCHTMLClient() || !getDeviceInfo().isHtmlUpLevel() )
      {
         applyDatabaseLogOn();
         applyParameterFields();
      }
      // get the fields to display
      ICursor cursor = null;
      Fields resultFields = getResultFieldsForView();

      if( resultFields == null || resultFields.size() <= 0 )
      {
         return null;
      }

      ReportClientDocument rcd = getClientDocument();
      RowsetController rowsetController = rcd.getRowsetController();
      RowsetMetaData metaData = new RowsetMetaData();
      metaData.setDataFields(resultFields);
      GroupPath groupPath = new GroupPath();
      groupPath.fromString(dataDisplayGroupPath);
      // Flat view drops the group path, so the cursor runs over all records instead of one group's
      // records.
      if( gridViewMode == CrGridViewModeEnum.crViewModeFlat )
      {
         groupPath = null;
      }
      cursor = rowsetController.createCursor(groupPath, metaData);

      return cursor;
   } // createRecordCursor()

   /**
    * Returns result field collection to be displayed in the grid view
    * @return Fields
    */
   private Fields getResultFieldsForView() throws ReportSDKExceptionBase
   {
      Fields rstFields = null;
      if( getClientDocument() != null )
      {
         ReportClientDocument rcd = getClientDocument();
         rcd.getRowsetController();
         IDataDefinition dataDef = rcd.getDataDefController().getDataDefinition();
         Groups groups = dataDef.getGroups();
         SummaryFields summaryFields = (SummaryFields)dataDef.getSummaryFields();

         GroupPath currentGroupPath = new GroupPath();
         currentGroupPath.fromString(dataDisplayGroupPath);
         // Group view is used only while the path is no deeper than the number of groups.
         // Otherwise the flat-view field selection applies.
         if( gridViewMode == CrGridViewModeEnum.crViewModeGroup && ( currentGroupPath.size() <= groups.size() ) )
         {
            rstFields = getColumnFieldsForMode(gridViewMode,currentGroupPath.size());
            if( rstFields == null || rstFields.size() <= 0 )
            {
               rstFields = new Fields();
               // Add condition field and summary field for the group at the next level.
               if( currentGroupPath.size() < groups.size() )
               {
                  IGroup group = groups.getGroup(currentGroupPath.size());

                  rstFields.addElement(group.getConditionField());

                  IField summaryField = findSummaryField(summaryFields,group);
                  if( summaryField != null )
                  {
                     rstFields.addElement(summaryField);
                  }
               }
               else
               {
                  // For the lowest level group
                  rstFields = dataDef.getResultFields();
               }
            }
         }
         else
         {
            rstFields = getColumnFieldsForMode(gridViewMode,-1);
            if( rstFields == null || rstFields.size() <= 0 )
            {
               rstFields = dataDef.getResultFields();
            }
         }
      }
      return rstFields;
   } // getResultFieldsForView()

   /**
    * Returns the current width of group tree.
    *
    * The default is 200.
    *
    * @return An int.
    */
   public int getGroupTreeWidth()
   {
      return groupTreeWidth;
   } // getGroupTreeWidth()

   /**
    * Returns the current width unit (pixels or percentage) of group tree.
    * The default is CrHtmlUnitEnum.crHtmlUnitPixel.
    * @return CrHtmlUnitEnum
    */
   public CrHtmlUnitEnum getGroupTreeWidthUnit()
   {
      return groupTreeWidthUnit;
   } // getGroupTreeWidthUnit()

   /**
    * Keeps only the columns whose fields are still among the result fields
    * and returns those fields.
    * @return Fields
    */
   private Fields synchronizeColumns() throws ReportSDKExceptionBase
   {
      Fields fields = null;
      if( getClientDocument() != null )
      {
         ReportClientDocument rcd = getClientDocument();
         IDataDefinition dataDef = rcd.getDataDefController().getDataDefinition();
         fields = dataDef.getResultFields();
         Fields filteredFields = new Fields();
         GridColumnCollection filteredColumns = new GridColumnCollection();
         // Filter out deleted field and keep result field for unchanged field only.
         GridColumnCollection gridColumns = gridColumnCollection;
         // The column list and the field list are kept parallel. A column survives only if a
         // result field with the same long name still exists, and each kept column is added in
         // step with its field.
         for( int i = 0; i < gridColumns.size(); i++ )
         {
            int nIndex = fields.find(gridColumns.get(i).getFieldName(),FieldDisplayNameType.longName,getClientDocument().getLocale());
            if( nIndex > -1 )
            {
               IField field = fields.getField(nIndex);
               if( field != null )
               {
                  filteredFields.add(field);
                  filteredColumns.add(gridColumns.get(i));
               }
            }
         }
         if( filteredColumns.size() > 0 )
         {
            setGridColumnCollection(filteredColumns);
         }
         else
         {
            // When no column survives, the collection becomes null. Later readers check for null
            // before using it.
            setGridColumnCollection(null);
         }
         fields = filteredFields;
      }
      return fields;
   } // synchronizeColumns()

   /**
    * Returns a collection of columns to be displayed in view mode
    */
   private Fields getColumnFieldsForMode(CrGridViewModeEnum gridGroupMode, int desiredGroupLevel) throws ReportSDKExceptionBase
   {
      Fields fields = null;
      GridColumnCollection gridColumns = gridColumnCollection;

      if( gridColumns != null && gridColumns.size() > 0 )
      {
         GridColumnCollection filteredColumns = new GridColumnCollection();

         for( int i = 0; i < gridColumns.size(); i++ )
         {
            GridColumn column = gridColumns.get(i);
            CrColumnVisibilityEnum visibility = column.getColumnVisibility();
            int groupLevel = column.getGroupLevel();
            if( gridGroupMode == CrGridViewModeEnum.crViewModeFlat )
            {
               if( visibility == CrColumnVisibilityEnum.crColumnVisibilityFlat || visibility == CrColumnVisibilityEnum.crColumnVisibilityAll )
               {
                  filteredColumns.add(column);
               }
            }
            else    // In Group mode
            {
               // In group view a column shows if it is visible everywhere, or if it is a group
               // column at exactly the requested level. Flat view passes -1 as the level, so only
               // the flat and all-visibility columns count there.
               if( visibility == CrColumnVisibilityEnum.crColumnVisibilityAll || (visibility == CrColumnVisibilityEnum.crColumnVisibilityGroup && groupLevel == desiredGroupLevel) )
               {
                  filteredColumns.add(column);
               }
            }
         }
         // This replaces the viewer's own column collection with the filtered one. Columns dropped
         // here are no longer present for later calls on this instance.
         setGridColumnCollection(filteredColumns);
         fields = synchronizeColumns();
      }
      return fields;
   } // getColumnFieldsForMode()

   /**
    * Returns the report agent, creating one if none is set.
    */
   protected ReportAgent getReportAgent3()
   {
      if( getReportAgent() == null )
      {
         setReportAgent(new ReportAgent());
      }
      return (ReportAgent)getReportAgent();
   } //getReportAgent3()

   /**
    * Returns a reference to the RCD associated with the report source. If
    * no RCD is available, throws an exception.
    */
   private ReportClientDocument getClientDocument() throws ReportSDKExceptionBase
   {
      // The document is looked up once per request and cached until resetState clears it. This
      // throws when the report source is not an advanced source or has no document.
      if( clientDocument == null )
      {
         IReportSource reportSource = getReportSource();
         if( reportSource instanceof IAdvancedReportSource )
         {
            clientDocument = (ReportClientDocument)((IAdvancedReportSource)reportSource).getDocument();
         }

         if( clientDocument == null )
         {
            ReportSDKException.throwReportSDKException(-2147215347, CrystalReportViewerResourceManager.getString("Error_InvalidClientDocument", getLocale2()));
         }
      }

      return clientDocument;
   } // getClientDocument()

   /**
    * Returns an int representing the page size, represented by number of records.
    *
    * The default is 50.
    *
    * @return An int.
    */
   public int getPageSize()
   {
      return pageSize;
   }

   /**
    * Try to find summary field for the specified group
    *
    */
   private IField findSummaryField(SummaryFields summaryFields, IGroup group)
   {
      // The instanceof test also rejects a null argument, which leads to a null result.
      if( !(summaryFields instanceof SummaryFields) || !(group instanceof Group) )
      {
         return null;
      }

      SummaryField summaryField = null;
      // Enumerate through the summary fields until a matching one
      // for the group with the current conditionField is found.

      for( int nIndex = 0; nIndex < summaryFields.size(); nIndex++ )
      {
         summaryField = (SummaryField)summaryFields.getField(nIndex);
         // The first summary field whose group has the same condition field name is used. The
         // match is by name, not by object.
         if( summaryField.getGroup() != null && summaryField.getGroup().getConditionField().getName().equals(group.getConditionField().getName()) )
         {
            // Return this field
            return summaryField;
         }
      }

      return null;
   } // findSummaryField()

   /**
    * Get the total record count from the record cursor
    * @return int - represents the total count of records
    */
   private int getTotalRecordCount() throws ReportSDKExceptionBase
   {
      int count = 0;
      ICursor rcds = recordCursor;
      if( rcds != null )
      {
         if( rcds.getIsTotalRecordKnown() )
         {
            // This moves the shared record cursor to its last record as a side effect. The grid
            // content and the toolbar code use that same cursor.
            rcds.moveLast();
            count = rcds.getCurrentRecordNumber() + 1;
         }
      }
      return count;
   } // getTotalRecordCount()

   /**
    * Adds a ToolbarSeperator item for the specified width
    */
   private void addSpacer(Toolbar toolBar, double width)
   {
      ToolbarSeparator separatorItem = new ToolbarSeparator();
      configureToolbarControl(separatorItem,"","",width,"px",width,"px");
      toolBar.add(separatorItem);
   } // addSpacer()

   /**
    * Loads the localized tooltip and label strings.
    */
   private void loadLocalizedStrings() throws ReportSDKExceptionBase
   {
      Locale curLocale = getLocale2();
     toggleGroupTreeTooltip = CrystalReportViewerResourceManager.getString("Str_ToggleGroupTreeTooltip",curLocale);
      switchToFlatViewTooltip = CrystalReportViewerResourceManager.getString("Str_SwitchToFlatViewTooltip",curLocale);
      switchToGroupViewTooltip = CrystalReportViewerResourceManager.getString("Str_SwitchToSelectedGroupViewTooltip",curLocale);
      upLevelTooltip = CrystalReportViewerResourceManager.getString("Str_UpLevelTooltip",curLocale);
      gotoRecordTooltip = CrystalReportViewerResourceManager.getString("Str_GotoRecordTooltip",curLocale);
      firstBatchTooltip = CrystalReportViewerResourceManager.getString("Str_FirstBatchTooltip",curLocale);
      lastBatchTooltip = CrystalReportViewerResourceManager.getString("Str_LastBatchTooltip",curLocale);
      nextBatchTooltip = CrystalReportViewerResourceManager.getString("Str_NextBatchTooltip",curLocale);
      prevBatchTooltip = CrystalReportViewerResourceManager.getString("Str_PrevBatchTooltip",curLocale);
      poweredByTooltip = CrystalReportViewerResourceManager.getString("Str_PoweredByTooltip",curLocale);
      flatViewLabel = CrystalReportViewerResourceManager.getString("Str_FlatView",curLocale);
      groupViewLabel = CrystalReportViewerResourceManager.getString("Str_GroupView",curLocale);
      exportTableLabel = CrystalReportViewerResourceManager.getString("Str_ExportTableList",curLocale);
      exportMsWordLabel = CrystalReportViewerResourceManager.getString("Str_ExportMsWord",curLocale);
      exportExcelLabel = CrystalReportViewerResourceManager.getString("Str_ExportExcel",curLocale);
      exportHtmlLabel = CrystalReportViewerResourceManager.getString("Str_ExportHtml",curLocale);
      exportMsWordAllLabel = CrystalReportViewerResourceManager.getString("Str_ExportMsWordAll",curLocale);
      exportExcelAllLabel = CrystalReportViewerResourceManager.getString("Str_ExportExcelAll",curLocale);
      exportHtmlAllLabel = CrystalReportViewerResourceManager.getString("Str_ExportHtmlAll",curLocale);
      homepageUrl = CrystalReportViewerResourceManager.getString("Str_HomepageUrl",curLocale);
      // The heading text is looked up only for the "with heading" option, and it uses the
      // document's locale rather than the viewer's. Otherwise the heading is empty.
      if( displayRowNumberColumn == CrDisplayRowNumberColumnEnum.crDisplayRowNumberColumnYesWithHeading )
      {
         recordNumberHeading = CrystalReportViewerResourceManager.getString("Str_RecordNumber", getClientDocument().getLocale());
      }
      else
      {
         recordNumberHeading = "";
      }
      previousResultLabel = CrystalReportViewerResourceManager.getString("Str_PreviousResult",curLocale);
      moreResultsLabel = CrystalReportViewerResourceManager.getString("Str_MoreResult",curLocale);
   } //loadLocalizedStrings()

   /**
    * Creates the standard toolbar shown on top of the grid, or null if there
    * is no cursor.
    */
   private Toolbar createTopToolbar() throws ReportSDKExceptionBase
   {
      if( gridContent.getCursor() == null )
      {
         return null;
      }

      // Now create the toolbar.
      Toolbar toolBar = new Toolbar();
      toolBar.setName("cridfulltoolbar");
      toolBar.setStyleClassName(getToolbarStyle());
      toolBar.setHeight(30,"px");

      ToolbarControlBase controlItem = null;
      ToolbarButton button = null;
      ToolbarList list = null;
      ToolbarListItemCollection menuItems = null;
      ToolbarLabel tbLabel = null;

      // Toggle Group Tree button
      if( displayToolbarToggleTreeButton() )
      {
         addSpacer(toolBar,16);
         button = new ToolbarButton();
         configureToolbarControl(button, "tglgrptree", "tglgrptree", 24,"px",24,"px");
         // When the tree is shown, the button uses its pressed image and has no fly-over image.
         if( displayGroupTree() )
         {
            button.setImageName("grouptreepressed.gif");
         }
         else
         {
            button.setImageName("grouptree.gif");
            button.setFlyOverImage("grouptree_over.gif");
         }
         button.setTooltip(toggleGroupTreeTooltip);
         toolBar.add(button);
      }

      // Switch View button
      if( displayToolbarSwitchViewButton )
      {
         addSpacer(toolBar,16);
         button = new ToolbarButton();
         configureToolbarControl(button,"toggleview","toggleview",24,"px",24,"px");

         if (gridViewMode == CrGridViewModeEnum.crViewModeFlat)
         {
            button.setTooltip(switchToGroupViewTooltip);
            button.setImageName("viewpressed.gif");
            // The text value names the view to switch to. applyViewToggle treats anything other
            // than "flatView" as group view.
            button.setTextValue("groupView");
         }
         else
         {
            button.setTooltip(switchToFlatViewTooltip);
            button.setImageName("view.gif");
            button.setFlyOverImage("view_over.gif");
            button.setTextValue("flatView");
         }
         toolBar.add(button);
      }

      // Up-level Button
      if( gridViewMode == CrGridViewModeEnum.crViewModeGroup )
      {
         addSpacer(toolBar,16);
         button = new ToolbarButton();
         configureToolbarControl(button,"uplevel","uplevel",24,"px",24,"px");
         button.setTooltip(upLevelTooltip);
         // At the top level there is no parent group, so the up-level button is disabled.
         if( dataDisplayGroupPath == null || dataDisplayGroupPath.length() == 0 )
         {
            button.setImageName("upd.gif");
            button.setEnable(false);
         }
         else
         {
            button.setImageName("up.gif");
            button.setFlyOverImage("up_over.gif");
         }
         toolBar.add(button);
      }

      // Export Table List
      if( displayToolbarExportList )
      {
         addSpacer(toolBar,16);
         list = new ToolbarList();
         configureToolbarControl(list,"tableexport",null,60,"px",23,"px");
         list.setClientSide(true);
         list.setClientSidePrefix("javascript:doExportTable(");
         // Resetting the selection returns the list to its caption, so the same format can be
         // chosen again.
         list.setClientSideSuffix(", this.selectedIndex); this.selectedIndex=0;");
         menuItems = new ToolbarListItemCollection();
         menuItems.add(exportTableLabel);
         menuItems.add(exportMsWordLabel,"MS Word");
         menuItems.add(exportExcelLabel,"MS Excel");
         menuItems.add(exportHtmlLabel,"HTML");
         menuItems.add(exportMsWordAllLabel,"MS Word All");
         menuItems.add(exportExcelAllLabel,"MS Excel All");
         menuItems.add(exportHtmlAllLabel,"HTML All");
         list.setListItems(menuItems);
         list.setStyleClassName("crtoolbarlist");
         toolBar.add(list);
      }


      // Navigation Buttons
      if( displayToolbarNavigationButtons )
      {
         addSpacer(toolBar,16);
         // First button
         button = new ToolbarButton();
         configureToolbarControl(button, "first", "first",24,"px",24,"px");
         button.setTooltip(firstBatchTooltip);
         // First and Prev are disabled on the first page.
         if( startRecordNumber  > 0 )
         {
            button.setImageName("first.gif");
            button.setFlyOverImage("first_over.gif");
         }
         else
         {
            button.setImageName("firstd.gif");
            button.setEnable(false);
         }

         toolBar.add(button);
         // Spacer
         addSpacer(toolBar,4);
         // Prev Button
         button = new ToolbarButton();
         configureToolbarControl(button, "prev", "prev",24,"px",24,"px");
         button.setTooltip(prevBatchTooltip);
         if( startRecordNumber > 0 )
         {
            button.setImageName("prev.gif");
            button.setFlyOverImage("prev_over.gif");
         }
         else
         {
            button.setImageName("prevd.gif");
            button.setEnable(false);
         }
         toolBar.add(button);
         // Spacer
         addSpacer(toolBar,4);
         // Record Range
         tbLabel = new ToolbarLabel();
         configureToolbarControl(tbLabel,"label","label",100,"px",23,"px");
         tbLabel.setText(getRecordRangeText());
         toolBar.add(tbLabel);
         // Spacer
         addSpacer(toolBar,4);
         // Next Button
         button = new ToolbarButton();
         configureToolbarControl(button, "next", "next",24,"px",24,"px");
         button.setTooltip(nextBatchTooltip);
         // Next and Last are enabled only while at least one more full page follows. With 123
         // records and page size 50, start 50 is enabled (50 < 73) and start 100 is disabled. When
         // the total is not known, the count is 0 and both buttons stay disabled.
         if( startRecordNumber < getTotalRecordCount() - pageSize )
         {
            button.setImageName("next.gif");
            button.setFlyOverImage("next_over.gif");
         }
         else
         {
            button.setImageName("nextd.gif");
            button.setEnable(false);
         }
         toolBar.add(button);
         // Spacer
         addSpacer(toolBar,4);
         // Last button
         button = new ToolbarButton();
         configureToolbarControl(button, "last", "last",24,"px",24,"px");
         button.setTooltip(lastBatchTooltip);
         if( startRecordNumber < getTotalRecordCount() - pageSize  )
         {
            button.setImageName("last.gif");
            button.setFlyOverImage("last_over.gif");
         }
         else
         {
            button.setImageName("lastd.gif");
            button.setEnable(false);
         }
         toolBar.add(button);
      }

      if( displayToolbarFindRowButton )
      {
         // gotopage
         addSpacer(toolBar,16);
         controlItem = new ToolbarTextBox();
         configureToolbarControl(controlItem,"gotopage","gotopage",40,"px",23,"px");
         controlItem.setStyleClassName("crtoolbartextbox");
         toolBar.add(controlItem);
         button = new ToolbarButton();
         configureToolbarControl(button, "gotopage", "gotopage", 24,"px",24,"px");
         button.setTooltip(gotoRecordTooltip);
         button.setImageName("gotopage.gif");
         button.setFlyOverImage("gotopage_over.gif");
         // handleToolbarCommand reads this command's record number from the "text" argument.
         button.setPartnerControl(controlItem);
         toolBar.add(button);
      }

      if( displayToolbarGroupViewList )
      {
         // label
         addSpacer(toolBar,16);
         tbLabel = new ToolbarLabel();
         configureToolbarControl(tbLabel,"label","label",100,"px",23,"px");
         tbLabel.setText(getGroupPathLabel());
         toolBar.add(tbLabel);
      }

      if( displayToolbarCrystalLogo() )
      {
         addSpacer(toolBar,16);
         button = new ToolbarButton();
         configureToolbarControl(button, "crlogo",homepageUrl, 75,"px",22,"px");
         button.setTooltip(poweredByTooltip);
         button.setImageName("crlogo.gif");
         button.setClientSide(true);
         toolBar.add(button);
      }

      // Add a final Spacer to line everything up.
      addSpacer(toolBar,16);

      // Return the toolbar.
      return toolBar;
   } // createTopToolbar()

   /**
    * Load view state information and then update the viewer accordingly.
    */
   protected void loadViewState(Object state) throws ReportSDKExceptionBase
   {
         super.loadViewState(state);
         Hashtable viewState = (Hashtable)state;

         if( viewState != null )
         {
            if( isLogging() )
            {
               logMessage("CrystalReportGridViewer.loadViewState");
            }

           if( viewState.containsKey(displayGroupPathKey) )
            {
               displayGroupPath = (String)viewState.get(displayGroupPathKey);
               if( isLogging() )
               {
                  log("Display group path", displayGroupPath);
               }

            }

            if( viewState.containsKey(displayGridGroupTreeKey) )
            {
               setDisplayGroupTree(((Boolean)viewState.get(displayGridGroupTreeKey)).booleanValue());
               if( isLogging() )
               {
                  log("Is display group tree", displayGroupTree());
               }
            }

            if( viewState.containsKey(gridViewOptionKey) )
            {
               // saveState stores the mode as its string value, so it is converted back to the
               // enum here.
               CrGridViewModeEnum oEnum = CrGridViewModeEnum.fromString((String)(viewState.get(gridViewOptionKey)));
               applyGridViewMode(oEnum);
               if( isLogging() )
               {
                  log("Grid View Option", gridViewMode.stringValue());
               }
            }

            if( viewState.containsKey(dataDisplayGroupPathKey) )
            {
               dataDisplayGroupPath = (String)viewState.get(dataDisplayGroupPathKey);
               if( isLogging() )
               {
                  log("Display group path", dataDisplayGroupPath);
               }

            }
            if( viewState.containsKey("text") )
            {
               batchNumber = ((Integer)viewState.get("text"));
               if( isLogging() )
               {
                  log("Grid batch number", batchNumber);
               }
            }
            if( viewState.containsKey(startRecordNumberKey) )
            {
               startRecordNumber = ((Integer)viewState.get(startRecordNumberKey));
               if( isLogging() )
               {
                  log("Start record number", startRecordNumber);
               }
            }
         }

   } // loadViewState(Object)

   /**
    * Stores the display group path sent by the client.
    */
   private void applyGrowPath(Hashtable args)
   {
      // Only the tree path changes here. dataChanged stays unset, so the grid data and start
      // record are left as they are.
      displayGroupPath = (String)args.get("grow");
   } // applyGrowPath(Hashtable)

   /**
    * Stores the group path the client navigated to.
    */
   private void applyGroupPath(Hashtable args) throws ReportSDKExceptionBase
   {
      dataDisplayGroupPath = (String)args.get("grp");
      // Setting dataChanged makes updateStartRecord take the start record from the new group path
      // instead of from the paging commands.
      dataChanged = true;
   } // applyGroupPath(Hashtable)

   /**
    * Clears the per-request state.
    */
   protected void resetState()
   {
      super.resetState();
      // Only per-request flags and the cached document are cleared. The start record, paths and
      // view mode carry over through view state.
      clientDocument = null;
      batchNumber = 0;
      gotoPageRequested = false;
      lastPageRequested = false;
      dataChanged = false;
      exporting = false;
   } // resetState()

   /**
    * Moves the start record by the requested number of batches.
    */
   private void applyBatchOffset(Hashtable args) throws ReportSDKExceptionBase
   {
      if( args.containsKey("text") )
      {
         batchNumber = Integer.parseInt((String)args.get("text"));
         // The offset counts whole pages. The bottom bar sends -1 or 1, so a start of 100 becomes
         // 50 or 150. Text that is not a number throws, and processEvent reports that as an
         // invalid postback.
         startRecordNumber += batchNumber * pageSize;
      }
   } // applyBatchOffset(Hashtable)

   /**
    * Stores the branch group path the client navigated to.
    */
   private void applyBranchPath(Hashtable args) throws ReportSDKExceptionBase
   {
      dataDisplayGroupPath = (String)args.get("brch");
      dataChanged = true;
   } // applyBranchPath(Hashtable)

   private void toggleGroupTree()
   {
      displayGroupTree = !displayGroupTree;
   } // toggleGroupTree()

   /**
    * Switches between flat and group view.
    */
   private void applyViewToggle(String view) throws ReportSDKExceptionBase
   {
      if( view != null )
      {
         if( view.equals("flatView") )
         {
            gridViewMode = CrGridViewModeEnum.crViewModeFlat;
         }
         else
         {
            gridViewMode = CrGridViewModeEnum.crViewModeGroup;
         }
      }
      // Any view switch recomputes the start record. Group view always starts at 0, and flat view
      // starts at the selected group's record.
      dataChanged = true;
   } // applyViewToggle(String)

   /**
    * Handles a toolbar command sent by the client.
    */
   private void handleToolbarCommand(Hashtable args) throws ReportSDKExceptionBase
   {
      String command = (String)args.get("tb");
      // A missing "tb" value throws here, and processEvent reports it as an invalid postback.
      if( command.equals("navresults") )
      {
         applyBatchOffset(args);
      }
      else if( command.equals("tglgrptree") )
      {
         toggleGroupTree();
      }
      else if( command.equals("toggleview") )
      {
         if( args.containsKey("text") )
         {
            applyViewToggle((String)args.get("text"));
         }
      }
      else if( command.equals("uplevel") )
      {
         dataDisplayGroupPath = getParentGroupPath(dataDisplayGroupPath);
         // Going up a level returns to the first record without setting dataChanged, so the start
         // is not recomputed from the group path.
         startRecordNumber = 0;
      }
      else if( command.equals("gotopage") )
      {
         if( args.containsKey("text") )
         {
            String text = (String)args.get("text");
            if( text == null || text.equals("") )
            {
               return;
            }
            int recordNumber;
            try
            {
               recordNumber = Integer.parseInt(text);
            }
            catch (NumberFormatException e)
            {
               return;
            }
            // Only positive record numbers are kept. The value stays 1 based until
            // updateStartRecord converts it.
            if( recordNumber > 0 )
            {
               startRecordNumber = recordNumber;
               gotoPageRequested = true;
            }
         }
      }
      else if( command.equals("first") )
      {
         startRecordNumber = 0;
      }
      else if( command.equals("prev") )
      {
         // This can go negative on the first page; updateStartRecord raises it back to 0.
         startRecordNumber -= pageSize;
      }
      else if( command.equals("next") )
      {
         startRecordNumber += pageSize;
      }
      else if( command.equals("last") )
      {
         // The last page's start depends on the record count, so it is computed in
         // updateStartRecord once the cursor exists.
         lastPageRequested = true;
      }
      else if( command.equals("tableexport") )
      {
         handleTableExport(args);
      }
   } // handleToolbarCommand(Hashtable)

   /**
    * Prepares the response for exporting the grid table.
    */
   private void handleTableExport(Hashtable args)
   {
      // The own-form and own-page settings are saved so renderContent can put them back after the
      // export response.
      ownFormSaved = isOwnForm();
      ownPageSaved = isOwnPage();
      if( args.containsKey("text") )
      {
         String format = (String)args.get("text");
         if( format.equalsIgnoreCase("MS Word") || format.equalsIgnoreCase("MS Word All") )
         {
            ((ServletResponse)getResponse()).setContentType("application/msword; charset=UTF-8");
            // Word and Excel exports send their own content type, while HTML exports keep the page
            // markup.
            setOwnPage(false);
         }
         else if( format.equalsIgnoreCase("MS Excel") || format.equalsIgnoreCase("MS Excel All") )
         {
            ((ServletResponse)getResponse()).setContentType("application/vnd.ms-excel; charset=UTF-8");
            setOwnPage(false);
         }
         else
         {
            setOwnPage(true);
         }
         // the "All" formats export every record
         if( format.equalsIgnoreCase("MS Word All") || format.equalsIgnoreCase("MS Excel All")
               || format.equalsIgnoreCase("HTML All") )
         {
            // A page size of -1 marks an export of all records. updateStartRecord then starts the
            // export at record 0.
            pageSize = -1;
         }
         exporting = true;
         setOwnForm(false);
      }
   } // handleTableExport(Hashtable)

   /**
    * Sets up the viewer's state for rendering. The view itself is generated
    * in renderContent.
    */
   protected void onPreRender() throws ReportSDKExceptionBase
   {
      // Nothing is prepared while a logon or parameter prompt is pending. renderContent shows the
      // prompt instead.
      if( !isLogonPromptPending() && !isParameterPromptPending() )
      {
         loadLocalizedStrings();
         try
         {
            // The group tree is loaded only for up-level HTML clients that are neither PDA nor
            // CHTML.
            if( displayGroupTree() && !getDeviceInfo().isPDAClient() && !getDeviceInfo().isCHTMLClient() && getDeviceInfo().isHtmlUpLevel() )
            {
               getReportAgent3().buildGroupTree(displayGroupPath);
            }
            // The cursor must exist before updateStartRecord, because the record count used to
            // clamp and convert the start is read from recordCursor.
            recordCursor = createRecordCursor();
            updateStartRecord();
            // The group tree path is selected after the start record has been settled.
            getReportAgent3().setGroupPathToDisplay(displayGroupPath);
         }
         catch (ReportSDKException e)
         {
            handleSdkException(e);
         }
         return;
      }
   } // onPreRender()

   /**
    * Renders the viewer to an HTML response.
    *
    * @throws java.io.IOException this is ignored by the caller.
    */
   protected void renderContent(Writer out) throws IOException, ReportSDKExceptionBase
   {
      // If logon or parameter prompts are pending, show these.
      if( isLogonPromptPending() )
      {
         renderLogonPrompt(out);
         return;
      }
      else if( isParameterPromptPending() )
      {
         renderParameterPrompt(out);
         return;
      }
      // render no report source
      else if( !getReportAgent().hasReportSource() )
      {
         out.write(buildNoSourceHtml());
         return;
      }

      // The group tree, toolbar and navigation bar are hidden only for the export output. They are
      // restored at the end so the next request sees the user's settings.
      boolean vChkRestoredgroupTree = displayGroupTree;
      boolean vChkRestoredToolbar = displayToolbar;
      boolean vChkRestoredNavigationBar = displayNavigationBar;
      if( exporting )
      {
          displayGroupTree = false;
          displayToolbar = false;
          displayNavigationBar = false;
      }

      StringBuffer htmlBuffer = new StringBuffer();

      // Open style and script definition.
      writeStyles(out);
      writeScripts(out);

      // Divider table.
      htmlBuffer.append("\r\n<div class=\"crystalgridstyle\" style=\"width:");
      htmlBuffer.append(getWidth());
      htmlBuffer.append("; ");
      htmlBuffer.append("height:");
      htmlBuffer.append(getHeight());
      htmlBuffer.append("; ");
      htmlBuffer.append("top:");
      htmlBuffer.append(getTop());
      htmlBuffer.append("; ");
      htmlBuffer.append("left:");
      htmlBuffer.append(getLeft());
      htmlBuffer.append("; position:absolute;\">");
      htmlBuffer.append("\r\n<table>");
      htmlBuffer.append("\r\n\t<tr>");
      out.write(htmlBuffer.toString());

      // Write the group tree if appropriate.
      if( displayGroupTree() )
      {
         out.write("\r\n\t\t<td VALIGN=\"top\" ALIGN=\"left\">");
         writeGroupTree(out);
         out.write("\r\n\t\t</td>");
      }

      // Write the table that contains the toolbar and grid
      out.write("\r\n\t\t<td VALIGN=\"top\" ALIGN=\"left\">\r\n");
      renderGrid(out);
      out.write("\r\n\t\t</td>");

      // Close the divider table.
      out.write("\r\n\t</tr>");
      out.write("\r\n</table>");
      out.write("\r\n</div>");

      // Restore all the toolbar related property values, so that follow-up
      // request can still refer to them. We need to do these, because
      // some of these are changed in this method to prepare for exporting.
      if( exporting )
      {
          // Restoring these after the write keeps the export's changes from carrying into later
          // requests.
          displayGroupTree = vChkRestoredgroupTree;
          displayToolbar = vChkRestoredToolbar;
          displayNavigationBar = vChkRestoredNavigationBar;
          setOwnForm(ownFormSaved);
          setOwnPage(ownPageSaved);
      } // end if

   } // renderContent(Writer)

   /**
    * Creates the table that contains all the grid.
    *
    * @param out The buffer to contain the HTML.
    *
    * @throws IOException
    * @throws ReportSDKExceptionBase
    */
   private void renderGrid(Writer out) throws IOException, ReportSDKExceptionBase
   {
      // Form the grid.
      gridContent = new GridContent();
      // disable drill-down during export
      gridContent.setDisplayHyperLink(!exporting);        // this is the logical opposite
      gridContent.setPageSize(pageSize);
      gridContent.setCursor(recordCursor);
      if( gridViewMode == CrGridViewModeEnum.crViewModeGroup )
      {
         Groups groups = getClientDocument().getDataDefController().getDataDefinition().getGroups();
         gridContent.setGroups(groups);
      }
      // This repeats the lower bound here because the start record can still be negative when
      // onPreRender did not run, for example while a prompt is pending.
      if( startRecordNumber < 0 )
      {
         startRecordNumber = 0;
      }
      gridContent.setStartRecordNumber(startRecordNumber);
      gridContent.setContentStyle(cellStyle);
      gridContent.setCaptions(getColumnCaptions());
      gridContent.setCaptionStyle(headingStyle);
      gridContent.setTableStyle(tableStyle);
      gridContent.setIsGridAlignedWithToolbar(matchGridAndToolbarWidths);
      gridContent.setDisplayRecordNumber(isRowNumberColumnShown());
      String rowNumColStyleName = getRowNumberColumnStyle();
      // With no row number style set, the row number column uses the cell style.
      if( rowNumColStyleName == null )
      {
         rowNumColStyleName = getCellStyle();
      }
      gridContent.setRecordNumberStyle(rowNumColStyleName);
      if( gridColumnCollection != null && gridColumnCollection.size() > 0 )
      {
         gridContent.setColumnCollection(gridColumnCollection);
      }
      if( displayToolbar )
      {
         // Both toolbars read the cursor and start record from gridContent. They are built only
         // after those have been set above.
         gridContent.setTopToolbar(createTopToolbar());
      }
      if( displayNavigationBar )
      {
         gridContent.setBottomToolbar(createBottomToolbar());
      }

      ReportRendererBase renderer = new GridRenderer();
      renderer.setDevice(getDeviceInfo());
      renderer.setCommandBuilder(getCommandBuilder());
      renderer.setImagePrefix(getImageUri() + "images/" + "toolbar/");
      renderer.setImageSuffix("");
      renderer.setLocale(getLocale2());

      // Render the content to the output stream.
      if( !enableGridToGrow )
      {
         // form the optional scroll buffer
         StringBuffer scrollBuffer = new StringBuffer();

         // If the page height and width are not set (100%) then the scrollbars will
         // not be honored.
         scrollBuffer.append("<div style=\"overflow:auto;width:");
         scrollBuffer.append(getGridWidth());
         scrollBuffer.append(";height:");
         scrollBuffer.append(getHeight());
         scrollBuffer.append(";position:relative;top:0; left:0;\">");
         out.write(scrollBuffer.toString());
         renderer.render(gridContent,out);
         out.write("</div>");
      }
      else
      {
         renderer.render(gridContent,out);
      }

   } // renderGrid()

   /**
    * Write the style statements into the returned page. These are all the styles
    * that the grid viewer itself requires. That is, the custom style-sheet lies
    * elsewhere.
    *
    * @throws IOException The exception is ignored by the caller.
    */
   private void writeStyles(Writer out) throws IOException
   {
      StringBuffer styleBuffer = new StringBuffer();

      styleBuffer.append("<style>\r\n");
      styleBuffer.append("div.crystalgridstyle a {text-decoration:none;}\r\n");
      styleBuffer.append("div.crystalgridstyle a img {border-style:none; border-width:0;}\r\n");
      styleBuffer.append("</style>\r\n");

      out.write(styleBuffer.toString());
   } // writeStyles()


   /**
    * Writes the script tags and calls the script writing methods.
    */
   private void writeScripts(Writer out) throws IOException
   {
      // Write the pop-up menu routines.
      out.write("<script language=\"JavaScript\" src=\"");
      out.write(getImageUri() + "js/");
      out.write("fw_menu.js\"></script>\r\n");

      // Write the grid specific scripts.
      writeGridScript(out);

   } // writeScripts()


   /**
    * Writes the script used for the Grid alone.
    */
   private void writeGridScript(Writer out) throws IOException
   {
      out.write("<script language=javascript>\r\n");
      out.write("function doExportTable( format, index ) {\r\n");
      // Index 0 is the list's caption item and does not export.
      out.write("   if (index <= 0) return;\r\n");
      out.write("   var theform = document.getElementById(\"");
      out.write(getName());
      out.write("CrystalForm");
      out.write("\");\r\n");
      out.write("   if( theform ) {\r\n");
      // The export is posted to a new window. The target is set back afterwards so ordinary
      // postbacks stay in this window.
      out.write("       theform.target = \"_blank\";\r\n");
      out.write("   }\r\n");
      out.write("   ");

      CrystalCommandBuilder commands = getCommandBuilder();
      commands.addNameValuePair("tb","tableexport");
      commands.addNameJavascriptCommandPair("text","format");
      out.write(commands.getCommandString());
      out.write(";\r\n");

      out.write("   if( theform ) {\r\n");
      out.write("       theform.target = \"_self\";\r\n");
      out.write("}\r\n");
      out.write("}\r\n");
      out.write("</script>\r\n");
   } // writeGridScript()

   /*
    * Handle the rendering of the group tree.
    */
   private void writeGroupTree(Writer out) throws IOException, ReportSDKExceptionBase
   {
      // Get the group tree.
      boolean skipLabel = false;
      HtmlContent groupTree = getReportAgent3().renderGroupTree(getCommandBuilder(), getDeviceInfo(), listeners(), skipLabel, null, getLocale2(),getImageUri());

      // Only the non-empty parts of the rendered tree are written.
      if( groupTree.getHtml().length() > 0 )
      {
         out.write(groupTree.getHtml());
      }

      if( groupTree.getLabel().length() > 0 )
      {
         out.write(groupTree.getLabel());
      }

      // Create a div to contain the group tree.
      if( groupTree.getAnchor().length() > 0 )
      {
         // form the scroll buffer for the group tree
         StringBuffer scrollBuffer = new StringBuffer();

         // If the page height and width are not set (100%) then the scrollbars will
         // not be honored.
         scrollBuffer.append("<div id=\"");
         scrollBuffer.append("cridfullgrptree");
         scrollBuffer.append("\" name=\"");
         scrollBuffer.append("cridfullgrptree");
         scrollBuffer.append("\" style=\"overflow:auto;width:");
         scrollBuffer.append(getGroupTreeWidthPixels());
         scrollBuffer.append(";height:");
         scrollBuffer.append(getHeight());
         scrollBuffer.append(";position:relative;top:0; left:0;\">");
         out.write(scrollBuffer.toString());

         // Write the anchor html data and close the div.
         out.write(groupTree.getAnchor());
         out.write("</div>");
      }

   } // writeGroupTree()

   /**
    * Overidden to save viewer state information.
    */
   protected Object saveState() throws ReportSDKExceptionBase
   {
      if( isLogging() )
      {
         logMessage("CrystalReportGridViewer.saveViewState");
      }

      Hashtable viewState = (Hashtable)super.saveState();
      // Nothing is saved for the grid when the base class saves no state.
      if( viewState == null )
      {
         return null;
      }

      // Add view state associated with this class.
      if( displayGroupPath != null && displayGroupPath.length()>0 )
      {
         // This literal equals displayGroupPathKey, which loadViewState reads back.
         viewState.put("DisplayGroupPath", displayGroupPath);
      }

      // save all the states, so that they can be restored in client page
      // for hyper link to work. Grid view needs extra adjustment there.
      if( isLogging() )
      {
         logMessage("CrystalReportGridViewer ViewState content:");
      }
      viewState.put(displayGridGroupTreeKey, new Boolean(displayGroupTree));
      if( isLogging() )
      {
         log("Is display group tree", displayGroupTree);
      }
      // This is saved as a string, and loadViewState reverses it with fromString.
      viewState.put(gridViewOptionKey, gridViewMode.stringValue());
      if( isLogging() )
      {
         log("Grid View Option", gridViewMode.stringValue());
      }
      if( dataDisplayGroupPath != null && dataDisplayGroupPath.length()>0 )
      {
         viewState.put(dataDisplayGroupPathKey, dataDisplayGroupPath);
      }
      // The start record is always saved, so the first, prev, next and batch commands of the next
      // request move relative to the page shown now.
      viewState.put(startRecordNumberKey, new Integer(startRecordNumber));
      if( isLogging() )
      {
         log("Start record number", startRecordNumber);
      }

      // Return the saved state.
      return viewState;

    } // saveState()

   /**
    * Set enableGridToGrow to the specified boolean.
    *
    * @param newEnableGridToGrow The boolean
    */
   public void setEnableGridToGrow( boolean newEnableGridToGrow )
   {
      enableGridToGrow = newEnableGridToGrow;
   } // setEnableGridToGrow(boolean)

   /**
    * Sets the boolean value representing whether or not to display the Navigation bar
    * on the bottom of the grid.
    *
    * @param newDisplayNavigationBar The boolean
    */
   public void setDisplayNavigationBar( boolean newDisplayNavigationBar )
   {
      displayNavigationBar = newDisplayNavigationBar;
   } // setDisplayNavigationBar(boolean)

   /**
    * Sets the boolean value representing whether or not to display the Group Tree
    * to the left of the grid.
    *
    * @param newDisplayGroupTree The boolean
    */
   public void setDisplayGroupTree( boolean newDisplayGroupTree )
   {
      displayGroupTree = newDisplayGroupTree;
   } // setDisplayGroupTree(boolean)

   /**
    * Sets the boolean value representing whether or not to display a toolbar on the top
    * of the grid.
    *
    * @param newDisplayToolbar The boolean
    */
   public void setDisplayToolbar( boolean newDisplayToolbar )
   {
      displayToolbar = newDisplayToolbar;
   } // setDisplayToolbar(boolean)

   /**
    * Sets the GridViewMode to the specified grid view mode.
    *
    * @param newGridViewMode The grid view mode
    */
   public void setGridViewMode( CrGridViewModeEnum newGridViewMode )
   {
       // The mode is not applied here. It is stored as a request parameter and applied in onLoad,
       // before postback events run.
       setRequestParam(gridViewOptionKey, newGridViewMode);
   } // setGridViewMode(CrGridViewModeEnum)

   protected void applyGridViewMode( CrGridViewModeEnum newGridViewMode )
   {
       gridViewMode = newGridViewMode;
   } //applyGridViewMode(CrGridViewModeEnum)

   /**
    * Sets the width of the group tree to the specified width in the unit of the specified type.
    * Negative widths are ignored.
    * @param newWidth The new width to use.
    */
   public void setGroupTreeWidth( int newWidth )
   {
      // Negative widths are ignored, while 0 is accepted.
      if( newWidth >= 0 )
      {
         groupTreeWidth = newWidth;
      }
   } // setGroupTreeWidth(int)

   /**
    * Sets the unit of the previously specified width to the specified type.
    * @param newUnit The new Unit to use.
    */
   public void setGroupTreeWidthUnit( CrHtmlUnitEnum newUnit )
   {
      groupTreeWidthUnit = newUnit;
   } // setGroupTreeWidthUnit(CrHtmlUnitEnum)

   /**
    * Sets the gridColumnCollection to display and format the report.
    * @param newGridColumnCollection The new gridColumnCollection to use.
    */
   public void setGridColumnCollection( GridColumnCollection newGridColumnCollection )
   {
      gridColumnCollection = newGridColumnCollection;
   } // setGridColumnCollection(GridColumnCollection)

   /**
    * Sets the boolean value representing whether or not to display a Find Row
    * button and input box as shortcut for Goto Record command in the toolbar.
    *
    * @param newDisplayToolbarFindRowButton The boolean
    */
   public void setDisplayToolbarFindRowButton( boolean newDisplayToolbarFindRowButton )
   {
      displayToolbarFindRowButton = newDisplayToolbarFindRowButton;
   } //setDisplayToolbarFindRowButton(boolean)

   /**
    * Sets the boolean value representing whether or not to display a crystal reports logo button
    * to act as shortcut of homepage in the toolbar.
    *
    * @param newDisplayToolbarCrystalLogo The boolean
    */
   public void setDisplayToolbarCrystalLogo( boolean newDisplayToolbarCrystalLogo )
   {
      displayToolbarCrystalLogo = newDisplayToolbarCrystalLogo;
   } //setDisplayToolbarCrystalLogo()

   /**
    * Sets the boolean value representing whether or not to display the Switch View button
    * in the toolbar.
    *
    * @param newDisplayToolbarSwitchViewButton The boolean
    */
   public void setDisplayToolbarSwitchViewButton( boolean newDisplayToolbarSwitchViewButton )
   {
      displayToolbarSwitchViewButton = newDisplayToolbarSwitchViewButton;
   } //setDisplayToolbarSwitchViewButton(boolean)

  /**
    * Sets the page size to the specified page size.
    * @param newPageSize The new page size to use, in records per page.
    */
   public void setPageSize( int newPageSize )
   {
      // The value is stored as given. The last-page computation divides by it, so it must not be
      // 0.
      pageSize = newPageSize;
   } //setPageSize(int)

   /**
    * Configure the button parameters.
    */
   private void configureToolbarControl(ToolbarControlBase tbItem, String name, String action, double width, String widthType, double height, String heightType)
   {
      if( tbItem != null )
      {
         tbItem.setName(name);
         tbItem.setAction(action);
         tbItem.setWidth(width, widthType);
         tbItem.setHeight(height,heightType);
      }
   } // configureToolbarControl(ToolbarControlBase)

   /**
    * Returns a boolean value representing whether or not the grid and toolbar
    * should be rendered at the same width.
    *
    * The default is false.
    *
    * @return A boolean
    */
   public boolean matchGridAndToolbarWidths()
   {
      return matchGridAndToolbarWidths;
   } // matchGridAndToolbarWidths()

   /**
    * Sets a boolean value representing whether or not the grid and toolbar
    * should be rendered at the same width.
    *
    * @param newMatchGridAndToolbarWidths The boolean
    */
   public void setMatchGridAndToolbarWidths( boolean newMatchGridAndToolbarWidths )
   {
      matchGridAndToolbarWidths = newMatchGridAndToolbarWidths;
   } // setMatchGridAndToolbarWidths(boolean)


   /**
    * Returns a CrDisplayRowNumberColumnEnum representing whether to display unique row number column to the left of the grid.
    *
    * The default is CrDisplayRowNumberColumnEnum.crDisplayRowNumberColumnYesWithoutHeading.
    *
    * @return An CrDisplayRowNumberColumnEnum.
    */
   public CrDisplayRowNumberColumnEnum displayRowNumberColumn()
   {
      return displayRowNumberColumn;
   } // displayRowNumberColumn()


   /**
    * Sets the display unique row number column option to the specified option.
    *
    * @param newDisplayRowNumberColumn A CrDisplayRowNumberColumnEnum enum.
    */
   public void setDisplayRowNumberColumn( CrDisplayRowNumberColumnEnum newDisplayRowNumberColumn )
   {
      displayRowNumberColumn = newDisplayRowNumberColumn;
   }  // end of setDisplayRowNumberColumn

   /**
    * Set the style for the toolbar.
    *
    * @param newToolbarStyle The style.
    */
   public void setToolbarStyle( String newToolbarStyle )
   {
      toolbarStyle = newToolbarStyle;
   } // setToolbarStyle(String)

   /**
    * Get the style for the Toolbar.
    */
   public String getToolbarStyle()
   {
      return toolbarStyle;
   } // getToolbarStyle()

   /**
    * Set the style for the navigation bar.
    *
    * @param newNavigationBarStyle The style.
    */
   public void setNavigationBarStyle( String newNavigationBarStyle )
   {
      navigationBarStyle = newNavigationBarStyle;
   } // setNavigationBarStyle(String)

   /**
    * Get the style for the Navigation Bar.
    */
   public String getNavigationBarStyle()
   {
      return navigationBarStyle;
   } // getNavigationBarStyle()

   /**
    * Set the style for the headings.
    *
    * @param newHeadingStyle The style.
    */
   public void setHeadingStyle( String newHeadingStyle )
   {
      headingStyle = newHeadingStyle;
   } // setHeadingStyle(String)

   /**
    * Get the style for the Headings.
    */
   public String getHeadingStyle()
   {
      return headingStyle;
   } // getHeadingStyle()

   /**
    * This function gives the renderer whatever width is left after the group tree
    */
   private int getGridWidth()
   {
      int width = getWidth();

      if( displayGroupTree() )
      {
         if( getGroupTreeWidthUnit() == CrHtmlUnitEnum.crHtmlUnitPercentage )
         {
            // The grid gets what is left after the tree: 800 - 800 * 0.25 = 600 for a percentage,
            // or 800 - 200 = 600 in pixels. A result below zero becomes 0.
            width = (int)(width - getWidth() * (getGroupTreeWidth()/100.0));
         }
         else
         {
            width -= getGroupTreeWidth();
         }
      }
      return (width > 0)? width : 0;
   }


   /**
    * Set the style for the content cell.
    *
    * @param new_ContentStyle The style.
    */
   public void setCellStyle( String new_ContentStyle )
   {
      cellStyle = new_ContentStyle;
   } // setCellStyle(String)

   /**
    * Get the style for the content cell.
    */
   public String getCellStyle()
   {
      return cellStyle;
   } // getCellStyle()

   /**
    * Set the style for the Tables.
    *
    * @param newTableStyle The style.
    */
   public void setTableStyle( String newTableStyle )
   {
      tableStyle = newTableStyle;
   } // setTableStyle(String)

   /**
    * Get the style for the Table.
    */
   public String getTableStyle()
   {
      return tableStyle;
   } // getTableStyle()


   /**
    * Set the style for the Row number Column.
    *
    * @param newRowNumberColumnStyle The style.
    */
   public void setRowNumberColumnStyle( String newRowNumberColumnStyle )
   {
      rowNumberColumnStyle = newRowNumberColumnStyle;
   } // setRowNumberColumnStyle(String)

   /**
    * Get the style for the Row number Column.
    */
   public String getRowNumberColumnStyle()
   {
      return rowNumberColumnStyle;
   } // getRowNumberColumnStyle()

   /**
    * Sets the boolean value representing whether or not to display a Export Type list
    * in the toolbar.
    *
    * @param newDisplayToolbarExportList The boolean
    */
   public void setDisplayToolbarExportList(boolean newDisplayToolbarExportList)
   {
      displayToolbarExportList = newDisplayToolbarExportList;
   } // setDisplayToolbarExportList()


   /**
    * Gets the boolean value representing whether or not to display the Export Type list
    * in the toolbar.
    *
    * The default is true.
    * @return A boolean
    */
   public boolean displayToolbarExportList()
   {
      return displayToolbarExportList;
   } //displayToolbarExportList()


   /**
    * Sets a boolean value to configure the visibility of a group view list item up in the toolbar.
    *
    * @param newDisplayToolbarGroupViewList The boolean
    */
   public void setDisplayToolbarGroupViewList(boolean newDisplayToolbarGroupViewList)
   {
      displayToolbarGroupViewList = newDisplayToolbarGroupViewList;
   } // setDisplayToolbarGroupViewList()

   /**
    * Gets the boolean value to provide us the Group view list item is visible or invisible
    * in the toolbar.
    *
    * The default is true.
    * @return A boolean
    */
   public boolean displayToolbarGroupViewList()
   {
      return displayToolbarGroupViewList;
   } // displayToolbarGroupViewList()

   /**
    * Returns a boolean value representing whether or not to display Navigation buttons
    * in the toolbar.
    *
    * @return A boolean
    */
   public boolean displayToolbarNavigationButtons()
   {
      return displayToolbarNavigationButtons;
   } // displayToolbarNavigationButtons()

   /**
    * Returns a boolean value representing whether or not to display the Toggle tree
    * button in the toolbar.
    *
    * @return A boolean
    */
   public boolean displayToolbarToggleTreeButton()
   {
      return displayToolbarToggleTreeButton;
   } // displayToolbarToggleTreeButton()

   /**
    * Sets the boolean value representing whether or not to display the Navigation buttons
    * in the toolbar.
    *
    * @param newDisplayToolbarNavigationButtons The boolean
    */
   public void setDisplayToolbarNavigationButtons( boolean newDisplayToolbarNavigationButtons )
   {
      displayToolbarNavigationButtons = newDisplayToolbarNavigationButtons;
   } // setDisplayToolbarNavigationButtons(boolean)

   /**
    * Sets the boolean value representing whether or not to display a Toggle tree button
    * in the toolbar.
    *
    * @param newDisplayToolbarToggleTreeButton The boolean
    */
   public void setDisplayToolbarToggleTreeButton( boolean newDisplayToolbarToggleTreeButton )
   {
      displayToolbarToggleTreeButton = newDisplayToolbarToggleTreeButton;
   } // setDisplayToolbarToggleTreeButton(boolean)

   /**
    * This function returns true iff the class supports long rendering (paging).
    *
    * @return Whether the class supports long render.
    */
   protected boolean supportsLongRender()
   {
       // Since this rendering should not be used when exporting, return
       // true only when the grid is not being exported.
       return !exporting;
   }


   /**
    * The grid content being rendered.
    */
   private GridContent gridContent = null;

   /**
    * The number of records per page; -1 when all records are exported.
    */
   private int pageSize = 50;

   private boolean enableGridToGrow = true;
   private boolean matchGridAndToolbarWidths = false;
   private boolean displayToolbarSwitchViewButton = true;

   /**
    * The boolean value representing whether or not to display the Find Row button.
    */
   private boolean displayToolbarFindRowButton = true;

   /**
    * The boolean value representing whether or not to display the Export Type list.
    */
   private boolean displayToolbarExportList = true;

   /**
    * The boolean value representing whether or not to display the Navigation buttons.
    */
   private boolean displayToolbarNavigationButtons = true;

   /**
    * The boolean value representing whether or not to display crystal reports logo button.
    */
   private boolean displayToolbarCrystalLogo = true;

   private boolean displayToolbar = true;
   private boolean displayNavigationBar = true;

   /**
    * The boolean value representing whether or not to display Group View list in the toolbar.
    */
   private boolean displayToolbarGroupViewList = true;

   /**
    * Whether the grid table is being exported in this request.
    */
   private boolean exporting = false;

   /**
    * This is cached by getClientDocument and cleared in resetState.
    */
   private ReportClientDocument clientDocument = null;

   /**
    * The batch number of the grid to display.
    */
   private int batchNumber = 0;

   /**
    * The 0 based start record to display.
    */
   private int startRecordNumber = 0;

   /**
    * The column collection to display.
    */
   private GridColumnCollection gridColumnCollection = new GridColumnCollection();

   /**
    * This is created in onPreRender and shared with the grid content and the toolbars.
    */
   private ICursor recordCursor = null;

   /**
    * The boolean value representing whether or not to update startRecord before performing the retrieve
    */
   private boolean dataChanged = false;

   private boolean gotoPageRequested = false;
   private boolean lastPageRequested = false;
   /**
    * These hold the own-page and own-form settings saved by handleTableExport.
    */
   private boolean ownPageSaved = false;
   private boolean ownFormSaved = false;
   /**
    * This is measured in groupTreeWidthUnit, which is pixels by default.
    */
   private int groupTreeWidth = 200;
   private CrHtmlUnitEnum groupTreeWidthUnit = CrHtmlUnitEnum.crHtmlUnitPixel;
   private CrDisplayRowNumberColumnEnum displayRowNumberColumn = CrDisplayRowNumberColumnEnum.crDisplayRowNumberColumnYesWithoutHeading;

   /**
    * The boolean value representing whether or not to display the group tree
    * to the left of the grid.
    */
   private boolean displayGroupTree = true;

   /**
    * The boolean value representing whether or not to display the toggle tree
    * button.
    */
   private boolean displayToolbarToggleTreeButton = true;

   private CrGridViewModeEnum gridViewMode = CrGridViewModeEnum.crViewModeFlat;

   /**
    * This is the path selected in the group tree, while dataDisplayGroupPath chooses the records
    * shown in the grid.
    */
   private String displayGroupPath = "";

   /**
    * The group path of the data that's exposed in the grid.
    */
   private String dataDisplayGroupPath = "";

   /**
    * The table display style for the grid and toolbars.
    */
   protected String tableStyle = "CRGridViewerTable";

   /**
    * The display style for the table headings.
    */
   protected String headingStyle = "CRGridViewerHeading";

   /**
    * The display style for the toolbar.
    */
   protected String toolbarStyle = "CRGridViewerToolbar";

   /**
    * The display style for the navigation bar.
    */
   protected String navigationBarStyle = "CRGridViewerNavigationBar";

   /**
    * The display style for a table cell.
    */
   protected String cellStyle = "CRGridViewerCell";

   /**
    * The display style for the row number column cell
    */
   protected String rowNumberColumnStyle = null;

   /**
    * The view state keys.
    */
   protected static final String displayGridGroupTreeKey = "DisplayGridGroupTree";
   protected static final String startRecordNumberKey = "StartRecordNumber";
   protected static final String displayGroupPathKey = "DisplayGroupPath";
   protected static final String dataDisplayGroupPathKey = "DataDisplayGroupPath";
   protected static final String gridViewOptionKey = "GridViewOption";

   /**
    * The localized strings to display in the toolbars.
    */
   protected String toggleGroupTreeTooltip = null;
   protected String switchToFlatViewTooltip = null;
   protected String switchToGroupViewTooltip = null;
   protected String gotoRecordTooltip = null;
   protected String firstBatchTooltip = null;
   protected String lastBatchTooltip = null;
   protected String nextBatchTooltip = null;
   protected String prevBatchTooltip = null;
   protected String upLevelTooltip = null;
   protected String poweredByTooltip = null;
   protected String recordNumberHeading = null;
   protected String moreResultsLabel = null;
   protected String previousResultLabel = null;
   protected String flatViewLabel = null;
   protected String groupViewLabel = null;
   protected String exportTableLabel = null;
   protected String exportMsWordLabel = null;
   protected String exportExcelLabel = null;
   protected String exportHtmlLabel = null;
   protected String exportMsWordAllLabel = null;
   protected String exportExcelAllLabel = null;
   protected String exportHtmlAllLabel = null;
   protected String homepageUrl = null;

   /**
    * The width of the viewer in pixels.
    */
   protected static final double defaultWidth = 800.0;

   /**
    * The height of the viewer in pixels.
    */
   protected static final double defaultHeight = 600.0;

}
