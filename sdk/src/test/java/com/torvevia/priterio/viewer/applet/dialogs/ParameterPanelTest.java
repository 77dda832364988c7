/*
 * Checks that text typed into a parameter panel makes it ready, tells its observer, and is written
 * into the parameter field on commit. findField and type are also used by the other dialog tests.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.CoreStrings;
import com.torvevia.priterio.viewer.core.ParameterFieldInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ParameterPanelTest
{
    /**
     * Depth-first search that returns the first text field in layout order. A JTextField is itself
     * a Container, so it is tested before the search descends.
     */
    static JTextField findField(Container c)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JTextField)
                return (JTextField) child;
            if (child instanceof Container)
            {
                JTextField f = findField((Container) child);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    static void type(JTextField field, String text)
    {
        // setText raises no key events, so a key release is handed to each listener on the field,
        // as it would be after a typed key.
        field.setText(text);
        KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_A, 'a');
        for (KeyListener l : field.getKeyListeners())
            l.keyReleased(release);
    }

    @Test
    void typedValueIsCommittedIntoTheParameterField()
    {
        // Set before the panel builds any component.
        System.setProperty("java.awt.headless", "true");
        ViewerContext viewer = new ViewerContext(new CoreStrings(Locale.ENGLISH));
        ParameterFieldInfo model = new ParameterFieldInfo(3);
        ParameterPanel panel = new ParameterPanel(viewer, model, null);
        panel.init();
        boolean[] heard = new boolean[1];
        panel.addObserver((p, ready) -> heard[0] = ready);

        type(findField(panel), "Europe");
        assertTrue(panel.isInfoPanelReady());
        assertTrue(heard[0]);

        panel.commit();
        assertFalse(model.isError());
        assertEquals(1, model.getCurrentValueCount());
        assertEquals("Europe", model.getCurrentValue(0).getStringValue());
        // The field's text form is its prompt name, an equals sign and the committed value.
        assertEquals("prompt3=Europe", model.toString());
    }
}
