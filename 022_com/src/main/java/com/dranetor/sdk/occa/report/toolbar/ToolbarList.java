package com.dranetor.sdk.occa.report.toolbar;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A drop-down list on a toolbar (e.g. the zoom levels), shown as a menu. Each list gets its own
 * menu number, which names its menu in the page script. A list with more entries than
 * getMaxItemsPerMenu (0: no limit) is split into submenus. A client-side list runs
 * prefix + entry + suffix as script instead of posting back.
 */
public class ToolbarList extends ToolbarControlBase
{
    private static final AtomicInteger s_nextMenuNumber = new AtomicInteger();

    private final int menuNumber = s_nextMenuNumber.getAndIncrement();
    private ToolbarListItemCollection listItems;
    private int selectedIndex = -1;
    private int maxItemsPerMenu = 0;
    private String clientSidePrefix;
    private String clientSideSuffix;

    public int getMenuNumber()
    {
        return menuNumber;
    }

    public ToolbarListItemCollection getListItems()
    {
        return listItems;
    }

    public void setListItems(ToolbarListItemCollection listItems)
    {
        this.listItems = listItems;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    public int getMaxItemsPerMenu()
    {
        return maxItemsPerMenu;
    }

    public void setMaxItemsPerMenu(int maxItemsPerMenu)
    {
        this.maxItemsPerMenu = maxItemsPerMenu;
    }

    public String getClientSidePrefix()
    {
        return clientSidePrefix;
    }

    public void setClientSidePrefix(String clientSidePrefix)
    {
        this.clientSidePrefix = clientSidePrefix;
    }

    public String getClientSideSuffix()
    {
        return clientSideSuffix;
    }

    public void setClientSideSuffix(String clientSideSuffix)
    {
        this.clientSideSuffix = clientSideSuffix;
    }
}
