/*
 * Builds and runs a set-table-location request that moves a report from its old table definition
 * to a new one, or back again for undo. The public entry points each pass an undo flag. Forward
 * requests send the old table as current and the new one as target, and undo swaps the two. The
 * tables are cloned and stripped of data fields before they go into a property bag with the report
 * name and a merge-connection flag. Subclasses supply the actual execution through the abstract
 * perform overload.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ICommandTable;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IProcedure;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.Procedure;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

abstract class SetTableLocationActionBase extends DatabaseRequestActionBase {

    SetTableLocationActionBase() {
        m_ReportName = "";
        m_NewTable = null;
        m_OldTable = null;
        m_Type = 0;
    }

    /**
     * The assertion requires both tables to have the same runtime class, so the procedure and
     * command-table branches below apply to both or to neither. Connection info and procedure
     * parameters are copied with clone(true), while name, qualified name and command text are
     * assigned directly.
     */
    void copyToTable(ITable theTable, ITable srcTable) {
        assert theTable.getClass() == srcTable.getClass();

        theTable.setName(srcTable.getName());
        theTable.setQualifiedName(srcTable.getQualifiedName());
        theTable.setConnectionInfo((IConnectionInfo)srcTable.getConnectionInfo().clone(true));

        if (theTable instanceof IProcedure) {
            // Casting to Procedure assumes every IProcedure reaching here is a Procedure; any
            // other implementation would raise ClassCastException.
            Procedure theProcedure = (Procedure) theTable;
            Procedure srcProcedure = (Procedure)srcTable;
            theProcedure.setParameters((Fields)srcProcedure.getParameters().clone(true));
            if (theTable instanceof ICommandTable) {
                ICommandTable theCommandTable = (ICommandTable) theTable;
                ICommandTable srcCommandTable = (ICommandTable)srcTable;
                theCommandTable.setCommandText(srcCommandTable.getCommandText());
            }
        }
    }

    public RequestBase createRequest() {
        return createRequest(false, false);
    }

    /**
     * undoRequest decides which stored table is sent as current and which as new. mergeConnection
     * is passed through unchanged as a boolean bag entry; both public callers pass false.
     */
    RequestBase createRequest(boolean undoRequest, boolean mergeConnection) {

        ITable curTable = null;
        ITable newTable = null;
        if (undoRequest) {
            // The request works on clones so that clearing data fields below leaves the stored
            // tables untouched.
            curTable = (ITable)m_NewTable.clone(false);
            newTable = (ITable)m_OldTable.clone(false);
        } else {
            curTable = (ITable)m_OldTable.clone(false);
            newTable = (ITable)m_NewTable.clone(false);
        }

        // Data fields are not sent with the request.
        curTable.setDataFields(null);
        newTable.setDataFields(null);

        PropertyBag bag = new PropertyBag();

        bag.put ("ReportName", m_ReportName);
        bag.put ("CurrentTable", curTable);
        bag.put ("NewTable", newTable);
        bag.putBooleanValue("MergeConnection", mergeConnection);

        GenericRequest spRequest = new GenericRequest();
        spRequest.setID(RequestID.setTableLocation);
        spRequest.setObject(bag);

        return (RequestBase)spRequest;
    }

    public RequestBase createUndoRequest() {
        return createRequest(true, false);
    }

    public void perform() throws ReportSDKException {
        this.perform(false);
    }

    /**
     * perform() calls this with false and undo() calls it with true, mirroring the two
     * createRequest variants.
     */
    abstract void perform(boolean undoRequest) throws ReportSDKException;

    public void undo() throws ReportSDKException {
        this.perform(true);
    }

    String m_ReportName;
    /**
     * Both tables must be set before createRequest runs, since it calls clone on them and a null
     * would throw NullPointerException.
     */
    ITable m_NewTable;
    ITable m_OldTable;
}
