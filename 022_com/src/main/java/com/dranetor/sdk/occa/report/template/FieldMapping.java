package com.dranetor.sdk.occa.report.template;

/**
 * A field of the working report (its formula form) and the template field it matches.
 */
class FieldMapping
{
    private String workingFormula;

    private String templateFormula;

    String getWorkingFormula()
    {
        return workingFormula;
    }

    void setWorkingFormula(String workingFormula)
    {
        this.workingFormula = workingFormula;
    }

    String getTemplateFormula()
    {
        return templateFormula;
    }

    void setTemplateFormula(String templateFormula)
    {
        this.templateFormula = templateFormula;
    }
}
