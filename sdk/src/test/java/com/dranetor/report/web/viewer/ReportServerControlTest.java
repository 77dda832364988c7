/*
 * Drives CrystalReportViewer through the logon prompt, then the parameter prompt, then a page,
 * against a proxy source that refuses pages until it gets the right credentials and a parameter
 * value. The request map holds the canned answers of a fake HttpServletRequest and changes between
 * renders. post copies the view state out of the last HTML so the next render continues from it.
 * Each render builds a new viewer, so only the posted state and parameters carry over, while
 * logons and parameters record what each getPage call received.
 */
package com.dranetor.report.web.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

/** Logon prompting: a source that refuses pages without credentials, the prompt, the posted credentials. */
class ReportServerControlTest
{
    /**
     * Keys pair a request method with its argument, as in getParameter:CrystalEventArgument. post
     * and the test add entries to this map between renders.
     */
    private final Map<String, Object> request = new HashMap<>();
    /**
     * One entry per getPage call: user/password, or null when no logon info came with the request.
     */
    private final List<String> logons = new ArrayList<>();
    private final List<String> parameters = new ArrayList<>();

    ReportServerControlTest()
    {
        // A first GET of the viewer page, with an English locale and a browser header.
        request.put("getLocale", Locale.ENGLISH);
        request.put("getHeader:User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
        request.put("getMethod", "GET");
        request.put("getRequestURI", "/app/viewer.jsp");
    }

    /** Asks for the credentials of one connection and serves a page only once they are "sa"/"secret". */
    private IReportSource source()
    {
        return (IReportSource) Proxy.newProxyInstance(IReportSource.class.getClassLoader(), new Class<?>[] {IReportSource.class}, (p, m, args) -> {
            switch (m.getName())
            {
                // One CRQE connection described by server "Sales Server" and type "ODBC"; the
                // prompt's field names join the two without the space, as in
                // HiddenUser-SalesServerODBC. Its stored password "stored" fails the check below,
                // so the first render must prompt.
                case "getPromptDatabaseLogOnInfos":
                    ConnectionInfo info = new ConnectionInfo();
                    info.setKind(ConnectionInfoKind.CRQE);
                    PropertyBag attributes = new PropertyBag();
                    attributes.put("QE_ServerDescription", "Sales Server");
                    attributes.put("QE_DatabaseType", "ODBC");
                    info.setAttributes(attributes);
                    info.setPassword("stored");
                    ConnectionInfos infos = new ConnectionInfos();
                    infos.add(info);
                    return infos;
                // One string parameter, Region, which the parameter prompt names promptex-Region0.
                case "getPromptParameterFields":
                    ParameterField region = new ParameterField();
                    region.setName("Region");
                    region.setType(FieldValueType.stringField);
                    Fields fields = new Fields();
                    fields.add(region);
                    return fields;
                case "getPage":
                    IPageRequestContext context = (IPageRequestContext) args[0];
                    // Credentials come from the request's report state; a missing state or an
                    // empty list counts as no logon.
                    ConnectionInfos given = context.getReportStateInfo() == null ? null : context.getReportStateInfo().getDatabaseLogOnInfos();
                    IConnectionInfo logon = given == null || given.size() == 0 ? null : given.getConnectionInfo(0);
                    logons.add(logon == null ? null : logon.getUserName() + "/" + logon.getPassword());
                    // Logon is checked before the parameter, which is what makes the prompts
                    // arrive in that order.
                    if (logon == null || !"secret".equals(logon.getPassword()))
                        throw new ReportSDKLogonException(0, "logon failed");
                    Fields values = context.getReportStateInfo().getParameterFields();
                    IParameterField field = values == null ? null : (IParameterField) values.getField(0);
                    // Records the first current value of the first field, or null when there is
                    // none. A null then fails the request with a parameter error.
                    parameters.add(field == null || field.getCurrentValues().size() == 0 ? null
                        : String.valueOf(((ParameterFieldDiscreteValue) field.getCurrentValues().get(0)).getValue()));
                    if (parameters.get(parameters.size() - 1) == null)
                        throw new ReportSDKParameterFieldException(0, "missing parameter");
                    // Only a request carrying both answers reaches a page, built by the viewer
                    // test's page helper.
                    return new ByteArrayInputStream(CrystalReportViewerTest.page(context.getPageNumber(), 1));
                default:
                    // Other methods return 0 for int, false for boolean and null otherwise.
                    return m.getReturnType() == int.class ? (Object) 0 : m.getReturnType() == boolean.class ? (Object) false : null;
            }
        });
    }

    private String render() throws Exception
    {
        CrystalReportViewer viewer = new CrystalReportViewer();
        viewer.setDisplayGroupTree(false);
        viewer.setReportSource(source());
        Map<String, Object> response = new HashMap<>();
        response.put("getWriter", new PrintWriter(new StringWriter(), true));
        // The response writer and servlet context are fakes as well; the HTML comes back as the
        // return value.
        return viewer.getHtmlContent((HttpServletRequest) CrystalReportViewerTest.fake(HttpServletRequest.class, request),
            (HttpServletResponse) CrystalReportViewerTest.fake(HttpServletResponse.class, response),
            (ServletContext) CrystalReportViewerTest.fake(ServletContext.class, new HashMap<>()));
    }

    private void post(String argument, String page) throws Exception
    {
        // 31 is the length of name="CrystalViewState" value=", so i points at the first character
        // of the state, which ends at the next quote.
        int i = page.indexOf("name=\"CrystalViewState\" value=\"") + 31;
        String state = page.substring(i, page.indexOf('"', i));
        request.put("getMethod", "POST");
        request.put("getParameter:CrystalEventTarget", "CrystalViewer");
        request.put("getParameter:CrystalEventArgument", argument);
        // The state goes back under the form name CrystalViewerCrystalForm, ended by a semicolon,
        // with the whole string URL-encoded.
        request.put("getParameter:CrystalCompositeViewState", URLEncoder.encode("CrystalViewerCrystalForm=" + state + ";", "UTF-8"));
    }

    @Test
    void theLogonPromptThenTheParameterPromptAreAnsweredAndTheirValuesReachThePageRequest() throws Exception
    {
        // The first GET hits the logon failure, so the HTML is the logon prompt.
        String logonPrompt = render();
        assertTrue(logonPrompt.contains("NAME=\"HiddenUser-SalesServerODBC\""), logonPrompt);
        assertTrue(logonPrompt.contains("crprompt=logon"), logonPrompt);

        // post only sets up the request; the answers are added as parameters before the next
        // render.
        post("crprompt=logon", logonPrompt);
        request.put("getParameter:HiddenUser-SalesServerODBC", "sa");
        request.put("getParameter:HiddenPassword-SalesServerODBC", "secret");
        String parameterPrompt = render();
        // The posted credentials reached getPage, which then failed on the missing parameter. So
        // the HTML is the parameter prompt, with no logon fields.
        assertEquals("sa/secret", logons.get(logons.size() - 1));
        assertFalse(parameterPrompt.contains("HiddenUser-"), parameterPrompt);
        assertTrue(parameterPrompt.contains("NAME=\"promptex-Region0\""), parameterPrompt);

        post("crprompt=param", parameterPrompt);
        request.put("getParameter:promptex-Region0", "West");
        // The third request still carries sa/secret and now also West, so getPage serves a page
        // and no prompt remains.
        String page = render();
        assertEquals("West", parameters.get(parameters.size() - 1));
        assertEquals("sa/secret", logons.get(logons.size() - 1));
        assertFalse(page.contains("promptex-"), page);
        assertTrue(page.contains("cridreportpage"), page);
    }
}
