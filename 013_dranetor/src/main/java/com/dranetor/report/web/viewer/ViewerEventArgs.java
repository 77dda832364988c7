package com.dranetor.report.web.viewer;

import java.util.EventObject;

/**
 * Base of the viewer's event data. A listener that sets handled tells the viewer to skip its own
 * processing of the event.
 */
public class ViewerEventArgs extends EventObject
{
    private boolean handled = false;

    public ViewerEventArgs(Object source)
    {
        super(source);
    }

    public boolean isHandled()
    {
        return handled;
    }

    public void setHandled(boolean handled)
    {
        this.handled = handled;
    }
}
