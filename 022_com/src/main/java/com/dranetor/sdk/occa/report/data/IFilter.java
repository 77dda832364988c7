/*
 * Extends IFormula for filters, which carry a name, a type, filter items, free editing text and a
 * null-treatment setting. A filter produces its text either computed or for display, using a
 * chosen field-name style and locale.
 */
package com.dranetor.sdk.occa.report.data;

import java.util.Locale;

public interface IFilter extends IFormula {
    FilterItems getFilterItems();

    void setFilterItems(FilterItems filterItems);

    FilterType getFilterType();

    void setFilterType(FilterType filterType);

    String getFreeEditingText();

    void setFreeEditingText(String freeEditingText);

    String getName();

    void setName(String name);

    String computeText();

    String displayText(FieldDisplayNameType fieldDisplayType, Locale locale);

    FormulaNullTreatment getFormulaNullTreatment();

    void setFormulaNullTreatment(FormulaNullTreatment formulaNullTreatment);
}
