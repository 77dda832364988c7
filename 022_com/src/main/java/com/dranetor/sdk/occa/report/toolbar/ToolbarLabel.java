package com.dranetor.sdk.occa.report.toolbar;

/**
 * A label on a toolbar, showing a text.
 */
public class ToolbarLabel extends ToolbarControlBase
{
    private String text;

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
