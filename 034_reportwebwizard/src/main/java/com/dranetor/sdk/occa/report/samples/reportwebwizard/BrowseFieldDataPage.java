package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * This class will create the Browse data popup to allow the user to select new field values.
 */
public class BrowseFieldDataPage extends WizardBasePage {

    /**
     * Upper limit on how many values browseFieldValues is asked for, so the list never offers more
     * than 100 entries however many the field holds.
     */
    private static final int m_nRecords = 100;

    /**
     * Sole Constructor
     *
     * @param wwwc - ReportWebWizardCommon that this page can use data from
     */
    public BrowseFieldDataPage(ReportWebWizardCommon wwwc) {
        m_WizardCommon = wwwc;
    }

    /**
     * This function assumes that the database is not current logged into. It will open
     * up a seperate logon window and if sucessful the browsing will see if the logon
     * is valid.
     */
    private void outputDBLogonJavaScript() throws IOException {
        // This writes into whatever element is currently open, so it emits no options. It relies
        // on dbLogonWin being declared by outputPageHeader, and storing the popup there lets
        // checkLogonWindow close it on unload. The fixed window name 'JSPWizardDBLogon' makes
        // repeated calls reuse one popup instead of stacking new ones.
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        out.println("<SCRIPT>");
        out.println("function openDBLogonWindow()");
        out.println("{");
        out.println("\tvar url = 'handleDBLogon.jsp';");
        out.println("  var features = 'scrollbars=yes,status=no, location=no,resizable=yes,"
                + "width=560,height=470,left=250,top=100';");
        out.println("  dbLogonWin = window.open(url,'JSPWizardDBLogon',features);");
        out.println("}");
        out.println("openDBLogonWindow();");
        out.println("</SCRIPT>");
    }

    /**
     * Opens the form and the select that outputPageFooter later closes, so this must run between
     * header and footer.
     */
    public void outputPageDetails() throws IOException, ReportSDKException {
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        out.println("<table border=0 width='300px'>");

        out.println("<tr><td width=100%'>");
        out.println("<FORM name=frmValues ID=frmValues>");
        out.println("<select multiple id=valueList" + " name=valueList"
                + " size=12 style=\"width: 100%\""
                + " ondblclick=\"javascript:giveTextToParent()\">");
        outputValues();
        out.println("</select>");
        out.println("<br>");
        out.println("</tr></table>");
    }

    public void outputPageFooter() throws IOException {
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        out.println("</select>");
        out.println("</tr></table>");

        out.println("<TABLE style=\"width:100%\"><tr>");

        out.println("\t<td align='right'>");
        out.println("\t<INPUT type=button valign=bottom value=\""
                + getString("Str_SelectButton") + "\"");
        out.println("\tid=cmdOK name=cmdOK " +
                " onClick=\"javascript:giveTextToParent();return true;\" class=mainbutton>");

        out.println("\t<INPUT type=button valign=bottom value=\""
                + getString("Str_CancelButton") + "\"");
        // The onclick handler will cause this dialog to close.
        out.println("\tid=cmdCancel name=cmdCancel "
                + " onClick=\"javascript:window.close();\" class=mainbutton>");
        out.println("\t</td></tr>");

        out.println("</table>");
        out.println("</FORM>");

        out.println("</BODY>");
        out.println("</HTML>");
    }

    public void outputPageHeader() throws IOException {
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        // Output the HTML to display the HTML head and the Java script needed 
        // for returning the selected values to the opener window
        out.println("<HTML>");

        out.println("<link rel='stylesheet' type='text/css' name='stylelink' "
                + "href='include/default.css'>");
        out.println("<SCRIPT LANGUAGE=JavaScript>");
        out.println("var dbLogonWin = null;	");

        out.println("function giveTextToParent()");
        out.println("{");
        out.println("\tvar theList = document.frmValues.valueList");
        // A negative selectedIndex means nothing is selected, so the window closes without calling
        // the opener. Otherwise updateTextValue is called once per selected option, in list order.
        out.println("\tif (theList.selectedIndex >=0){");
        out.println("\t\tfor (var i=0; i<theList.options.length; i++) {");
        out.println("\t\t\tif (theList.options[i].selected) {");
        out.println("\t\t\t\tvar sFieldValue = theList.options[i].text;");
        out.println("\t\t\t\tself.opener.updateTextValue(sFieldValue);");
        out.println("\t\t\t}");
        out.println("\t\t}");
        out.println("\t}");

        out.println("\twindow.close();");
        out.println("}");
        out.println("function checkLogonWindow() { ");
        out.println(" if (dbLogonWin) ");
        out.println("\t\tdbLogonWin.close(); ");
        out.println("}");
        out.println("</SCRIPT>");

        // Closing this page also closes any logon popup it opened.
        out.println("<BODY onunload='checkLogonWindow();'>");
    }

    /**
     * This is for handling the output of the form like structure that will be used to
     * get the values to display
     *
     */
    private void outputValues() throws IOException, ReportSDKException {
        HttpServletRequest request = (HttpServletRequest) m_WizardCommon.getPageContext().getRequest();
        String sField = getUTF8(request.getParameter("sField"));
        // With no sField parameter the select is left with no options and no SDK call is made.
        if (sField == null) {
            return;
        }

        // Get a reference to the field with this name that the user has asked for the values for.
        IField theField = m_WizardCommon.findFieldByName(sField);
        // Get the ClientDocument object for this user's report
        ReportClientDocument clientDoc = m_WizardCommon.getClientDoc();
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        try {
            // First check and see if the field can be browsed and then get the field values
            if (clientDoc.getRowsetController().canBrowseField(theField)) {
                Values fieldVals =
                        clientDoc.getRowsetController().browseFieldValues(theField, m_nRecords);

                // Now add each of the field values to the UI so the user can see them.
                Locale theLocale = m_WizardCommon.getLocale();
                for (int i = 0; i < fieldVals.size(); i++) {
                    // Display text goes into the option body escaped. The browser shows it
                    // unescaped, so the option text that giveTextToParent hands back to the opener
                    // is the original value.
                    out.println("<OPTION>" + escapeHtml(fieldVals.getValue(i).displayText(theLocale))
                            + "</OPTION>");
                }
            } else {
                // The field wasn't able to be browsed.  Notify the user.
                out.println("<OPTION>" + getString("Str_BrowseFieldInvalid") + "</OPTION>");
            }
        } catch (ReportSDKLogonException ex) {
            // If we got this exception it means that we aren't logged on to the database.
            // Set an attribute on the session to indidcate that we need to login and then
            // output the javascript to open the logon window.
            m_WizardCommon.getPageContext().getSession().setAttribute("needLogon", "true");
            // The session flag is set before the popup script is written, and no options are
            // emitted for this request.
            outputDBLogonJavaScript();
        }
    }

    /**
     * Escapes the HTML special characters of a value so it is shown as plain text.
     */
    private static String escapeHtml(String text) {
        // A null value stays null. "&" is replaced first so the entities added afterwards are not
        // escaped twice: "a<b" becomes "a&lt;b", whereas replacing "&" last would turn it into
        // "a&amp;lt;b".
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
