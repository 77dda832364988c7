/*
 * Renders a page as simplified HTML for mobile output. renderPage writes nothing unless the
 * content renderer is a ReportMobileRenderer. It then writes previous and next links, an optional
 * bold report title, and every visible report object of every section in index order. Each
 * selected object renderer receives a TagAttributeSuppressor listener, so its object tag is
 * written without position, size, id, style, alignment or event attributes. Two spaces follow each
 * entry in a section's object list.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.util.TooManyListenersException;

class MobilePageRenderer extends ServiceSession
{

    MobilePageRenderer()
    {
    }

    /**
     * Any renderer that is not a ReportMobileRenderer returns at once, leaving the writer
     * untouched.
     */
    void renderPage(Page page, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter crystalhtmltextwriter)
        throws IOException, ReportSDKExceptionBase
    {
        if(!(reportcontentrenderer instanceof ReportMobileRenderer))
            return;
        ReportPartsRenderer reportmobilerenderer = (ReportMobileRenderer)reportcontentrenderer;
        // The previous link comes before the next link, and one <br> follows if either of them was
        // written.
        if(reportmobilerenderer.hasPrevButton())
            writePrevLink(reportmobilerenderer, crystalhtmltextwriter);
        if(reportmobilerenderer.hasNextButton())
            writeNextLink(reportmobilerenderer, crystalhtmltextwriter);
        if(reportmobilerenderer.hasPrevButton() || reportmobilerenderer.hasNextButton())
            crystalhtmltextwriter.write("<br>");
        // The title is written only when title display is on and the title is non-empty, and it
        // passes through encodeText before going inside <b>.
        if(reportmobilerenderer.isDisplayTitle())
        {
            String s = page.getPageInfo().getReportTitle();
            if(s != null && s.length() > 0)
            {
                crystalhtmltextwriter.write("<b>");
                crystalhtmltextwriter.write(encodeText(s));
                crystalhtmltextwriter.write("</b>");
            }
        }
        Sections sections = page.getSections();
        int i = sections.getCount();
        for(int j = 0; j < i; j++)
        {
            ReportObjects reportobjects = sections.getSection(j).getReportObjects();
            int k = reportobjects.getCount();
            for(int l = 0; l < k; l++)
            {
                ReportObject reportobject = reportobjects.getReportObject(l);
                if(reportobject.isVisible())
                {
                    ReportObjectRenderer reportobjectrenderer = reportcontentrenderer.selectObjectRenderer(reportobject, reportcontentrenderer);
                    // When adding the listener throws TooManyListenersException, the exception
                    // goes to WebReportingException.throwWebReportingException with code 0, a
                    // message localized for the renderer's locale, and the original exception.
                    try
                    {
                        reportobjectrenderer.addBeforeRenderObjectTagEventListener(new TagAttributeSuppressor());
                    }
                    catch(TooManyListenersException toomanylistenersexception)
                    {
                        WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_BeforeRenderObjectEvent", reportcontentrenderer.getLocale()), toomanylistenersexception);
                    }
                    reportobjectrenderer.render(reportobject, reportcontentrenderer, crystalhtmltextwriter);
                }
                // Inside the loop the count is at least one, so the two-space separator follows
                // each entry, visible or not.
                if(reportobjects.getCount() > 0)
                    crystalhtmltextwriter.write("  ");
            }

        }

    }

    private static final String INDENT = "  ";

    /**
     * Ampersands are replaced first so the entities added afterwards are not escaped again: "<"
     * becomes "&lt;", not "&amp;lt;".
     */
    private static String encodeText(String s)
    {
        s = TextUtil.replace(s, "&", "&amp;");
        s = TextUtil.replace(s, "<", "&lt;");
        s = TextUtil.replace(s, ">", "&gt;");
        // Quotes are escaped here as well, unlike the field and text encodings, which turn spaces
        // into &nbsp; instead.
        s = TextUtil.replace(s, "\"", "&quot;");
        return s;
    }

    // Mobile output drops positioning, id, style, alignment and event attributes from object tags.
    private class TagAttributeSuppressor
        implements BeforeRenderObjectTagEventListener
    {

        /**
         * Sets six attribute flags on the event to false before the object tag is written.
         */
        public void beforeRenderObjectTag(BeforeRenderObjectTagEvent beforerenderobjecttagevent)
        {
            beforerenderobjecttagevent.setNeedPosSizeAttribute(false);
            beforerenderobjecttagevent.setNeedIdAttribute(false);
            beforerenderobjecttagevent.setNeedStyleAttribute(false);
            beforerenderobjecttagevent.setAlwaysNeedAlignAttribute(false);
            beforerenderobjecttagevent.setNeedAlignAttributeWhenNoBorders(false);
            beforerenderobjecttagevent.setNeedEventAttribute(false);
        }

        private TagAttributeSuppressor()
        {
            
        }

    }

}
