/*
 * Describes one paragraph of a text object, copyable through IClone: its elements, horizontal and
 * vertical alignment, a font colour, indent and spacing, reading order and tab stops.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * A paragraph of a text object: its elements, alignment, indents and tab stops.
 */
public interface IParagraph extends IClone
{
    /**
     * Horizontal alignment; vertical alignment uses the same Alignment type through
     * getVerticalAlignment.
     */
    public Alignment getAlignment();

    /**
     * The paragraph's font colour is distinct from the IFontColor on each IParagraphElement.
     */
    public IFontColor getFontColor();

    public IIndentAndSpacingFormat getIndentAndSpacingFormat();

    /**
     * Elements come as one ParagraphElements object replaced whole by setParagraphElements.
     */
    public ParagraphElements getParagraphElements();

    public ReadingOrder getReadingOrder();

    public TabStops getTabStops();

    public void setAlignment(Alignment alignment);

    public void setFontColor(IFontColor fontColor);

    public void setIndentAndSpacingFormat(IIndentAndSpacingFormat indentAndSpacingFormat);

    public void setParagraphElements(ParagraphElements paragraphElements);

    public void setReadingOrder(ReadingOrder newReadingOrder);

    public void setTabStops(TabStops tabStops);

    public Alignment getVerticalAlignment();

    public void setVerticalAlignment(Alignment m_VerticalAlignment);
}
