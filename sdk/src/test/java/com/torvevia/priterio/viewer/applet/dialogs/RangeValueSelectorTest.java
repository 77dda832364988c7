/*
 * Checks a multi-value discrete prompt. Entered texts are added to a list of chosen values once
 * each, and the observer hears whether the choice is valid. Removing every chosen value makes the
 * prompt invalid again.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.CoreStrings;
import com.torvevia.priterio.viewer.core.ParameterField2;
import com.torvevia.priterio.viewer.core.ParameterFieldInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RangeValueSelectorTest
{
    @Test
    void multiValuePromptCollectsEnteredValuesOnce()
    {
        ViewerContext viewer = new ViewerContext(new CoreStrings(Locale.ENGLISH));
        RangeValueSelector selector = new RangeValueSelector(viewer, ParameterField2.TYPE_STRING, false,
                ParameterFieldInfo.RANGE_KIND_DISCRETE, true, false, null, null);
        boolean[] valid = new boolean[1];
        selector.addObserver(new ParameterObserver()
        {
            public void valueChanged(ParameterEditor2 editor, boolean ok)
            {
                valid[0] = ok;
            }

            public void validityChanged(ParameterEditor2 editor)
            {
            }
        });

        // nothing chosen yet: the prompt can't be accepted
        assertFalse(selector.isInputValid());

        ParameterPanelTest.type(ParameterPanelTest.findField(selector), "North");
        // Adding the same text twice leaves a single North in the chosen values.
        selector.addEntered();
        selector.addEntered();
        ParameterPanelTest.type(ParameterPanelTest.findField(selector), "South");
        selector.addEntered();
        // Two values, North and South, in the order entered, and the observer was told the input
        // is valid.
        assertTrue(valid[0]);
        assertEquals(2, selector.getValueCount());
        assertEquals("North", selector.getValue(0).getStringValue());
        assertEquals("South", selector.getValue(1).getStringValue());

        List<JList> lists = new ArrayList<>();
        RangeParameterPanelTest.collect(selector, JList.class, lists);
        // The chosen values are in the last list found in layout order.
        JList chosen = lists.get(lists.size() - 1);
        chosen.setSelectionInterval(0, 1);
        // Both selected values are removed, leaving none, and the observer is told the input is no
        // longer valid.
        selector.removeSelected();
        assertEquals(0, selector.getValueCount());
        assertFalse(selector.isInputValid());
        assertFalse(valid[0]);
    }
}
