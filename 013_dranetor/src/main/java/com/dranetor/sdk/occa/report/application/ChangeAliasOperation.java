/*
 * Records one alias rename, of a table or of a field heading, so it can be replayed or reverted.
 * An init method stores the target table, the optional field, their indexes and both aliases; a
 * null field marks a table alias. redo and undo apply the new or the original alias through the
 * DatabaseController held in the inherited controller field and wrap the change in begin, modified
 * and end events. createRedoRequest and createUndoRequest build the matching ModifyAliasRequest
 * objects from the same stored state.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.ModifyAliasRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Undoable change of a table alias or of a field heading.
 */
class ChangeAliasOperation extends BaseOperation
{
    private ITable table = null;
    private IDBField keyField = null;
    private IDBField field = null;
    private int tableIndex = 0;
    private int fieldIndex = 0;
    /**
     * Empty strings until an init method runs, so a request built before then carries empty
     * aliases.
     */
    private String originalAlias = "";
    private String newAlias = "";


    ChangeAliasOperation()
    {
        // Both init methods overwrite this value, so the one set here only holds before
        // initialisation.
        actionType = 0;
    }

    BaseRequest buildRequest(boolean isRedo)
    {
        ModifyAliasRequest request = new ModifyAliasRequest();
        request.setRequestID(RequestID.modifyAliasRequest);
        // Redo sends newAlias as the new value and originalAlias as the old one; undo swaps them.
        // Renaming Orders to O gives redo new O, old Orders, and undo new Orders, old O.
        request.setNewAlias(isRedo ? newAlias : originalAlias);
        request.setOldAlias(isRedo ? originalAlias : newAlias);
        // 1 for a table alias, 2 for a field alias
        if (field == null)
        {
            request.setAliasTarget(1);
        }
        else
        {
            request.setAliasTarget(2);
            // The cast requires the stored IDBField to be a DBField; any other implementation
            // throws ClassCastException here.
            request.setReqObject((DBField)field);
        }
        return request;
    }

    public BaseRequest createUndoRequest()
    {
        return buildRequest(false);
    }

    public BaseRequest createRedoRequest()
    {
        return buildRequest(true);
    }


    void initWithField(ITable currentTable, int currentTableIndex, IDBField field, int currentFieldIndex, String originalAlias,
                              String newAlias)
    {
        actionType = 4;
        initFields(currentTable, currentTableIndex, field, currentFieldIndex, originalAlias, newAlias);
    }

    void initWithTable(ITable currentTable, int currentTableIndex, String originalAlias, String newAlias)
    {
        actionType = 2;
        // The null field is what marks this as a table alias in buildRequest, redo and undo; the
        // field index is set to -1 because no field is involved.
        initFields(currentTable, currentTableIndex, (IDBField) null, -1, originalAlias, newAlias);
    }

    void initFields(ITable currentTable, int currentTableIndex, IDBField field, int currentFieldIndex, String originalAlias,
                              String newAlias)
    {
        this.table = currentTable;
        this.field = field;
        this.tableIndex = currentTableIndex;
        this.fieldIndex = currentFieldIndex;
        this.originalAlias = originalAlias;
        this.newAlias = newAlias;
    }

    public void redo() throws ReportSDKException
    {
        // controller is inherited and must be a DatabaseController, or this cast throws
        // ClassCastException.
        DatabaseController dbc = (DatabaseController)this.controller;
        // The begin and end events always target the table at tableIndex, even when a field
        // heading changes; only the modified event names the field.
        dbc.fireEvent(ActionPhase.begin, new ControllerEvent(dbc, ControllerEventTarget.table, this.tableIndex, this.table));
        this.setDone(true);
        if (this.field != null)
        {
            ((DatabaseController)this.controller).setFieldHeading(this.table, this.field, this.fieldIndex, this.newAlias);
            // The event carries originalAlias and then newAlias as the old and new values; undo
            // passes the same pair in the reverse order.
            dbc.fireEvent(ActionPhase.modified,
                    new ControllerEvent(dbc, ControllerEventTarget.field, this.fieldIndex, this.field, this.originalAlias,
                            this.newAlias));
        }
        else
        {
            ((DatabaseController)this.controller).setTableAlias(this.tableIndex, this.newAlias);
            dbc.fireEvent(ActionPhase.modified,
                    new ControllerEvent(dbc, ControllerEventTarget.table, this.tableIndex, this.table, this.originalAlias,
                            this.newAlias));
        }
        dbc.fireEvent(ActionPhase.end, new ControllerEvent(dbc, ControllerEventTarget.table, this.tableIndex, this.table));
    }
    
    public void undo() throws ReportSDKException
    {
        DatabaseController dbc = (DatabaseController)this.controller;
        dbc.fireEvent(ActionPhase.begin, new ControllerEvent(dbc, ControllerEventTarget.table, this.tableIndex, this.table));
        // The done flag is cleared before the original alias is restored, mirroring redo, which
        // sets it before applying the new one.
        this.setDone(false);
        if (this.field != null)
        {
            // Restores the heading the field had before the rename, using the same table, field
            // and index that redo used.
            dbc.setFieldHeading(this.table, this.field, this.fieldIndex, this.originalAlias);
            dbc.fireEvent(ActionPhase.modified,
                    new ControllerEvent(dbc, ControllerEventTarget.field, this.fieldIndex, this.field, this.newAlias,
                            this.originalAlias));
        }
        else
        {
            dbc.setTableAlias(this.tableIndex, this.originalAlias);
            dbc.fireEvent(ActionPhase.modified,
                    new ControllerEvent(dbc, ControllerEventTarget.table, this.tableIndex, this.table, this.newAlias,
                            this.originalAlias));
        }
        dbc.fireEvent(ActionPhase.end, new ControllerEvent(dbc, ControllerEventTarget.table, this.tableIndex, this.table));
    }
}
