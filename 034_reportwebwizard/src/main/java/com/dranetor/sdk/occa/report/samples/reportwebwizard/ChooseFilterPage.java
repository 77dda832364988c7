package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.data.ConstantValue;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldRangeFilterItem;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.OperatorFilterItem;
import com.dranetor.sdk.occa.report.data.SelectionOperation;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class ChooseFilterPage extends WizardBasePage implements IActionPage
{
	/**
	 * Upper bound for m_nFilters; handleAction stops adding rows once the count reaches it.
	 */
	private static final int MAX_FILTERS = 7;
	/**
	 * Number of filter rows drawn. Every generator loops from 1 to this value, so control names
	 * such as filterFieldSelect3 match between the HTML, the generated script and the posted
	 * strings.
	 */
	private int m_nFilters = 1;
	/**
	 * Display text of the report's record filter followed by its group filter, set by
	 * initializePage. It is cleared after the filters are rebuilt, and an empty value hides the
	 * use-existing option.
	 */
	private String m_sCurrentReportFilter = "";
	/**
	 * Posted formulaOption value: "1" keeps the existing filter and "2" builds a new one. An empty
	 * value is treated like "1" when the radios are drawn.
	 */
	private String m_sFilterOptions = "";
	/**
	 * Splitter-joined text of the selected field option in each row; addFilters resolves each
	 * token with findFieldByName.
	 */
	private String m_sFieldsToFilter = "";
	/**
	 * Splitter-joined text typed into each row's value box, parsed later by
	 * convertToValidFormulaValue.
	 */
	private String m_sFieldsToFilterValues = "";
	/**
	 * Splitter-joined filter type option values, one per row, each from "1" to "7" as written by
	 * generateFilterTypes.
	 */
	private String m_sFieldsToFilterTypes = "";

	public ChooseFilterPage( ReportWebWizardCommon common ) throws IOException
	{
		m_WizardCommon = common;
	}

	/**
	 * Decodes the type option value into an operation: 2 and 3 give greaterThan, 4 and 5 give
	 * lessThan, 6 gives equal, 7 gives notEqual, and anything else gives anyValue. Only 3 and 5
	 * set inclusive, so "5" becomes less-than-or-equal. A non-numeric string makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	private FieldRangeFilterItem addFilterOp(FieldRangeFilterItem filterObj, String sFilterType)
	{
		SelectionOperation opVal = null;
		boolean isInclusive = false;

		int nFilterType = Integer.valueOf(sFilterType).intValue();
		switch (nFilterType)
		{
			case 2 :
			case 3 :
				opVal = SelectionOperation.greaterThan;
				break;
			case 4 :
			case 5 :
				opVal = SelectionOperation.lessThan;
				break;
			case 6 :
				opVal = SelectionOperation.equal;
				break;
			case 7 :
				opVal = SelectionOperation.notEqual;
				break;
			default :
				opVal = SelectionOperation.anyValue;
				break;
		}

		if (nFilterType == 3 || nFilterType == 5)
			isInclusive = true;

		filterObj.setOperation( opVal );
		filterObj.setInclusive( isInclusive );

		return filterObj;
	}

	/**
	 * Walks the three lists by index and appends one FieldRangeFilterItem to the end of the record
	 * filter for each row that has a field, a type other than "0" or "1", and a value. An AND
	 * operator is inserted before each new item only when the filter already holds items, so the
	 * first item has no leading operator. A ParseException from value conversion stops the loop,
	 * leaving earlier rows already added.
	 */
	private void addFilters(ArrayList arrFilterFields, ArrayList arrFilterTypes, ArrayList arrFilterValues) throws ReportSDKException, ParseException
	{
		// Operator used to join consecutive filter items
		OperatorFilterItem operatorObj = new OperatorFilterItem();
		operatorObj.setOperator("AND");

		FieldRangeFilterItem filterObj = null;
		ConstantValue filterValueObj = null;

		for (int i = 0; i <= arrFilterFields.size()-1; i++)
		{
			// The lists can differ in length when the joined strings hold different token counts,
			// so rows past the shortest list are skipped. For example, with three field tokens but
			// two value tokens, the third row is ignored.
			if (i < arrFilterFields.size() && i < arrFilterTypes.size() && i < arrFilterValues.size())
			{
				// Get the filter parameters from the Array lists
				String sFilterField = (String) arrFilterFields.get(i);
				String sFilterType = (String) arrFilterTypes.get(i);
				String sFilterValue = (String) arrFilterValues.get(i);

				// If user selected Dummy option in UI for either of these select statements
				// Then do not add a filter for this row
				if (!sFilterField.equals("0") && !sFilterType.equals("0") && !sFilterType.equals("1") &&
					sFilterField.length() > 0 && sFilterType.length() > 0 && sFilterValue.length() > 0)
				{
					// Get the Data Definition Controller
					DataDefController dbDefController = m_WizardCommon.getDbDefController();

					// Check to see if there are any filter items
					if (dbDefController.getDataDefinition().getRecordFilter().getFilterItems().size() > 0)
					{
						// Join with the existing filter items using AND
						dbDefController.getRecordFilterController().addItem(-1, operatorObj);
					}

					// Create new field filter & value objects
					filterObj = new FieldRangeFilterItem();
					filterValueObj = new ConstantValue();

					// Based on selected field, setup the attributes
					filterObj.setRangeField( m_WizardCommon.findFieldByName( sFilterField ));

					// Based on selected Filter Type, setup the attributes
					filterObj = addFilterOp( filterObj, sFilterType );

					// Setup the value of the filter item using the internal filter value
					// The value typed into the text box needs to be converted to a "formula"
					// version of that data value.
					filterValueObj.setValue( convertToValidFormulaValue( filterObj.getRangeField(), sFilterValue ));

					// Add the selected filter value as a constant value into the filter
					filterObj.getValues().add( filterValueObj );

					// Save the filter
					dbDefController.getRecordFilterController().addItem(-1, filterObj);
				}
			}
		}
	}

	/**
	 * Converts the typed text by the field's value type. Numeric types go through the locale's
	 * NumberFormat, which parses a leading number: in a US locale "1,234.5" gives 1234.5 and
	 * "12abc" gives 12. Boolean yields true only for "true" in any case. Date and time types try a
	 * date-plus-time pattern, then a date-only one. Strings and all other types pass through
	 * unchanged.
	 */
	private Object convertToValidFormulaValue(IField fieldObj, String fieldValue) throws ParseException
	{
		Object val = null;
		switch (fieldObj.getType().value())
		{
			// Numeric field types
			case FieldValueType._int8sField:
			case 1:
			case FieldValueType._int16sField:
			case 3:
			case FieldValueType._int32sField:
			case FieldValueType._int32uField:
			case FieldValueType._numberField:
			case FieldValueType._currencyField:
				val = NumberFormat.getInstance(m_WizardCommon.getLocale()).parse(fieldValue);
				break;
			// Boolean field type
			case FieldValueType._booleanField:
				val = new Boolean(fieldValue);
				break;
			// Date and time field types
			case FieldValueType._dateField:
			case FieldValueType._timeField:
			case FieldValueType._dateTimeField:
				// A text without a time part fails the SHORT date plus MEDIUM time pattern and
				// falls back to the SHORT date pattern. If that also fails, its ParseException
				// propagates to addFilters.
				try
				{
					// First try to get a date/time format
					DateFormat theDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
																			  DateFormat.MEDIUM,
																			  m_WizardCommon.getLocale());
					val = theDateFormat.parse(fieldValue);
				}
				catch (ParseException ex)
				{
					// Assume no time is needed
					DateFormat theDateFormat = DateFormat.getDateInstance(DateFormat.SHORT,
																		  m_WizardCommon.getLocale());
					val = theDateFormat.parse(fieldValue);
				}
				break;
			case FieldValueType._stringField:
				val = fieldValue;
				break;
			default :
				val = fieldValue;
				break;
		}
		return val;
	}

	/**
	 * Emits numFilters and the createStateMaintainString function that the form's onsubmit runs.
	 * For each row, in row order, it appends the selected field option's text, the selected type
	 * option's value and the value box's contents into the hidden inputs filterFieldVals,
	 * filterTypeVals and filterTextVals. handleAction later splits these apart again.
	 */
	public void generateCreateStateMaintainString() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		// Generate a JS string that will build the command string needed
		out.println("var numFilters = "+ m_nFilters+";");
		out.println("function createStateMaintainString(formObj)");
		out.println("{");
		out.println("\tvar splitterString ="+"\"" + "&^*//" + "\";");
		out.println("\tvar text = \"\";");
		out.println("\tvar selOption, selectField;");
		out.println("");
		for (int i=1; i<=m_nFilters; i++)
		{
			out.println("\tselectField = "+"formObj.filterFieldSelect" +i+ ";");
			out.println("\tselOption = selectField.options[ selectField.selectedIndex ];");
			if (i==1)
				out.println("\t\ttext += selOption.text;");
			else
				out.println("\t\ttext += splitterString + selOption.text;");
		}
		out.println("");
		out.println("\tformObj.filterFieldVals.value = text;");
		out.println("");
		out.println("\ttext = \"\";");

		for (int i=1; i<=m_nFilters; i++)
		{
			out.println("\tselectField = "+"formObj.filterTypeSelect" +i+ ";");
			out.println("\tselOption = selectField.options[ selectField.selectedIndex ];");
			out.println("\tif (text == \"\")");
			out.println("\t\ttext += new String(selOption.value);");
			out.println("\telse");
			out.println("\t\ttext += splitterString + new String(selOption.value);");
			out.println("");
		}

		out.println("\tformObj.filterTypeVals.value = text;");
		out.println("\ttext = \"\";");

		for (int i=1; i<=m_nFilters; i++)
		{
			out.println("\tselectField = "+"formObj.filterTypeValue" +i+ ";");
			if (i==1)
				out.println("\t\ttext += selectField.value;");
			else
				out.println("\t\ttext += splitterString + selectField.value;");
		}
		out.println("\tformObj.filterTextVals.value = text;");
		out.println("}");
	}

	/**
	 * Writes the seven type options whose values addFilterOp decodes. Value 1, "no filter", is
	 * preselected, and addFilters skips rows that keep it.
	 */
	private void generateFilterTypes() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		out.println("<OPTION selected value=" + "1>"+ getString("Str_FilterNoFilter") + "</OPTION>");
		out.println("<OPTION value=" + "2>"+ getString("Str_FilterGreaterThan")+ "</OPTION>");
		out.println("<OPTION value=" + "3>"+ getString("Str_FilterEqualGreaterThan")+ "</OPTION>");
		out.println("<OPTION value=" + "4>"+ getString("Str_FilterLessThan")+ "</OPTION>");
		out.println("<OPTION value=" + "5>"+ getString("Str_FilterEqualLessThan")+ "</OPTION>");
		out.println("<OPTION value=" + "6>"+ getString("Str_FilterEqual")+ "</OPTION>");
		out.println("<OPTION value=" + "7>"+ getString("Str_FilterNotEqual")+ "</OPTION>");
	}

	/**
	 * Emits a script function, called from the footer after the form, that restores each row's
	 * filter type. Under isNav4 it first drops the last option of the type select. It then selects
	 * the option whose value equals that row's posted type token. A missing or non-integer token
	 * leaves the default selection.
	 */
	public void generateRemoveAllFromSelectAndInitialize() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		out.println("");
		out.println("function removeAllFromSelectAndInitialize(formObj)");
		out.println("{");
		out.println("\tvar selTypeObj;");

		SimpleTokenizer fieldArray = new SimpleTokenizer( m_sFieldsToFilterTypes, "&^*//" );
		String sFieldVal = null;
		for (int index = 1; index <= m_nFilters; index++)
		{
			if (fieldArray.hasNext())
				sFieldVal = fieldArray.nextToken();
			else
				sFieldVal = "";

			out.println("");
			out.println("\tselTypeObj = "+"formObj.filterTypeSelect" +index +";");
			out.println("\tif (isNav4) selTypeObj.options.length -= 1;");
			if (sFieldVal.length() > 0 && isInteger(sFieldVal))
			{
				out.println("\tif (isNav6) selTypeObj.focus();");
				out.println("\tfor(var i=0; i < selTypeObj.options.length; i++)");
				out.println("\t{");
				// The token is re-rendered through Integer.parseInt, so only a plain number is
				// written into the generated script.
				out.println("\t\tif (selTypeObj.options[i].value == " + Integer.parseInt(sFieldVal.trim()) + ")");
				out.println("\t\t\tselTypeObj.selectedIndex = i;");
				out.println("\t}");
			}
		}
		out.println("}");
	}

	/**
	 * Draws one table row per filter, consuming the field and value tokens in order so row n gets
	 * the nth token, or "" once a string runs out. The value box is 15 characters wide, or 8 under
	 * Nav4.
	 */
	private void generateSelectStatements() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		String sDummy = m_WizardCommon.returnDummyOptionString( 55 );
		int nTextSize = 0;
		if (m_WizardCommon.getIsNav4() == false)
			nTextSize = 15;
		else
			nTextSize = 8;
		// Now loop thru all filters to display to user
		SimpleTokenizer fieldArray = new SimpleTokenizer( m_sFieldsToFilter , "&^*//" );
		SimpleTokenizer textValueArray = new SimpleTokenizer( m_sFieldsToFilterValues , "&^*//" );
		for (int index = 1; index <= m_nFilters; index++)
		{
			String sFieldVal = (fieldArray.hasNext() ? fieldArray.nextToken() : "");
			String sTextVal = (textValueArray.hasNext() ? textValueArray.nextToken() : "");

			out.println("<tr>");
			// Write out the generated HTML - FilterField SELECT control
			outputFilterField( index, sFieldVal );

			// When Str_FilterDisplayOrder is "0", the type column comes before the value column;
			// otherwise they swap. This must agree with the column headings written in
			// outputPageDetails.
			if (getString("Str_FilterDisplayOrder").equals("0"))
			{
				// Write out the generated HTML - FilterType SELECT control & text entry box
				outputFilterTypes( index, sDummy );
				outputFilterValue( index, nTextSize, sTextVal );
			}
			else
			{
				outputFilterValue( index, nTextSize, sTextVal );
				outputFilterTypes( index, sDummy );
			}
			out.println("</tr>");
		}
	}

	/**
	 * Stores each posted state string only when present, so earlier values survive posts that lack
	 * them. An empty cmdGo means the add-another button was pressed: the row count grows and the
	 * page is redrawn without touching the report. Otherwise the filter is rebuilt, unless the
	 * user is modifying and chose to keep the existing one. The redirect is then picked by
	 * comparing cmdGo with the localized button captions.
	 */
	public void handleAction(PageContext pageContext) throws Exception
	{
		m_WizardCommon.setPageContext(pageContext);

		// Extract from servlet response string information
		HttpServletRequest request = (HttpServletRequest)m_WizardCommon.getPageContext().getRequest();
		HttpServletResponse response = (HttpServletResponse) m_WizardCommon.getPageContext().getResponse();

		if (request.getParameter("filterFieldVals") != null)
			m_sFieldsToFilter = getUTF8(request.getParameter("filterFieldVals"));
		if (request.getParameter("filterTypeVals") != null)
			m_sFieldsToFilterTypes = getUTF8(request.getParameter("filterTypeVals"));
		if (request.getParameter("filterTextVals") != null)
			m_sFieldsToFilterValues = getUTF8(request.getParameter("filterTextVals"));

		// Get option to see if we need to use existing formula or not
		if (request.getParameter("formulaOption") != null)
			m_sFilterOptions = getUTF8(request.getParameter("formulaOption"));

		// Get hidden variable to see what user wanted to do
		String sDirection = getUTF8(request.getParameter("cmdGo"));
		// A missing cmdGo is treated as empty, which selects the add-another path below.
		if (sDirection == null)
			sDirection = "";
		sDirection = sDirection.trim();

		// If nothing, then we came from either Add Another button or existing filter modification
		if (sDirection.trim().length() == 0)
		{
			// To make sure we do not add more than the max filters
			if (m_nFilters < MAX_FILTERS)
				m_nFilters += 1;
			// Returning here keeps the report's filters untouched for a row-add request.
			response.sendRedirect("chooseFilter.jsp");
			return;
		}

		// If not modifying or we didn't choose to use existing filter...
		if ((m_WizardCommon.getIsModifying() == false) || !m_sFilterOptions.equals("1"))
		{
			// Both filters are cleared first, so afterwards the record filter holds exactly the
			// posted rows and the group filter stays blank.
			ArrayList arrFilterFields = new ArrayList();
			ArrayList arrFilterTypes = new ArrayList();
			ArrayList arrFilterValues = new ArrayList();

			m_WizardCommon.split(m_sFieldsToFilter, "&^*//", arrFilterFields);
			m_WizardCommon.split(m_sFieldsToFilterTypes, "&^*//", arrFilterTypes);
			m_WizardCommon.split(m_sFieldsToFilterValues, "&^*//", arrFilterValues);

			// First remove all filters
			removeFilters();

			// Add filters
			addFilters(arrFilterFields, arrFilterTypes, arrFilterValues );

			// Reset current saved filter to default
			m_sCurrentReportFilter = "";
		}

		// Determine if we should move forward or backward in wizard or apply filters
		if (sDirection.equals(getString("Str_FinishButton")))
			response.sendRedirect("saveReport.jsp");
		else if (sDirection.equals(getString("Str_NextButton")))
			response.sendRedirect("chooseCharting.jsp");
		else if (sDirection.equals(getString("Str_PreviousButton")))
			response.sendRedirect("chooseSorting.jsp");
		else
		{
			// Any other cmdGo, such as the Str_ViewButton caption set by goNext(null), requests a
			// preview and redraws this page.
			m_WizardCommon.setAddPreview(true);
			response.sendRedirect("chooseFilter.jsp");
		}
	}

	/**
	 * Builds the current-filter text from the record filter description plus the group filter
	 * description, trimmed. When the record text is null, the field keeps its previous value.
	 */
	public void initializePage() throws ReportSDKException
	{
		// Get a reference to the Data Definition data structure
		IDataDefinition dbDef = m_WizardCommon.getDbDef();

		// record filters items
		String sFilterText = dbDef.getRecordFilter().displayText(FieldDisplayNameType.description, m_WizardCommon.getLocale());
		if (sFilterText != null)
		{
			StringBuffer temp = new StringBuffer(sFilterText);
			temp.append(dbDef.getGroupFilter().displayText(FieldDisplayNameType.description, m_WizardCommon.getLocale()));
			m_sCurrentReportFilter = temp.toString().trim();
		}
	}

	/**
	 * Returns "checked=true" for the radio whose value matches m_sFilterOptions. Before any option
	 * is posted, radio 1 (use existing) is the one checked.
	 */
	private String isSelectedFilter(int nPossibleVal)
	{
		if (m_sFilterOptions.equals(String.valueOf(nPossibleVal)) ||
			(m_sFilterOptions.length() == 0 && nPossibleVal == 1))
			return "checked=true";
		else
			return "";
	}

	/**
	 * Writes two formulaOption radios: value 1 with a read-only textarea showing
	 * m_sCurrentReportFilter, and value 2 for creating a new filter. The textarea is 52 columns
	 * wide under Nav4, otherwise 61.
	 */
	private void outputExistingFilter() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		String DEFAULT_STYLE = getString("Str_DefaultStyle");
		int nCols = (m_WizardCommon.getIsNav4() != false ? 52 : 61);
		out.println("<table border=0 cellspacing=0 cellpadding=0>");
		out.println("<tr><td class=list " +DEFAULT_STYLE + ">");
		out.println("<input type=radio " + DEFAULT_STYLE + " value=1 " + isSelectedFilter(1) +
									" name='formulaOption'>");
		out.println(getString("Str_FilterUseExisting") + "<br>");
		out.println(" </td></tr><tr><td class=list " + DEFAULT_STYLE + ">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		out.println("<textarea class=list " +DEFAULT_STYLE + " rows=5 cols=" + nCols +
				" name=existingFilter readonly=true>");
		out.println(m_sCurrentReportFilter + "</textarea><br><br>");
		out.println("</td></tr>");
		out.println("<tr><td class=list " +DEFAULT_STYLE + "><input type=radio " +
			DEFAULT_STYLE + " value=2 " + isSelectedFilter(2) + " name='formulaOption'>");
		out.println(getString("Str_FilterCreateNew") + "<br></td></tr></table>");
	}

	/**
	 * Writes a field select whose first option has value 0, so selectedIndex 0 means no field
	 * chosen. browseFieldValues rejects that index.
	 */
	private void outputFilterField( int index, String sFieldVal ) throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		out.println("   <td height=28 class=list " + getString("Str_DefaultStyle")+ ">");
		out.println("     <SELECT size=1 name=filterFieldSelect" + String.valueOf( index ));
		out.println("     class=menuFormElement style='" + getString("Str_DefaultStyle2")+
					" WIDTH: 202px;'" +
					"<OPTION value=" + "0> " + "</OPTION>" +
					m_WizardCommon.addSelectedFields( sFieldVal, 2 ) +
					"     </SELECT>");
		out.println("\t  </td>");
	}

	/**
	 * Writes the type select for one row, with the seven type options followed by the sDummy
	 * string.
	 */
	private void outputFilterTypes( int index, String sDummy ) throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		out.println("   <td height=28 class=list " +
					getString("Str_DefaultStyle") + ">");
		out.println("     <SELECT size=1 name=filterTypeSelect"+ index);
		out.println("      class=menuFormElement style='" + getString("Str_DefaultStyle2") +
					" WIDTH: 202px;'>");
		generateFilterTypes();
		out.println("");
		out.println(sDummy + "\t\t</SELECT>");
		out.println("   </td>");
	}

	/**
	 * Writes the value box named filterTypeValue plus the row index, with the previous value
	 * escaped for the attribute. It also writes a "..." button that calls browseFieldValues for
	 * the same index.
	 */
	private void outputFilterValue( int index, int nSize, String value ) throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		out.println("\t<td height=28 class=list " + getString("Str_DefaultStyle")+ ">");
				out.println("  <input type=text " +
				getString("Str_DefaultStyle") +
				" name=filterTypeValue" + index +
				" size=" + nSize +
				" class=menuFormElement");
		out.println("\t   value=\""+ escapeHtml(value) + "\" " +" onfocus=\"if (isNav4) hideSelect();\">");
		out.println("\t</td><td height=28 class=list " + getString("Str_DefaultStyle")+ ">");
		out.print("<INPUT type=button name=filterValuesButton class=main ");
		out.println("onclick=javascript:browseFieldValues(" + index + ")" +"; value=\"...\">");
		out.println("\t</td>");
	}

	/**
	 * Returns true when the trimmed text parses as an int. For example, " 5 " passes, while "5.0"
	 * and values beyond int range fail.
	 */
	private static boolean isInteger( String text )
	{
		try
		{
			Integer.parseInt(text.trim());
			return true;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	// Escapes text for use inside a double-quoted HTML attribute
	private static String escapeHtml( String text )
	{
		// The ampersand is replaced first so entities made by the later replacements are not
		// escaped again. For example, "<a" becomes "&lt;a", not "&amp;lt;a".
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * browseFieldValues remembers the row's value box in currentUpdatingObj and opens
	 * browseFieldPage.jsp for the selected field's text. updateTextValue writes into that
	 * remembered box. goNext sets cmdGo and calls onsubmit itself, because a script submit() does
	 * not fire the onsubmit handler that builds the state strings.
	 */
	public void outputPageClientJavascript() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		out.println("<SCRIPT LANGUAGE=JavaScript>");

		out.println("var currentUpdatingObj = null;");
		out.println("function browseFieldValues(indexVal) {");
		out.println("  var currentFieldObj = null;");
		out.println("\tif (isNav4) {");
		out.println("\t\tcurrentUpdatingObj = eval(" +"\"document.layers[0].document.forms[0].filterTypeValue\" + indexVal);");
		out.println("      currentFieldObj = eval(" + "\"document.layers[0].document.forms[0].filterFieldSelect\" + indexVal);");
		out.println("\t} else {");
		out.println("\t\tcurrentUpdatingObj = eval(" + "\"document.FilterPageForm.filterTypeValue\" + indexVal);");
		out.println("      currentFieldObj = eval(" + "\"document.FilterPageForm.filterFieldSelect\" + indexVal);");
		out.println("\t}");
		out.println("        if (currentFieldObj.selectedIndex <= 0) {" );
		out.println("            alert(\"" +
					getString("Str_MustChooseValidFilter")+ "\");");
		out.println("            return true;");
		out.println("        }");
		out.println("        var sField = currentFieldObj.options[currentFieldObj.selectedIndex].text;");
		out.println("        var url = \"browseFieldPage.jsp?sField=\" + escape(sField);");
		out.println("        var sFeatures = \"top=400,left=400,width=315,height=270,titlebar=yes,scrollBars=no,resizable=yes,toolbar=no,menubar=no,location=no,directories=no\";");
		out.println("\twindow.open(url, \"browseWin\", sFeatures);");
		out.println("}");
		out.println("function updateTextValue(sFieldValue) {");
		out.println("\tcurrentUpdatingObj.value = sFieldValue;");
		out.println("}");

		out.println("function goNext(buttonObj)");
		out.println("{");
		out.println("    var formObj;");
		out.println("    if (!isNav4)");
		out.println("        formObj = document.FilterPageForm;");
		out.println("    else");
		out.println("        formObj = document.layers[0].document.FilterPageForm;");
		out.println("    if (buttonObj == null)");
		out.println("        formObj.cmdGo.value = \"" +getString("Str_ViewButton")+ "\";");
		out.println("    else");
		out.println("        formObj.cmdGo.value = buttonObj.value;");
		out.println("    formObj.onsubmit();");
		out.println("    formObj.submit();");
		out.println("}");
		out.println("</SCRIPT>");
	}

	/**
	 * Writes a hidden formulaOption of 2 when the existing-filter choice does not apply, and the
	 * radios otherwise. It then writes the filter table and the add-another button. Direction
	 * buttons appear here only when modifying with an existing filter and more than two rows, the
	 * exact complement of the footer's test, so exactly one button set is shown.
	 */
	public void outputPageDetails() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		// If user is modifying, display this option, otherwise for new report don't
		if (m_WizardCommon.getIsModifying() == false || (m_sCurrentReportFilter.length() == 0) ||
			m_sFilterOptions.equals("2"))
			out.println("<INPUT type=hidden value=2 name=formulaOption>");
		else
			outputExistingFilter();

		out.println("<table border=\"0\" width=\"519\" cellspacing=\"1\">");
		out.println("<tr>");

		if (getString("Str_FilterDisplayOrder").equals("0"))
		{
			out.println("<td class=list width=208><font size=2>" + getString("Str_Field")+ "</td>");
			out.println("<td class=list width=157><font size=2>" + getString("Str_FilterType")+ "</td>");
			out.println("<td class=list width=154><font size=2>" + getString("Str_Value")+ "</td>");
		}
		else
		{
			out.println("<td class=list width=208><font size=2>" + getString("Str_Field")+ "</td>");
			out.println("<td class=list width=154><font size=2>" + getString("Str_Value")+ "</td>");
			out.println("<td class=list width=157><font size=2>" + getString("Str_FilterType")+ "</td>");
		}

		out.println("</tr>" );
		generateSelectStatements();
		out.println("<tr>" );
		out.println("<td colspan=2 width=" +"\"208\" class=list " + getString("Str_DefaultStyle")+ ">");
		out.println("<input type=submit " + getString("Str_DefaultStyle"));
		out.println(" value=\""+ getString("Str_AddAnotherFilter") +"\"" +
		" name=cmdAdd>");
		out.println("</td>" );
		out.println("<td width=" +"\"157\"></td>" );
		out.println("<td width=" +"\"134\"></td>" );
		out.println("</tr>" );
		out.println("</table>" );

		// If user has filter, then display standard direction buttons otherwise navigation ones
		if (m_WizardCommon.getIsModifying() && m_sCurrentReportFilter.length() > 0 && m_nFilters > 2)
			m_WizardCommon.outputStandardDirectionButtons();
	}

	/**
	 * Closes the form and then runs the restore and sortOptions scripts. They come after the form
	 * so the select elements already exist when the script runs.
	 */
	public void outputPageFooter() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		out.println("</FORM>");
		out.println("<SCRIPT LANGUAGE=JavaScript>");
		out.println("\tremoveAllFromSelectAndInitialize(document.FilterPageForm);");
		for (int i=1; i<=m_nFilters; i++)
			out.println("\tsortOptions(document.FilterPageForm.filterFieldSelect"+i +");");
		out.println("</SCRIPT>");
		out.println("</DIV>");

		// If no filter to display, then just provide navigation ones
		if ((m_WizardCommon.getIsModifying() == false) || (m_sCurrentReportFilter.length() == 0) ||
			(m_nFilters <= 2))
			m_WizardCommon.outputNavigationButtons();
	}

	/**
	 * Writes the heading, using the modify wording when an existing filter is kept. It then opens
	 * the form posting to chooseFilter.jsp?action=apply, which runs createStateMaintainString on
	 * submit, along with the hidden inputs handleAction reads.
	 */
	public void outputPageHeader() throws IOException, ReportSDKException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		m_WizardCommon.outputHeader(getString("Str_ChooseFilterHeader"));
		out.println("<p class=list>");
		if (m_WizardCommon.getIsModifying() && m_sCurrentReportFilter.length() > 0 &&
			!m_sFilterOptions.equals("2"))
			out.println("<b>" + getString("Str_ChooseFilterModify")+ "</b>");
		else
			out.println("<b>" + getString("Str_ChooseFilterSubHeader")+ "</b>");

		m_WizardCommon.checkForPreview();
		out.println("<DIV id=mainDiv>");
		out.println("<FORM name=FilterPageForm action=chooseFilter.jsp?action=apply");
		out.println("  onsubmit=\"createStateMaintainString( this )\" method=post>");
		out.println("<INPUT type=hidden name=cmdGo>");
		out.println("<INPUT type=hidden name=filterFieldVals>");
		out.println("<INPUT type=hidden name=filterTypeVals>");
		out.println("<INPUT type=hidden name=filterTextVals>");
	}

	/**
	 * Replaces both the record and the group filter with the same empty Filter, so later addItem
	 * calls start from no items and the AND join is skipped for the first row.
	 */
	private void removeFilters() throws ReportSDKException
	{
		// Create blank filter object
		IFilter blankFilter = new Filter();

		// Get the Data Definition Controller
		DataDefController dbDefController =	m_WizardCommon.getDbDefController();

		// Remove all of the current filters
		dbDefController.getRecordFilterController().modify(blankFilter);
		dbDefController.getGroupFilterController().modify(blankFilter);
	}
}
