/*
 * Holds a report's data definition, database and report document, and hands out fresh
 * sub-controllers (fields, groups, filters, sorts, summaries, parameters) built on itself. It
 * finds fields by formula form or by name across table data fields, result fields, parameter
 * fields and formula fields. Rowset and report change events lead it to refresh parameter values,
 * reload formula texts from the server, or remove references to deleted fields. It also tracks
 * changed and dirty flags. The data definition, database and report document are set through
 * setters, and most lookups dereference them without a null check, so those setters must run
 * first.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.CommandBatch;
import com.dranetor.proxy.remoteagent.RequestCommand;
import com.dranetor.proxy.remoteagent.RequestMode;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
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
import com.dranetor.sdk.occa.report.document.IDocument;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class DataDefController extends BaseController
{
    /**
     * Package-visible and set through setDataDefinition; lookup, filter and refresh methods read
     * it directly.
     */
    IDataDefinition dataDefinition = null;

    private IDatabase database = null;
    private ReportDefController reportDefController = null;
    /**
     * Used as a HashMap whose values are ParameterFieldSet objects (see refreshParameterValues);
     * reset replaces it with an empty bag.
     */
    private PropertyBag propertyBag = new PropertyBag();
    private boolean dirty = false;
    /**
     * Set to true by notifyListeners for some event types, and otherwise only through setChanged;
     * reset does not touch it.
     */
    private boolean changed = false;

    private IReportDocument reportDocument = null;
    /**
     * Read only to test whether it is a SubreportClientDocument.
     */
    private Object owner = null;

    DataDefController(Object o)
    {
        this.owner = o;
    }

    /**
     * Summary and formula fields count as calculated; null throws NullPointerException.
     */
    boolean isCalculatedField(IField field)
    {
        if (field == null)
        {
            throw new NullPointerException();
        }

        if ((field instanceof ISummaryField))
            return true;
        if ((field instanceof IFormulaField))
        {
            return true;
        }
        return false;
    }

    /**
     * Record filters accept plain fields and group filters accept calculated fields; OTHER and any
     * other type throw IllegalArgumentException.
     */
    boolean isFieldEligible(GroupFilterType type, IField field)
    {
        if (field == null)
        {
            throw new NullPointerException();
        }

        if (type == GroupFilterType.RECORD)
            return isPlainField(field);
        if (type == GroupFilterType.GROUP)
            return isCalculatedField(field);
        throw new IllegalArgumentException();
    }

    /**
     * Summary and parameter fields are never plain. A database field is plain only if FieldHelper
     * reports a primitive type, and a formula field only when it is recurring. Any other kind of
     * field counts as plain.
     */
    boolean isPlainField(IField field)
    {
        if (field == null)
        {
            throw new NullPointerException();
        }

        if ((field instanceof ISummaryField))
        {
            return false;
        }
        if ((field instanceof IDBField))
        {
            return FieldHelper.isPrimitiveType(((IDBField)field).getType());
        }
        if ((field instanceof IFormulaField))
        {
            return ((IFormulaField)field).getIsRecurring();
        }
        if ((field instanceof IParameterField))
        {
            return false;
        }

        return true;
    }

    /**
     * Scans every data field of every table in the database and returns the first whose formula
     * form equals this field's, ignoring case. An empty formula form returns null at once without
     * scanning.
     */
    IField findMatchingDataField(IDBField field)
    {
        String formulaForm = ((IField)field).getFormulaForm();
        if (formulaForm.length() == 0)
        {
            return null;
        }

        Tables tables = database.getTables();
        int numTables = tables.size();
        for (int i = 0; i < numTables; i++)
        {
            Fields dataFields = tables.getTable(i).getDataFields();
            int numDataFields = dataFields.size();
            for (int j = 0; j < numDataFields; j++)
            {
                IField fldTest = dataFields.getField(j);
                if (formulaForm.equalsIgnoreCase(fldTest.getFormulaForm()))
                    return fldTest;
            }
        }
        return null;
    }

    /**
     * Maps a field to the matching instance held in this controller's collections. Database fields
     * match by formula form. Summary, parameter and formula fields match by the index their
     * sub-controller finds, with summary fields looked up among the result fields. The IDBField
     * test comes first, so a field that is also another kind goes the database route. No match, or
     * an unknown kind, gives null.
     */
    IField resolveField(IField field)
    {
        if ((field instanceof IDBField))
            return findMatchingDataField((IDBField)field);
        int fldPos;
        if ((field instanceof ISummaryField))
        {
            fldPos = getResultFieldController().findIndex(field);
            if (fldPos >= 0)
            {
                return dataDefinition.getResultFields().getField(fldPos);
            }
            return null;
        }
        if ((field instanceof IParameterField))
        {
            fldPos = getParameterFieldController().findIndex((IParameterField)field);
            if (fldPos >= 0)
            {
                return dataDefinition.getParameterFields().getField(fldPos);
            }
            return null;
        }
        if ((field instanceof IFormulaField))
        {
            fldPos = getFormulaFieldController().indexOf((IFormulaField)field);
            if (fldPos >= 0)
            {
                return dataDefinition.getFormulaFields().getField(fldPos);
            }
            return null;
        }

        return null;
    }

    /**
     * Returns the first group in the data definition whose condition field has the same formula
     * form as the given group's, ignoring case.
     */
    IGroup findMatchingGroup(IGroup group)
    {
        Groups groups = dataDefinition.getGroups();
        int numGroups = groups.size();
        for (int i = 0; i < numGroups; i++)
        {
            IGroup groupTest = groups.getGroup(i);
            IField groupTestField = groupTest.getConditionField();
            IField field = group.getConditionField();
            if (field.getFormulaForm().equalsIgnoreCase(groupTestField.getFormulaForm()))
                return groupTest;
        }
        return null;
    }

    /**
     * Searches each table's data fields by formula name using the controller's locale; the first
     * table with a match wins.
     */
    private IField findDataFieldByName(String name)
    {
        Tables tables = database.getTables();
        int numTables = tables.size();
        for (int i = 0; i < numTables; i++)
        {
            Fields dataFields = tables.getTable(i).getDataFields();
            int pos = dataFields.find(name, FieldDisplayNameType.formulaName, getLocale());
            if (pos >= 0)
                return dataFields.getField(pos);
        }
        return null;
    }

    /**
     * Search order: database data fields, then result fields, then parameter fields, then formula
     * fields. A name present in two collections resolves to the earlier one.
     */
    IField lookupField(String name)
    {
        IDBField field = (IDBField)findDataFieldByName(name);
        if (field != null)
            return (IField)field;
        int pos = getResultFieldController().findByName(name);
        if (pos >= 0)
        {
            return dataDefinition.getResultFields().getField(pos);
        }
        pos = dataDefinition.getParameterFields().find(name, FieldDisplayNameType.formulaName, getLocale());

        if (pos >= 0)
        {
            return dataDefinition.getParameterFields().getField(pos);
        }
        pos = dataDefinition.getFormulaFields().find(name, FieldDisplayNameType.formulaName, getLocale());

        if (pos >= 0)
            return dataDefinition.getFormulaFields().getField(pos);
        return null;
    }

    /**
     * Sets the changed flag before any listener runs, so listeners already see isChanged true.
     * Events that are not DataDefChangeEvent are rejected before the flag is touched.
     */
    void notifyListeners(ControllerEvent evtType, EventObject o)
            throws ReportSDKException
    {
        if (!(o instanceof DataDefChangeEvent))
        {
            throw new IllegalArgumentException();
        }

        DataDefChangeEvent ddcObj = (DataDefChangeEvent)o;

        switch (evtType.getType())
        {
            // Types 8 and 0, the ones sent to onRemoved and onAdded below, always mark the data as
            // changed.
            case 8 :
            case 0 :
                this.changed = true;
                break;
            case 3 :
                // For type 3 a structure-only change leaves the flag alone; every other change
                // type sets it.
                if (ddcObj.getChangeType() != DataChangeType.STRUCTURE)
                    this.changed = true;
                break;
        }

        // Event types without a case below reach no callback; every listener must implement
        // IDataDefControllerEventListener.
        for (int i = 0; i < getListeners().size(); i++)
        {
            IDataDefControllerEventListener listener = (IDataDefControllerEventListener)getListeners().elementAt(i);
            switch (evtType.getType())
            {
                case 0 :
                    listener.onAdded(ddcObj);
                    break;
                case 1 :
                    listener.onAdding(ddcObj);
                    break;
                case 3 :
                    listener.onChanged(ddcObj);
                    break;
                case 4 :
                    listener.onChanging(ddcObj);
                    break;
                case 8 :
                    listener.onRemoved(ddcObj);
                    break;
                case 9 :
                    listener.onRemoving(ddcObj);
                    break;
                case 6 :
                    listener.onMoved(ddcObj);
                    break;
                case 7 :
                    listener.onMoving(ddcObj);
                    break;
            }
        }
    }

    PropertyBag getPropertyBag()
    {
        return this.propertyBag;
    }

    IDatabase getDatabase()
    {
        return this.database;
    }

    public IDataDefinition getDataDefinition()
    {
        return this.dataDefinition;
    }

    IFilterItem getFilterItem(GroupFilterType type, int index)
    {
        return (IFilterItem)getFilter(type).getFilterItems().get(index);
    }

    /**
     * Throws when no data definition is set; types other than RECORD and GROUP give null.
     */
    IFilter getFilter(GroupFilterType type)
    {
        if (dataDefinition == null)
        {
            throw new NullPointerException();
        }
        if (type == GroupFilterType.RECORD)
            return dataDefinition.getRecordFilter();
        if (type == GroupFilterType.GROUP)
        {
            return dataDefinition.getGroupFilter();
        }

        return null;
    }

    /**
     * RECORD and GROUP go through the public getters, OTHER gets a new controller of that type,
     * and any other value gives null.
     */
    FilterController getFilterController(GroupFilterType type)
    {
        if (dataDefinition == null)
        {
            throw new NullPointerException();
        }
        if (type == GroupFilterType.RECORD)
            return getRecordFilterController();
        if (type == GroupFilterType.GROUP)
            return getGroupFilterController();
        if (type == GroupFilterType.OTHER)
        {
            return new FilterController(this, GroupFilterType.OTHER);
        }

        return null;
    }

    /**
     * This getter and the ones after it build a new controller bound to this one on every call, so
     * two calls never return the same instance.
     */
    public FormulaFieldController getFormulaFieldController()
    {
        return new FormulaFieldController(this);
    }

    public GroupController getGroupController()
    {
        return new GroupController(this);
    }

    public FilterController getGroupFilterController()
    {
        return new FilterController(this, GroupFilterType.GROUP);
    }

    public ParameterFieldController getParameterFieldController()
    {
        return new ParameterFieldController(this);
    }

    public FilterController getRecordFilterController()
    {
        return new FilterController(this, GroupFilterType.RECORD);
    }

    ReportDefController getReportDefController()
    {
        return this.reportDefController;
    }

    public ResultFieldController getResultFieldController()
    {
        return new ResultFieldController(this);
    }

    public SortController getSortController()
    {
        return new SortController(this);
    }

    public SummaryFieldController getSummaryFieldController()
    {
        return new SummaryFieldController(this);
    }

    /**
     * Tests bit 0x2 of the report document's options; the report document must be set first.
     */
    boolean isDocumentOptionTwo()
    {
        int options = ((IDocument)this.reportDocument).getOptions();
        return (options & 0x2) != 0;
    }

    boolean hasRowsetOwner()
    {
        return this.owner instanceof SubreportClientDocument;
    }

    String getDocumentName()
    {
        return ((IDocument)this.reportDocument).getName();
    }

    /**
     * Tests bit 0x8 of the document options; refreshIfAllowed skips the refresh when this bit is
     * set.
     */
    boolean isDocumentOptionEight()
    {
        int docOption = ((IDocument)this.reportDocument).getOptions();
        return (docOption & 0x8) != 0;
    }

    boolean isChanged()
    {
        return this.changed;
    }

    boolean isDirty()
    {
        return this.dirty;
    }

    void refreshIfAllowed()
            throws ReportSDKException
    {
        if (!isDocumentOptionEight())
        {
            refreshData();
        }
    }

    /**
     * Acts only on events of kind FOURTH. It first updates each parameter of every
     * ParameterFieldSet in the property bag, under that parameter's report name, then the data
     * definition's own parameters with a null report name. A ReportSDKException ends the pass and
     * is not passed on, so parameters after the failing one are left as they were.
     */
    void refreshParameterValues(RowsetEvent rsEvent)
    {
        try
        {
            if (rsEvent.getKind() != ObjectKind.FOURTH)
            {
                return;
            }

            // The event source must be a RowsetController; its refresh options decide whether
            // current values are kept.
            RowsetController rsCtrl = (RowsetController)rsEvent.getSource();
            int prompOpt = rsCtrl.getRefreshOptions();

            Set keySet = ((HashMap)this.propertyBag).keySet();
            Iterator iter = keySet.iterator();

            while (iter.hasNext())
            {
                Object key = iter.next();
                ParameterFieldSet pfSet = (ParameterFieldSet)((HashMap)this.propertyBag).get(key);
                Fields pfFields = pfSet.getFields();
                int numParams = pfFields.size();
                for (int idx = 0; idx < numParams; idx++)
                {
                    IParameterField pf = (IParameterField)pfFields.getField(idx);
                    updateParameterCurrentValues(pf.getReportName(), pf, prompOpt);
                }
            }

            Fields pfFields = dataDefinition.getParameterFields();
            int numParams = pfFields.size();
            for (int idx = 0; idx < numParams; idx++)
            {
                IParameterField pf = (IParameterField)pfFields.getField(idx);
                updateParameterCurrentValues(null, pf, prompOpt);
            }
        }
        catch (ReportSDKException ex)
        {
        }
    }

    /**
     * For FOURTH events whose refresh options have bit 0x1 clear, asks the parameter field
     * controller to refresh with the "All" and "IncludeOndemandSubreport" entries set to true.
     * With the bit set, nothing is refreshed.
     */
    void refreshOnDemandParameters(RowsetEvent rsEvent)
    {
        try
        {
            if (rsEvent.getKind() != ObjectKind.FOURTH) {
                return;
            }

            RowsetController rsCtrl = (RowsetController)rsEvent.getSource();
            int prompOpt = rsCtrl.getRefreshOptions();
            if ((prompOpt & 0x1) == 0)
            {
                PropertyBag pgBag = new PropertyBag();
                ((HashMap)pgBag).put("All", Boolean.TRUE);
                ((HashMap)pgBag).put("IncludeOndemandSubreport", Boolean.TRUE);
                getParameterFieldController().refresh(pgBag);
            }
        }
        catch (ReportSDKException ex)
        {
        }
    }

    /**
     * A change of type 2 on a procedure takes that procedure's parameters; a change of type 6
     * whose object is a Fields collection takes those fields. Each parameter is added to one
     * ParameterFieldCommand at position -1, and the command is run immediately. Any exception is
     * caught and not passed on.
     */
    void updateProcedureParameters(ReportChangeEvent rcEvent)
    {
        try
        {
            Fields pfFields = null;
            ReportChangeType rcType = rcEvent.getChangeType();
            Object changedObj = rcEvent.getChangedObject();
            if (rcType.getValue() == 2)
            {
                if ((changedObj instanceof IProcedure))
                    pfFields = ((IProcedure)changedObj).getParameters();
            }
            else if ((rcType.getValue() == 6) && (
                    (changedObj instanceof Fields))) {
                pfFields = (Fields)changedObj;
            }

            if (pfFields != null)
            {
                DataDefCommand cmd = new ParameterFieldCommand();
                cmd.setController(this);

                int numParams = pfFields.size();
                for (int idx = 0; idx < numParams; idx++)
                {
                    IParameterField pf = (IParameterField)pfFields.getField(idx);
                    cmd.addParameter(-1, pf);
                    executeCommand(cmd, true);
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Returns early only when the change type value is 4; every other value reloads formula texts,
     * and load failures are caught.
     */
    void refreshFormulaTexts(ReportChangeEvent rcEvent)
    {
        ReportChangeType rcType = rcEvent.getChangeType();
        if ((rcType.getValue() != 2) && (rcType.getValue() == 4))
        {
            return;
        }

        try
        {
            loadFormulaTexts();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Acts only on change type 2. The two instanceof tests are independent, so an object that is
     * both a table and a procedure goes through both branches.
     */
    void clearSourceFieldReferences(ReportChangeEvent rcEvent)
    {
        ReportChangeType rcType = rcEvent.getChangeType();
        if (rcType.getValue() != 2)
        {
            return;
        }

        Object changedObj = rcEvent.getChangedObject();

        try
        {
            Fields dataFields;
            if ((changedObj instanceof ITable))
            {
                ITable table = (ITable)changedObj;
                dataFields = table.getDataFields();
                int numFields = dataFields.size();
                for (int idx = 0; idx < numFields; idx++)
                {
                    IField delField = dataFields.getField(idx);
                    removeFieldReferences(delField);
                }
            }

            if ((changedObj instanceof IProcedure))
            {
                IProcedure procedure = (IProcedure)changedObj;
                Fields pfFields = procedure.getParameters();

                ReportSDKVector dfVect = ((ITable)procedure).getDataFields();
                DataDefCommand cmd = new ClearParameterReferencesCommand();
                cmd.setController(this);

                // Walks the parameters from last to first. For each one it removes references, and
                // if the same parameter also appears among the procedure's data fields, a
                // ClearParameterReferencesCommand at that position runs immediately.
                for (int idx = ((ArrayList)pfFields).size() - 1; idx >= 0; idx--)
                {
                    IField delField = pfFields.getField(idx);
                    if ((delField instanceof IParameterField))
                    {
                        IParameterField pf = (IParameterField)delField;
                        removeFieldReferences(pf);
                        int pos = dfVect.findIndexOf(pf);
                        if (pos >= 0)
                        {
                            cmd.setIndex(pos);
                            executeCommand(cmd, true);
                        }
                    }
                }
            }

        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Reloads formula texts only for change type 5; failures are caught.
     */
    void refreshFormulaTextsIfNeeded(ReportChangeEvent rcEvent)
    {
        if (rcEvent.getChangeType().getValue() != 5)
        {
            return;
        }

        try
        {
            loadFormulaTexts();
        }
        catch (Exception e)
        {
        }
    }

    // Scans a parameter reference of the form {?name}[index]
    boolean parseParameterText(String text, IParameterField param, int refreshOpts)
    {
        // Null text or parameter throws NullPointerException, and empty text returns false.
        if ((text == null) || (param == null))
        {
            throw new NullPointerException();
        }

        int len = 0;

        if (text.length() == 0) {
            return false;
        }

        String tmp = new String(text);
        len = tmp.length();

        // Only spaces may come before the opening brace; any other character first returns false.
        for (int idx = 0; idx < len; idx++)
        {
            if (tmp.charAt(idx) == '{')
            {
                tmp = tmp.substring(idx + 1);
                break;
            }
            if (tmp.charAt(idx) != ' ') {
                return false;
            }
        }
        String fieldName = null;
        String indexStr = null;
        int len2 = 0;

        // Then only spaces may come before '?'; the rest of the text after it is kept as the field
        // name.
        for (int idx = 0; idx < len; idx++)
        {
            if (tmp.charAt(idx) == '?')
            {
                fieldName = tmp.substring(idx + 1);
                len2 = 0;
                tmp = tmp.substring(idx + 1);
                break;
            }
            if (tmp.charAt(idx) != ' ') {
                return false;
            }
        }

        for (int idx = 0; idx < len; idx++)
        {
            if (tmp.charAt(idx) == '}')
            {
                tmp = new StringBuffer().append(tmp).append(tmp.substring(idx + 1)).toString();
                break;
            }
            len2++;
        }

        boolean foundLBr = false;
        int idx = 0;
        // An opening bracket is optional, but only spaces may come before it.
        for (idx = 0; idx < len; idx++)
        {
            if (tmp.charAt(idx) == '[')
            {
                foundLBr = true;
                tmp = tmp.substring(idx + 1);
                break;
            }
            if (tmp.charAt(idx) != ' ') {
                return false;
            }
        }

        int size = 0;
        if (foundLBr)
        {
            indexStr = new String(tmp);
            size = 0;
            for (idx = 0; idx < len; idx++)
            {
                if (tmp.charAt(idx) == ']')
                {
                    tmp = tmp.substring(idx + 1);
                    break;
                }
                size++;
            }

            for (idx = 0; idx < len; idx++)
            {
                if (tmp.charAt(idx) == ' ') {
                    return false;
                }
            }
            Integer.parseInt(indexStr);
        }

        for (idx = len2 - 1; idx > 0; idx--)
        {
            if (fieldName.charAt(idx) != ' ') {
                break;
            }
            len2--;
        }
        String tmpFldName = new String(fieldName);
        String fieldNameStr = new String(tmpFldName);

        Fields parameterFields = this.dataDefinition.getParameterFields();
        // This lookup uses the field name with the JVM default locale, not the controller's
        // locale.
        int pos = parameterFields.find(fieldNameStr, FieldDisplayNameType.fieldName, Locale.getDefault());

        IParameterField paramField = (IParameterField)parameterFields.get(pos);

        return false;
    }

    /**
     * With immediately true the request runs as it is. Otherwise it is wrapped in a CommandBatch
     * (a batch passed in is reused), the batch is given the remote agent and session info, and
     * then it runs.
     */
    void executeCommand(RequestCommand request, boolean immediately)
            throws ReportSDKException
    {
        if (immediately)
        {
            request.execute();
        }
        else
        {
            CommandBatch wrapper = null;
            if ((request instanceof CommandBatch))
                wrapper = (CommandBatch)request;
            else
            {
                wrapper = new CommandBatch();
                wrapper.add(request);
            }

            wrapper.setRemoteAgent(getRemoteAgent());

            wrapper.setSessionInfo(getSessionInfo());
            wrapper.execute();
        }
    }

    /**
     * Needs a remote agent, otherwise it throws before any request. It sends query request 203,
     * and an error result throws. The returned bag maps formula names to texts, and each text is
     * written to the formula field found by that name.
     */
    void loadFormulaTexts()
            throws ReportSDKException
    {
        if (getRemoteAgent() == null)
        {
            ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_RemoteAgentNotSet", getLocale()));
        }

        ResultInfo resultObj = getRemoteAgent().request(203, 0, null, RequestMode.QUERY);

        if (ResultCodes.isError(resultObj.getResultCode()))
        {
            ResultErrorHandler.throwException(resultObj, getLocale());
        }

        PropertyBag bag = (PropertyBag)resultObj.getResultObj();

        if (bag != null)
        {
            Fields ff = this.dataDefinition.getFormulaFields();

            for (Iterator iter = ((HashMap)bag).keySet().iterator(); iter.hasNext(); )
            {
                String formulaName = (String)iter.next();
                String formulaText = (String)((HashMap)bag).get(formulaName);

                int pos = ff.find(formulaName, FieldDisplayNameType.formulaName, getLocale());
                IFormulaField f = (IFormulaField)ff.getField(pos);
                f.setText(formulaText);
            }
        }
    }

    /**
     * When bit 0x1 of the options is clear, a copy of the current values is taken before they are
     * cleared and written back through the parameter field controller. For example, options 0 with
     * two values ends with those two values set again, while options 1 leaves the list empty.
     */
    private void updateParameterCurrentValues(String repName, IParameterField pf, int prompOpt)
            throws ReportSDKException
    {
        Values savedValues = null;
        if (0 == (prompOpt & 0x1))
        {
            // The copy has to come before the clear below, which empties the parameter's own
            // collection.
            savedValues = (Values)((ReportSDKVector)pf.getCurrentValues()).clone(false);
        }
        ((ArrayList)pf.getCurrentValues()).clear();
        // This test repeats the bit check, so savedValues is not null whenever size() is reached.
        if ((0 == (prompOpt & 0x1)) && (savedValues.size() > 0))
        {
            Object[] fieldValues = new Object[1];
            fieldValues[0] = savedValues;
            getParameterFieldController().setCurrentValues(repName, ((IField)pf).getName(), fieldValues);
        }
    }

    // Drops groups, sorts, summaries, parameters and result fields that refer to the field
    void removeFieldReferences(IField field)
            throws ReportSDKException
    {
        int pos = 0;
        // Each search restarts at pos, because the removal shifts later items down into that slot.
        // When removeFilter reports a complementary item at a lower index, the search resumes
        // there instead.
        for (pos = getRecordFilterController().findFilterItemIndex(GroupFilterType.RECORD, 0, field); pos >= 0; pos = getRecordFilterController().findFilterItemIndex(GroupFilterType.RECORD, pos, field))
        {
            int complementaryPos = getRecordFilterController().removeFilter(GroupFilterType.RECORD, pos, true);
            if ((complementaryPos != -1) && (complementaryPos < pos))
            {
                pos = complementaryPos;
            }
        }

        for (pos = getGroupFilterController().findFilterItemIndex(GroupFilterType.GROUP, 0, field); pos >= 0; pos = getGroupFilterController().findFilterItemIndex(GroupFilterType.GROUP, pos, field))
        {
            int complementaryPos = getGroupFilterController().removeFilter(GroupFilterType.GROUP, pos, true);
            if ((complementaryPos != -1) && (complementaryPos < pos))
            {
                pos = complementaryPos;
            }

        }

        // Groups and sorts are removed one at a time, and each search restarts at the same index
        // after the shift.
        for (pos = getGroupController().findGroupIndex(0, field); pos >= 0; pos = getGroupController().findGroupIndex(pos, field))
        {
            getGroupController().removeAt(pos);
        }

        for (pos = getSortController().findSortIndex(0, field); pos >= 0; pos = getSortController().findSortIndex(pos, field))
        {
            getSortController().removeAt(pos);
        }

        for (pos = getSummaryFieldController().findSummaryIndex(0, field); pos >= 0; pos = getSummaryFieldController().findSummaryIndex(pos, field))
        {
            getResultFieldController().removeAt(pos);
        }

        for (pos = getParameterFieldController().findIndex(0, field); pos >= 0; pos = getParameterFieldController().findIndex(pos, field))
        {
            getParameterFieldController().removeAt(pos);
        }

        // Finally the field itself is dropped from the result fields if present, once only.
        pos = getResultFieldController().findIndex(field);
        if (pos >= 0)
            getResultFieldController().removeAt(pos);
    }

    void setClientDocument(ReportClientDocument clientDocument)
    {
    }

    void setPropertyBag(PropertyBag bag)
    {
        this.propertyBag = bag;
    }

    /**
     * Does nothing when no data definition is set; otherwise it replaces the property bag and
     * clears the dirty flag, leaving changed as it is.
     */
    void reset()
    {
        if (this.dataDefinition == null)
        {
            return;
        }

        this.propertyBag = new PropertyBag();
        this.dirty = false;
    }

    void setDatabase(IDatabase newDatabase)
    {
        this.database = newDatabase;
    }

    void setDataDefinition(IDataDefinition newDataDefinition)
    {
        this.dataDefinition = newDataDefinition;
    }

    void setChanged(boolean flag)
    {
        this.changed = flag;
    }

    void setReportDefController(ReportDefController ctrl)
    {
        this.reportDefController = ctrl;
    }

    void setReportDocument(IReportDocument reportDocument)
    {
        this.reportDocument = reportDocument;
    }

    void setDirty(boolean flag)
    {
        this.dirty = flag;
    }

    /**
     * A null name gives null; otherwise the search follows lookupField's order, from database
     * fields through result and parameter fields to formula fields.
     */
    public IField findFieldByFormulaForm(String formulaName)
    {
        return formulaName != null ? lookupField(formulaName) : null;
    }
}
