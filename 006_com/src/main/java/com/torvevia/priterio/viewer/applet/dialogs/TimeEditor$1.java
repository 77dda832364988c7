package com.torvevia.priterio.viewer.applet.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TimeEditor$1 extends KeyAdapter
{
    private final TimeEditor editor;

    TimeEditor$1(TimeEditor editor)
    {
        this.editor = editor;
    }

    /**
     * This fires on every key release, so each edit is reported, not only committed ones.
     */
    public void keyReleased(KeyEvent evt)
    {
        editor.notifyValueChanged();
    }
}
