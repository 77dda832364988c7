package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Save-as page. The user picks a folder and a name, the client document is saved there, and the
 * outcome is reported through a generated JavaScript alert.
 */
public class SaveReportPage extends OpenSaveDialogBasePage implements
		IActionPage {
  /**
   * handleAction resets the status to _noSaveStatus on every request, so an alert appears only in
   * the response to the request that attempted the save.
   */
  private final static int _noSaveStatus = 0;
  private final static int _succeededSaveStatus = 1;
  private final static int _failedSaveStatus = 2;

  private int m_SaveDocStatus = _noSaveStatus;
  private String m_sSaveError = "";
  private String m_sFileName = "";

  public SaveReportPage(ReportWebWizardCommon common) {
    super(common);
  }

  /**
   * Always emits displaySaveAlert, because the footer calls it unconditionally. When no save was
   * attempted, the function body is empty.
   */
  public void generateSaveAlert() throws IOException {
    JspWriter out = m_WizardCommon.getPageContext().getOut();
    // output the error or confirmation message
    out.println("function displaySaveAlert()");
    out.println("{");
    if (m_SaveDocStatus == _succeededSaveStatus) {
      out.println("	alert('" + getString("Str_SaveLocation")
          + "');");
    } else if (m_SaveDocStatus == _failedSaveStatus) {
      // encode the save error message
      String sMsg = m_sSaveError;
      if (sMsg == null)
        sMsg = "";

      // The message goes into a single-quoted JavaScript string. Line breaks become spaces.
      // Backslashes are doubled before quotes are escaped; otherwise the backslash added for a
      // quote would be doubled too. Example: it's becomes it\'s.
      String sEncodedMsg = ReportWebWizardCommon.replaceString(sMsg, "\r\n", " ");
      sEncodedMsg = ReportWebWizardCommon.replaceString(sEncodedMsg, "\r", " ");
      sEncodedMsg = ReportWebWizardCommon.replaceString(sEncodedMsg, "\n", " ");
      sEncodedMsg = ReportWebWizardCommon.replaceString(sEncodedMsg, "\\", "\\\\");
      sEncodedMsg = ReportWebWizardCommon.replaceString(sEncodedMsg, "'", "\\'");

      // The localized prefix gets the same escaping, since resource text can contain the same
      // characters.
      sMsg = getString("Str_SaveFailedLocation");
      String sEncodedFailureMsg = ReportWebWizardCommon.replaceString(sMsg, "\r\n", " ");
      sEncodedFailureMsg = ReportWebWizardCommon.replaceString(sEncodedFailureMsg, "\r", " ");
      sEncodedFailureMsg = ReportWebWizardCommon.replaceString(sEncodedFailureMsg, "\n", " ");
      sEncodedFailureMsg = ReportWebWizardCommon.replaceString(sEncodedFailureMsg, "\\", "\\\\");
      sEncodedFailureMsg = ReportWebWizardCommon.replaceString(sEncodedFailureMsg, "'", "\\'");

      out.println("  alert('" + sEncodedFailureMsg + " " + sEncodedMsg + "');");
    }
    out.println("}");
  }

  /**
   * Builds the default for the name field. With no name entered yet, it uses the document's
   * display name, or Str_NewReport when that name is empty or starts with "#". It then adds "1":
   * "Sales.rpt" becomes "Sales1.rpt", and "Sales" becomes "Sales1".
   */
  private String getFileName() {
    if (m_sFileName.length() == 0) {
      String sName = null;
      try {
        // A ReportSDKException leaves sName null, which falls back to Str_NewReport below.
        sName = m_WizardCommon.getClientDoc().displayName();
      } catch (ReportSDKException ex) {
      }

      if (sName == null || sName.length() == 0 || sName.startsWith("#"))
        sName = getString("Str_NewReport");

      // Quotes are escaped because the name is placed in a double-quoted value attribute.
      String sEncodedName = ReportWebWizardCommon.replaceString(sName, "\"", "&quot;");

      if (sEncodedName.endsWith(".rpt")) {
        return sEncodedName.substring(0, sEncodedName.length() - 4) + "1.rpt";
      } else {
        return sEncodedName + "1";
      }
    } else {
      return ReportWebWizardCommon.replaceString(m_sFileName, "\"", "&quot;");
    }
  }

  public void handleAction(PageContext pageContext) throws Exception {
    m_SaveDocStatus = _noSaveStatus;

    // do this before anything else
    m_WizardCommon.setPageContext(pageContext);

    // get the servlet stuff
    HttpServletRequest request = (HttpServletRequest)m_WizardCommon.getPageContext().getRequest();
    HttpServletResponse response = (HttpServletResponse)m_WizardCommon.getPageContext().getResponse();

    // cmdGo holds the localized caption of the clicked button, copied in by the client goNext
    // script, so it is compared against the same resource strings.
    String sDirection = getUTF8(request.getParameter("cmdGo"));

    String sNavPath = getUTF8(request.getParameter("navToPath"));

    // if we have a filename then grab it before we branch away to choose
    // different pasges
    String sFname = getUTF8(request.getParameter("fname"));
    // The typed name is kept across requests, so navigating between folders does not lose it.
    if (sFname != null) {
      m_sFileName = sFname;
    }

    // the save button was pressed
    if (sDirection != null && sDirection.equals(getString("Str_SaveButton"))) {
      // reset the save status and error
      m_SaveDocStatus = _noSaveStatus;
      m_sSaveError = "";

      // before we do a save we need to reset the path to go to the
      // root node: signifying the top of our listbox list
      setNavToPath("-2");

      // then save
      try {
        // Success is recorded only when saveSelectedReport returns. Any exception becomes the
        // failed status, with its class name and message kept for the alert.
        saveSelectedReport(sFname);
        m_SaveDocStatus = _succeededSaveStatus;
      } catch (Exception ex) {
        m_SaveDocStatus = _failedSaveStatus;
        m_sSaveError = ex.getClass().getName() + " - " + ex.getMessage();
      }

    } else if (sDirection != null
        && sDirection.equals(getString("Str_PreviousButton"))) {
      // if a previous button send them back
      // home, so that we can go back to the style page through
      // redirection
      response.sendRedirect("chooseStyle.jsp");
    } else if (sDirection != null
        && sDirection.equals(getString("Str_ViewButton"))) {
      // we want to take the default action for when the 'view' button
      // is pressed, set the view flag to true and  return from this
      // function to do nothin else
      m_WizardCommon.setAddPreview(true);
    } else {
      // With no explicit navToPath, "0" is used while the parent path stack is empty, and "-1"
      // otherwise.
      if (sNavPath == null) {
        // figure out the right path to use
        if (isParentPathStackEmpty())
          setNavToPath("0");
        else
          setNavToPath("-1");
      } else {
        setNavToPath(sNavPath);
      }
    }
  }

  public void initializePage() throws ReportSDKException {
  }

  public void outputPageClientJavascript() throws IOException {
    // Base-class script functions are written first, and the functions below are added after them.
    super.outputPageClientJavascript();

    JspWriter out = m_WizardCommon.getPageContext().getOut();

    out.println("function changeTextValue(frmObj)");
    out.println("{");
    out.println("	var selIndex = frmObj.sourcelist.selectedIndex;");
    out.println("	frmObj.fname.value = frmObj.sourcelist.options[selIndex].text;");
    out.println("}");

    // function that is called when they click the save button
    out.println("function goNext(buttonObj)");
    out.println("{");
    out.println("    var frmObj = getMainForm();");
    // Called with null, goNext behaves as if the View button was pressed.
    out.println("    var buttonVal = (buttonObj == null) ? \"" + getString("Str_ViewButton") + "\" : buttonObj.value;");
    out.println("    var isNextButton = (buttonVal == \"" + getString("Str_NextButton") + "\");");
    out.println("    if (toggleNextButton(isNextButton, true))");
    out.println("    {");
    out.println("        if (isNextButton)");
    out.println("      {");
    // Option values starting with "F_" are folders. Next navigates into that folder id, without
    // the prefix, instead of submitting.
    out.println("                var id = frmObj.sourcelist.options[frmObj.sourcelist.selectedIndex].value;");
    out.println("                if( id.substr(0, 2) == \"F_\" )");
    out.println("                {");
    out.println("                        id = id.substr(2);");
    out.println("                        navTo(id);");
    out.println("                        return;");
    out.println("                }");
    out.println("        }");
    out.println("        if (frmObj.fname.value == \"\")");
    out.println("        {");
    out.println("                alert(\"" + getString("Str_EnterValidReportName") + "\");");
    out.println("                return;");
    out.println("        }");
    out.println("        var canContinue = true;");
    out.println("        if (buttonVal == \"" + getString("Str_SaveButton") + "\")");
    out.println("        {");
    out.println("                var selObj = frmObj.sourcelist;");
    // The existing-name check ignores case across every listed option. A match asks for
    // confirmation rather than blocking the save.
    out.println("                var saveReportText = frmObj.fname.value.toLowerCase();");
    out.println("                for( i = 0; i < selObj.length; i++ ) {");
    out.println("                        if (selObj.options[i].text.toLowerCase() == saveReportText)");
    out.println("                                canContinue = false;");
    out.println("                }");
    out.println("                if (!canContinue)");
    out.println("                        canContinue = window.confirm(\"" + getString("Str_FileAlreadyExists") + "\");");
    out.println("        }");
    // Next never submits the form. Other buttons submit with navToPath cleared, so handleAction
    // branches on cmdGo.
    out.println("        if (canContinue && !isNextButton)");
    out.println("        {");
    out.println("                frmObj.cmdGo.value = buttonVal;");
    out.println("                frmObj.navToPath.value = \"\";");
    out.println("                frmObj.submit();");
    out.println("        }");
    out.println("    }");
    out.println("}");

    // need the toggle button so the user can only pick folders
    out.println("function toggleNextButton( displayMessage, isUserSaving ) {");
    out.println("	var count = 0;");
    out.println("	var fr = 0;");
    out.println("  var frmObj = getMainForm();");
    out.println("	var selectObj = frmObj.sourcelist;");
    out.println("        if (selectObj)");
    out.println("        {");
    out.println("            for( i = 0; i < selectObj.length; i++ ) {");
    out.println("                    if( selectObj.options[i].selected && selectObj.options[i].value != \"none\" )");
    out.println("                    {");
    out.println("                            fr = selectObj.options[i].value.substr(0, 2);");
    out.println("                            count++;");
    out.println("                    }");
    out.println("            }");
    out.println("        }");
    out.println("	if (!isNav4)");
    // Next is enabled only when the last selected non-"none" option is a folder. fr holds that
    // option's two-character prefix.
    out.println("		document.navButtons.cmdNext.disabled = (!(fr == 'F_') || (count < 1));");
    // Selecting a report ("R_") copies its name into the name box, except while saving.
    out.println("	if ((fr == 'R_') && !(isUserSaving == true))");
    out.println("		changeTextValue(frmObj);");
    out.println("	if ((displayMessage) && (count < 1))");
    out.println("	{");
    out.println("		alert(\"" + getString("Str_MustChooseFolder") + "\");");
    out.println("		return (false);");
    out.println("	}");
    out.println("	return (true);");
    out.println("}");

    // put this in to make sure we can grab the correct form object
    // no matter what the nav is
    out.println("function getMainForm()");
    out.println("{");
    out.println("    var frmObj;");
    out.println("    if (!isNav4)");
    out.println("        frmObj = document.saveReportForm;");
    out.println("    else");
    // Under Netscape 4 the form is reached through document.layers[2], so this depends on the
    // order of layers on the page.
    out.println("        frmObj = document.layers[2].document.saveReportForm;");
    out.println("    return frmObj;");
    out.println("}");
  }

  public void outputPageDetails() throws IOException, ReportSDKException {
    JspWriter out = m_WizardCommon.getPageContext().getOut();

    out.println("<p class=list>");
    out.println("<FORM id=saveReportForm name=saveReportForm action=\"saveReport.jsp\" method=post>");
    out.println("<font size='2'>" + getString("Str_SaveAs") + "&nbsp; </font>");
    out.print("<input type='text' "
        + getString("Str_DefaultStyle")
        + " name='fname' value=\"" + getFileName() + "\" size='");
    out.print(( !m_WizardCommon.getIsNav4()) ? "39" : "25");
    out.println("'><br><br>");

    out.println("<font size='2'>" + getString("Str_SaveIn")
        + "<br></font>");

    // now output the current path details
    outputReportNavigationPageDetails();
  }

  public void outputPageFooter() throws IOException {
    JspWriter out = m_WizardCommon.getPageContext().getOut();

    // ok here we have to now display any open alerts that are used for
    // things like the save error message
    out.println("<SCRIPT LANGUAGE=JavaScript>");
    // This script follows the form in the output, so saveReportForm exists when these calls run.
    out
        .println("	removeFromTwoSelects( document.saveReportForm );");
    out.println("	displaySaveAlert();");
    out.println("</SCRIPT>");
    out.println("</form></DIV>");
    out.println("</body>");
  }

  public void outputPageHeader() throws IOException, ReportSDKException {
    JspWriter out = m_WizardCommon.getPageContext().getOut();

    out.println("<body link='#FFFFFF' vlink='#FFFFFF'>");

    // add in the div used for the Overlib JS calls
    out.println("<DIV id=overDiv style=\"POSITION: absolute; Z-INDEX: 1\"></DIV>");

    // add the Save/Previous/Next/Cancel buttons
    out.println("<DIV ID=navButtonsDiv nowrap=true STYLE='position:absolute; left:180px; top:425px;'>");
    out.println("<FORM NAME=navButtons>");
    out.print("<input type=button class=" + m_WizardCommon.getButtonClass()
                + " value='");
    out.println(getString("Str_SaveButton")
                      + "' name=cmdSave");
    out.println(" language=JavaScript onclick='goNext(this)'>&nbsp;");
    out.print("<input type=button class=" + m_WizardCommon.getButtonClass()
                + " value='");
    out.println(getString("Str_PreviousButton")
                      + "' name=cmdBack");
    out.println(" language=JavaScript onclick='goNext(this)' >&nbsp;");
    out.print("<input type=button class=" + m_WizardCommon.getButtonClass()
                + " value='");
    out.println(getString("Str_NextButton")
                      + "' name=cmdNext");
    out.println(" language=JavaScript onclick='goNext(this)'>&nbsp;");
    out.print("<input type=button class=" + m_WizardCommon.getButtonClass()
                + " value='");
    out.println(getString("Str_CancelButton")
                      + "' name=cmdCancel");
    out
        .println(" language=JavaScript onclick='return btnCancel_onclick()'>");
    out.println("</FORM></DIV>");
    out.println("<DIV id=mainDiv>");

    m_WizardCommon.outputHeader(getString("Str_SaveReportHeader"));

    // add the overlib
    out.println("<SCRIPT language='JavaScript' src='js/overlib.js'></SCRIPT>");

    out.println("<p class=list>");

    // add the preview code so we can see the report prior to saving
    // if we need to
    m_WizardCommon.checkForPreview();

    out.println("<b>"
        + getString("Str_SaveReportSubHeader") + "</b>");
  }

  private void saveSelectedReport(String sReportName) throws ReportSDKException,
      IOException, FileNotFoundException {
    ReportClientDocument clientDoc = m_WizardCommon.getClientDoc();
    // Thrown before any styling is applied. handleAction catches it and reports a failed save.
    if (clientDoc == null)
      throw new NullPointerException();

    // before we save we might need to apply a style to the report
    m_WizardCommon.applyStyleIfNeeded();

    // if we were using CE then our save path would have a ceis:// prefix
    String sAPSRoot = "";
    if (m_WizardCommon.getIsUsingCE()) {
      // get the current APS name from the security session
      sAPSRoot = "ceis://"
          + m_WizardCommon.getReportAppSession().getSecuritySession().getAPSName()
          + "/#";
    }

    // the report path needs to be set to the currentFolderPath which was calculated earlier
    // when we draw the main page
    Object sReportPath = getCurrentFolderPath();

    // A null folder path fails the save with the Str_MustChooseFolder text, which then appears in
    // the failure alert.
    if (sReportPath == null) {
      throw new ReportSDKException(-2147215358, getString("Str_MustChooseFolder"));
    }

    // do the save into the current folder
    // the document takes the folder as a UID bag holding its path
    PropertyBag folderUID = new PropertyBag();
    folderUID.put("path", sAPSRoot + sReportPath);
    clientDoc.saveAs(sReportName, folderUID, 1);

    // make sure and refresh our current folder path to reflect the new contents
    // of the root folder
    refreshCurrentFolder();
  }

}
