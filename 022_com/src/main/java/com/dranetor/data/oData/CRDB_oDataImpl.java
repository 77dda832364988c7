package com.dranetor.data.oData;

import OCA.OCAdbdll.DBTypeMappingInfo;
import OCA.OCAdbdll.DbBindingHandleHolder;
import OCA.OCAdbdll.DbDLLOperations;
import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbErrorInfo;
import OCA.OCAdbdll.DbErrorInfoHolder;
import OCA.OCAdbdll.DbFetchTableInfoOptions;
import OCA.OCAdbdll.DbFetchTableOptions;
import OCA.OCAdbdll.DbFieldBindingInfo;
import OCA.OCAdbdll.DbFieldInfo;
import OCA.OCAdbdll.DbFieldInfoHolder;
import OCA.OCAdbdll.DbFieldKind;
import OCA.OCAdbdll.DbFieldRangeNode;
import OCA.OCAdbdll.DbForeignKeyInfo;
import OCA.OCAdbdll.DbInfoType;
import OCA.OCAdbdll.DbInitializationInfo;
import OCA.OCAdbdll.DbLogonInfo;
import OCA.OCAdbdll.DbLogonInfoHolder;
import OCA.OCAdbdll.DbMatchLogonInfoOptions;
import OCA.OCAdbdll.DbParameterInfo;
import OCA.OCAdbdll.DbQueryDefinition1;
import OCA.OCAdbdll.DbQueryDefinition2;
import OCA.OCAdbdll.DbQueryOptions;
import OCA.OCAdbdll.DbQueryType;
import OCA.OCAdbdll.DbReadLocation;
import OCA.OCAdbdll.DbReadRecordOptions;
import OCA.OCAdbdll.DbRelationshipValue;
import OCA.OCAdbdll.DbServerFnAdditionalInfo;
import OCA.OCAdbdll.DbServerFnArgumentInfo;
import OCA.OCAdbdll.DbServerFunctionCategory;
import OCA.OCAdbdll.DbServerFunctionInfo;
import OCA.OCAdbdll.DbServerFunctionSupportInfo;
import OCA.OCAdbdll.DbServerFunctionSupportInfoHolder;
import OCA.OCAdbdll.DbSortFieldInfo;
import OCA.OCAdbdll.DbSummaryOperation;
import OCA.OCAdbdll.DbTableInfo;
import OCA.OCAdbdll.DbTableInfoHolder;
import OCA.OCAdbdll.DbTableLinkInfo;
import OCA.OCAdbdll.DbTableType;
import OCA.OCAdbdll.DbValue;
import OCA.OCAdbdll.DbValueKind;
import OCA.OCAdbdll.DbValueType;
import OCA.OCAdbdll.DbValueTypeHolder;
import OCA.OCAdbdll.SeqDbFieldInfosHolder;
import OCA.OCAdbdll.SeqDbForeignKeyInfosHolder;
import OCA.OCAdbdll.SeqDbIndexInfosHolder;
import OCA.OCAdbdll.SeqDbParameterInfosHolder;
import OCA.OCAdbdll.SeqDbTableInfosHolder;
import OCA.OCAdbdll.SeqDbValuesHolder;
import OCA.OCAdbdll.SeqOctetHolder;
import OCA.OCAdbdll.SeqRowDataHolder;
import OCA.OCAdbdll.SeqWstringHolder;
import OCA.OCAdbdll.datum_value;

import com.dranetor.data.ResourceBundleManager;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.Level;
import org.apache.olingo.commons.api.edm.EdmEntitySet;
import org.apache.olingo.commons.api.edm.EdmNavigationProperty;

public class CRDB_oDataImpl implements DbDLLOperations {
	
	private ORB orb;
	private Hashtable serverHandleHashTab;
	private Hashtable rowsetHandleHashTab;
	private String databaseTypeValue;
	private int iNoOfParameters = 0;
	private int iIndexes = 0;
	private int iTables = 0;
	private int iNoOfQualifiers = 0;
	private int iNoOfForeignKeyInfoItems = 0;
	private DbForeignKeyInfo foreignKeyInfoValue;
	private int iGetInfoValue = 0;
	private DbServerFunctionSupportInfo serverFunctionSupportInfo;
	private boolean fMatchFound = false;
	private boolean fIsNull = false;
	private int iValueFlags = 0;
	public static final int QUALIFIER_FETCHED = 0;
	public static final int OWNER_FETCHED = 1;
	public static final int SCHEMA_FETCHED_DONE = 2;
	private ResourceBundleManager resMgr;
	private int runtimeLocation;
	private boolean validateFieldAtDesignTime;
	
	public CRDB_oDataImpl() {
		
		this.orb = ServiceMgrFactory.getServiceMgr().getORB();
		
		Constant.logger.debug("Entering CRDB_oDataImpl.CRDB_oDataImpl()");
		try {
			Constant.res = ResourceBundle.getBundle("ODATAServerRes", Locale.getDefault());
			resMgr = new ResourceBundleManager("ODATAServerRes");
		}
		catch (Throwable e) {
			Constant.logger.log(Level.FATAL, e.getMessage());
			if(e instanceof MissingResourceException) {
				throw new java.util.MissingResourceException(e.getMessage(),this.getClass().getName(),"ODATAServerRes");
			}
			throw new Error(e.getMessage(),e);
		}
		this.serverHandleHashTab = new Hashtable(10);
		this.rowsetHandleHashTab = new Hashtable(10);
		Constant.logger.debug("Exiting  CRDB_oDataImpl.CRDB_oDataImpl()");
		
	}

	public DbError DbHandleThrowableExecption(Throwable twe) {
		if (twe instanceof OutOfMemoryError) {
			return DbError.DbErr_MemoryFull; 
		}
		else {
			return DbError.DbErr_Unexpected;
		}
	}
  
 
	private DbErrorInfo getDbErrorInfo(DbError errCode, String errmsg) {
		Constant.logger.debug("Entering CRDB_oDataImpl.getDbErrorInfo()");
		DbErrorInfo[] dummy = new DbErrorInfo[0];
		int nativeCode = 0;
		DbErrorInfo dbErrorInfo = new DbErrorInfo(dummy, errCode, errmsg, nativeCode);
		Constant.logger.debug("Exiting  CRDB_oDataImpl.getDbErrorInfo()");
		return dbErrorInfo;
	}
  
	public void setORB(ORB orb_val) {
		Constant.logger.debug("Entering CRDB_oDataImpl.setORB()");
		this.orb = orb_val;
		Constant.logger.debug("Exiting  CRDB_oDataImpl.setORB()");
	}
	  
  

	public DbError DbInitialize(DbInitializationInfo initInfo, String languageCode, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbInitialize()");
		ResourceBundle res = resMgr.getResBundleByLangCode(languageCode);
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting  CRDB_oDataImpl.DbInitialize()");
		return DbError.DbErr_NoError;
	}

	public DbError ReadLOB(int rowsetHandle, int rowHandle, int fieldHandle, short intLobType, SeqOctetHolder returnBuffer, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.ReadLOB()");
		ResourceBundle res = resMgr.getResBundleByRowsetHandle(rowsetHandle);
		byte[] response = new byte[1];
		response[0] = 1;
		returnBuffer.value = response;
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting  CRDB_oDataImpl.ReadLOB()");
		return DbError.DbErr_NoError;
	}

	public DbError DbTerminate(String languageCode, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbTerminate()");
		ResourceBundle res = resMgr.getResBundleByLangCode(languageCode);
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbTerminate()");
		return DbError.DbErr_NoError;
	}

	public DbError DbGetInfo(int serverHandle, DbInfoType infoType, IntHolder value, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbGetInfo()");
		ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
		value.value = iGetInfoValue;
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbGetInfo()");
		return DbError.DbErr_NoError;
	}

	public DbError DbFetchDatabaseType(String languageCode, StringHolder databaseType, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbFetchDatabaseType()");
		ResourceBundle res = resMgr.getResBundleByLangCode(languageCode);
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		this.databaseTypeValue = "ODATA";
		databaseType.value = databaseTypeValue;
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbFetchDatabaseType()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbLogonServer(DbLogonInfo inLogonInfo, DbLogonInfoHolder outLogonInfo, String currentDirectory, String languageCode, IntHolder serverHandle, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbLogonServer()");
		try {
			// logon properties are name=value pairs separated by the character 6
			ResourceBundle res = resMgr.getResBundleByLangCode(languageCode);
			String SEPARATE_TOKEN_STRING = "\u0006";
			String JPE_SEPARATE_TOKEN_STRING = "!";
			String externalNamespace= null;;
			Object tmpObj = null;
			String strPairs[] = inLogonInfo.logonProperties.split(SEPARATE_TOKEN_STRING);
			Hashtable htParameters = new Hashtable();
			for(int i=0; i<strPairs.length; i++) {
					String strSplit[] = strPairs[i].split("=", 2);
					if (strSplit.length == 2) {
						//strSplit[0] is the name return by plugin
						//strSplit[1] is the value return by plugin
						htParameters.put(strSplit[0],strSplit[1]);
					}
			}
			//the logon process begins now.
           OdataConnectionInfo conn = new OdataConnectionInfo();    
           String UserID = null;
           String Password = null;
           String url = null;
           String url_part=null;
           url = (String)htParameters.get("url");
           
           tmpObj = htParameters.get("UserID");
           if (tmpObj != null) {
        	   UserID = tmpObj.toString();
           }
           
           tmpObj = htParameters.get("Password");
           if (tmpObj != null) {
        	   Password = tmpObj.toString();
           }
           
           tmpObj = htParameters.get("url_part");
           if (tmpObj != null) {
        	   url_part = tmpObj.toString();
           }
           
           try {
  			conn.getConnection(url,UserID,Password, url_part);
  			
  		} catch (OdataDriverException e) {
  			Constant.logger.log(Level.FATAL,"OdataDriverException happened in the function CRDB_oDataImpl.DbLogonServer()" + 
  				"when logoning from web service");
  			if (conn != null) {
  				conn.Close();
  			}
  			DbErrorInfo err = e.getErrorValue();
  			errInfo.value = err;
  			outLogonInfo.value = inLogonInfo;
  			Constant.logger.debug("Exiting  CRDB_oDataImpl.DbLogonServer()");
  			return err.errCode;
  		}
           serverHandleHashTab.put(new Integer(serverHandle.value), conn);
			resMgr.putServerHandleLangCode(serverHandle.value, languageCode);
			res = resMgr.getResBundleByLangCode(languageCode);
			errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
			outLogonInfo.value = inLogonInfo;
			Constant.logger.debug("Exiting  CRDB_ODATAImpl.DbLogonServer()");
		}
		catch (Exception e) {
            Constant.logger.log(Level.FATAL, "Error Message:" + e.getMessage());
            for(StackTraceElement s: e.getStackTrace()) {
            	Constant.logger.log(Level.FATAL, s.getClassName() + "." + s.getMethodName() + "(line:" + s.getLineNumber() + ")");
            }
			DbErrorInfo err = new DbErrorInfo(new DbErrorInfo[0], DbError.DbErr_Unexpected, e.getMessage(), 0);
			errInfo.value = err;
			outLogonInfo.value = inLogonInfo;
			Constant.logger.debug("Exiting  CRDB_oDataImpl.DbLogonServer()");
			return DbError.DbErr_Unexpected;
		}
		return DbError.DbErr_NoError;
	}

	public DbError DbLogoffServer(int serverHandle, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbLogoffServer()");
		ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
		OdataConnectionInfo conn = (OdataConnectionInfo)serverHandleHashTab.get(new Integer(serverHandle));
		if (conn != null) {
			conn.Close();
		}
		serverHandleHashTab.remove(new Integer(serverHandle));
		resMgr.removeServerHandlelangCode(serverHandle);
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting  CRDB_oDataImpl.DbLogoffServer()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbFetchServerName(int serverHandle, StringHolder serverName, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbFetchServerName()");
		ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
		 serverName.value  = "";
		 errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		 Constant.logger.debug("Exiting CRDB_oDataImpl.DbFetchServerName()");
		 return DbError.DbErr_NoError;
	}

	public DbError DbMatchLogonInfo(DbLogonInfo logonInfo1, DbLogonInfo logonInfo2, String currentDirectory1, String currentDirectory2, String languageCode, DbMatchLogonInfoOptions matchOptions[], BooleanHolder matchFound)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbMatchLogonInfo()");
		matchFound.value = this.fMatchFound;
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbMatchLogonInfo()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbFetchLogonUIInfo(int serverHandle, DbLogonInfo inLogonInfo, String currentDirectory, String languageCode, DbLogonInfoHolder logonUIInfo, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbFetchLogonUIInfo()");
		ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		logonUIInfo.value = inLogonInfo;
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbFetchLogonUIInfo()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbUpdateLogonInfo(int serverHandle, DbLogonInfo inLogonInfo, DbLogonInfoHolder outLogonInfo, String currentDirectory, String languageCode, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbUpdateLogonInfo()");
		ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		outLogonInfo.value = inLogonInfo;
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbUpdateLogonInfo()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbFetchTableQualifiers(int serverHandle, DbFetchTableOptions fetchOptions, String parentQualifier, SeqWstringHolder qualifiers, IntHolder nQualifiers, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering  CRDB_ODATAImpl.DbFetchTableQualifiers()");
		ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
			OdataConnectionInfo connection = (OdataConnectionInfo)serverHandleHashTab.get(new Integer(serverHandle));
			if (connection == null)
			{
				errInfo.value = getDbErrorInfo(DbError.DbErr_InvalidArgument, res.getString("No_error"));
				Constant.logger.debug("Exiting  CRDB_oDataImpl.DbFetchTableQualifiers()");
	            return DbError.DbErr_InvalidArgument;
			}
		try
		{
			String[] qs = connection.GetRootNames();
			qualifiers.value = qs;
			nQualifiers.value = qs.length;
		}
		catch(OdataDriverException e) {
			qualifiers.value = new String[0];
			nQualifiers.value = 0;
			errInfo.value =  e.getErrorValue();
			return errInfo.value.errCode;
		}
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting  CRDB_ODATAImpl.DbFetchTableQualifiers()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbFetchTableList(int serverHandle, DbFetchTableOptions fetchOptions, String parentQualifier, boolean qualifierNodesAtThisLevel, SeqDbTableInfosHolder tables, IntHolder nTables, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering  CRDB_ODATAImpl.DbFetchTableList()");
            ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
            OdataConnectionInfo connection = (OdataConnectionInfo)serverHandleHashTab.get(new Integer(serverHandle));
            TableInfo[] tabs;
            if (( parentQualifier != null) && (!(parentQualifier.equals("")) || qualifierNodesAtThisLevel )) {
            	tabs = connection.GetTableList(parentQualifier);
            } else {
            	tabs = connection.GetTableList();
            }
            
            if (tabs == null)
            {
               errInfo.value = getDbErrorInfo(DbError.DbErr_InvalidArgument, res.getString("No_error"));
               Constant.logger.debug("Exiting  CRDB_oDataImpl.DbFetchTableList()");
               return DbError.DbErr_InvalidArgument;
            }
            DbTableInfo[] dbTables = new DbTableInfo[tabs.length];
            for (int i = 0; i < tabs.length; ++i )
            {
               // qualifier list: [0] qualifier count, [1] fully qualified name, [2] qualifier array
               List qualifiersList = tabs[i].getTableQualfiers();
               int nQualifiers = ((Integer)qualifiersList.get(0)).intValue();
               String fullQualifiedName = (String)qualifiersList.get(1);
               String[] strQualifiers = (String[])qualifiersList.get(2);
               dbTables[i] = new DbTableInfo(10, tabs[i].getFullNameWithoutSchema(), "", fullQualifiedName, nQualifiers, strQualifiers, DbTableType.TableType_BaseTable, "", false, true, "", false, "", new byte[] {0}, 0, false, "");
            }
            tables.value = dbTables;
            nTables.value = tabs.length;
            errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
            Constant.logger.debug("Exiting  CRDB_oDataImpl.DbFetchTableList()");
        return DbError.DbErr_NoError;
	}
  

	String getTableTypeString(int DbTableTypeValue) {
		Constant.logger.debug("Entering CRDB_oDataImpl.getTableTypeString()");
		Constant.logger.debug("Exiting CRDB_oDataImpl.getTableTypeString()");
		return "TABLE";
	}

	public DbError DbFetchTableInfoEx(int serverHandle, String tableName, DbFetchTableInfoOptions exOptions, DbTableInfoHolder tableInfo, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering  CRDB_oDataImpl.DbFetchTableInfoEx()");
		ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
		OdataConnectionInfo connection =  (OdataConnectionInfo)this.serverHandleHashTab.get(new Integer(serverHandle));
		TableInfo ti = null;
		try
		{
			List qualifierList = new ArrayList();
			
			/*Copy the table name*/
			String tmpName = tableName;
			
			int index = tmpName.indexOf("/");
			String lastQualifier = "";
			// the root names are the first qualifiers
			String [] rootNames = connection.GetRootNames();
			qualifierList.addAll(Arrays.asList(rootNames));
						
			// collect the inner "/"-separated levels of the name as qualifiers; the last level is not added
			while (index > 0) {
				tmpName = tmpName.substring(index+1);
				
				if (!lastQualifier.equals("")) {
					qualifierList.add(lastQualifier);
				}
				index = tmpName.indexOf("/");
				
				if (index > 0) {
					lastQualifier = tmpName.substring(0, index);
				}
				
			}
			
			// strip any leading "qualifier." prefixes from the table name
			boolean isRemoved = true;
			while(isRemoved) {
				isRemoved = false;
				for (int i = 0; i < qualifierList.size(); i++) {
					if (tableName.startsWith(qualifierList.get(i)+".")) {
						tableName = tableName.substring(qualifierList.get(i).toString().length() +1);
						isRemoved = true;
						// restart the scan as the table name has changed
						break;
					}
				}
			}
			
			rootNames = connection.GetRootNames();
			for(int i = 0; i < rootNames.length; i++) {
				// search the tables under each root for a matching full name
				TableInfo[] listTables = connection.GetTableList(rootNames[i]);
				for (int j = 0; j < listTables.length; j++) {
					if (listTables[j].getFullName().equals(tableName)) {
						ti = listTables[j];
					}
				}
			}
		}
		catch(OdataDriverException e)
		{// ignored; handled as table not found below
		}
		if (ti == null) {
			errInfo.value = getDbErrorInfo(DbError.DbErr_TableNotFound, res.getString("NoOutputTable"));
			Constant.logger.error(errInfo.value.errmsg);
			Constant.logger.debug("Exiting  CRDB_oDataImpl.DbFetchTableInfoEx()");
			return DbError.DbErr_TableNotFound;
		}
					
		List qualifiersList = ti.getTableQualfiers();
		int nQualifiers = ((Integer)qualifiersList.get(0)).intValue();
		String fullQualifiedName = (String)qualifiersList.get(1);
		String[] strQualifiers = (String[])qualifiersList.get(2);
		DbTableInfo dbTables =  
			new DbTableInfo(10, ti.getFullNameWithoutSchema() /*tabName*/, 
					"", /*schemaName*/ fullQualifiedName /*fully qualified table name*/, nQualifiers /*number of qualifiers*/,
					strQualifiers /*string array for qualifier*/, DbTableType.TableType_BaseTable /*TableType_BaseTable*/, "", 
					false /*tableViewReadOnly*/, true /*tableInputParamsSupported*/, "" /* char[] parameterList*/, false, /* foreignKeysSupported */
					"" /*String tableLinkProperties*/, new byte[] {0} /* byte[] uniqueIdentifierProperty*/, 0 /*uniqueIdentifierPropertyLength*/, false /*needLogon*/, ""); 
				
	    dbTables.isLinkable = true;
	    tableInfo.value = dbTables;
	    errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting  CRDB_oDataImpl.DbFetchTableInfoEx()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbFreeTableInfo(DbTableInfo tableInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbFreeTableInfo()");
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbFreeTableInfo()");
	    return DbError.DbErr_NoError;
	}
	
	public void fetchAllFields(Field[] fds, OdataConnectionInfo connection,List result, DbTableInfo table,
			boolean checkFlag, boolean tableWarningFlag, String warningMessage,int warningCount,String fieldFullName,
			List fieldFullName_complex) throws OdataDriverException {
		DbFieldInfo fieldInfoValue;
		TableInfo ti = null;
		String fieldWarning = null;
		for(int i = 0; i < fds.length; i++) {
			Field f = fds[i];
			switch (f.getEdmtype().getKind()) {
			case COMPLEX:
				// complex types are expanded recursively into their member fields
				String fullName = table.tableName + "/";
				for (int j = 0; j < fieldFullName_complex.size(); j++) {
					fullName = fullName + (String)fieldFullName_complex.get(j) + "/";
				}
				fullName = fullName + f.getType();
				ti = connection.GetTableInfo(fullName, null);
				fieldFullName =fieldFullName + f.getName() + ".";
				fieldFullName_complex.add(f.getType());
				if (ti != null) {
					fetchAllFields(ti.getFields(), connection, result, table,
							checkFlag, tableWarningFlag, warningMessage, warningCount,fieldFullName,fieldFullName_complex);
					fieldFullName = "";	
				}
				fieldFullName_complex.clear();
				break;
			case PRIMITIVE:
			case ENUM:
				// null if an unknown type
				fieldInfoValue = DataMapping.getDbField(f,fieldFullName);
				if (fieldInfoValue != null) {
					fieldInfoValue.table = table;
					// field level validation at runtime location 1
					if (validateFieldAtDesignTime && (runtimeLocation) == 1  
							&& checkFlag && (!tableWarningFlag) && ( warningCount <= 3)) {
						if (!fds[i].isActive()) {
							warningMessage += "The field \"" + fds[i].getFullName() + "\" is not presented in XML doc.\n";
							warningCount ++;	
						} else {
							if ((fieldWarning = fds[i].getWarning()) != null) {
								warningMessage += fieldWarning;
								warningCount ++;
							}
						}
					}						
					result.add(fieldInfoValue);
				}
				break;
			default:
				break;
			}
		}
	}
	
	public String getTableNameWithSchemaName(DbTableInfo table) {
		//prefix the table name with the schema name.
		String[] qualifiers = table.qualifiers;
		String talbeName = table.tableName;
		if (qualifiers.length > 0) {
			//Format as schema_name/table
			talbeName = qualifiers[0]+"/"+talbeName;
			
		}
		return talbeName;
	}
	
	public String getSchemaName(DbTableInfo table) {
		//get the schema name from table info.
		String[] qualifiers = table.qualifiers;
		if (qualifiers.length > 0) {
			return qualifiers[0];
		}
		String fullQualifiedName = table.fullyQualifiedName;
		if (fullQualifiedName.equalsIgnoreCase("")) {
			return "";	
		}
		String[] pfn = fullQualifiedName.split("\\.");
		return pfn[0];
	}
	
	public DbError DbFetchTableFields(int serverHandle, DbTableInfo table, int nParameters, DbParameterInfo[] parameters, DbValue[] paramInputValues, IntHolder nFields, SeqDbFieldInfosHolder fields, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbFetchTableFields()");
		try {
			ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
			OdataConnectionInfo connection = (OdataConnectionInfo)serverHandleHashTab.get(new Integer(serverHandle));
			
			
			table.tableName = getTableNameWithSchemaName(table);
						
			// table to check all fields actived or not  
			TableInfo tab = connection.GetTableInfo(table.tableName,null);
			if (tab != null && tab.isEntitySet()) {
				String entityTypeName = ((EdmEntitySet)tab.getProperty()).getEntityType().getName();
                entityTypeName = tab.getFullName() + "/" + entityTypeName;
                tab = connection.GetTableInfo(entityTypeName, TableInfo.ENTITYTYPE);
			}
			// a navigation property is wrapped into a TableInfo
			if (tab != null && tab.isNavigationProperty()) {
				String entityTypeName = ((EdmNavigationProperty)tab.getProperty()).getType().getName();
				entityTypeName = tab.getFullName() + "/" + entityTypeName;
				tab = connection.GetTableInfo(entityTypeName, TableInfo.ENTITYTYPE);
			}
			
			// table warning information 
			String warningMessage = "";
			// count field warning information
			int warningCount = 0;
			// is warning for table ?
			boolean tableWarningFlag = false;
			// is table structure check ?
			boolean checkFlag = false;
			// choose field level validation
			if (this.validateFieldAtDesignTime && this.runtimeLocation == 1) {
				// check table structure
				checkFlag = connection.isChecked();
				if (!checkFlag) {
					try {
						connection.checkTableStructure(this.runtimeLocation);
						checkFlag = true;
					} catch (Exception e) {
						Constant.logger.debug("check table structure failed");
						Constant.logger.debug(e.getMessage());
						checkFlag = false;
					}
				}
				// choose table warning message
				if (checkFlag && (!tab.isActive()) ) {
					tableWarningFlag = true;
					warningMessage = "The table \"" + tab.getName() + "\" is not presented in ODATA server\n";
				}
			}
			try
			{
				if (tab == null) {
					Constant.logger.debug("Exiting  CRDB_oDataImpl.DbFetchTableFields()");
					throw new OdataDriverException(DbError.DbErr_InvalidArgument, "Schema_NoSpecifiedTable");
		        }
				Field[] fds = tab.getFields();
				List fieldList = new ArrayList();
				// start to get the fields from the specified table
					Constant.logger.debug("Entering CRDB_oDataImpl.fetchAllFields()");
					fetchAllFields(fds, connection,fieldList, table, checkFlag, tableWarningFlag, warningMessage,warningCount,"",new ArrayList());
					Constant.logger.debug("Existing CRDB_oDataImpl.fetchAllFields()");
				
				DbFieldInfo[] fieldInfoValue = new DbFieldInfo[fieldList.size()];
				for (int i = 0; i < fieldList.size(); i++) {
					fieldInfoValue[i] = (DbFieldInfo)fieldList.get(i);
				}

				// set field info and field sum
				nFields.value = fieldList.size();
				fields.value = fieldInfoValue;
			}
			catch(OdataDriverException e) {
					Constant.logger.log(Level.FATAL,"OdataDriverException happened in the function CRDB_oDataImpl.DbFetchTableFields()");
					nFields.value = 0;
					fields.value = new DbFieldInfo[] { new DbFieldInfo(0, new DbTableInfo(0, "", "", "", 0, new String[] { "" }, DbTableType.TableType_Unknown, "", false, false, "", false, "", new byte[] {0}, 0, false, ""), DbFieldKind.DbFieldKind_Unknown, "", "", DbSummaryOperation.NoOp, "", DbValueType.unknownValue, 0, 0, 0) };
					errInfo.value =  e.getErrorValue();
					Constant.logger.debug("Exiting  CRDB_oDataImpl.DbFetchTableFields()"); 
					return errInfo.value.errCode;
				}
			
		    if(warningMessage.trim().length() > 0) {
		    	//table exist with invalid fields or invalid table is found
		    	errInfo.value =  new DbErrorInfo();
		    	errInfo.value.errmsg = warningMessage;
		    	errInfo.value.errCode = DbError.DbErr_NoError;
		    	errInfo.value.childError = new DbErrorInfo[0];
		    	errInfo.value.nativeCode = 0;
		    }
		    else
		    {
		        //table exist withough invalid fields.
		    	errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		    }
		    Constant.logger.debug("Exiting  CRDB_oDataImpl.DbFetchTableFields()");
		  }
		  catch(Exception e) {
				String errMsg = "Exception: "+e.getCause() + " ErrMsg: "+e.getMessage();
				Constant.logger.log(Level.FATAL,errMsg);
				for(StackTraceElement s: e.getStackTrace()) {
					Constant.logger.log(Level.FATAL,"Exception:" + s.getClassName() + "/" + s.getMethodName() + "(line:" + s.getLineNumber() + ")");
				}
				return DbError.DbErr_Unexpected;
			}
		    return DbError.DbErr_NoError;
		 }

	public DbError DbFetchTableParameters(int serverHandle, DbTableInfo table, IntHolder nParameters, SeqDbParameterInfosHolder parameters, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbFetchTableParameters()");
		Constant.logger.debug("Exiting  CRDB_oDataImpl.DbFetchTableParameters()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbFetchTableIndexes(int serverHandle, DbTableInfo table, IntHolder nIndexes, SeqDbIndexInfosHolder indexes, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbFetchTableIndexes()");
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbFetchTableIndexes()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbGetForeignKeyInfo(int serverHandle, DbTableInfo primaryKeyTable, DbTableInfo foreignKeyTable, IntHolder nForeignKeyInfoItems, SeqDbForeignKeyInfosHolder foreignKeyInfo, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering  CRDB_oDataImpl.DbGetForeignKeyInfo()");
		//prefix the table names with the schema name.
		primaryKeyTable.tableName = getTableNameWithSchemaName(primaryKeyTable);
		foreignKeyTable.tableName = getTableNameWithSchemaName(foreignKeyTable);
		
		ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
		List keysInfo = new ArrayList();
		DbTableLinkInfo localTableLink;
		OdataConnectionInfo conn = (OdataConnectionInfo)serverHandleHashTab.get(new Integer(serverHandle));
		
		if (conn == null) {
			localTableLink = new DbTableLinkInfo(0, "", "", 0, "", "");
			this.foreignKeyInfoValue =  new DbForeignKeyInfo(0, "", "", localTableLink, 0, 0);
			foreignKeyInfo.value = new DbForeignKeyInfo[] { this.foreignKeyInfoValue };
			nForeignKeyInfoItems.value = 0;
			errInfo.value = getDbErrorInfo(DbError.DbErr_InvalidValueKind, res.getString("ConnectionIsClosed"));
			Constant.logger.debug("Exiting  CRDB_oDataImpl.DbGetForeignKeyInfo()");
			return DbError.DbErr_InvalidValueKind;
		}

		if (foreignKeyTable != null) {
			DbForeignKeyInfo[] keys = conn.getTableLinkInfo(foreignKeyTable.tableName);

			if (keys != null) {
				foreignKeyInfo.value = keys;
				nForeignKeyInfoItems.value = keys.length;
			}
			else {
				//no keys: return a single empty entry instead of null.
				localTableLink = new DbTableLinkInfo(0, "", "", 0, "", "");
				this.foreignKeyInfoValue =  new DbForeignKeyInfo(0, "", "", localTableLink, 0, 0);
				foreignKeyInfo.value = new DbForeignKeyInfo[] { this.foreignKeyInfoValue };
			    nForeignKeyInfoItems.value = 0;
			}
		}
		errInfo.value =  getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting  CRDB_oDataImpl.DbGetForeignKeyInfo()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbBuildCommand(int serverHandle, DbQueryDefinition1 queryDef1, DbQueryDefinition2 queryDef2, DbQueryOptions queryOptions, boolean forDisplayOnly, StringHolder commandText, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering  CRDB_oDataImpl.DbBuildCommand()");
		Constant.logger.debug("Exiting  CRDB_oDataImpl.DbBuildCommand()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbBindToFieldEx(int rowsetHandle, DbFieldBindingInfo fieldBindingInfo, DbBindingHandleHolder bindingHandle, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbBindToFieldEx()");
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbBindToFieldEx()");
	    return DbError.DbErr_NoError;
	}
	 
	public void splitCommandText(String commandText, List previousCT, String parm, List result) {
		Constant.logger.debug("Entering CRDB_oDataImpl.spliteCommandTextByAND()");
		if (!"".equals(parm)) {
			String cT_1[] = commandText.split(parm);
			for (int i=0; i<cT_1.length; i++) {
				if (cT_1[i].contains("(")&&!cT_1[i].contains(")")) {
					previousCT.add(cT_1[i]);
				} else if (cT_1[i].contains(")")) {
					String strPreviousCT = "";
					for (int j = 0; j < previousCT.size(); j ++) {
						strPreviousCT += (String)previousCT.get(j);
					}
						result.add(strPreviousCT + cT_1[i]);
						previousCT.clear();
				} else {
					result.add(cT_1[i]);
				}
				splitCommandText(cT_1[i], previousCT, "", result);
			}
		} else {
			result.add(commandText);
		}
		Constant.logger.debug("Exiting CRDB_oDataImpl.spliteCommandTextByAND()");
	}
	
	public String convertToOdataFilterValue(String sqlValue) {
		Constant.logger.debug("Entering CRDB_oDataImpl.convertToOdataFilterValue()");
		String odataFilterValue = "";
        /************************************************************************
        OData filter examples:
        $filter=Rating eq 1
		$filter=ReleaseDate eq DateTime'2003-05-13T00:00:00'
		$filter=ReleaseDate eq datetime'2003-05-13T00:00:00'
		$filter=T_BOOL eq true
		************************************************************************/
		sqlValue = sqlValue.trim();
		if (!sqlValue.contains("'")) {
			odataFilterValue = sqlValue;
		}
			if (sqlValue.startsWith("{") || sqlValue.startsWith("N")) {
		}
		Constant.logger.debug("Exiting CRDB_oDataImpl.convertToOdataFilterValue()");
		return odataFilterValue;
	}
	
	public String converToOdataFilterOperatorAndValue(String sqlOperatorAndValue) {
		Constant.logger.debug("Entering CRDB_oDataImpl.converToOdataFilterOperator()");
		String result = "";
		String operator = "";
		boolean needFunction = false;
		sqlOperatorAndValue = sqlOperatorAndValue.trim();
		if (sqlOperatorAndValue.startsWith("=")) {
			operator = "=";
			result = "eq";
		} else if (sqlOperatorAndValue.startsWith("<>")) {
			operator = "<>";
			result = "ne";
		} else if (sqlOperatorAndValue.startsWith("<=")) {
			operator = "<=";
			result = "le";
		} else if (sqlOperatorAndValue.startsWith(">=")) {
			operator = ">=";
			result = "ge";	
		} else if (sqlOperatorAndValue.startsWith("<")) {
			operator = "<";
			result = "lt";
		} else if (sqlOperatorAndValue.startsWith(">")) {
			operator = ">";
			result = "gt";
		} else if (sqlOperatorAndValue.contains("NOT LIKE")) {
			operator = "NOT LIKE";
			needFunction = true;
		} else if (sqlOperatorAndValue.contains("LIKE")) {
			operator = "LIKE";
			needFunction = true;
		}
		if (!needFunction) {
			String value = sqlOperatorAndValue.substring(sqlOperatorAndValue.indexOf(operator)+1);
			result += this.convertToOdataFilterValue(value);
		} else {
			String function = "";
			if (operator.startsWith("NOT")) {
				function = "not";
			}
			String name = sqlOperatorAndValue.substring(0, sqlOperatorAndValue.indexOf(operator));
			name = name.replace("\\.", "\\/");
			String value = sqlOperatorAndValue.substring(0, sqlOperatorAndValue.indexOf(operator)+1);
			int numOfPercentSign = 0;
			if (value.startsWith("\\'%")) {
				function += "startswith";
				numOfPercentSign ++;
			}
			if (value.endsWith("%\\'")) {
				function += "endswith";
				numOfPercentSign ++;
			}
			if (numOfPercentSign == 2) {
				function += "contains";
			}
			value = value.replace("%", "");
			result += function + "(" + name + ", " + this.convertToOdataFilterValue(value) + ")";
		}
		Constant.logger.debug("Exiting CRDB_oDataImpl.converToOdataFilterOperator()");
		return result;
	}
	
	public String buildFilterString(String commandText) {
		Constant.logger.debug("Entering CRDB_oDataImpl.buildFilterString()");
		String filterString = "$filter";
		String[] cT_1 = null;
		List cTListSplitByAND = new ArrayList();
		List previousCT = new ArrayList();
		if (commandText.contains("WHERE")) {
			cT_1 = commandText.split("WHERE");
			previousCT = new ArrayList();
			commandText = cT_1[1]; 
		}
		splitCommandText(commandText, previousCT, "AND", cTListSplitByAND);
		for (int i = 0; i < cTListSplitByAND.size(); i ++) {
			String ct = (String)cTListSplitByAND.get(i);
			if (!ct.contains("(")) { // eliminate "(" and ")" operators
				String[] scSplit = ct.split("\"");
				if (!scSplit[3].contains("LIKE")) {
					filterString += scSplit[2] + " ";
					filterString += this.converToOdataFilterOperatorAndValue(scSplit[3]);
				} else {
					filterString += this.converToOdataFilterOperatorAndValue(scSplit[2]+scSplit[3]);
				}
			}
		}
		Constant.logger.debug("Exiting CRDB_oDataImpl.buildFilterString()");
		return filterString;
	}
	
	private void getSelectField(List<Field> fieldInfoList, Map<String, TableInfo> tableMap) throws OdataDriverException {
		for(int i = 0; i < fieldInfoList.size(); i++) {
			Field field = fieldInfoList.get(i);
			TableInfo parent = field.getParent();
			if (parent != null) {
				if (parent.isEntitySet() || parent.isNavigationProperty()) {
					TableInfo table = tableMap.get(parent.getFullName());
					String fieldName = field.getName();
					if (fieldName.contains(".")) {
						String[] splitFieldName = fieldName.split("\\.");
						table.addSelectFields(splitFieldName[0]);
					} else {
						table.addSelectFields(field.getName());
					}
				} else {
					TableInfo child = null;
					if (!parent.isEntityType()) {
						child = parent.duplicate();
					}
					parent = parent.getParent();
					while (parent != null) {
						if ((parent.isEntitySet() || parent.isNavigationProperty()) && child !=null ) {
							TableInfo table = tableMap.get(parent.getFullName());
							table.addSelectFields(child.getName());
							break;
						} else {
							if (!parent.isEntityType()) {
								child = parent.duplicate();
							}
						}
						parent = parent.getParent();
					}
				}
			}
		}
	}

	public DbError DbExecuteQuery(int serverHandle, DbQueryType queryType, DbQueryDefinition1 queryDef1, DbQueryDefinition2 queryDef2, DbQueryOptions queryOptions, String commandText, DbRelationshipValue parentRelationship, IntHolder rowsetHandle, SeqDbValuesHolder paramOutputValues, DbErrorInfoHolder errInfo)
	{
		
		Constant.logger.debug("Entering  CRDB_oDataImpl.DbExecuteQuery()");
		ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
		
		try
        {
			OdataConnectionInfo conn = (OdataConnectionInfo)serverHandleHashTab.get(new Integer(serverHandle));
			conn.setCommandText(commandText);
			// query parameters are passed to the service as an HTTP query string
			if (queryDef2.nParameters > 0) {
				String strHttpParameters = "";
				for (int i = 0; i < queryDef2.nParameters; i++ ) {
					String strName = queryDef2.parameters[i].name;
					strName = strName.trim();
					String strValue = DataMapping.getStringFromDbVlaue(queryDef2.parameterInputValues[i]);
				    if (i == 0) {
				    	strHttpParameters += "?"+strName+"="+strValue.trim();
				    } else {
				    	strHttpParameters += "&"+strName+"="+strValue.trim();
				    }
				}
				    Constant.logger.debug("Entering  Http Paremters "+strHttpParameters);
                    Constant.logger.debug("Entering  --- Re-get the input stream ---");
                    conn.SetParameters(strHttpParameters);
			} else {
				conn.SetParameters("");
			}
			
			
			List allQualifer = new ArrayList();
			List tableQualifer = new ArrayList();
			List<Field> fieldInfoList = new ArrayList<Field>();
			Map<String, TableInfo> tableMap = new HashMap<String, TableInfo>();
			for(int i = 0; i < queryDef1.nRequiredFields; i++) {
				String tabName = getSchemaName(queryDef1.requiredFields[i].table) + "/" + queryDef1.requiredFields[i].table.tableName; 
				String fieldName = getSchemaName(queryDef1.requiredFields[i].table) + "/" + queryDef1.requiredFields[i].name;
				TableInfo tInfo = null;
				tInfo = conn.GetTableInfo(tabName,null);	
				tableMap.put(tabName, tInfo);
				String [] fn = fieldName.split("\\.");
				getAllFieldsRequied(fn, conn, tableMap, fieldInfoList, tableQualifer, allQualifer, fieldName, tabName);
			}
			List tabList = new ArrayList();
			boolean hasEntitySet = false;
			Iterator iter = tableMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry)iter.next();
				tabList.add(entry.getValue());
				if (((TableInfo)entry.getValue()).isEntitySet()) {
					hasEntitySet = true;
				}
			}
			if (!hasEntitySet) {
				TableInfo t = (TableInfo)tabList.get(0);
				TableInfo parent = t.getParent();
				while (parent != null) {
					if (parent.isEntitySet()) {
						tabList.add(parent);
						tableMap.put(parent.getFullName(), parent);
						break;
					}
					parent = parent.getParent();
				}
			}
			getSelectField(fieldInfoList, tableMap);
			Constant.logger.debug("Entering  --get "+fieldInfoList.size() +" field structure from schema by qualifer");
			ParseODATA odataParser = new ParseODATA(conn, tabList, allQualifer);
			AllResultSet allResultSet = new AllResultSet(fieldInfoList, allQualifer, odataParser);
			rowsetHandleHashTab.put(new Integer(rowsetHandle.value), allResultSet);
			resMgr.putRowsetHandleServerHandle(rowsetHandle.value, serverHandle);
			DbValueKind aDbValueKind = DbValueKind.DbSingleValueKind;
			DbValueType aDbValueType = DbValueType.unknownValue;
			DbValue[] arrayOfDbValue = new DbValue[1];
			Any anyValue = this.orb.create_any();
			DbValue aDefaultValue = new DbValue(100, aDbValueKind, aDbValueType, anyValue);
			arrayOfDbValue[0] = aDefaultValue;
			paramOutputValues.value  = arrayOfDbValue;
        }
        catch (OdataDriverException e) {
            Constant.logger.log(Level.FATAL, "OdataDriverException happened in the function CRDB_oDataImpl.DbExecuteQuery()");
            DbErrorInfo err = e.getErrorValue();
            errInfo.value = err;
            
            DbValueKind aDbValueKind = DbValueKind.DbSingleValueKind;
			DbValueType aDbValueType = DbValueType.unknownValue;
			DbValue[] arrayOfDbValue = new DbValue[1];
			Any anyValue = this.orb.create_any();
			DbValue aDefaultValue = new DbValue(100, aDbValueKind, aDbValueType, anyValue);
			arrayOfDbValue[0] = aDefaultValue;
			paramOutputValues.value  = arrayOfDbValue;
            
            Constant.logger.debug("Exiting  CRDB_oDataImpl.DbExecuteQuery()");
            return err.errCode;
		}
	   errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
	   Constant.logger.debug("Exiting  CRDB_oDataImpl.DbExecuteQuery()");
	   return DbError.DbErr_NoError;
	}
	
	private void getAllFieldsRequied(String[] fn, OdataConnectionInfo conn, Map tableMap, 
			List fieldInfoList, List tableQualifer, List allQualifer, String fieldName_property, String parentName) throws OdataDriverException {
		TableInfo tInfo = null;
		if (fn.length > 2) {
			String fieldName = fn[1];
			tInfo = conn.GetTableInfo(parentName,null);
			String q = tInfo.getFullName();
			allQualifer.add(q);
			String tabName_complex = tInfo.findField(fieldName).getType();
			// new entity type
			String tabFullName_complex = tInfo.getFullName() + "/" + tabName_complex;
			TableInfo tInfo_complex =  conn.GetTableInfo(tabFullName_complex,null);
			tableMap.put(tInfo_complex.getFullName(), tInfo_complex);
			TableInfo tInfo_fieldName = tInfo_complex.duplicate();
			tInfo_fieldName.setName(fieldName);
			tableMap.put(tInfo_fieldName.getFullName(), tInfo_fieldName);
			TableInfo p_navigation = tInfo_fieldName.getNavigationParent();
			if (p_navigation !=null) {
				tableMap.put(p_navigation.getFullName(), p_navigation);
				p_navigation.clearSelectFields();
			}
			if (fn.length > 3) {
				String[] fn_new = new String[fn.length-1];
				for (int i = 1; i< fn.length; i++ ) {
					fn_new[i-1] = fn[i];
				}
				getAllFieldsRequied(fn_new, conn, tableMap, fieldInfoList, tableQualifer, allQualifer, fieldName_property, tabFullName_complex);
			} else {
				//fieldInfo
				if (tInfo_complex != null) {
					Field f = tInfo_complex.findField(fn[2]);
					if (f != null) {
						f = f.duplicate();
					}
					if(f != null) {
						int k = fieldName_property.indexOf(".");
						String entitySetName = fieldName_property.substring(0, k);
						String fullfieldName_property = fieldName_property.substring(k+1, fieldName_property.length());	
						f.setName(fullfieldName_property);
						TableInfo entitySet = conn.GetTableInfo(entitySetName, null);
						f.setParent(entitySet);
						fieldInfoList.add(f);
						allQualifer.add(tInfo.getSchemaName());
						allQualifer.add(fieldName_property);
					}
				}
			}
			
		} else {
			tInfo = conn.GetTableInfo(fn[0],null);
			if (tInfo != null) {
				Field f = tInfo.findField(fn[0]+"."+fn[1]);
				if (f != null) {
					allQualifer.add(tInfo.getSchemaName());
					fieldInfoList.add(f);
					allQualifer.add(tInfo.getFullName()+"."+f.getName());
				}
				tableQualifer.add(tInfo.getName());
				allQualifer.add(tInfo.getFullName());
				if (!tInfo.isEntitySet()) {
					TableInfo p = tInfo.getParent();
					while (p != null) {
						tableMap.put(p.getFullName(), p);
						p.clearSelectFields();
						p = p.getParent();
					}
				} else {
					tInfo.clearSelectFields();
				}
			}
		}
	}

	public DbError DbCancelQuery(int serverHandle, int rowsetHandle, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbCancelQuery()");
		ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbCancelQuery()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbCloseRowset(int rowsetHandle, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering  CRDB_oDataImpl.DbCloseRowset()");
		ResourceBundle res = resMgr.getResBundleByRowsetHandle(rowsetHandle);
		rowsetHandleHashTab.remove(new Integer(rowsetHandle));
		resMgr.removeRowsetHandleServerHandle(rowsetHandle);
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("exiting  CRDB_oDataImpl.DbCloseRowset()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbUpdateFilter(int rowsetHandle, DbFieldRangeNode rangeInfoTree, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbUpdateFilter()");
		ResourceBundle res = resMgr.getResBundleByRowsetHandle(rowsetHandle);
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbUpdateFilter()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbUpdateSort(int rowsetHandle, int nSortFields, DbSortFieldInfo[] sortFields, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbUpdateSort()");
		ResourceBundle res = resMgr.getResBundleByRowsetHandle(rowsetHandle);
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbUpdateSort()");
	    return DbError.DbErr_NoError;
	}
	
	public DbError DbFetchRowsetFields(int rowsetHandle, IntHolder nFields, SeqDbFieldInfosHolder dbFields, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering  CRDB_oDataImpl.DbFetchRowsetFields()");
		ResourceBundle res = resMgr.getResBundleByRowsetHandle(rowsetHandle);
		List rs = ((AllResultSet)rowsetHandleHashTab.get(new Integer(rowsetHandle))).getFieldInfo();
		Constant.logger.log(Level.INFO, "Get the rowset and begin to convert data type definition.");
		try {
				// total field number of the return field list
				int iColCount = rs.size();
				Constant.logger.log(Level.INFO, "Total field number is " + iColCount);
				if (iColCount == 0) {
					OdataDriverException e = new OdataDriverException(DbError.DbErr_Unexpected, "NoField");
					String errMsg = res.getString("Exception") + e.getMessage();
					errInfo.value =  e.getErrorValue();
					nFields  = new IntHolder(0);
					DbFieldInfo[] arrayOfDbFieldInfo = new DbFieldInfo[1];
					String[] qualifiers = { " " };
					DbTableType tableType = DbTableType.TableType_Unknown;
					byte[] binaryData = { 1 };
					DbTableInfo table = new DbTableInfo(0, "", "", "", 0, qualifiers, tableType, " ", false, false, " ", false, " ", binaryData, binaryData.length, false, " ");
					DbFieldKind fieldKind = DbFieldKind.DbFieldKind_Unknown;
					DbSummaryOperation summaryOp = DbSummaryOperation.NoOp;
					DbValueType fieldType = DbValueType.unknownValue;
					DbFieldInfo  aDefaultInfo =  new DbFieldInfo(0, table, fieldKind, " ", " ", summaryOp, " ", fieldType, 0, 0, 0);
					arrayOfDbFieldInfo[0] = aDefaultInfo;
					dbFields.value = arrayOfDbFieldInfo;
					StringWriter sw = new StringWriter();
			        PrintWriter pw = new PrintWriter(sw, true);
					e.printStackTrace(pw);
					Constant.logger.log(Level.FATAL, sw.toString());
					Constant.logger.debug("Exiting  CRDB_oDataImpl.DbFetchRowsetFields()");
					return e.getErrorValue().errCode;
				}
				
				DbFieldInfo[] fieldInfoValue = new DbFieldInfo[iColCount];
				// set total number of the return field list
				nFields.value = iColCount;
				int precision = 0;
				int attributes = 0;
				int fieldLength = 0;
				String express = "";

				// begin to fetch meta data.
				for (int i = 0; i < iColCount; i++ ) {
					byte[] binaryData = {0};
					DbTableType tableType  = DbTableType.TableType_BaseTable;
					String[] schemaName = new String[1];
					schemaName[0]="";
					DbTableInfo tableInfoValue = new DbTableInfo(0, "", "", "", 0, schemaName, tableType, "", false, false, "", false, "", binaryData, 0, false,"");
					Field currField = (Field)rs.get(i);

					String colName = currField.getName();
					DbValueType colType = DataMapping.definitionMapping(currField);
					// correctly specify the size of data type items
					precision = DataMapping.getFieldInfo(currField, "PRECISION");
					attributes = currField.getAttributes();
					fieldLength = DataMapping.getFieldInfo(currField, "FIELDLENGTH");
					express = currField.getExpression();
					fieldInfoValue[i] = new DbFieldInfo(0, tableInfoValue, DbFieldKind.DbFieldKind_Database, colName,
							express, DbSummaryOperation.NoOp, " ", colType,
							fieldLength, attributes, precision);
						
				}

				dbFields.value = fieldInfoValue;
				errInfo.value =  getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		}
		catch(Throwable e) {
			DbError dbErr = DbHandleThrowableExecption(e);
			Constant.logger.log(Level.WARN, "Unknown Exception is found in the function CRDB_oDataImpl.DbFetchRowsetFields().");
			String errMsg = res.getString("Exception") + e.getMessage();
			errInfo.value = getDbErrorInfo(dbErr, errMsg);
			nFields  = new IntHolder(0);
			DbFieldInfo[] arrayOfDbFieldInfo = new DbFieldInfo[1];
			String[] qualifiers = { " " };
			DbTableType tableType = DbTableType.TableType_Unknown;
			byte[] binaryData = { 1 };
			DbTableInfo table = new DbTableInfo(0, "", "", "", 0, qualifiers, tableType, " ", false, false, " ", false, " ", binaryData, binaryData.length, false, " ");
			DbFieldKind fieldKind = DbFieldKind.DbFieldKind_Unknown;
			DbSummaryOperation summaryOp = DbSummaryOperation.NoOp;
			DbValueType fieldType = DbValueType.unknownValue;
			DbFieldInfo aDefaultInfo = new DbFieldInfo(0, table, fieldKind, " ", " ", summaryOp, " ", fieldType, 0, 0, 0);
			arrayOfDbFieldInfo[0] = aDefaultInfo;
			dbFields.value = arrayOfDbFieldInfo;
			StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw, true);
			e.printStackTrace(pw);
			Constant.logger.log(Level.FATAL, sw.toString());
			Constant.logger.debug("Exiting  CRDB_oDataImpl.DbFetchRowsetFields()");
			return dbErr;
		}
		Constant.logger.log(Level.INFO, "Finish data type definition convertion.");
		Constant.logger.debug("Exiting  CRDB_oDataImpl.DbFetchRowsetFields()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbReadRecord(int rowsetHandle, DbReadLocation readLocation, DbReadRecordOptions options, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbReadRecord()");
		DbError err = DbError.DbErr_NoError;
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbReadRecord()");
		return err;
	}

	public DbError DbReadRecordEx(int rowsetHandle, DbReadLocation readLocation, int bookmark, DbReadRecordOptions options, int bindingHandle, DbValueType expectedType, int expectedLength, int nFieldsToRead, BooleanHolder isNull, DbValueTypeHolder returnedType, IntHolder valueFlags, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbReadRecordEx()");
		ResourceBundle res = resMgr.getResBundleByRowsetHandle(rowsetHandle);
		DbValueType aDbValueType = DbValueType.unknownValue;
		isNull.value = this.fIsNull;
		returnedType.value = aDbValueType;
		valueFlags.value = this.iValueFlags;
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbReadRecordEx()");
		return DbError.DbErr_NoError;
	}

	public DbError DbGetServerFunctionInfo(int serverHandle, int options, DbServerFunctionSupportInfoHolder serverFunctionSupport, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbGetServerFunctionInfo()");
		ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
		DbServerFnArgumentInfo serverFnArgumentInfo = new DbServerFnArgumentInfo(0, "", DbValueType.unknownValue);
		DBTypeMappingInfo dbTypeMappingInfo = new DBTypeMappingInfo(0, "", DbValueType.unknownValue);
		DbServerFnAdditionalInfo serverFnAdditionalInfo = new DbServerFnAdditionalInfo(0, 0, dbTypeMappingInfo, 0);
		DbServerFunctionInfo serverFunctionInfo = new DbServerFunctionInfo(0, "", DbValueType.unknownValue, 0, serverFnArgumentInfo, serverFnAdditionalInfo, 0);
		DbServerFunctionCategory serverFunctionCategory = new DbServerFunctionCategory(0, "", 0, serverFunctionInfo);
		this.serverFunctionSupportInfo = new DbServerFunctionSupportInfo(0, 0, serverFunctionCategory);
		serverFunctionSupport.value = this.serverFunctionSupportInfo;
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbGetServerFunctionInfo()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbParseExpressionOnServer(int serverHandle, DbFieldInfoHolder exprFieldInfo, int nTables, DbTableInfo[] tables, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbParseExpressionOnServer()");
		ResourceBundle res = resMgr.getResBundleByServerHandle(serverHandle);
		errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
	    return DbError.DbErr_NoError;
	}

	public DbError DbReadNRecords(int rowsetHandle, int recordCount, SeqRowDataHolder records, IntHolder nRecordsReturn, BooleanHolder endOfRecords, DbErrorInfoHolder errInfo)
	{
		datum_value[][] aValue;
        Constant.logger.debug("Entering  CRDB_oDataImpl.DbReadNRecords()");
        ResourceBundle res = resMgr.getResBundleByRowsetHandle(rowsetHandle);
      
        int nRows;
        AllResultSet allResultSet = null;
        try
        {
        	
        	 if (recordCount <= 0) {
        		 Constant.logger.log(Level.WARN, "The number of records which is asked to read is less than zero. 'DbReadNRecords' is terminated."); 
        		 errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
                 endOfRecords.value = true;
                 nRecordsReturn.value = -1;
                 datum_value nullData = new datum_value();
                 nullData.text("");
                 aValue = new datum_value[][] { new datum_value[] { nullData }, new datum_value[] { nullData } };
                 records.value = aValue;
                 Constant.logger.debug("Exiting  CRDB_oDataImpl.DbReadNRecords()");
                 return DbError.DbErr_InvalidArgument;
        	 }
		     allResultSet = (AllResultSet)rowsetHandleHashTab.get(new Integer(rowsetHandle));
		     List rsmd = allResultSet.getFieldInfo();
			 int iColCount = rsmd.size();
			datum_value[][] data = new datum_value[recordCount][iColCount];
			for (int i = 0; i < recordCount; i++) {
			 	for (int j = 0; j < iColCount; j++) {
			 		data[i][j] = new datum_value();
			 		data[i][j]._null(true);
			 	}
			}
			records.value = data;
			endOfRecords.value = false;
			nRecordsReturn.value = 0;
			Constant.logger.log(Level.INFO, "Finish initializing COBRA container");
			
			ParseODATA odataParser =  allResultSet.getOdataParser();
			Constant.logger.debug("Entering  -----------starting parse the odata ---------");
			
			int currentRecordCount = allResultSet.size() - allResultSet.getRecordPos() - 1;
		    RecordSet rs = odataParser.getRecordSet(recordCount);
				
			if (rs != null) {
				List resultSet = new ArrayList();
				resultSet = rs.getAllRecordData(allResultSet.getQualiferHashtable());
			
				if (resultSet != null) {
					for (int i =0; i< resultSet.size(); i++) {
						List record = (List)resultSet.get(i);
						allResultSet.addRecord(record);
					}
					currentRecordCount += resultSet.size();
				}
			    
				if (allResultSet.size() < recordCount) {
					endOfRecords.value = true;
				}
			}
		    Constant.logger.debug("Entering  --get "+allResultSet.size() +" records of ODATA");
		
			nRows = 0;
			
			while (recordCount > 0 && nRows < recordCount) {
				List currRow = allResultSet.getNextRecord();
				if (currRow == null && allResultSet.IsEof()) {
					endOfRecords.value = true;
					break;
				}
				int currRowSize = currRow.size();
				for (int m = 0; m < currRowSize; m++) {
					Field currField = (Field)currRow.get(m);
					for (int n = 0; n < rsmd.size(); n++) {
						if (currField.getFullName().equals(((Field)rsmd.get(n)).getFullName())){
							String ODATAType = ((Field)rsmd.get(n)).getType();
							data[nRows][n] = DataMapping.valueMapping(ODATAType, currField);
						}
					}
				}
				nRows++;
			}
			//Remove the rows from the list when it is return to client.
			for (int i = nRows; i > 0; i--) {
				allResultSet.removeRecord(i-1);
			}
			
			
			records.value = data;
			rowsetHandleHashTab.put(new Integer(rowsetHandle),allResultSet);
			nRecordsReturn.value = nRows;
			
		    errInfo.value = getDbErrorInfo(DbError.DbErr_NoError, res.getString("No_error"));
		    Constant.logger.log(Level.INFO, "Finish read record and field value conversion");
		    Constant.logger.debug("Exiting  CRDB_oDataImpl.DbReadNRecords()");
		    return DbError.DbErr_NoError;
		}
		catch (OdataDriverException e) {
			Constant.logger.log(Level.WARN, "'CRDB_oDataImpl.DbReadNRecords()' is terminated.");
			Constant.logger.log(Level.WARN, e.getErrorValue().errmsg);
			errInfo.value =  e.getErrorValue();
            endOfRecords.value = true;
            nRecordsReturn.value = -1;
            datum_value nullData = new datum_value();
            nullData.text("");
            aValue = new datum_value[][] { new datum_value[] { nullData }, new datum_value[] { nullData } };
            records.value = aValue;
            Constant.logger.debug("Exiting  CRDB_oDataImpl.DbReadNRecords()");
            return e.getErrorValue().errCode;
		}
		catch (Throwable e){
			DbError dbErr = DbHandleThrowableExecption(e);
			Constant.logger.log(Level.WARN, "Unknown Exception is found in the function CRDB_oDataImpl.DbReadNRecords().");
			String errMsg = res.getString("Exception") + e.getMessage();
			errInfo.value = getDbErrorInfo(dbErr, errMsg);
			endOfRecords.value = true;
            nRecordsReturn.value = -1;
            datum_value nullData = new datum_value();
            nullData.text("");
            aValue = new datum_value[][] { new datum_value[] { nullData }, new datum_value[] { nullData } };
            records.value = aValue;
            StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw, true);
			e.printStackTrace(pw);
			Constant.logger.log(Level.FATAL, sw.toString());
			Constant.logger.debug("Exiting  CRDB_oDataImpl.DbReadNRecords()");
			return dbErr;
			
		}
	}

	public DbError DbReadNRecordValues(int rowsetHandle, int recordCount, SeqDbValuesHolder records, IntHolder recordReturn, BooleanHolder endOfRecords, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering CRDB_oDataImpl.DbReadNRecordValues()");
		Constant.logger.debug("Exiting CRDB_oDataImpl.DbReadNRecordValues()");
	    return DbError.DbErr_NoError;
	}

	public DbError DbHandleUIPropertyRequest(int serverHandle, int RequestHandlerID, String message, String currentDirectory, String languageCode, String dbParameters, StringHolder newParameters, DbErrorInfoHolder errInfo)
	{
		Constant.logger.debug("Entering  CRDB_oDataImpl.DbHandleUIPropertyRequest()");
		Constant.logger.debug("Exiting  CRDB_oDataImpl.DbHandleUIPropertyRequest()");
	    return DbError.DbErr_NoError;
	}
	
	public DbError DbBuildFullyQualifiedTableName(int serverHandle, String catalog, String schema, String tableName, StringHolder fullyQualifiedName, DbErrorInfoHolder errInfo) {
	       return DbError.DbErr_DllMissingFunction;
	}
}
