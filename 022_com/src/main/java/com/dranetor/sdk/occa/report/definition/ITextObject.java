/*
 * Describes a text report object by combining IReportObject with IRepositoryObject and adding font
 * colour, paragraphs, a line limit, reading order and suppression flags. Unlike the other
 * properties, getText has no setter here, so this interface offers no direct way to replace the
 * text.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IRepositoryObject;

public interface ITextObject extends IReportObject, IRepositoryObject
{
    public IFontColor getFontColor();

    public int getMaxNumberOfLines();

    public Paragraphs getParagraphs();

    public String getText();

    public boolean getEnableSuppressIfDuplicated();

    public boolean getSuppressEmbeddedFieldBlankLines();

    public boolean isUnsupportedObject();

    public void setFontColor(IFontColor fontColor);

    public void setMaxNumberOfLines(int maxNumberOfLines);

    public void setParagraphs(Paragraphs paragraphs);

    public ReadingOrder getReadingOrder();

    public void setReadingOrder(ReadingOrder readingOrder);

    public void setEnableSuppressIfDuplicated(boolean enableSuppressIfDuplicated);

    public void setSuppressEmbeddedFieldBlankLines(boolean suppressEmbeddedFieldBlankLines);

    public void setUnsupportedObject(boolean unsupportedObject);
}
