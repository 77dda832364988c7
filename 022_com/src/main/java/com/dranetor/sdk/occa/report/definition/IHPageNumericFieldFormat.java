/*
 * Extends INumericFieldFormat for the horizontal page number with a prefix, a suffix and a flag to
 * suppress it when there is no horizontal page.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Format of the horizontal page number.
 */
public interface IHPageNumericFieldFormat extends INumericFieldFormat
{
    /**
     * The suppression flag pairs with setSuppressIfNoHPage.
     */
    public boolean getSuppressIfNoHPage();

    public String getHPagePrefix();

    public String getHPageSuffix();

    public void setSuppressIfNoHPage(boolean suppressIfNoHPage);

    public void setHPagePrefix(String hPagePrefix);

    public void setHPageSuffix(String hPageSuffix);
}
