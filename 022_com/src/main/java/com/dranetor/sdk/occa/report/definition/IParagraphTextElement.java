package com.dranetor.sdk.occa.report.definition;

/**
 * A paragraph element that holds text.
 */
public interface IParagraphTextElement extends IParagraphElement
{
    public String getText();

    public void setText(String text);
}
