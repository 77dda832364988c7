package com.dranetor.Utilities;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Dialog base class that records whether the user accepted the dialog.
 */
public abstract class ModalDialogBase extends Dialog {

    protected Refreshable model;

    protected boolean accepted = false;

    public ModalDialogBase(Frame parent, Refreshable modelRef, boolean isModal) {
        super(parent, isModal);
        model = modelRef;
    }

    public void setAccepted(boolean acc) {
        accepted = acc;
    }

    public boolean isAccepted() {
        return accepted;
    }

}
