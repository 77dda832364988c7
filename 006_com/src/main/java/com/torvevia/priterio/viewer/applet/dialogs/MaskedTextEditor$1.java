package com.torvevia.priterio.viewer.applet.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MaskedTextEditor$1 extends KeyAdapter
{
    private final MaskedTextEditor editor;

    MaskedTextEditor$1(MaskedTextEditor editor)
    {
        this.editor = editor;
    }

    /**
     * Each key release reports a value change, so every edit is reported, not only Enter.
     */
    public void keyReleased(KeyEvent evt)
    {
        editor.notifyValueChanged();
    }
}
