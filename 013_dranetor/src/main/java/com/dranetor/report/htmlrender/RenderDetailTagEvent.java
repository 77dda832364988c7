package com.dranetor.report.htmlrender;

import java.util.EventObject;

/**
 * Fired around the detail tag of a rendered report object, with the writer, so that a listener can write its own markup (attributes, wrapping elements) at that point. The flag tells whether the object's detail is text (a text, field or subreport placeholder) rather than a picture or a grid.
 */
public class RenderDetailTagEvent extends EventObject
{
    private CrystalHtmlTextWriter writer;
    private boolean textContent;
    private boolean canSupportAdornment = true;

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

    /**
     * Whether the listener may draw the object's adornment around the detail; a text object of
     * several paragraphs cannot carry one.
     */
    public boolean canSupportAdornment()
    {
        return canSupportAdornment;
    }

    public void setCanSupportAdornment(boolean canSupportAdornment)
    {
        this.canSupportAdornment = canSupportAdornment;
    }
}
