package com.torvevia.priterio.viewer.applet.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DateTimeEditor$1 extends KeyAdapter
{
    private final DateTimeEditor editor;

    DateTimeEditor$1(DateTimeEditor editor)
    {
        this.editor = editor;
    }

    /**
     * All six fields share this listener, and each key release reports a value change to the
     * editor.
     */
    public void keyReleased(KeyEvent evt)
    {
        editor.notifyValueChanged();
    }
}
