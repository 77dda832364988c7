package com.dranetor.report.web.viewer;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Receives the report source change events of a viewer.
 */
public interface ReportSourceChangeEventListener extends EventListener
{
    void reportSourceChange(EventObject e);
}
