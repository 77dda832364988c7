/*
 * Runs record searches and alert lookups for a report session. createCursor widens the caller's
 * rowset metadata with two special fields, the record group path and the record key, replaces an
 * absent group path with a new GroupPath, and hands everything to the rowset controller's fetch
 * task using that controller's batch size. setRowsetController must be called before createCursor,
 * because the controller field starts null. getTriggeredAlerts sends one request and returns its
 * result as Alerts, or null when no result object comes back.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ISpecialField;
import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.EventObject;

public class SearchController extends ReportSourceBase
{
    /**
     * Set by the package after construction and read only by createCursor.
     */
    private RowsetController rowsetController = null;

    SearchController()
    {
    }

    public SearchResultCursor createCursor(IGroupPath groupPath, IRowsetMetaData rowsetMetaData, IFilter filter, boolean wholeGroups) throws ReportSDKException
    {
        this.ensureSessionActive();
        // The session check runs before this, so an inactive session is reported ahead of missing
        // metadata.
        if (rowsetMetaData == null)
		{
			throw new IllegalArgumentException();
		}
        // request the group path and record key along with each row
        Fields fields = new Fields();
        fields.addAll(rowsetMetaData.getDataFields());
        ISpecialField groupPathField = new SpecialField();
        groupPathField.setSpecialType(SpecialFieldType.recordGroupPath);
        fields.add(groupPathField);
        ISpecialField recordKeyField = new SpecialField();
        recordKeyField.setSpecialType(SpecialFieldType.recordKey);
        fields.add(recordKeyField);
        if (groupPath == null)
		{
			groupPath = new GroupPath();
		}
        SearchResultCursor result = this.rowsetController.createFetchTask(groupPath, filter, fields, this.rowsetController.getRowsetBatchSize(), wholeGroups).execute();
        result.getRowset();
        return result;
    }

    void handleEvent(ActionPhase phase, EventObject evt) throws ReportSDKException
    {
    }

    public Alerts getTriggeredAlerts() throws ReportSDKException
    {
        this.ensureSessionActive();
        IXMLSerializable resultObj = this.sendRequest(273, 0, null).getResultObj();
        // A null result object maps to null; any other result is cast, so a result that is not
        // Alerts raises ClassCastException.
        if (resultObj == null)
		{
			return null;
		}
        return (Alerts) resultObj;
    }

    void setRowsetController(RowsetController rc)
    {
        this.rowsetController = rc;
    }
}
