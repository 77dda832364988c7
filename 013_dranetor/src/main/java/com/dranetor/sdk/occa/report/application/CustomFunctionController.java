/*
 * Reads and edits the report's custom functions over the request channel inherited from
 * RemoteOperationBase. The function list is loaded from the server on the first request and kept.
 * modify checks both the target name and the new definition, then dispatches a
 * ModifyCustomFunctionAction. updateCustomFunction copies a definition into the kept list, and
 * fireEvent passes changing and changed notifications to every registered listener.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerErrors;
import com.dranetor.sdk.occa.report.data.CustomFunctions;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.data.ICustomFunction;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.EventObject;

public class CustomFunctionController extends RemoteOperationBase
{
    /**
     * Holds the loaded list; stays null until the first successful getCustomFunctions call.
     */
    private CustomFunctions customFunctions = null;

    CustomFunctionController()
    {
    }

    void fireEvent(ActionPhase actionPhase, EventObject evtObj)
    {
        // Only a CustomFunctionEvent is accepted. Phases other than changing and changed reach no
        // listener.
        if ((evtObj instanceof CustomFunctionEvent) == false)
        {
            throw new IllegalArgumentException();
        }
        CustomFunctionEvent event = (CustomFunctionEvent)evtObj;

        ICustomFunctionControllerEventListener listener;
        for (int i = 0; i < getEventListeners().size(); i++)
        {
            listener = (ICustomFunctionControllerEventListener)getEventListeners().elementAt(i);
            switch (actionPhase.value())
            {
                case ActionPhase._changed:
                {
                    listener.onChanged(event);
                    break;
                }
                case ActionPhase._changing:
                {
                    listener.onChanging(event);
                    break;
                }
            }
        }
    }

    private int findCustomFunctionIndex(String functionName)
        throws ReportSDKException
    {
        CustomFunctions customFuncs = getCustomFunctions();
        int index = -1;
        // A null or empty name raises an error before the list is looked at. A list that is null
        // gives -1 rather than an error.
        if (functionName == null || functionName.length() == 0)
        {
            ReportSDKException.throwReportSDKException(-2147213276,
                                                       SDKResourceManager.getString("Error_EmptyCuctomFuncName", getLocale()));
        }
        if (customFuncs == null)
        {
            return index;
        }

        index = customFuncs.find(functionName);
        // A name not found in the list raises Error_CustomFunction_NotExist, with the name as its
        // parameter.
        if (index < 0)
        {
            Object[] params = {functionName};
            ReportSDKException.throwReportSDKException(-2147213276,
                                                       SDKResourceManager.getStringWithParams("Error_CustomFunction_NotExist",
                                                                                              getLocale(),
                                                                                              params));
        }
        return index;
    }

    private String getCustomFunctionName(Object obj)
    {
        String functionName = "";
        if (obj instanceof ICustomFunction)
        {
            functionName = ((ICustomFunction)obj).getName();
        }
        else if (obj instanceof String)
        {
            functionName = (String)obj;
        }
        else
        {
            // This also covers null, since null matches neither instanceof test.
            throw new IllegalArgumentException();
        }
        return functionName;
    }

    ICustomFunction getCustomFunctionAt(int index)
    {
        // Returns null until the list has been loaded; this method does not load it.
        if (customFunctions != null)
        {
            return customFunctions.getCustomFunction(index);
        }
        return null;
    }

    public CustomFunctions getCustomFunctions()
        throws ReportSDKException
    {
        CustomFunctions customFunctions = this.customFunctions;
        // The list is fetched from the server only once and later calls reuse it. A failure result
        // is raised before the field is set, so the next call tries again.
        if (customFunctions == null)
        {
            ResultInfo info = sendRequest(275, 0, null);
            if (ResultCodes.isFailure(info.getResultCode()))
            {
                ServerErrors.throwForResult(info, getLocale());
            }
            customFunctions = (CustomFunctions) info.getResultObj();
            this.customFunctions = customFunctions;
        }
        return customFunctions;
    }

    public void modify(Object objToModify, ICustomFunction customFunction)
        throws ReportSDKException
    {
        checkModifiable();
        if (customFunction == null)
        {
            throw new IllegalArgumentException();
        }

        String existingFuncName = getCustomFunctionName(objToModify);
        int customFunctionIndex = findCustomFunctionIndex(existingFuncName);
        String newFuncName = customFunction.getName();
        if (newFuncName == null || newFuncName.length() == 0)
        {
            ReportSDKException.throwReportSDKException(-2147213276,
                                                       SDKResourceManager.getString("Error_EmptyCuctomFuncName",getLocale()));
        }
        // The name cannot be changed. A definition named "MyFunc" may replace "myfunc" because
        // case is ignored, but "Other" is rejected.
        if (newFuncName.equalsIgnoreCase(existingFuncName) == false)
        {
            ReportSDKException.throwReportSDKException(-2147213276,
                                                       SDKResourceManager.getString("Error_CannotChangeCustomFuncName", getLocale()));
        }

        // Values 1 and _crystal are accepted. _SQL is rejected as not supported, and any other
        // syntax as invalid.
        switch (customFunction.getSyntax().value())
        {
            case 1:
            case FormulaSyntax._crystal:
                break;
            default:
                ReportSDKException.throwReportSDKException(-2147213276,
                                                           SDKResourceManager.getString("Error_Invalid_CustomFunc_Syntax", getLocale()));
                break;
            case FormulaSyntax._SQL:
                ReportSDKException.throwReportSDKException(-2147213276,
                                                           SDKResourceManager.getString("Error_CustomFunc_SyntaxNotSupported", getLocale()));
        }

        // The change is applied through an action that carries the index found above and the new
        // definition.
        SortReplaceCommand modifyAction = new ModifyCustomFunctionAction();
        modifyAction.setController(this);
        modifyAction.setCustomFunction(customFunctionIndex, customFunction);
        dispatchRequest(modifyAction, false);
    }

    void updateCustomFunction(int index, ICustomFunction customFunction)
    {
        if (customFunctions == null)
        {
            // There is nothing to update when the list was never loaded.
            return;
        }
        if (index < 0 || index > customFunctions.size())
        {
            throw new IllegalArgumentException();
        }
        // Fields are copied into the existing list item, so the same object stays in the list and
        // any holder of it sees the new definition.
        ICustomFunction itemToChange = customFunctions.getCustomFunction(index);
        ((IClone)customFunction).copyTo(itemToChange, true);
    }
}
