/*
 * Carries a toolbar command to viewer event handlers: the action name and an optional value, which
 * stays null when the two-argument constructor is used.
 */
package com.dranetor.report.web.viewer;

public class ToolbarCommandEventArgs extends ViewerEventArgs
{
    private String action;
    private String value;
        public ToolbarCommandEventArgs(Object sender0, String action)
    {
        super(sender0);
        this.action = action;
    }
    public ToolbarCommandEventArgs(Object sender0, String action, String value)
    {
        super(sender0);
        this.action = action;
        this.value = value;
    }
    public String getAction()
    {
        return action;
    }
    public String getValue()
    {
        return value;
    }
}
