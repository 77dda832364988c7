package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.occa.report.application.GroupController;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * This class is used by the wizard to maintain the UI in the Choose Group Page of the wizard.
 */
public class ChooseGroupPage extends WizardBasePage implements IActionPage {

    /**
     * Sole Constructor
     *
     * @param wwwc - ReportWebWizardCommon that this page can use data from
     */
    public ChooseGroupPage(ReportWebWizardCommon wwwc) {
        m_WizardCommon = wwwc;
    }

    /**
     * This method will handle the user selecting one of the buttons.
     *
     * @param pageContext - PageContext that can be used to get information from the user posts.
     */
    public void handleAction(PageContext pageContext)
            throws IOException, ReportSDKException {
        m_WizardCommon.setPageContext(pageContext);
        // Get the request and response objects (so that we can get information about the page).
        HttpServletRequest request = (HttpServletRequest) m_WizardCommon.getPageContext().getRequest();
        HttpServletResponse response = (HttpServletResponse) m_WizardCommon.getPageContext().getResponse();
        // Called for its effect only; the returned session is not used here.
        m_WizardCommon.getPageContext().getSession();

        String sDirection = getUTF8(request.getParameter("cmdGo"));
        if (sDirection == null) {
            // User didn't click anything.
            return;
        }

        String sNewGroups = getUTF8(request.getParameter("StateMaintainTxt"));
        String sOldGroups = m_WizardCommon.getFieldsToGroup();
        // make sure we track any changes in the group selection Java Script window and
        // modify the report object.
        if (!sNewGroups.equalsIgnoreCase(sOldGroups)) {
            updateGroups(sNewGroups);
            m_WizardCommon.setFieldsToGroup(sNewGroups);
        }

        // We need to ensure that any chart object associated with this report is
        // valid given the current grouping of the report.
        m_WizardCommon.ensureValidChart();

        // What the user clicked on will determine the target page
        if (sDirection.equals(getString("Str_FinishButton"))) {
            // open Save Report Page
            response.sendRedirect("saveReport.jsp");
        } else if (sDirection.equals(getString("Str_NextButton"))) {
            // open Choose Summary Page
            response.sendRedirect("chooseSummaries.jsp");
        } else if (sDirection.equals(getString("Str_PreviousButton"))) {
            // open Choose Field Page
            response.sendRedirect("chooseFields.jsp");
        } else {
            // Preview button was clicked, request a preview and redisplay this page.
            m_WizardCommon.setAddPreview(true);
            response.sendRedirect("chooseGroups.jsp");
        }
    }

    /**
     * Initializes the grouping when an existing report is being modified.
     */
    public void initializePage() {
        String sGroup = m_WizardCommon.getFieldsToGroup();

        // Wizard has told us that we are modifying an existing report, we need
        // to initialize the grouping.
        if (m_WizardCommon.getIsModifying()) {
            // A null or empty stored grouping is treated as never initialized. This is done only
            // when an existing report is being modified.
            if ((sGroup == null) || "".equals(sGroup)) {
                // The report hasn't been 'wizardized'.  Must initialize groups
                // so that we can do wizard stuff.
                m_WizardCommon.initializeGrouping();
            }
        }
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
        out.println("\t\tformObj = document.GroupPageForm;");
        out.println("\telse");
        out.println("\t\tformObj = document.layers[0].document.GroupPageForm;");
        out.println("\tif (buttonObj == null)");
        out.println("\t\tformObj.cmdGo.value = \"" + getString("Str_ViewButton") + "\";");
        out.println("\telse");
        out.println("\t\tformObj.cmdGo.value = buttonObj.value;");
        out.println("\tformObj.onsubmit();");
        out.println("\tformObj.submit();");
        out.println("}");

        out.println("</SCRIPT>");
    }

    public void outputPageDetails() throws IOException, ReportSDKException {
        // 1 selects the group page layout
        m_WizardCommon.outputFieldGroupPageDetails(1);
    }

    public void outputPageFooter() throws IOException {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        out.println("<SCRIPT LANGUAGE=JavaScript>");
        out.println("\tvar groupForm = document.GroupPageForm;");
        out.println("\tremoveFromSrcAndDest(groupForm);");
        out.println("\tif (!isNav)");
        out.println("\t{");
        out.println("\t\t\tif (groupForm.selectSrc.style.width < 219)");
        out.println("\t\t\t\tgroupForm.selectSrc.style.width = 219;");
        out.println("\t\t\tif (groupForm.selectDest.style.width < 219)");
        out.println("\t\t\t\tgroupForm.selectDest.style.width = 219;");
        out.println("\t}");
        out.println("\tsortOptions(groupForm.selectSrc);");
        out.println("\tgroupForm.selectSrc.selectedIndex = 0;");

        out.println("</SCRIPT>");
        out.println("</FORM></DIV>");
    }

    public void outputPageHeader() throws IOException, ReportSDKException {
        // Get the jspWriter from the page context and use it to write the output to the page.
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        m_WizardCommon.outputHeader(getString("Str_ChooseGroupHeader"));
        out.println("<p class=list>");
        out.print("<b>" + getString("Str_ChooseGroupSubHeader") + "</b>");

        m_WizardCommon.checkForPreview();

        out.println("<DIV id=mainDiv>");
        out.print("<FORM name=GroupPageForm action=chooseGroups.jsp?action=apply ");
        out.println("onsubmit=\"createStateMaintainString( this )\" method=post>");

        out.println("<input type=hidden name=cmdGo>");
        out.println("<input type=hidden name=StateMaintainTxt>");
    }

    /**
     * This will re-order, add, and remove groups based on the set of fields that the user selected
     * in the Java Script control on the page.
     *
     * @param newGroups - a string who's name is based on the displayed text of the field.  Each name
     * will be separated by the wizard's field delimiter.
     */
    private void updateGroups(String newGroups)
            throws ReportSDKException {
        ArrayList newGroupsArray = new ArrayList();
        // Uses the same delimiter that joins names in the posted state string.
        m_WizardCommon.split(newGroups, "&^*//", newGroupsArray);

        // Get the GroupController
        GroupController groupController = m_WizardCommon.getDbDefController().getGroupController();

        IDataDefinition dataDef = m_WizardCommon.getDbDef();
        Locale theLocale = m_WizardCommon.getLocale();
        Groups groupObjs = m_WizardCommon.getDbDef().getGroups();

        // First see what groups need to be removed from the report.
        int nOldGroupsSize = groupObjs.size();
        // Walks backwards so removing group i does not shift the groups still to be checked. A
        // group is kept only if the long name of its condition field is in the new list.
        for (int i = nOldGroupsSize - 1; i >= 0; i--) {
            // Check to see if this group is in the new array.
            IGroup group = groupObjs.getGroup(i);
            if (!newGroupsArray.contains(group.getConditionField().getLongName(theLocale))) {
                groupController.remove(i);
            }
        }
        // Second see what groups need to be added (or replaced in the case of keeping them)
        int newSize = newGroupsArray.size();
        for (int i = 0; i < newSize; i++) {
            // Is this group currently in the report ?
            IField field = m_WizardCommon.findFieldByName((String) newGroupsArray.get(i));
            // See if this field already has a Group in the report
            IGroup group = groupController.findGroup(field);

            // If this Group was found we need to see where it is currently positioned
            int index = dataDef.getGroups().indexOf(group);
            if (index < 0) {
                // the Group is not currently in this report, so we create a new one on this field.
                Group newGroup = new Group();
                newGroup.setConditionField(field);
                groupController.add(i, newGroup);
            } else if (index != i) {
                // all we need to do is update the position of the existing group in the report.
                groupController.move(group, i);
            }

        }
    }
}
