package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerUI;
import com.torvevia.priterio.viewer.core.Record;
import com.torvevia.priterio.viewer.core.ReportSink;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Collects error records and shows them together in one dialog.
 */
public class ErrorReporter implements ReportSink
{
    private ViewerUI viewer;
    private Frame parentFrame;

    private Vector<Record> errors;

    public ErrorReporter(ViewerUI viewer, Frame parent)
    {
        errors = new Vector<Record>();
        this.viewer = viewer;
        this.parentFrame = parent;
    }

    public void begin()
    {
        errors.clear();
    }
    
    public void add(Record error)
    {
        // store only error records and ignore the others
        if (error.isError())
        {
            errors.addElement(error);
        }
    }

    public void addAll(Enumeration errs)
    {
        while (errs.hasMoreElements())
        {
            // Each element must be a Record; any other type fails the cast.
            add((Record)errs.nextElement());
        }
    }

    /**
     Complete when there is nothing to ask, or the user gave what the errors ask for.
     */
    public boolean isComplete()
    {
        return errors.size() == 0 || showErrorDialog();
    }

    /**
     The errors are shown to the user.
     @return false if there are no errors; otherwise the result of the error dialog
     */
    public boolean showErrorDialog()
    {
        // No dialog is built when nothing was collected.
        if (errors.size() == 0)
        {
            return false; // no need for dialog
        }
        ErrorDialog errorDialog = new ErrorDialog(viewer.getViewerStrings(), parentFrame);
        Enumeration records = errors.elements();
        while (records.hasMoreElements())
        {
            Record err = (Record)records.nextElement();
            errorDialog.addError(err);
        }
        errorDialog.setVisible(true);
        // The stored errors remain after the dialog; only clear() removes them.
        return errorDialog.getResult();
    }
}
