package com.dranetor.sdk.occa.report.definition.visualization.graphic;

/**
 * Restrictions on the values of a property; the kind of restriction is the sub-interface.
 */
public interface IPropertyDefRestrictions
{
}
