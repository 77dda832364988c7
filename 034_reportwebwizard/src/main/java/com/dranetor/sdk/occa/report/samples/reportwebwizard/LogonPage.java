package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Wizard page that shows the logon form, logs on through JCELoadHelper, and on success redirects
 * to report selection. A failed logon is kept and shown with the next render of the form.
 */
public class LogonPage extends WizardBasePage implements IActionPage
 {
  private Exception m_LogonException = null;
  private boolean m_bIsFinished = false;

  public LogonPage(ReportWebWizardCommon common) {
    super();
    m_WizardCommon = common;

    // we want to make sure when we leave this page we jump back to
    // this page and it does the logon...
    HttpServletRequest request = (HttpServletRequest)m_WizardCommon.getPageContext().getRequest();
    // The start page is this form plus the incoming query string, so leaving the wizard returns
    // here and repeats the logon with the same parameters.
    m_WizardCommon.setStartPage("logonForm.jsp?" + request.getQueryString());
  }

  public boolean getIsFinished() {
    return m_bIsFinished;
  }

  public void handleAction(PageContext pageContext) throws Exception
  {
    // default the isFinished flag to false then reset it if necessary
    m_bIsFinished = false;
    // The page context must be stored first, because the request and response below are read
    // through it.
    m_WizardCommon.setPageContext(pageContext);
    HttpServletRequest request = (HttpServletRequest)m_WizardCommon.getPageContext().getRequest();
    HttpServletResponse response = (HttpServletResponse)m_WizardCommon.getPageContext().getResponse();

    // remember whether an existing report is being modified
    String strModify = getUTF8(request.getParameter("isModifying"));
    // When the parameter is absent, the earlier modifying flag is kept. Any value other than
    // "true" (case ignored) clears it.
    if (strModify != null)
    {
      boolean isModifying = (strModify.equalsIgnoreCase("true"));
      m_WizardCommon.setIsModifying(isModifying);
    }

    // if we are here then force us to CE
    m_WizardCommon.setUseCE(true);

    // get the action if any
    String strAction = getUTF8(request.getParameter("action"));

    // was there the logon button?
    if (strAction != null && strAction.equalsIgnoreCase("logon"))
    {
      m_WizardCommon.setLogonParameters();

      // The document, info store and session are cleared before logging on, so a failed logon
      // never leaves objects from an earlier session in place.
      m_WizardCommon.setClientDoc(null);
      m_WizardCommon.setInfoStore(null);
      m_WizardCommon.setEnterpriseSession(null);

      // try to log on to the APS
      try
      {
        JCELoadHelper helper = new JCELoadHelper(m_WizardCommon);
        helper.logonToAPS();

        // if we get here then we have logoned ok...
        m_LogonException = null;
        // Set only after logonToAPS returns without throwing. Any exception skips both this flag
        // and the redirect.
        m_bIsFinished = true;
        response.sendRedirect("chooseReport.jsp");
      }
      catch (Exception ex)
      {
        // keep the exception and make sure to do nothing
        m_LogonException = ex;
      }
    }
  }

  public void initializePage() throws ReportSDKException
  {
  }

  public void outputPageClientJavascript() throws IOException
  {
  }

  public void outputPageDetails() throws IOException,ReportSDKException
  {
    JspWriter out = m_WizardCommon.getPageContext().getOut();

    out.println("	<body link='#FFFFFF' vlink='#FFFFFF'>");
    out.println("<script language='javascript'>");
    out.println("function moveFocus() {");
    out.println("	document.logonForm.usr.focus();");
    out.println("	document.logonForm.usr.select();");
    out.println("}");
    out.println("</script>");
    out.println("</head>");
    out.println("<body onLoad='moveFocus();'>");
    out.println("<br>");
    out.println("<h3>" + getString("Str_PleaseLogin") + "</h3>");
    out.println("<form name='logonForm' method='post' action='logonForm.jsp?action=logon'>");
    out.println("<table>");
    out.println("<tr>");

    // get the defaults based on the request parameters
    HttpServletRequest request = (HttpServletRequest)m_WizardCommon.getPageContext().getRequest();
    String sUser = getUTF8(request.getParameter("usr"));
    String sPwd = getUTF8(request.getParameter("pwd"));
    String sAPS = getUTF8(request.getParameter("aps"));
    String sAuth = getUTF8(request.getParameter("auth"));

    // since the values are being used within the quotation marks then just make
    // sure to filter out those items
    sUser = (sUser != null) ? ReportWebWizardCommon.replaceString(sUser, "\"", "&quot;") : "";
    sPwd = (sPwd != null) ? ReportWebWizardCommon.replaceString(sPwd, "\"", "&quot;") : "";
    sAPS = (sAPS != null) ? ReportWebWizardCommon.replaceString(sAPS, "\"", "&quot;") : "";
    sAuth = (sAuth != null) ? ReportWebWizardCommon.replaceString(sAuth, "\"", "&quot;") : "";

    out.println("	<td class='menuoptionblack'>" + getString("Str_UserName") + "</td>");
    out.println("	<td><input class='results' type='text' size='20' name='usr' id='usr' value=\"" + sUser + "\"></td>");
    out.println("</tr>");
    out.println("<tr>");
    out.println("	<td class='menuoptionblack'>" + getString("Str_Password") + "</td>");
    out.println("	<td><input class='results' type='password' size='20' name='pwd' id='pwd' value=\"" + sPwd + "\"></td>");
    out.println("</tr>");
    out.println("<tr>");
    out.println("	<td class='menuoptionblack'>" + getString("Str_APSName") + "</td>");
    out.println("	<td><input class='results' type='text' size='20' name='aps' id='aps' value=\"" + sAPS + "\"></td>");
    out.println("</tr>");
    out.println("<tr>");
    out.println("	<td class='menuoptionblack'>" + getString("Str_Authentication") + "</td>");
    out.println("	<td>");
    try
    {
      JCELoadHelper helper = new JCELoadHelper(m_WizardCommon);
      helper.outputAuthenticationOptions(sAuth);
    }
    catch (SDKException ex)
    {
      // SDK failures while writing the authentication options are rethrown as ReportSDKException,
      // so this method keeps its declared exceptions.
      throw new ReportSDKException(-2147215351, ex.getMessage(), ex);
    }
    out.println("  </td>");
    out.println("</tr>");
    out.println("<tr>");
    out.println("	<td>&nbsp;</td>");
    out.println("	<td align=right>");
    out.println("		<input class=results type=submit value='" + getString("Str_LogonButton") + "' id=logon name=logon>");
    out.println("	</td>");
    out.println("</tr>");
    out.println("</table>");
    out.println("</form>");

    // The error block comes after the form. outputPageErrorDetails clears the stored exception, so
    // an error is shown for one render only.
    if (m_LogonException != null)
    {
      outputPageErrorDetails();
    }
  }

  /**
   * Expects m_LogonException to be non-null, since it is dereferenced without a check.
   */
  public void outputPageErrorDetails() throws IOException
  {
    JspWriter out = m_WizardCommon.getPageContext().getOut();

    out.println("		" + getString("Str_NotRecognized"));
    out.println("	<ul style='margin-top:0;margin-bottom:0;'>");
    if (m_LogonException.getMessage() != null)
    {
      // The message is HTML-encoded here, because exception text can contain markup characters.
      out.println("		<li><b>" + encodeHtml(m_LogonException.getMessage()) + "</b>");
    }
    out.println("		<li>" + getString("Str_ReEnter"));
    out.println("		<li>" + getString("Str_Unsure"));
    out.println("		</ul>");

    // ok here it would be good just to add a link for more details
    ErrorPage errorPage = new ErrorPage(m_WizardCommon);
    errorPage.outputErrorMoreDetails(m_LogonException);

    // dump the logged exception
    m_LogonException = null;
  }

  public void outputPageFooter() throws IOException
  {
    JspWriter out = m_WizardCommon.getPageContext().getOut();
    out.println("</BODY>");
  }

  /**
   * "&" must be replaced first. Done later, it would turn the "&" of "&lt;" into "&amp;lt;".
   * Example: "a<b" becomes "a&lt;b".
   */
  private static String encodeHtml(String sText)
  {
    String sEncoded = ReportWebWizardCommon.replaceString(sText, "&", "&amp;");
    sEncoded = ReportWebWizardCommon.replaceString(sEncoded, "<", "&lt;");
    sEncoded = ReportWebWizardCommon.replaceString(sEncoded, ">", "&gt;");
    sEncoded = ReportWebWizardCommon.replaceString(sEncoded, "\"", "&quot;");
    sEncoded = ReportWebWizardCommon.replaceString(sEncoded, "'", "&#39;");
    return sEncoded;
  }

  public void outputPageHeader() throws IOException
  {
    m_WizardCommon.outputHeader("");
  }
}
