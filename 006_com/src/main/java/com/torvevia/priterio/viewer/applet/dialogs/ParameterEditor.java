package com.torvevia.priterio.viewer.applet.dialogs;

import java.awt.Component;

/**
 * An editor for one value of a parameter as text. getValue gives null while the input is not a
 * valid value.
 */
interface ParameterEditor {

    String getValue();

    void setValue(String value);

    void focusFirstField();

    /** 1 for a single field, 2 for an editor made of several fields */
    int getValueKind();

    Component getEditor();

    void addObserver(ParameterInputListener observer);

    void removeObserver(ParameterInputListener observer);

    void setEnabled(boolean enabled);
}
