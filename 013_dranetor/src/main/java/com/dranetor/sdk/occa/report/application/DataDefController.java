/*
 * Keeps a report's data definition and its database, and answers lookups across them:
 * filterability rules, and finding a field or group by formula form or formula name. It also hands
 * out per-call sub-controllers (formula, group, filter, parameter, result, sort, summary), each
 * built around this instance, so this object holds the only shared state. Data-definition events
 * pass through dispatchEvent, which sets the dataChanged flag and fans the event out to registered
 * listeners. Rowset and controller events drive parameter restore or reload, formula-text refresh
 * from the remote agent, and removal of every reference to a removed table's or procedure's
 * fields. The definition, database and document are injected through setters and must be set
 * before the lookups and option checks run.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.Priority2;
import com.dranetor.proxy.remoteagent.CommandPacket;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerCommand;
import com.dranetor.proxy.remoteagent.ServerErrors;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IFilterItem;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IProcedure;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

import java.util.EventObject;
import java.util.Locale;

/**
 * The DataDefController class is used to control the DataDefinition part of a
 * report.
 */
public class DataDefController extends ControllerBase {

  /**
   * The current data definition. Most lookups and the filter getters read it, so it must be set
   * through setDataDefinition first; getFilter and getFilterController throw NullPointerException
   * while it is null.
   */
  IDataDefinition dataDefinition = null;

  private IDatabase database = null;

  private ReportDefController reportDefController = null;

  /**
   * Keyed by report name, each value being a ParameterFieldsHolder whose fields
   * updateParametersOnRowset walks. setParameterBag replaces it, and resetParameterBag swaps in an
   * empty bag.
   */
  private PropertyBag parameterBag = new PropertyBag();

  private boolean parametersChanged = false;

  /**
   * Set by dispatchEvent on structural events; only setDataChanged clears it.
   */
  private boolean dataChanged = false;

  private IReportDocument reportDocument = null;

  /**
   * Controller's constructor
   */
  DataDefController() {
  }


  /**
   * Summary fields and formula fields count as aggregate-or-formula. Any other field kind returns
   * false, and null throws.
   */
  boolean isAggregateOrFormula(IField field) {
    if (field == null) {
      throw new NullPointerException();
    }
    if (field instanceof ISummaryField) {
      return true;
    }

    if (field instanceof IFormulaField) {
      return true;
    }

    return false;
  }


  /**
   * RECORD kind delegates to isRecordFilterable and GROUP kind to isAggregateOrFormula. Any other
   * kind, OTHER included, throws IllegalArgumentException.
   */
  boolean isFilterable(FilterKind kind, IField field) {
    if (field == null) {
      throw new NullPointerException();
    }
    IField vsdField = field;
    if (kind == FilterKind.RECORD) {
      return isRecordFilterable(vsdField);
    } else if (kind == FilterKind.GROUP) {
      return isAggregateOrFormula(vsdField);
    } else {
      throw new IllegalArgumentException();
    }
  }


  boolean isRecordFilterable(IField field) {
    if (field == null) {
      throw new NullPointerException();
    }
    // The order of these checks matters: a field that is a summary is refused before any other
    // type test can accept it.
    if (field instanceof ISummaryField) {
      return false;
    }

    if (field instanceof IDBField) {
      // A database field is record-filterable only when FieldHelper reports its declared type as
      // primitive.
      return FieldHelper.isPrimitiveType(((IDBField)field).getType());
    }

    if (field instanceof IFormulaField) {
      return ((IFormulaField)field).getIsRecurring();
    }

    if (field instanceof IParameterField) {
      return false;
    }
    // Field kinds not tested above are allowed by default.
    return true;
  }


  /**
   * Finds the first data field, across all tables of the database, whose formula form equals the
   * given field's, ignoring case. Requires database to be set.
   */
  IField findDataFieldByFormulaForm(IDBField field) {
    String formula = field.getFormulaForm();
    // An empty formula form never matches anything, so the table scan is skipped.
    if (formula.length() == 0) {
      return null;
    }

    Tables theTables = database.getTables();
    int curTable;
    int countTables = theTables.size();
    for (curTable = 0; curTable < countTables; curTable++) {
      Fields theFields = theTables.getTable(curTable).getDataFields();
      int curField;
      int countFields = theFields.size();
      for (curField = 0; curField < countFields; curField++) {
        IField dataField = theFields.getField(curField);
        if (formula.equalsIgnoreCase(dataField.getFormulaForm())) {
          return dataField;
        }
      }
    }

    return null;
  }


  /**
   * Maps a field to its counterpart in this definition. Database fields are matched by formula
   * form. Summary, parameter and formula fields are located by the index the matching
   * sub-controller reports, and that index is then read from the definition's own collection of
   * the same kind. Any other field kind, or a negative index, yields null.
   */
  IField findFieldInDefinition(IField vsdField) {
    if (vsdField instanceof IDBField) {
      return findDataFieldByFormulaForm((IDBField)vsdField);
    } else if (vsdField instanceof ISummaryField) {
      ResultFieldController resultFieldController = getResultFieldController();
      int index = resultFieldController.indexOfField(vsdField);
      if (index >= 0) {
        return (dataDefinition.getResultFields()).getField(index);
      } else {
        return null;
      }
    } else if (vsdField instanceof IParameterField) {
      ParameterFieldController parameterFieldController =
        getParameterFieldController();
      int index = parameterFieldController.indexOfParameterField(
        (IParameterField)vsdField);
      if (index >= 0) {
        return (dataDefinition.getParameterFields()).getField(index);
      } else {
        return null;
      }
    } else if (vsdField instanceof IFormulaField) {
      FormulaFieldController formulaFieldController =
        getFormulaFieldController();
      int index = formulaFieldController.indexOfFormulaForm(
        (IFormulaField)vsdField);
      if (index >= 0) {
        return (dataDefinition.getFormulaFields()).getField(index);
      } else {
        return null;
      }
    } else {
      return null;
    }
  }


  /**
   * Returns the first group in the definition whose condition field has the same formula form as
   * the given group's condition field, ignoring case, or null if there is none.
   */
  IGroup findMatchingGroup(IGroup group) {
    Groups theGroups = dataDefinition.getGroups();
    int curGroup;
    int countGroups = theGroups.size();
    for (curGroup = 0; curGroup < countGroups; curGroup++) {
      IGroup curVsdGroup = theGroups.getGroup(curGroup);
      IField curGroupField = curVsdGroup.getConditionField();
      if ((group.getConditionField()).getFormulaForm().equalsIgnoreCase(
        curGroupField.getFormulaForm())) {
        return curVsdGroup;
      }
    }

    return null;
  }


  private IField findDataFieldByName(String fieldName) {
    Tables theTables = database.getTables();
    int curTable;
    int countTables = theTables.size();
    for (curTable = 0; curTable < countTables; curTable++) {
      Fields theFields = theTables.getTable(curTable).getDataFields();
      // Matches on the formula name under the controller's locale; the first table with a hit
      // wins.
      int fieldIndex = theFields.find(fieldName, FieldDisplayNameType.formulaName, getLocale());
      if (fieldIndex >= 0) {
        return theFields.getField(fieldIndex);
      }
    }

    return null;
  }


  /**
   * Searches in a fixed order: database data fields, then result fields, then parameter fields,
   * then formula fields. All matching is by formula name, and the first source with a match wins,
   * so a name found in two sources resolves to the earlier one.
   */
  IField findAnyFieldByName(String fieldName) {
    IDBField dbField = (IDBField)findDataFieldByName(fieldName);
    if (dbField != null) {
      return dbField;
    }
    ResultFieldController resultFieldController = getResultFieldController();
    int index = resultFieldController.indexOfFormulaName(fieldName);
    if (index >= 0) {
      {
        return (dataDefinition.getResultFields()).getField(index);
      }
    }
    int pFIndex = (dataDefinition.getParameterFields()).find(
      fieldName,
      FieldDisplayNameType.formulaName,
      getLocale());
    if (pFIndex >= 0) {
      return (dataDefinition.getParameterFields()).getField(pFIndex);
    }

    int fFIndex = (dataDefinition.getFormulaFields()).find(
      fieldName,
      FieldDisplayNameType.formulaName,
      getLocale());
    if (fFIndex >= 0) {
      return (dataDefinition.getFormulaFields()).getField(fFIndex);
    }

    return null;
  }


  void dispatchEvent(ActionPhase actionPhase, EventObject eventArgs)
        throws ReportSDKException {

    // Only DataDefEvent arguments are accepted; anything else throws before any flag or listener
    // is touched.
    if (!(eventArgs instanceof DataDefEvent)) {
      throw new IllegalArgumentException();
    }

    DataDefEvent eventInfo = (DataDefEvent)eventArgs;

    // Only completed phases mark the data as changed: added, removed, and changed when the change
    // kind is not VALUE. A value-only change, for example, leaves dataChanged as it was. The
    // "-ing" phases never set it.
    switch (actionPhase.value()) {
    case ActionPhase._added:
    case ActionPhase._removed:
      dataChanged = true;
      break;

    case ActionPhase._changed:
      if (eventInfo.getChangeKind() != ChangeKind.VALUE) {
        dataChanged = true;
      };
    }

    int curListener;
    // Each listener is cast to IDataDefControllerEventListener and receives the callback named
    // after the phase. A phase not listed here reaches no listener.
    for (curListener = 0; curListener < getEventListeners().size(); curListener++) {
      IDataDefControllerEventListener eventListener
        = (IDataDefControllerEventListener)getEventListeners().elementAt(curListener);

      switch (actionPhase.value()) {
      case ActionPhase._adding:
        eventListener.onAdding(eventInfo);
        break;
      case ActionPhase._added:
        eventListener.onAdded(eventInfo);
        break;
      case ActionPhase._removing:
        eventListener.onRemoving(eventInfo);
        break;
      case ActionPhase._removed:
        eventListener.onRemoved(eventInfo);
        break;
      case ActionPhase._changing:
        eventListener.onChanging(eventInfo);
        break;
      case ActionPhase._changed:
        eventListener.onChanged(eventInfo);
        break;
      case ActionPhase._moving:
        eventListener.onMoving(eventInfo);
        break;
      case ActionPhase._moved:
        eventListener.onMoved(eventInfo);
        break;
      }
    }
  }


  PropertyBag getParameterBag() {
    return parameterBag;
  }


  IDatabase getDatabase() {
    return database;
  }


  public IDataDefinition getDataDefinition() {
    return dataDefinition;
  }


  /**
   * Gets the filter for the kind and returns its item at index.
   */
  public IFilterItem getFieldRangeItemAt(FilterKind filterKind
                 , int index) {

    IFilter filter = getFilter(filterKind);
    return filter.getFilterItems().get(index);
  }


  IFilter getFilter(FilterKind filterKind) {
    if (dataDefinition == null) {
      throw new NullPointerException();
    }

    // Only RECORD and GROUP have a filter in the definition; any other kind returns null.
    if (filterKind == FilterKind.RECORD) {
      return dataDefinition.getRecordFilter();
    } else if (filterKind == FilterKind.GROUP) {
      return dataDefinition.getGroupFilter();
    } else {
      return null;
    }
  }


  FilterController getFilterController(FilterKind filterKind) {
    if (dataDefinition == null) {
      throw new NullPointerException();
    }

    // Every call builds a new controller. OTHER gets a plain FilterController of that kind, and an
    // unknown kind returns null.
    if (filterKind == FilterKind.RECORD) {
      return getRecordFilterController();
    } else if (filterKind == FilterKind.GROUP) {
      return getGroupFilterController();
    } else if (filterKind == FilterKind.OTHER) {
      return new FilterController(this, FilterKind.OTHER);
    } else {
      return null;
    }
  }


  /**
   * This getter and the ones that follow each build a fresh controller wrapping this instance.
   * They hold no cached state here, so repeated calls are cheap to reason about but do not share
   * instances.
   */
  public FormulaFieldController getFormulaFieldController() {
    return new FormulaFieldController(this);
  }


  public GroupController getGroupController() {
    return new GroupController(this);
  }


  public FilterController getGroupFilterController() {
    return new FilterController(this, FilterKind.GROUP);

  }


  public ParameterFieldController getParameterFieldController() {
    return new ParameterFieldController(this);
  }


  public FilterController getRecordFilterController() {
    return new FilterController(this, FilterKind.RECORD);
  }


  ReportDefController getReportDefController() {
    return reportDefController;
  }


  public ResultFieldController getResultFieldController() {
    return new ResultFieldController(this);
  }


  public SortController getSortController() {
    return new SortController(this);
  }


  public SummaryFieldController getSummaryFieldController() {
    return new SummaryFieldController(this);
  }


  boolean isReadOnlyOption() {
    // Tests bit value 2 of the document's option flags; reportDocument must be set.
    return (reportDocument.getOptions() & 2) != 0;
  }


  boolean isDeferredOption() {
    // Tests bit value 8 of the same option flags.
    return (reportDocument.getOptions() & 8) != 0;
  }


  boolean isDataChanged() {
    return dataChanged;
  }


  boolean isParametersChanged() {
    return parametersChanged;
  }


  void refreshIfAllowed()  throws ReportSDKException {
    // With the deferred option set, the refresh is skipped and the caller returns at once.
    if (isDeferredOption()) {
      return;
    }
    refreshData();
  }


  /**
   * Refreshes the report data through the rowset controller of the attached document.
   */
  void refreshData() throws ReportSDKException {
    ClientDocument document = getAttachedDocument();
    // A document of any other type is left without a refresh.
    if (document instanceof ReportClientDocument) {
      ((ReportClientDocument)document).getRowsetController().refresh();
    }
  }


  /**
   * Acts only on STATUS_CHANGING rowset events, using the refresh options read from the rowset
   * controller that raised the event. It restores values first for each parameter held in the bag,
   * passing that parameter's own report name, and then for the main definition's parameters with a
   * null report name.
   */
  void updateParametersOnRowset(RowsetEvent eventInfo) {
    try {
      if (eventInfo.getCacheEventType() == CacheEventType.STATUS_CHANGING) {
        RowsetController rowsetController = (RowsetController)eventInfo.getSource();
        int options = rowsetController.getRefreshOptions();
        for (Object reportName : parameterBag.keySet()) {
          ParameterFieldsHolder holder = (ParameterFieldsHolder)parameterBag.get(reportName);
          Fields params = holder.getFields();
          for (int i=0; i<params.size(); i++) {
            IParameterField parameterField = (IParameterField)params.getField(i);
            restoreParameterValues(parameterField.getReportName(), parameterField, options);
          }
        }
        Fields params = dataDefinition.getParameterFields();
        for (int i=0; i<params.size(); i++) {
          restoreParameterValues(null, (IParameterField)params.getField(i), options);
        }
      }
    } catch (ReportSDKException ex) {
      // ReportSDKException is checked, so it is rethrown wrapped in RuntimeException for callers
      // that cannot declare it.
      throw new RuntimeException(ex);
    }
  }


  void reloadParameters(RowsetEvent eventInfo) {
    try {
      if (eventInfo.getCacheEventType() == CacheEventType.STATUS_CHANGING) {
        RowsetController rowsetController = (RowsetController)eventInfo.getSource();
        int options = rowsetController.getRefreshOptions();
        // Reloading happens only when bit value 1 of the refresh options is clear. For example,
        // options 0 reloads and options 1 does nothing.
        if ((options & 1) == 0) {
          // The options bag asks the parameter controller to reload all parameters, on-demand
          // subreports included.
          PropertyBag optionsBag = new PropertyBag();
          optionsBag.put("All", Boolean.TRUE);
          optionsBag.put("IncludeOndemandSubreport", Boolean.TRUE);
          ParameterFieldController controller = getParameterFieldController();
          controller.reloadParameterFields(optionsBag);
        }
      }
    } catch (ReportSDKException ex) {
      throw new RuntimeException(ex);
    }
  }


  /**
   * Collects parameters from the event. Target kind 2 with a procedure payload uses the
   * procedure's parameters, and target kind 6 with a Fields payload uses that collection. Other
   * combinations leave parameters null, so nothing is inserted.
   */
  void refreshParameterSet(ControllerEvent eventInfo) {
    try {
      // get the procedure, if any, from the event source
      Fields parameters = null;
      ControllerEventTarget eventTarget = eventInfo.getTarget();
      Object payload = eventInfo.getPayload();
      if (eventTarget.getKind() == 2) {
        if (payload instanceof IProcedure) {
          IProcedure sp = (IProcedure)payload;
          parameters = sp.getParameters();
        }
      } else if (eventTarget.getKind() == 6) {
        if (payload instanceof Fields) {
          parameters = (Fields)payload;
        }
      }
      if (parameters != null) {
        // A single cursor is reused. Each parameter is inserted at position -1 and then dispatched
        // as queued, which replays the cursor locally through redo instead of sending it to the
        // server.
        ParameterCursor csr = new ProcedureParameterCursor();
        csr.attach(this);
        for (int i=0; i<parameters.size(); i++) {
          IParameterField parameter = (IParameterField)parameters.getField(i);
          csr.insertParameter(-1, parameter);
          dispatchRequest(csr, true);
        }
      }
    } catch (Exception ex) {
    }
  }


  void refreshFormulasOnEvent(ControllerEvent eventInfo) {
    ControllerEventTarget eventTarget = eventInfo.getTarget();
    // Target kind 4 skips the refresh. Kind 2 and every other kind fall through to
    // refreshFormulaFieldTexts.
    if (eventTarget.getKind() == 2) {
    } else if (eventTarget.getKind() == 4) {
      return;
    }
    try {
      refreshFormulaFieldTexts();
    } catch (Exception ex) {
    }
  }


  /**
   * Acts only on target kind 2. For a table payload, every reference to each of its data fields is
   * removed.
   */
  void cleanupRemovedFields(ControllerEvent eventInfo) {
    ControllerEventTarget eventTarget = eventInfo.getTarget();
    if (eventTarget.getKind() != 2) {
      return;
    }
    Object payload = eventInfo.getPayload();
    try {
      if (payload instanceof ITable) {
        ITable table = (ITable)payload;
        Fields fields = table.getDataFields();
        for (int i=0; i<fields.size(); i++) {
          IField field = fields.getField(i);
          removeFieldReferences(field);
        }
      }
      if (payload instanceof IProcedure) {
        IProcedure sp = (IProcedure)payload;
        Fields parameters = sp.getParameters();
        ReportSDKVector fields = sp.getDataFields();
        ParameterCursor csr = new TableParameterCursor();
        csr.attach(this);
        // Procedure parameters are walked from last to first. For each one, its references are
        // removed, and if it also appears among the procedure's data fields, a
        // TableParameterCursor carrying that data-field index is dispatched as queued.
        for (int i=parameters.size()-1; i>=0; i--) {
          IField parameterField = parameters.getField(i);
          if (parameterField instanceof IParameterField) {
            IParameterField parameter = (IParameterField)parameterField;
            removeFieldReferences(parameter);
            int fieldIndex = fields.findIndexOf(parameter);
            if (fieldIndex >= 0) {
              csr.setDataFieldIndex(fieldIndex);
              dispatchRequest(csr, true);
            }
          }
        }
      }
    } catch (Exception ex) {
      // Any failure here is rethrown unchecked, unlike the formula refresh handlers, which ignore
      // it.
      throw new RuntimeException(ex);
    }
  }


  void refreshFormulasOnSpecialEvent(ControllerEvent eventInfo) {
    ControllerEventTarget eventTarget = eventInfo.getTarget();
    // Only target kind 5 triggers the formula text refresh.
    if (eventTarget.getKind() != 5) {
      return;
    }
    try {
      refreshFormulaFieldTexts();
    } catch (Exception ex) {
    }
  }


  /**
   * Null text or a null parameter throws NullPointerException; empty text returns false before any
   * scanning.
   */
  boolean isValidParameterReference(String text, IParameterField parameter, int startPos) {
    if (text == null || parameter == null) {
      throw new NullPointerException();
    }
    if (text.length() == 0) {
      return false;
    }


    //
    //    <ParamterFieldRef> ::=
    //    '{' <ParameterWS> '?' FieldName '}' [ <FieldSuffix> ]
    //    <ParameterWS> ::=
    //    <WhiteSpace>
    //    | <ParamterQuestionMarkFieldRef_WS>
    //    <ParameterWS>
    //    | ¦ <ParamterQuestionMarkFieldRef_WS> .
    //    FieldName ::=
    //    String
    //    <FieldSuffix>::=
    //    '[' IntegerValue ']'
    //
    int rawIndex;
    String text2 = new String(text);
    int len = text2.length();
    // Skips leading spaces up to the first '{'. Any other character before it returns false;
    // otherwise text2 becomes what follows the brace.
    for (rawIndex=0; rawIndex<len; rawIndex++) {
      if (text2.substring(rawIndex, rawIndex + 1).equals("{")) {
        text2 = text2.substring(rawIndex+1);
        break;
      } else if (text2.charAt(rawIndex) != ' ') {
        return false;
      }
    }
    String fieldName = null;
    int fieldNameLen = 0;
    // Same pattern for '?': only spaces may sit between the brace and the question mark, and
    // fieldName takes everything after it.
    for (rawIndex=0; rawIndex<len; rawIndex++) {
      if (text2.substring(rawIndex, rawIndex + 1).equals("?")) {
        fieldName = text2.substring(rawIndex+1);
        text2 = text2.substring(rawIndex+1);
        break;
      } else if (text2.charAt(rawIndex) != ' ') {
        return false;
      }
    }
    // Counts the characters before '}' as the name length. For "{?Region}", text2 here is
    // "Region}", so fieldNameLen becomes 6.
    for (rawIndex=0; rawIndex<len; rawIndex++) {
      if (text2.substring(rawIndex, rawIndex + 1).equals("}")) {
        text2 = text2 + text2.substring(rawIndex+1);
        break;
      } else {
        fieldNameLen = fieldNameLen + 1;
      }
    }
    boolean hasSuffix = false;
    String suffix = null;
    for (rawIndex=0; rawIndex<len; rawIndex++) {
      if (text2.charAt(rawIndex) == '[') {
        suffix = text2.substring(rawIndex+1);
        hasSuffix = true;
        break;
      } else if (text2.charAt(rawIndex) == ' ') {
      } else {
        return false;
      }
    }
    if (hasSuffix) {
      String wholeFieldSuffix = new String(suffix);
      for (rawIndex=0; rawIndex<len; rawIndex++) {
        if (suffix.charAt(rawIndex) == ']') {
          suffix = suffix.substring(rawIndex+1);
          break;
        }
      }
      for (rawIndex=0; rawIndex<len; rawIndex++) {
        if (suffix.charAt(rawIndex) == ' ') {
          return false;
        }
      }
      int suffixIndex;
      suffixIndex = Integer.parseInt(wholeFieldSuffix);
    }
    if (fieldName == null) {
      return false;
    }
    // Walks back from the end of the counted name, shortening fieldNameLen for each trailing
    // space.
    for (rawIndex = fieldNameLen-1; rawIndex > 0;
         rawIndex--) {
      if (fieldName.charAt(rawIndex) == ' ') {
        fieldNameLen = fieldNameLen - 1;
      } else {
        break;
      }
    }
    String wholeFieldName = new String(fieldName);
    fieldName = new String(wholeFieldName);
    String exactFieldName = fieldName;
    Fields params = dataDefinition.getParameterFields();
    // Unlike the other lookups, this one matches by field name under the JVM default locale.
    int index = params.find(
      exactFieldName,
      FieldDisplayNameType.fieldName,
      Locale.getDefault());
    IParameterField parameterField = (IParameterField)params.get(index);
    return false;
  }


  /**
   * A queued command is replayed locally through redo. Otherwise the command is wrapped in a
   * CommandPacket unless it already is one, given this controller's remote agent and session, and
   * executed.
   */
  void dispatchRequest(ServerCommand commandInfo, boolean queued)
        throws ReportSDKException {

    if (queued) {
      commandInfo.redo();

    } else {
      CommandPacket command;
      if (commandInfo instanceof CommandPacket) {
        command = (CommandPacket)commandInfo;
      } else {
        command = new CommandPacket();
        command.setCommand(commandInfo);
      }
      command.setRemoteAgent(getRemoteAgent());
      command.setSession(getSession());
      command.execute();
    }
  }


  void refreshFormulaFieldTexts() throws ReportSDKException  {
    // A missing remote agent raises a server exception with a localized message before any request
    // is sent.
    if (getRemoteAgent() == null) {
      ReportSDKServerException.throwReportSDKServerException(
        -2147217387, SDKResourceManager.getString("Error_RemoteAgentNotSet", getLocale()));
    }
    int commandCode = 203;

    ResultInfo response = getRemoteAgent().sendRequest(
      commandCode,
      0,
      null,
      Priority2.DEFAULT);
    // A failure result code is turned into an exception by ServerErrors, so the text update below
    // runs only on success.
    if (ResultCodes.isFailure(response.getResultCode())) {
      ServerErrors.throwForResult(response, getLocale());
    }
    // The result maps formula names to formula texts. Each name is looked up among the
    // definition's formula fields by formula name, and that field's text is replaced. A null
    // result changes nothing.
    PropertyBag texts = (PropertyBag)response.getResultObj();
    if (texts != null) {
      Fields fFields = dataDefinition.getFormulaFields();
      for (Object fieldName : texts.keySet()) {
        int index = fFields.find((String)fieldName, FieldDisplayNameType.formulaName, getLocale());
        IFormulaField formulaField = (IFormulaField)fFields.getField(index);
        String text = (String)texts.get(fieldName);
        formulaField.setText(text);
      }
    }
  }


  private void restoreParameterValues(String reportName, IParameterField parameter, int options)
              throws ReportSDKException {

    Values currentValues = null;
    // When bit value 1 of the options is clear, a copy of the current values is taken before they
    // are cleared, so they can be applied again afterwards.
    if (1 != (options & 1)) {
      currentValues = (Values)parameter.getCurrentValues().clone(false);
    }
    (parameter.getCurrentValues()).clear();
    // The saved values are applied again only when they were captured and are not empty. They go
    // through the parameter controller as a one-element array holding the whole Values collection,
    // addressed by report name and parameter name.
    if ((1 != (options & 1))
      && currentValues.size() > 0) {
      Object[] valueObjects = new Object[1];
      valueObjects[0] = (Object)currentValues;
      ParameterFieldController pfController = getParameterFieldController();
      pfController.setCurrentValues(reportName, parameter.getName(), valueObjects);
    }
  }


  /**
   * Removes every use of the field in this order: record filter, group filter, groups, sorts,
   * summary-field uses, parameters, and the field's own result entry. Each loop searches again
   * from the index just handled rather than from zero, and stops when the search returns a
   * negative index.
   */
  void removeFieldReferences(IField field) throws ReportSDKException {
    FilterController filterController = getRecordFilterController();
    int itemId = filterController.indexOfField(FilterKind.RECORD, 0, field);
    while (itemId >= 0) {
      int nextItemId = filterController.removeItemInternal(
        FilterKind.RECORD, itemId, true);
      // If removing the item reports a next id lower than the current one, the search moves back
      // to that id so no earlier match is skipped.
      if (nextItemId != -1 && nextItemId < itemId) {
        itemId = nextItemId;
      }
      itemId = filterController.indexOfField(
        FilterKind.RECORD, itemId, field);
    }

    filterController = getGroupFilterController();
    itemId = filterController.indexOfField(FilterKind.GROUP, 0, field);
    while (itemId >= 0) {
      int nextItemId = filterController.removeItemInternal(
        FilterKind.GROUP, itemId, true);
      if (nextItemId != -1 && nextItemId < itemId) {
        itemId = nextItemId;
      }
      itemId = filterController.indexOfField(
        FilterKind.GROUP, itemId, field);
    }
    GroupController groupController = getGroupController();
    itemId = groupController.findFieldUse(0, field);
    while (itemId >= 0) {
      groupController.remove(itemId);
      itemId = groupController.findFieldUse(itemId, field);
    }
    SortController sortController = getSortController();
    itemId = sortController.indexOfSort(0, field);
    while (itemId >= 0) {
      sortController.removeSortAt(itemId);
      itemId = sortController.indexOfSort(itemId, field);
    }
    SummaryFieldController summaryFieldController = getSummaryFieldController();
    itemId = summaryFieldController.findFieldUse(0, field);
    // Each index found through the summary controller is removed through the result field
    // controller at that same index.
    while (itemId >= 0) {
      getResultFieldController().removeResultField(itemId);
      itemId = summaryFieldController.findFieldUse(itemId, field);
    }
    ParameterFieldController parameterFieldController = getParameterFieldController();
    itemId = parameterFieldController.indexOfParameterByField(0, field);
    while (itemId >= 0) {
      parameterFieldController.removeParameterFieldAt(itemId);
      itemId = parameterFieldController.indexOfParameterByField(itemId, field);
    }
    ResultFieldController resultFieldController = getResultFieldController();
    itemId = resultFieldController.indexOfField(field);
    // The field's own result entry is removed at most once.
    if (itemId >= 0) {
      resultFieldController.removeResultField(itemId);
    }
  }


  void onDocumentLoaded(ReportClientDocument clientDoc) {

  }


  void setParameterBag(PropertyBag value) {
    parameterBag = value;
  }


  void resetParameterBag() {
    // Does nothing while no definition is set. Otherwise it starts a fresh bag and clears
    // parametersChanged, leaving dataChanged alone.
    if (dataDefinition == null) {
      return;
    }
    parameterBag = new PropertyBag();
    parametersChanged = false;
  }


  void setDatabase(IDatabase value) {
    database = value;
  }


  void setDataDefinition(IDataDefinition value) {
    dataDefinition = value;
  }


  void setDataChanged(boolean value) {
    dataChanged = value;
  }


  void setReportDefController(ReportDefController value) {
    reportDefController = value;
  }


  void setReportDocument(IReportDocument value) {
    reportDocument = value;
  }


  void setParametersChanged(boolean value) {
    parametersChanged = value;
  }


  /**
   * A null name returns null. Any other name goes through findAnyFieldByName, so matching is by
   * formula name across all four field sources.
   */
  public IField findFieldByFormulaForm(String fieldFormulaName) {
    if( fieldFormulaName==null){
    	return null;
    }
    else {
      return findAnyFieldByName(fieldFormulaName);
    }
  }
}
