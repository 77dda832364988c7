package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerAgentManager;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.DataSet;
import com.dranetor.sdk.occa.report.data.Database;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.IDataSet;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.ITableLink;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.Rowsets;
import com.dranetor.sdk.occa.report.data.Table;
import com.dranetor.sdk.occa.report.data.TableJoinType;
import com.dranetor.sdk.occa.report.data.TableLink;
import com.dranetor.sdk.occa.report.data.TableLinks;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.Strings;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;

/**
 * Methods that edit the report's structure start with checkModifiable, while logon, connection,
 * data-source and location changes start with ensureSessionActive; both checks are inherited and
 * run before any state here is read.
 */
public class DatabaseController extends ControllerBase {

    /**
     * Replaced as a whole only by replaceDatabase; addDataSourceInternal keeps this object and
     * swaps its table and link lists, so code holding this object sees the new contents.
     */
    private IDatabase database = new Database();  
    
    /**
     * The three connection caches are filled together by one subreport request in
     * getConnectionInfos, have credentials written into them by logonEx and setConnectionInfos,
     * and are emptied together by clearConnectionCache.
     */
    private ConnectionInfos cachedConnectionInfos = null; 
    private ConnectionInfos metaDataSubConnectionInfos = null; 
    private ConnectionInfos olapConnectionInfos = null; 
    /**
     * Source of the option bits; getOptions reads it without a null check, while
     * hasBusinessViewTable and addDataSourceInternal skip the bits when it is null.
     */
    private IReportDocument reportDocument = null; 
    /**
     * Needed only to turn a source that is not a data set into a business-view id; without it
     * resolveBusinessViewCuid rejects the call.
     */
    private IEnterprisePlugin enterprisePlugin = null; 
    
    /**
     * Any character in this set makes modifyTableAlias reject a new alias; it covers punctuation,
     * quotes, both slashes, the minus and plus signs, space, tab, carriage return and line feed,
     * but not the underscore.
     */
    private static final String invalidAliasChars = ".:{}()@&$#^!*~|%\", \t\r\n-+></\\'`"; 

    /**
     * Name and alias given to the single table built from a result set when no table name, or an
     * empty one, is supplied.
     */
    private static final String defaultTableName = "Reports"; 

    /**
     * Compared case-insensitively with a connection's Database DLL attribute to recognise
     * business-view and OLAP connections.
     */
    protected static final String businessViewDllName = "crdb_businessview.dll";
    protected static final String olapDllName = "crdb_olap.dll";

    /**
     * Key looked up inside a connection's QE_LogonProperties bag; its presence marks a repository
     * table, which addTable refuses.
     */
    protected static final String repositoryUriKey = "Repository URI";


    /**
     * Message keys passed to SDKResourceManager with the current locale to build the text of the
     * reported errors.
     */
    private static final String dataSourceNullDatabaseError =
            "Error_AddDataSourceReturnsNullDatabase";
    private static final String tableAlreadyExistsError = "Error_TableAlreadyExists";
    private static final String addBusinessElementError = "Error_AddBusinessElement";
    private static final String mixBusinessViewError = "Error_MixBVAndOtherDS";
    private static final String mixTwoBusinessViewsError = "Error_Mix2BV";
    private static final String changeBusinessViewToDataSourceError =
            "Error_ChangeBV2DS";
    private static final String addTableLinksToMDReportError =
            "Error_AddTableLinksToMDReport";
    private static final String removeTableLinksFromMDReportError =
            "Error_RemoveTableLinksFromMDReport";
    private static final String changeTableLinksFromMDReportError =
            "Error_ChangeTableLinksFromMDReport";
    private static final String needsEnterprisePluginError = 
            "Error_NeedsEnterprisePlugin";
    private static final String noTableForSetDataSourceError =
            "Error_NoTable_For_SetDataSrc";
    private static final String setTableLocationBusinessElementError =
            "Error_SetTableLocation_BusinessElement";
    private static final String addRepositoryObjectError =
            "Error_AddRepositoryObject";

    /**
     * Package-private, so instances come from this package, which must also call
     * setReportDocument, and setEnterprisePlugin where business views are used.
     */
    DatabaseController() {
    }


    /**
     * The result set is read from its current row to the end and turned into a one-table data set
     * named by defaultTableName, so it must still be open and positioned before the first row it
     * should contribute.
     */
    public void addDataSource(java.sql.ResultSet resultSet) throws ReportSDKException {
        checkModifiable();
        addDataSourceInternal(createDataSetFromResultSet(resultSet, null));
    }

    public void addDataSource(IDataSet dataSet) throws ReportSDKException {
        checkModifiable();
        addDataSourceInternal(dataSet);
    }

    /**
     * addDataSourceInternal picks its path by runtime type, so an IDataSet passed as Object still
     * takes the data-set path, but a ResultSet passed as Object is not converted and goes to
     * business-view resolution.
     */
    public void addDataSource(Object dataStore) throws ReportSDKException {
        checkModifiable();
        
        addDataSourceInternal(dataStore);
    }

    /**
     * Returns true only when every table uses a business-view connection whose QE_LogonProperties
     * InfoID equals cuid; with no tables the loop does not run and the answer is true.
     */
    protected boolean hasOnlyInfoId(String cuid) {
        ArrayList tables = database.getTables();
        int numTables = tables.size();

        for (int i = 0; i < numTables; i++) {
            IConnectionInfo ci = ((Table)tables.get(i)).getConnectionInfo();
            if (!isBusinessViewConnection(ci)) {
                return false;
            }

            PropertyBag attribs = ci.getAttributes();
            PropertyBag logonProps = (PropertyBag)attribs.get("QE_LogonProperties");
            if (logonProps == null) {
                return false;
            }

            String infoId = logonProps.getStringValue("InfoID");
            // compareTo demands an exact, case-sensitive match; a missing InfoID counts as a
            // different view.
            if (infoId == null || infoId.compareTo(cuid) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The plugin does the actual lookup; a null result is left to the caller, which reports it as
     * a source that yields no database.
     */
    protected String resolveBusinessViewCuid(Object object)
    throws ReportSDKException {

        String cuid = null;

        // Without a plugin, no object other than a data set can be added or set as a data source.
        if (enterprisePlugin == null) {
            ReportSDKException.throwReportSDKException(-2147213270,
                SDKResourceManager.getString(needsEnterprisePluginError, getLocale()));
        }

        cuid = enterprisePlugin.getBusinessViewCuid(object, getLocale());
        return cuid;
    }

    /**
     * Sends the source to the server, installs the returned database's tables and links in this
     * controller's database, and fires an added event for each table, then each link, then any
     * connection parameter fields.
     */
    private void addDataSourceInternal(Object dataSource)
        throws ReportSDKException {

        ResultInfo resultInfo = null;

        if (dataSource instanceof IDataSet) {
            // A data set may not join a report that already holds business-view tables or has
            // either restriction option bit set.
            if (hasBusinessViewTable() == true) {
                ReportSDKException.throwReportSDKException(
                    -2147213272,
                    SDKResourceManager.getString(mixBusinessViewError, getLocale()));
            }

            resultInfo = sendRequest(200, 0,
                (IXMLSerializable)dataSource);
        } else  {
            // Anything that is not a data set is treated as a business view identified by the id
            // the plugin returns.
            String cuid = resolveBusinessViewCuid(dataSource);

            if (cuid != null) {
                ArrayList tables = database.getTables();

                // Checks apply only when tables exist: a report that is all business view may take
                // the same view again (hasOnlyInfoId) but not a second one, and a report with
                // other sources may take no business view at all.
                if (tables != null && tables.size() > 0) { 
                    if (hasBusinessViewTable() == true) { 
                        if (!hasOnlyInfoId(cuid)) {
                            ReportSDKException.throwReportSDKException(
                                -2147213272,
                                SDKResourceManager.getString(mixTwoBusinessViewsError,
                                getLocale()));
                        }
                    } else {
                        ReportSDKException.throwReportSDKException(
                            -2147213272,
                            SDKResourceManager.getString(mixBusinessViewError, getLocale()));
                    }
                }

                // The server receives only the resolved id, not the original object.
                PropertyBag pb = new PropertyBag();
                pb.put("BusinessViewCuid", cuid);
                resultInfo = sendRequest(200, 0, pb);
            } else {
                ReportSDKException.throwReportSDKException(
                -2147213272,
                SDKResourceManager.getString(dataSourceNullDatabaseError, getLocale()));
            }
        }

        IXMLSerializable resultObj =  resultInfo.getResultObj();
        IDatabase newDatabase = null;
        Fields cpFieldsNew = null;

        // The reply is either the database itself or a bag holding it under Database, with
        // optional parameter fields and restriction flags.
        if (resultObj instanceof IDatabase){
            newDatabase = (IDatabase)resultObj;
        } else if (resultObj instanceof PropertyBag) {

            PropertyBag pb = (PropertyBag)resultObj;
            newDatabase = (IDatabase)pb.get("Database");

            cpFieldsNew = (Fields)pb.get("ConnectionParameterFields");

            boolean hasRowRestriction = false;
            boolean hasColumnRestriction = false;

            // Absent flags count as false, so a reply without them clears both option bits below.
            if (pb.containsKey("HasRowRestriction")) {
                hasRowRestriction = pb.getBooleanValue("HasRowRestriction");
            }

            if (pb.containsKey("HasColumnRestriction")) {
                hasColumnRestriction = pb.getBooleanValue("HasColumnRestriction");
            }

            // Bit 0x08 follows the row restriction and bit 0x10 the column restriction; for
            // example options 0x02 with a row restriction only becomes 0x0A. hasBusinessViewTable
            // tests these two bits together as mask 0x18.
            if (reportDocument != null) {
                int options = reportDocument.getOptions();
                if (hasRowRestriction) {
                    options |= 0x08;
                } else {
                    options &= ~0x08;
                } if (hasColumnRestriction) {
                    options |= 0x10;
                } else {
                    options &= ~0x10;
                }
                reportDocument.setOptions(options);
            }
        }

        // A reply with no database is rejected before the current tables are touched, leaving the
        // controller unchanged.
        if (newDatabase == null) {

            ReportSDKException.throwReportSDKException(
                ReportSDKServerError._failed,
                SDKResourceManager.getString(dataSourceNullDatabaseError, getLocale())
            );
        }

        database.setTables(newDatabase.getTables());
        database.setTableLinks(newDatabase.getTableLinks());
        ITable t; 

        // Events read back through database, so each event index is a position in the controller's
        // own list.
        int numTables = database.getTables().size();
        for (int i = 0; i < numTables; ++i) {
            t = database.getTables().getTable(i);
            ControllerEvent ce = new ControllerEvent (this,
                                                      ControllerEventTarget.table,
                                                      i,
                                                      t
                                                      );
            fireEvent(ActionPhase.added, ce);
        }

        ITableLink tl;
        int numTableLinks = database.getTableLinks().size();
        for (int i = 0; i < numTableLinks; ++i) {
            tl = database.getTableLinks().getTableLink(i);
            fireEvent(ActionPhase.added, new ControllerEvent(this,
                ControllerEventTarget.tableLink, i, tl));
        }

        // Parameter-field events carry index -1 because they refer to the whole Fields collection
        // rather than one position.
        if (cpFieldsNew != null) {
            fireEvent(ActionPhase.added, new ControllerEvent(this,
                ControllerEventTarget.parameterFields, -1, cpFieldsNew));
        }
    }

    /**
     * Validates the table, adds it through an AddTableCommand run with apply true, then adds only
     * those of tableLinks that connect the new table to a table already in the report.
     */
    public void addTable(ITable table, TableLinks tableLinks)
        throws com.dranetor.sdk.occa.report.lib.ReportSDKException {
        checkModifiable();
        // A table without a name is refused before any alias or business-view check.
        validateTableName(table);

        Tables tables = database.getTables();
        String newTableAlias = table.getAlias();
        // An alias already in use is refused, with the alias placed in front of the message text.
        int index = tables.findByAlias(newTableAlias);

        if (index >= 0 )  {
            ReportSDKException.throwReportSDKException(
                -2147213291, newTableAlias + " " +
                SDKResourceManager.getString(tableAlreadyExistsError, getLocale())
            );
        }

        // Business-view tables can only arrive through addDataSource, repository tables not at
        // all, and no table may join a report that already counts as business view.
        if (isBusinessViewTable(table)) {
            ReportSDKException.throwReportSDKException(
                -2147213288,
                SDKResourceManager.getString(addBusinessElementError, getLocale())
            );
        }

        if (hasBusinessViewTable() == true) {
            ReportSDKException.throwReportSDKException(
                -2147213288,
                SDKResourceManager.getString(mixBusinessViewError, getLocale())
            );
        }

        if (isRepositoryTable(table)) {
            ReportSDKException.throwReportSDKException(
            -2147213288,
            SDKResourceManager.getString(addRepositoryObjectError, getLocale())
            );
        }

        AddTableCommand addTableCommand = new AddTableCommand();
        addTableCommand.setController(this);
        addTableCommand.setTable(-1, table);
        executeCommand(addTableCommand, true);

        // A null link list means the table is added with no links.
        if (tableLinks == null) {
            return;
        }

        ITable src = null;
        ITable dst = null;
        for (int i = 0; i < tableLinks.size(); ++i) {
            ITableLink tableLink = tableLinks.getTableLink(i);
            src = null;
            dst = null;
            String srcName = tableLink.getSourceTableAlias();
            String dstName = tableLink.getTargetTableAlias();
            // Links missing either alias are skipped rather than rejected.
            if (srcName == null || dstName == null) {
                continue; 
            }
            // Whichever end names the new table, src holds the new table and dst the table at the
            // other end; a link naming the new table at neither end leaves both null and is
            // ignored.
            if (srcName.equalsIgnoreCase(newTableAlias)) {
                src = table;
                int dstIndex = database.getTables().findByAlias(dstName);
                if (dstIndex >= 0) {
                    dst = database.getTables().getTable(dstIndex);
                }
            } else if (dstName.equalsIgnoreCase(newTableAlias)) {
                src = table;
                int srcIndex = database.getTables().findByAlias(srcName);
                if (srcIndex >= 0) {
                    dst = database.getTables().getTable(srcIndex);
                }
            }
            // Only links whose other end already exists are forwarded, because addTableLink looks
            // up both aliases with findTable, which rejects an unknown alias.
            if ((src != null) && (dst != null)) {
                addTableLink(tableLink);
            }
        } 
    }

    /**
     * The stored table is a clone of the argument. The return value is the index it took (an
     * out-of-range index appends).
     */
    int insertTable(int index, ITable table) {
        // The parameter is already an ITable, so this test fails only for null, which becomes an
        // IllegalArgumentException.
        if (!(table instanceof ITable)) {
            throw new IllegalArgumentException();
        }
        table = (ITable)((IClone)table).clone(true);

        return insertTableAt(database.getTables(), index, table);
    }

    /**
     * Any index outside 0..size appends; for example with three tables both -1 and 7 become 3, and
     * 3 itself also appends.
     */
    int insertTableAt(Tables tables, int index, ITable table) {
        int numTables = tables.size();
        if (index < 0 || index > numTables) {
            index = numTables;
        }
        tables.add(index, table);
        return index;
    }

    /**
     * When a link between the two tables already exists in either direction, the new field pairs
     * and join type are merged into a copy that replaces it; otherwise the link is validated and
     * added with apply false.
     */
    public void addTableLink(ITableLink tableLink) throws ReportSDKException {
        checkModifiable();

        // This check runs before the null check, so a null link on a business-view report gets the
        // business-view error instead of a NullPointerException.
        if (hasBusinessViewTable() == true) {
            ReportSDKException.throwReportSDKException(
                -2147213293,
                SDKResourceManager.getString(addTableLinksToMDReportError, getLocale())
            );
        }

       if (tableLink == null) {
            throw new NullPointerException();
        }

        String sourceTableAlias = tableLink.getSourceTableAlias();
        String targetTableAlias = tableLink.getTargetTableAlias();

        // Both tables must exist; findTable rejects an empty or unknown alias.
        ITable sourceTable = findTable(sourceTableAlias);
        ITable targetTable = findTable(targetTableAlias);

        // Two business elements of the same business view may not be linked to each other.
        if (isSameBusinessView(sourceTable.getConnectionInfo(),
            targetTable.getConnectionInfo())) {
            ReportSDKException.throwReportSDKException(
                -2147213293,
                SDKResourceManager
                              .getString("Error_LinkBusinessElementsFromSameBusinessView", 
                              getLocale())
            );
        }

        // Passing true lets an existing link stored in the opposite direction also count as a
        // match.
        ITableLink tl = findTableLink2(sourceTableAlias, targetTableAlias, true);

        if (tl != null) { 

            // Changes go into a clone so the stored link is altered only through
            // replaceTableLink's command.
            ITableLink updatedLink =
                (ITableLink)((com.dranetor.sdk.occa.report.lib.IClone)tl).clone(true);

            // The new link's source and target name lists are read pairwise by position, so they
            // must have the same length.
            IStrings fldSrcCol = tableLink.getSourceFieldNames();
            IStrings fldDstCol = tableLink.getTargetFieldNames();

            IStrings tlSrcCols = updatedLink.getSourceFieldNames();
            IStrings tlDstCols = updatedLink.getTargetFieldNames();

            boolean dirty = false;
            // A differing join type alone is enough to mark the link dirty.
            TableJoinType tableJoinType = tableLink.getJoinType();
            if (updatedLink.getJoinType().value() != tableJoinType.value()) {
                updatedLink.setJoinType(tableJoinType);
                dirty = true;
            }

            // Each pair of the new link is appended unless the same pair, compared ignoring case,
            // is already present; for example existing (ID, CustID) plus new (id, custid) and
            // (Region, Region) appends only the Region pair.
            for (int i = 0; i < fldSrcCol.size(); ++i) {
                String fSrc = fldSrcCol.getString(i);
                String fDst = fldDstCol.getString(i);
                boolean exist = false;
                for (int j = 0; j < tlSrcCols.size(); ++j) {
                    String f1 = tlSrcCols.getString(j);
                    String f2 = tlDstCols.getString(j);
                    if (fSrc.equalsIgnoreCase(f1) && fDst.equalsIgnoreCase(f2)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    tlSrcCols.add(fSrc);
                    tlDstCols.add(fDst);
                    dirty = true;
                }
            }
            // When nothing changed, no command is executed.
            if (dirty) {
                replaceTableLink(tl, updatedLink);
            }
		} else {
			// A link that does not exist yet must pass validateTableLink before the
			// AddTableLinkCommand runs.
			validateTableLink(tableLink); 
			AddTableLinkCommand addTableLinkCommand = new AddTableLinkCommand();
			addTableLinkCommand.setController(this);
			addTableLinkCommand.setTableLink(-1, tableLink);
			executeCommand(addTableLinkCommand, false);
		}
    }

    int insertTableLink(int index, ITableLink tableLink) {
        // As in insertTable, only null fails this test, and the stored link is a clone of the
        // argument.
        if (!(tableLink instanceof ITableLink)) {
            throw new IllegalArgumentException();
        }
        tableLink = (ITableLink)((IClone)tableLink).clone(true);

        return insertTableLinkAt(database.getTableLinks(), index, tableLink);
    }

    /**
     * Same append rule as insertTableAt: an index below 0 or above size places the link at the
     * end.
     */
    int insertTableLinkAt(TableLinks tableLinks, int index, ITableLink tableLink) {
        int numTableLinks = tableLinks.size();
        if (index < 0 || index > numTableLinks) {
            index = numTableLinks;
        }
        tableLinks.add(index, tableLink);
        return index;
    }

    /**
     * True only when at least one table is present and every non-null table uses the SQL kind,
     * kind 2 or 3, or a CRQE connection flagged QE_SQLDB; an empty table list gives false.
     */
    public boolean canExecuteSQL() {
        if (database == null) {
            return false; 
        }

        Tables tables = database.getTables();

        if (tables == null) {
            return false;
        }

        ITable table;
        boolean found = false;
        int tableCount = tables.size();
        for (int i = 0; i < tableCount; ++i) {
            table = tables.getTable(i);
            // Null entries are skipped and do not count toward found.
            if (table == null) {
                continue;
            }
            IConnectionInfo conni = table.getConnectionInfo();
            // A table with no connection makes the whole answer false.
            if (conni == null) {
                return false;
            }
            switch (conni.getKind().value()) {
            case ConnectionInfoKind._SQL:
            case 2:
            case 3:
                found = true;
                break;
            // A CRQE connection counts only if its QE_SQLDB attribute reads true; a false value or
            // any exception while reading it ends the check with false.
            case ConnectionInfoKind._CRQE:
                {
                    try {
                        boolean sqldb = conni.getAttributes().getBooleanValue("QE_SQLDB");
                        if (sqldb) {
                            found = true;
                            // This break leaves the switch, not the loop, so the remaining tables
                            // are still checked.
                            break;
                        } else {
                            return false;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }
            default:
                return false;
            }
        }

        return found;
    }

    /**
     * Rejects a link whose tables are missing, whose name lists are empty or of unequal length,
     * whose named fields are absent or not of a primitive type, or whose join type is not
     * accepted.
     */
    private void validateTableLink(ITableLink tableLink) throws ReportSDKException {

        String sourceTableAlias = tableLink.getSourceTableAlias();
        String targetTableAlias = tableLink.getTargetTableAlias();

        Tables tables = database.getTables();
        ITable sourceTable = null;
        ITable targetTable = null;

        int index = tables.findByAlias(sourceTableAlias);
        if (index >= 0) {
            sourceTable = tables.getTable(index);
        }
        index = tables.findByAlias(targetTableAlias);
        if (index >= 0) {
            targetTable = tables.getTable(index);
        }

        // Both ends are looked up by alias in the current tables; either one missing gives the
        // link-not-found error.
        if (sourceTable == null || targetTable == null) {
            ReportSDKException.throwReportSDKException(
                 -2147213292,
                 SDKResourceManager.getString("Error_TableLinkNotFound", getLocale())
             );
        }

        IStrings sourceFieldNames = tableLink.getSourceFieldNames();
        IStrings targetFieldNames = tableLink.getTargetFieldNames();

        // A link needs at least one field pair, and the target list must match the source list in
        // length.
        int numFieldNames = sourceFieldNames.size();
        if (numFieldNames <= 0) {
            ReportSDKException.throwReportSDKException(
                -2147213293,
                SDKResourceManager.getString("Error_InvalidTableLink_SrcFieldName", getLocale())
            );
        }
        if (numFieldNames != targetFieldNames.size()) {
            ReportSDKException.throwReportSDKException(
                -2147213293,
                SDKResourceManager.getString("Error_InvalidTableLink_WrongNumFields", getLocale())
            );
        }

        for(int i = 0; i < numFieldNames; ++i) {
            
            String sourceFieldName = sourceFieldNames.getString(i);
            Fields fields = sourceTable.getDataFields();
            // Field names are matched against the tables' short names in the current locale.
            int fieldIndex  = fields.find(sourceFieldName,
                                          FieldDisplayNameType.shortName,getLocale());
            if (fieldIndex < 0) {
                    ReportSDKException.throwReportSDKException(
                    -2147213293,
                    SDKResourceManager.getString("Error_InvalidTableLink_SrcFieldName",
                        getLocale())
                );
            }
            IField srcField = fields.getField(fieldIndex);

            
            String targetFieldName = targetFieldNames.getString(i);
            fields = targetTable.getDataFields();
            fieldIndex = fields.find(targetFieldName, FieldDisplayNameType.shortName,
                getLocale());
            if (fieldIndex < 0) {
                    ReportSDKException.throwReportSDKException(
                        -2147213293,
                        SDKResourceManager.getString("Error_InvalidTableLink_TgtFieldName",
                            getLocale())
                    );
            }
            IField targetField = fields.getField(fieldIndex);
            // FieldHelper.isPrimitiveType decides whether a field type may serve as a join key;
            // either side failing gives the field-not-indexed error.
            if (!FieldHelper.isPrimitiveType(srcField.getType()) 
                || !FieldHelper.isPrimitiveType(targetField.getType())) {
                    ReportSDKException.throwReportSDKException(
                        -2147213293,
                        SDKResourceManager.getString("Error_InvalidTableLink_FieldNotIndexed",
                            getLocale())
                    );
            }
        }

        // The listed values (_equalJoin and 1 through 8) pass; 9 is refused with the advanced-join
        // message and any other value with the invalid-join-type message.
        switch (tableLink.getJoinType().value()) {
        case TableJoinType._equalJoin:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            break;
        case 9:
            ReportSDKException.throwReportSDKException(
                -2147213293,
                SDKResourceManager.getString("Error_AdvanceJoinType", getLocale())
            );
            break;
        default: 
            ReportSDKException.throwReportSDKException(
                -2147213293,
                SDKResourceManager.getString("Error_InvalidTableLink_InvalidJoinType",
                    getLocale())
            );
            break;
        }

    }

    /**
     * Locates oldLink with findIndexOf and has an UpdateTableLinkCommand with apply false write
     * newLink at that index; a link not found there is an IllegalArgumentException.
     */
    private void replaceTableLink(ITableLink oldLink, ITableLink newLink)
    throws ReportSDKException {

        UpdateTableLinkCommand updateTableLinkCommand = new UpdateTableLinkCommand();
        updateTableLinkCommand.setController(this);

        TableLinks tableLinks = database.getTableLinks();
        int index = tableLinks.findIndexOf(oldLink);
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        updateTableLinkCommand.setNewTableLink(index, newLink);

        executeCommand(updateTableLinkCommand, false);
    }

    /**
     * Removes every link, computes candidate links between tables sharing a same-named, same-typed
     * field, and re-adds them chain by chain, starting each time from the table whose chain holds
     * the most links.
     */
    public void doSmartLinking() throws ReportSDKException {
        checkModifiable();

        // Business-view reports are left untouched, without an error.
        if (hasBusinessViewTable() == true) {  return; }

        TableLinks tl = database.getTableLinks();

        // Walking from the end means a removal never shifts a link this loop has yet to read.
        for (int i = tl.size()-1; i >= 0; --i) {
            ITableLink conn = tl.getTableLink(i);
            removeTableLink(conn);
        }

        // Candidate links come from the tables' fields alone, so the links just removed play no
        // part in them.
        TableLinks tlLinks = buildSmartLinks();

        // The working copy of tables loses each table once it is linked or found unlinkable, so it
        // marks which tables are still to be placed.
        Tables tablesClone =
            (Tables)((com.dranetor.sdk.occa.report.lib.IClone)database
                .getTables()).clone(true);

        // Each pass shrinks tablesClone: findSmartLinkPath drops tables with no usable link, and
        // the loop below drops both ends of every link it adds, so tablesClone eventually empties
        // and the loop ends.
        while (tlLinks.size() > 0 && tablesClone.size() > 0) {

            Table table = new Table();
            TableLinks tableLinks = new TableLinks();
            if (findSmartLinkPath(tablesClone, tlLinks, table, tableLinks) == false) {

                break;
            }

            // Each chosen link goes through addTableLink, so it is validated and may merge into a
            // link already added earlier in this run.
            int cnt = tableLinks.size();
            for (int i = 0; i < cnt; i++) {
                ITableLink link = tableLinks.getTableLink(i);
                addTableLink(link);

                // Both ends are dropped from the working copy so later passes neither start from
                // nor link to tables already placed.
                int srcIndex = tablesClone.findByAlias(link.getSourceTableAlias());
                if (srcIndex >= 0) {
                    tablesClone.remove(srcIndex);
                }
                int dstIndex = tablesClone.findByAlias(link.getTargetTableAlias());
                if (dstIndex >= 0) {
                    tablesClone.remove(dstIndex);
                }
            }
        }
    }

    /**
     * Tries each remaining table as a starting point, keeps in outboundLinks the longest link
     * chain found, and drops from tablesClone any table from which no chain starts.
     */
    private boolean findSmartLinkPath(Tables tablesClone, TableLinks tableLinks,
        ITable sourceTable, TableLinks outboundLinks) {
        int tableIndex = 0;
        while (tableIndex < tablesClone.size()) {

            // Each start works on fresh copies, because collectLinkedTables removes entries from
            // the table copy as it visits them.
            TableLinks tableLinksClone =
                (TableLinks)((com.dranetor.sdk.occa.report.lib.IClone)
                    tableLinks).clone(true);
            Tables tablesLoop =
                (Tables)((com.dranetor.sdk.occa.report.lib.IClone)tablesClone)
                    .clone(true);
            TableLinks outboundLinksLoop = new TableLinks();

            ITable tblCurrent = tablesClone.getTable(tableIndex);
            String sTableAliasCurrent = tblCurrent.getAlias();

            collectLinkedTables(sTableAliasCurrent, tablesLoop, tableLinksClone,
                outboundLinksLoop);

            // The index is not advanced after a removal, since the next table has moved into this
            // slot.
            if (outboundLinksLoop.size() == 0) { 

                tablesClone.remove(tableIndex);
                continue;
            }

            // Only a strictly longer chain replaces the kept one, so among equal lengths the
            // earliest table in the list wins.
            if (outboundLinksLoop.size() > outboundLinks.size()) {

                outboundLinksLoop.copyTo(outboundLinks, false);
                sourceTable = (ITable)((IClone)tblCurrent).clone(true);

            }
            tableIndex++;
        }

        if (sourceTable != null) {
            return true;
        }

        return false;
    }

    /**
     * Depth-first walk from sTableAliasCurrent that appends to outboundLinksLoop every link
     * leading to a table not yet visited, oriented away from the start; with links A-B and B-C,
     * starting at A yields A->B then B->C.
     */
    private boolean collectLinkedTables(String sTableAliasCurrent,
        Tables tablesLoop, TableLinks tableLinksLoop, TableLinks outboundLinksLoop) {
        // Removing the current table from tablesLoop marks it visited; tablesLoop is shared by
        // every recursion level, so a table reached once is never reached again and cycles end.
        int tableAliasIndex = tablesLoop.findByAlias(sTableAliasCurrent);
        if (tableAliasIndex >= 0) {
            tablesLoop.remove(tableAliasIndex);
        }

        for (int tableLinksIndex = 0; tableLinksIndex < tableLinksLoop.size(); tableLinksIndex++) {

            ITableLink link = tableLinksLoop.getTableLink(tableLinksIndex);
            ITableLink clonedLink = null;
            String sLinkedTableAlias = "";

            if (sTableAliasCurrent.equalsIgnoreCase(link.getSourceTableAlias())) {
                // A link already leaving the current table is used as it is, without copying.
                clonedLink = link;
                sLinkedTableAlias = link.getTargetTableAlias();
            } else if (sTableAliasCurrent.equalsIgnoreCase(link.getTargetTableAlias())) {

                // reverse the link so that the current table is its source
                clonedLink = (ITableLink)((com.dranetor.sdk.occa.report.lib.IClone)link)
                    .clone(true);
                // The source names are saved before being overwritten so the two ends can be
                // swapped.
                IStrings sourceFieldNames = clonedLink.getSourceFieldNames();
                sLinkedTableAlias = clonedLink.getSourceTableAlias();

                clonedLink.setSourceFieldNames(clonedLink.getTargetFieldNames());
                clonedLink.setSourceTableAlias(clonedLink.getTargetTableAlias());

                clonedLink.setTargetFieldNames(sourceFieldNames);
                clonedLink.setTargetTableAlias(sLinkedTableAlias);
            }

            // Only a link to a still-unvisited table is kept and followed.
            if (tablesLoop.findByAlias(sLinkedTableAlias) >= 0) {
                // The deeper call gets a copy without this link, while this level keeps scanning
                // its full list.
                TableLinks tableLinksLoop2 =
                    (TableLinks)((com.dranetor.sdk.occa.report.lib.IClone)
                        tableLinksLoop).clone(true);
                tableLinksLoop2.remove(tableLinksIndex);

                outboundLinksLoop.add(clonedLink);

                collectLinkedTables(sLinkedTableAlias, tablesLoop, tableLinksLoop2,
                    outboundLinksLoop);

            }
        }
        // True once the shared list holds any link, including ones added by deeper calls.
        return outboundLinksLoop.size() > 0;
    }


    /**
     * Calls, on every registered listener in order, the IDatabaseControllerEventListener method
     * matching the phase; a phase without a case is ignored, and an event that is not a
     * ControllerEvent is an IllegalArgumentException.
     */
    void fireEvent(ActionPhase curPhase, EventObject event) throws ReportSDKException {
        if (!(event instanceof ControllerEvent)) {
            throw new IllegalArgumentException();
        }
        ControllerEvent e = (ControllerEvent)event;
        // Every registered listener must implement IDatabaseControllerEventListener, or the cast
        // fails.
        for (int i = 0; i < getEventListeners().size(); ++i) {
            IDatabaseControllerEventListener listener =
                (IDatabaseControllerEventListener)getEventListeners().elementAt(i);
            switch (curPhase.value()) {
            case ActionPhase._added: 
                {
                    listener.onAdded(e);
                    break;
                }
            case ActionPhase._adding: 
                {
                    listener.onAdding(e);
                    break;
                }
            // The modified phase is delivered as onAliasChanged.
            case ActionPhase._modified:
                {
                    listener.onAliasChanged(e);
                    break;
                }
            case ActionPhase._changed:
                {
                    listener.onChanged(e);
                    break;
                }
            case ActionPhase._changing:
                {
                    listener.onChanging(e);
                    break;
                }
            case ActionPhase._dataSourceChanged:
                {
                    listener.onDataSourceChanged(e);
                    break;
                }
            case ActionPhase._removed: 
                {
                    listener.onRemoved(e);
                    break;
                }
            case ActionPhase._removing: 
                {
                    listener.onRemoving(e);
                    break;
                }
            case ActionPhase._dataSourceChanging:
                {
                    listener.onDataSourceChanging(e);
                    break;
                }
            default:
                {
                    break;
                }
            }
        }
    }

    // columnType is a java.sql.Types code
    private static Object readColumnValue(int columnType, java.sql.ResultSet resultSet,
        int columnIndex) throws com.dranetor.sdk.occa.report.lib.ReportSDKException {
        // Reads the column with the getter matching its java.sql.Types code and boxes the value in
        // the class that suits the field type toFieldValueType gives that code.
        try {
            // Primitive getters such as getInt return 0, and getBoolean false, for an SQL NULL, so
            // numeric and boolean columns never produce null here, while getString, getDate,
            // getTime and getTimestamp do.
            switch (columnType) {
            // BIGINT is read as a long and stored as an Integer, in line with the int32s field
            // type toFieldValueType gives it.
            case -5:
                return new Integer((int)resultSet.getLong(columnIndex));
            case 91:
                return resultSet.getDate(columnIndex);
            case 3:
                return new Double(resultSet.getDouble(columnIndex));
            case 4:
                return new Integer(resultSet.getInt(columnIndex));
            // REAL is read as a float and widened into a Double.
            case 7:
                return new Double(resultSet.getFloat(columnIndex));
            case 5:
                return new Integer(resultSet.getShort(columnIndex));
            case 93:
                return resultSet.getTimestamp(columnIndex);
            case -6:
                return new Integer(resultSet.getByte(columnIndex));
            // Binary, JAVA_OBJECT and BLOB columns get an ole field type but no value; null is
            // stored for every row.
            case -2:
            case -3:
            case -4:
            case 2000:
            case 2004:
                {
                    return null;
                }
            case 6:
            case 2:
            case 8:
                {
                    return new Double(resultSet.getDouble(columnIndex));
                }
            case -7:
                {
                    return new Boolean(resultSet.getBoolean(columnIndex));
                }
            case 1:
            case 12:
            case -1:
                {
                    return resultSet.getString(columnIndex);
                }
            case 92:
                {
                    return resultSet.getTime(columnIndex);
                }
            // These codes are read as strings, the same as the character types above.
            case -8:
            case -9:
            case -10:
                {
                    return resultSet.getString(columnIndex);
                }
            // Codes with no mapping, such as NULL, OTHER and the structured types, yield null,
            // matching the unknown field type.
            case 0:
            case 1111:
            case 2001:
            case 2002:
            case 2003:
            case 2005:
            case 2006:
            default:
                {
                    return null;
                }
            }
        } catch (SQLException e) {

            // The SQL error code and message carry over into the ReportSDKException.
            throw new ReportSDKException(e.getErrorCode(), e.getMessage());
        }
    }

    /**
     * Appends conn unless the filter rejects it or an entry already present matches it through
     * isMatch with false, so a matching duplicate is never added.
     */
    void addConnectionInfo(IConnectionInfo conn, ConnectionInfos connectionInfos,
        ConnectionFilter filter) {
        if (filter != null && !filter.accept(conn)) {
            return; 
        }
        boolean found = false;
        int count = connectionInfos.size();
        for (int i = 0; i < count; ++i) {
            IConnectionInfo ci = connectionInfos.get(i);
            if (ci.isMatch(conn, false)) {
                found = true;
                break;
            }
        }
        if (!found) {
            connectionInfos.add(conn);
        }
    }

    /**
     * Applies addConnectionInfo to each entry of src in order, so of two matching entries the
     * earlier one is kept.
     */
    void addConnectionInfos(ConnectionInfos src, ConnectionInfos dst,
        ConnectionFilter filter) {
        int count = src.size();
        for (int i = 0; i < count; ++i) {
            IConnectionInfo conn = src.get(i);
            addConnectionInfo(conn, dst, filter);
        }
    }

    /**
     * True when the report options carry either restriction bit (mask 0x18, set from the server
     * reply in addDataSourceInternal) or any table uses a business-view connection; the table scan
     * runs only when the bits are clear.
     */
    boolean hasBusinessViewTable() {
        boolean hasBusinessView = false;

        if (reportDocument != null) {
            if ((reportDocument.getOptions() & 0x18) != 0) {
                hasBusinessView = true;
            }
        }

        if (hasBusinessView == false) {

            ArrayList tables = database.getTables();

            int count = tables.size();
            for (int i = 0; i < count; ++i) {
                ITable table = (ITable)tables.get(i);

                if (isBusinessViewTable(table)) {
                    return true; 
                }
            }
        }

        return hasBusinessView;
    }

    /**
     * True as soon as one table's connection is OLAP by kind or by its Database DLL attribute; a
     * null database gives false.
     */
    boolean hasOlapTables() {
        if (database == null) {
            return false;
        }

        ArrayList tables = database.getTables();

        int count = tables.size();
        for (int i = 0; i < count; ++i) {
            ITable table = (ITable)tables.get(i);

            if (isOlapTable(table)) {
                return true; 
            }
        }

        return false;
    }

    /**
     * Collects connections either by asking the server for the requested scope or, for the default
     * scope, by merging the main tables' connections with the cached subreport, metadata and OLAP
     * lists; both paths filter out OLAP-kind and business-view connections.
     */
    public ConnectionInfos getConnectionInfos(PropertyBag criteria)
        throws ReportSDKException {

        // Defaults used when criteria is null or lacks a key: all, metadata and OLAP included,
        // on-demand subreports excluded, no report name. Present values must be Boolean or String,
        // as cast below.
        boolean all = true; 
        boolean includeOndemand = false; 
        boolean includeSubreportMetaDataSubConnectionInfos = true; 
        boolean includeOlapConnections = true;
        String reportAlias = ""; 

        if (criteria != null) {
            Object scriteria = criteria.get("All");
            if (scriteria != null) {
                all = ((Boolean)scriteria).booleanValue();
            }
            scriteria = criteria.get("IncludeOndemandSubreport");
            if (scriteria != null) {
                includeOndemand = ((Boolean)scriteria).booleanValue();
            }
            scriteria = criteria.get("IncludeMetaDataSubConnections");
            if (scriteria != null) {
                includeSubreportMetaDataSubConnectionInfos =
                    ((Boolean)scriteria).booleanValue();
            }
            scriteria = criteria.get("IncludeOlapConnections");
            if (scriteria != null) {
                includeOlapConnections = ((Boolean)scriteria).booleanValue();
            }
            scriteria = criteria.get("ReportName");
            if (scriteria != null) {
                reportAlias = (String)scriteria;
            }
        }

        ConnectionInfos connectionInfos = new ConnectionInfos();

        // option bit 0x02: the report has subreports
        boolean hasSubreport = (getOptions() & 0x02) != 0;
        // The server is asked only when all is false, or when the report has subreports and either
        // on-demand subreports or a report name are requested; with subreports, All true and
        // IncludeOndemandSubreport true, the middle term is false, so needQuerySubreport is true.
        boolean needQuerySubreport = !(all
            && (hasSubreport == false || includeOndemand == false)
            && (hasSubreport == false || reportAlias.length() <= 0));

        if (needQuerySubreport) {

            PropertyBag holdCi = new PropertyBag();
            holdCi.putBooleanValue("SubreportOnly", false);
            holdCi.putBooleanValue("All", all);
            holdCi.putBooleanValue("IncludeOndemandSubreport", includeOndemand);
            holdCi.put("ReportName", reportAlias);
            holdCi.putBooleanValue("IncludeMetaDataSubConnectionInfos",
                includeSubreportMetaDataSubConnectionInfos);
            holdCi.putBooleanValue("IncludeOlapConnections", includeOlapConnections);
            // The reply is a bag with up to three lists, any of which may be missing.
            ResultInfo result = sendRequest(212,
                0, holdCi);
            PropertyBag pb = (PropertyBag)result.getResultObj();

            ConnectionInfos conns = (ConnectionInfos)pb.get("ConnInfos");
            ConnectionInfos subreportMetaDataSubConnectionInfos = 
                (ConnectionInfos)pb.get("MetaDataSubConnectionInfos");
            // This local shadows the field of the same name, so this path leaves all three cache
            // fields unchanged.
            ConnectionInfos olapConnectionInfos = 
                (ConnectionInfos)pb.get("OlapConnectionInfos");

            DefaultConnectionFilter filter = new DefaultConnectionFilter();
            if (conns != null) {
                addConnectionInfos(conns, connectionInfos, filter); 
            }
            if (includeSubreportMetaDataSubConnectionInfos
                && subreportMetaDataSubConnectionInfos != null) {
                addConnectionInfos(subreportMetaDataSubConnectionInfos,
                    connectionInfos, filter);
            }
            if (includeOlapConnections && olapConnectionInfos != null) {
                addConnectionInfos(olapConnectionInfos, connectionInfos, filter);
            }

            // Credentials already set on the main tables and in the caches are copied onto the
            // matching entries of the server's list.
            syncConnectionCredentials(connectionInfos);

        } else {

            // The caches are loaded when any of them is null, and then only if the report has
            // subreports, business-view tables or OLAP tables; otherwise they stay null and this
            // test repeats on each call.
            if (cachedConnectionInfos == null 
                || metaDataSubConnectionInfos == null
                || olapConnectionInfos == null)
            {

                boolean needQuerySubreports = false;

                if (hasSubreport) {
                    needQuerySubreports = true;
                } else if (hasBusinessViewTable() || hasOlapTables()) {
                    needQuerySubreports = true;
                }

                if (needQuerySubreports) {
                    ResultInfo result = null;
                    PropertyBag holdCi = new PropertyBag();

                    // The cache request always asks for the full subreport-only scope, so one load
                    // serves every later default-scope call until clearConnectionCache.
                    holdCi.putBooleanValue("SubreportOnly", true);
                    holdCi.putBooleanValue("All", true);
                    holdCi.putBooleanValue("IncludeOndemandSubreport", false);
                    holdCi.put("ReportName", "");
                    holdCi.putBooleanValue("IncludeMetaDataSubConnectionInfos", true);
                    holdCi.putBooleanValue("IncludeOlapConnections", true);

                    result = sendRequest(212, 0,
                        holdCi);
                    PropertyBag pb = (PropertyBag)result.getResultObj();

                    cachedConnectionInfos = (ConnectionInfos)pb.get("ConnInfos");
                    metaDataSubConnectionInfos = 
                        (ConnectionInfos)pb.get("MetaDataSubConnectionInfos");
                    olapConnectionInfos = 
                        (ConnectionInfos)pb.get("OlapConnectionInfos");
                }
            }

            // Main-table connections are added first, so where a cached entry matches one, the
            // table's own entry is the one kept.
            DefaultConnectionFilter filter = new DefaultConnectionFilter();

            if (database != null) {
                ArrayList tables = database.getTables();
                if (tables != null) {
                    for (int i = 0; i < tables.size(); ++i) {

                        ITable table = (ITable)tables.get(i);
                        IConnectionInfo conn = table.getConnectionInfo();
                        addConnectionInfo(conn, connectionInfos, filter);
                    }
                }
            }

            if (cachedConnectionInfos != null) {
                addConnectionInfos(cachedConnectionInfos, connectionInfos, filter);
            }
            if (includeSubreportMetaDataSubConnectionInfos 
                && metaDataSubConnectionInfos != null) {
                addConnectionInfos(metaDataSubConnectionInfos, connectionInfos, filter);
            }
            if (includeOlapConnections && olapConnectionInfos != null) {
                addConnectionInfos(olapConnectionInfos, connectionInfos, filter);
            }
            // The merged list holds the table-owned and cached connection objects, so it is cloned
            // before being returned; the server path returns its list without cloning.
            connectionInfos = (ConnectionInfos)((IClone)connectionInfos).clone(true);
        }

        return connectionInfos;
    }


    public IDatabase getDatabase() {
        return database;
    }

    // columnType is a java.sql.Types code
    private static FieldValueType toFieldValueType(int columnType) {

        // Maps a java.sql.Types code to a report field type: integer kinds keep their width except
        // BIGINT, which maps to int32s, decimal and floating kinds become numberField, and DATE
        // and TIMESTAMP both become dateTimeField.
        switch (columnType) {
        case -5:
            return FieldValueType.int32sField;

        case 91:
            return FieldValueType.dateTimeField;

        case 2:
            return FieldValueType.numberField;

        case 4:
            return FieldValueType.int32sField;

        case 6:
            return FieldValueType.numberField;

        case 5:
            return FieldValueType.int16sField;

        case 93:
            return FieldValueType.dateTimeField;

        case -6:
            return FieldValueType.int8sField;

        case -2:
        case -3:
        case -4:
        case 2000:
        case 2004:
            // Binary and BLOB-like codes get oleField, though readColumnValue stores no value for
            // them.
            return FieldValueType.oleField;

        case 7:
        case 8:
        case 3:
            return FieldValueType.numberField;

        case -7:
            return FieldValueType.booleanField;

        case 1:
        case 12:
        case -1:
        case -8:
        case -9:
        case -10:
            return FieldValueType.stringField;

        case 92:
            return FieldValueType.timeField;

        case 0:
        case 2001:
        case 1111:
        case 2005:
        case 2006:
        case 2002:
        case 2003:
        default:
            // Unlisted codes, including NULL, OTHER, the structured types and CLOB, give
            // unknownField.
            return FieldValueType.unknownField;
        }
    }

    /**
     * Throws a NullPointerException if setReportDocument has not been called, unlike
     * hasBusinessViewTable, which tolerates a missing document.
     */
    int getOptions() {
        return reportDocument.getOptions();
    }

  

    /**
     * No range check; an invalid index fails inside the list's get.
     */
    ITable getTableAt(int index) {
        return database.getTables().get(index);
    }
    ITableLink getTableLinkAt(int index) {
        return (ITableLink)database.getTableLinks().get(index);
    }

    /**
     * Returns the stored link, or null when none joins the two aliases; with bothDirections false
     * only source-to-target order matches.
     */
    private ITableLink findTableLink2(String sourceKey, String targetKey,
        boolean bothDirections) {
        TableLinks tableLinks = database.getTableLinks();
        int index = tableLinks.find(sourceKey, targetKey, bothDirections);
        if (index >= 0) {
            return (ITableLink)tableLinks.get(index);
        }
        return null;
    }

    /**
     * Writes credentials into the given list from two sources in turn: first from each non-OLAP
     * main table whose connection matches an entry, then from matching entries of the three
     * caches, so a cached credential overrides one copied from a table.
     */
    private void syncConnectionCredentials(ConnectionInfos connectionInfos) {

        if (database != null) {

            ArrayList tables = database.getTables();
            if (tables != null) {
                for (int i = 0; i < tables.size(); ++i) {
                    ITable table = (ITable)tables.get(i);
                    IConnectionInfo conn = table.getConnectionInfo();

                    // OLAP table connections never pass their credentials on.
                    if (conn.getKind().value() == ConnectionInfoKind._OLAP) {
						continue; 
					}

                    // Only the first matching entry in the list receives each table's credentials.
                    for (int j = 0; j < connectionInfos.size(); ++j) {
                        IConnectionInfo ci = connectionInfos.getConnectionInfo(j);

                        if (ci.isMatch(conn, false)) {
                            ci.setUserName(conn.getUserName());
                            ci.setPassword(conn.getPassword());
                            break;
                        }
                    }
                }
            }
        }

        // copyMatchingCredentials writes into its first argument, so these calls copy credentials
        // from each cache into connectionInfos in cache, metadata, OLAP order, the later call
        // winning where several match.
        copyMatchingCredentials(connectionInfos, cachedConnectionInfos);
        copyMatchingCredentials(connectionInfos, metaDataSubConnectionInfos);
        copyMatchingCredentials(connectionInfos, olapConnectionInfos);
    }

    /**
     * For each non-OLAP entry of dstConnectionInfos, copies its user name and password onto the
     * first matching entry of srcConnectionInfos; a null list on either side does nothing.
     */
    private void copyMatchingCredentials(ConnectionInfos srcConnectionInfos,
        ConnectionInfos dstConnectionInfos) {

        if (dstConnectionInfos == null || srcConnectionInfos == null) {
            return;
        }

        for (int i = 0; i < dstConnectionInfos.size(); ++i) {
            IConnectionInfo dstConnection = dstConnectionInfos.getConnectionInfo(i);

            if (dstConnection.getKind().value() == ConnectionInfoKind._OLAP) {
				continue; 
			}

            for (int j = 0; j < srcConnectionInfos.size(); ++j) {
                IConnectionInfo srcConnection = srcConnectionInfos.getConnectionInfo(j);

                if (srcConnection.isMatch(dstConnection, false)) {
                    srcConnection.setUserName(dstConnection.getUserName());
                    srcConnection.setPassword(dstConnection.getPassword());
                    break;
                }
            }
        }
    }

    /**
     * Both name filters are null, so the credentials go to every connection.
     */
    public void logon(String username, String password) throws ReportSDKException {
        logonEx(null, null, username, password);
    }

    /**
     * Sets username and password on each connection whose server or database name matches the
     * filter, or on all when both filters are empty: main tables through update commands,
     * subreport connections through replace commands, and the three caches in place.
     */
    public void logonEx(String serverName, String databaseName, String username,
        String password) throws ReportSDKException {
        ensureSessionActive();

        Tables tables = database.getTables();

        int count = tables.size();
        for (int i = 0; i < count; ++i) {
            ITable table = tables.getTable(i);
            IConnectionInfo ci = table.getConnectionInfo();

            // The table's connection is cloned so the stored one changes only through the update
            // command.
            ci = (IConnectionInfo)((IClone)ci).clone(true);

            // A blank filter is ignored; with both filters given, matching either the server or
            // the database is enough.
            if ((!isNullOrEmpty(serverName) && matchesServerName(serverName, ci))
                || (!isNullOrEmpty(databaseName) && matchesDatabaseName(databaseName, ci))
                || (isNullOrEmpty(serverName) && isNullOrEmpty(databaseName))) {

                ci.setUserName(username);
                ci.setPassword(password);
            }

            // Called for unmatched tables too; updateTableConnection runs no command when the
            // clone still has the old content.
            updateTableConnection(table, ci); 
        }

        // Subreport connections and the caches are updated only for reports with subreports, so
        // without subreports the caches keep their old credentials.
        boolean hasSubreports = (getOptions() & 0x02) != 0;
        if (hasSubreports == true) {

            PropertyBag holdCi = new PropertyBag();
            // All false with on-demand subreports included asks for the subreports' own
            // connections.
            holdCi.putBooleanValue("SubreportOnly", true);
            holdCi.putBooleanValue("All", false);
            holdCi.putBooleanValue("IncludeOndemandSubreport",
                true);
            holdCi.put("ReportName", "");

            ResultInfo result = sendRequest(212,
                0, holdCi);

            PropertyBag pb = (PropertyBag)result.getResultObj();

            ConnectionInfos subCi = (ConnectionInfos)pb.get("ConnInfos");
            if (subCi != null) {
                for (int i = 0; i < subCi.size(); ++i) {

                    IConnectionInfo origCi = subCi.getConnectionInfo(i);
                    IConnectionInfo newCi = (IConnectionInfo)((IClone)origCi).clone(
                        true);

                    if ((!isNullOrEmpty(serverName)
                        && matchesServerName(serverName, origCi))
                        || (!isNullOrEmpty(databaseName)
                        && matchesDatabaseName(databaseName, origCi))
                        || (isNullOrEmpty(serverName) && isNullOrEmpty(databaseName))) {

                        newCi.setUserName(username);
                        newCi.setPassword(password);
                    }

                    // A replace command is issued for every subreport connection, matched or not,
                    // with apply false.
                    ReplaceConnectionInfoCommand replaceCommand
                        = new ReplaceConnectionInfoCommand();
                    replaceCommand.setController(this);
                    replaceCommand.setConnectionInfos(origCi, newCi);
                    executeCommand(replaceCommand, false);
                }
            }

            // Cache entries are changed in place without commands, so later default-scope
            // getConnectionInfos calls return the new credentials.
            if (cachedConnectionInfos != null) {
                count = cachedConnectionInfos.size();
                for (int i = 0; i < count; ++i) {
                    IConnectionInfo ci = cachedConnectionInfos.getConnectionInfo(i);
                    if ((!isNullOrEmpty(serverName) && matchesServerName(serverName,
                        ci))
                        || (!isNullOrEmpty(databaseName) && matchesDatabaseName(databaseName,
                        ci))
                        || (isNullOrEmpty(serverName) && isNullOrEmpty(databaseName))) {
                        ci.setUserName(username);
                        ci.setPassword(password);
                    }
                }
            }

            if (metaDataSubConnectionInfos != null) {

                count = metaDataSubConnectionInfos.size();
                for (int i = 0; i < count; ++i) {
                    IConnectionInfo ci = 
                        metaDataSubConnectionInfos.getConnectionInfo(i);
                    if ((!isNullOrEmpty(serverName) && matchesServerName(serverName,
                        ci))
                        || (!isNullOrEmpty(databaseName) && matchesDatabaseName(databaseName,
                        ci))
                        || (isNullOrEmpty(serverName) && isNullOrEmpty(databaseName))) {
                        ci.setUserName(username);
                        ci.setPassword(password);
                    }
                }
            }
            
            if (olapConnectionInfos != null) {
                count = olapConnectionInfos.size();
                for (int i = 0; i < count; ++i) {
                    IConnectionInfo ci = olapConnectionInfos.getConnectionInfo(i);
                    if ((!isNullOrEmpty(serverName) && matchesServerName(serverName,
                        ci))
                        || (!isNullOrEmpty(databaseName) && matchesDatabaseName(databaseName,
                        ci))
                        || (isNullOrEmpty(serverName) && isNullOrEmpty(databaseName))) {
                        ci.setUserName(username);
                        ci.setPassword(password);
                    }
                }
            }
        }
    }


    /**
     * Null and empty both count as no filter in logonEx.
     */
    private boolean isNullOrEmpty(String str) {
        if (str == null) {
            return true;
        }
        return str.length() == 0;
    }


    /**
     * Compares against the name getServerName picks for the connection's kind, using
     * CloneUtil.equalStringsIgnoreCase; a null connection never matches.
     */
    private boolean matchesServerName(String serverName,
        IConnectionInfo connectionInfo) {
        if (connectionInfo == null) {
            return false;
        }

        return CloneUtil.equalStringsIgnoreCase(serverName, getServerName(connectionInfo));
    }

    /**
     * Reads QE_DatabaseName, falling back to Database Name; with neither present the connection
     * never matches.
     */
    private boolean matchesDatabaseName(String databaseName,
        IConnectionInfo connectionInfo) {

        if (connectionInfo == null) {
            return false;
        }

        PropertyBag cia = connectionInfo.getAttributes();

        String name = cia.getStringValue("QE_DatabaseName");

        if (name == null) { 

            name = cia.getStringValue("Database Name");
        }

        if (name == null) {
            return false;
        }

        return CloneUtil.equalStringsIgnoreCase(databaseName, name);
    }

    /**
     * For each pair of tables (i before j) that are not elements of the same business view,
     * proposes one single-field link from table i to table j on the first field of table i having
     * a same-named (ignoring case), same-typed field in table j.
     */
    private TableLinks buildSmartLinks() {

        TableLinks tableLinks = new TableLinks();

        int size = database.getTables().size();
        for (int i = 0; i < size; i++) {
            ITable table1 = database.getTables().getTable(i);
            IConnectionInfo conn1 = table1.getConnectionInfo();

            for (int j = i + 1; j < size; j++) {
                ITable table2 = database.getTables().getTable(j);
                IConnectionInfo conn2 = table2.getConnectionInfo();
                // Pairs from the same business view get no link, matching the rule addTableLink
                // enforces.
                if (!isSameBusinessView(conn1, conn2)) {
                    IField field1, field2;
                    ITableLink tableLink = null;

                    Fields fields1 = table1.getDataFields();
                    Fields fields2 = table2.getDataFields();

                    for (int c1 = 0; c1 < fields1.size(); c1++) {
                        field1 = fields1.getField(c1);
                        boolean foundExactMatch = false;
                        for (int c2 = 0; c2 < fields2.size(); c2++) {
                            field2 = fields2.getField(c2);
                            // Example: Orders(OrderID, CustomerID) and Customers(CustomerID, Name)
                            // with equal CustomerID types give Orders.CustomerID ->
                            // Customers.CustomerID; OrderID is tried first and has no partner.
                            if ((field1.getType().value() == field2.getType().value())
                                && (field1.getName()
                                .equalsIgnoreCase(field2.getName()))) {
                                foundExactMatch = true;
                                tableLink = new TableLink();
                                tableLink.getSourceFieldNames().add(field1.getName());
                                tableLink.getTargetFieldNames().add(field2.getName());
                                break;
                            }
                        }
                        // The first matched field ends the search for this pair, so each pair
                        // yields at most one link with one field pair.
                        if (foundExactMatch) {
                            tableLink.setSourceTableAlias(table1.getAlias());
                            tableLink.setTargetTableAlias(table2.getAlias());
                            break;
                        }
                    }
                    // Pairs with no common field add nothing.
                    if (tableLink != null) {
                        tableLinks.add(tableLink);
                    }
                }
            }
        }

        return tableLinks;
    }

    /**
     * Changes a database field's heading through a ChangeAliasOperation run with apply false,
     * recording the old heading together with the table and field positions.
     */
    public void modifyFieldHeading(IDBField field, String headingText)
        throws ReportSDKException {
        checkModifiable();
        if (field == null || headingText == null) {
            throw new NullPointerException();
        }
        IField cloneFieldParam = field;
        // The field's table alias must name an existing table, or findTable rejects the call.
        ITable table = this.findTable(field.getTableAlias());
        // The field is found in that table by its long name in the current locale; the stored
        // field, not the argument, is the one changed.
        int index = table.getDataFields().find(cloneFieldParam.getLongName(getLocale()), 
            FieldDisplayNameType.longName,getLocale());
        if (index < 0) {
            ReportSDKException.throwReportSDKException(
                -2147213310,
                SDKResourceManager.getString("Error_FieldNotFound", getLocale())
            );
        }

        IDBField cloneField = (IDBField)table.getDataFields().getField(index); 
        String oldHeadingText = cloneField.getHeadingText();
        ChangeAliasOperation cao = new ChangeAliasOperation();
        cao.setController(this);
        cao.initWithField(table, 
            this.database.getTables().findIndexOf(table), cloneField, 
            table.getDataFields().findIndexOf(cloneField), 
            oldHeadingText, headingText);
        executeCommand(cao, false); 
    }

   

    /**
     * Sets the heading directly on the field without a command; a null database, table or field
     * makes this a silent no-op.
     */
    void setFieldHeading(ITable table, IDBField field, int index,
        String headingText) {
        if (database == null || table == null || field == null) {

            return;
        }

        field.setHeadingText(headingText);
    }

    /**
     * Validates the alias, checks the table is in the report, then renames it through a
     * ChangeAliasOperation run with apply true.
     */
    public void modifyTableAlias(ITable table, String newAlias)
        throws ReportSDKException {
        checkModifiable();
        // Empty aliases and ones already in use are refused; a null alias fails at length() with a
        // NullPointerException.
        if (newAlias.length() == 0 || database.getTables().findByAlias(newAlias) >= 0) {
            ReportSDKException.throwReportSDKException(
                -2147213311,
                SDKResourceManager.getString("Error_InvalidTableAlias", getLocale())
            );
        }
        // For example Orders_2 passes, while Orders-2 or Order Details is refused for the minus
        // sign or the space.
        for (int i = 0; i < newAlias.length(); ++i) {
            if (invalidAliasChars.indexOf(newAlias.charAt(i)) != -1) {
                ReportSDKException.throwReportSDKException(
                    -2147213311,
                    SDKResourceManager.getString("Error_InvalidTableAlias", getLocale())
                );
            }
        }

        ChangeAliasOperation cao = new ChangeAliasOperation();
        cao.setController(this);
        String oldAlias = table.getAlias(); 
        // findIndexOf locates the given table object in the list; a table not found is reported
        // under its old alias.
        int index = this.database.getTables().findIndexOf(table); 
        if (index < 0) {
            Object[] oa = new Object[1];
            oa[0] = oldAlias;
            ReportSDKException.throwReportSDKException(
                -2147213290,
                SDKResourceManager.getStringWithParams(
                    "Error_TableNotExistWithName", getLocale(), oa)
            );
        }
        cao.initWithTable(table, index, oldAlias, newAlias);
        executeCommand(cao, true); 
    }

  

    /**
     * Renames the table at index and carries the new alias into every data field's table alias and
     * into the matching end of every link, compared ignoring case, so link aliases stay in step
     * with the table's.
     */
    void setTableAlias(int index, String alias) {
        if (alias == null || database == null) {

            return;
        }

        ITable table = database.getTables().getTable(index);

        String oldAlias = table.getAlias();

        table.setAlias(alias);

        Fields fields = table.getDataFields();

        int size = fields.size();
        for (int i = 0; i < size; ++i) {
            IDBField field = (IDBField)fields.getField(i);
            if (field != null) {
                field.setTableAlias(alias);
            }
        }

        TableLinks tblinks = database.getTableLinks();

        size = tblinks.size();
        for (int i = 0; i < size; ++i) {
            ITableLink c = tblinks.getTableLink(i);

            if (c.getSourceTableAlias().equalsIgnoreCase(oldAlias)) {
                c.setSourceTableAlias(alias);

            } else if (c.getTargetTableAlias().equalsIgnoreCase(oldAlias)) {
                c.setTargetTableAlias(alias);
            }
        }
    }

   

    /**
     * Runs an UpdateTableConnectionCommand with apply false unless the table's current connection
     * already has the same content as the new one.
     */
    private void updateTableConnection(ITable table, IConnectionInfo connection)
        throws ReportSDKException {

        IConnectionInfo oldConnection = table.getConnectionInfo();

        if (oldConnection != null
            && ((IClone)oldConnection).hasContent(connection)) {
            return;
        }

        UpdateTableConnectionCommand uc = new UpdateTableConnectionCommand();
        uc.setController(this);
        uc.setTableConnection(table, connection);
        executeCommand(uc, false); 
    }

    /**
     * The alias must name an existing table; the connection is applied only if its content
     * differs.
     */
    public void modifyTableConnectionInfo(String alias,
        IConnectionInfo connection) throws ReportSDKException {
        ensureSessionActive();

        ITable table = findTable(alias);
        updateTableConnection(table, connection);
    }

    /**
     * Replaces a link after checking that the report is not business view, that tlOld matches the
     * stored link in content, and that tlNew joins the same two tables in the same direction and
     * passes validateTableLink.
     */
    public void modifyTableLink(ITableLink tlOld, ITableLink tlNew)
        throws ReportSDKException {

        checkModifiable();
        if (hasBusinessViewTable() == true) {
            ReportSDKException.throwReportSDKException(
                -2147213293,
                SDKResourceManager.getString("Error_ChangeTableLinksFromMDReport",
                getLocale()));
        }

        String oldSourceTableAlias = tlOld.getSourceTableAlias();
        String oldTargetTableAlias = tlOld.getTargetTableAlias();

        // The stored link may be found in either direction, but the alias check below then
        // requires tlNew to keep tlOld's direction.
        ITableLink rowset = findTableLink2(oldSourceTableAlias, oldTargetTableAlias, true);

        if (rowset == null) { 
            ReportSDKException.throwReportSDKException(
                -2147213292,
                SDKResourceManager.getString("Error_TableLinkNotFound", getLocale()));
        }

        // tlOld must carry the same content as the stored link, not just name the same tables.
        if (!((com.dranetor.sdk.occa.report.lib.IClone)tlOld).hasContent(rowset)) { 
            ReportSDKException.throwReportSDKException(
                -2147213293,
                SDKResourceManager.getString("Error_InvalidTableLink_OldLink", getLocale()));
        }

        String newSourceTableAlias = tlNew.getSourceTableAlias();
        String newTargetTableAlias = tlNew.getTargetTableAlias();

        // Example: old Orders->Customers with new customers->orders is refused as a mismatch,
        // while new ORDERS->customers is accepted.
        if (!(oldSourceTableAlias.equalsIgnoreCase(newSourceTableAlias))
            || !(oldTargetTableAlias.equalsIgnoreCase(newTargetTableAlias))) {
            ReportSDKException.throwReportSDKException(
                -2147213293,
                SDKResourceManager.getString("Error_InvalidTableLink_Mismatch", getLocale()));
        }

        validateTableLink(tlNew);
        replaceTableLink(tlOld, tlNew);
    }

    /**
     * Copies tableLink's content into the link object already stored at index, so holders of that
     * object see the change; an index outside the list is an IllegalArgumentException.
     */
    void updateTableLink(int index, ITableLink tableLink) {

        ArrayList tableLinks = database.getTableLinks();
        if (index < 0 || index >= tableLinks.size()) {
            throw new IllegalArgumentException();
        }

        ITableLink oldTableLink = (ITableLink)tableLinks.get(index);
        IClone newTableLink = (IClone)tableLink;
        newTableLink.copyTo(oldTableLink, true);
    }

    /**
     * Structural changes in this class go through here, which hands the command the remote agent
     * and the apply flag before running it on the command manager.
     */
    void executeCommand(ControllerCommand command, boolean apply)
        throws ReportSDKException {

        command.setServerAgentManager(getRemoteAgent());
        command.setApply(apply);
        command.execute(getCommandManager());
    }

    /**
     * Removes every link touching the table and then the table, batching the resulting requests
     * when no batch is already open.
     */
    public void removeTable(String alias)
        throws com.dranetor.sdk.occa.report.lib.ReportSDKException {
        checkModifiable();

        // The index is taken before the links go; removing links does not move tables, so it still
        // points at this table.
        int index = findTableIndex(alias);

        ITable table = database.getTables().get(index);

        if (isBusinessViewTable(table)) {
            ReportSDKException.throwReportSDKException(
                -2147213288,
                SDKResourceManager.getString("Error_RemoveBusinessElement", getLocale())
            );
        }

        // A request count of zero means no batch is open, so this call opens one and flushes it in
        // finally, even when a removal fails; inside an outer batch it leaves flushing to the
        // caller.
        ServerAgentManager agentManager = getRemoteAgent();
        int requestCount = agentManager.getRequestCount();
        if (requestCount == 0) {
            agentManager.startRequests();
        }

        try {
            TableLinks tableLinks = database.getTableLinks();
            // Link aliases are compared ignoring case.
            for (int i = 0; i < tableLinks.size(); ++i) {
                ITableLink tableLink = tableLinks.getTableLink(i);
                if (alias.equalsIgnoreCase(tableLink.getSourceTableAlias())
                    || alias.equalsIgnoreCase(tableLink.getTargetTableAlias())) {
                    removeTableLink(tableLink);
                    // After a removal the later links shift down one slot, so stepping back makes
                    // the loop read the same index again.
                    --i;
                }
            }

            RemoveTableCommand removeTableCommand = new RemoveTableCommand();
            removeTableCommand.setController(this);
            removeTableCommand.setIndex(index);
            executeCommand(removeTableCommand, true); 
        } finally {
            if (requestCount == 0) {
                agentManager.flushRequests();
            }
        }
    }

  

    /**
     * No range or business-view checks; the caller supplies a valid index.
     */
    void removeTableAt(int index) {
        database.getTables().remove(index);
    }

    /**
     * Removes a link found in either direction through a RemoveTableLinkCommand run with apply
     * false.
     */
    public void removeTableLink(ITableLink tableLink) throws ReportSDKException {
        checkModifiable();
        if (hasBusinessViewTable()) {
            ReportSDKException.throwReportSDKException(
                -2147213293,
                SDKResourceManager.getString("Error_RemoveTableLinksFromMDReport", getLocale())
            );
        }

        String sourcealias = tableLink.getSourceTableAlias();
        String targetAlias = tableLink.getTargetTableAlias();
        // This lookup checks that some link joins the two tables; the index lookup below also
        // needs the argument itself to be found by findIndexOf, or an IllegalArgumentException
        // follows.
        ITableLink rowset = findTableLink2(sourcealias, targetAlias, true);

        if (rowset == null) {
            ReportSDKException.throwReportSDKException(
                -2147213292,
                SDKResourceManager.getString("Error_TableLinkNotFound", getLocale())
            );
        }

        RemoveTableLinkCommand removeTableLinkCommand = new RemoveTableLinkCommand();
        removeTableLinkCommand.setController(this);

        TableLinks tableLinks = database.getTableLinks();
        int tableLinkIndex = tableLinks.findIndexOf(tableLink);
        if (tableLinkIndex < 0) {
            throw new IllegalArgumentException();
        }
        removeTableLinkCommand.setIndex(tableLinkIndex);

        executeCommand(removeTableLinkCommand, false);
    }

    

    void removeTableLinkAt(int index) {
        database.getTableLinks().remove(index);
    }

    /**
     * The next default-scope getConnectionInfos call reloads all three lists from the server.
     */
    void clearConnectionCache() {
        cachedConnectionInfos = null; 
        metaDataSubConnectionInfos = null; 
        olapConnectionInfos = null; 
    }

    /**
     * For each given connection, updates the credentials of matching main-table connections and
     * cache entries, and also issues a replace command unless the connection was used locally in a
     * report with no subreports, business-view or OLAP tables.
     */
    public void setConnectionInfos(ConnectionInfos connectionInfos)
        throws ReportSDKException {

        ensureSessionActive();

        // A null list does nothing.
        if (connectionInfos == null) {
            return; 
        }

        int csize = connectionInfos.size();
        for (int i = 0; i < csize; ++i) {
            IConnectionInfo connectionInfo = connectionInfos.getConnectionInfo(i);
            boolean isUsed = false;
            String username = connectionInfo.getUserName();
            String password = connectionInfo.getPassword();

            if (database != null) {
                Tables tables = database.getTables();
                if (tables != null) {
                    for (int j = 0; j < tables.size(); ++j) {
                        ITable table = tables.getTable(j);
                        IConnectionInfo oldAi = table.getConnectionInfo();

                        // Main tables match loosely (isMatch with false), while the caches below
                        // match with true.
                        if (connectionInfo.isMatch(oldAi, false)) {

                            // Only the user name and password come from the given connection; the
                            // table keeps its other connection attributes.
                            if (((IClone)connectionInfo).hasContent(oldAi) == false) {

                                IConnectionInfo newAi =
                                    (IConnectionInfo)((IClone)oldAi).clone(true);
                                newAi.setUserName(username);
                                newAi.setPassword(password);

                                UpdateTableConnectionCommand updateCommand
                                    = new UpdateTableConnectionCommand();
                                updateCommand.setController(this);
                                updateCommand.setTableConnection(table, newAi);
                                // isUsed turns true after the first matching table, so the first
                                // update runs with apply false and each later one with apply true.
                                executeCommand(updateCommand, isUsed);
                            }

                            isUsed = true;
                        }
                    }
                }
            }

            // The cache checks carry the same flag forward, so a cache replacement runs with apply
            // true only if an earlier match already occurred.
            isUsed = addMatchingConnection(isUsed, cachedConnectionInfos, connectionInfo);
            isUsed = addMatchingConnection(isUsed, metaDataSubConnectionInfos, connectionInfo);
            isUsed = addMatchingConnection(isUsed, olapConnectionInfos, connectionInfo);

            int options = getOptions();
            boolean hasSubreports = (options & 0x02) != 0;
            // Local updates suffice only for a plain report; any subreport, business-view or OLAP
            // table means the connection is also sent as a ReplaceConnectionInfoCommand with no
            // old entry.
            if (isUsed && !hasSubreports && !hasBusinessViewTable()
                && !hasOlapTables()) {
                continue;
            }

            ReplaceConnectionInfoCommand replaceCommand = new ReplaceConnectionInfoCommand();
            replaceCommand.setController(this);
            replaceCommand.setConnectionInfos(null, connectionInfo);
            executeCommand(replaceCommand, false); 
        }
    }

    /**
     * Replaces each entry of connectionInfos that matches connectionInfo under isMatch with true
     * and differs in content, and returns isUsed turned true if any entry matched.
     */
    private boolean addMatchingConnection(boolean isUsed, ConnectionInfos connectionInfos,
        IConnectionInfo connectionInfo) throws ReportSDKException {
        if (connectionInfos == null || connectionInfo == null) {
            return isUsed;
        }
        for (int k = 0; k < connectionInfos.size(); ++k) {
            IConnectionInfo matchCi = connectionInfos.getConnectionInfo(k);

            if (connectionInfo.isMatch(matchCi, true)) {
                if (((IClone)connectionInfo).hasContent(matchCi) == false) {
                    ReplaceConnectionInfoCommand replaceCommand =
                        new ReplaceConnectionInfoCommand();
                    replaceCommand.setController(this);
                    replaceCommand.setConnectionInfos(matchCi, connectionInfo);
                    executeCommand(replaceCommand, isUsed);
                }

                isUsed = true;
            }
        }
        return isUsed;
    }

    /**
     * Swaps the database object without touching the connection caches or firing events.
     */
    void replaceDatabase(IDatabase database) {
        this.database = database;
    }

    /**
     * The events carry the original result set, while the request carries the data set built from
     * it.
     */
    public void setDataSource(ResultSet resultSet, 
        String oldTableAlias, String newTableName)
        throws ReportSDKException {
        setDataSourceInternal(resultSet, oldTableAlias, newTableName, resultSet);
    }

    public void setDataSource(IDataSet dataSet, 
        String oldTableAlias, String newTableName)
        throws ReportSDKException {
        setDataSourceInternal(dataSet, oldTableAlias, newTableName, dataSet);
    }

    /**
     * With no names the source is not tied to one table; a result set passed here is still
     * converted, since setDataSourceInternal tests the runtime type.
     */
    public void setDataSource(Object dataStore) 
        throws ReportSDKException {
        setDataSourceInternal(dataStore, null, null, dataStore);
    }

    /**
     * Checks the target table, fires dataSourceChanging, converts a result set, sends the data set
     * or business-view id with the old and new table names, then fires dataSourceChanged.
     */
    private void setDataSourceInternal(Object dataStore, 
        String oldTableAlias, String newTableName, Object event) 
        throws ReportSDKException {

        ensureSessionActive();

        if (dataStore == null) {
            throw new IllegalArgumentException();
        }

        // Empty names become null so the checks below treat them as absent.
        if (oldTableAlias != null && oldTableAlias.length() == 0) {
            oldTableAlias = null;
        }

        if (newTableName != null && newTableName.length() == 0) {
            newTableName = null;
        }

        // A report with no tables has nothing to repoint.
        if (database.getTables().size() == 0) {
            ReportSDKServerException.throwReportSDKServerException(ReportSDKServerError._failed,
                SDKResourceManager.getString(noTableForSetDataSourceError, getLocale()));
        }

        ITable findTable = null;

        if (oldTableAlias != null) {
            findTable = database.getTables().findTableByAlias(oldTableAlias);
            if (findTable == null) {
                Object[] oa = new Object[1];
                oa[0] = oldTableAlias;
                ReportSDKException.throwReportSDKException(
                    -2147213290,
                    SDKResourceManager.getStringWithParams(
                        "Error_TableNotExistWithName", getLocale(), oa)
                );
            }

            // Without a new name the replaced table's own name is used, so the new source must
            // contain a table of that name.
            if (newTableName == null) {
                newTableName = findTable.getName();
            }
        }

        // The changing event still carries null for absent names, while the changed event below
        // carries empty strings.
        fireEvent(ActionPhase.dataSourceChanging,
            new ControllerEvent(this, 
                ControllerEventTarget.dataSource, -1, 
                event, oldTableAlias, newTableName));

        // The result set becomes a one-table data set whose table is named newTableName, or the
        // default name when none is known.
        if (dataStore instanceof ResultSet) {
            dataStore = createDataSetFromResultSet((ResultSet)dataStore, 
                newTableName);
        }

        if (dataStore instanceof IDataSet) {
            if (hasBusinessViewTable() == true) {
                ReportSDKServerException.throwReportSDKServerException(-2147213272, 
                    SDKResourceManager.getString(changeBusinessViewToDataSourceError,
                    getLocale()));
            }

            IDataSet dataSet = (IDataSet)dataStore;

            // The name is matched ignoring case against the data set's table names, not aliases.
            if (newTableName != null) {  
                findTable = null;
                Tables tables = dataSet.getTables();
                int count = tables.size();
                for (int i = 0; i < count; ++i) {
                    ITable table = tables.getTable(i);

                    String name = table.getName();
                    if (name != null && name.equalsIgnoreCase(newTableName)) {
                        findTable = table;
                        break;
                    }
                }
                if (findTable == null) {

                    Object[] oa = new Object[1];
                    oa[0] = newTableName;
                    ReportSDKException.throwReportSDKException(
                        -2147213290,
                        SDKResourceManager.getStringWithParams(
                            "Error_TableNotExist_In_DataSrc", getLocale(), oa)
                    );
                }
            }

            // Absent names are sent in the request bag as empty strings.
            if (oldTableAlias == null) {
                oldTableAlias = "";
            }
            if (newTableName == null) {
                newTableName = "";
            }

            PropertyBag holdCi = new PropertyBag();
            holdCi.put("OldTableAlias", oldTableAlias);
            holdCi.put("NewTableAlias", newTableName);
            holdCi.put("DataSourceObj", dataSet);

            sendRequest(272, 0, holdCi);

        } else  {

            // Sources other than data sets need the enterprise plugin and are refused when it
            // yields no id.
            String cuid = resolveBusinessViewCuid(dataStore);

            if (cuid != null) {
                PropertyBag pb = new PropertyBag();
                pb.put("BusinessViewCuid", cuid);
                if (oldTableAlias == null) {
                    oldTableAlias = "";
                }
                if (newTableName == null) {
                    newTableName = "";
                }
                pb.put("OldTableAlias", oldTableAlias);
                pb.put("NewTableAlias", newTableName);

                sendRequest(272, 0, pb);
            } else {
                ReportSDKException.throwReportSDKException(
                -2147213272,
                SDKResourceManager.getString(dataSourceNullDatabaseError, getLocale()));
            }
        }

        fireEvent(ActionPhase.dataSourceChanged,
            new ControllerEvent(this, 
                ControllerEventTarget.dataSource, -1, event, 
                oldTableAlias, newTableName));
    }

    /**
     * Must be called before getOptions and everything that uses it, such as getConnectionInfos,
     * logonEx and setConnectionInfos.
     */
    void setReportDocument(IReportDocument reportDocument) {
        this.reportDocument = reportDocument;
    }

    /**
     * Repoints the table found by oldTable's alias to newTable through a SetTableLocationCommand
     * run with apply true; business elements are refused on either side.
     */
    public void setTableLocation(ITable oldTable, ITable newTable)
        throws ReportSDKException {

        ensureSessionActive();

        ITable actualTable = findTable(oldTable.getAlias());

        if (isBusinessViewTable(actualTable)) {
            ReportSDKException.throwReportSDKException(
                -2147213288,
                SDKResourceManager.getString(setTableLocationBusinessElementError, getLocale()));
        }

        if (isBusinessViewTable(newTable)) {
            ReportSDKException.throwReportSDKException(
                -2147213288,
                SDKResourceManager.getString("Error_SetTableLocation_ToBusinessElement", getLocale()));
        }
        
        SetTableLocationCommand setTableLocationCommand = new SetTableLocationCommand();
        setTableLocationCommand.setController(this);
        setTableLocationCommand.setOldAndNewTable(actualTable, newTable);
        executeCommand(setTableLocationCommand, true);
    }

    /**
     * Repoints a table to a server and database given by name, filling a blank name from the
     * table's current connection.
     */
    public void setTableLocationByServerDatabaseName(String alias, 
        String server, String database, String username, String password)
        throws ReportSDKException {

        ensureSessionActive();

        ITable actualTable = findTable(alias);

        if (isBusinessViewTable(actualTable)) {
            ReportSDKException.throwReportSDKException(
                -2147213288,
                SDKResourceManager.getString(setTableLocationBusinessElementError, getLocale()));
        }

        // The new connection is always SQL kind and copies only the Database DLL attribute from
        // the old one, besides the names and credentials set below.
        IConnectionInfo newCi = new ConnectionInfo();
        newCi.setKind(ConnectionInfoKind.SQL);

        PropertyBag pba = newCi.getAttributes();
        PropertyBag oldPba = actualTable.getConnectionInfo()
            .getAttributes();

        pba.putStringValue("Database DLL", oldPba.getStringValue("Database DLL"));

        // For a CRQE connection a blank server comes from QE_ServerDescription and a blank
        // database from QE_DatabaseName; other kinds use Server Name and Database Name.
        if (server == null || server.length() == 0) {
            if (actualTable.getConnectionInfo().getKind() == ConnectionInfoKind.CRQE) {
                server = oldPba.getStringValue("QE_ServerDescription");
            } else {
                server = oldPba.getStringValue("Server Name");
            }
        }

        // The parameter named database hides the field of the same name inside this method.
        if (database == null || database.length() == 0) {
            if (actualTable.getConnectionInfo().getKind() == ConnectionInfoKind.CRQE) {
                database = oldPba.getStringValue("QE_DatabaseName");
            } else {

                database = oldPba.getStringValue("Database Name");
            }
        }

        // Whatever the old kind, the names are written under Server Name and Database Name.
        pba.putStringValue("Server Name", server);
        pba.putStringValue("Database Name", database);
        newCi.setUserName(username);
        newCi.setPassword(password);

        SetServerDatabaseCommand setServerDatabaseCommand = 
            new SetServerDatabaseCommand();

        setServerDatabaseCommand.setController(this);
        setServerDatabaseCommand.setTableAndConnection(actualTable, newCi);

        executeCommand(setServerDatabaseCommand, true);
    }

    
    
    /**
     * Builds an in-memory data set with one table and one rowset: a field per column from the
     * metadata and a record per remaining row, grouped into batches of the rowset's batch size.
     */
    static IDataSet createDataSetFromResultSet(ResultSet resultSet,
        String tableName) throws ReportSDKException {
        // A null or empty name falls back to defaultTableName, used as both name and alias.
        if (tableName == null || tableName.length() <= 0) { 
            tableName = defaultTableName;
        }

        try {

            ITable table = new Table();
            table.setName(tableName);
            table.setAlias(tableName);

            Fields fields = table.getDataFields();
            ResultSetMetaData resultSetMetaData = resultSet.getMetaData();

            int numColumns = resultSetMetaData.getColumnCount();

            fields.ensureCapacity(numColumns);

            // JDBC columns are numbered from 1.
            for (int i = 1; i <= numColumns; ++i) {   
                DBField fieldDefinition = new DBField();

                FieldValueType oteValueType = 
                    toFieldValueType(resultSetMetaData.getColumnType(i));
                // The column label becomes the heading and the column name the field name.
                fieldDefinition.setHeadingText(resultSetMetaData.getColumnLabel(i));
                fieldDefinition.setName(resultSetMetaData.getColumnName(i));
                fieldDefinition.setTableAlias(tableName);
                int length = resultSetMetaData.getColumnDisplaySize(i);
                // String lengths are stored as 2*(display size+1), so a display size of 10 gives
                // 22; other types keep the display size.
                if (oteValueType == FieldValueType.stringField) {
                    fieldDefinition.setLength(2*(length+1)); 
                } else {
                    fieldDefinition.setLength(length); 
                }
                // A currency column takes currencyField whatever its SQL type, though
                // readColumnValue still reads it by that type.
                if (resultSetMetaData.isCurrency(i)) {
                    fieldDefinition.setType(FieldValueType.currencyField);
                } else {
                    fieldDefinition.setType(oteValueType);
                }

                fields.add(fieldDefinition);
            }

            IRowset rowset = new Rowset();
            rowset.setIsRecordKeyConsecutive(true);
            IRowsetMetaData rowsetMetaData = new RowsetMetaData();
            rowsetMetaData.setDataFields(fields);
            rowset.setMetaData(rowsetMetaData);

            RecordBatches rb = rowset.getRecordBatches();

            int maxRecordsPerBatch = rowset.getBatchSize();

            RecordBatch rc = null;
            ArrayList record = null;
            ICursor cur = null;
            int recordKey = 0;

            while (resultSet.next()) {
                // A new batch starts every maxRecordsPerBatch rows, with its first record key
                // equal to the running row count; with a batch size of 100, rows 0 to 99 fill the
                // first batch and row 100 opens one whose first key is 100.
                if (recordKey % maxRecordsPerBatch == 0) {
                    rc = new RecordBatch(); 
                    rc.setFirstRecordKey(recordKey);
                    rc.ensureCapacity(maxRecordsPerBatch);
                    rb.add(rc);
                    // The cursor belongs to the current batch, so later addNew calls append there
                    // until the next batch begins.
                    cur = rc.createCursor(CursorType.readAndWrite, 
                        0);
                }

                cur.addNew();

                // The record just added by addNew is the batch's last one, and it is filled in
                // column order.
                int pos = rc.getRecordCount() - 1;
                record = rc.getRecord(pos);
                record.ensureCapacity(numColumns);
                for (int i = 1; i <= numColumns; ++i) {
                    Object o = readColumnValue(
                        resultSetMetaData.getColumnType(i), resultSet, i);
                    record.add(o);
                }
                ++recordKey;
            }

            // recordKey ends as the number of rows read, which becomes the total record count.
            rowset.setTotalRecordCount(recordKey);

            final IDataSet dataSet = new DataSet();
            final Tables tables = new Tables();
            tables.add(table);
            final Rowsets rowsets = new Rowsets();
            rowsets.add(rowset);
            dataSet.setTables(tables);
            dataSet.setRowsets(rowsets);

            return dataSet;

        } catch (SQLException e) {
            throw new ReportSDKException(e.getErrorCode(), e.getMessage());
        }
    }

    /**
     * A null or empty name is refused.
     */
    private void validateTableName(ITable table) throws ReportSDKException {
        if (table.getName() == null || table.getName().length() == 0) {
            ReportSDKException.throwReportSDKException(
                -2147213288,
                SDKResourceManager.getString("Error_TableHasNoName", getLocale())
            );
        }
    }

    /**
     * Returns the position of the table with this alias; an empty alias gives the invalid-alias
     * error and an unknown one the not-exist error naming the alias.
     */
    private int findTableIndex(String alias) throws ReportSDKException {

        if (alias == null || alias.length() == 0) {
            ReportSDKException.throwReportSDKException(
                -2147213311,
                SDKResourceManager.getString("Error_InvalidTableAlias", getLocale())
            );
        }

        int index = database.getTables().findByAlias(alias);
        if (index < 0) {
            Object[] oa = new Object[1];
            oa[0] = alias;
            ReportSDKException.throwReportSDKException(
                -2147213290,
                SDKResourceManager.getStringWithParams(
                   "Error_TableNotExistWithName", getLocale(), oa));
        }
        return index;
    }

    private ITable findTable(String alias) throws ReportSDKException {
        int index = findTableIndex(alias);
        return database.getTables().getTable(index);
    }

    /**
     * Asks the server whether the table at tableIndex can connect, reading the Connected flag of
     * the reply; an index outside 0..size-1 is refused first.
     */
    public boolean verifyTableConnectivity(int tableIndex)
        throws ReportSDKException {

        if (tableIndex<0 
            || tableIndex > getDatabase().getTables().size() - 1)
        {
            ReportSDKException.throwReportSDKException(-2147352565, 
                SDKResourceManager.getString("Error_InvalidIndex", getLocale()));
        }

        PropertyBag inPb = new PropertyBag();
        inPb.putIntValue("TableIndex", tableIndex);

        ResultInfo res = sendRequest(
            280, 
            0, inPb);

        IXMLSerializable resultObj = res.getResultObj();
        inPb = (PropertyBag)resultObj;
        return inPb.getBooleanValue("Connected");
    }

    /**
     * An unknown alias gives the invalid-alias error, unlike verifyTableConnectivityByTable, which
     * reports a missing table.
     */
    private boolean verifyTableConnectivityByAlias(String tableAlias)
        throws ReportSDKException {
        int tableIndex = -1;

        tableIndex = getDatabase().getTables().findByAlias(tableAlias);

        if (tableIndex<0)
        {
            ReportSDKException.throwReportSDKException(
            -2147213311, 
            SDKResourceManager.getString("Error_InvalidTableAlias", getLocale()));
        }

        return verifyTableConnectivity(tableIndex);
    }

    /**
     * The table is located by its alias, not by identity.
     */
    private boolean verifyTableConnectivityByTable(ITable table)
        throws ReportSDKException {
        int tableIndex = -1;

        tableIndex = getDatabase().getTables().findByAlias(table.getAlias());

        if (tableIndex<0)
        {
            ReportSDKException.throwReportSDKException(
            -2147213290, 
            SDKResourceManager.getString("Error_TableNotExist", getLocale()));
        }

        return verifyTableConnectivity(tableIndex);
    }

    /**
     * Dispatches on the argument's runtime type; null and any other type are an
     * IllegalArgumentException.
     */
    public boolean verifyTableConnectivity(Object tableOrAliasOrIndex)
        throws ReportSDKException {

        if (tableOrAliasOrIndex instanceof java.lang.Integer) {
            return verifyTableConnectivity(
                ((java.lang.Integer)tableOrAliasOrIndex).intValue());
        } else if (tableOrAliasOrIndex instanceof ITable) {
            return verifyTableConnectivityByTable((ITable)tableOrAliasOrIndex);
        } else if (tableOrAliasOrIndex instanceof String) {
            return verifyTableConnectivityByAlias((String)tableOrAliasOrIndex);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Requests every connection including on-demand subreports; with subreports this goes to the
     * server in getConnectionInfos, without them it takes the cached path.
     */
    private ConnectionInfos getAllConnectionInfos() throws ReportSDKException {
        PropertyBag params = new PropertyBag();
        params.putBooleanValue("All", true);
        params.putBooleanValue("IncludeOndemandSubreport", true);
        return getConnectionInfos(params);
    }

    /**
     * Server names come from getServerName, so kinds without one are skipped; a name shared by
     * several connections appears once per connection.
     */
    public IStrings getServerNames() throws ReportSDKException {
        Strings serverNames = new Strings();
        ConnectionInfos connectionInfos = getAllConnectionInfos();

        int size = connectionInfos.size();
        for (int i = 0; i < size; i++) {
            IConnectionInfo connectionInfo = connectionInfos.getConnectionInfo(i);
            String serverName = getServerName(connectionInfo);
            if (serverName != null) {
                serverNames.add(serverName);
            }
        }

        return serverNames;
    }

    /**
     * Returns the first connection whose server name matches, or null.
     */
    public IConnectionInfo findConnectionInfoByDBServerName(String dbserver)
        throws ReportSDKException {
        ConnectionInfos connectionInfos = getAllConnectionInfos();

        int size = connectionInfos.size();
        for (int i = 0; i < size; i++) {
            IConnectionInfo connectionInfo = connectionInfos.getConnectionInfo(i);
            if (matchesServerName(dbserver, connectionInfo)) {
                return connectionInfo;
            }
        }
        return null;
    }

   

    /**
     * Looks only for a link from the first table to the second; both indices must be in range.
     */
    public ITableLink findTableLink(int index1, int index2)
        throws ReportSDKException {
        String sourcealias = getValidTable(index1).getAlias();
        String targetAlias = getValidTable(index2).getAlias();
        return findTableLink2(sourcealias, targetAlias, false);
    }

    /**
     * Each argument may be an Integer index, an ITable or an alias string; direction is matched as
     * in the index overload.
     */
    public ITableLink findTableLink(Object table1, Object table2)
        throws ReportSDKException {
        String sourcealias = resolveTable(table1).getAlias();
        String targetAlias = resolveTable(table2).getAlias();
        return findTableLink2(sourcealias, targetAlias, false);
    }

    private ITable getValidTable(int index) throws ReportSDKException {
        Tables tables = database.getTables();
        int size = tables.size();
        if ((index < 0) || (index >= size)) {
            ReportSDKException.throwReportSDKException(-2147352565, 
                SDKResourceManager.getString("Error_InvalidIndex", getLocale()));
        }
        return tables.getTable(index);
    }

    /**
     * An ITable is returned as given, without checking that it belongs to the report.
     */
    private ITable resolveTable(Object obj) throws ReportSDKException {
        if (obj instanceof java.lang.Integer) {
            return getValidTable(((java.lang.Integer)obj).intValue());
        }
        if (obj instanceof ITable) {
            return (ITable)obj;
        }
        if (obj instanceof String) {
            return findTable((String)obj);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Picks the attribute holding the server name for each connection kind: Server Name for SQL
     * and metadata, URI for kinds 2, 3 and OLAP, QE_ServerDescription for CRQE, and null
     * otherwise.
     */
    private String getServerName(IConnectionInfo connectionInfo) {
        if (connectionInfo == null) {
            return null;
        }

        ConnectionInfoKind kind = connectionInfo.getKind();
        PropertyBag attribs = connectionInfo.getAttributes();

        switch (kind.value()) {
        case ConnectionInfoKind._SQL:
        case ConnectionInfoKind._metaData:
            return attribs.getStringValue("Server Name");

        case 2:
        case 3:
        case ConnectionInfoKind._OLAP:
            return attribs.getStringValue("URI");

        case ConnectionInfoKind._CRQE:
            return attribs.getStringValue("QE_ServerDescription");
        default:
            return null;
        }
    }

    /**
     * A new table goes straight to setTableLocation; a connection is wrapped in a clone(false) of
     * the old table given the new connection and no data fields. Other non-null types do nothing.
     */
    private void setTableLocationOrInfo(ITable oldTable, Object newTableOrNewConnInfo)
        throws ReportSDKException {
        if (newTableOrNewConnInfo==null)
        {
            throw new IllegalArgumentException();
        }

        if (newTableOrNewConnInfo instanceof ITable) {
            setTableLocation(oldTable, (ITable)newTableOrNewConnInfo);
            return;
        } else if (newTableOrNewConnInfo instanceof IConnectionInfo) {
            IConnectionInfo ncon = (IConnectionInfo)newTableOrNewConnInfo;
            ITable newTable = (ITable)((IClone)oldTable).clone(false);
            newTable.setConnectionInfo(ncon);
            newTable.setDataFields(null);
            setTableLocation(oldTable, newTable);
            return;
        }
    }

    /**
     * The old table may be given as index, alias or table object; null is rejected before
     * resolution.
     */
    public void setTableLocationEx(Object oldTableOrAliasOrIndex,
                                   Object newTableOrNewConnInfo)
        throws ReportSDKException {
        if (oldTableOrAliasOrIndex==null)
        {
            throw new IllegalArgumentException();
        }

        setTableLocationOrInfo(
            resolveTable(oldTableOrAliasOrIndex),
            newTableOrNewConnInfo
        );
    }

    /**
     * The index must be in range, or getValidTable rejects it.
     */
    public void setTableLocationEx(int tableIndex, Object newTableOrNewConnInfo)
        throws ReportSDKException {
        setTableLocationOrInfo(getValidTable(tableIndex), newTableOrNewConnInfo);
    }

    /**
     * A connection is business view when its Database DLL attribute equals businessViewDllName
     * ignoring case; a missing attribute means not, and null attributes are an
     * IllegalArgumentException.
     */
    protected static boolean isBusinessViewConnection(IConnectionInfo ci) {
        PropertyBag props = ci.getAttributes();
        if (props == null) {
            throw new IllegalArgumentException();
        }

        if (props.containsKey("Database DLL")) {
            String database = props.getStringValue("Database DLL");
            if (database != null) {
                return database.equalsIgnoreCase(businessViewDllName);
            }
        }

        return false;
    }

    /**
     * A table with no connection is an IllegalArgumentException rather than a false answer.
     */
    protected static boolean isBusinessViewTable(ITable table) {
        IConnectionInfo tableInfo = table.getConnectionInfo();
        if (tableInfo == null) {
            throw new IllegalArgumentException();
        }

        return isBusinessViewConnection(tableInfo);
    }

    /**
     * A repository table is one whose QE_LogonProperties bag contains repositoryUriKey, whatever
     * its value.
     */
    protected static boolean isRepositoryTable(ITable table) {
        IConnectionInfo tableInfo = table.getConnectionInfo();
        if (tableInfo == null) {
            throw new IllegalArgumentException();
        }

        HashMap props = tableInfo.getAttributes();
        if (props == null) {
            throw new IllegalArgumentException();
        }

        if (props.containsKey("QE_LogonProperties")) {
            PropertyBag logonProps = (PropertyBag)props.get("QE_LogonProperties");

            if (logonProps != null) {
                if (logonProps.containsKey(repositoryUriKey)) {
                   return true;
                }
            }
        }

        return false;
    }

    /**
     * OLAP either by kind or by a Database DLL equal to olapDllName ignoring case; the kind test
     * comes first, so attributes are read only for other kinds.
     */
    protected static boolean isOlapConnection(IConnectionInfo ci) {
        if (ci==null)
        {
            throw new IllegalArgumentException();
        }
        
        if (ci.getKind() == ConnectionInfoKind.OLAP) {
            return true;
        }
        
        PropertyBag props = ci.getAttributes();
        if (props == null) {
            throw new IllegalArgumentException();
        }
        if (props.containsKey("Database DLL")) {
            String database = props.getStringValue("Database DLL");
            if (database != null) {
                return database.equalsIgnoreCase(olapDllName);
            }
        }

        return false;
    }

    /**
     * As with isBusinessViewTable, a missing connection is an IllegalArgumentException.
     */
    protected static boolean isOlapTable(ITable table) {
        IConnectionInfo tableInfo = table.getConnectionInfo();
        if (tableInfo == null) {
            throw new IllegalArgumentException();
        }
        return isOlapConnection(tableInfo);
    }

    /**
     * True only when both connections are business view and isMatch with true pairs them; any
     * other pair, including a business view with a plain connection, is false.
     */
    protected static boolean isSameBusinessView(IConnectionInfo ci1,
        IConnectionInfo ci2) {

        boolean isSameBv = false;

        if (isBusinessViewConnection(ci1) && isBusinessViewConnection(ci2)) {
            isSameBv = true;
            isSameBv = ci1.isMatch(ci2, true);
        }

        return isSameBv;
    }

    /**
     * Needed before any source other than a data set is added or set.
     */
    void setEnterprisePlugin(IEnterprisePlugin enterprisePlugin) {
        this.enterprisePlugin = enterprisePlugin;
    }

  

    /**
     * Decides which connections addConnectionInfo may add; a null filter accepts every connection.
     */
    protected interface ConnectionFilter {

        boolean accept(IConnectionInfo connectionInfo);
    }

    
    /**
     * Drops OLAP-kind and business-view connections, so neither appears in getConnectionInfos
     * results; a connection marked OLAP only by its DLL is not dropped here.
     */
    protected class DefaultConnectionFilter implements ConnectionFilter {
        public boolean accept(IConnectionInfo connectionInfo) {
            return connectionInfo.getKind().value()
                != ConnectionInfoKind._OLAP
                && !isBusinessViewConnection(connectionInfo);
        }
    }
}
