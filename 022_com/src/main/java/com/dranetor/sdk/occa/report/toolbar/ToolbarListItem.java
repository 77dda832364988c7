package com.dranetor.sdk.occa.report.toolbar;

/**
 * An entry of a toolbar list: the text shown and the value it stands for.
 */
public class ToolbarListItem
{
    private final String displayName;
    private final String value;

    public ToolbarListItem(String displayName, String value)
    {
        this.displayName = displayName;
        this.value = value;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getValue()
    {
        return value;
    }
}
