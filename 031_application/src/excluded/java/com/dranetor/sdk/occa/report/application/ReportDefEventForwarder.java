/*
 * Listens to a document's database and rowset controllers and to the remote agent's result errors,
 * and passes selected events on to reportDefController's event dispatcher. Before forwarding a
 * table alias change, it rewrites the data source names of field and blob field objects throughout
 * the report definition. Before a removal of object kind 2, it removes report-definition
 * references to the table's fields or the procedure's parameter fields. Most handlers dereference
 * reportDefController without a check, so it must be set before the listeners are registered.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.ResultErrorEvent;
import com.dranetor.proxy.remoteagent.ResultErrorListener;
import com.dranetor.proxy.remoteagent.ResultErrorNotifier;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IProcedure;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.IBlobFieldObject;
import com.dranetor.sdk.occa.report.definition.IFieldObject;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * 
 * Forwards events from Data controllers to the ReportDef controllers
 */
class ReportDefEventForwarder 
implements IDatabaseControllerEventListener, 
IRowsetControllerEventListener, 
ResultErrorListener

{
    /**
     * Only handleResultError checks this field for null.
     */
    ReportDefController reportDefController = null;

    public ReportDefEventForwarder()
    {
    }
    
    /**
     * Adds this as a listener to the document's database and rowset controllers.
     */
    void addListeners(ReportClientDocument doc)
    {
        // A null document or a missing controller is skipped, so the forwarder may end up
        // registered with one controller, both or neither.
        if (doc != null)
        {
            DatabaseController dbc = doc.getInternalDatabaseController();

            if (dbc != null)
            {
                dbc.addListener(this);
            }

            RowsetController rsc = doc.getInternalRowsetController();

            if (rsc != null)
            {
                rsc.addListener(this);
            }
        }
    }
    
    /**
     * Adds this as a listener to the remote agent.
     */
    void addListenerTo(ResultErrorNotifier agent)
    {
        if (agent != null)
        {
            agent.addResultErrorListener(this);
        }
    }

    /** Are the objects fields of this table?*/
    private boolean isFieldOfTable(String objDataSrcName, String tableName)
    {
        // Matches names shaped like {Table.Field}, ignoring case. With table orders,
        // {Orders.Amount} lowercases to {orders.amount}, indexOf gives 1 and the character at 7 is
        // '.', so the result is true. {Orders2.X} has '2' at that position and {MyOrders.X} gives
        // index 3, so both are false. Only the first occurrence of the table name is checked.
        if (objDataSrcName.charAt(0) != '{')
            return false;
        objDataSrcName = objDataSrcName.toLowerCase();
        tableName = tableName.toLowerCase();
        int ind = objDataSrcName.indexOf(tableName);
        if (ind == 1)
        {
            if (objDataSrcName.charAt(tableName.length() + 1) != '.')
                return false;
            return true;
        }
        return false;
    }

    public void handleResultError(ResultErrorEvent result)
    {
        // Only result code -2147217382 marks the dispatcher as needing verification. Any other
        // code, or a missing result, is ignored.
        if (reportDefController != null  &&
            result != null  && result.getResultInfo() != null  &&  
            result.getResultInfo().getResultCode() == -2147217382)
        {
            reportDefController.getEventDispatcher().setNeedsVerify(true);
        }
    }

    public void onAdded(ObjectChangeEvent e)
    {
        reportDefController.getEventDispatcher().fireAdded(e);		
    }
    public void onAdding(ObjectChangeEvent e)
    throws ReportSDKException
    {

    }
    public void onAliasChanged(ObjectChangeEvent e)
    {
        // Data source names are rewritten only for table alias changes, but fireAliasChanged runs
        // for every change type. It runs after the rewrite, so listeners see the new names.
        if (e.getChangeType() == ChangeType.TABLE_ALIAS)
        {
            String oldAlias = e.getOldName();
            String newAlias = e.getNewName();
            Areas areas = reportDefController.getReportDefinition().getAreas();
            int areasNum = areas.size();

            // Walks every area, every section in it and every report object in each section.
            // Objects other than field and blob field objects are left alone.
            for (int i = 0; i < areasNum; i++)
            {
                Sections sections = areas.getArea(i).getSections();
                int sectionsNum = sections.size();

                for (int j = 0; j < sectionsNum; j++)
                {
                    ReportObjects objs = sections.getSection(j).getReportObjects();
                    int objsNum = objs.size();

                    for (int k = 0; k < objsNum; k++)
                    {
                        IReportObject obj = objs.getReportObject(k);

                        if ((obj instanceof IFieldObject))
                        {
                            String objDataSrcName = ((IFieldObject) obj).getDataSourceName();

                            // The match uses the old alias, and rewriteDataSourceName then keeps
                            // everything from the first dot onward.
                            if (isFieldOfTable(objDataSrcName, oldAlias))
                                ((IFieldObject) obj).setDataSourceName(rewriteDataSourceName(objDataSrcName, newAlias));
                        }
                        else if ((obj instanceof IBlobFieldObject))
                        {
                            String objDataSrcName = ((IBlobFieldObject) obj).getDataSourceName();

                            if (isFieldOfTable(objDataSrcName, oldAlias))
                                ((IBlobFieldObject) obj).setDataSourceName(rewriteDataSourceName(objDataSrcName, newAlias));
                        }
                    }
                }
            }
        }

        reportDefController.getEventDispatcher().fireAliasChanged(e);
    }
    public void onBrowseValuesChanged(ControllerEvent e){}
    public void onCacheStatusChanged(ControllerEvent e)
    {
        reportDefController.getEventDispatcher().fireCacheStatusChanged(e);
    }
    public void onCacheStatusChanging(ControllerEvent e)
    {
        reportDefController.getEventDispatcher().fireCacheStatusChanging(e);
    }		
    public void onChanged(ObjectChangeEvent e){}
    public void onChanging(ObjectChangeEvent e)
    throws ReportSDKException
    {

    }
    public void onDataSourceChanged(ObjectChangeEvent e)
    {
        reportDefController.getEventDispatcher().fireDataSourceChanged(e);
    }
    public void onDataSourceChanging(ObjectChangeEvent e){}
    public void onRemoved(ObjectChangeEvent e){}
    public void onRemoving(ObjectChangeEvent e)
    throws ReportSDKException
    {
        // Only object kind 2 goes further; any other kind returns without touching the report
        // definition.
        if (e.getObjectKind().value() != 2)
            return;

        Object o = e.getObject();

        // Exceptions inside the try, checked ones included, are caught and dropped. They end the
        // remaining removals without reaching the caller.
        try 
        {
            // A table has references removed for each of its data fields.
            if ((o instanceof ITable)) 
            {
                Fields fields = ((ITable) o).getDataFields();
                int fieldsNum = fields.size();

                for (int j = 0; j < fieldsNum; j++) 
                {
                    IField field = fields.getField(j);

                    reportDefController.removeFieldReferences(field);
                }
            }

            // Parameters are walked from the last to the first, and only IParameterField entries
            // are passed on.
            if ((o instanceof IProcedure)) 
            {
                Fields fields = ((IProcedure) o).getParameters();

                for (int j = fields.size() - 1; j >= 0; j--) 
                {
                    IField field = fields.getField(j);

                    if ((field instanceof IParameterField)) 
                    {
                        IParameterField param = (IParameterField)field;

                        reportDefController.removeFieldReferences(param);
                    }
                }

            }
        }
        catch (Exception e1)
        {
        }

    }	
    public void onRowsetBatchChanged(ControllerEvent e){}
    public void onRowsetChanged(ControllerEvent e){}
    public void onSearchResultChanged(ControllerEvent e){}
    public void onTotallerChanged(ControllerEvent e){}
    /**
     * Removes all known listeners.
     */
    void removeListeners(ReportClientDocument doc)
    {
        // Mirrors addListeners, with the same null skips.
        if (doc != null)       
        {
            DatabaseController dbc = doc.getInternalDatabaseController();

            if (dbc != null)
            {
                dbc.removeListener(this);
            }

            RowsetController rsc = doc.getInternalRowsetController();

            if (rsc != null)
            {
                rsc.removeListener(this);
            }
        }
    }
    
    /**
     * Removes this as a listener to the remote agent.
     */
    void removeListenerFrom(ResultErrorNotifier agent)
    {
        if (agent != null)
        {
            agent.removeResultErrorListener(this);
        }
    }
    
    private String rewriteDataSourceName(String s, String tableName)
    {
        // Builds a new name from an opening brace, the new alias and the tail starting at the
        // first dot. For example, {Orders.Amount} with Ord gives {Ord.Amount}. The tail keeps its
        // original case.
        return "{" + tableName + s.substring(s.indexOf('.'));
    }
    
}
