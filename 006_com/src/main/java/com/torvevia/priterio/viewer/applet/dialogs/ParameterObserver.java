package com.torvevia.priterio.viewer.applet.dialogs;

/**
 * Hears of a ParameterEditor2: each change of its values with whether they are valid, and a valid
 * value being entered.
 */
interface ParameterObserver {

    void valueChanged(ParameterEditor2 editor, boolean valid);

    void validityChanged(ParameterEditor2 editor);
}
