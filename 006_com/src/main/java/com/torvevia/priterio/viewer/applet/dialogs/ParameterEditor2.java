package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.core.ParameterField2;

/**
 * A panel that picks the values of a parameter: values may be offered (addValue) and selected
 * (setValue); getValue gives the chosen ones.
 */
interface ParameterEditor2 {

    int getValueCount();

    ParameterField2 getValue(int i);

    void setValue(ParameterField2 value);

    void addValue(ParameterField2 value);

    boolean isInputValid();

    void requestEditorFocus();

    void addObserver(ParameterObserver observer);

    void removeObserver(ParameterObserver observer);

    void setEnabled(boolean enabled);
}
