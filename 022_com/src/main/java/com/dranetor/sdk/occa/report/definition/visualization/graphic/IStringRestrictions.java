package com.dranetor.sdk.occa.report.definition.visualization.graphic;

/**
 * Restrictions on a string property: its largest length.
 */
public interface IStringRestrictions extends IPropertyDefRestrictions
{
    public Integer getMaxLength();
}
