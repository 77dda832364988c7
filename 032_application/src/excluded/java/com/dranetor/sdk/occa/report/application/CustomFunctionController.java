/*
 * Caches the report's custom function collection, fetching it from the server with a request the
 * first time it is asked for. modify resolves the target from a name or a function object and
 * checks that the name is unchanged apart from letter case and that the syntax is 1 or 2. It then
 * hands the index and new value to a CustomFunctionModifyCommand run through executeCommand.
 * applyCustomFunction writes a new value into the cached entry in place, and notifyListeners
 * passes change events on to registered listeners.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.CustomFunctions;
import com.dranetor.sdk.occa.report.data.ICustomFunction;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.EventObject;

public class CustomFunctionController extends BaseController
{
    /**
     * Stays null until getCustomFunctions fetches it; getCustomFunction and applyCustomFunction
     * only read this field and never start a fetch.
     */
    private CustomFunctions customFunctions = null;

    CustomFunctionController()
    {
    }

    /**
     * Rejects any event that is not a CustomFunctionControllerEvent before any listener is called;
     * event types other than 3 and 4 reach no callback.
     */
    void notifyListeners(ControllerEvent controllerEvent, EventObject o)
    {
        if ((o instanceof CustomFunctionControllerEvent))
        {
            CustomFunctionControllerEvent customFuncEvtObj = (CustomFunctionControllerEvent)o;

            for (int i = 0; i < getListeners().size(); i++)
            {
                // Each listener must implement ICustomFunctionControllerEventListener, or this
                // cast throws ClassCastException.
                ICustomFunctionControllerEventListener listener = (ICustomFunctionControllerEventListener)getListeners().elementAt(i);

                switch (controllerEvent.getType())
                {
                    case 3 :
                        listener.onChanged(customFuncEvtObj);
                        break;
                    case 4 :
                        listener.onChanging(customFuncEvtObj);
                        break;
                }
            }
        } else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the position of the named function, throwing for a null or empty name and for a name
     * the collection does not hold; -1 comes back only when the fetched collection itself is null.
     */
    private int findFunctionIndex(String functionName) throws ReportSDKException
    {
        // May send a server request if the collection has not been fetched yet.
        CustomFunctions cfcol = getCustomFunctions();
        int index = -1;

        if ((functionName == null) || (functionName.length() == 0))
        {
            ReportSDKException.throwReportSDKException(-2147213276, SDKResourceManager.getString("Error_EmptyCuctomFuncName", getLocale()));
        }

        if (cfcol != null)
        {
            index = cfcol.find(functionName);
            if (index < 0)
            {
                Object[] args = { functionName};
                ReportSDKException.throwReportSDKException(-2147213276, SDKResourceManager.getStringWithParams("Error_CustomFunction_NotExist", getLocale(), args));
            }
        }
        return index;
    }

    /**
     * Takes the name from a function object or uses a string as it is; null and any other type
     * throw IllegalArgumentException, because null fails both instanceof tests.
     */
    private String getFunctionName(Object custFuncNameOrObj)
    {
        String custFuncName = new String("");

        if ((custFuncNameOrObj instanceof ICustomFunction))
        {
            custFuncName = ((ICustomFunction)custFuncNameOrObj).getName();
        } else if ((custFuncNameOrObj instanceof String))
        {
            custFuncName = (String)custFuncNameOrObj;
        } else
        {
            throw new IllegalArgumentException();
        }

        return custFuncName;
    }

    ICustomFunction getCustomFunction(int idx)
    {
        return customFunctions != null ? customFunctions.getCustomFunction(idx) : null;
    }

    /**
     * On an error result this throws before the cache is set, so a later call sends the request
     * again.
     */
    public CustomFunctions getCustomFunctions() throws ReportSDKException
    {
        CustomFunctions cfcol = customFunctions;
        if (cfcol == null)
        {
            ResultInfo resultInfo = sendRequest(275, 0, null);

            if (ResultCodes.isError(resultInfo.getResultCode()))
            {
                ResultErrorHandler.throwException(resultInfo, getLocale());
            }

            cfcol = (CustomFunctions)resultInfo.getResultObj();
            customFunctions = cfcol;
        }

        return cfcol;
    }

    /**
     * Checks run in this order: access, null value, lookup of the existing function, the name
     * rule, then syntax. No command is built unless every check passes.
     */
    public void modify(Object custFuncNameOrObj, ICustomFunction newValue)
            throws ReportSDKException
    {
        checkAccess();

        if (newValue == null)
        {
            throw new IllegalArgumentException();
        }

        String funcName = getFunctionName(custFuncNameOrObj);
        int index = findFunctionIndex(funcName);
        String newName = newValue.getName();
        if ((newName != null) && (newName.length() != 0))
        {
            // The comparison ignores case: renaming "Tax" to "TAX" passes, while "Total" in place
            // of "Tax" is rejected.
            if (newName.equalsIgnoreCase(funcName) == false)
            {
                ReportSDKException.throwReportSDKException(-2147213276, SDKResourceManager.getString("Error_CannotChangeCustomFuncName", getLocale()));
            }
        }
        else
        {
            ReportSDKException.throwReportSDKException(-2147213276, SDKResourceManager.getString("Error_EmptyCuctomFuncName", getLocale()));
        }

        // Syntax values 1 and 2 are accepted; -1 has its own not-supported message and any other
        // value is reported as invalid.
        switch (newValue.getSyntax().value())
        {
            case 1 :
            case 2 :
                break;
            case -1 :
                ReportSDKException.throwReportSDKException(-2147213276, SDKResourceManager.getString("Error_CustomFunc_SyntaxNotSupported", getLocale()));
            default :
                ReportSDKException.throwReportSDKException(-2147213276, SDKResourceManager.getString("Error_Invalid_CustomFunc_Syntax", getLocale()));
        }

        ModifyCommand modCmd = new CustomFunctionModifyCommand();
        modCmd.setController(this);
        modCmd.configure(index, newValue);
        executeCommand(modCmd, false);
    }

    /**
     * Does nothing when the collection has not been fetched, and throws for an index outside
     * 0..size-1. newValue must implement IClone; its contents are copied into the existing cached
     * object, so holders of that object see the change.
     */
    void applyCustomFunction(int index, ICustomFunction newValue)
    {
        if (customFunctions == null)
        {
            return;
        }

        if ((index < 0) || (index >= customFunctions.size()))
        {
            throw new IllegalArgumentException();
        }

        ICustomFunction function = customFunctions.getCustomFunction(index);
        ((IClone)newValue).copyTo(function, true);
    }
}
