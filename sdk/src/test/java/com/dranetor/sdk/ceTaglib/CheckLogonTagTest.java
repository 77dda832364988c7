/*
 * Checks that CheckLogonTag lets the page go on only when the named session attribute holds an
 * IEnterpriseSession, and otherwise forwards to the logon page and skips the rest of the page. A
 * fake servlet context answers getRequestDispatcher with a dispatcher that records its path in the
 * shared forwards list whenever forward is called, so each test reads where the request went. Any
 * other context call except getAttribute throws, so an unexpected call fails the test. The check
 * helper sets up a fresh tag for each call against the same page.
 */
package com.dranetor.sdk.ceTaglib;

import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.fake;
import static com.dranetor.sdk.ceTaglib.CeTaglibFakes.page;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.framework.IEnterpriseSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.mock.MockHttpServletRequest;
import org.junit.jupiter.api.Test;

class CheckLogonTagTest
{
    /** The pages the request was forwarded to. */
    private final List<String> forwards = new ArrayList<String>();

    private PageContext page = page(new MockHttpServletRequest(), fake(ServletContext.class, (p, m, a) -> {
        if (m.getName().equals("getAttribute")) return null;
        if (m.getName().equals("getRequestDispatcher"))
        {
            // The path is captured when the dispatcher is made, so each recorded forward names the
            // page that this dispatcher was asked for.
            String path = (String) a[0];
            return fake(RequestDispatcher.class, (q, n, b) -> {
                if (n.getName().equals("forward")) forwards.add(path);
                return null;
            });
        }
        throw new UnsupportedOperationException(m.getName());
    }));

    /**
     * Only doEndTag is called, so the logon check and any forward must happen there; the tag's
     * result is returned for the test to compare with EVAL_PAGE or SKIP_PAGE.
     */
    private int check(String token) throws Exception
    {
        CheckLogonTag tag = new CheckLogonTag();
        tag.setPageContext(page);
        tag.setSession("logonSession");
        tag.setLogonPage("/logon.jsp");
        tag.setToken(token);
        return tag.doEndTag();
    }

    @Test
    void aLoggedOnSessionGoesOnWithThePage() throws Exception
    {
        // The fake session answers every call with null, because only the attribute's type matters
        // here.
        page.getSession().setAttribute("logonSession", fake(IEnterpriseSession.class, (p, m, a) -> null));

        assertEquals(Tag.EVAL_PAGE, check(null));
        assertTrue(forwards.isEmpty());
    }

    @Test
    void withoutASessionOrWithABadTokenTheLogonPageIsShown() throws Exception
    {
        // A string under the session name is an attribute of the wrong type, and the tag treats it
        // like a missing logon.
        page.getSession().setAttribute("logonSession", "not a session");
        assertEquals(Tag.SKIP_PAGE, check(null));
        assertEquals(List.of("/logon.jsp"), forwards);

        assertEquals(Tag.SKIP_PAGE, check("no such token"));
        assertEquals(List.of("/logon.jsp", "/logon.jsp"), forwards);
        // The tag leaves the bad attribute in place rather than removing or replacing it.
        assertEquals("not a session", page.getSession().getAttribute("logonSession"));
    }

    @Test
    void aFailedForwardToTheLogonPageStopsThePageWithAnError()
    {
        // The field is replaced before check runs, so the helper uses this page, whose dispatcher
        // throws IOException on every call, including forward.
        page = page(new MockHttpServletRequest(), fake(ServletContext.class, (p, m, a) -> {
            if (m.getName().equals("getAttribute")) return null;
            if (m.getName().equals("getRequestDispatcher"))
                return fake(RequestDispatcher.class, (q, n, b) -> {
                    throw new IOException("logon page unavailable");
                });
            throw new UnsupportedOperationException(m.getName());
        }));

        // The failed forward reaches the caller as a JspException rather than as an IOException.
        assertThrows(JspException.class, () -> check(null));
    }
}
