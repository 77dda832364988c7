/*
 * Renders and processes the report wizard step where the user adds, changes and removes summary
 * fields. Rendering writes HTML and JavaScript to the page's JspWriter: one row per existing
 * summary, then one extra "add" row whose controls carry the index equal to the summary count.
 * handleAction reads the posted form and changes the report's summary fields through the shared
 * wizard state's controllers. Client script and server code share row indexes and option values
 * "0" to "7": the server writes them, createStateMaintainString joins them back, and
 * modifyChangedFields reads them by position.
 */
package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.occa.report.application.SummaryFieldController;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.SummaryOperation;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Wizard page that works only through the shared m_WizardCommon. It reads the data definition to
 * render the page and uses its controllers to add, modify and remove summaries.
 */
public class ChooseSummaryPage extends WizardBasePage implements IActionPage
{
    /**
     * Starts as the JVM default but is replaced in the constructor. Every long name written to the
     * page or compared against posted text is rendered with it.
     */
    private Locale m_locale = Locale.getDefault();
    /**
     * Copied from the shared state by initializePage and read only by generateSummaryJavaScript.
     * initializePage must therefore run first, or formula fields are left out of the client
     * switch.
     */
    private boolean m_bIsModifying = false;

    /**
     * Creates the page on top of the shared wizard state
     */
    public ChooseSummaryPage(ReportWebWizardCommon common) throws ReportSDKException
    {
        super();
        m_WizardCommon = common;
        // Names written here and names posted back are both resolved in this locale. A mismatch
        // would make findFieldByName miss.
        m_locale = common.getLocale();
    }

    /**
     * Add an option for the given field if the field is valid
     * @param fieldObj  the field to add
     * @param sNumberFields a StringBuffer where number fields are placed
     * @param sOtherFields a StringBuffer where other fields (dates, strings,
     * etc) are placed
     */
    private void addFieldOption(IField fieldObj, StringBuffer sNumberFields, StringBuffer sOtherFields) throws ReportSDKException
    {
        // Fields the summary controller rejects get no case label. Choosing such a field on the
        // client matches no case and leaves only the "No Summary" option.
        if (m_WizardCommon.getDbDefController().getSummaryFieldController().canSummarizeOn(fieldObj))
        {
            // Builds a JavaScript case label. For a field whose long name is Price the text is:
            // two tabs, case "Price":, then a newline. Labels are collected first and emitted
            // later, so consecutive labels fall through to one shared body.
            StringBuffer tmp = new StringBuffer("\t\tcase \"");
            tmp.append(fieldObj.getLongName(m_locale));                                      
            tmp.append("\": \n");

            // Number fields get every operation on the client; all others get only count, distinct
            // count, maximum and minimum (see outputPageInitJavascript).
            if (m_WizardCommon.isNumberField(fieldObj))
                sNumberFields.append(tmp);
            else
                sOtherFields.append(tmp);
        }
    }

    /**
     * Adds to the print stream all the groups that can be summarized on
     */
    private void addSelectedGroups() throws IOException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        IDataDefinition dbDef = m_WizardCommon.getDbDef();
        Groups groupObjs = dbDef.getGroups();

        int nGroupSize = groupObjs.size();
        // Each option's text is the group's condition-field long name. addSummary later turns that
        // text back into a field with findFieldByName and then into a group.
        for (int i = 0; i < nGroupSize; i++)
        {
            out.print("<option>");
            out.print(groupObjs.getGroup(i).getConditionField().getLongName(m_locale));
            out.println("</option>");
        }
    }

    /**
     * Adds to the print stream all the options for the types of summaries
     */
    private void addSelectedTypes() throws IOException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        // This option has no value attribute. The footer script rebuilds this select through
        // addCorrectSummary, so this is only the initial content.
        out.println(new StringBuffer().append("<OPTION>").append(getString("Str_NoSummary")).append("</OPTION>").toString());

        // The NN4(Windows) drop-down box does not vertically resize itself correctly.
        // Add 6 blank spaces after "No Summary" to force it to appear full-size.
        if (m_WizardCommon.getIsNav4())
        {
            for (int i = 0; i < 6; i++)
                m_WizardCommon.createDummyOptionString(20);
        }
    }

    /**
     * Adds the given summary to the report
     * @param sGroupName the name of the group on which the summary will be
     * performed
     * @param sSummarizedFieldName the field name of the field to summarize
     * @param sSummaryType the option value of the summary type that
     * will be changed into a summary operation
     */
    private void addSummary(String sGroupName, String sSummarizedFieldName, String sSummaryType)
        throws ReportSDKException
    {
        // Builds a new SummaryField from the three posted values and appends it through the
        // controller, with -1 as the position. The Grand Total label leaves the group unset, which
        // generateInitializeSummaries and generateSelectStatements render back as Grand Total. The
        // type string maps through getSummaryOpFromVal; an unrecognised value gives a null
        // operation. Example: group "Country", field "Sales", type "1" gives a sum of Sales per
        // Country.
        ISummaryField summaryObj = new SummaryField();

        // Set the Group
        if (!sGroupName.equals(getString("Str_GrandTotal")))
        {
            // The group is found through its condition field, so the posted group text must be
            // exactly the long name written by addSelectedGroups.
            IField fieldObj = m_WizardCommon.findFieldByName(sGroupName);
            IGroup groupObj = m_WizardCommon.getDbDefController().getGroupController().findGroup(fieldObj);
            summaryObj.setGroup(groupObj);
        }

        // Set the Summarized field
        summaryObj.setSummarizedField(m_WizardCommon.findFieldByName(sSummarizedFieldName));

        // Set the Summary Operation
        summaryObj.setOperation(getSummaryOpFromVal(sSummaryType));

        // Add the summary field
        m_WizardCommon.getDbDefController().getSummaryFieldController().add(-1, summaryObj);
    }

    /**
     * Generates the select boxes in the page that will allow the user to make
     * new summaries.  The three select boxes are for group name, field to
     * summarize, and the summary operation.
     * @param indexVal the index number of the three boxes here
     */
    private void generateAddSummarySelects(String indexVal) throws IOException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        
        // This localized string is pasted verbatim inside tags as an attribute fragment, so it
        // must be valid HTML attribute text.
        String DEFAULT_STYLE = getString("Str_DefaultStyle");

        // Emits the single "add" row. Its control names end in indexVal, which the caller sets to
        // the number of existing summaries, the same number the client holds in numSummaries.
        out.println("<TR height=30>");

        //  Group
        out.println(new StringBuffer().append("      <TD ").append(DEFAULT_STYLE).append(">").toString() );
        out.println(new StringBuffer().append("      <SELECT size=1 name=\"summaryGroupSelect").append(indexVal).append("\"").append(DEFAULT_STYLE).append(">").toString());
        // A blank first option keeps index 0 meaning "nothing chosen". cmdAdd rejects the add when
        // any of the three selects is still at index 0.
        out.println(new StringBuffer().append("<OPTION>").append(" ").append("</OPTION>").toString());
        addSelectedGroups();
        // Grand Total is always the last group choice. addSummary recognises it by comparing
        // against the same localized string.
        out.println(new StringBuffer().append("<OPTION>").append(getString("Str_GrandTotal")).append("</OPTION>").toString());
        out.println("      </SELECT>");

        //  Field
        out.println(new StringBuffer().append("      </TD><TD ").append(DEFAULT_STYLE).append(">").toString());
        out.print(new StringBuffer().append("      <SELECT ").append(DEFAULT_STYLE).append(" size=1 name=\"summaryFieldSelect").append(indexVal).toString());
        // Changing the field rebuilds this row's type select from the chosen field's text. The
        // type options therefore always match the field's kind.
        out.println(new StringBuffer().append("\"  onChange=\"addCorrectSummary(this.options[this.selectedIndex].text , document.SummaryPageForm.summaryTypeSelect").append(indexVal).append(")\" >").toString() );
        out.println(new StringBuffer().append("<OPTION>").append(getString("Str_NoSummary")).append("</OPTION>").toString());
        out.println(m_WizardCommon.addSelectedFields("", 1));
        out.println("      </SELECT>");

        //  Type
        out.println(new StringBuffer().append("      </TD><TD ").append(DEFAULT_STYLE).append(">").toString() );
        out.print(new StringBuffer().append("      <SELECT ").append(DEFAULT_STYLE).append(" size=1 name=\"summaryTypeSelect").append(indexVal).toString());
        // The type select is named with the same index suffix. Client functions that use eval on
        // "summaryTypeSelect" plus an index depend on this naming.
        out.println(new StringBuffer().append("\" onFocus=\"initPossibleWarning(document.SummaryPageForm.summaryTypeSelect").append(indexVal).toString());
        out.println(")\" onChange=\"displayTypeWarning\">" );
        addSelectedTypes();
        out.println(new StringBuffer().append("      </SELECT></TD><TD ").append(DEFAULT_STYLE).append(">").toString());

        //  Add
        out.print(new StringBuffer().append("   <input type=\"button\" class=").append(m_WizardCommon.getButtonClass()).toString());
        // cmdAdd reads the add row through numSummaries, not through this button, so only one add
        // row may exist on the page.
        out.println(new StringBuffer().append(" name=\"addSummaryField\" value=\"").append(getString("Str_SummaryAdd")).append("\" onClick=\"cmdAdd(this)\"> </input>").toString());

        out.println("     </TD></TR>");
    }

    /**
     * Generates the JavaScript necessary for the initialization
     */
    public void generateInitializeSummaries() throws IOException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        // Writes summaryObjectArray with one plain object per existing summary, in the data
        // definition's order. Index i here matches the summaryTypeSelect i row emitted by
        // generateSelectStatements. The client uses each object to restore the row's type choice
        // and to post back group and field names for rows that have no group or field select.
        Fields fields = m_WizardCommon.getDbDef().getSummaryFields();
        int nFieldSize = fields.size();

        out.println(new StringBuffer().append("summaryObjectArray = new Array(").append(nFieldSize).append(");").toString());
        for (int i = 0; i < nFieldSize; i++)
        {
            ISummaryField summaryField = (ISummaryField) fields.getField(i);
            IField summarizedField = summaryField.getSummarizedField();
            IGroup groupObj = summaryField.getGroup();

            String sConditionFieldName;
            // A summary without a group, or with a group that has no condition field, is shown as
            // Grand Total. addSummary treats that label the same way when it comes back.
            if (groupObj == null || groupObj.getConditionField() == null)
                sConditionFieldName = getString("Str_GrandTotal");
            else
                sConditionFieldName = groupObj.getConditionField().getLongName(m_locale);

            out.println(new StringBuffer().append("var newSummaryField").append(i).append(" = new Object();").toString());
            out.println(new StringBuffer().append("newSummaryField").append(i).append(".Group = \"").append(sConditionFieldName).append("\";").toString());
            out.println(new StringBuffer().append("newSummaryField").append(i).append(".Field = \"").append(summarizedField.getDisplayName(FieldDisplayNameType.longName, m_locale)).append("\";").toString());
            // Type holds the option value, not the label. A sum summary gets "1", which
            // removeAllFromSelectionAndInitialize matches against option values to preselect it.
            out.println(new StringBuffer().append("newSummaryField").append(i).append(".Type = \"").append(getValFromSummaryOp(summaryField.getOperation().value())).append("\";").toString());
            out.println(new StringBuffer().append("summaryObjectArray[").append(i).append("] = newSummaryField").append(i).append(";").toString());
        }
    }

    /**
     * Makes the table of select boxes and populates them with summary info
     */
    private void generateSelectStatements() throws IOException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        
        Fields fields = m_WizardCommon.getDbDef().getSummaryFields();
        String DEFAULT_STYLE = getString("Str_DefaultStyle");

        int nFieldSize = fields.size();
        // Declared outside the loop so that after the loop i equals nFieldSize, the index given to
        // the add row.
        int i =0;

        out.println("<TR>");
        out.println(new StringBuffer().append("\t<TD ").append(DEFAULT_STYLE).append(">").toString());
        out.println(new StringBuffer().append("<b>").append(getString("Str_SummaryGroupName")).append("</b></TD>").toString());
        out.println(new StringBuffer().append("\t<TD ").append(DEFAULT_STYLE).append(">").toString());
        out.println(new StringBuffer().append("<b>").append(getString("Str_SummaryOf")).append("</b></TD>").toString());
        out.println(new StringBuffer().append("\t<TD ").append(DEFAULT_STYLE).append(">").toString());
        out.println(new StringBuffer().append("<b>").append(getString("Str_SummaryType")).append("</b></TD>").toString());
        out.println("</b></TR>");

        // Existing summaries show their group and field as plain text. Only the type can be edited
        // in place, and the row can be removed.
        for (i = 0; i < nFieldSize; i++)
        {
            ISummaryField summaryObj = (ISummaryField) fields.getField(i);
            out.println("<TR height=30>");

            // Group.
            out.println("      <TD>" );
            out.print(new StringBuffer().append("<p ").append(DEFAULT_STYLE).append("  >").toString());

            String conditionFieldName;
            IGroup groupObj = summaryObj.getGroup();
            // Same Grand Total rule as generateInitializeSummaries, so the displayed text and the
            // posted-back Group value agree.
            if (groupObj == null || groupObj.getConditionField() == null)
                conditionFieldName = getString("Str_GrandTotal");
            else
                conditionFieldName = groupObj.getConditionField().getLongName(m_locale);

            out.println(new StringBuffer().append(conditionFieldName).append("</p>").toString());

            // Field
            out.println("      </TD><TD>");
            out.println(new StringBuffer().append("<p ").append(DEFAULT_STYLE).append("  >").toString());
            out.println(summaryObj.getSummarizedField().getLongName(m_locale));
            out.println("</p>");


            // Type.
            out.println(new StringBuffer().append("      </TD><TD ").append(DEFAULT_STYLE).append(">").toString());
            // This select is written with no options at all. removeAllFromSelectionAndInitialize
            // fills it on load from summaryObjectArray and selects the stored Type.
            out.print(new StringBuffer().append("      <SELECT ").append(DEFAULT_STYLE).append(" size=1 name=\"summaryTypeSelect").append(String.valueOf(i)).toString());
            out.println(new StringBuffer().append("\" onFocus=\"initPossibleWarning(document.SummaryPageForm.summaryTypeSelect").append(String.valueOf(i)).toString());
            out.println(")\" onChange=\"displayTypeWarning\">" );

            // The NN4(Windows) drop-down box does not vertically resize itself correctly.
            // Add 6 blank spaces after "No Summary" to force it to appear full-size.
            if (m_WizardCommon.getIsNav4())
            {
                for (int j = 0; j < 6; j++)
                    m_WizardCommon.createDummyOptionString(20);
            }

            out.println(new StringBuffer().append("      </SELECT></TD><TD ").append(DEFAULT_STYLE).append(">").toString());

            // Remove.
            out.print(new StringBuffer().append("   <input type=\"button\" class=").append(m_WizardCommon.getButtonClass()).toString());
            // The remove button's name is the summary's formula form. cmdDelete posts it as
            // deletedFields, and removeSummary finds the summary by that same form.
            out.print(new StringBuffer().append(" name=\"").append(((ISummaryField) fields.getField(i)).getFormulaForm()).toString());
            out.println(new StringBuffer().append("\" value=\"").append(getString("Str_SummaryRemove")).append("\" onClick=\"cmdDelete(this)\"> </input>").toString());
            out.println("     </TD></TR>");
        }

        // need the next select boxes to take in more summarized fields.

        generateAddSummarySelects(String.valueOf(i));
    }

    public void generateSummaryJavaScript() throws IOException, ReportSDKException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        // Emits the client function that refills a type select for a chosen field name. It clears
        // the select, adds "No Summary" as value "0", then uses a switch on the field's display
        // text. Any name with no case keeps only "No Summary".
        out.println("function addCorrectSummary(fieldSelectText, typeSelectObj)");
        out.println("{");
        out.println("\t// Remove everything from type Select box");
        out.println("\ttypeSelectObj.options.length = 0;");
        // Value "0" marks "No Summary". modifyChangedFields ignores rows posting "0", so choosing
        // it leaves an existing summary unchanged.
        out.print("\taddSelectItem(typeSelectObj, \"0\", \"");
        out.print(getString("Str_NoSummary"));
        out.println("\");\n");
        out.println(" \tswitch(fieldSelectText)");
        out.println("\t{");

        // Number fields and other fields get different option sets,
        // so their case labels are collected separately.
        StringBuffer sNumberFields = new StringBuffer();
        StringBuffer sOtherFields = new StringBuffer();

        // Case labels come from every data field of every table in the database, not only from
        // fields already on the report.
        Tables tables = m_WizardCommon.getDbController().getDatabase().getTables();
        int nTableCount = tables.size();

        for (int i = 0; i < nTableCount; i++)
        {
            ITable table = tables.getTable(i);
            Fields tableFields = table.getDataFields();
            int nFieldCount = tableFields.size();
            for (int j = 0; j < nFieldCount; j++)
            {
                addFieldOption(tableFields.getField(j), sNumberFields, sOtherFields);
            }
        }

        // Formula fields are offered only when an existing report is being modified. SQL
        // expression fields are filtered out before the summarize check.
        if (m_bIsModifying)
        {
            Fields formulaFields = m_WizardCommon.getDbDef()
                .getFormulaFields();
            int formulaCount = formulaFields.size();
            for (int i = 0; i < formulaCount; i++)
            {
                // SQL Expressions cannot be summarized.
                if (!m_WizardCommon.isSQLExpressionField(formulaFields.getField(i)))
                {
                    addFieldOption(formulaFields.getField(i),
                        sNumberFields,
                        sOtherFields);
                }
            }
        }

        // Store JS Code depending on types present in the data source.
        if (sNumberFields.length() > 0)
        {
            // Each group of labels is written once, followed by one body, so every label in the
            // group falls through to it. Example: Price and Qty as numbers give two labels, then
            // addAllFieldOptions and a break. An empty group writes nothing, so no empty case body
            // appears.
            out.print(sNumberFields);
            out.println("\t\t\taddAllFieldOptions(typeSelectObj);\n\t\tbreak;\n");
        }

        if (sOtherFields.length() > 0)
        {
            out.print(sOtherFields);
            out.println("\t\t\taddNonNumberFieldOptions(typeSelectObj);\n\t\tbreak;\n");
        }

        out.println("\t}");
        // Index 0 is the "No Summary" option added first, so the row starts unselected after every
        // rebuild.
        out.println("\ttypeSelectObj.selectedIndex = 0;");
        out.println("}");
    }

    /**
     * Given the option value of a summary type, returns the SummaryOperation,
     * or null for an unknown value
     */
    private SummaryOperation getSummaryOpFromVal(String summaryTypeStr)
    {
        // Inverse of getValFromSummaryOp for the seven option values. "0" and any other text give
        // null; callers avoid "0" (cmdAdd blocks index 0, modifyChangedFields skips it).
        if (summaryTypeStr.equals("1"))
            return SummaryOperation.sum;

        if (summaryTypeStr.equals("2"))
            return SummaryOperation.average;

        if (summaryTypeStr.equals("3"))
            return SummaryOperation.percentage;

        if (summaryTypeStr.equals("4"))
            return SummaryOperation.count;

        if (summaryTypeStr.equals("5"))
            return SummaryOperation.distinctCount;

        if (summaryTypeStr.equals("6"))
            return SummaryOperation.maximum;

        if (summaryTypeStr.equals("7"))
            return SummaryOperation.minimum;

        return null;
    }

    /**
     * Given a SummaryOperation value, returns the option value of this operation.
     * The values must match the ones written in outputPageInitJavascript.
     */
    private String getValFromSummaryOp(int summaryOperation)
    {
        // Operations not listed below give "-1", which matches no option value on the client. Such
        // a row gets no preselected type, and modifyChangedFields sees any real choice as a
        // change.
        String retVal = "-1";

        switch (summaryOperation)
        {
        case 1: // average
        {
            retVal = "2";
            break;
        }
        case 6: // count
        {
            retVal = "4";
            break;
        }
        case 9: // distinct count
        {
            retVal = "5";
            break;
        }
        case 4: // maximum
        {
            retVal = "6";
            break;
        }
        case 5: // minimum
        {
            retVal = "7";
            break;
        }
        case 0: // sum
        {
            retVal = "1";
            break;
        }
        case 19: // percentage
        {
            retVal = "3";
            break;
        }
        }

        return retVal;
    }

    /**
     * Handles all action requests from the user including adding or removing a summary
     * or submitting the page with multiple summaries or doing a preview with a
     * summary added.
     */
    public void handleAction(PageContext pageContext) throws IOException, ReportSDKException
    {
        // The page context must be stored before anything else, because every helper reaches the
        // request, response and writer through it.
        m_WizardCommon.setPageContext(pageContext);

        HttpServletRequest request = (HttpServletRequest)m_WizardCommon.getPageContext().getRequest();
        HttpServletResponse response = (HttpServletResponse)m_WizardCommon.getPageContext().getResponse();
        // cmdGo is a hidden field set by the client script: "Add", "Remove", or a button label. A
        // missing value becomes "" and falls through to the preview branch.
        String sDirection = getUTF8(request.getParameter("cmdGo"));
        if (sDirection == null)
            sDirection = "";

        // Add Summary Button
        if (sDirection.equalsIgnoreCase("Add"))
        {
            // On Add, the three fields each hold one value, set by cmdAdd from the add row, not
            // the joined lists built on submit.
            String sSummaryGroups = getUTF8(request.getParameter("summaryGroupVals"));
            String sSummaryFields = getUTF8(request.getParameter("summaryFieldVals"));
            String sSummaryTypes = getUTF8(request.getParameter("summaryTypeVals"));
            addSummary(sSummaryGroups, sSummaryFields, sSummaryTypes);

            response.sendRedirect("chooseSummaries.jsp");
            return;
        }

        // Remove Button
        if (sDirection.equalsIgnoreCase("Remove"))
        {
            // An empty or missing name skips the removal, but the page still redirects back to
            // itself.
            String sDeleteFieldName = getUTF8(request.getParameter("deletedFields"));
            if (sDeleteFieldName != null && sDeleteFieldName.length() > 0)
                removeSummary(sDeleteFieldName);

            response.sendRedirect("chooseSummaries.jsp");
            return;
        }

        // On Submit
        String sSummaryGroups = getUTF8(request.getParameter("summaryGroupVals"));
        String sSummaryFields = getUTF8(request.getParameter("summaryFieldVals"));
        String sSummaryTypes = getUTF8(request.getParameter("summaryTypeVals"));
        // Type edits from every row are applied before every remaining branch, including preview.
        // Navigating away therefore keeps in-place type changes.
        modifyChangedFields(sSummaryGroups, sSummaryFields, sSummaryTypes);

        // Button labels are compared case-insensitively against localized strings. Any other
        // value, including "", is treated as a preview request.
        if (sDirection.equalsIgnoreCase(getString("Str_FinishButton")))
        {
            response.sendRedirect("saveReport.jsp");
        }
        else if (sDirection.equalsIgnoreCase(getString("Str_NextButton")))
        {
            response.sendRedirect("chooseSorting.jsp");
        }
        else if (sDirection.equalsIgnoreCase(getString("Str_PreviousButton")))
        {
            response.sendRedirect("chooseGroups.jsp");
        }
        else
        // Preview.
        {
            // The flag is read back on the next render; outputPageHeader's checkForPreview then
            // emits a reload script.
            m_WizardCommon.setAddPreview(true);
            response.sendRedirect("chooseSummaries.jsp");
        }

    }

    /**
     *  Initialization tasks specific to this page
     *  @see WizardBasePage#initializePage()
     *       for generic initialization tasks
     */
    public void initializePage() throws ReportSDKException
    {
        // Must run before generateSummaryJavaScript so that m_bIsModifying is set when formula
        // fields are considered.
        m_bIsModifying = m_WizardCommon.getIsModifying();
    }

    /**
     * Modifies fields that have changed in the web UI
     * @param sSummaryGroups  the list of summary groups as a std format string
     * @param sSummarizedFields  the list of summarized fields
     * @param sSummaryTypes  the list of summary types
     */
    private void modifyChangedFields(String sSummaryGroups,
        String sSummarizedFields, String sSummaryTypes) throws ReportSDKException
    {
        // Convert the types array list
        ArrayList typesArray = new ArrayList();
        // sSummaryTypes comes from createStateMaintainString, which writes one value per row for
        // indexes 0 through numSummaries. Entry i lines up with summary i, and the add row's entry
        // is last and never read here.
        m_WizardCommon.split(sSummaryTypes, typesArray);

        Fields summaryFields = m_WizardCommon.getDbDef().getSummaryFields();
        int nSummaries = summaryFields.size();
        SummaryFieldController summaryController = m_WizardCommon.getDbDefController().getSummaryFieldController();

        // Assumes the summary list has the same order and size as when the page was rendered.
        // Entry i of typesArray is paired with summary i purely by position.
        for (int i = 0 ; i < nSummaries; i++)
        {
            boolean bHasSummaryChanged = false;
            SummaryField  oldSummaryField = (SummaryField)summaryFields.getField(i);
            // The change is made on a clone, so the controller receives both the old and new
            // objects. Unchanged summaries are never passed to it.
            SummaryField summaryField = (SummaryField) oldSummaryField.clone( true );

			// Get new type value if summary type changed
            String userSummaryType = (String) typesArray.get(i);
            // Example: a summary currently doing sum gives "1". If the row posts "2", it differs
            // and is not "0", so the operation becomes average. Posting "1" or "0" leaves the
            // summary as it is.
            if ( !userSummaryType.equals("0") && !userSummaryType.equals(getValFromSummaryOp(summaryField.getOperation().value())))
			{
                summaryField.setOperation(getSummaryOpFromVal(userSummaryType));
                bHasSummaryChanged = true;
            }

			// Modify the summary
            if (bHasSummaryChanged)
                summaryController.modifySummaryField(oldSummaryField, summaryField);
        }
    }

    public void outputPageClientJavascript() throws IOException
    {
        // The init functions come first. The submit functions end by closing the script block that
        // outputSummaryJavascriptHeader opened.
        outputPageInitJavascript();
        outputPageSubmitJavascript();
    }

    public void outputPageDetails() throws IOException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        // The table holds one row per existing summary plus the add row. With more than seven
        // summaries the direction buttons go here inside the form; otherwise outputPageFooter adds
        // navigation buttons after it. Exactly one of the two appears.
        out.println("<table name=\"tableListSummaryFields\">");
        // Summary fields
        generateSelectStatements();
        out.println("</table>");

        // Hidden controls to maintain state and parse request parameters.
        out.println("<input type='hidden' name='deletedFields'>");
        // These hidden fields carry client-built state: cmdGo says which action handleAction
        // takes, and the three Vals fields carry the joined lists (or single values on Add).
        out.println("<input type='hidden' name='cmdGo'>");
        out.println("<input type='hidden' name='summaryGroupVals'>");
        out.println("<input type='hidden' name='summaryFieldVals'>");
        out.println("<input type='hidden' name='summaryTypeVals'>");

        // Add direction button if needed.
        if ( m_WizardCommon.getDbDef().getSummaryFields().size() > 7)
            m_WizardCommon.outputStandardDirectionButtons();
    }

    public void outputPageFooter() throws IOException
    {
        // Intialize the controls to use the correct options.
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        // Runs after the form is written, so all selects exist. It restores each existing row's
        // type and fills the add row's type options.
        out.println("<SCRIPT LANGUAGE=JavaScript>");
        out.println("    removeAllFromSelectionAndInitialize(document.SummaryPageForm);");
        // Sorts the add row's field options. The row is addressed by the summary count, the same
        // index generateSelectStatements gave it.
        out.println(new StringBuffer().append("\tsortOptions(document.SummaryPageForm.summaryFieldSelect").append(m_WizardCommon.getDbDef().getSummaryFields().size()).append(");").toString());
        out.println("</SCRIPT>");
        // The form closes before the navigation buttons are written, so with seven or fewer
        // summaries those buttons sit outside it.
        out.println("</form>");

        // Add navigation button if needed.
        if ( m_WizardCommon.getDbDef().getSummaryFields().size() <= 7)
            m_WizardCommon.outputNavigationButtons();
    }

    public void outputPageHeader() throws IOException, ReportSDKException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();

        // The header and sub-header are written before the form opens. The reload script appears
        // only when checkForPreview reports a pending preview.
        m_WizardCommon.outputHeader(getString("Str_ChooseSummaryHeader"));

        out.println("<p class=list>");
        out.println(new StringBuffer().append("<b>").append(getString("Str_ChooseSummarySubHeader")).append("</b>").toString());
       
        if (m_WizardCommon.checkForPreview())
            out.println("<SCRIPT>window.location.reload();</SCRIPT>");

        // Every submit first runs createStateMaintainString, which fills the Vals fields before
        // the post reaches handleAction.
        out.println("<FORM name=SummaryPageForm action=chooseSummaries.jsp?action=apply method=post");
        out.println(" onsubmit=\"createStateMaintainString( this )\">");
    }

    /**
     * Writes JavaScript needed for page initialization.
     */
    private void outputPageInitJavascript() throws IOException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        // The option values written here are the ones getValFromSummaryOp and getSummaryOpFromVal
        // translate: 1 sum, 2 average, 4 count, 5 distinct count, 6 maximum, 7 minimum. The
        // number-field set is the non-number set plus sum and average.
        out.println("function addNonNumberFieldOptions(selObj)");
        out.println("{");
        out.println(new StringBuffer().append("\taddSelectItem(selObj, \"4\", \"").append(getString("Str_SummaryCount")).append("\");").toString());
        out.println(new StringBuffer().append("\taddSelectItem(selObj, \"5\", \"").append(getString("Str_SummaryDistinctCount")).append("\");").toString());
        out.println(new StringBuffer().append("\taddSelectItem(selObj, \"6\", \"").append(getString("Str_SummaryMaximum")).append("\");").toString());
        out.println(new StringBuffer().append("\taddSelectItem(selObj, \"7\", \"").append(getString("Str_SummaryMinimum")).append("\");").toString());
        out.println("}");

        out.println("function addAllFieldOptions(selObj)");
        out.println("{");
        out.println(new StringBuffer().append("\taddSelectItem(selObj, \"1\", \"").append(getString("Str_SummarySum")).append("\");").toString());
        out.println(new StringBuffer().append("\taddSelectItem(selObj, \"2\", \"").append(getString("Str_SummaryAverage")).append("\");").toString());
        out.println("\taddNonNumberFieldOptions(selObj);");
        out.println("}");
        out.println("function removeAllFromSelectionAndInitialize(formObj)");
        out.println("{");
        // Row numSummaries is the add row. Rows below it are existing summaries whose empty type
        // selects are filled from summaryObjectArray.
        out.println("    var selFieldObj = eval(\"formObj.summaryFieldSelect\" + numSummaries);");
        out.println("    var selTypeObj  = eval(\"formObj.summaryTypeSelect\"  + numSummaries);");
        out.println("    for (var i = 0; i < numSummaries; i ++)");
        out.println("    {");
        out.println("        var targetSelTypeObj  = eval(\"formObj.summaryTypeSelect\"  + i);");
        out.println("        var summaryField = eval(\"summaryObjectArray[\" + i + \"]\");");
        // The field's display name picks the switch case, then the loop selects the option whose
        // value equals the stored Type. A Type of "-1" matches nothing and leaves index 0.
        out.println("        addCorrectSummary(summaryField.Field, targetSelTypeObj);");
        out.println("\t\t  if (isNav6) targetSelTypeObj.focus();" );
        out.println("        for(var j=0; j< targetSelTypeObj.options.length; j++)");
        out.println("        { ");
        out.println("            if (targetSelTypeObj.options[j].value == summaryField.Type)");
        out.println("            { ");
        out.println("                targetSelTypeObj.selectedIndex = j;");
        out.println("                break;");
        out.println("            }");
        out.println("        }");
        out.println("    }");

        // If the add row's field select has no selection, the empty name matches no case, leaving
        // only "No Summary".
        out.println("    if (selFieldObj.selectedIndex > -1)");
        out.println("        addCorrectSummary(selFieldObj.options[selFieldObj.selectedIndex].text , selTypeObj)");
        out.println("    else");
        out.println("        addCorrectSummary(\"\", selTypeObj);");
        out.println("}");

        out.println("function displayTypeWarning(selTypeObj)");
        out.println("{");
        // lastSelIndex is compared and then assigned from an option value, not an index. The alert
        // fires only while it is still -1 or lower.
        out.println("\tif (lastSelIndex <= -1)");
        out.println(new StringBuffer().append("alert(\"").append(getString("Str_AdvancedWarning")).append("\");").toString());
        out.println("\tlastSelIndex = selTypeObj.options[ selTypeObj.selectedIndex ].value;");
        out.println("}");


        out.println("function setTargetObjectToFocus(obj)");
        out.println("{");
        out.println("    obj.focus();");
        out.println("}");
    }

    /**
     * Writes the JavaScript that will return the correct summary data upon form submission.
     */
    private void outputPageSubmitJavascript() throws IOException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        out.println("function createStateMaintainString( formObj)");
        out.println("{");

        // Separator used to join per-row values into one posted string. The server splits it back
        // into typesArray by position.
        out.println(new StringBuffer().append("    var splitterString = \"").append("&^*//").append("\";").toString());

        out.println("    var text = \"\";");
        out.println("    var selOption, selectField, selectGroup, selectType;");
        // The loop runs to numSummaries inclusive, so every list has numSummaries + 1 entries and
        // the add row's value is last.
        out.println("    for (var index = 0; index <= numSummaries ; index ++)");
        out.println("    {");
        // Existing rows have no group select, so their group name comes from summaryObjectArray.
        // Only the add row reads a live selection.
        out.println("        eval (\"selectGroup = formObj.summaryGroupSelect\" + index + \";\");");
        out.println("        var groupName;");
        out.println("        if (selectGroup == null)");
        out.println("        {");
        out.println("            var summaryField = eval (\"summaryObjectArray[\" + index + \"]\");");
        out.println("            groupName = summaryField.Group;");
        out.println("        } else {");
        out.println("            selOption = selectGroup.options[ selectGroup.selectedIndex ];");
        out.println("            groupName = selOption.text;");
        out.println("        }");
        out.println("        if (text != \"\" )");
        out.println("            text += splitterString;");
        out.println("        text += groupName;");
        out.println("    }");
        out.println("    formObj.summaryGroupVals.value = text;");

        out.println("    text = \"\";");
        out.println("    for (var index = 0; index <= numSummaries ; index ++)");
        out.println("    {");
        out.println("        eval (\"selectField = formObj.summaryFieldSelect\" + index + \";\");");
        out.println("        if (selectField == null)");
        out.println("        {");
        out.println("            var summaryField = eval (\"summaryObjectArray[\" + index + \"]\");");
        out.println("            fieldName = summaryField.Field;");
        out.println("        } else {");
        out.println("            selOption = selectField.options[ selectField.selectedIndex ];");
        out.println("            fieldName = selOption.text;");
        out.println("        }");
        out.println("        if (text != \"\" )");
        out.println("            text += splitterString;");
        out.println("        text += fieldName;");
        out.println("    }");
        out.println("    formObj.summaryFieldVals.value = text;");

        out.println("    text = \"\";");
        out.println("    for (var index = 0; index <= numSummaries; index ++)");
        out.println("    {");
        out.println("        eval (\"selectType = formObj.summaryTypeSelect\" + index + \";\");");
        // Every row has a type select, so no fallback is needed here. The posted value is the
        // option value, such as "2", not the label.
        out.println("        selOption = selectType.options[ selectType.selectedIndex ];");
        out.println("        if (text != \"\" )");
        out.println("            text += splitterString;");
        out.println("        text += selOption.value;");
        out.println("    }");
        out.println("    formObj.summaryTypeVals.value = text;");

        out.println("}");

        // With no button, cmdGo gets the localized view label. handleAction matches that against
        // Finish, Next and Previous, and otherwise treats the request as a preview.
        out.println("function goNext(buttonObj)");
        out.println("{");
        out.println("    var formObj;");
        out.println("    if (!isNav4)");
        out.println("            formObj = document.SummaryPageForm;" );
        out.println("    else");
        out.println("            formObj = document.layers[0].document.SummaryPageForm;");
        out.println("    if (buttonObj == null)");
        out.println(new StringBuffer().append("            formObj.cmdGo.value = \"").append(getString("Str_ViewButton")).append("\";").toString());
        out.println("    else");
        out.println("            formObj.cmdGo.value = buttonObj.value;" );
        out.println("    formObj.onsubmit();");
        out.println("    formObj.submit();");
        out.println("}");

        // Submits directly without calling onsubmit, so the Vals fields stay empty. The Remove
        // branch of handleAction never reads them.
        out.println("function cmdDelete(selectedField)");
        out.println("{");
        out.println("    var name = selectedField.name;");
        out.println("    if (!isNav4)");
        out.println("        formObj = document.SummaryPageForm;" );
        out.println("    else");
        out.println("        formObj = document.layers[0].document.SummaryPageForm;" );
        out.println("    formObj.deletedFields.value = name;" );
        out.println("    formObj.cmdGo.value = \"Remove\"");
        out.println("    formObj.submit();");
        out.println("    return true;");
        out.println("}");

        // Validates and posts only the add row. Each of the three selects must be past its
        // placeholder at index 0, otherwise an alert appears and nothing is sent.
        out.println("function cmdAdd(buttonObj)");
        out.println("{");
        out.println("    var formObj;");
        out.println("    if (!isNav4)");
        out.println("        formObj = document.SummaryPageForm;" );
        out.println("    else");
        out.println("        formObj = document.layers[0].document.SummaryPageForm;" );
        out.println("    eval (\"var selectGroup = formObj.summaryGroupSelect\" + numSummaries + \";\");");
        out.println("    eval (\"var selectField = formObj.summaryFieldSelect\" + numSummaries + \";\");");
        out.println("    eval (\"var selectType = formObj.summaryTypeSelect\" + numSummaries + \";\");");
        // Index 0 is the blank group option, the "No Summary" field option, and the "No Summary"
        // type option set by addCorrectSummary.
        out.println("    if ((selectGroup.selectedIndex == 0) || (selectField.selectedIndex == 0) || (selectType.selectedIndex == 0))");
        out.println("    {");
        out.println(new StringBuffer().append("        alert(\"").append(getString("Str_NeedValidSummary")).append("\");").toString());
        out.println("        return true;");
        out.println("    }");

        out.println("    formObj.summaryGroupVals.value = selectGroup.options[ selectGroup.selectedIndex ].text;");
        out.println("    formObj.summaryFieldVals.value = selectField.options[ selectField.selectedIndex ].text;");
        out.println("    formObj.summaryTypeVals.value = selectType.options[ selectType.selectedIndex ].value;");
        out.println("    formObj.cmdGo.value = \"Add\"");
        out.println("    formObj.submit();");
        out.println("}");

        // Closes the script block opened by outputSummaryJavascriptHeader. All script generators
        // must write between these two tags.
        out.println("</SCRIPT>");
    }

    public void outputSummaryJavascriptHeader() throws IOException
    {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        // The common script is loaded before the inline block. The inline block is left open for
        // the other generators to fill.
        out.println("<script language='JavaScript' src='js/commonFunctions.js'></script>");
        out.println("<SCRIPT LANGUAGE=JavaScript>\n");

        // numSummaries is the summary count at render time. The client uses it to find the add row
        // and to size the posted lists.
        out.print("var numSummaries = ");
        out.print(m_WizardCommon.getDbDef().getSummaryFields().size());
        out.println(";");
    }

    /**
     *  Removes the given summary given the formula form of the summary
     *  @param deleteFieldName the formula form of the summary to delete
     */
    private void removeSummary(String deleteFieldName) throws ReportSDKException
    {
        // Looks up the summary by its formula-form name, the value the remove button posted. A
        // name that matches nothing gives a negative index and nothing is removed.
        Fields fields = m_WizardCommon.getDbDef().getSummaryFields();
        fields.size();

        // Find the summary.
        int index = fields.find(deleteFieldName, FieldDisplayNameType.formulaName, m_locale);

        // Remove the summary.
        SummaryFieldController summaryController = m_WizardCommon.getDbDefController().getSummaryFieldController();
        // The index from find is passed straight to the controller, so it must refer to the same
        // summary-field collection the controller manages.
        if (index >= 0)
            summaryController.remove(index);
    }
}
