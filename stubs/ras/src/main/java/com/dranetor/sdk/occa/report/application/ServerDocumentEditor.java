package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.AddReportObjectRequest;
import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.ModifyAliasRequest;
import com.dranetor.proxy.remoteagent.ModifyFilterRequest;
import com.dranetor.proxy.remoteagent.ModifyObjectRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.CustomFunctions;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.ITableLink;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * Part of the report application server stand-in (stubs/ras): applies the document changes that
 * the report client sends (the 600-644 requests and the alias change) to the server's copy of a
 * report, with the report client's own controllers working locally on that copy, as they apply
 * the same change to the client's copy. It lives in the controllers' package because the methods
 * that apply a change from its request are the package's own.
 */
public class ServerDocumentEditor
{
    private final IReportDocument document;
    private final DataDefController dataDefController = new DataDefController();
    private final ReportDefController reportDefController = new ReportDefController();
    private final DatabaseController databaseController = new DatabaseController();

    public ServerDocumentEditor(IReportDocument document)
    {
        this.document = document;
        Locale locale = Locale.getDefault();
        dataDefController.setLocale(locale);
        reportDefController.setLocale(locale);
        databaseController.setLocale(locale);
        databaseController.replaceDatabase(document.getDatabase());
        databaseController.setReportDocument(document);
        reportDefController.setReportDefinition(document.getReportDefinition());
        reportDefController.setDataDefController(dataDefController);
        dataDefController.setDataDefinition(document.getDataDefinition());
        dataDefController.setDatabase(document.getDatabase());
        dataDefController.setReportDefController(reportDefController);
        dataDefController.setReportDocument(document);
    }

    /**
     * True for the requests that apply() takes (617 and 618, parameter values, are no change of
     * the document's definition).
     */
    public static boolean isChange(int requestID)
    {
        return (requestID >= RequestID._addResultFieldRequest && requestID <= RequestID._removeFieldObjectRequest && requestID != RequestID._modifyParameterFieldCurrentValuesRequest && requestID != RequestID._getParameterFieldsRequest) || requestID == RequestID._modifyAliasRequest;
    }

    /**
     * Applies one change request (its request ID and body, as the client's command wrote them).
     */
    public void apply(int requestID, Object request) throws ReportSDKException
    {
        Object body = (request instanceof GenericRequest) ? ((GenericRequest) request).getReqObject() : null;
        PropertyBag bag = (body instanceof PropertyBag) ? (PropertyBag) body : new PropertyBag();
        Fields parameters = document.getDataDefinition().getParameterFields();
        if ((requestID == RequestID._addResultFieldRequest || requestID == RequestID._addFieldObjectRequest) && bag.get("Field") instanceof SummaryField)
        {
            // an added summary names its group by index alone: it is the document's group at that
            // index, and keeps to that group as groups are inserted, removed or moved
            SummaryField summary = (SummaryField) bag.get("Field");
            summary.setGroup((summary.getGroupIndex() >= 0) ? document.getDataDefinition().getGroups().getGroup(summary.getGroupIndex()) : null);
        }
        switch (requestID)
        {
            case RequestID._addResultFieldRequest:
                dataDefController.getResultFieldController().insertAt(document.getDataDefinition().getResultFields(), index(bag, "Index"), (IField) bag.get("Field"));
                break;
            case RequestID._removeResultFieldRequest:
                dataDefController.getResultFieldController().detachField(index(bag, "Index"));
                break;
            case RequestID._moveResultFieldRequest:
                reportDefController.reorderResultFields(index(bag, "From"), index(bag, "To"));
                break;
            case RequestID._addSortRequest:
                dataDefController.getSortController().insertSortAt(index(bag, "Index"), (ISort) bag.get("Sort"));
                break;
            case RequestID._removeSortRequest:
                dataDefController.getSortController().removeSortDirect(index(bag, "Index"));
                break;
            case RequestID._modifySortRequest:
                dataDefController.getSortController().updateSort(index(bag, "Index"), (ISort) bag.get("Sort"));
                break;
            case RequestID._moveSortRequest:
                dataDefController.getSortController().relocateSort(index(bag, "From"), index(bag, "To"));
                break;
            case RequestID._addFormulaFieldRequest:
                dataDefController.getFormulaFieldController().insertFormulaField(index(bag, "Index"), (IFormulaField) bag.get("FormulaField"));
                break;
            case RequestID._removeFormulaFieldRequest:
                dataDefController.getFormulaFieldController().removeFromList(index(bag, "Index"));
                break;
            case RequestID._modifyFormulaFieldRequest:
                dataDefController.getFormulaFieldController().replaceFormulaField(index(bag, "Index"), (IFormulaField) bag.get("FormulaField"));
                break;
            case RequestID._modifyRecordFilterRequest:
            case RequestID._modifyGroupFilterRequest:
                setFilterText(requestID == RequestID._modifyRecordFilterRequest ? FilterKind.RECORD : FilterKind.GROUP, ((ModifyFilterRequest) request).getFilterText());
                break;
            case RequestID._addParameterFieldRequest:
                parameters.add(Math.min(Math.max(index(bag, "Index"), 0), parameters.size()), (IField) bag.get("ParameterField"));
                break;
            case RequestID._removeParameterFieldRequest:
                parameters.remove(index(bag, "Index"));
                break;
            case RequestID._modifyCustomFunctionRequest:
                CustomFunctions functions = document.getDataDefinition().getCustomFunctions();
                ((IClone) bag.get("CustomFunction")).copyTo(functions.getCustomFunction(index(bag, "Index")), true);
                break;
            case RequestID._addTableRequest:
                databaseController.insertTable(index(bag, "Index"), (ITable) bag.get("Table"));
                break;
            case RequestID._removeTableRequest:
                databaseController.removeTableAt(index(bag, "Index"));
                break;
            case RequestID._addTableLinkRequest:
                databaseController.insertTableLink(index(bag, "Index"), (ITableLink) bag.get("TableLink"));
                break;
            case RequestID._removeTableLinkRequest:
                databaseController.removeTableLinkAt(index(bag, "Index"));
                break;
            case RequestID._modifyTableLinkRequest:
                databaseController.updateTableLink(index(bag, "Index"), (ITableLink) bag.get("TableLink"));
                break;
            case RequestID._modifyTableConnectionRequest:
            case RequestID._setServerDatabaseRequest:
                IConnectionInfo connection = (IConnectionInfo) bag.get("ConnectionInfo");
                table(bag.getStringValue("TableAlias")).setConnectionInfo((connection != null) ? (IConnectionInfo) ((IClone) connection).clone(true) : null);
                break;
            case RequestID._replaceConnectionInfoRequest:
                replaceConnectionInfo((IConnectionInfo) bag.get("OldConnectionInfo"), (IConnectionInfo) bag.get("NewConnectionInfo"));
                break;
            case RequestID._setTableLocation:
                ITable table = table(((ITable) bag.get("OldTable")).getAlias());
                String alias = table.getAlias();
                ((IClone) bag.get("NewTable")).copyTo(table, true);
                table.setAlias(alias);
                break;
            case RequestID._addReportObjectRequest:
                reportDefController.getReportObjectController().insertObjectFromBag(bag);
                break;
            case RequestID._removeReportObjectRequest:
                reportDefController.getReportObjectController().removeObjectFromBag(bag);
                break;
            case RequestID._modifyReportObjectRequest:
                reportDefController.getReportObjectController().restoreModifiedObject(bag);
                break;
            case RequestID._insertGroupRequest:
                reportDefController.insertGroupAreas(bag);
                break;
            case RequestID._removeGroupRequest:
                reportDefController.undoInsertGroup(bag);
                break;
            case RequestID._swapGroupsRequest:
                reportDefController.swapGroups(bag);
                break;
            case RequestID._createChartObject:
                addChart((IChartObject) ((AddReportObjectRequest) request).getReqObject());
                break;
            case RequestID._modifyChartObject:
                ModifyObjectRequest modify = (ModifyObjectRequest) request;
                ReportObjects objects = sectionObjects(modify.getObjectName());
                objects.set(objects.indexOf(reportDefController.findObjectByName(modify.getObjectName())), (IReportObject) ((IClone) modify.getReqObject()).clone(true));
                break;
            case RequestID._removeChartObject:
                String name = ((IReportObject) body).getName();
                sectionObjects(name).remove(reportDefController.findObjectByName(name));
                break;
            case RequestID._modifyAreaPropertiesRequest:
                reportDefController.getReportAreaController().modifyAreaProperties(bag);
                break;
            case RequestID._addSectionRequest:
                reportDefController.getReportSectionController().applyInsertSection(bag);
                break;
            case RequestID._removeSectionRequest:
                reportDefController.getReportSectionController().removeSectionFromBag(bag);
                break;
            case RequestID._modifySectionRequest:
                reportDefController.getReportSectionController().applyModifiedProperties(bag);
                break;
            case RequestID._addFieldObjectRequest:
                reportDefController.getReportObjectController().restoreFieldObject(bag);
                break;
            case RequestID._removeFieldObjectRequest:
                reportDefController.getReportObjectController().removeFieldFromBag(bag);
                break;
            case RequestID._modifyAliasRequest:
                changeAlias((ModifyAliasRequest) request);
                break;
            default:
                // 603 and 613 change nothing that the document keeps
                break;
        }
        if (requestID >= RequestID._addSortRequest && requestID <= RequestID._moveSortRequest)
        {
            // each group takes the sort on its condition field, as the client's sort controller has it
            dataDefController.getGroupController().refreshSorts();
        }
        if (requestID >= RequestID._insertGroupRequest && requestID <= RequestID._swapGroupsRequest)
        {
            // the sorts are the groups' sorts, then the record sorts, as the client derives them
            document.getDataDefinition().rebuildSortCollection();
        }
    }

    /**
     * The filter of the area is replaced by one holding the text, as FilterController.setFormulaText
     * does.
     */
    private void setFilterText(FilterKind area, String text)
    {
        IFilter current = dataDefController.getFilter(area);
        Filter filter = new Filter();
        filter.setFreeEditingText(text);
        if (current != null)
        {
            filter.setName(current.getName());
        }
        dataDefController.getFilterController(area).refreshRangeFields(area, filter);
    }

    /**
     * A chart goes to the first section of the area that it names (report header 1, group header 3,
     * group footer 5, report footer 8), as ReportDefController.addChartObject places it.
     */
    private void addChart(IChartObject chart)
    {
        IReportDefinition definition = document.getReportDefinition();
        int group = chart.getChartGroupIndex();
        int kind = chart.getChartReportArea().value();
        IArea area = (kind == 1) ? definition.getReportHeaderArea() : (kind == 3) ? definition.getGroupHeaderArea(group)
            : (kind == 5) ? definition.getGroupFooterArea(group) : definition.getReportFooterArea();
        area.getSections().getSection(0).getReportObjects().add((IReportObject) ((IClone) chart).clone(true));
    }

    private ReportObjects sectionObjects(String objectName)
    {
        ISection[] section = new ISection[1];
        reportDefController.findObjectSection(reportDefController.findObjectByName(objectName), section);
        return section[0].getReportObjects();
    }

    /**
     * Every table whose connection matches the old one takes a copy of the new one.
     */
    private void replaceConnectionInfo(IConnectionInfo oldConnection, IConnectionInfo newConnection)
    {
        Tables tables = document.getDatabase().getTables();
        for (int i = 0; i < tables.size(); i++)
        {
            IConnectionInfo current = tables.getTable(i).getConnectionInfo();
            if (current != null && oldConnection != null && newConnection != null && current.isMatch(oldConnection, true))
            {
                tables.getTable(i).setConnectionInfo((IConnectionInfo) ((IClone) newConnection).clone(true));
            }
        }
    }

    private void changeAlias(ModifyAliasRequest request) throws ReportSDKException
    {
        Tables tables = document.getDatabase().getTables();
        if (request.getAliasTarget() == 1)
        {
            databaseController.setTableAlias(tables.findByAlias(request.getOldAlias()), request.getNewAlias());
            return;
        }
        IDBField field = (IDBField) request.getReqObject();
        ITable table = table(field.getTableAlias());
        Fields fields = table.getDataFields();
        int index = fields.find(field.getName(), FieldDisplayNameType.fieldName, Locale.getDefault());
        databaseController.setFieldHeading(table, (IDBField) fields.getField(index), index, request.getNewAlias());
    }

    private ITable table(String alias)
    {
        Tables tables = document.getDatabase().getTables();
        return tables.getTable(tables.findByAlias(alias));
    }

    private static int index(PropertyBag bag, String name)
    {
        return ((Integer) bag.get(name)).intValue();
    }
}
