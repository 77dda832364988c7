/*
 * Places a cross-tab on the report as an IReportObject, joining its definition, its format and
 * lookups of inner objects by name and formulas by id.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.IFormula;

/**
 * A cross-tab on the report: its definition and format.
 */
public interface ICrossTabObject extends IReportObject
{
    public ICrossTabDefinition getCrossTabDefinition();

    public void setCrossTabDefinition(ICrossTabDefinition crossTabDefinition);

    /**
     * The format has a getter only; no setter is declared here.
     */
    public ICrossTabFormat getCrossTabFormat();

    public IReportObject findObjectByName(String name);

    /**
     * Formulas are keyed by a TranslatableStringId rather than by name.
     */
    public IFormula getFormula(TranslatableStringId uid);
}
