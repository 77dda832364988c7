/*
 * Checks RendererList.removeTarget, which drops the first StyleProperty matching a CSS property
 * and name and reports whether it removed one.
 */
package com.dranetor.report.htmlrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RendererListTest
{
    @Test
    void removeTargetRemovesTheFirstEntryOfTheProperty()
    {
        RendererList list = new RendererList();
        for (CssProperty property : new CssProperty[] {CssProperty.TOP, CssProperty.LEFT})
        {
            StyleProperty p = new StyleProperty();
            p.setProperty(property);
            p.setName(property.getName());
            list.addItem(p);
        }
        // Once TOP is gone, LEFT shifts to index 0, and a second removal finds nothing and returns
        // false.
        assertTrue(list.removeTarget(CssProperty.TOP, "top"));
        assertFalse(list.containsTarget(CssProperty.TOP));
        assertEquals(CssProperty.LEFT, list.getItem(0).getProperty());
        assertFalse(list.removeTarget(CssProperty.TOP, "top"));
    }
}
