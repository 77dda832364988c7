/*
 * Holds the optional adornment and font colour registries that several pages share, and fills them
 * by walking each page's objects. The constructor's flags decide which registry exists; a missing
 * one stays null and is skipped both when registering and when writing. needsStyleSheet starts
 * true and changes only through its setter.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraph;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElements;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLine;

import java.io.IOException;

/**
 * The style state one or more rendered pages share: the adornments and font colours registered so
 * far, each with a style class, and whether the style sheet with the shared rules still has to be
 * written. The flags say which of the two registries are kept.
 */
public class RenderContext
{
    /** Which registries a render context keeps. */
    public static final class RenderStateHelper
    {
        /**
         * The values are separate bits so they can be ORed; the default constructor passes 1 | 2 =
         * 3 and so keeps both registries.
         */
        public static final RenderStateHelper ADORNMENTS = new RenderStateHelper(1);
        public static final RenderStateHelper FONT_COLORS = new RenderStateHelper(2);

        private final int flags;

        /**
         * The constructor is private, so these two constants are the only flag values.
         */
        private RenderStateHelper(int flags)
        {
            this.flags = flags;
        }

        public int getFlags()
        {
            return this.flags;
        }
    }

    /**
     * Each registry is null unless its flag bit was set; every use in this class checks for null
     * first.
     */
    private AdornmentManager adornmentManager = null;
    private FontColorManager fontColorManager = null;
    private boolean needsStyleSheet = true;

    /**
     * Keeps both registries.
     */
    public RenderContext()
    {
        this(RenderStateHelper.ADORNMENTS.getFlags() | RenderStateHelper.FONT_COLORS.getFlags());
    }

    /**
     * Unknown bits are ignored. Flags 0 gives a context with no registries, where addContent
     * registers nothing and writeTo writes nothing; flags 2 keeps only font colours.
     */
    public RenderContext(int flags)
    {
        if ((flags & RenderStateHelper.ADORNMENTS.getFlags()) != 0)
            this.adornmentManager = new AdornmentManager();
        if ((flags & RenderStateHelper.FONT_COLORS.getFlags()) != 0)
            this.fontColorManager = new FontColorManager();
    }

    AdornmentManager getAdornmentManager()
    {
        return this.adornmentManager;
    }

    FontColorManager getFontColorManager()
    {
        return this.fontColorManager;
    }

    boolean needsStyleSheet()
    {
        return this.needsStyleSheet;
    }

    void setNeedsStyleSheet(boolean needsStyleSheet)
    {
        this.needsStyleSheet = needsStyleSheet;
    }

    /**
     * Registers the adornments and font colours of every object of a page.
     */
    void addContent(Object content)
    {
        // Anything other than a Page, including null, is ignored without error.
        if (!(content instanceof Page))
            return;
        Sections sections = ((Page) content).getSections();
        for (int i = 0; i < sections.getCount(); i++)
            addObjects(sections.getSection(i).getReportObjects());
    }

    private void addObjects(ReportObjects objects)
    {
        for (int i = 0; i < objects.getCount(); i++)
        {
            ReportObject object = objects.getReportObject(i);
            // Objects without an adornment are skipped; adornments are still registered even when
            // there is no font colour registry.
            if (this.adornmentManager != null && object.getAdornment() != null)
                this.adornmentManager.register(object.getAdornment());
            // Without a font colour registry, the walk through text and field colours is skipped
            // for this object.
            if (this.fontColorManager == null)
                continue;
            // A Field has one font colour; a Text has one per paragraph element, found both in
            // each line's own elements and in each of its tab units.
            if (object instanceof Field)
                addFontColor(((Field) object).getFontColor());
            else if (object instanceof Text)
            {
                // For example, two paragraphs of three lines, each line with one tab unit, gives
                // six line walks plus six tab-unit walks.
                for (int j = 0; j < ((Text) object).getParagraphs().getCount(); j++)
                {
                    Paragraph paragraph = ((Text) object).getParagraphs().getParagraph(j);
                    for (int k = 0; k < paragraph.getTextLines().getCount(); k++)
                    {
                        TextLine line = paragraph.getTextLines().getTextLine(k);
                        addFontColors(line.getParagraphElements());
                        for (int m = 0; m < line.getTabUnits().getCount(); m++)
                            addFontColors(line.getTabUnits().getTabUnit(m).getParagraphElements());
                    }
                }
            }
        }
    }

    private void addFontColors(ParagraphElements elements)
    {
        for (int i = 0; i < elements.getCount(); i++)
            addFontColor(elements.getParagraphElement(i).getFontColor());
    }

    private void addFontColor(FontColor fontColor)
    {
        // Null colours are dropped here, so the manager only receives actual font colours.
        if (fontColor != null)
            this.fontColorManager.register(fontColor);
    }

    /**
     * Writes the rules of the classes registered since the last call.
     */
    void writeTo(CrystalHtmlTextWriter writer) throws IOException
    {
        // Adornment rules come before font colour rules, and each is written only when that
        // registry exists.
        if (this.adornmentManager != null)
            this.adornmentManager.writeTo(writer);
        if (this.fontColorManager != null)
            this.fontColorManager.writeTo(writer);
    }
}
