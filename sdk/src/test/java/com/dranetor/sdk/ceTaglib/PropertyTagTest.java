/*
 * Tests PropertyTag, which reads a property from an info object or a property bag stored under a
 * page name and puts the value itself in the request under var. A dotted propID walks through
 * nested bags, one name at each step. The tag helper sets the name, the property path and the
 * target name on a fresh tag.
 */
package com.dranetor.sdk.ceTaglib;

import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.object;
import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.page;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.junit.jupiter.api.Test;

class PropertyTagTest
{
    private static PropertyTag tag(PageContext page, String name, String propID, String var)
    {
        PropertyTag tag = new PropertyTag();
        tag.setPageContext(page);
        tag.setName(name);
        tag.setPropID(propID);
        tag.setVar(var);
        return tag;
    }

    @Test
    void aNestedPropertyOfAnObjectGoesToTheRequest() throws Exception
    {
        SDKPropertyBag criteria = new SDKPropertyBag();
        criteria.addItem("SI_CRITERIA0", Integer.valueOf(250), 0);
        SDKPropertyBag reportProps = new SDKPropertyBag();
        reportProps.addPropertyBag("SI_CRITERIA", criteria);
        PageContext page = page();
        // The object is in request scope, so the tag must find it outside the page scope.
        page.setAttribute("ceReport", object(900, 700, "CrystalEnterprise.Report", "Sales", "SI_REPORTPROPERTIES", reportProps),
            PageContext.REQUEST_SCOPE);

        // The path resolves step by step: SI_REPORTPROPERTIES gives the report bag, SI_CRITERIA
        // the nested bag, and SI_CRITERIA0 the value 250.
        assertEquals(Tag.SKIP_BODY, tag(page, "ceReport", "SI_REPORTPROPERTIES.SI_CRITERIA.SI_CRITERIA0", "min").doStartTag());
        // the value itself, not its text
        assertEquals(Integer.valueOf(250), page.getRequest().getAttribute("min"));

        // a property bag may be named directly, and a missing property sets nothing
        page.setAttribute("props", criteria);
        // SI_CRITERIA1 is not in the bag, so the max attribute stays null afterwards.
        tag(page, "props", "SI_CRITERIA1", "max").doStartTag();
        assertNull(page.getRequest().getAttribute("max"));
    }

    @Test
    void onlyObjectsAndPropertiesCanBeRead()
    {
        PageContext page = page();
        page.setAttribute("text", "Sales");
        // A String is neither an info object nor a property bag, so the tag throws JspException.
        assertThrows(JspException.class, () -> tag(page, "text", "SI_NAME", "v").doStartTag());
    }

    @Test
    void aNestedPropertyUnderAMissingOneSetsNothing() throws Exception
    {
        PageContext page = page();
        page.setAttribute("props", new SDKPropertyBag());

        // The first step of the path is missing, so the tag stops there without error and still
        // skips the body.
        assertEquals(Tag.SKIP_BODY, tag(page, "props", "SI_REPORTPROPERTIES.SI_CRITERIA0", "min").doStartTag());
        assertNull(page.getRequest().getAttribute("min"));
    }
}
