package com.torvevia.priterio.viewer.applet.dialogs;

/**
 * Hears of a ParameterEditor: each change of its input, and a valid value being entered.
 */
interface ParameterInputListener {

    void valueChanged(ParameterEditor editor);

    void validityChanged(ParameterEditor editor);
}
