/*
 * Replaces a custom function in the list of the custom function controller the command holds,
 * keeping a deep copy of the replaced one so undo can put it back; both directions send the server
 * the same modify request, differing only in which function goes with the index.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.data.CustomFunctions;
import com.dranetor.sdk.occa.report.data.ICustomFunction;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Copies a new custom function onto the one at an index of the custom function controller's
 * list; undo copies the old one back.
 */
class ModifyCustomFunctionAction extends SortReplaceCommand
{
    ModifyCustomFunctionAction()
    {
    }

    BaseRequest createRedoRequest()
    {
        return createBagRequest(RequestID.modifyCustomFunctionRequest, new Object[] {"Index", new Integer(index), "CustomFunction", newItem});
    }

    BaseRequest createUndoRequest()
    {
        return createBagRequest(RequestID.modifyCustomFunctionRequest, new Object[] {"Index", new Integer(index), "CustomFunction", oldItem});
    }

    public void redo() throws ReportSDKException
    {
        CustomFunctionController customFunctionController = (CustomFunctionController)controller;
        CustomFunctions customFunctions = customFunctionController.getCustomFunctions();
        // A copy is taken only when the index is inside the list; otherwise oldItem keeps whatever
        // it held before and the update still runs.
        if (customFunctions != null && index >= 0 && index < customFunctions.size())
        {
            oldItem = ((IClone)customFunctions.getCustomFunction(index)).clone(true);
        }
        customFunctionController.updateCustomFunction(index, (ICustomFunction)newItem);
        setDone(true);
    }

    public void undo() throws ReportSDKException
    {
        // Without a saved copy undo restores nothing and only clears the done flag.
        if (oldItem != null)
        {
            ((CustomFunctionController)controller).updateCustomFunction(index, (ICustomFunction)oldItem);
        }
        setDone(false);
    }
}
