/*
 * Checks that controls added to or inserted into a Toolbar are found by name at their position,
 * that sizes render with their unit, and that list entries keep their display name and value while
 * each ToolbarList gets its own menu number.
 */
package com.dranetor.sdk.occa.report.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ToolbarTest
{
    private static ToolbarButton button(String name)
    {
        ToolbarButton button = new ToolbarButton();
        button.setName(name);
        return button;
    }

    @Test
    void controlsAreFoundByNameInTheirOrder()
    {
        Toolbar toolbar = new Toolbar();
        toolbar.add(button("first"));
        toolbar.add(new ToolbarSeparator());
        ToolbarButton next = button("next");
        toolbar.add(next);
        // Inserting at index 2 moves "next" from 2 to 3, so the order becomes first, separator,
        // prev, next, and "prev" is found at 2.
        toolbar.insertElementAt(button("prev"), 2);

        assertEquals(4, toolbar.size());
        assertEquals(2, toolbar.findElementWithName("prev"));
        assertSame(next, toolbar.getToolbarItem(toolbar.findElementWithName("next")));
        assertEquals(-1, toolbar.findElementWithName("exportdlg"));
        // An absent name and a null name both give -1 rather than an exception.
        assertEquals(-1, toolbar.findElementWithName(null));
    }

    @Test
    void sizesAreWrittenWithTheirUnit()
    {
        Toolbar toolbar = new Toolbar();
        toolbar.setWidth(800);
        toolbar.setHeight(30.5, "px");
        ToolbarLabel label = new ToolbarLabel();
        label.setWidth(40, "%");

        // A width set without a unit is expected to render with px, and a height that was never
        // set renders as a bare 0.
        assertEquals("800px", toolbar.getWidthAndUnit());
        assertEquals("30.5px", toolbar.getHeightAndUnit());
        assertEquals("40%", label.getWidthAndUnit());
        assertEquals("0", label.getHeightAndUnit());
    }

    @Test
    void listsGetTheirOwnMenusAndEntriesKeepTheirValues()
    {
        ToolbarListItemCollection items = new ToolbarListItemCollection();
        items.add("100%");
        // The one-argument add stores its text as the value; the two-argument form takes the
        // display name first, then the value.
        items.add("MS Word", "doc");

        assertEquals("100%", items.get(0).getValue());
        assertEquals("MS Word", items.get(1).getDisplayName());
        assertEquals("doc", items.get(1).getValue());
        assertNotEquals(new ToolbarList().getMenuNumber(), new ToolbarList().getMenuNumber());
    }
}
