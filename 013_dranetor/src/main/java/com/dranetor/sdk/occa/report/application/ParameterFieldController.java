package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerErrors;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;

import java.util.Locale;

/**
 * The ParameterFieldController class is used to find the parameter fields of the main report and
 * of its subreports, to set their current values on the server, and to read them back from the
 * server.
 */
public class ParameterFieldController
{
    private DataDefController dataDefController = null;
    private Locale locale = null;

    ParameterFieldController(DataDefController dataDefController)
    {
        this.dataDefController = dataDefController;
        this.locale = dataDefController.getLocale();
    }

    /**
     * The parameter fields of a report: those of the data definition for the main report (a null
     * or empty name), else those kept for the subreport of that name (null when none are kept).
     */
    Fields getReportParameterFields(String reportName)
    {
        if (reportName == null || reportName.length() == 0)
        {
            return dataDefController.getDataDefinition().getParameterFields();
        }
        ParameterFieldsHolder holder = (ParameterFieldsHolder)dataDefController.getParameterBag().get(reportName);
        return (holder != null) ? holder.getFields() : null;
    }

    /**
     * The index of the data definition's parameter field with the same name as the given one, -1
     * when there is none.
     */
    int indexOfParameterField(IParameterField parameterField)
    {
        if (parameterField == null)
        {
            return -1;
        }
        Fields parameters = dataDefController.getDataDefinition().getParameterFields();
        return parameters.find(parameterField.getName(), FieldDisplayNameType.fieldName, locale);
    }

    /**
     * The index, from startIndex on, of the first parameter field of the data definition that is
     * the given field (same formula form, case ignored); -1 when there is none.
     */
    int indexOfParameterByField(int startIndex, IField field)
    {
        if (field == null)
        {
            return -1;
        }
        String formulaForm = field.getFormulaForm();
        Fields parameters = dataDefController.getDataDefinition().getParameterFields();
        for (int i = Math.max(startIndex, 0); i < parameters.size(); i++)
        {
            IField parameter = parameters.getField(i);
            if (parameter == field
                || (formulaForm != null && formulaForm.equalsIgnoreCase(parameter.getFormulaForm())))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes the parameter field at index out of the data definition.
     */
    void removeParameterFieldAt(int index)
    {
        dataDefController.getDataDefinition().getParameterFields().remove(index);
    }

    /**
     * Finds a parameter field of a report by name, case ignored; null when there is none.
     */
    public IParameterField getParameterField(String reportName, String name)
    {
        Fields parameters = getReportParameterFields(reportName);
        if (parameters == null)
        {
            return null;
        }
        int index = parameters.find(name, FieldDisplayNameType.fieldName, locale);
        return (index >= 0) ? (IParameterField)parameters.getField(index) : null;
    }

    /**
     * Sets the current values of a parameter field of the main report (null or empty report name)
     * or of a subreport. Each element of values is either a whole Values collection or one value;
     * a null array clears the current values. The server is told first, and the values are taken
     * on locally only when it accepts them.
     */
    public void setCurrentValues(String reportName, String name, Object[] values) throws ReportSDKException
    {
        IParameterField parameter = getParameterField(reportName, name);
        if (parameter == null)
        {
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213310,
                SDKResourceManager.getString("Error_ParameterNotFound", locale));
        }
        Values newValues = new Values();
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                if (values[i] instanceof Values)
                {
                    Values source = (Values)values[i];
                    for (int j = 0; j < source.size(); j++)
                    {
                        newValues.add((IValue)((IClone)source.get(j)).clone(true));
                    }
                }
                else if (values[i] instanceof IValue)
                {
                    newValues.add((IValue)((IClone)values[i]).clone(true));
                }
                else if (values[i] != null)
                {
                    throw new IllegalArgumentException();
                }
            }
        }
        IParameterField changed = (IParameterField)((IClone)parameter).clone(true);
        changed.setCurrentValues(newValues);

        PropertyBag request = new PropertyBag();
        request.put("ReportName", (reportName != null) ? reportName : "");
        request.put("ParameterField", changed);
        dataDefController.ensureSessionActive();
        ResultInfo result = dataDefController.sendRequest(RequestID.modifyParameterFieldCurrentValuesRequest.value(), 0, request);
        if (ResultCodes.isFailed(result.getResultCode()))
        {
            ServerErrors.throwForResult(result, locale);
        }
        parameter.setCurrentValues(newValues);
        dataDefController.setParametersChanged(true);
    }

    /**
     * Asks the server for parameter fields. The bag says which: "All" (every parameter, not only
     * those to prompt for), "IncludeOndemandSubreport" and "ReportName" (one report only).
     */
    public Fields getParameterFields(PropertyBag requestBag) throws ReportSDKException
    {
        dataDefController.ensureSessionActive();
        ResultInfo result = dataDefController.sendRequest(RequestID.getParameterFieldsRequest.value(), 0, requestBag);
        if (ResultCodes.isFailed(result.getResultCode()))
        {
            ServerErrors.throwForResult(result, locale);
        }
        Object fields = result.getResultObj();
        return (fields instanceof Fields) ? (Fields)fields : new Fields();
    }

    /**
     * Reads the parameter fields back from the server: those of the main report replace the ones
     * of the same name in the data definition, those of each subreport are kept in the parameter
     * bag under the subreport's name.
     */
    public void reloadParameterFields(PropertyBag requestBag) throws ReportSDKException
    {
        Fields fields = getParameterFields(requestBag);
        PropertyBag parameterBag = new PropertyBag();
        Fields mainParameters = dataDefController.getDataDefinition().getParameterFields();
        for (int i = 0; i < fields.size(); i++)
        {
            IParameterField parameter = (IParameterField)fields.getField(i);
            String reportName = parameter.getReportName();
            if (reportName == null || reportName.length() == 0)
            {
                int index = mainParameters.find(parameter.getName(), FieldDisplayNameType.fieldName, locale);
                if (index >= 0)
                {
                    ((IClone)parameter).copyTo(mainParameters.getField(index), true);
                }
                else
                {
                    mainParameters.add(parameter);
                }
            }
            else
            {
                ParameterFieldsHolder holder = (ParameterFieldsHolder)parameterBag.get(reportName);
                if (holder == null)
                {
                    holder = new ParameterFieldsHolder();
                    parameterBag.put(reportName, holder);
                }
                holder.getFields().add(parameter);
            }
        }
        dataDefController.setParameterBag(parameterBag);
    }
}
