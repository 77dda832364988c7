package com.dranetor.report.htmlrender;

import java.util.EventObject;

/**
 * Fired around the detail tag of a rendered report object, with the writer, so that a listener can write its own markup (attributes, wrapping elements) at that point. The flag tells whether the object's detail is text (a text, field or subreport placeholder) rather than a picture or a grid.
 */
public class RenderDetailTagEvent extends EventObject
{
    private CrystalHtmlTextWriter writer;
    private boolean textContent;

    public RenderDetailTagEvent(Object source, CrystalHtmlTextWriter writer)
    {
        this(source, writer, true);
    }

    public RenderDetailTagEvent(Object source, CrystalHtmlTextWriter writer, boolean textContent)
    {
        super(source);
        this.writer = writer;
        this.textContent = textContent;
    }

    public CrystalHtmlTextWriter getWriter()
    {
        return writer;
    }

    public boolean isTextContent()
    {
        return textContent;
    }
}
