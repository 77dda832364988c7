package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import java.util.Locale;

/**
 * A state of a property: a named set of child properties.
 */
public interface IPropertyState
{
    public String getId();

    public String getName(Locale locale);

    public String getDescription(Locale locale);

    public PropertyDefVisibilityType getVisibility();

    public boolean isNode();
}
