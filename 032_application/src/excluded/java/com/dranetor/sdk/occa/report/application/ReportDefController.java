/*
 * Edits a report's layout (areas, their sections and the report objects inside them) held in an
 * IReportDefinition, working alongside a DataDefController that owns fields, groups and sorts.
 * Field and group edits are packed into action or command objects whose PropertyBag values name
 * the host, object and index, and then run through executeCommand, which hands them to the data
 * controller. Chart methods either change the local definition when it has areas or send a command
 * to the remote agent through sendRequest and fire the matching event here. Group header and
 * footer areas sit in mirrored positions: the header at groupIndex plus pageHeaderOffset from the
 * start and the footer at the same distance from the end, which the add, remove, restore and move
 * methods all rely on. setReportDefinition and setDataController must run before most methods,
 * since they dereference reportDefinition, nameGenerator and dataController without checks.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.cache.CacheEntry;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.RemoteErrorHandler;
import com.dranetor.proxy.remoteagent.RemoteRequest;
import com.dranetor.proxy.remoteagent.RequestCommand;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.RequestMode;
import com.dranetor.proxy.remoteagent.ResultCodeHelper;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.definition.Area;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.BlobFieldObject;
import com.dranetor.sdk.occa.report.definition.DateTimeOrder;
import com.dranetor.sdk.occa.report.definition.FieldObject;
import com.dranetor.sdk.occa.report.definition.GroupAreaFormat;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IAreaFormat;
import com.dranetor.sdk.occa.report.definition.IBlobFieldObject;
import com.dranetor.sdk.occa.report.definition.IChartDefinition;
import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.definition.IFieldFormat;
import com.dranetor.sdk.occa.report.definition.IFieldObject;
import com.dranetor.sdk.occa.report.definition.INumericFieldFormat;
import com.dranetor.sdk.occa.report.definition.IObjectFormat;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ITimeFieldFormat;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.ReportStyle;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportDefControllerException;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKError;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.EventObject;

/**
 * ReportDefController provides access to write Areas and Objects.
 * ReportDefController exposes IReportDefinition and holds a pointer
 * to DataDefController
 * @see IReportDefinition
 * @see DataDefController
 */
public class ReportDefController extends BaseController
{

	/* it is the pointer to IReportDefinition */
	IReportDefinition reportDefinition = null;

	/**
	 * Created by setReportDefinition for each non-null definition; nextAreaName and nextObjectName
	 * call it directly, so it must exist before they are used.
	 */
	private NameGenerator nameGenerator = null;

	/**
	 * Set through setDataController. It supplies the data definition, the group, sort, summary,
	 * parameter and result-field controllers, receives data-side events, runs every command passed
	 * to executeCommand, and is marked changed by fireEvent.
	 */
	private DataDefController dataController = null;

	/**
	 * While a client document is attached, this handler's reportDefController points back at this
	 * controller; attachClientDocument sets that link and detachClientDocument clears it.
	 */
	private DocumentEventHandler remoteAgentHolder= new DocumentEventHandler();

	/**
	 * Package-private and empty: the definition and data controller arrive later through the
	 * setters.
	 */
	ReportDefController() {}


	/**
	 * Builds a FieldObject of the given value type and fills its formats from getLocale(). Value
	 * types 0 to 7 get currency, decimal and grouping symbols; types 10 and 15 get the locale's AM
	 * and PM strings, and 15 also restricts the date-time order to date only. Any other type keeps
	 * the FieldObject's default formats. The result is not yet placed in any section;
	 * addFieldObject does that.
	 */
	protected IFieldObject createFieldObject(FieldValueType fieldValueType)
	{
		FieldObject fieldObj=new FieldObject();
		fieldObj.setFieldValueType(fieldValueType);
		IFieldFormat ff=fieldObj.getFieldFormat();
		IObjectFormat oFormat=fieldObj.getFormat();
		// Only persistent memo fields are allowed to grow; every other type keeps the format's
		// default can-grow setting.
		if (fieldValueType == FieldValueType.persistentMemoField)
		{
			oFormat.setEnableCanGrow(true);
		}
		switch(fieldValueType.value())
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				{
					// use the locale's currency, decimal and grouping symbols
					INumericFieldFormat nff=ff.getNumericFormat();
					// Each separator char is wrapped in a one-character String; for a locale that
					// uses ',' as its decimal separator and '.' for grouping, the decimal symbol
					// becomes "," and the thousand symbol ".".
					DecimalFormatSymbols dfs=new DecimalFormatSymbols(getLocale());
					nff.setCurrencySymbol(dfs.getCurrencySymbol());
					nff.setDecimalSymbol(new String(new char[]{dfs.getDecimalSeparator()}));
					nff.setThousandSymbol(new String(new char[]{dfs.getGroupingSeparator()}));
					break;
				}
			case 10:
				{
					ITimeFieldFormat tff=ff.getTimeFormat();
					DateFormatSymbols dfs=new DateFormatSymbols(getLocale());
					// getAmPmStrings returns the AM string at index 0 and the PM string at index
					// 1.
					String[] dateSymbols=dfs.getAmPmStrings();
					tff.setAMString(dateSymbols[0]);
					tff.setPMString(dateSymbols[1]);
					break;
				}
			case 15:
				{
					ITimeFieldFormat tff=ff.getTimeFormat();
					DateFormatSymbols dfs=new DateFormatSymbols(getLocale());
					String[] dateSymbols=dfs.getAmPmStrings();
					tff.setAMString(dateSymbols[0]);
					tff.setPMString(dateSymbols[1]);
					// Same AM/PM setup as the previous case, with the date-time order additionally
					// limited to the date part.
					ff.getDateTimeFormat().setDateTimeOrder(DateTimeOrder.dateOnly);
					break;
				}
			default:
				break;
		}
		return fieldObj;
	}//createFieldObject(FieldValueType)



	private static int defaultIndex = -2;

	static int defaultMaxWidth = 2000;

	/**
	 * Height given to each section this class creates (the blob detail section and the two group
	 * sections) before computeFieldLayout may ask for another height.
	 */
	static int defaultSectionHeight = 250;

	static int defaultMaxHeight = 2000;

	/**
	 * Letters allowed as an identifier's first character; toIdentifier and validateName test
	 * membership with indexOf.
	 */
	private static String identifierStartChars =
		"abcdefghijklmnopqrstuvwzyxABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Letters and digits, the characters allowed after the first one.
	 */
	private static String identifierChars = identifierStartChars + "0123456789";




	/**
	 * Unlike addFieldObject, which reuses an existing section, this creates a new section in the
	 * first detail area and places the blob object there alone. Only database fields are accepted.
	 * The object is sized by computeFieldLayout and inserted through an InsertFieldAction, and the
	 * given index is returned unchanged.
	 */
	private int addBlobFieldObject(int ResultFieldIndex, IField resultFieldObject)
		throws ReportSDKException
	{
		dataController.getDataDefinition();
		ReportObjectController roc = getReportObjectController();


		// The field's formula form becomes the object's data source name, the string later matched
		// case-insensitively by findFieldObjectSection and removeFieldObjects.
		BlobFieldObject blobObject = new BlobFieldObject();
		blobObject.setDataSourceName(resultFieldObject.getFormulaForm());
		// Any field kind other than DBField is reported through throwReportDefControllerException
		// with the internal-error message.
		if (resultFieldObject.getKind() != FieldKind.DBField)
		{
			ReportDefControllerException.throwReportDefControllerException(
				-2147215357,
				SDKResourceManager.getString("Error_Internal", getLocale()));
		}

		// Picks the first detail area in area order; the report must have one, since
		// newSectionName reads the area's name.
		IArea detailArea = findAreaByKind(AreaSectionKind.detail);
		ISection section = new Section();
		// The name is the area's name plus "Section" and the first free number, e.g. an area named
		// "Detail" gives "DetailSection1", or "DetailSection2" if that name exists.
		section.setName(newSectionName(detailArea));
		section.setKind(AreaSectionKind.detail);
		section.setHeight(defaultSectionHeight);

		ReportSectionController rsc = getReportSectionController();
		rsc.add(section, detailArea, -1);

		// The section is fetched again by name after ReportSectionController has added it, so
		// layout and the host name use the instance the definition holds.
		section = findSectionByName(section.getName());

		blobObject.setName(getUniqueFieldName(resultFieldObject));

		// The five ints are read as left, top, right, bottom and the section height the layout
		// needs; e.g. {100, 50, 1600, 271, 300} gives left 100, top 50, width 1500, height 221,
		// and a section of height 250 is raised to 300.
		int[] sizeArray = roc.computeFieldLayout(section, resultFieldObject);
		blobObject.setLeft(sizeArray[0]);
		blobObject.setTop(sizeArray[1]);
		blobObject.setWidth(sizeArray[2] - sizeArray[0]);
		blobObject.setHeight(sizeArray[3] - sizeArray[1]);

		// The height goes through the section controller, and only when the layout asks for a
		// different value.
		if (section.getHeight() != sizeArray[4])
		{
			rsc.modifyProperty(section, "Height", new Integer(sizeArray[4]));
		}

		// The bag carries the host section name, a clone of the field, its result index, a clone
		// of the new object and the insert position; using the section's current object count
		// appends the object after the objects already there.
		ReportAction pa = new InsertFieldAction();

		PropertyBag initValueBag = new PropertyBag();
		initValueBag.put(
			"InsDelGeneric_HostName",
			section.getName());
		initValueBag.put(
			"Field",
			((IClone)resultFieldObject).clone(true));
		initValueBag.put(
			"FieldIndex",
			new Integer(ResultFieldIndex));
		initValueBag.put(
			"InsDelGeneric_Object",
			((IClone)blobObject).clone(true));
		initValueBag.put(
			"InsDelGeneric_Index",
			new Integer(section.getReportObjects().size()));

		pa.setReportDefController(this);
		pa.setInitValues(initValueBag);

		// Runs the action through executeCommand, which passes it to the data controller.
		executeCommand(pa);
		// Returns the index addFieldAt already clamped to the result-field range.
		return ResultFieldIndex;
	}

	/**
	 * When the local definition has areas, the target area is chosen from the chart's report-area
	 * value (1, 3, 5 or 8) and, for group areas, its group index, and the chart goes into that
	 * area's first section through ReportObjectController. With no local areas, an
	 * AddChartObjectCommand is sent to the remote agent and the added event is fired here. Any
	 * other area value leaves the area null and raises Error_ObjectCannotBeAdded.
	 */
	public void addChartObject(IChartObject chartObject) throws ReportSDKException
	{
		this.checkDocumentOpen();

		if (chartObject== null)
		{
			throw new IllegalArgumentException();
		}
		if (!hasNoAreas())
		{
			IReportDefinition reportDef = getReportDefinition();
			IArea area = null;
			// The group index matters only for the group header and group footer cases; the report
			// header and footer cases ignore it.
			int groupIndex = chartObject.getChartGroupIndex();
			switch (chartObject.getChartReportArea().value())
			{
				case 1:
					area = reportDef.getReportHeaderArea();
					break;

				case 3:
					area = reportDef.getGroupHeaderArea(groupIndex);
					break;

				case 5:
					area = reportDef.getGroupFooterArea(groupIndex);
					break;

				case 8:
					area = reportDef.getReportFooterArea();
					break;
			}

			// Reached when the area value is not one of the four listed or the group lookup found
			// no area.
			if (area == null)
			{
				ReportDefControllerException.throwReportDefControllerException(
					-2147467231,
					SDKResourceManager.getString("Error_ObjectCannotBeAdded", getLocale()));
			}
			//add the object to the first section of the area
			ISection section = (ISection) area.getSections().getSection(0);
			ReportObjectController reportObjectController = getReportObjectController();
			reportObjectController.add(chartObject, section, -1);
		}
		else
		{
			// Remote path: the command carries the chart object, and the added event is fired only
			// after sendRequest returns.
			AddChartObjectCommand command = new AddChartObjectCommand();
			command.setReportDefController(this);
			command.setChartObject(chartObject);
			sendRequest(command);
			fireEvent(ControllerEventKind.added,
				new ReportDefEvent(
					this,
					ReportDefEventObjectType.chartObject,
					chartObject));
		}
	}//addchartobject

	/**
	 * Builds the object through createFieldObject so the locale formats apply, then picks an
	 * existing section by field kind. Kind value 5 is handled as a summary: it goes into the first
	 * section of its group's footer area, or of the report footer when the summary has no group.
	 * Every other kind goes into the first section of the first detail area. Layout, any section
	 * height change and the InsertFieldAction follow the same steps as addBlobFieldObject.
	 */
	private int addFieldObject(
		int ResultFieldIndex,
		IField resultFieldObject)
		throws ReportSDKException
	{
		IDataDefinition ddef = dataController.getDataDefinition();
		ReportObjectController roc = getReportObjectController();

		IFieldObject fieldObject;
		fieldObject = createFieldObject(resultFieldObject.getType());

		fieldObject.setDataSourceName(resultFieldObject.getFormulaForm());

		ISection section = null;

		switch (resultFieldObject.getKind().value())
		{
			case 1 :
			case 2 :
			case 3 :
			default :
				// Field kinds 1 to 3, and any kind not listed, go into the first section of the
				// first detail area.
				IArea detailArea = findAreaByKind(AreaSectionKind.detail);
				section = (ISection)detailArea.getSections().getSection(0);
				break;

			case 5 :
				// Kind value 5 fields are cast to ISummaryField; groupIndex stays -1 when the
				// summary has no group.
				IGroup group = ((ISummaryField) resultFieldObject).getGroup();
				int groupIndex = -1;
				if (group != null)
				{
					groupIndex =
						((ReportSDKVector)ddef.getGroups()).findIndexOf(group);
				}
				// header is false, so footers are searched from the end of the area list;
				// groupIndex -1 selects the report footer instead.
				IArea groupArea =
					findGroupArea(groupIndex, false);
					section = (ISection)groupArea.getSections().getSection(0);
					break;
		}

		fieldObject.setName(getUniqueFieldName(resultFieldObject));

		int[] sizeArray = roc.computeFieldLayout(section, resultFieldObject);
		fieldObject.setLeft(sizeArray[0]);
		fieldObject.setTop(sizeArray[1]);
		fieldObject.setWidth(sizeArray[2] - sizeArray[0]);
		fieldObject.setHeight(sizeArray[3] - sizeArray[1]);

		// As in addBlobFieldObject, the section height changes only when the layout returns a
		// different one.
		if (section.getHeight() != sizeArray[4])
		{
			ReportSectionController rsc = getReportSectionController();
			rsc.modifyProperty(section, "Height", new Integer(sizeArray[4]));
		}

		ReportAction pa = new InsertFieldAction();

		PropertyBag initValueBag = new PropertyBag();
		initValueBag.put(
			"InsDelGeneric_HostName",
			section.getName());
		initValueBag.put(
			"Field",
			((IClone)resultFieldObject).clone(true));
		initValueBag.put(
			"FieldIndex",
			new Integer(ResultFieldIndex));
		initValueBag.put(
			"InsDelGeneric_Object",
			((IClone)fieldObject).clone(true));
		// The insert position is the section's object count, so the new object is appended.
		initValueBag.put(
			"InsDelGeneric_Index",
			new Integer(section.getReportObjects().size()));

		pa.setReportDefController(this);
		pa.setInitValues(initValueBag);

		executeCommand(pa);

		return ResultFieldIndex;
	}




	/**
	 * restoreGroupAreas - re-inserts a group and its header and footer areas.
	 *
	 * @param propertyBag - contains the area pair and the group info
	 * @exception ReportSDKException - if one occurs
	 */
	void restoreGroupAreas(PropertyBag propertyBag)
		throws ReportSDKException
	{
		// Reverses removeGroupAreas: the group goes back into the data definition between adding
		// and added events, then clones of the saved footer (pair index 1) and header (pair index
		// 0) go back into the area list. Both positions come from the count taken before either
		// insert. E.g. with areas RH, PH, D, PF, RF (count 5, offset 2) and group 0, the footer
		// goes in at 5 - 0 - 2 = 3 and the header at 0 + 2 = 2, giving RH, PH, GH0, D, GF0, PF,
		// RF.
		int groupIndex = ((Integer)propertyBag.get("GroupIndex")).intValue();
		IGroup group = (IGroup) propertyBag.get("Group");
		Areas pair = (Areas) propertyBag.get("AreaPair");
		Areas areas = reportDefinition.getAreas();
		int count = areas.size();

		//fire the adding event
		dataController.fireEvent(ControllerEventKind.adding,
		    new DataDefChangeEvent(
		    dataController,
		    DataChangeType.group,
		    groupIndex,
		    -1,
		    group));

		//get the group controller to add the group
		dataController.getGroupController().insertGroup(groupIndex, group);

		//fire the added event
		dataController.fireEvent(ControllerEventKind.added,
		    new DataDefChangeEvent(
		    dataController,
		    DataChangeType.group,
		    groupIndex,
		    -1,
		    group));

		// Fixed areas before the first group header: 2 when the second area is a page header,
		// otherwise 1.
		int offset = pageHeaderOffset(areas);

		// The footer is inserted first; it lies at the higher index, so inserting it does not
		// shift the header's target position.
		areas.add(count - groupIndex - offset, ((IClone)pair.getArea(1)).clone(true));

		// The header goes in at groupIndex plus offset, counted from the start.
		areas.add(groupIndex + offset, ((IClone)pair.getArea(0)).clone(true));
	}

	/**********************************************************************/
	void attachClientDocument(ReportClientDocument clientDoc)
	{
		// The handler receives this controller as its back-reference before it starts listening on
		// the client document.
		remoteAgentHolder.reportDefController = this;
		remoteAgentHolder.addListeners(clientDoc);
	}

	void attachRemoteAgent(RemoteAgent ra)
	{
		remoteAgentHolder.removeRemoteListener(ra);
	}

	/**********************************************************************/
	/**
	 * Apply report style to the report.
	 *
	 * @param reportStyle the report style to apply
	 * @exception ReportSDKException - if one occurs
	 */
	public void applyReportStyle(ReportStyle reportStyle) throws ReportSDKException
	{
		// Locks the document first. For any style other than none, a remote agent must be set; a
		// changing event is fired, and an autoFormatReport request carrying the style value and
		// the data definition's result fields is sent, with any cached entry cleared afterwards.
		// The style is then stored on the definition and the changed event is fired, including for
		// none, which sends no request.
		lockDocument();
			//don't do anything if there's no report style
			if (reportStyle != ReportStyle.none)
			{
				//	if there's no remote agent yet
				if (getRemoteAgent() == null)
				{
					ReportSDKServerException.throwReportSDKServerException(
							     -2147217387,
							     SDKResourceManager.getString("Error_RemoteAgentNotSet", getLocale()) );
				}
				// A new request ID is taken before each processRequest call, as in sendRequest and
				// requestRemoteObject.
				getRemoteAgent().newRequestID();
				//fire the changing event
				fireEvent(ControllerEventKind.changing,
							 new ReportDefEvent(
							    this,
							    ReportDefEventObjectType.reportStyle,
							    reportStyle));
				// The result fields of the current data definition are sent as the request
				// payload.
				IDataDefinition dataDef = dataController.getDataDefinition();

				// send the request to the remote
				ResultInfo resultInfo =
				    getRemoteAgent().processRequest(RequestID.autoFormatReport.value(),
				        reportStyle.value(),
				        dataDef.getResultFields(),
				        RequestMode.normal);

				//if the request failed throw an exception
				if (ResultCodeHelper.isFailure(resultInfo.getResultCode()) )
				{
				 RemoteErrorHandler.throwResultError(resultInfo, getLocale());
				}

				//if there's a cache, reset its entry
				if (getCache() != null)
				{
				 	// The cached entry is cleared after each successful request.
				 	getCache().setEntry((CacheEntry)null);
				}
			}

		reportDefinition.setReportStyle(reportStyle);
		fireEvent(ControllerEventKind.changed,
		      new ReportDefEvent(
		          this, ReportDefEventObjectType.reportStyle, reportStyle));

		//update the report definition
		reportDefinition.setReportStyle(reportStyle);

	}//applyReportStyle(ReportStyle)





	/**
	 * Builds the generic insert/delete bag, leaving out the host name when it is null. The index
	 * is stored only when the object is non-null, so a bag built with a null object holds neither
	 * object nor index.
	 */
	PropertyBag createPropertyBag(String hostName, Object object, int index)
	{
		PropertyBag initValueBag = new PropertyBag();
		if (hostName != null)
		{
			initValueBag.put(
			    "InsDelGeneric_HostName",
			    hostName);
		}
		if (object != null)
		{
			initValueBag.put(
			    "InsDelGeneric_Object",
			    object);
		}
		if (object != null)
		{
			initValueBag.put(
			    "InsDelGeneric_Index",
			    new Integer(index));
		}
		return initValueBag;
	}


	/**
	 * A null name throws NullPointerException and an empty one raises Error_NoObjectName;
	 * otherwise areas are compared case-insensitively in order and the first match is returned, or
	 * null. makeGroupAreaName uses the null result to find a free name.
	 */
	IArea findAreaByName(String name) throws ReportSDKException
	{
		if (name == null)
		{
		    throw new NullPointerException();
		}
		if (name.length() == 0)
		{
		    ReportDefControllerException.throwReportDefControllerException(
		        -2147213286,
		        SDKResourceManager.getString("Error_NoObjectName", getLocale()));
		}
		Areas areas = reportDefinition.getAreas();
		int count = areas.size();
		for (int i = 0; i < count; i++)
		{
		    IArea area = (IArea)areas.getArea(i);
		    if (name.equalsIgnoreCase(area.getName()))
		    {
		        return area;
		    }
		}
		return null;
	}




	/**
	 * Finds a report object by name in the report definition.
	 *
	 * @param name - name of the object to search for
	 * @return IReportObject - the object with this name
	 */
	public IReportObject findObjectByName(String name)
	{
		// Delegates the whole search to the report definition.
		return (IReportObject) reportDefinition.findObjectByName(name);
	}



	/**
	 * Finds a section by name in the report definition.
	 *
	 * @param name - name of the section to search for
	 * @return ISection - the section with this name
	 */
	public ISection findSectionByName(String name)
	{
		return reportDefinition.findSectionByName(name);
	}


	/**
	 * Passes the event to every registered IReportDefControllerEventListener.
	 * @throws ReportSDKException
	 */
	void fireEvent(ControllerEventKind event, EventObject eEvent)
	    throws ReportSDKException
	{
	    // Only ReportDefEvent is accepted; anything else throws IllegalArgumentException. Event
	    // values map to listener calls: 0 onAdded, 1 onAdding, 3 onChanged, 4 onChanging, 8
	    // onRemoved, 9 onRemoving; other values reach no listener. The added, changed and removed
	    // cases also mark the data controller changed, once per listener, and not at all when no
	    // listener is registered.
	    if (!(eEvent instanceof ReportDefEvent))
	    {
	        throw new IllegalArgumentException();
	    }
	    ReportDefEvent reportDefEvent = (ReportDefEvent)eEvent;

	    // The listener count is read again on every pass, not cached before the loop.
	    for (int i = 0; i < getListeners().size(); i++)
	    {
	        IReportDefControllerEventListener listener =
	            (IReportDefControllerEventListener)getListeners().elementAt(i);

	        switch (event.value())
	        {
	            case 0:
	                listener.onAdded(reportDefEvent);
	                //set changed upon firing the event.
	                dataController.setChanged(true);
	                break;

	            case 1:
	                listener.onAdding(reportDefEvent);
	                break;

	            case 3:
	                listener.onChanged(reportDefEvent);
	                //set changed upon firing the event.
	                dataController.setChanged(true);
	                break;

	            case 4:
	                listener.onChanging(reportDefEvent);
	                break;

	            case 8:
	                listener.onRemoved(reportDefEvent);
	                //set changed upon firing the event.
	                dataController.setChanged(true);
	                break;

	            case 9:
	                listener.onRemoving(reportDefEvent);
	                break;
	        }
	    }
	}


	/**
	 * Returns the first area of this kind in definition order, or null when there is none.
	 */
	private IArea findAreaByKind(AreaSectionKind kind)
	{
		Areas areas = reportDefinition.getAreas();
		int count = areas.size();
		for (int i = 0; i < count; i++)
		{
			IArea area = areas.getArea(i);
			if (area.getKind() == kind)
			{
				return area;
			}
		}
		return null;
	}


	DataDefController getDataController()
	{
		return dataController;
	}


	/*******************************************************************************/
	String getUniqueFieldName(IField resultFieldObject)
	{
		// Takes the field's locale short name, keeps only identifier characters, falls back to
		// NameGenerator.defaultNames[3] when nothing is left, then appends the first free number.
		// E.g. "Order Date" becomes "OrderDate" and then "OrderDate1", or "OrderDate2" if
		// "OrderDate1" already names an area, section or object.
		String fieldName = resultFieldObject.getShortName(getLocale());
		fieldName = toIdentifier(fieldName);
		if (fieldName == null || fieldName.length() == 0)
		{
			fieldName = NameGenerator.defaultNames[3];
		}

		return makeUniqueName(fieldName );
	}




	/* if header is true, I look for group header areas */
	IArea findGroupArea(int groupIndex, boolean header)
	{
		// A negative group index switches to the report header or footer and is reset to 0, so the
		// first one found is returned. Otherwise the method returns the groupIndex-th group header
		// counted from the start, or group footer counted from the end, matching the mirrored
		// layout. E.g. in RH, PH, GH0, GH1, D, GF1, GF0, PF, RF, findGroupArea(1, false) scans RF,
		// PF, GF0 (match 0), GF1 (match 1) and returns GF1. It returns null when there are too few
		// matching areas.
		AreaSectionKind targetKind;
		if (groupIndex < 0)
		{
			targetKind = header ?
				AreaSectionKind.reportHeader :
				AreaSectionKind.reportFooter;
			groupIndex = 0;
		}
		else
		{
			targetKind = header ?
				AreaSectionKind.groupHeader :
				AreaSectionKind.groupFooter;
		}

		Areas areas = reportDefinition.getAreas();
		dataController.getDataDefinition().getGroups().size();
		int areaCount = areas.size();
		int thisGroupIndex = 0;
		for (int searchIndex = 0; searchIndex < areaCount; searchIndex++)
		{
			// headers are searched from the start, footers from the end
			int classicIndex = areaCount - searchIndex - 1;
			int i = header ? searchIndex : classicIndex;
			IArea area = areas.getArea(i);
			if (area.getKind() == targetKind)
			{
				// Only areas of the target kind advance the counter, so other areas in between are
				// skipped.
				if (thisGroupIndex == groupIndex)
				{
					return area;
				}
				thisGroupIndex++;
			}
		}
		return null;
	}

	/**
	 * Builds an area name from the given name reduced to identifier characters, or "Group" when
	 * nothing is left, plus "Header" or "Footer". A number from 1 upward is appended until
	 * findAreaByName finds no clash. E.g. "Customer ID" gives "CustomerIDHeader", then
	 * "CustomerIDHeader1" if taken. Only area names are checked here, not section or object names.
	 */
	private String makeGroupAreaName(
		String reportName,
		boolean footer)
		throws ReportSDKException
	{
		String name = toIdentifier(reportName);
		if (name.length() == 0)
		{
			name = "Group";
		}

		String mgName;
		if (footer)
		{
			mgName = name + "Footer";
		}
		else
		{
			mgName = name + "Header";
		}

		String areaName = mgName;
		int j = 1;
		// Unlike makeUniqueName, the bare name is tried first and a number is added only on a
		// clash.
		while (findAreaByName(areaName) != null)
		{
			areaName = mgName.concat(Integer.toString(j));
			j++;
		}

		return areaName;

	}




	/**
	 * Asks the name generator, passing -2, until it gets a name that is not "Area6" (ignoring
	 * case) and is not used by any area, section or object. The loop ends only when nextName
	 * yields a name that passes both tests.
	 */
	String nextAreaName()
	{
		String areaName;
		do {
			areaName = nameGenerator.nextName(-2);
		} while ((areaName.equalsIgnoreCase("Area6")) || nameExists(areaName));
		return areaName;
	}

	/**
	 * Repeats the generator call for this object kind until nameExists reports the name free.
	 */
	String nextObjectName(ReportObjectKind kind)
	{
                /* Use the name generator that was set up for this document. */
		String baseName;
		do {
			baseName = nameGenerator.nextName(kind.value());
		} while (nameExists(baseName));
		return baseName;
	}


	/**
	 * Always appends a number starting at 1, even when the base itself is free: "Text" gives
	 * "Text1", or "Text2" when "Text1" names an area, section or object.
	 */
	String makeUniqueName(String baseName)
	{
		int i = 1;
		String objName;
		do
		{
			objName = baseName + Integer.toString(i);
			i++;
		}
		while ( nameExists(objName) );

		return objName;
	}


	/**
	 * Uses the area name, or the area kind's toString when the name is null or empty, plus
	 * "Section", then makes it unique. The check runs against the current definition, so for the
	 * new areas built in addGroup, which are not yet in it, only names already in the report are
	 * avoided.
	 */
	String newSectionName(IArea area)
	{
		String baseName = area.getName();
		if (baseName == null || baseName.length() == 0)
		{
			baseName = area.getKind().toString();
		}
		baseName = baseName + "Section";
		return makeUniqueName(baseName);
	}



	/**
	 * toIdentifier
	 * <br>the purpose of this routine is to take a non-conforming name and
	 * convert it to something useable.  Characters before the first letter
	 * are dropped, and after it only letters and digits are kept.
	 *
	 * @param possibleId
	 * @return the identifier, possibly empty
	 */
	static String toIdentifier(String possibleId)
	{
		// Characters before the first listed letter are dropped; after it, letters and digits are
		// kept and everything else is skipped. E.g. "2nd Qtr-Sales" becomes "ndQtrSales". A string
		// with no listed letter gives "", and characters outside the listed ASCII sets, accented
		// letters included, are dropped.
		StringBuffer id = new StringBuffer();
		//initialized here so that if the first character is a lower case letter,
		//it is copied correctly
		boolean firstLoop = true;

		// possibleId must not be null; its length is read directly.
		for( int i= 0, n=possibleId.length(); i<n;i++ )
		{
			char token= possibleId.charAt( i );
			//if this is the first token...
			if ( firstLoop  )
			{
				//if this is a valid start character,
				if (identifierStartChars.indexOf( token ) != -1)
				{
					//append the token and set first loop to false
					id.append(token);
					firstLoop = false;
				}
			}
			else
			{ //if this is a valid identifier character,
				if ( identifierChars.indexOf( token ) != -1 )
				{
					//append it
					id.append(token);
				}
			}
		}
		return id.toString();
	}






	/**
	 * Returns a ReportAreaController object.
	 * @return ReportAreaController
	 */
	public ReportAreaController getReportAreaController()
	{
		// Each call returns a new controller wrapping this one; nothing is cached.
		return new ReportAreaController(this);
	}

	/**
	 * Returns a IReportDefinition object
	 * @return IReportDefinition
	 */
	public IReportDefinition getReportDefinition()
	{
		return reportDefinition;
	}

	/**
	 * Returns a ReportObjectController object.
	 * @return ReportObjectController
	 */
	public ReportObjectController getReportObjectController()
	{
		// A new ReportObjectController is built on each call, so callers hold no shared state
		// through it.
		return new ReportObjectController(this);
	}

	/**
	 * Returns a ReportSectionController object.
	 * @return ReportSectionController
	 */
	public ReportSectionController getReportSectionController()
	{
		// A new ReportSectionController is built on each call.
		return new ReportSectionController(this);
	}

	/**
	 * Gets the ReportStyle from report defintion.
	 * @return ReportStyle
	 */
	public ReportStyle getReportStyle()
	{
		return reportDefinition.getReportStyle();
	}

	/**
	 * Matches by hasContent rather than identity, so an equal copy of an area finds the stored
	 * one; returns the first matching index, or -1.
	 */
	int findAreaIndex(IArea current) {
		Areas areas = reportDefinition.getAreas();
		int count = areas.size();

		for (int i=0; i < count; i++) {
			IArea area = (IArea) areas.getArea(i);
			// The comparison is done by current's hasContent against each stored area.
			if (((IClone) current).hasContent(area)) {
				return i;
			}
		}

		return -1;
	}


	/**
	 * sections is an out-parameter: on a hit, sections[0] receives the section and the return
	 * value is the object's index inside it. On a miss -1 is returned and sections[0] is
	 * untouched; an empty array throws NullPointerException. Field objects are matched on
	 * getDataSource and blob objects on getDataSourceName, both case-insensitively, and the first
	 * hit in area, section, object order wins.
	 */
	int findFieldObjectSection(String dataSource, ISection[] sections) {
		// check if the calling function has passed in an array with members
		if (sections.length == 0) 
		{
			throw new NullPointerException();
		}
		Areas areas = reportDefinition.getAreas();
		int count = areas.size();
		for (int i=0; i < count; i++) 
		{
			IArea area = areas.getArea(i);
			Sections areaSections = area.getSections();
			int sCount = areaSections.size();
			for (int is=0; is < sCount; is++) 
			{
				ISection section = (ISection) areaSections.getSection(is);
				ReportObjects objs = section.getReportObjects();
				int oCount = objs.size();
				for (int j=0; j<oCount; j++) 
				{
					IReportObject obj = (IReportObject) objs.getReportObject(j);
					if (obj instanceof IFieldObject) 
					{
						IFieldObject fieldObj = (IFieldObject) obj;
						if (dataSource.equalsIgnoreCase(fieldObj.getDataSource())) 
						{
							sections[0] = section;
							return j;
						}
					}
					else
					{
						if (obj instanceof IBlobFieldObject)
						{
							IBlobFieldObject blobFieldObj = (IBlobFieldObject)obj;
							if (dataSource.equalsIgnoreCase(blobFieldObj.getDataSourceName()))
							{
								sections[0] = section;
								return j;
							}

						}
					}
				}
			}
		}
		return -1;
	}


	/**
	 * Same out-parameter contract as findFieldObjectSection, but any object kind matches when the
	 * given object's hasContent accepts it.
	 */
	int findReportObjectSection(IReportObject reportObject, ISection[] sections) {
		// check if the calling function has passed in an array with members
		if (sections.length == 0) { throw new NullPointerException(); }
		Areas areas = reportDefinition.getAreas();
		int count = areas.size();
		for (int i=0; i < count; i++) {
			IArea area = (IArea) areas.getArea(i);
			Sections areaSections = area.getSections();
			int sCount = areaSections.size();
			for (int is=0; is < sCount; is++) {
				ISection section = (ISection) areaSections.getSection(is);
				ReportObjects objs = section.getReportObjects();
				int oCount = objs.size();
				for (int j=0; j<oCount; j++) {
					IReportObject obj = (IReportObject) objs.getReportObject(j);
					if ( ( (IClone) reportObject).hasContent(obj) ) {
						sections[0] = section;
						return j;
					}
				}
			}
		}
		return -1;
	}


	/* returns the index of this section in the containing area, or -1
	   if the section is not found */
	int findSectionArea(ISection section, IArea[] areas) {
		// check if the calling function has passed in an array with members
		if (areas.length == 0) { throw new NullPointerException(); }
		// areas is an out-parameter: areas[0] receives the area that holds an equal section, and
		// the return is that section's index inside the area. An empty array throws
		// NullPointerException.
		Areas theAreas = reportDefinition.getAreas();
		int count = theAreas.size();
		for (int i=0; i < count; i++) {
			IArea area = (IArea) theAreas.getArea(i);
			Sections sections = area.getSections();
			int sCount = sections.size();
			for (int j=0; j < sCount; j++) {
				ISection possibleSection = (ISection) sections.getSection(j);
				if ( ( (IClone) section).hasContent(possibleSection) ) {
					areas[0] = area;
					return j;
				}
			}
		}
		return -1;
	}




	/* return true if a chart uses a particular field (condition field, data field) */
	boolean chartUsesField(IChartObject chart, IField field) {
		// Compares the field's formula form case-insensitively with each condition field and then
		// each data field of the chart, and returns true at the first match.
		IChartDefinition cd = chart.getChartDefinition();
		Fields conds = cd.getConditionFields();
		Fields data = cd.getDataFields();
		String formula = field.getFormulaForm();
		for (int i = 0, n = conds.size(); i < n; i++) {
			IField condField = (IField) conds.getField(i);
			if (formula.equalsIgnoreCase(condField.getFormulaForm())) {
				return true;
			}
		}
		for (int i = 0, n = data.size(); i < n; i++) {
			IField dataField = (IField) data.getField(i);
			if (formula.equalsIgnoreCase(dataField.getFormulaForm())) {
				return true;
			}
		}
		return false;
	}



	/**
	 * Searches area names, then each area's section names, then each section's object names, all
	 * case-insensitively; this is the scope within which makeUniqueName, nextAreaName and
	 * nextObjectName keep names unique. With no definition it throws NullPointerException; a null
	 * name returns false.
	 */
	boolean nameExists(String name)
	{
		if (reportDefinition == null)
		{
		    throw new NullPointerException();
		}
		/* null is not acceptable as a name */
		if (name == null)
		{
		    return false;
		}

		Areas areas = reportDefinition.getAreas();
		int areaCount = areas.size();
		for (int i = 0; i < areaCount; i++)
		{
			IArea area = (IArea) areas.getArea(i);
			if (name.equalsIgnoreCase(area.getName()))
			{
				return true;
			}
			Sections sections = area.getSections();
			int sectionCount = sections.size();
			for (int j = 0; j < sectionCount; j++)
			{
				ISection section = (ISection) sections.getSection(j);
				if ( name.equalsIgnoreCase(section.getName()) )
				{
					return true;
				}
				ReportObjects objects = section.getReportObjects();
				int objectCount = objects.size();
				for (int k = 0; k < objectCount; k++)
				{
					IReportObject obj =
					    (IReportObject) objects.getReportObject(k);
					if ( name.equalsIgnoreCase(obj.getName()) )
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * hasNoAreas
	 * @return true if there is no report definition or it has no areas
	 */
	boolean hasNoAreas()
	{
		// Chooses between the local and remote paths in the chart methods, queryChartObjects,
		// getAllReportObjects and getReportObjects2.
		return reportDefinition == null || reportDefinition.getAreas().size() == 0;
	}


	/**
	 * @param oldValue IChartObject - the original object
	 * @param newValue IChartObject - the new object
	 */
	public void modifyChartObject(
	    IChartObject oldValue,
	    IChartObject newValue)
	    throws ReportSDKException
	{
	    // The document is locked before the null checks. With local areas, the group index must
	    // stay the same; an unchanged area kind is modified in place, and a swap between header
	    // and footer at the same level (report or group) is done as remove plus addChartObject.
	    // Any other change, such as report header to group footer or a new group index, raises
	    // Error_ChartInvalidChangeAreaOrIndex. Without local areas, a ModifyChartObjectCommand
	    // carrying the old name and the new object is sent and the changed event fired.
	    lockDocument();
		if ((oldValue == null) || (newValue == null))
		{
			throw new IllegalArgumentException();
		}

	    //if there are areas, modify the chart object locally
		if (!hasNoAreas())
		{
			ReportObjectController reportObjectController = getReportObjectController();

			AreaSectionKind oldAreaKind = oldValue.getChartReportArea();
			AreaSectionKind newAreaKind = newValue.getChartReportArea();

			if(newValue.getChartGroupIndex()==oldValue.getChartGroupIndex())
			{
				// the 2 objects have the same group index
				if(oldAreaKind==newAreaKind)
				{
					// Same area kind and group index: the chart stays in its section and only its
					// contents change.
					reportObjectController.modify(oldValue,newValue);
				}
				else
				{
					// if the new Area is the opposite report area combination
					if((oldAreaKind==AreaSectionKind.reportHeader&&newAreaKind==AreaSectionKind.reportFooter) ||
						(oldAreaKind==AreaSectionKind.reportFooter&&newAreaKind==AreaSectionKind.reportHeader) ||
						(oldAreaKind==AreaSectionKind.groupHeader&&newAreaKind==AreaSectionKind.groupFooter) ||
						(oldAreaKind==AreaSectionKind.groupFooter&&newAreaKind==AreaSectionKind.groupHeader) )
						{
							//remove the old and add the new
							reportObjectController.remove(oldValue);
							// addChartObject resolves the area again from newValue's area kind and
							// group index and adds the chart to that area's first section.
							addChartObject(newValue);
						}
					else
					{
						ReportDefControllerException.throwReportDefControllerException(
						-2147213287,
						SDKResourceManager.getString("Error_ChartInvalidChangeAreaOrIndex", getLocale()) );
					}
				}
			}
			else
			{
				ReportDefControllerException.throwReportDefControllerException(
					-2147213287,
					SDKResourceManager.getString("Error_ChartInvalidChangeAreaOrIndex", getLocale()) );
			}
		}
		else
		{

		    //	send a command to the remote agent
			ModifyChartObjectCommand command = new ModifyChartObjectCommand();
			// The remote command finds the chart by the old object's name and replaces it with
			// newValue.
			command.setReportDefController(this);
			command.setChartObject(((IReportObject)oldValue).getName(),
					newValue);
			sendRequest(command);
			fireEvent(ControllerEventKind.changed,
				new ReportDefEvent(
					this,
					ReportDefEventObjectType.chartObject,
					newValue));
		}
	}



	void moveAreas(PropertyBag initValueBag)	throws ReportSDKException
	{
	    // Reads the positions packed by moveGroup, removes the header/footer pair of fromIndex and
	    // puts it back at toIndex, then swaps the groups in the data definition between moving and
	    // moved events. E.g. RH, PH, GH0, GH1, D, GF1, GF0, PF, RF (count 9, offset 2) with From 0
	    // and To 1 ends as RH, PH, GH1, GH0, D, GF0, GF1, PF, RF.
	    int fromIndex = ((Integer)initValueBag.get("From")).intValue();
	    int toIndex = ((Integer)initValueBag.get("To")).intValue();

	    Areas areas = reportDefinition.getAreas();
		int offset = pageHeaderOffset(areas);
	    int count = areas.size();
	    // Header at fromIndex plus offset from the start (2 in the example), footer at the same
	    // distance from the end (9 - 1 - 0 - 2 = 6).
	    IArea fromArea = areas.getArea(fromIndex+offset);
	    IArea toArea = areas.getArea(count - 1 - fromIndex-offset);
	    ((ReportSDKVector)areas).remove(count - 1 - fromIndex-offset);
	    ((ReportSDKVector)areas).remove(fromIndex+offset);
	    // The higher index was removed first so the header's index stayed valid; the list is now
	    // two shorter (7 in the example).
	    count = count - 2;
	    // Footer first, at 7 - 1 - 2 = 4 in the example, then the header at 1 + 2 = 3; inserting
	    // the higher position first keeps the lower one correct.
	    areas.add(count - toIndex-offset, toArea);
	    areas.add(toIndex + offset, fromArea);

	    //fire the moving event
	    dataController.fireEvent(ControllerEventKind.moving,
	        new DataDefChangeEvent(
	        dataController,
	        DataChangeType.group,
	        fromIndex,
	        toIndex,
	        null));

	    //call a routine to swap the groups in the data definition
	    dataController.getGroupController().swapGroups(fromIndex, toIndex);

	    //fire the moved event
	    dataController.fireEvent(ControllerEventKind.moved,
	        new DataDefChangeEvent(
	        dataController,
	        DataChangeType.group,
	        fromIndex,
	        toIndex,
	        null));

	}//moveAreas(PropertyBag)



	/**
	 * Moves a result field in the data definition through ResultFieldController.moveField, wrapped
	 * in moving and moved events of type resultField; no area is touched here.
	 */
	void swapGroupAreas(int fromIndex, int toIndex)
	    throws ReportSDKException
	{

	    //fire the moving event
	    dataController.fireEvent(ControllerEventKind.moving,
	        new DataDefChangeEvent(
	        dataController,
	        DataChangeType.resultField,
	        fromIndex,
	        toIndex,
	        null));

	    //call a routine to move the result field in the data definition
	    dataController.getResultFieldController().moveField(fromIndex, toIndex);

	    //fire the moved event
	    dataController.fireEvent(ControllerEventKind.moved,
	        new DataDefChangeEvent(
	        dataController,
	        DataChangeType.resultField,
	        fromIndex,
	        toIndex,
	        null));
	}

	/**
	 * Clamps the index, builds header and footer areas each with a non-suppressed GroupAreaFormat
	 * and one section of default height, and packs them with the index and a clone of the group
	 * into an AddGroupCommand. The bag keys "AreaPair", "GroupIndex" and "Group" are the ones
	 * restoreGroupAreas reads, with the header at pair index 0 and the footer at 1. The areas are
	 * not inserted into the definition here; the clamped index is returned.
	 */
	int addGroup(int groupIndex, IGroup group)
		throws ReportSDKException
	{

		DataDefController ddc = getDataController();
		IDataDefinition ddef = ddc.getDataDefinition();

		ArrayList groups = ddef.getGroups();
		// Out-of-range indexes mean append: with 3 groups, an index of 7 or -1 becomes 3.
		if (groupIndex < 0 || groupIndex > groups.size())
		{
	    	groupIndex = groups.size();
		}

	    // Both area names come from the condition field's name, e.g. "Region" gives "RegionHeader"
	    // and "RegionFooter".
	    String groupConditionName = group.getConditionField().getName();

	    IArea headerArea = new Area();
	    headerArea.setName(makeGroupAreaName(groupConditionName, false));
	    headerArea.setKind(AreaSectionKind.groupHeader);

		IAreaFormat areaFormat= new GroupAreaFormat();
		headerArea.setFormat(areaFormat);
		// Each new group area's format is created with suppression turned off.
		areaFormat.setEnableSuppress(false);

	    ISection headerSection = new Section();
	    headerSection.setName(newSectionName(headerArea));
	    headerSection.setKind(AreaSectionKind.groupHeader);
	    headerSection.setHeight(defaultSectionHeight);

	    headerArea.getSections().add(headerSection);

	    IArea footerArea = new Area();
	    footerArea.setName(makeGroupAreaName(groupConditionName, true));
	    footerArea.setKind(AreaSectionKind.groupFooter);

	    areaFormat= new GroupAreaFormat();
		footerArea.setFormat(areaFormat);
		areaFormat.setEnableSuppress(false);
		ISection footerSection = new Section();
	    footerSection.setName(newSectionName(footerArea));
	    footerSection.setKind(AreaSectionKind.groupFooter);
	    footerSection.setHeight(defaultSectionHeight);
	    footerArea.getSections().add(footerSection);

		// The pair order matters: readers take index 0 as the header and index 1 as the footer.
		Areas areas = new Areas();
		areas.add(headerArea);
		areas.add(footerArea);
		PropertyBag initValueBag = new PropertyBag();
		initValueBag.put("AreaPair", areas);
		initValueBag.put("GroupIndex",
			new Integer(groupIndex));
		initValueBag.put("Group",
			((IClone) group).clone(true));

		ReportAction pa = new AddGroupCommand();

		pa.setReportDefController(this);
		pa.setInitValues(initValueBag);

	    executeCommand(pa);

		return groupIndex;
	}


	/**
	 * addFieldAt
	 * <br>
	 *
	 * @param index position of the result field
	 * @param field the field to add
	 * @throws ReportSDKException
	 */
	int addFieldAt(int index, IField field) throws ReportSDKException
	{
		// Clamps index into 0 to the field count, where any out-of-range value means append, e.g.
		// 5 fields and index -3 gives 5. Blob fields go to addBlobFieldObject, which adds a new
		// detail section, and every other type to addFieldObject.
		DataDefController ddc = getDataController();
		IDataDefinition ddef = ddc.getDataDefinition();

		ArrayList fields = ddef.getResultFields();
		int fieldCount = fields.size();
		if (index < 0 || index > fieldCount)
		{
	    index = fieldCount;
		}

		if (field.getType() == FieldValueType.blobField)
		{
			return addBlobFieldObject(index, field);
		}
		else
		{
			return addFieldObject(index, field);
		}
	}


	/**
	 * replaceFieldSource
	 * <br>
	 *
	 * @param oldSource
	 * @param newSource
	 * @throws ReportSDKException
	 */
	void replaceFieldSource(String oldSource, String newSource)
		throws ReportSDKException
	{
		// Every field object whose data source equals oldSource, ignoring case, is replaced by a
		// clone carrying newSource through ReportObjectController.modifyObject with both flags
		// true. The scan covers every section of every area.
		ReportObjectController roc = getReportObjectController();

		Areas areas = reportDefinition.getAreas();
		int areaCount = areas.size();
		for (int iArea = 0; iArea < areaCount; iArea++)
		{
			IArea area = (IArea) areas.getArea(iArea);
			Sections sections = area.getSections();
			int sectionCount = sections.size();
			for (int iSection = 0; iSection < sectionCount; iSection++)
			{
				ISection section = (ISection) sections.getSection(iSection);
				ReportObjects objects = section.getReportObjects();
				int objectCount = objects.size();
				for (int iObject = 0; iObject < objectCount; iObject++)
				{
					IReportObject object =
						(IReportObject) objects.getReportObject(iObject);
					if (object instanceof IFieldObject)
					{
						IFieldObject fieldObject = (IFieldObject) object;
						// The clone is changed rather than the stored object, so modifyObject
						// receives both the old and the new versions.
						if (oldSource.equalsIgnoreCase(fieldObject.getDataSource()))
						{
							IFieldObject newObject = (IFieldObject) ((IClone) fieldObject).clone(true);
							newObject.setDataSource(newSource);
							roc.modifyObject(fieldObject, newObject, true, true);
						}
					}
				}
			}
		}
	}

	void moveGroup(int oldPosition, int newPosition)
		throws ReportSDKException
	{
		// Out-of-range targets go to the last group, e.g. 4 groups and newPosition 9 gives 3;
		// oldPosition is passed on unchecked.
		int count = getDataController().getDataDefinition().getGroups().size();
		if (newPosition < 0 || newPosition >= count)
		{
			newPosition = count - 1;
		}

		PropertyBag initValueBag = new PropertyBag();
		initValueBag.put("From", new Integer(oldPosition));
		initValueBag.put("To", new Integer(newPosition));
		// The second bag holds the same two positions reversed, alongside the forward values given
		// to SwapAreasCommand; moveAreas reads the "From" and "To" keys.
		PropertyBag finiValueBag = new PropertyBag();
		finiValueBag.put("From", new Integer(newPosition));
		finiValueBag.put("To", new Integer(oldPosition));

		// Runs a SwapAreasCommand through executeCommand.
		ModifyAction pa = new SwapAreasCommand();
		pa.setReportDefController(this);
		pa.setValues(initValueBag, finiValueBag);
		executeCommand(pa);
	}

	void moveResultField(int oldPosition, int newPosition)
	    throws ReportSDKException
	{
		Fields fields = getDataController().getDataDefinition().getResultFields();
		fields.getField(oldPosition);
		int count = fields.size();
		if (newPosition < 0 || newPosition >= count)
		{
			newPosition = count - 1;
		}

		// The result field move is built against the data controller rather than this controller;
		// newPosition is clamped to the last field as in moveGroup.
		MoveFieldCommand pa = new MoveResultFieldCommand();
		pa.setDataDefController(getDataController());
		pa.setPositions(oldPosition, newPosition);
		executeCommand(pa);
	}

	void removeGroup(int groupIndex)
		throws ReportSDKException
	{
		// Finds the group's header and footer at their mirrored positions, clears their sections,
		// then packs a clone of the pair, the index and a clone of the group into a
		// RemoveGroupCommand. The keys match what removeGroupAreas and restoreGroupAreas read.
		DataDefController ddc = getDataController();
		IDataDefinition ddef = ddc.getDataDefinition();
		ReportSectionController rsc = getReportSectionController();

		IGroup oldGroup = (IGroup)ddef.getGroups().getGroup(groupIndex);

		Areas areas = reportDefinition.getAreas();
		Areas oldPair = new Areas();

		// get the header and footer areas
		// adjust for page header if necessary
		int offset = pageHeaderOffset(areas);
		// E.g. in RH, PH, GH0, GH1, D, GF1, GF0, PF, RF with group 1, the header is at 1 + 2 = 3
		// (GH1).
		IArea headerArea = (IArea) areas.getArea(groupIndex+offset);
		// The footer is at 9 - 1 - 1 - 2 = 5 (GF1) in the same example.
		IArea footerArea = (IArea) areas.getArea(areas.size()-1-groupIndex-offset);

		//clear each area
		rsc.clearAreaSections(headerArea);
		// The pair is cloned only after both clearAreaSections calls, so the saved copy reflects
		// the areas as those calls leave them.
		rsc.clearAreaSections(footerArea);

		oldPair.add(headerArea);
    	oldPair.add(footerArea);

		PropertyBag initValueBag = new PropertyBag();
		initValueBag.put("AreaPair", ((ReportSDKVector)oldPair).clone(true));
		initValueBag.put("GroupIndex", new Integer(groupIndex));
		initValueBag.put("Group", ((IClone)oldGroup).clone(true));

		ReportAction pa = new RemoveGroupCommand();
		pa.setReportDefController(this);
		pa.setInitValues(initValueBag);
		executeCommand(pa);
	}


	/**
	 * removeFieldObjects
	 * <br>removes the report objects that show the result field at this index
	 *
	 * @param index
	 * @throws ReportSDKException
	 */
	void removeFieldObjects(int index)
	    throws ReportSDKException
	{
		// Takes the formula form of the result field at index and removes, through
		// ReportObjectController, every field object whose data source matches it and every blob
		// object whose data source name matches it, ignoring case. All areas and sections are
		// searched, so a field shown in several places loses every object.
		DataDefController ddc = getDataController();
		IDataDefinition ddef = ddc.getDataDefinition();
		Fields fields = ddef.getResultFields();
		IField field = (IField)fields.getField(index);
		// Formula form is the key that addFieldObject and addBlobFieldObject stored as each
		// object's data source.
		String source = field.getFormulaForm();

		ReportObjectController roc = getReportObjectController();

		Areas areas = reportDefinition.getAreas();
		int areaCount = areas.size();
		for (int iArea = 0; iArea < areaCount; iArea++)
		{
			IArea area = (IArea) areas.getArea(iArea);
			Sections sections = area.getSections();
			int sectionCount = sections.size();
			for (int iSection = 0; iSection < sectionCount; iSection++)
			{
				ISection section = (ISection) sections.getSection(iSection);
				ReportObjects objects = section.getReportObjects();
				int objectCount = objects.size();
				for (int iObject = 0; iObject < objectCount; iObject++)
				{
					IReportObject object =
						(IReportObject) objects.getReportObject(iObject);
					if (object instanceof IFieldObject)
					{
						IFieldObject fieldObject = (IFieldObject) object;
						if (source.equalsIgnoreCase(fieldObject.getDataSource()))
						{
							roc.remove(fieldObject);
							// The count is re-read and the index stepped back after each removal
							// because the section's collection shrinks into this slot.
							objectCount = objects.size();
							iObject--;
						}
					}
	    			else if (object instanceof IBlobFieldObject)
	    			{
	    				IBlobFieldObject fieldObject = (IBlobFieldObject)object;
						if (source.equalsIgnoreCase(fieldObject.getDataSourceName()))
						{
							roc.remove(fieldObject);
							objectCount = objects.size();
							iObject--;
						}
	    			}
				}
			}
		}
	}


	/**
	 * executeCommand
	 * <br>allows the caller to execute a command pattern sub-class.
	 *
	 * @param command the command to execute
	 * @throws ReportSDKException if one occurs.
	 */
	void executeCommand(RequestCommand command)
		throws ReportSDKException
	{
		// Every action built here passes through the data controller's executeRemoteRequest with
		// the flag false.
		this.dataController.executeRemoteRequest(command, false);
	}

	/**
	 * Sends a request to the remote agent associated with this report definition controller
	 * (and it's containing Document)
	 *
	 * @param command the command to send to the remote agent
	 * @return ResultInfo the information that came back from the remote agent
	 * @throws ReportSDKException if one occurs
	 */
	ResultInfo sendRequest(RequestCommand command)
	    throws ReportSDKException
	{
	    // Sends the command's request under its own request ID with mode normal, hands a failure
	    // code to RemoteErrorHandler, clears any cached entry and returns the result. A remote
	    // agent must already be set; getRemoteAgent() is used without the null check found in
	    // applyReportStyle.
	    ResultInfo resultInfo;

	    // The request ID sent to the agent is taken from the command's own request.
	    RemoteRequest request= command.getRequest();
		getRemoteAgent().newRequestID();
		resultInfo = getRemoteAgent().processRequest(
			request.getRequestID().value(),
			0,
			request,
			RequestMode.normal);

	    if (ResultCodeHelper.isFailure(resultInfo.getResultCode()) )
	    {
	 		RemoteErrorHandler.throwResultError(resultInfo, getLocale());
	    }

	    if (getCache() != null) getCache().setEntry((CacheEntry)null);

	    return resultInfo;
	}

	/**
	 * queryChartObjects
	 * @return ReportObjects collection of IChartObject
	 */
	public ReportObjects queryChartObjects() throws ReportSDKException
	{
		// With local areas, collects chart objects from report and group header and footer areas
		// only, so charts in any other area are not returned. Without local areas, the collection
		// comes from requestRemoteObject(205). Both results are passed through clone(true) before
		// being returned.
		ReportObjects objs = null;
		if (!this.hasNoAreas())
		{
			objs = new ReportObjects();
			Areas areas = this.reportDefinition.getAreas();
			int count = areas.size();
			for (int i = 0; i < count; i++)
			{
				IArea area = areas.getArea(i);
				//only check headers and footers for chart objects
				if ( (area.getKind() == AreaSectionKind.reportHeader) ||
					(area.getKind() == AreaSectionKind.reportFooter) ||
					(area.getKind() == AreaSectionKind.groupHeader ) ||
					(area.getKind() == AreaSectionKind.groupFooter ) )
				{
					Sections sections = area.getSections();
					int numSections = sections.size();
					for (int k = 0; k < numSections; k++)
					{
						ISection section = sections.getSection(k);
						ReportObjects reportObjects = section.getReportObjects();
						int numObjects = reportObjects.size();
						for (int j = 0; j < numObjects; j++)
						{
							IReportObject object =
								(IReportObject) reportObjects.getReportObject(j);
							// Only objects whose kind is chart are collected; other objects in the
							// same sections are skipped.
							if ( object.getKind() == ReportObjectKind.chart )
							{
								objs.add(object);
							}
						}//for each object
					}//for each section
				}//if correct area type
			}//for each area
		}//if we have areas
		else
		{
			// The remote result is cast to ReportObjects directly.
			objs = (ReportObjects) requestRemoteObject(205);
		}

		//clone the collection
		ReportObjects clonedCollection =
			(ReportObjects) ((ReportSDKVector) objs).clone(true);

		//return the cloned collection
		return clonedCollection;
	}//queryChartObjects()




	/**
	 * Removes what depends on the field in this order: groups (through removeGroup, which also
	 * clears their areas), sorts, summaries, parameters, charts that use it, and finally the field
	 * itself as a result field.
	 */
	void removeFieldReferences(IField field)
		throws ReportSDKException
	{
		int index;

		//Remove all group references
		DataDefController dataController = this.dataController;
	    GroupController groupController = dataController.getGroupController();
		// Each later search starts from the index of the last hit rather than from 0.
		index = groupController.findGroupUsingField(0, field);
		for (; index >= 0; index = groupController.findGroupUsingField(index, field))
		{
			removeGroup(index);
		}

		//Remove all sort references
	    SortController sortController = dataController.getSortController();
		index = sortController.findSortUsingField(0, field);
		for (; index >= 0; index = sortController.findSortUsingField(index, field))
		{
			sortController.removeSortAt(index);
		}

		//Remove all summary references
	    SummaryFieldController summaryFieldController = dataController.getSummaryFieldController();
		index = summaryFieldController.findSummaryUsingField(0, field);
		for (; index >= 0; index = summaryFieldController.findSummaryUsingField(index, field))
		{
			dataController.getResultFieldController().removeResultField(index);
		}

		//Remove all parameter field references
	    ParameterFieldController parameterFieldController = dataController.getParameterFieldController();
		index = parameterFieldController.findParameterUsingField(0, field);
		for (; index >= 0; index = parameterFieldController.findParameterUsingField(index, field))
		{
		    parameterFieldController.removeParameterAt(index);
		}
		//Remove all chart object references.
		ReportObjectController roc = getReportObjectController();
		// Charts are found through queryChartObjects, so only charts in report and group header
		// and footer areas are checked.
		ReportObjects reportObjs = queryChartObjects();
		int count = reportObjs.size();
		for (int i = 0; i < count; i++)
		{
			IChartObject chart = (IChartObject)reportObjs.getReportObject(i);
			if ( chartUsesField(chart, field) )
			{
				roc.remove(chart);
			}
		}

		//Remove the field as a result field, with its report objects.
	    ResultFieldController resultFieldController = dataController.getResultFieldController();
		// The result field is removed last, after the groups, sorts, summaries, parameters and
		// charts that referred to it.
		index = resultFieldController.findResultField(field);
		if (index >= 0)
		{
			resultFieldController.removeResultField(index);
		}
	}


	/**
	 * @param chartObject IChartObject
	 */
	public void removeChartObject(IChartObject chartObject) throws ReportSDKException
	{

	    // Locks the document, rejects null, then removes the chart locally through
	    // ReportObjectController, or sends a RemoveChartObjectCommand and fires the removed event
	    // here when there are no local areas.
	    lockDocument();
		if (chartObject== null)
		{
			throw new IllegalArgumentException();
		}
		// The local path leaves event firing to ReportObjectController; the remote path fires its
		// own event below.
		if (!hasNoAreas())
		{
			ReportObjectController reportObjectController = getReportObjectController();
			reportObjectController.remove(chartObject);
		}
		else
		{
			RemoveChartObjectCommand command = new RemoveChartObjectCommand();
			command.setReportDefController(this);
			command.setChartObject(chartObject);
			sendRequest(command);
			fireEvent(ControllerEventKind.removed,
				new ReportDefEvent(
					this,
					ReportDefEventObjectType.chartObject,
					chartObject));
	    }
	}

	/**
	 * Removes the group's footer and then its header from their mirrored positions, then removes
	 * the group from the data definition between removing and removed events. E.g. RH, PH, GH0, D,
	 * GF0, PF, RF with group 0 loses index 4 (GF0) and then index 2 (GH0).
	 */
	void removeGroupAreas(PropertyBag initValueBag)
	    throws ReportSDKException
	{
	    int groupIndex = ((Integer)initValueBag.get("GroupIndex")).intValue();

	    IGroup group = (IGroup) initValueBag.get("Group");
	    Areas pair = (Areas) initValueBag.get("AreaPair");
	    Areas areas = reportDefinition.getAreas();
	    int count = areas.size();

	    // remove the header and footer areas
		int offset = pageHeaderOffset(areas);
	    // The higher, footer index goes first so the header's index is still valid for the second
	    // removal.
	    areas.remove(count - 1 - groupIndex-offset);
	    areas.remove(groupIndex + offset);
	    //fire the removing event
	    dataController.fireEvent(ControllerEventKind.removing,
	        new DataDefChangeEvent(
	        dataController,
	        DataChangeType.group,
	        groupIndex,
	        -1,
	        group));

	    //get the group controller to remove the group
	    GroupController gc = dataController.getGroupController();
	    // The group leaves the data definition only after both of its areas are gone from the
	    // report definition.
	    gc.removeGroupAt(groupIndex);

	    //fire the removed event
	    dataController.fireEvent(ControllerEventKind.removed,
	        new DataDefChangeEvent(
	        dataController,
	        DataChangeType.group,
	        groupIndex,
	        -1,
	        group));

	}

	/**
	 * Reverse of attachClientDocument: listeners are removed before the back-reference is cleared.
	 */
	void detachClientDocument(ReportClientDocument clientDoc)
	{
		remoteAgentHolder.removeListeners(clientDoc);
		remoteAgentHolder.reportDefController = null;
	}

	void detachRemoteAgent(RemoteAgent ra)
	{
		remoteAgentHolder.addRemoteListener(ra);
	}



	void setDataController(DataDefController dataController)
	{
		this.dataController = dataController;
	}


	/**
	 * setReportDefinition
	 * <br>sets the definition and, if it is not null, creates a NameGenerator.
	 *
	 * @param definition
	 */
	void setReportDefinition(IReportDefinition definition)
	{
		// A non-null definition gets a fresh NameGenerator in place of the old one; a null
		// definition leaves the current generator in place.
		this.reportDefinition = definition;
		if (definition != null)
		{
			nameGenerator = new NameGenerator();
		}
	}


	/**
	 * Applies the same character rules as toIdentifier, but raises the caller's error code instead
	 * of dropping characters. "Sales2" passes; "2Sales" fails on its first character and "Net
	 * Sales" on the space, both with Error_IllegalChar, and "" gives Error_NoObjectName. Every
	 * non-empty result of toIdentifier passes.
	 */
	void validateName(String name, ReportSDKError errorCode)
		throws ReportSDKException
	{
		if (name.length() == 0)
		{
			ReportDefControllerException.throwReportDefControllerException(
				errorCode.value(),
				SDKResourceManager.getString("Error_NoObjectName", getLocale()));
		}
		for (int i = 0, n = name.length(); i < n; i++)
		{
			char nextChar = name.charAt(i);
			// The first character is checked against letters only; every later character against
			// letters and digits.
			if (i == 0)
			{
				if (identifierStartChars.indexOf(nextChar) == -1)
				{
					ReportDefControllerException.throwReportDefControllerException(
						errorCode.value(),
						SDKResourceManager.getString("Error_IllegalChar", getLocale()));
				}
			}
			else
			{
				if (identifierChars.indexOf(nextChar) == -1)
				{
					ReportDefControllerException.throwReportDefControllerException(
						errorCode.value(),
						SDKResourceManager.getString("Error_IllegalChar", getLocale()));
				}
					
			}
		}
	}

	/**
	 * collectReportObjects traverses the report definition collecting
	 * all objects of the given kind, or all objects if kind is null
	 */
	private ReportObjects collectReportObjects(
		IReportDefinition reportDef,
		ReportObjectKind kind)
	{
		// Returns null for a null definition. Otherwise walks every area, section and object in
		// order, including detail areas, and keeps all objects when kind is null or only those of
		// that kind.
		ReportObjects reportObjs = null;
		if (reportDef != null)
		{
			reportObjs = new ReportObjects();
			Areas areas = reportDef.getAreas();
			int count = areas.size();
			for (int i = 0; i < count; i++)
			{
				IArea area = areas.getArea(i);
				Sections sections = area.getSections();
				int numSections = sections.size();
				for (int k = 0; k < numSections; k++)
				{
					ISection section = sections.getSection(k);
					ReportObjects reportObjects = section.getReportObjects();
					int numObjects = reportObjects.size();
					for (int j = 0; j < numObjects; j++)
					{
						IReportObject object =
							(IReportObject) reportObjects.getReportObject(j);
						// A null kind means no filter: every object is added.
						if (kind == null)
						{
							reportObjs.add(object);
						}
						else
						{
							if (object.getKind() == kind)
							{
								reportObjs.add(object);
							}
						}
					}//for each object
				}//for each section
			}//for each area
		}//if report def defined
		return reportObjs ;
	}//collectReportObjects(IReportDefinition)


	/**
	 * getAllReportObjects
	 * @return ReportObjects
	 */
	ReportObjects getAllReportObjects() throws ReportSDKException
	{
		//build a collection of all of the report objects
		ReportObjects reportObjects = null;
		// Local definition when it has areas; otherwise a definition fetched with
		// requestRemoteObject(160) is walked the same way, and the collection is passed through
		// clone(true) in both cases.
		if (!hasNoAreas())
		{
			reportObjects = collectReportObjects(reportDefinition, null);
		}
		else
		{
			IReportDefinition cachedReportDef =
				(IReportDefinition) requestRemoteObject(160);
			reportObjects = collectReportObjects(cachedReportDef, null);
		}

		//clone the collection
		ReportObjects clonedCollection =
			(ReportObjects) ((ReportSDKVector) reportObjects).clone(true);
		//return the cloned collection
		return clonedCollection;
	}


	/**
	 * requestRemoteObject sends a request to the remote agent and returns
	 * the object that is seralized in the result.
	 */
	private IXMLSerializable requestRemoteObject(int objectCode)
		throws ReportSDKException
	{
		// Sends objectCode as the request with no payload, raises failures, clears any cached
		// entry and returns the result object. Any ReportSDKException raised in the try, including
		// the missing-agent one, is passed to throwReportSDKClientDocException with its original
		// code and message.
		IXMLSerializable object = null;

		try
		{
			//	if there's no remote agent yet
			if (getRemoteAgent() == null){
				ReportSDKServerException.throwReportSDKServerException(
						     -2147217387,
						     SDKResourceManager.getString("Error_RemoteAgentNotSet", getLocale()) );
			}
			getRemoteAgent().newRequestID();

			//now send the request to the remote agent
			ResultInfo resultInfo =
			    getRemoteAgent().processRequest(objectCode,
			        0,
			        null,
			        RequestMode.normal);

			//if the request failed throw an exception
			if (ResultCodeHelper.isFailure(resultInfo.getResultCode()) )
			{
			 RemoteErrorHandler.throwResultError(resultInfo, getLocale());
			}

			//if there's a cache, reset its entry
			if (getCache() != null)
			{
			 	getCache().setEntry((CacheEntry)null);
			}

			//get the object from the result info
			object = resultInfo.getResultObj();
		}
		catch (ReportSDKException ex)
		{
				ReportSDKClientDocException.throwReportSDKClientDocException(
				    ex.errorCode(),
				    ex.getMessage());
		}
		//return the serialized object
		return object;
	}

	/**
	 * Same as getAllReportObjects but keeps only objects of the given kind, or all of them when
	 * kind is null.
	 */
	ReportObjects getReportObjects2(ReportObjectKind kind)
		throws ReportSDKException
	{
		//build a collection of the report objects of this kind
		ReportObjects reportObjects = null;
		if (!hasNoAreas())
		{
			reportObjects = collectReportObjects(reportDefinition, kind);
		}
		else
		{
			IReportDefinition cachedReportDef =
				(IReportDefinition) requestRemoteObject(160);
			reportObjects = collectReportObjects(cachedReportDef, kind);
		}

		//clone the collection
		ReportObjects clonedCollection =
			(ReportObjects) ((ReportSDKVector) reportObjects).clone(true);
		//return the cloned collection
		return clonedCollection;
	}

	/**
	 * Returns how many fixed areas precede the group headers: 2 when the second area is a page
	 * header, else 1. The same count is used from the end of the list for footers, e.g. with 9
	 * areas and offset 2, group 0's footer is at 9 - 1 - 0 - 2 = 6.
	 */
	int pageHeaderOffset(Areas areas)
	{
		// The list must hold at least two areas, since index 1 is read without a size check.
		IArea firstArea = areas.getArea(1);
		int offset = 1;
		if (firstArea.getKind() == AreaSectionKind.pageHeader)
		{
			offset = 2;
		}
		return offset;
	}

}
