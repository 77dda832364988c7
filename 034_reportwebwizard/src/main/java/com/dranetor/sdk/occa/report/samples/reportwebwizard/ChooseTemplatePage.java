/*
 * Handles the wizard step that copies the look of an existing report onto the report being built.
 * handleAction reads the posted navToPath and cmdGo fields. For Finish, Next, Previous or Apply it
 * applies the chosen report as a template, then either redirects or closes the popup and reloads
 * its opener. The output methods write the form, button bar and client script whose field names
 * and button labels handleAction later reads back. handleAction stores the current PageContext in
 * the shared m_WizardCommon, and every method reads the request, response and writer from there,
 * so it has to run first on each request.
 */
package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.template.ReportTemplate;
import com.dranetor.sdk.occa.report.template.ReportTemplateEngine;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class ChooseTemplatePage extends OpenSaveDialogBasePage implements IActionPage {
    //Member Variables for Containing state

    private boolean m_bIsFinished = false;

    public ChooseTemplatePage(ReportWebWizardCommon wizardCommon) {
        super(wizardCommon);
    }

    /**
     * Shared ending for the buttons that leave the page. A non-empty path means a report was
     * picked, and its template is applied before anything else. Then the parent-path stack is
     * cleared and the page is marked finished. An empty strToPage (the Apply button) writes script
     * that reloads the opener and closes this window instead of redirecting.
     */
    private void doCommonActions(String strToPage, String h_navToPath) throws java.io.IOException, com.dranetor.sdk.occa.report.lib.ReportSDKException {
        if (h_navToPath != null && h_navToPath.length() > 0) {
            openSelectedTemplateReport(h_navToPath);
        }
        clearParentPath();
        m_bIsFinished = true;
        if (strToPage.length() > 0) {
            HttpServletResponse rep = (HttpServletResponse) m_WizardCommon.getPageContext().getResponse();
            rep.sendRedirect(strToPage);
        } else {
            // close the dialog
            JspWriter out = m_WizardCommon.getPageContext().getOut();
            out.println("<SCRIPT>window.opener.location.reload();window.close();</SCRIPT>");
        }
    }

    //Setup methods for accessing state data
    public boolean getIsFinished() {
        // True only once doCommonActions has finished on this request; View and unrecognized
        // commands leave it false.
        return m_bIsFinished;
    }

    //***Methods to fulfill IActionPage*****************************************
    public void handleAction(PageContext pageContext) throws Exception {
        //Reset the default state of the page variables
        m_bIsFinished = false;

        // Stored before anything else because the rest of this method and every output method read
        // the request, response and writer through m_WizardCommon.
        m_WizardCommon.setPageContext(pageContext);

        HttpServletRequest req = (HttpServletRequest) m_WizardCommon.getPageContext().getRequest();
        HttpServletResponse rep = (HttpServletResponse) m_WizardCommon.getPageContext().getResponse();

        //Gather the parameters from page
        String h_navToPath = getUTF8(req.getParameter("navToPath"));
        // cmdGo holds the label of the clicked button as set by goNext; a missing value becomes
        // empty, so none of the comparisons below match and nothing is applied or redirected.
        String h_cmdGo = getUTF8(req.getParameter("cmdGo"));
        if (h_cmdGo == null) {
            h_cmdGo = "";
        }

        //Massage data to avoid NULLs
        if (h_navToPath == null) {
            // With no path posted, "0" is used when the parent-path stack is empty and "-1" when
            // it is not.
            if (isParentPathStackEmpty()) {
                setNavToPath("0");
            } else {
                setNavToPath("-1");
            }
        } else {
            setNavToPath(h_navToPath);
        }

        //Get finish request
        if (h_cmdGo.equals(getString("Str_FinishButton"))) {
            doCommonActions("saveReport.jsp", h_navToPath);
        } else if (h_cmdGo.equals(getString("Str_NextButton"))) {
            doCommonActions("saveReport.jsp", h_navToPath);
        } else if (h_cmdGo.equals(getString("Str_PreviousButton"))) {
            doCommonActions("chooseCharting.jsp", h_navToPath);
        } else if (h_cmdGo.equals(getString("Str_ApplyButton"))) {
            doCommonActions("", h_navToPath);
        } else if (h_cmdGo.equals(getString("Str_ViewButton"))) {
            // View applies no template and does not mark the page finished; it only sets the
            // wizard's add-preview flag.
            m_WizardCommon.setAddPreview(true);
        } // end if/else if
    } // end handleAction

    public void initializePage() throws com.dranetor.sdk.occa.report.lib.ReportSDKException {
        // do nothing
    } // end initializePage

    /**
     * Opens the chosen report as a temporary document, either through createCeClientDoc when an
     * enterprise session is in use or directly with open(strReport, 0). It builds a template from
     * that document and applies it to the wizard's working document.
     */
    private void openSelectedTemplateReport(String strReport) throws ReportSDKException, java.io.IOException, java.io.FileNotFoundException {
        ReportClientDocument pClientDoc = m_WizardCommon.getClientDoc();
        ReportClientDocument pTempClientDoc = null;
        String baseURL = "";

        if (m_WizardCommon.getIsUsingCE()) {
            baseURL = new StringBuffer().append("ceis://").append(m_WizardCommon.getReportAppSession().getSecuritySession().getAPSName()).append("/#").toString();
            pTempClientDoc = createCeClientDoc(strReport);
        } else {
            pTempClientDoc = new ReportClientDocument();
            pTempClientDoc.open(strReport, 0);
        }

        ReportTemplateEngine pTemplateEngine = new ReportTemplateEngine();
        try {
            ReportTemplate pTemplate = pTemplateEngine.createTemplateFromDocument(pTempClientDoc);

            pTemplate.applyToDocument(pClientDoc);
        } finally {
            pTempClientDoc.close();
        }
        m_WizardCommon.setIsApplyStyleNeeded(false);
    }

    //******************************************************************************************************************************
    //  OUTPUT METHODS
    //******************************************************************************************************************************
    public void outputPageClientJavascript() throws java.io.IOException {
        super.outputPageClientJavascript();
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        // Option values carry a two-character prefix. "F_" marks a folder, which is entered with
        // navTo instead of submitting, e.g. "F_12" calls navTo("12"). For any other entry the
        // prefix is dropped and the rest is posted as navToPath.
        out.println("function goNext(buttonObj)");
        out.println("{");
        out.println("    var frmObj = getMainForm();");
        out.println("    if (frmObj.sourcelist.selectedIndex > -1) {");
        out.println("    	var id = frmObj.sourcelist.options[frmObj.sourcelist.selectedIndex].value;");
        out.println("    	if( id.substr(0, 2) == \"F_\" ) {");  //  folder entries navigate into the folder
        out.println("  	     id = id.substr(2);");
        out.println("             navTo(id);");
        out.println("             return;");
        out.println("    	}");
        out.println("\tfrmObj.navToPath.value = id.substr(2);");
        out.println("    } else {");
        // With nothing selected, navToPath is posted empty, which doCommonActions treats as no
        // template to apply.
        out.println("\tfrmObj.navToPath.value = \"\";");
        out.println("    }");
        // Called without a button, goNext submits the View label, so handleAction takes the
        // preview branch.
        out.println(new StringBuffer().append("    frmObj.cmdGo.value = ( (buttonObj == null) ? \"").append(this.getString("Str_ViewButton")).append("\" : buttonObj.value );").toString());
        out.println("    frmObj.submit();");
        out.println("}");

        out.println("function getMainForm()");
        out.println("{");
        out.println("    var frmObj;");
        out.println("    if (!isNav4)");
        out.println("        frmObj = document.chooseTemplateForm;");
        out.println("    else");
        // Netscape 4 reaches the form through the third layer rather than by name.
        out.println("        frmObj = document.layers[2].document.chooseTemplateForm;");
        out.println("    return frmObj;");
        out.println("}");

        out.println("function toggleNextButton( displayMessage ) {");
        out.println("	return true;");
        out.println("}");

        // Closes the script element, so all page functions must be written before this line.
        out.println("</SCRIPT>");
    }

    public void outputPageDetails() throws java.io.IOException, com.dranetor.sdk.occa.report.lib.ReportSDKException {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        out.println("<p class=list>");
        // The form posts back to chooseTemplate.jsp and is left open here, so the navigation list
        // written next falls inside it.
        out.println("<FORM id=chooseTemplateForm name=chooseTemplateForm action=\"chooseTemplate.jsp\" method=post>");
        out.println(new StringBuffer().append("<font size='2'>").append(getString("Str_ChooseLookIn")).append("<br></font>").toString());

        //Make call to parent class to fill in details
        outputReportNavigationPageDetails();
    }

    public void outputPageFooter() throws java.io.IOException {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        out.println("<SCRIPT LANGUAGE=JavaScript>");
        out.println("	removeFromTwoSelects( document.chooseTemplateForm );");
        out.println("</SCRIPT>");
        // Closes the form opened in outputPageDetails and the mainDiv opened in outputPageHeader.
        out.println("</form></DIV>");
        out.println("</body>");
    }

    public void outputPageHeader() throws java.io.IOException, com.dranetor.sdk.occa.report.lib.ReportSDKException {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        out.println("<body link='#FFFFFF' vlink='#FFFFFF'>");
        out.println("<DIV id=overDiv style=\"POSITION: absolute; Z-INDEX: 1\"></DIV>");

        //  Button Navigation
        out.println("<DIV ID=navButtonsDiv nowrap=true STYLE='position:absolute; left:344px; top:425px;'>");
        out.println("<FORM NAME=navButtons>");
        // Apply calls goNext(this), so its label becomes cmdGo and handleAction applies the
        // selection and closes the popup; Cancel only closes the window.
        out.println(new StringBuffer().append("	<input type=button class=").append(m_WizardCommon.getButtonClass()).append(" value=\"").append(getString("Str_ApplyButton")).append("\" name=cmdNext").toString());
        out.println("	 language=JavaScript onclick='goNext(this)' >&nbsp;");
        out.println(new StringBuffer().append("	<input type=button class=").append(m_WizardCommon.getButtonClass()).append(" value=\"").append(getString("Str_CancelButton")).append("\" name=cmdCancel").toString());
        out.println("	 language=JavaScript onclick='window.close();' >&nbsp;");
        out.println("</FORM></DIV>");

        out.println("<DIV id=mainDiv>");

        //Output the standard header
        m_WizardCommon.outputHeader(getString("Str_ChooseTemplateHeader"));

        out.println("<SCRIPT language='JavaScript' src='js/overlib.js'></SCRIPT>");

        //Check to see if we need to handle Preview
        m_WizardCommon.checkForPreview();

        out.println("<p class=list>");
        out.println(new StringBuffer().append("<b>").append(getString("Str_ChooseTemplateSubHeader")).append("</b>").toString());
    }


}
