package com.dranetor.sdk.occa.report.toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * A viewer toolbar: its controls in the order they are shown.
 */
public class Toolbar extends ToolbarControlBase
{
    private final List<ToolbarControlBase> items = new ArrayList<ToolbarControlBase>();

    public void add(ToolbarControlBase item)
    {
        items.add(item);
    }

    public void insertElementAt(ToolbarControlBase item, int index)
    {
        items.add(index, item);
    }

    public void clear()
    {
        items.clear();
    }

    public int size()
    {
        return items.size();
    }

    public ToolbarControlBase getToolbarItem(int index)
    {
        return items.get(index);
    }

    /**
     * @return the index of the first control of that name, or -1 if none has it
     */
    public int findElementWithName(String name)
    {
        for (int i = 0; i < items.size(); i++)
        {
            ToolbarControlBase item = items.get(i);
            if (item != null && name != null && name.equals(item.getName()))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the width in pixels.
     */
    public void setWidth(int width)
    {
        setWidth(width, "px");
    }
}
