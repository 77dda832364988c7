/*
 * Writes the HTML for the wizard's error screen. The screen has a header naming the current page,
 * the exception message, and the stack trace in a block that browsers other than Netscape 6 reveal
 * only through a link. Below that is a row of links to start over, go back, retry, go forward or
 * cancel. Link targets come from two fixed tables that map each page to its neighbour in the
 * sequence chooseFields, chooseGroups, chooseSummaries, chooseSorting, chooseFilter,
 * chooseCharting, chooseStyle, saveReport. Each output method catches any exception raised while
 * writing and does not rethrow it, so a failed write leaves a partial page instead of a new error.
 */
package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import java.io.PrintWriter;

import javax.servlet.jsp.JspWriter;

public class ErrorPage extends WizardBasePage {

    public ErrorPage(ReportWebWizardCommon wizardCommon) {
        m_WizardCommon = wizardCommon;
    }

    // Determines the page the "next page" link on the error page leads to.
    private String getNextPage(String strCurrentPage) {
        // Names are compared ignoring case; chooseReport.jsp maps to itself whether or not a
        // report is being modified.
        if (strCurrentPage.equalsIgnoreCase("chooseReport.jsp"))
            if (m_WizardCommon.getIsModifying())
                return "chooseReport.jsp";
            else
                return "chooseReport.jsp";

        if (strCurrentPage.equalsIgnoreCase("chooseFields.jsp"))
            return "chooseGroups.jsp";

        if (strCurrentPage.equalsIgnoreCase("chooseGroups.jsp"))
            return "chooseSummaries.jsp";

        if (strCurrentPage.equalsIgnoreCase("chooseSummaries.jsp"))
            return "chooseSorting.jsp";

        if (strCurrentPage.equalsIgnoreCase("chooseSorting.jsp"))
            return "chooseFilter.jsp";

        if (strCurrentPage.equalsIgnoreCase("chooseFilter.jsp"))
            return "chooseCharting.jsp";

        if (strCurrentPage.equalsIgnoreCase("chooseCharting.jsp"))
            return "chooseStyle.jsp";

        if (strCurrentPage.equalsIgnoreCase("chooseStyle.jsp"))
            return "saveReport.jsp";

        // saveReport.jsp is the last step, so its next page is itself.
        if (strCurrentPage.equalsIgnoreCase("saveReport.jsp"))
            return "saveReport.jsp";

        // Any page not listed, including an empty name, falls back to chooseReport.jsp.
        if (m_WizardCommon.getIsModifying())
            return "chooseReport.jsp";
        else
            return "chooseReport.jsp";
    }

    // Determines the page the "previous page" and "start over" links on the error page lead to.
    // On chooseReport.jsp the current page is returned.
    private String getPreviousPage(String strCurrentPage) {
        // chooseReport.jsp has no earlier step, so its previous page is itself.
        if (strCurrentPage.equalsIgnoreCase("chooseReport.jsp"))
            return strCurrentPage;

        if (strCurrentPage.equalsIgnoreCase("chooseGroups.jsp"))
            return "chooseFields.jsp";

        if (strCurrentPage.equalsIgnoreCase("chooseSummaries.jsp"))
            return "chooseGroups.jsp";

        if (strCurrentPage.equalsIgnoreCase("chooseSorting.jsp"))
            return "chooseSummaries.jsp";

        if (strCurrentPage.equalsIgnoreCase("chooseFilter.jsp"))
            return "chooseSorting.jsp";

        if (strCurrentPage.equalsIgnoreCase("chooseCharting.jsp"))
            return "chooseFilter.jsp";

        if (strCurrentPage.equalsIgnoreCase("chooseStyle.jsp"))
            return "chooseCharting.jsp";

        if (strCurrentPage.equalsIgnoreCase("saveReport.jsp"))
            return "chooseStyle.jsp";

        // Unlisted names, such as chooseFields.jsp or an empty string, lead to the configured
        // start page.
        return m_WizardCommon.getStartPage();
    }

    public void outputErrorDetails(Exception e) {
        try {
            JspWriter out = m_WizardCommon.getPageContext().getOut();

            out.println("<table class='header' width='100%' border='0' cellpadding='3' cellspacing='0'><tr>");
            out.print("<td class=header align=left valign=bottom>");

            //***Provide text to describe the page****************************************
            out.println(new StringBuffer().append(getString("Str_ProblemFound")).append(" ").append(m_WizardCommon.getCurrentPage()).append("</td>").toString());
            out.println("</tr></table>");

            out.println("<table class='menu' width='100%' border='0' cellpadding='3' cellspacing='0'><tr>");
            out.println(new StringBuffer().append("<td class=menu><b>").append(getString("Str_Error")).append("</b></td>").toString());
            out.println("</tr></table><p>");

            out.println("<table class='list' width='100%' border='0' cellpadding='3' cellspacing='0'><tr>");
            out.println("<td class='list'>");
            // If the exception has no message, StringBuffer.append writes the text "null".
            out.println(new StringBuffer().append("<b><i>").append(e.getMessage()).append("</i></b></td>").toString());
            out.println("</tr></table><br>");

        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Netscape 6 gets the trace in a plainly visible div. Other browsers get a hidden div plus a
     * toggleDIV script and link that reveal it, using document.layers on Netscape 4 and
     * document.all elsewhere.
     */
    public void outputErrorMoreDetails(Exception e) {
        try {
            JspWriter out = m_WizardCommon.getPageContext().getOut();

            //  layers for nav4, divs for nav6
            if ( m_WizardCommon.getIsNav6() ) {
                //  start the div for more info
                out.println("<br><div id=\"stackTraceDIV\"><p class=list>");
            } else {
                //  add the JavaScript for hiding/showing the divs
                out.println("<SCRIPT>");
                out.println("var _bver    = parseInt(navigator.appVersion);");
                out.println("var Nav4     = ((navigator.appName == \"Netscape\") && _bver==4);");
                out.println("function toggleDIV(id) { ");
                out.println("if (Nav4) {");
                out.println("	document.layers[id].visibility = \"show\";");
                out.println("} else {");
                out.println("	document.all[id].style.visibility = \"visible\";");
                out.println("}");
                out.println("}");
                out.println("</SCRIPT>");

                //  add the link to expand the more info section
                out.println(new StringBuffer()
                            .append("<p><A class=\"menu\" href='javascript: toggleDIV(\"stackTraceDIV\");'>")
                            .append(getString("Str_ErrorShowMoreInfo"))
                            .append("</A>").toString());
                //  start the div for more info
                out.println("<br><div id=\"stackTraceDIV\" visibility=\"hidden\" style=\"visibility:hidden\"><p class=list>");
            }

            //  print the stack trace into the div
            e.printStackTrace(new PrintWriter(out));

            //  close the div for more info
            out.println("</div>");
        } catch (Exception ex) {
            ex.getMessage();
        } // end try/catch
    } // end outputErrorMoreDetails method

    public void outputErrorNavigationButtons() {
        try {

            JspWriter out = m_WizardCommon.getPageContext().getOut();

            out.println(new StringBuffer().append("<p>").append(getString("Str_ChooseErrorOption")).append("</p>").toString());

            //***Generate skeleton information before division*************************
            // use common function from commonFunctions js
            out.println("<script language='JavaScript' src='./js/commonFunctions.js'></script>");

            //*****BUTTON IMPLEMENTATION*******************************************
            out.println("<div id=navButtons style=\"position:relative\" align=\"center\">");
            out.println("  <center>");
            out.println("<table border=0 cellspacing=1 width=423>");
            out.println("<tr>");

            // The same current page feeds the previous, retry and next links, so all three move
            // relative to the step that failed.
            String strCurrentPage = m_WizardCommon.getCurrentPage();
            out.print("<td width=260 valign=middle align=center><a class=menu href='");
            // An empty name makes getPreviousPage fall through to the start page, which is what
            // the Start Over link targets.
            out.println(new StringBuffer().append(getPreviousPage("")).append("'>").append(getString("Str_ErrorStartOver")).toString());

            out.print("<td width=260 valign=middle align=center><a class=menu href='");
            out.println(new StringBuffer().append(getPreviousPage(strCurrentPage)).append("'>").append(getString("Str_ErrorPreviousPage")).toString());

            out.print("<td width=282 valign=middle align=center><a class=menu href='");
            // Retry reloads the page that failed.
            out.println(new StringBuffer().append(strCurrentPage).append("'>").append(getString("Str_ErrorRetry")).toString());

            out.print("<td width=238 valign=middle align=center><a class=menu href='");
            out.println(new StringBuffer().append(getNextPage(strCurrentPage)).append("'>").append(getString("Str_ErrorNextPage")).toString());

            //  user must call cancel to exit the wizard
            out.print("<td width=260 valign=middle align=center><a class=menu href='");
            // Cancel runs a script function instead of loading a page.
            out.println(new StringBuffer().append("JavaScript:btnCancel_onclick();'>").append(getString("Str_ErrorCancel")).toString());

            out.println("</tr>");
            out.println("</table></center></div>");
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
