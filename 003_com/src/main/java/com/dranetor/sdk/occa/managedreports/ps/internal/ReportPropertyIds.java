/*
 * Resolves property names to the Integer ids that key the PropertyBag2 maps in this package and
 * keeps them as public constants. The request parsers, specs and holders read these constants
 * rather than calling the lookup themselves. Every constant is computed by idFromName, in field
 * order, during class initialization, so the first use of any one constant runs the lookup for all
 * of them. The bags compare keys with equals and hashCode, so any Integer with the same value
 * finds the same entry, whichever object it is.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Property ids used as keys in the report processing property bags, looked up by name.
 */
public class ReportPropertyIds
{

	/**
	 * Delegates to PropertyIDs.nameToID. Its result is stored unchanged in each constant below and
	 * used as a HashMap key by PropertyBag2.
	 */
	public static Integer idFromName(String nm)
	{
		return PropertyIDs.nameToID(nm);
	}

	/**
	 * Reverse lookup that PropertyBag2.toString uses to print each entry's name in place of its
	 * numeric id.
	 */
	public static String nameFromId(Integer id)
	{
		return PropertyIDs.idToName(id);
	}

	/**
	 * A constant's value is whatever idFromName returns for its string when the class initializes.
	 * Changing a string changes the key, so bags written under the old key no longer match reads
	 * through the new one.
	 */
	public static final Integer requestKey = ReportPropertyIds.idFromName("Req");
	public static final Integer cacheSvrReqMsg = ReportPropertyIds.idFromName("CacheSvrReqMsg");
	public static final Integer cacheSvrReqInfo = ReportPropertyIds.idFromName("CacheSvrReqInfo");

	public static final Integer 		option = ReportPropertyIds.idFromName("Opt");
	public static final Integer 	cookie = ReportPropertyIds.idFromName("Cookie");

	public static final Integer reportSection = ReportPropertyIds.idFromName("RptSct");
	/**
	 * pageNumber, reportPartPageIndex and reportPartPageNumber are resolved from three different
	 * names, so they are separate lookups. Use the constant whose name the code reading the bag
	 * also uses.
	 */
	public static final Integer pageNumber = ReportPropertyIds.idFromName("PageN");
	public static final Integer groupPath = ReportPropertyIds.idFromName("GrpPth");

	public static final Integer searchParameters = ReportPropertyIds.idFromName("SearchParameters");
	public static final Integer searchForward = ReportPropertyIds.idFromName("SearchFwd");
	public static final Integer autoSubReportParameters = ReportPropertyIds.idFromName("AutoSubReportParameters");
	public static final Integer recordSelection = ReportPropertyIds.idFromName("RecordSelection");
	public static final Integer bizRuleSet = ReportPropertyIds.idFromName("BRS");
	public static final Integer groupSelection = ReportPropertyIds.idFromName("GroupSelection");
	public static final Integer logonId = ReportPropertyIds.idFromName("LID");
	public static final Integer localeId = ReportPropertyIds.idFromName("LocaleID");
	public static final Integer xPos = ReportPropertyIds.idFromName("XPos");
	public static final Integer yPos = ReportPropertyIds.idFromName("YPos");
	public static final Integer searchFormula = ReportPropertyIds.idFromName("SearchFormula");
	public static final Integer groupPathIncludeTotals = ReportPropertyIds.idFromName("GrpPthIncTot");
	public static final Integer totalNumberLevels = ReportPropertyIds.idFromName("TotNumLvl");
	public static final Integer totalNodes = ReportPropertyIds.idFromName("TotNds");
	public static final Integer totalStructureChildren = ReportPropertyIds.idFromName("TotStChd");
	public static final Integer dbLogons = ReportPropertyIds.idFromName("DBLogons");
	public static final Integer prompts = ReportPropertyIds.idFromName("Prmpts");
	public static final Integer sortInfo = ReportPropertyIds.idFromName("SortInfo");

	public static final Integer 	xDll = ReportPropertyIds.idFromName("XDll");
	public static final Integer 	xIndex = ReportPropertyIds.idFromName("XIdx");
	public static final Integer 	xExtension = ReportPropertyIds.idFromName("XExt");
	public static final Integer 	xBaseUrl = ReportPropertyIds.idFromName("XBUr");
	public static final Integer 	xsPropertyOptions = ReportPropertyIds.idFromName("XSPROPT");
	public static final Integer 	defaultOptions = ReportPropertyIds.idFromName("bDFTOPTS");
	public static final Integer 	xsPropertyFlag = ReportPropertyIds.idFromName("bXSPROPT");
	public static final Integer 	xsTargetFile = ReportPropertyIds.idFromName("XSTARGETFILE");
	public static final Integer 	xsStartByte = ReportPropertyIds.idFromName("XSTARTBYTE");
	public static final Integer 	xsTotalBytes = ReportPropertyIds.idFromName("XTOTALBYTES");
	public static final Integer 	xsSupportsSplitting = ReportPropertyIds.idFromName("XSUPPORTSPLITTING");

	public static final Integer 	dbPassword = ReportPropertyIds.idFromName("DbPwd");
	public static final Integer 	dbUser = ReportPropertyIds.idFromName("DbUser");
	public static final Integer 	dbServerName = ReportPropertyIds.idFromName("DbSvrName");
	public static final Integer 	dbName = ReportPropertyIds.idFromName("DbName");
	/**
	 * subReportName and subReportNm below are resolved from different names ('SubRptName' and
	 * 'SubRptNm'). CacheRequestInfo.getSubReportNm reads only through subReportNm.
	 */
	public static final Integer 	subReportName = ReportPropertyIds.idFromName("SubRptName");
	public static final Integer 	loginIndex = ReportPropertyIds.idFromName("LgnIdx");
	public static final Integer 	reuseLogon = ReportPropertyIds.idFromName("bReUseLogon");
	public static final Integer 	dbServerType = ReportPropertyIds.idFromName("DbSvrType");

	public static final Integer 	start = ReportPropertyIds.idFromName("Start");
	public static final Integer 	end = ReportPropertyIds.idFromName("End");

	/**
	 * promptValues holds the '&'-joined index=value text built by PromptSettings.setPromptValues.
	 * promptName is the key that setPromptName writes, and promptReportName is set by
	 * setPromptReportName.
	 */
	public static final Integer 	promptValues = ReportPropertyIds.idFromName("PrmptVals");
	public static final Integer 	promptName = ReportPropertyIds.idFromName("PrmptName");

	public static final Integer 	promptReportName = ReportPropertyIds.idFromName("PrmptRptName");
	public static final Integer 	promptIndex = ReportPropertyIds.idFromName("PrmptIdx");
	public static final Integer 	promptParamType = ReportPropertyIds.idFromName("PrmptParamType");
	public static final Integer 	promptOptional = ReportPropertyIds.idFromName("PrmptIsOptional");
	/**
	 * GroupSortSpec writes these three keys and GroupSortRequest reads the same three, so both
	 * classes agree on where the group number, field name and sort direction sit in the bag.
	 */
	public static final Integer 	groupNumber = ReportPropertyIds.idFromName("groupNum");
	public static final Integer 	fieldName = ReportPropertyIds.idFromName("fieldName");
	public static final Integer 	sortDirection = ReportPropertyIds.idFromName("direction");

	public static final Integer reportPartObjectName = ReportPropertyIds.idFromName("RptPartObjName");
	public static final Integer reportPartDataContext= ReportPropertyIds.idFromName("RptPartDtCtxt");
	public static final Integer reportPartPageNumber = ReportPropertyIds.idFromName("RptPartPgNum");
	public static final Integer reportPartPageSize = ReportPropertyIds.idFromName("RptPartPgSz");
	public static final Integer reportPartBookmark = ReportPropertyIds.idFromName("RptPartBookmark");
	public static final Integer reportPartOptions = ReportPropertyIds.idFromName("RptPartOpts");

	public static final Integer 	requestType = ReportPropertyIds.idFromName("RequestType");
	public static final Integer 	groupsArray = ReportPropertyIds.idFromName("GroupsArray");

	public static final Integer    drillGroupLevel = ReportPropertyIds.idFromName("DrillGroupLevel");
	public static final Integer    drillGroupName = ReportPropertyIds.idFromName("DrillGroupName");

	public static final Integer			dataConnection = ReportPropertyIds.idFromName("DDaCo");
	public static final Integer 	dbLogonInfoList = ReportPropertyIds.idFromName("DBLogonInfoList");
	public static final Integer 	promptInfoList = ReportPropertyIds.idFromName("PromptInfoList");
	/**
	 * sortInfoList and sortInfo above are both resolved from the name 'SortInfo'. As long as the
	 * lookup gives one id per name, they address the same bag entry, and writing through one
	 * overwrites a value set through the other.
	 */
	public static final Integer 	sortInfoList = ReportPropertyIds.idFromName("SortInfo");
	/**
	 * needInfo, serverName, databaseName, index, cubeName, connectionString and subReportNm are
	 * the keys CacheRequestInfo reads. needInfo is read as an int and counts as set only when it
	 * is greater than zero.
	 */
	public static final Integer 		needInfo = ReportPropertyIds.idFromName("NeedInfo");
	public static final Integer 		serverName = ReportPropertyIds.idFromName("SvrName");
	/**
	 * databaseName and dbName above are both resolved from 'DbName', so, with one id per name,
	 * getDatabaseName sees a value stored through dbName.
	 */
	public static final Integer 	     databaseName = ReportPropertyIds.idFromName("DbName");
	public static final Integer 		index = ReportPropertyIds.idFromName("Index");
	public static final Integer 		cubeName = ReportPropertyIds.idFromName("CubeName");
	public static final Integer 		connectionString = ReportPropertyIds.idFromName("CnctStrng");
	public static final Integer    subReportNm = ReportPropertyIds.idFromName("SubRptNm"); 
	/**
	 * promptLabel and promptName are both resolved from 'PrmptName'. With one id per name, a label
	 * written through one constant is the name read through the other.
	 */
	public static final Integer    promptLabel = ReportPropertyIds.idFromName("PrmptName");
	public static final Integer    promptType = ReportPropertyIds.idFromName("PrmptType");
	public static final Integer    promptString = ReportPropertyIds.idFromName("PrmptString");
	public static final Integer    cacheSvrResMsg = ReportPropertyIds.idFromName("CacheSvrResMsg");
	public static final Integer    errorMachine = ReportPropertyIds.idFromName("ErrMach");
	public static final Integer    errorCode = ReportPropertyIds.idFromName("ErrCode");
	public static final Integer    errorId = ReportPropertyIds.idFromName("ErrId");
	public static final Integer    errorSubString = ReportPropertyIds.idFromName("ErrSubStr");
	public static final Integer    errorDetail = ReportPropertyIds.idFromName("ErrDetail");
	public static final Integer 		exportToHtml = ReportPropertyIds.idFromName("ExpToHtml");
	public static final Integer    contentType = ReportPropertyIds.idFromName("ContentType");
	public static final Integer    lastPageNumber = ReportPropertyIds.idFromName("LstPn");

	public static final Integer currentValues = ReportPropertyIds.idFromName("CurrVals");
	public static final Integer defaultValues = ReportPropertyIds.idFromName("DefVals");
	public static final Integer defaultValuesDescription = ReportPropertyIds.idFromName("DefValsDesc");
	public static final Integer     minValue = ReportPropertyIds.idFromName("MinVal");
	public static final Integer     maxValue = ReportPropertyIds.idFromName("MaxVal");
	public static final Integer      editMask = ReportPropertyIds.idFromName("EditMsk");
    public static final Integer      showOnPanel = ReportPropertyIds.idFromName("ShowOnPanel");

   
    public static final Integer      pageUri = ReportPropertyIds.idFromName("PGURI");
	public static final Integer reportPartPageIndex = ReportPropertyIds.idFromName("RptPartPageN");
    public static final Integer     reportPartSection = ReportPropertyIds.idFromName("RptPartSct");

	public static final Integer    initialPrintName = ReportPropertyIds.idFromName("RptInitPrtNme");
    public static final Integer    initialPrintContext = ReportPropertyIds.idFromName("RptInitPrtCxt");

	public static final Integer 	businessSearchFormula = ReportPropertyIds.idFromName("BSf");
	public static final Integer 	uriReport = ReportPropertyIds.idFromName("UriRpt");
	public static final Integer 	uriSection = ReportPropertyIds.idFromName("UriSec");

	public static final Integer 	uriId = ReportPropertyIds.idFromName("UriId");

	public static final Integer 	groupPathList = ReportPropertyIds.idFromName("GPPList");
	public static final Integer 	groupPathFormat = ReportPropertyIds.idFromName("GPFmt");
    
    /** Print properties **/
    public static final Integer printRecordInfo = ReportPropertyIds.idFromName("PrRi");
    /**
     * Each print holder keeps its own bag with a single key. PrintIpHolder uses printIp,
     * PrintFallbackHolder printFallback and PrintResolutionHolder printResolution, while
     * PrintUserHolder stores its user string under printRule.
     */
    public static final Integer printDatabase = ReportPropertyIds.idFromName("PrDb");
    public static final Integer printRouteName = ReportPropertyIds.idFromName("PrRt");
    public static final Integer printPurpose = ReportPropertyIds.idFromName("PrPu");
    public static final Integer printIp = ReportPropertyIds.idFromName("PrIp");
    public static final Integer printOptions = ReportPropertyIds.idFromName("PrOp");
    public static final Integer printFallback = ReportPropertyIds.idFromName("PrFb");
    public static final Integer printRule = ReportPropertyIds.idFromName("PrRu");
    public static final Integer printResolution = ReportPropertyIds.idFromName("PrRs");

    /**
     * LevelOptions writes levelOptions with setInt and levelKey with setValue, and both end up in
     * the string that its toBagString packs.
     */
    public static final Integer levelOptions = ReportPropertyIds.idFromName("LvOp");
    public static final Integer levelKey = ReportPropertyIds.idFromName("LvKy");

    
    public static final Integer groupListOfValues = ReportPropertyIds.idFromName("GLov");
    

    public static final Integer bizRuleStartPrompt = ReportPropertyIds.idFromName("BRStartPr");
    public static final Integer bizRuleProcessPrompt = ReportPropertyIds.idFromName("BRProcessPr");
    public static final Integer bizRuleResolvePrompt = ReportPropertyIds.idFromName("BRResolvePr");

    public static final Integer axisKey = ReportPropertyIds.idFromName("Axky");
    public static final Integer maxDefaultValues = ReportPropertyIds.idFromName("MaxDefVals");
   

    /** Export properties **/
    public static final Integer exportFormatName = ReportPropertyIds.idFromName("ExportFormatName");
    /**
     * These are resolved during class initialization, like every constant here. An unchecked
     * exception from PropertyIDs.nameToID at that point makes the first access to the class fail
     * with ExceptionInInitializerError.
     */
    public static final Integer exportInfoType  = ReportPropertyIds.idFromName("ExportInfoType");
    public static final Integer exportInfo  = ReportPropertyIds.idFromName("ExportInfo");

}
