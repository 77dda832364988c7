package com.dranetor.sdk.occa.report.toolbar;

/**
 * A box on a toolbar where the user types text (a page number, a search string); its text is what
 * was typed.
 */
public class ToolbarTextBox extends ToolbarControlBase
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
