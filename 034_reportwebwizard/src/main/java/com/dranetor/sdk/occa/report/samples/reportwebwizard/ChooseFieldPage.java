package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.occa.report.application.ResultFieldController;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * This class is used by the wizard to maintain the UI in the Choose Field Page of the wizard.
 */
public class ChooseFieldPage extends WizardBasePage implements IActionPage {

    /**
     * Sole Constructor
     *
     * @param wwwc - ReportWebWizardCommon that this page can use data from
     */
    public ChooseFieldPage(ReportWebWizardCommon wwwc) {
        m_WizardCommon = wwwc;
    }

    /**
     * This method will handle the user selecting one of the buttons.
     *
     * @param pageContext - PageContext that can be used to get information from the user posts.
     */
    public void handleAction(PageContext pageContext)
            throws IOException, ReportSDKException {
        // Stored first so every later getPageContext call in this request sees this request and
        // response.
        m_WizardCommon.setPageContext(pageContext);
        // Get the request object (so that we can get information about the page)
        HttpServletRequest request = (HttpServletRequest) m_WizardCommon.getPageContext().getRequest();
        HttpServletResponse response = (HttpServletResponse) m_WizardCommon.getPageContext().getResponse();

        String sDirection = getUTF8(request.getParameter("cmdGo"));
        if (sDirection == null) {
            // User didn't click anything.
            return;
        }

        String sNewFieldsToDisplay = getUTF8(request.getParameter("StateMaintainTxt"));
        // make sure we track any changes in the result field display Java Script window and
        // modify the report object.
        if (!sNewFieldsToDisplay.equals(m_WizardCommon.getFieldsToDisplay())) {
            updateFields(sNewFieldsToDisplay);
            m_WizardCommon.setFieldsToDisplay(sNewFieldsToDisplay);
        }

        // What the user clicked on will determine the target page
        if (sDirection.equals(getString("Str_FinishButton"))) {
            // open Save Report Page
            response.sendRedirect("saveReport.jsp");
        } else if (sDirection.equals(getString("Str_NextButton"))) {
            // open Choose Group Page
            response.sendRedirect("chooseGroups.jsp");
        } else if (sDirection.equals(getString("Str_PreviousButton"))) {
            // return to the first page of the wizard
            response.sendRedirect(m_WizardCommon.getStartPage());
        } else {
            // Preview button was clicked, request a preview and redisplay this page.
            m_WizardCommon.setAddPreview(true);
            // Every cmdGo value that is not Finish, Next or Previous lands here, including
            // Str_ViewButton, which goNext(null) posts.
            response.sendRedirect("chooseFields.jsp");
        }
    }

    /**
     * Initializes the list of fields to display from the report's current result fields.
     */
    public void initializePage() {
        // Make sure that the fieldsToDisplay property is initialized correctly.
        m_WizardCommon.getFieldsToDisplay();

        Fields resultFields = m_WizardCommon.getDbDef().getResultFields();
        // We know we need to add any result fields that are already displayed.
        int nCount = resultFields.size();
        StringBuffer sSelectField = new StringBuffer();
        for (int i = 0; i < nCount; i++) {
            FieldKind fieldKind = resultFields.getField(i).getKind();
            String strName = resultFields.getField(i).getLongName(m_WizardCommon.getLocale());
            // we are only concerned if this is a database (1) or formula (2) field.
            if ((fieldKind.value() == FieldKind._DBField)
                    || (fieldKind.value() == FieldKind._formulaField)) {
                if (sSelectField.length() > 0)
                    sSelectField.append("&^*//");
                sSelectField.append(strName);
            }
        }
        m_WizardCommon.setFieldsToDisplay(sSelectField.toString());
    }

    /**
     * This will output the client side Java Script which needs to be applied to the page (called before the
     * outputPageDetails() method).
     */
    public void outputPageClientJavascript() throws IOException {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        out.println("<SCRIPT LANGUAGE=JavaScript>");

        out.println("function goNext(buttonObj)");
        out.println("{");
        out.println("\tvar formObj;");
        out.println("\tif (!isNav4)");
        out.println("\t\tformObj = document.FieldPageForm;");
        out.println("\telse");
        out.println("\t\tformObj = document.layers[0].document.FieldPageForm;");
        out.println("\tif (buttonObj == null)");
        out.println("\t\tformObj.cmdGo.value = \"" + getString("Str_ViewButton") + "\";");
        out.println("\telse");
        out.println("\t\tformObj.cmdGo.value = buttonObj.value;");
        // Called explicitly because form.submit() does not fire onsubmit, and
        // createStateMaintainString is what fills StateMaintainTxt before the post.
        out.println("\tformObj.onsubmit();");
        out.println("\tformObj.submit();");
        out.println("}");

        out.println("</SCRIPT>");
    }

    public void outputPageDetails() throws IOException, ReportSDKException {
        // 0 selects the field page layout
        m_WizardCommon.outputFieldGroupPageDetails(0);
    }

    public void outputPageFooter() throws IOException {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        out.println("<SCRIPT LANGUAGE=JavaScript>");
        out.println("\tvar fieldForm = document.FieldPageForm;");
        out.println("\tremoveFromSrcAndDest(fieldForm);");
        out.println("\tif (!isNav)");
        out.println("\t{");
        // Outside Netscape, both lists get a minimum width of 219.
        out.println("\t\t\tif (fieldForm.selectSrc.style.width < 219)");
        out.println("\t\t\t\tfieldForm.selectSrc.style.width = 219;");
        out.println("\t\t\tif (fieldForm.selectDest.style.width < 219)");
        out.println("\t\t\t\tfieldForm.selectDest.style.width = 219;");
        out.println("\t}");
        out.println("\tsortOptions(fieldForm.selectSrc);");
        out.println("\tfieldForm.selectSrc.selectedIndex = 0;");
        out.println("</SCRIPT>");
        out.println("</FORM></DIV>");
    }

    public void outputPageHeader() throws IOException, ReportSDKException {
        // Get the jspWriter from the page context and use it to write the output to the page.
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        m_WizardCommon.outputHeader(getString("Str_ChooseFieldHeader"));
        out.println("<p class=list>");
        out.print("<b>" + getString("Str_ChooseFieldSubHeader") + "</b>");
        m_WizardCommon.checkForPreview();

        out.println("<DIV id=mainDiv>");
        // Posts back to the same JSP with action=apply, which is where handleAction reads cmdGo
        // and StateMaintainTxt.
        out.print("<FORM name=FieldPageForm action=chooseFields.jsp?action=apply ");
        out.println("onsubmit=\"createStateMaintainString( this )\" method=post>");

        out.println("<input type=hidden name=cmdGo>");
        out.println("<input type=hidden name=StateMaintainTxt>");
    }

    /**
     * This will re-order, add, and remove result fields based on the set of fields that the user selected
     * in the Java Script control on the page.
     *
     * @param sNewFields - a string who's name is based on the displayed text of the field.  Each name
     * will be separated by the wizard's field delimiter.
     */
    private void updateFields(String sNewFields)
            throws ReportSDKException {
        ArrayList sNewFieldsArray = new ArrayList();
        m_WizardCommon.split(sNewFields, sNewFieldsArray);
        updateFields(sNewFieldsArray);
    }

    /**
     * This will re-order, add, and remove result fields based on the set of fields that the user selected
     * in the Java Script control on the page.
     *
     * @param newFieldsArray - an Array of Strings who's name is based on the displayed text of the field.
     */
    private void updateFields(ArrayList newFieldsArray)
            throws ReportSDKException {
        // Get the ResultFields Object
        ResultFieldController resultFieldController = m_WizardCommon.getDbDefController().getResultFieldController();
        IDataDefinition dataDef = m_WizardCommon.getDbDef();
        Fields resultFields = m_WizardCommon.getDbDef().getResultFields();
        Locale theLocale = m_WizardCommon.getLocale();

        // First see what fields need to be removed from the report.
        int nOldSize = resultFields.size();
        // Walks backwards so that removing index i does not shift the fields not yet visited. Only
        // database and formula fields are removed; other kinds are left as they are.
        for (int i = nOldSize - 1; i >= 0; i--) {
            // Check to see if this field is in the new array
            IField fieldObj = resultFields.getField(i);
            // First we need to check if it is a database (1) or formula (2) field
            FieldKind fieldKind = fieldObj.getKind();
            if ((fieldKind.value() == FieldKind._DBField)
                    || (fieldKind.value() == FieldKind._formulaField)) {
                if (!newFieldsArray.contains(fieldObj.getLongName(theLocale))) {
                    // User has asked to remove this field
                    resultFieldController.remove(i);
                }
            }
        }
        // Second see what fields need to be added (or replaced in the case of keeping them)
        int nNewSize = newFieldsArray.size();
        for (int i = 0; i < nNewSize; i++) {
            // Get reference to the ResultFields because it could have chanaged based on previous remove/add
            // operations
            resultFields = dataDef.getResultFields();
            // Is this field currently in the report ?
            String fieldName = (String) newFieldsArray.get(i);
            // Matching is by long name in the current locale, the same form initializePage writes,
            // so both must use the same locale for names to line up.
            int index = resultFields.find(fieldName, FieldDisplayNameType.longName, theLocale);
            // If this Field was found we need to see where it is currently positioned
            if (index < 0) {
                // If the Field was not found then we need to add it to the report
                IField fieldObj = m_WizardCommon.findFieldByName(fieldName);
                // A name that no longer resolves to a field is skipped rather than added.
                if (fieldObj != null)
                    resultFieldController.add(i, fieldObj);
            } else if (index != i) {
                // all we need to do is update the position of the field
                resultFieldController.move(index, i);
            }

        }
    }
}
