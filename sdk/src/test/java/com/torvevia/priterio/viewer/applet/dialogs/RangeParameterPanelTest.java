/*
 * Checks a range parameter panel with two text fields and, for each end, a box for including it
 * and a box for leaving it open. The value is written with [ or ] for an included end and ( or )
 * for an excluded or open end, and an open end has no bound text. The panel also keeps at least
 * one end set and locks equal bounds as included.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.CoreStrings;
import com.torvevia.priterio.viewer.core.ParameterField2;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RangeParameterPanelTest
{
    /**
     * Collects matching components depth-first in layout order and does not search inside a match.
     */
    static <T> void collect(Container c, Class<T> type, List<T> out)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
                out.add(type.cast(child));
            else if (child instanceof Container)
                collect((Container) child, type, out);
        }
    }

    @Test
    void boundsMakeOneRangeAndOneBoundStaysOn()
    {
        ViewerContext viewer = new ViewerContext(new CoreStrings(Locale.ENGLISH));
        RangeParameterPanel panel = new RangeParameterPanel(viewer, ParameterField2.TYPE_STRING, false, true, false, true, null, null);
        List<JTextField> fields = new ArrayList<>();
        collect(panel, JTextField.class, fields);
        List<JCheckBox> boxes = new ArrayList<>();
        collect(panel, JCheckBox.class, boxes);
        // The check boxes are taken in layout order: the include and none boxes for the lower end,
        // then the same two for the upper end.
        JCheckBox lowerInclude = boxes.get(0), lowerNone = boxes.get(1), upperInclude = boxes.get(2), upperNone = boxes.get(3);

        ParameterPanelTest.type(fields.get(0), "A");
        ParameterPanelTest.type(fields.get(1), "M");
        // Excluding the upper end turns ] into ), giving [A..M).
        upperInclude.setSelected(false);
        assertTrue(panel.isInputValid());
        assertEquals(1, panel.getValueCount());
        assertEquals("[A..M)", panel.getValue(0).getStringValue());

        // equal bounds can't both be left out: both are included and locked
        ParameterPanelTest.type(fields.get(1), "A");
        assertTrue(lowerInclude.isSelected() && upperInclude.isSelected());
        assertFalse(lowerInclude.isEnabled() || upperInclude.isEnabled());

        // an open lower end
        lowerNone.setSelected(true);
        assertEquals("(..A]", panel.getValue(0).getStringValue());
        // An open end has no bound value, so getLowerValue is null while the range stays valid.
        assertNull(panel.getLowerValue());
        assertTrue(panel.isInputValid());

        // switching the upper end off as well turns the lower end back on
        upperNone.setSelected(true);
        assertFalse(lowerNone.isSelected());
        assertTrue(lowerInclude.isSelected());
        // The lower end comes back included with its old text A, and the upper end is now open.
        assertEquals("[A..)", panel.getValue(0).getStringValue());
        assertEquals("A", panel.getLowerValue().getStringValue());
        assertNull(panel.getUpperValue());
    }
}
