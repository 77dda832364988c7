package com.dranetor.sdk.occa.report.toolbar;

import java.util.ArrayList;

/**
 * The entries of a toolbar list, in order.
 */
public class ToolbarListItemCollection extends ArrayList<ToolbarListItem>
{
    private static final long serialVersionUID = 1L;

    /**
     * Adds an entry whose value is its text.
     */
    public boolean add(String displayName)
    {
        return add(new ToolbarListItem(displayName, displayName));
    }

    public boolean add(String displayName, String value)
    {
        return add(new ToolbarListItem(displayName, value));
    }
}
