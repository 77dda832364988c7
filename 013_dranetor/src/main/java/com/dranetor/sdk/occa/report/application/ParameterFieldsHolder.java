package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.Fields;

/**
 * The parameter fields of one subreport, kept in the data definition controller's parameter bag
 * under the subreport's name.
 */
class ParameterFieldsHolder
{
    private Fields fields = null;

    ParameterFieldsHolder()
    {
        this.fields = new Fields();
    }

    ParameterFieldsHolder(Fields fields)
    {
        this.fields = fields;
    }

    Fields getFields()
    {
        return fields;
    }

    void setFields(Fields fields)
    {
        this.fields = fields;
    }
}
