package com.dranetor.sdk.plugin.desktop.common;

/**
 * A single (discrete) value of a report parameter, held as text, with its description.
 */
public interface IReportParameterSingleValue extends IReportParameterValue
{
    public String getValue();

    public void setValue(String value);

    public String getDescription();

    public void setDescription(String description);

    public boolean isShowDescriptionOnly();

    public void setShowDescriptionOnly(boolean showDescriptionOnly);
}
