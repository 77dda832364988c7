/*
 * Checks the value panel of a parameter. Typed text either selects a listed value or becomes a
 * value of its own. In boolean mode, the panel offers exactly one true choice and one false
 * choice, and radio buttons select between them. The observer records the validity each change
 * reports.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.CoreStrings;
import com.torvevia.priterio.viewer.core.ParameterField2;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ParameterValuePanelTest
{
    static final ViewerContext VIEWER = new ViewerContext(new CoreStrings(Locale.ENGLISH));

    /**
     * A string parameter value bound to the viewer's report source.
     */
    static ParameterField2 text(String value)
    {
        return ParameterField2.create(VIEWER.reportSource, value, ParameterField2.TYPE_STRING, false);
    }

    @Test
    void typedTextPicksAListedValueOrStandsForItself()
    {
        ParameterValuePanel panel = new ParameterValuePanel(VIEWER, ParameterField2.TYPE_STRING, false, false, true, false, null, null);
        panel.addValue(text("North"));
        panel.addValue(text("South"));
        boolean[] valid = new boolean[1];
        panel.addObserver(new ParameterObserver()
        {
            public void valueChanged(ParameterEditor2 editor, boolean ok)
            {
                valid[0] = ok;
            }

            public void validityChanged(ParameterEditor2 editor)
            {
            }
        });

        // "south" matches the listed South regardless of case. The value taken is that listed item
        // itself, at index 1, not a copy.
        ParameterPanelTest.type(ParameterPanelTest.findField(panel), "south");
        assertTrue(valid[0]);
        assertEquals(1, panel.getValueCount());
        assertSame(panel.getItem(1), panel.getValue(0));

        // Text that matches no listed value replaces the earlier choice with a new value of its
        // own.
        ParameterPanelTest.type(ParameterPanelTest.findField(panel), "West");
        assertEquals(1, panel.getValueCount());
        assertEquals("West", panel.getValue(0).getStringValue());
    }

    @Test
    void booleanModeOffersOneTrueAndOneFalse()
    {
        ParameterValuePanel panel = new ParameterValuePanel(VIEWER, ParameterField2.TYPE_BOOLEAN, false, true, true, false, null, null);
        // Adding one boolean value still gives two choices, true and false. Neither is chosen yet,
        // so the input is invalid.
        panel.addValue(new ParameterField2(VIEWER.reportSource, false));
        assertEquals(2, panel.getCount());
        assertEquals(0, panel.getValueCount());
        assertFalse(panel.isInputValid());

        JRadioButton second = null;
        // Keeps the last radio button found, which yields false.
        for (Component c : panel.getComponents())
            if (c instanceof JRadioButton)
                second = (JRadioButton) c;
        second.setSelected(true);
        // Called directly after setSelected so the panel takes the selected button as its value.
        panel.onRadioChanged();
        assertEquals(1, panel.getValueCount());
        assertEquals("false", panel.getValue(0).getStringValue());
    }
}
