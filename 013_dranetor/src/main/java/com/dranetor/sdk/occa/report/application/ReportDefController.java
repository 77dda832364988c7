/*
 * Edits a report's layout tree of areas, sections and report objects, and keeps it in step with a
 * data-definition controller. When a local definition with areas is present, charts, fields and
 * groups change through section and object controllers and through commands passed to the
 * data-definition controller's dispatchRequest. When the report is empty, chart changes and object
 * queries go to a remote agent instead. Group code assumes the first two areas come before the
 * group headers and that group footers mirror them from the end: group g's header sits at index
 * g+2 and its footer at size-1-g-2. setReportDefinition and setDataDefController must be called
 * first, because most methods dereference both.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.Priority2;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerChannel;
import com.dranetor.proxy.remoteagent.ServerCommand;
import com.dranetor.proxy.remoteagent.ServerErrors;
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
import com.dranetor.status.StatusInfo;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.EventObject;

public class ReportDefController extends ControllerBase
{

   /**
    * Stays null until setReportDefinition is called. A null definition, or one with no areas,
    * makes isReportEmpty true, which sends chart and query calls to the remote path.
    */
   IReportDefinition reportDefinition = null;
   /**
    * Created only when a non-null definition is set. createAreaName and createObjectName draw
    * candidate names from it.
    */
   private ReportNameTable nameSource = null;
   /**
    * Every local command runs through this controller's dispatchRequest, and fireEvent marks its
    * data as changed after completed phases.
    */
   private DataDefController dataDefController = null;
   /**
    * Holds the remote channel and the attached document. attachDocument and detachDocument set and
    * clear its owner.
    */
   private RemoteAgentHolder remoteAgentHolder =
      new RemoteAgentHolder();
   private static int noIndex = -2;
   static int defaultWidth = 2000;
   /**
    * Height given to each section that insertBlobField and insertGroup create.
    */
   static int defaultSectionHeight = 250;
   static int defaultHeight = 2000;
   /**
    * Characters allowed as the first character of a generated or validated name: ASCII letters
    * only, so a name can't start with a digit, underscore or non-ASCII letter.
    */
   private static String identifierStartChars = "abcdefghijklmnopqrstuvwzyxABCDEFGHIJKLMNOPQRSTUVWXYZ";
   /**
    * Characters allowed after the first one: ASCII letters and digits. Spaces, punctuation and
    * underscores are dropped by sanitizeName and rejected by validateName.
    */
   private static String identifierChars = "abcdefghijklmnopqrstuvwzyxABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";


   /**
    * Package-private and empty; the definition, data controller and remote agent are all supplied
    * later through setters.
    */
   ReportDefController()
   {
   }


   /**
    * Adds a blob field: it appends a new section to the first detail area, places the blob object
    * there, and queues an AddFieldObjectCommand. Only database fields are accepted; any other kind
    * throws before anything is changed.
    */
   private int insertBlobField(int fieldIndex, IField field)
      throws ReportSDKException
   {
      IDataDefinition dataDef = this.dataDefController.getDataDefinition();
      ReportObjectController reportObjectController = getReportObjectController();
      BlobFieldObject fieldObject = new BlobFieldObject();
      // The object is bound to the field through the field's formula form. removeFieldObjects and
      // findFieldObject later match on this same text, ignoring case.
      fieldObject.setDataSourceName(field.getFormulaForm());
      if(field.getKind() != FieldKind.DBField)
      {
         ReportDefControllerException.throwReportDefControllerException(-2147215357, SDKResourceManager.getString("Error_Internal", getLocale()));
      }
      // The first area of detail kind is used. Each blob gets its own new section inside it rather
      // than sharing the first detail section.
      IArea area = findAreaByKind(AreaSectionKind.detail);
      ISection newSection = new Section();
      newSection.setName(createSectionName(area));
      newSection.setKind(AreaSectionKind.detail);
      newSection.setHeight(defaultSectionHeight);
      // The section is added through the section controller, so the section's insertion is a
      // separate change from the field insertion queued below.
      getReportSectionController().add(newSection, area, -1);
      // The section is looked up again by name so the steps below work on the section as the
      // report definition holds it.
      ISection section = findSectionByName(newSection.getName());
      fieldObject.setName(createFieldObjectName(field));
      // placement holds left, top, right, bottom and the section height the object needs. For
      // {120, 0, 1620, 220, 250} the object is 1500 wide and 220 high, and a section already 250
      // high is left alone.
      int[] placement = reportObjectController.computeFieldPlacement(section, field);
      fieldObject.setLeft(placement[0]);
      fieldObject.setTop(placement[1]);
      fieldObject.setWidth(placement[2] - placement[0]);
      fieldObject.setHeight(placement[3] - placement[1]);
      // The section height is changed only when it differs from the required height, so no extra
      // modify step runs when the object already fits.
      if(section.getHeight() != placement[4])
      {
         getReportSectionController().modifySectionProperty(section, "Height", new Integer(placement[4]));
      }
      ReportCommand addCommand = new AddFieldObjectCommand();
      PropertyBag propertyBag = new PropertyBag();
      // The bag names the host section, the field with its result-field index, the object, and its
      // insertion index. The index equals the current object count, so the object goes after the
      // section's existing objects.
      propertyBag.put("InsDelGeneric_HostName", section.getName());
      // The field and object are stored as deep clones, so later changes to the caller's instances
      // don't alter what the command carries.
      propertyBag.put("Field", ((IClone)(field)).clone(true));
      propertyBag.put("FieldIndex", new Integer(fieldIndex));
      propertyBag.put("InsDelGeneric_Object", ((IClone)(fieldObject)).clone(true));
      propertyBag.put("InsDelGeneric_Index", new Integer(section.getReportObjects().size()));
      addCommand.setController(this);
      addCommand.setProperties(propertyBag);
      executeCommand(addCommand);
      // Returns the index it was given, which insertField has already clamped to the result-field
      // range.
      return fieldIndex;
   }


   /**
    * Adds a chart. In a local report, the chart's area kind and group index pick the area, and the
    * chart goes into that area's first section. In an empty report, an AddChartCommand is sent to
    * the remote agent. This method calls ensureSessionActive, while modifyChartObject and
    * removeChartObject call checkModifiable.
    */
   public void addChartObject(IChartObject chartObject)
      throws ReportSDKException
   {
      ensureSessionActive();
      if(chartObject == null)
      {
         throw new IllegalArgumentException();
      }
      if(!isReportEmpty())
      {
         IReportDefinition reportDefinition = getReportDefinition();
         IArea area = null;
         // The group index is used only for group header and footer areas. For report header and
         // footer it is ignored.
         int groupIndex = chartObject.getChartGroupIndex();
         switch(chartObject.getChartReportArea().value())
         {
            case AreaSectionKind._reportHeader:
               area = reportDefinition.getReportHeaderArea();
               break;
            case AreaSectionKind._groupHeader:
               area = reportDefinition.getGroupHeaderArea(groupIndex);
               break;
            case AreaSectionKind._groupFooter:
               area = reportDefinition.getGroupFooterArea(groupIndex);
               break;
            case AreaSectionKind._reportFooter:
               area = reportDefinition.getReportFooterArea();
         }
         // Any area kind other than the four handled above leaves area null and is rejected here.
         // So is a group index that matches no group area.
         if(area == null)
         {
            ReportDefControllerException.throwReportDefControllerException(-2147467231, SDKResourceManager.getString("Error_ObjectCannotBeAdded", getLocale()));
         }
         ISection section = area.getSections().getSection(0);
         // Index -1 is passed to the object controller for the chart's position in the section.
         getReportObjectController().add(chartObject, section, -1);
      }
      else
      {
         // With no local areas, the change is sent straight to the server instead of being queued
         // through dispatchRequest.
         AddChartCommand ac = new AddChartCommand();
         ac.setController(this);
         ac.setChartObject(chartObject);
         executeRemoteCommand(ac);
         // The added event is fired here only on the remote path. On the local path the chart goes
         // to the object controller instead.
         fireEvent(ActionPhase.added, new ReportDefEvent(this, ReportDefEventKind.chart, chartObject));
      }
   }


   /**
    * Builds a field object for a value type and fills its format from the controller's locale.
    * Numeric and currency types take currency, decimal and thousands symbols. Time and date-time
    * types take AM and PM strings. Date-time also shows the date only. Persistent memo fields can
    * grow. Every other type keeps the default format.
    */
   protected IFieldObject createFieldObject(FieldValueType fieldValueType)
   {
      FieldObject fieldObject = new FieldObject();
      fieldObject.setFieldValueType(fieldValueType);
      IFieldFormat fieldFormat = fieldObject.getFieldFormat();
      IObjectFormat objectFormat = fieldObject.getFormat();
      if(fieldValueType == FieldValueType.persistentMemoField)
      {
         // Memo text can run longer than the placed height, so can-grow lets the object expand to
         // fit it.
         objectFormat.setEnableCanGrow(true);
      }
      switch(fieldValueType.value())
      {
         case FieldValueType._int8sField:
         case 1:
         case FieldValueType._int16sField:
         case 3:
         case FieldValueType._int32sField:
         case FieldValueType._int32uField:
         case FieldValueType._numberField:
         case FieldValueType._currencyField:
            {
               INumericFieldFormat numericFieldFormat = fieldFormat.getNumericFormat();
               // Each symbol comes from DecimalFormatSymbols for the controller locale. For a
               // German locale the decimal symbol becomes "," and the thousands symbol becomes
               // ".".
               DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(getLocale());

               numericFieldFormat.setCurrencySymbol(decimalFormatSymbols.getCurrencySymbol());
               // The decimal and grouping separators are single chars, so each is wrapped in a
               // one-character string for the format setters.
               numericFieldFormat.setDecimalSymbol(new String(new char[] { decimalFormatSymbols.getDecimalSeparator() }));
               numericFieldFormat.setThousandSymbol(new String(new char[] { decimalFormatSymbols.getGroupingSeparator() }));
               break;
            }
         case FieldValueType._timeField:
            {
               ITimeFieldFormat timeFieldFormat = fieldFormat.getTimeFormat();
               DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(getLocale());

               // getAmPmStrings returns the AM text at index 0 and the PM text at index 1.
               String[] amPmStrings = dateFormatSymbols.getAmPmStrings();
               timeFieldFormat.setAMString(amPmStrings[0]);
               timeFieldFormat.setPMString(amPmStrings[1]);
               break;
            }
         case FieldValueType._dateTimeField:
            {
               ITimeFieldFormat timeFieldFormat = fieldFormat.getTimeFormat();
               DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(getLocale());

               String[] amPmStrings = dateFormatSymbols.getAmPmStrings();
               timeFieldFormat.setAMString(amPmStrings[0]);
               timeFieldFormat.setPMString(amPmStrings[1]);
               // Date-time fields get the same AM and PM text as time fields, but the date-time
               // order is set to date only, so the time part isn't shown unless changed.
               fieldFormat.getDateTimeFormat().setDateTimeOrder(DateTimeOrder.dateOnly);
            }
      }
      return fieldObject;
   }


   /**
    * Adds a non-blob field. It creates a locale-formatted field object, picks a host section by
    * field kind, places the object there and queues an AddFieldObjectCommand. Unlike
    * insertBlobField, this reuses an existing section and creates none.
    */
   private int insertDataField(int fieldIndex, IField field)
      throws ReportSDKException
   {
      IDataDefinition dataDef = this.dataDefController.getDataDefinition();
      ReportObjectController reportObjectController = getReportObjectController();
      IFieldObject fieldObject = createFieldObject(field.getType());
      fieldObject.setDataSourceName(field.getFormulaForm());
      ISection section = null;
      // Kinds 1, 2 and 3 go to the first section of the detail area. Kind 5 goes to the first
      // section of its group's footer. The report footer is used when the summary has no group or
      // the group is not found. Any other kind goes to the detail area, as kinds 1 to 3 do.
      switch(field.getKind().value())
      {
         case FieldKind._DBField:
         case FieldKind._formulaField:
         case FieldKind._parameterField:
         default:
            section = findAreaByKind(AreaSectionKind.detail).getSections().getSection(0);
            break;
         case FieldKind._summaryField:
            IGroup group = ((ISummaryField)field).getGroup();
            // -1 stands for "no group". findGroupArea maps a negative index to the report footer
            // instead of a group footer.
            int index = -1;
            if(group != null)
            {
               index = dataDef.getGroups().findIndexOf(group);
            }
            // header is false here, so footers are searched from the end of the area list, and
            // group 0's footer is the last group footer.
            section = findGroupArea(index, false).getSections().getSection(0);
      }
      fieldObject.setName(createFieldObjectName(field));
      // Placement gives left, top, right, bottom and the needed section height. Width and height
      // are the differences of the edge pairs, as in insertBlobField.
      int[] placement = reportObjectController.computeFieldPlacement(section, field);
      fieldObject.setLeft(placement[0]);
      fieldObject.setTop(placement[1]);
      fieldObject.setWidth(placement[2] - placement[0]);
      fieldObject.setHeight(placement[3] - placement[1]);
      // The host section is resized only when the required height differs from its current height.
      if(section.getHeight() != placement[4])
      {
         getReportSectionController().modifySectionProperty(section, "Height", new Integer(placement[4]));
      }
      ReportCommand addCommand = new AddFieldObjectCommand();
      PropertyBag propertyBag = new PropertyBag();
      // The bag has the same five keys as in insertBlobField, with deep clones of the field and
      // object, and the insertion index set to the current object count.
      propertyBag.put("InsDelGeneric_HostName", section.getName());
      propertyBag.put("Field", ((IClone)(field)).clone(true));
      propertyBag.put("FieldIndex", new Integer(fieldIndex));
      propertyBag.put("InsDelGeneric_Object", ((IClone)(fieldObject)).clone(true));
      propertyBag.put("InsDelGeneric_Index", new Integer(section.getReportObjects().size()));
      addCommand.setController(this);
      addCommand.setProperties(propertyBag);
      executeCommand(addCommand);
      return fieldIndex;
   }


   /**
    * Applies a bag built by insertGroup: group index, cloned group, and a two-area list holding
    * header then footer. The group goes into the data definition between adding and added events,
    * and only then are the two areas placed into the report's area list.
    */
   void insertGroupAreas(PropertyBag bag)
      throws ReportSDKException
   {
      int groupIndex = ((Integer)bag.get("GroupIndex")).intValue();
      IGroup group = (IGroup)bag.get("Group");
      Areas areas = (Areas)bag.get("AreaPair");
      Areas areas1 = this.reportDefinition.getAreas();
      // The area count is taken before either area is inserted; the footer position below depends
      // on this old size.
      int i = areas1.size();
      this.dataDefController.dispatchEvent(ActionPhase.adding, new DataDefEvent(this.dataDefController, ChangeKind.group, groupIndex, -1, group));
      DataDefController dataDefController = this.dataDefController;
      dataDefController.getGroupController().insertGroup(groupIndex, group);
      // Group indices stored in the data definition are renumbered after the insert, so later
      // groups shift up by one.
      dataDefController.getDataDefinition().adjustGroupIndex();
      this.dataDefController.dispatchEvent(ActionPhase.added, new DataDefEvent(this.dataDefController, ChangeKind.group, groupIndex, -1, group));
      // group headers follow the two leading areas; group footers mirror them from the end
      areas1.add(i - groupIndex - 2, ((IClone)(areas.getArea(1))).clone(true));
      // The footer is inserted first, so the header insert then shifts it right by one into its
      // mirrored slot. With 5 areas and group 0, the footer goes to index 3, the header to index
      // 2, and the footer ends at 4, which is 7-1-0-2.
      areas1.add(groupIndex + 2, ((IClone)(areas.getArea(0))).clone(true));
   }


   /**
    * The owner is set before attaching, so the holder already knows its controller when the
    * document is attached.
    */
   void attachDocument(ReportClientDocument reportClientDocument)
   {
      this.remoteAgentHolder.owner = this;
      this.remoteAgentHolder.attach(reportClientDocument);
   }


   void setRemoteAgent(ServerChannel channel)
   {
      this.remoteAgentHolder.setRemoteAgent(channel);
   }


   /**
    * Applies an auto-format style. For any style except none, it fires a changing event, asks the
    * server to auto-format using the style value and the current result fields, throws on failure,
    * and clears the session status. In every case it then records the style locally and fires a
    * changed event, so choosing none fires no changing event and sends no request.
    */
   public void applyReportStyle(ReportStyle reportStyle)
      throws ReportSDKException
   {
      checkModifiable();
      if(reportStyle != ReportStyle.none)
      {
         // A missing remote agent is reported as a server exception before any event fires.
         if(getRemoteAgent() == null)
         {
            ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_RemoteAgentNotSet", getLocale()));
         }
         getRemoteAgent().ensureConnected();
         fireEvent(ActionPhase.changing, new ReportDefEvent(this, ReportDefEventKind.reportStyle, reportStyle));

         // The request carries the style's numeric value and the data definition's result fields,
         // at normal priority.
         ResultInfo result = getRemoteAgent().sendRequest(RequestID.autoFormatReport.value(), reportStyle.value(), this.dataDefController.getDataDefinition().getResultFields(), Priority2.normal);
         if(ResultCodes.isFailure(result.getResultCode()))
         {
            ServerErrors.throwForResult(result, getLocale());
         }
         // The session status is cleared only after a successful reply. Failures throw above and
         // leave it as it was.
         if(getSession() != null)
         {
            getSession().setStatus((StatusInfo)null);
         }
      }
      this.reportDefinition.setReportStyle(reportStyle);
      fireEvent(ActionPhase.changed, new ReportDefEvent(this, ReportDefEventKind.reportStyle, reportStyle));
      this.reportDefinition.setReportStyle(reportStyle);
   }


   /**
    * Builds the generic insert/delete bag used by add commands. A null host name or object leaves
    * its key out, and the index is stored only when an object is present.
    */
   PropertyBag createObjectBag(String hostName, Object object, int index)
   {
      PropertyBag bag = new PropertyBag();
      if(hostName != null)
      {
         bag.put("InsDelGeneric_HostName", hostName);
      }
      if(object != null)
      {
         bag.put("InsDelGeneric_Object", object);
      }
      if(object != null)
      {
         bag.put("InsDelGeneric_Index", new Integer(index));
      }
      return bag;
   }


   /**
    * Finds an area by name, ignoring case, and returns the first match or null. A null name throws
    * NullPointerException. An empty name throws a controller exception with the invalid-area-name
    * code.
    */
   IArea findAreaByName(String name)
      throws ReportSDKException
   {
      if(name == null)
      {
         throw new NullPointerException();
      }
      if(name.length() == 0)
      {
         ReportDefControllerException.throwReportDefControllerException(ReportSDKError._invalidReportAreaName, SDKResourceManager.getString("Error_NoObjectName", getLocale()));
      }
      Areas areas = this.reportDefinition.getAreas();
      int count = areas.size();
      for(int i = 0; i < count; ++i)
      {
         IArea area = areas.getArea(i);
         if(name.equalsIgnoreCase(area.getName()))
         {
            return area;
         }
      }
      return null;
   }


   /**
    * Delegates to the report definition, so it needs a definition to be set.
    */
   public IReportObject findObjectByName(String name)
   {
      return this.reportDefinition.findObjectByName(name);
   }


   public ISection findSectionByName(String name)
   {
      return this.reportDefinition.findSectionByName(name);
   }


   /**
    * Sends an event to every listener, calling the method for the phase. Only ReportDefEvent is
    * accepted; any other EventObject throws IllegalArgumentException.
    */
   void fireEvent(ActionPhase phase, EventObject reportDefEvent)
      throws ReportSDKException
   {
      if(!(reportDefEvent instanceof ReportDefEvent))
      {
         throw new IllegalArgumentException();
      }
      ReportDefEvent reportDefEvent1 = (ReportDefEvent)reportDefEvent;
      // The listener count is read again on each pass. After each completed phase (added, changed,
      // removed), the data controller is marked changed once per listener, so with no listeners
      // nothing is marked.
      for(int i = 0; i < getEventListeners().size(); ++i)
      {
         IReportDefControllerEventListener listener = (IReportDefControllerEventListener)this.getEventListeners().elementAt(i);
         switch(phase.value())
         {
            case ActionPhase._added:
               listener.onAdded(reportDefEvent1);
               this.dataDefController.setDataChanged(true);
               break;
            case ActionPhase._adding:
               listener.onAdding(reportDefEvent1);
               break;
            case ActionPhase._changed:
               listener.onChanged(reportDefEvent1);
               this.dataDefController.setDataChanged(true);
               break;
            case ActionPhase._changing:
               listener.onChanging(reportDefEvent1);
               break;
            case ActionPhase._removed:
               listener.onRemoved(reportDefEvent1);
               this.dataDefController.setDataChanged(true);
               break;
            case ActionPhase._removing:
               listener.onRemoving(reportDefEvent1);
         }
      }
   }


   /**
    * Returns the first area of the given kind in list order, or null if none exists.
    */
   private IArea findAreaByKind(AreaSectionKind sectionKind)
   {
      Areas areas = this.reportDefinition.getAreas();
      int count = areas.size();
      for(int i = 0; i < count; ++i)
      {
         IArea area = areas.getArea(i);
         if(area.getKind() == sectionKind)
         {
            return area;
         }
      }
      return null;
   }


   DataDefController getDataDefController()
   {
      return this.dataDefController;
   }


   /**
    * Makes an object name from the field's short name in the controller locale: characters not
    * allowed in identifiers are dropped and a number is appended. "Order Date" becomes
    * "OrderDate1", or "OrderDate2" if that name is taken. If nothing usable is left, a default
    * name from the name table is used instead.
    */
   String createFieldObjectName(IField field)
   {
      String name = sanitizeName(field.getShortName(getLocale()));
      if(name == null || 0 == name.length())
      {
         name = ReportNameTable.defaultNames[3];
      }
      return uniqueName(name);
   }


   /**
    * Returns the area for a group's header or footer, or null if it isn't found. A negative index
    * selects the first report header, or the report footer found first from the end. Matching
    * areas are counted in scan order until the count reaches the index.
    */
   IArea findGroupArea(int groupIndex, boolean header)
   {
      AreaSectionKind sectionKind;
      if(groupIndex < 0)
      {
         sectionKind = header ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter;
         // Resetting the index to 0 makes the loop return the first report-level area of that kind
         // it meets.
         groupIndex = 0;
      }
      else
      {
         sectionKind = header ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter;
      }
      Areas areas = this.reportDefinition.getAreas();
      int numGroups = this.dataDefController.getDataDefinition().getGroups().size();
      int numAreas = areas.size();
      int j = 0;
      // headers are searched from the start, footers from the end
      for(int i = 0; i < numAreas; ++i)
      {
         // Footers are scanned from the end. With two groups, findGroupArea(1, false) first meets
         // group 0's footer as match 0 and returns the next group footer, which belongs to group
         // 1.
         IArea area = areas.getArea(header ? i : numAreas - i - 1);
         if(area.getKind() == sectionKind)
         {
            if(j == groupIndex)
            {
               return area;
            }
            ++j;
         }
      }
      return null;
   }


   /**
    * Builds a unique area name from a group's field name. The sanitized name gets "Header" or
    * "Footer"; an empty result falls back to "Group". Only area names are checked for clashes:
    * "Customer ID" gives "CustomerIDHeader", then "CustomerIDHeader1", "CustomerIDHeader2" and so
    * on.
    */
   private String createGroupAreaName(String name, boolean footer)
      throws ReportSDKException
   {
      String prefix = sanitizeName(name);
      if(prefix.length() == 0)
      {
         prefix = "Group";
      }
      String baseName;
      if(footer)
      {
         baseName = (new StringBuffer()).append(prefix).append("Footer").toString();
      }
      else
      {
         baseName = (new StringBuffer()).append(prefix).append("Header").toString();
      }
      String candidate = baseName;
      int i = 1;
      // The plain name is tried first, without a number. Only if an area already has it are
      // numbers appended, starting at 1.
      for(; findAreaByName(candidate) != null; ++i)
      {
         candidate = baseName.concat(Integer.toString(i));
      }
      return candidate;
   }


   /**
    * Takes names from the name table until one is both free and not "Area6". Names are compared
    * without case against every area, section and object.
    */
   String createAreaName()
   {
      String areaName;
      do
      {
         areaName = this.nameSource.nextName(-2);
      }
      while(areaName.equalsIgnoreCase("Area6") || isNameTaken(areaName));
      return areaName;
   }


   /**
    * Asks the name table for the next name for this object kind's value, repeating until no area,
    * section or object already uses it.
    */
   String createObjectName(ReportObjectKind objectKind)
   {
      String aXObjectName;
      do
      {
         aXObjectName = this.nameSource.nextName(objectKind.value());
      }
      while(isNameTaken(aXObjectName));
      return aXObjectName;
   }


   /**
    * Always appends a number starting at 1, even when the bare name is free. "Text" becomes
    * "Text1", or "Text2" if any area, section or object is already called "Text1" in any case.
    */
   String uniqueName(String name)
   {
      int number = 1;
      String uniqueName;
      do
      {
         uniqueName = (new StringBuffer()).append(name).append(number).toString();
         ++number;
      }
      while(isNameTaken(uniqueName));
      return uniqueName;
   }


   /**
    * Names a new section after its area plus "Section" and a number. Area "CustomerIDHeader" gives
    * "CustomerIDHeaderSection1". An area without a name uses its kind's string form instead.
    */
   String createSectionName(IArea area)
   {
      String name = area.getName();
      if(name == null || 0 == name.length())
      {
         name = area.getKind().toString();
      }
      return uniqueName((new StringBuffer()).append(name).append("Section").toString());
   }


   /**
    * Keeps only identifier characters. Everything before the first ASCII letter is dropped, and
    * after it only letters and digits are kept. "2nd Qtr-Sales" becomes "ndQtrSales". The result
    * can be empty, and callers choose a fallback in that case.
    */
   static String sanitizeName(String name)
   {
      StringBuffer res = new StringBuffer();
      boolean isFirstChar = true;
      for(int i = 0, n = name.length(); i < n; ++i)
      {
         char ch = name.charAt(i);
         if(isFirstChar)
         {
            if(identifierStartChars.indexOf(ch) != -1)
            {
               res.append(ch);
               isFirstChar = false;
            }
         }
         else
         {
            if(identifierChars.indexOf(ch) != -1)
            {
               res.append(ch);
            }
         }
      }
      return res.toString();
   }


   /**
    * Each call builds a new controller bound to this one. None are cached, so they share state
    * only through this controller.
    */
   public ReportAreaController getReportAreaController()
   {
      return new ReportAreaController(this);
   }


   public IReportDefinition getReportDefinition()
   {
      return this.reportDefinition;
   }


   public ReportObjectController getReportObjectController()
   {
      return new ReportObjectController(this);
   }


   public ReportSectionController getReportSectionController()
   {
      return new ReportSectionController(this);
   }


   public ReportStyle getReportStyle()
   {
      return this.reportDefinition.getReportStyle();
   }


   /**
    * Returns the index of the first area for which the given area's hasContent is true, or -1 if
    * none.
    */
   int indexOfAreaWithContent(IArea area)
   {
      Areas areas = this.reportDefinition.getAreas();
      int count = areas.size();
      for(int i = 0; i < count; ++i)
      {
         IArea area1 = areas.getArea(i);
         if(((IClone)(area)).hasContent(area1))
         {
            return i;
         }
      }
      return -1;
   }


   /**
    * Finds the first field or blob field object whose data source matches str, ignoring case,
    * searching areas, then sections, then objects. The index within its section is returned, and
    * the section is written to sections[0] as an out value. An empty array throws
    * NullPointerException. On -1, sections[0] is left unchanged.
    */
   int findFieldObject(String str, ISection[] sections)
   {
      if(sections.length == 0)
      {
         throw new NullPointerException();
      }
      Areas areas = this.reportDefinition.getAreas();
      int sectionCount = areas.size();
      for(int i = 0; i < sectionCount; ++i)
      {
         IArea area1 = areas.getArea(i);
         Sections sections1 = area1.getSections();
         int areaSectionCount = sections1.size();
         for(int j = 0; j < areaSectionCount; ++j)
         {
            ISection section = sections1.getSection(j);
            ReportObjects reportObjects = section.getReportObjects();
            int objectCount = reportObjects.size();
            for(int k = 0; k < objectCount; ++k)
            {
               IReportObject reportObject = reportObjects.getReportObject(k);
               if(reportObject instanceof IFieldObject)
               {
                  // Field objects are matched by getDataSource and blob objects by
                  // getDataSourceName, which is the same text insertBlobField set from the field's
                  // formula form.
                  if(str.equalsIgnoreCase(((IFieldObject)reportObject).getDataSource()))
                  {
                     sections[0] = section;
                     return k;
                  }
               }
               else if(reportObject instanceof IBlobFieldObject)
               {
                  if(str.equalsIgnoreCase(((IBlobFieldObject)reportObject).getDataSourceName()))
                  {
                     sections[0] = section;
                     return k;
                  }
               }
            }
         }
      }
      return -1;
   }


   /**
    * Like findFieldObject, but the match is the first object for which the given object's
    * hasContent is true. The host section goes to sections[0] and the object's index in it is
    * returned, or -1.
    */
   int findObjectSection(IReportObject object, ISection[] sections)
   {
      if(sections.length == 0)
      {
         throw new NullPointerException();
      }
      Areas areas = this.reportDefinition.getAreas();
      int sectionCount = areas.size();
      for(int i = 0; i < sectionCount; ++i)
      {
         IArea area1 = areas.getArea(i);
         Sections sections1 = area1.getSections();
         int areaSectionCount = sections1.size();
         for(int j = 0; j < areaSectionCount; ++j)
         {
            ISection section = sections1.getSection(j);
            ReportObjects reportObjects = section.getReportObjects();
            int objectCount = reportObjects.size();
            for(int k = 0; k < objectCount; ++k)
            {
               IReportObject reportObject = reportObjects.getReportObject(k);
               if(((IClone)(object)).hasContent(reportObject))
               {
                  sections[0] = section;
                  return k;
               }
            }
         }
      }
      return -1;
   }


   /**
    * Finds the first section for which the given section's hasContent is true. Its area goes to
    * areas[0] and the section's index within that area is returned, or -1.
    */
   int findSectionArea(ISection sectionToFind, IArea[] areas)
   {
      if(areas.length == 0)
      {
         throw new NullPointerException();
      }
      Areas areas1 = this.reportDefinition.getAreas();
      int areaCount = areas1.size();
      for(int i = 0; i < areaCount; ++i)
      {
         IArea area1 = areas1.getArea(i);
         Sections sections = area1.getSections();
         int areaSectionCount = sections.size();
         for(int j = 0; j < areaSectionCount; ++j)
         {
            ISection section1 = sections.getSection(j);
            if(((IClone)(sectionToFind)).hasContent(section1))
            {
               areas[0] = area1;
               return j;
            }
         }
      }
      return -1;
   }


   /**
    * A chart uses a field when the field's formula form equals, ignoring case, the formula form of
    * any condition field or data field in the chart definition. Condition fields are checked
    * first.
    */
   boolean chartUsesField(IChartObject chartObject, IField field)
   {
      IChartDefinition chartDefinition = chartObject.getChartDefinition();
      Fields conditionFields = chartDefinition.getConditionFields();
      Fields dataFields = chartDefinition.getDataFields();
      String str = field.getFormulaForm();
      int k = conditionFields.size();
      for(int i = 0; i < k; ++i)
      {
         IField field1 = conditionFields.getField(i);
         if(str.equalsIgnoreCase(field1.getFormulaForm()))
         {
            return true;
         }
      }
      k = dataFields.size();
      for(int i = 0; i < k; ++i)
      {
         IField field1 = dataFields.getField(i);
         if(str.equalsIgnoreCase(field1.getFormulaForm()))
         {
            return true;
         }
      }
      return false;
   }


   /**
    * Checks a name without case against every area, section and report object, and stops at the
    * first match. A null name is never taken. Calling this before a definition is set throws
    * NullPointerException.
    */
   boolean isNameTaken(String name)
   {
      if(this.reportDefinition == null)
      {
         throw new NullPointerException();
      }
      if(name == null)
      {
         return false;
      }
      Areas areas = this.reportDefinition.getAreas();
      int areaCount = areas.size();
      for(int i = 0; i < areaCount; ++i)
      {
         IArea area = areas.getArea(i);
         if(name.equalsIgnoreCase(area.getName()))
         {
            return true;
         }
         Sections sections = area.getSections();
         int sectionCount = sections.size();
         for(int j = 0; j < sectionCount; ++j)
         {
            ISection section = sections.getSection(j);
            if(name.equalsIgnoreCase(section.getName()))
            {
               return true;
            }
            ReportObjects reportObjects = section.getReportObjects();
            int objectCount = reportObjects.size();
            for(int k = 0; k < objectCount; ++k)
            {
               IReportObject reportObject = reportObjects.getReportObject(k);
               if(name.equalsIgnoreCase(reportObject.getName()))
               {
                  return true;
               }
            }
         }
      }
      return false;
   }


   boolean isReportEmpty()
   {
      // Empty means no definition or no areas. This choice sends chart edits and object queries to
      // the remote agent.
      return this.reportDefinition == null || this.reportDefinition.getAreas().size() == 0;
   }


   /**
    * Replaces a chart. Locally, the group index must stay the same. The area must either stay the
    * same, which is an in-place modify, or move between header and footer at the same level, which
    * removes and re-adds the chart. Any other change throws. In an empty report the change goes to
    * the server, keyed by the old chart's name.
    */
   public void modifyChartObject(IChartObject oldChartObject, IChartObject newChartObject)
      throws ReportSDKException
   {
      checkModifiable();
      if(oldChartObject == null || newChartObject == null)
      {
         throw new IllegalArgumentException();
      }
      if(!isReportEmpty())
      {
         ReportObjectController reportObjectController = getReportObjectController();
         AreaSectionKind area1 = oldChartObject.getChartReportArea();
         AreaSectionKind area2 = newChartObject.getChartReportArea();
         if(newChartObject.getChartGroupIndex() == oldChartObject.getChartGroupIndex())
         {
            if(area1 == area2)
            {
               // Same area and same group: the object controller modifies the chart in place.
               reportObjectController.modify(oldChartObject, newChartObject);
            }
            else if(area1 == AreaSectionKind.reportHeader && area2 == AreaSectionKind.reportFooter
                  || area1 == AreaSectionKind.reportFooter && area2 == AreaSectionKind.reportHeader
                  || area1 == AreaSectionKind.groupHeader && area2 == AreaSectionKind.groupFooter
                  || area1 == AreaSectionKind.groupFooter && area2 == AreaSectionKind.groupHeader)
            {
               // moving between the header and footer of the same level re-creates the chart
               reportObjectController.remove(oldChartObject);
               addChartObject(newChartObject);
            }
            else
            {
               ReportDefControllerException.throwReportDefControllerException(-2147213287, SDKResourceManager.getString("Error_ChartInvalidChangeAreaOrIndex", getLocale()));
            }
         }
         else
         {
            // A change of group index is always rejected, whatever the area.
            ReportDefControllerException.throwReportDefControllerException(-2147213287, SDKResourceManager.getString("Error_ChartInvalidChangeAreaOrIndex", getLocale()));
         }
      }
      else
      {
         ModifyChartCommand mc = new ModifyChartCommand();
         mc.setController(this);
         // The server finds the chart by the old object's name and receives the whole new chart
         // object.
         mc.setModification(oldChartObject.getName(), newChartObject);
         executeRemoteCommand(mc);
         fireEvent(ActionPhase.changed, new ReportDefEvent(this, ReportDefEventKind.chart, newChartObject));
      }
   }


   /**
    * Applies a group move between the indices in the bag's "From" and "To". The moved group's
    * header and footer are taken out, put into their new mirrored slots, and then the group is
    * moved in the data definition between moving and moved events.
    */
   void swapGroups(PropertyBag bag)
      throws ReportSDKException
   {
      int left = ((Integer)bag.get("From")).intValue();
      int right = ((Integer)bag.get("To")).intValue();
      Areas areas = this.reportDefinition.getAreas();
      int areaCount = areas.size();
      IArea leftArea = areas.getArea(left + 2);
      // This is the moved group's footer, read at its mirrored index from the end.
      IArea rightArea = areas.getArea(areaCount - 1 - left - 2);
      // The footer has the higher index, so it is removed first; the header's index stays valid
      // for the second removal.
      areas.remove(areaCount - 1 - left - 2);
      areas.remove(left + 2);
      areas.add(areaCount - 2 - right - 2, rightArea);
      // Moving group 0 to 1 in nine areas takes the header from 2 and the footer from 6, puts the
      // footer at 9-2-1-2=4 and then the header at 3, so the footer ends at 5, which is 9-1-1-2.
      areas.add(right + 2, leftArea);
      this.dataDefController.dispatchEvent(ActionPhase.moving, new DataDefEvent(this.dataDefController, ChangeKind.group, left, right, null));
      DataDefController dataDefController = this.dataDefController;
      dataDefController.getGroupController().moveGroup(left, right);
      // Group indices in the data definition are renumbered after the move.
      dataDefController.getDataDefinition().adjustGroupIndex();
      this.dataDefController.dispatchEvent(ActionPhase.moved, new DataDefEvent(this.dataDefController, ChangeKind.group, left, right, null));
   }


   /**
    * Moves a result field inside the data definition, wrapped in moving and moved events. Report
    * objects are not touched.
    */
   void reorderResultFields(int from, int to)
      throws ReportSDKException
   {
      this.dataDefController.dispatchEvent(ActionPhase.moving, new DataDefEvent(this.dataDefController, ChangeKind.RESULT_FIELD, from, to, null));
      DataDefController dataDefController = this.dataDefController;
      dataDefController.getResultFieldController().moveResultField(from, to);
      this.dataDefController.dispatchEvent(ActionPhase.moved, new DataDefEvent(this.dataDefController, ChangeKind.RESULT_FIELD, from, to, null));
   }


   /**
    * Adds a group. An index outside 0 to the group count is clamped to the end: with 3 groups,
    * index 7 becomes 3. It builds a header area and a footer area, each with one section of
    * default height and suppress turned off, and queues an InsertGroupCommand carrying both areas,
    * the index and a cloned group.
    */
   int insertGroup(int groupIndex, IGroup group)
      throws ReportSDKException
   {
      ArrayList groupsVector = this.dataDefController.getDataDefinition().getGroups();
      if(groupIndex < 0 || groupIndex > groupsVector.size())
      {
         groupIndex = groupsVector.size();
      }
      // Both area names come from the group's condition field name, so a group on "Customer ID"
      // gets areas named "CustomerIDHeader" and "CustomerIDFooter".
      String fieldName = group.getConditionField().getName();
      IArea ar = new Area();
      ar.setName(createGroupAreaName(fieldName, false));
      ar.setKind(AreaSectionKind.groupHeader);
      IAreaFormat af = new GroupAreaFormat();
      ar.setFormat(af);
      af.setEnableSuppress(false);
      ISection se = new Section();
      se.setName(createSectionName(ar));
      se.setKind(AreaSectionKind.groupHeader);
      se.setHeight(defaultSectionHeight);
      ar.getSections().add(se);
      IArea ar2 = new Area();
      ar2.setName(createGroupAreaName(fieldName, true));
      ar2.setKind(AreaSectionKind.groupFooter);
      IAreaFormat af2 = new GroupAreaFormat();
      ar2.setFormat(af2);
      af2.setEnableSuppress(false);
      ISection se2 = new Section();
      se2.setName(createSectionName(ar2));
      se2.setKind(AreaSectionKind.groupFooter);
      se2.setHeight(defaultSectionHeight);
      ar2.getSections().add(se2);
      // The pair is stored header first, footer second. insertGroupAreas reads them in that order
      // by index 0 and 1.
      Areas areas = new Areas();
      areas.add(ar);
      areas.add(ar2);
      PropertyBag aria = new PropertyBag();
      aria.put("AreaPair", areas);
      aria.put("GroupIndex", new Integer(groupIndex));
      IGroup group2 = (IGroup)((IClone)(group)).clone(true);
      aria.put("Group", group2);
      ReportCommand cmd = new InsertGroupCommand();
      cmd.setController(this);
      cmd.setProperties(aria);
      executeCommand(cmd);
      return groupIndex;
   }


   /**
    * Clamps an out-of-range index to the end of the result fields, so for 4 fields both -1 and 9
    * become 4. Blob fields then go to insertBlobField and all others to insertDataField.
    */
   int insertField(int fieldIndex, IField field)
      throws ReportSDKException
   {
      int i = this.dataDefController.getDataDefinition().getResultFields().size();
      if(fieldIndex < 0 || fieldIndex > i)
      {
         fieldIndex = i;
      }
      if(field.getType() == FieldValueType.blobField)
      {
         return insertBlobField(fieldIndex, field);
      }
      return insertDataField(fieldIndex, field);
   }


   /**
    * Points every field object bound to oldName, ignoring case, at newName. Each change goes
    * through the object controller with a modified clone, so the original object isn't edited
    * directly. Blob field objects are not scanned here.
    */
   void renameFieldDataSource(String oldName, String newName)
      throws ReportSDKException
   {

      ReportObjectController reportObjectController = getReportObjectController();
      Areas areas = this.reportDefinition.getAreas();
      int areaCount = areas.size();
      for(int i = 0; i < areaCount; ++i)
      {
         Sections sections = areas.getArea(i).getSections();
         int sectionCount = sections.size();
         for(int j = 0; j < sectionCount; ++j)
         {
            ISection section1 = sections.getSection(j);
            ReportObjects reportObjects = section1.getReportObjects();
            int objectCount = reportObjects.size();
            for(int k = 0; k < objectCount; ++k)
            {
               IReportObject reportObject = reportObjects.getReportObject(k);
               if(reportObject instanceof IFieldObject)
               {
                  IFieldObject fieldObject = (IFieldObject)reportObject;
                  if(oldName.equalsIgnoreCase(fieldObject.getDataSource()))
                  {
                     IFieldObject newFieldObject = (IFieldObject)((IClone)(fieldObject)).clone(true);
                     newFieldObject.setDataSource(newName);
                     reportObjectController.modifyObject(fieldObject, newFieldObject, true, true);
                  }
               }
            }
         }
      }
   }


   /**
    * Moves a group by queueing a SwapGroupsCommand. An out-of-range target becomes the last group.
    * The first bag holds from→to and the second to→from, both with the "From" and "To" keys that
    * swapGroups reads.
    */
   void moveGroup(int from, int to)
      throws ReportSDKException
   {
      int groupCount = getDataDefController().getDataDefinition().getGroups().size();
      if(to < 0 || to >= groupCount)
      {
         to = groupCount - 1;
      }
      PropertyBag undo = new PropertyBag();
      undo.put("From", new Integer(from));
      undo.put("To", new Integer(to));
      PropertyBag redo = new PropertyBag();
      redo.put("From", new Integer(to));
      redo.put("To", new Integer(from));
      ModifyCommand cmd = new SwapGroupsCommand();
      cmd.setController(this);
      cmd.setProperties(undo, redo);
      executeCommand(cmd);
   }


   /**
    * Moves a result field by queueing a MoveResultFieldCommand. An out-of-range target becomes the
    * last index. The command's controller is the data-definition controller, not this one.
    */
   void moveResultField(int from, int to)
      throws ReportSDKException
   {
      Fields resultFields = this.dataDefController.getDataDefinition().getResultFields();
      IField field = resultFields.getField(from);
      int i = resultFields.size();
      if(to < 0 || to >= i)
      {
         to = i - 1;
      }
      MoveFieldCommand cmd = new MoveResultFieldCommand();
      cmd.setController(getDataDefController());
      cmd.setIndices(from, to);
      executeCommand(cmd);
   }


   /**
    * Removes a group by queueing a RemoveGroupCommand. The group's header and footer, found at
    * their mirrored indices, are trimmed through the section controller and then cloned with the
    * group into a bag with the same keys insertGroupAreas reads.
    */
   void removeGroup(int groupIndex)
      throws ReportSDKException
   {
      IGroup group = this.dataDefController.getDataDefinition().getGroups().getGroup(groupIndex);
      Areas areas = this.reportDefinition.getAreas();
      Areas areaCollection = new Areas();
      IArea area1 = areas.getArea(groupIndex + 2);
      IArea area2 = areas.getArea(areas.size() - 1 - groupIndex - 2);
      // Trimming happens before cloning, so the bag holds the areas as they are after the trim.
      getReportSectionController().trimArea(area1);
      getReportSectionController().trimArea(area2);
      areaCollection.add(area1);
      areaCollection.add(area2);
      PropertyBag removeAria = new PropertyBag();
      removeAria.put("AreaPair", areaCollection.clone(true));
      removeAria.put("GroupIndex", new Integer(groupIndex));
      removeAria.put("Group", ((IClone)(group)).clone(true));
      ReportCommand cmd = new RemoveGroupCommand();
      cmd.setController(this);
      cmd.setProperties(removeAria);
      executeCommand(cmd);
   }


   /**
    * Removes every field and blob field object whose data source matches, ignoring case, the
    * formula form of the result field at fieldIndex.
    */
   void removeFieldObjects(int fieldIndex)
      throws ReportSDKException
   {
      IField idf = this.dataDefController.getDataDefinition().getResultFields().getField(fieldIndex);
      String dataSource = idf.getFormulaForm();
      ReportObjectController reportObjectController = getReportObjectController();
      Areas areas = this.reportDefinition.getAreas();
      int areaCount = areas.size();
      for(int i = 0; i < areaCount; ++i)
      {
         Sections idv = areas.getArea(i).getSections();
         int sectionCount = idv.size();
         for(int j = 0; j < sectionCount; ++j)
         {
            ISection section1 = idv.getSection(j);
            ReportObjects idv2 = section1.getReportObjects();
            int size = idv2.size();
            for(int k = 0; k < size; ++k)
            {
               IReportObject reportObject = idv2.getReportObject(k);
               if(reportObject instanceof IFieldObject)
               {
                  IFieldObject fieldObject = (IFieldObject)reportObject;
                  if(dataSource.equalsIgnoreCase(fieldObject.getDataSource()))
                  {
                     reportObjectController.remove(fieldObject);
                     // After a removal the count is read again and k steps back, so the object
                     // that moved into slot k is checked too. With [A, B] where A matches, A is
                     // removed, size becomes 1 and k returns to 0 for B.
                     size = idv2.size();
                     --k;
                  }
               }
               else
               {
                  if(reportObject instanceof IBlobFieldObject)
                  {
                     IBlobFieldObject blobFieldObject = (IBlobFieldObject)reportObject;
                     if(dataSource.equalsIgnoreCase(blobFieldObject.getDataSourceName()))
                     {
                        reportObjectController.remove(blobFieldObject);
                        size = idv2.size();
                        --k;
                     }
                  }
               }
            }
         }
      }
   }


   /**
    * All local edits reach the model through the data-definition controller's dispatchRequest,
    * with false as its second argument.
    */
   void executeCommand(ServerCommand command)
      throws ReportSDKException
   {
      this.dataDefController.dispatchRequest(command, false);
   }


   /**
    * Sends a command's redo entry to the server, using the entry's request ID. It throws on a
    * failed result code and clears the session status on success. The caller fires any event after
    * this returns.
    */
   ResultInfo executeRemoteCommand(ServerCommand command)
      throws ReportSDKException
   {
      BaseRequest redoEntry = command.getRedoEntry();
      ResultInfo result = null;

      getRemoteAgent().ensureConnected();
      result = getRemoteAgent().sendRequest(redoEntry.getRequestID().value(), 0, redoEntry, Priority2.normal);
      if(ResultCodes.isFailure(result.getResultCode()))
      {
         ServerErrors.throwForResult(result, getLocale());
      }
      if(getSession() != null)
      {
         getSession().setStatus((StatusInfo)null);
      }
      return result;
   }


   /**
    * Lists chart objects. Locally, only report header, report footer, group header and group
    * footer areas are scanned. An empty report asks the server with query 205. Either way a deep
    * clone is returned, so the caller's changes don't reach the stored objects.
    */
   public ReportObjects queryChartObjects()
      throws ReportSDKException
   {
      ReportObjects objects = null;
      if(!isReportEmpty())
      {
         objects = new ReportObjects();
         Areas areas = this.reportDefinition.getAreas();
         int areaCount = areas.size();
         for(int k = 0; k < areaCount; ++k)
         {
            IArea ar = areas.getArea(k);
            if(ar.getKind() != AreaSectionKind.reportHeader && ar.getKind() != AreaSectionKind.reportFooter && ar.getKind() != AreaSectionKind.groupHeader && ar.getKind() != AreaSectionKind.groupFooter)
            {
               continue;
            }

            Sections sections = ar.getSections();
            int sectionCount = sections.size();
            for(int i = 0; i < sectionCount; ++i)
            {
               ISection section1 = sections.getSection(i);
               ReportObjects reportObjects = section1.getReportObjects();
               int size = reportObjects.size();
               for(int j = 0; j < size; ++j)
               {
                  IReportObject reportObject = reportObjects.getReportObject(j);
                  if(reportObject.getKind() == ReportObjectKind.chart)
                  {
                     objects.add(reportObject);
                  }
               }
            }
         }
      }
      else
      {
         objects = (ReportObjects)invokeRemoteQuery(205);
      }
      return (ReportObjects)objects.clone(true);
   }


   /**
    * Removes everything that refers to a field: groups using it, sorts on it, summary result
    * fields over it, parameters tied to it, and charts that use it.
    */
   void removeFieldReferences(IField idf)
      throws ReportSDKException
   {
      DataDefController dataDefController = this.dataDefController;
      // Each search starts again at the index just removed, since the later entries shift down
      // into that slot.
      for(int i = dataDefController.getGroupController().findFieldUse(0, idf); i >= 0; i = dataDefController.getGroupController().findFieldUse(i, idf))
      {
         // Groups are removed through removeGroup, so their header and footer areas go with them
         // as queued commands.
         removeGroup(i);
      }
      for(int i = dataDefController.getSortController().indexOfSort(0, idf); i >= 0; i = dataDefController.getSortController().indexOfSort(i, idf))
      {
         dataDefController.getSortController().removeSortAt(i);
      }
      for(int i = dataDefController.getSummaryFieldController().findFieldUse(0, idf); i >= 0; i = dataDefController.getSummaryFieldController().findFieldUse(i, idf))
      {
         dataDefController.getResultFieldController().removeResultField(i);
      }
      for(int i = dataDefController.getParameterFieldController().indexOfParameterByField(0, idf); i >= 0; i = dataDefController.getParameterFieldController().indexOfParameterByField(i, idf))
      {
         dataDefController.getParameterFieldController().removeParameterFieldAt(i);
      }
      ReportObjectController reportObjectController = getReportObjectController();
      // The chart list is a clone from queryChartObjects, so removing charts doesn't change the
      // list being looped over.
      ReportObjects reportObjects = queryChartObjects();
      int numObjects = reportObjects.size();
      for(int j = 0; j < numObjects; ++j)
      {
         IChartObject chartObject = (IChartObject)reportObjects.getReportObject(j);
         if(chartUsesField(chartObject, idf))
         {
            reportObjectController.remove(chartObject);
         }
      }
      // Finally, the field itself is removed as a result field, with its report objects, if it is
      // still one.
      int col = dataDefController.getResultFieldController().indexOfField(idf);
      if(col >= 0)
      {
         dataDefController.getResultFieldController().removeResultField(col);
      }
   }


   /**
    * Removes a chart, locally through the object controller or, in an empty report, by sending a
    * RemoveChartCommand to the server and then firing a removed event.
    */
   public void removeChartObject(IChartObject chartObject)
      throws ReportSDKException
   {
      checkModifiable();
      if(chartObject == null)
      {
         throw new IllegalArgumentException();
      }
      if(!isReportEmpty())
      {
         getReportObjectController().remove(chartObject);
      }
      else
      {
         RemoveChartCommand rc = new RemoveChartCommand();
         rc.setController(this);
         rc.setChartObject(chartObject);
         executeRemoteCommand(rc);
         fireEvent(ActionPhase.removed, new ReportDefEvent(this, ReportDefEventKind.chart, chartObject));
      }
   }


   /**
    * Reverses insertGroupAreas. The group's footer and header are removed from the area list
    * first, footer before header because it has the higher index, and then the group is removed
    * from the data definition between removing and removed events.
    */
   void undoInsertGroup(PropertyBag bag)
      throws ReportSDKException
   {
      int groupIndex = ((Integer)bag.get("GroupIndex")).intValue();
      IGroup group = (IGroup)bag.get("Group");
      Areas areas = (Areas)bag.get("AreaPair");
      ArrayList areas2 = this.reportDefinition.getAreas();
      areas2.remove(areas2.size() - 1 - groupIndex - 2);
      areas2.remove(groupIndex + 2);
      this.dataDefController.dispatchEvent(ActionPhase.removing, new DataDefEvent(this.dataDefController, ChangeKind.group, groupIndex, -1, group));
      DataDefController dataDefController = this.dataDefController;
      dataDefController.getGroupController().removeGroup(groupIndex);
      dataDefController.getDataDefinition().adjustGroupIndex();
      this.dataDefController.dispatchEvent(ActionPhase.removed, new DataDefEvent(this.dataDefController, ChangeKind.group, groupIndex, -1, group));
   }


   /**
    * Detaches first and clears the owner afterwards, the reverse of attachDocument.
    */
   void detachDocument(ReportClientDocument aXReportClientDocument)
   {
      this.remoteAgentHolder.detach(aXReportClientDocument);
      this.remoteAgentHolder.owner = null;
   }


   void setRemoteAgentListener(ServerChannel serverChannelListener)
   {
      this.remoteAgentHolder.setRemoteAgentListener(serverChannelListener);
   }


   void setDataDefController(DataDefController aXDataDefController)
   {
      this.dataDefController = aXDataDefController;
   }


   /**
    * Each non-null definition gets a new name table, so generated names start over for it. Setting
    * null keeps the old table.
    */
   void setReportDefinition(IReportDefinition aXReportDefinition)
   {
      this.reportDefinition = aXReportDefinition;
      if(aXReportDefinition != null)
      {
         this.nameSource = new ReportNameTable();
      }
   }


   /**
    * Rejects a name unless it is non-empty, starts with an ASCII letter, and continues with
    * letters and digits only. "1Total" fails on its first character and "Total_1" fails on the
    * underscore. Every error uses the error code supplied by the caller.
    */
   void validateName(String aXString, ReportSDKError aXReportSDKError)
      throws ReportSDKException
   {
      if(aXString.length() == 0)
      {
         ReportDefControllerException.throwReportDefControllerException(aXReportSDKError.value(), SDKResourceManager.getString("Error_NoObjectName", getLocale()));
      }
      for(int j = 0, i1 = aXString.length(); j < i1; ++j)
      {
         char c = aXString.charAt(j);
         if(j == 0)
         {
            if(identifierStartChars.indexOf(c) == -1)
            {
               ReportDefControllerException.throwReportDefControllerException(aXReportSDKError.value(), SDKResourceManager.getString("Error_IllegalChar", getLocale()));
            }
         }
         else if(identifierChars.indexOf(c) == -1)
         {
            ReportDefControllerException.throwReportDefControllerException(aXReportSDKError.value(), SDKResourceManager.getString("Error_IllegalChar", getLocale()));
         }
      }
   }


   /**
    * Collects report objects from a definition in area, section and object order. A null kind
    * keeps every object, and a null definition gives null.
    */
   private ReportObjects collectReportObjects(IReportDefinition aXIReportDefinition, ReportObjectKind aXReportObjectKind)
   {
      ReportObjects result = null;
      if(aXIReportDefinition != null)
      {
         result = new ReportObjects();
         Areas areas = aXIReportDefinition.getAreas();
         int areaCount = areas.size();
         for(int k = 0; k < areaCount; ++k)
         {
            Sections sections = areas.getArea(k).getSections();
            int sectionCount = sections.size();
            for(int i = 0; i < sectionCount; ++i)
            {
               ReportObjects reportObjects = sections.getSection(i).getReportObjects();
               int size = reportObjects.size();
               for(int j = 0; j < size; ++j)
               {
                  IReportObject reportObject = reportObjects.getReportObject(j);
                  if(aXReportObjectKind == null)
                  {
                     result.add(reportObject);
                  }
                  else if(reportObject.getKind() == aXReportObjectKind)
                  {
                     result.add(reportObject);
                  }
               }
            }
         }
      }
      return result;
   }


   /**
    * Lists every report object, from the local tree or, in an empty report, from a definition
    * fetched with query 160. The result is returned as a deep clone.
    */
   ReportObjects queryAllReportObjects()
      throws ReportSDKException
   {
      ReportObjects result = null;
      if(!isReportEmpty())
      {
         result = collectReportObjects(this.reportDefinition, null);
      }
      else
      {
         result = collectReportObjects((IReportDefinition)invokeRemoteQuery(160), null);
      }
      return (ReportObjects)result.clone(true);
   }


   /**
    * Sends a request with no payload and returns the result object. A missing agent, a failed
    * result or any other ReportSDKException is re-thrown as a client-document exception with the
    * same code and message.
    */
   private IXMLSerializable invokeRemoteQuery(int requestId)
      throws ReportSDKException
   {
      ResultInfo result;
      IXMLSerializable rv = null;
      try
      {
         if(getRemoteAgent() == null)
         {
            ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_RemoteAgentNotSet", getLocale()));
         }
         getRemoteAgent().ensureConnected();
         result = getRemoteAgent().sendRequest(requestId, 0, null, Priority2.normal);
         if(ResultCodes.isFailure(result.getResultCode()))
         {
            ServerErrors.throwForResult(result, getLocale());
         }
         if(getSession() != null)
         {
            getSession().setStatus((StatusInfo)null);
         }
         rv = result.getResultObj();
      }
      catch(ReportSDKException e)
      {
         ReportSDKClientDocException.throwReportSDKClientDocException(e.errorCode(), e.getMessage());
      }
      return rv;
   }


   /**
    * Like queryAllReportObjects but keeps only objects of the given kind. A null kind keeps them
    * all.
    */
   ReportObjects queryReportObjects(ReportObjectKind aXReportObjectKind)
      throws ReportSDKException
   {
      ReportObjects result = null;
      if(!isReportEmpty())
      {
         result = collectReportObjects(this.reportDefinition, aXReportObjectKind);
      }
      else
      {
         result = collectReportObjects((IReportDefinition)invokeRemoteQuery(160), aXReportObjectKind);
      }
      return (ReportObjects)result.clone(true);
   }
}
