/*
 * A wizard page in a JSP-driven report wizard that lets the user add, change or drop one chart on
 * the open report. initializePage loads its state from the report's first chart, or from the first
 * grouped field when there is none. The output methods render a form from that state: chart type
 * radios, a title box, a placement list and a list of numeric summaries for the first group. On
 * submit, handleAction copies the posted values into the same fields, removes, rebuilds or edits
 * the first chart through the report definition controller, and redirects according to the pressed
 * button.
 */
package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.occa.report.application.ReportSectionPropertyEnum;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.ChartObject;
import com.dranetor.sdk.occa.report.definition.ChartStyle;
import com.dranetor.sdk.occa.report.definition.ChartStyleType;
import com.dranetor.sdk.occa.report.definition.ChartType;
import com.dranetor.sdk.occa.report.definition.IChartDefinition;
import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.definition.IChartStyle;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ISectionFormat;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.SectionFormat;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class ChooseChartPage extends WizardBasePage implements IActionPage {
	/**
	 * True when initializePage found at least one chart in the report; it picks the modify or
	 * create sub-header and allows the extra advanced placement option.
	 */
	private boolean m_bIsChart;
	/**
	 * Chart style type as a string, or "" when nothing has been chosen yet, "-1" for the No chart
	 * radio and "-2" for the advanced option, which leaves the existing chart untouched.
	 */
	private String m_sChartType;
	private String m_sChartTitle;
	/**
	 * Report area name as a string; the value "-2" comes from the advanced placement option and
	 * makes modifyFirstChart keep the chart's current area.
	 */
	private String m_sChartPlacement;
	private String m_sChartSummaryName;
	/**
	 * Localized long name of the first group's condition field; summaries are listed and charted
	 * only for this group.
	 */
	private String m_sFirstGroupName;
	/**
	 * The report's first chart when one exists, otherwise a fresh ChartObject; outputAdvancedChart
	 * inspects it to see whether the simple form can describe it.
	 */
	private IChartObject m_chartObj;

	public ChooseChartPage( ReportWebWizardCommon wc ) {
		// Every string starts empty rather than null, so the length and equals checks elsewhere
		// work even before initializePage runs.
		this.m_bIsChart = false;
		this.m_sChartType = "";
		this.m_sChartTitle = "";
		this.m_sChartPlacement = "";
		this.m_sChartSummaryName = "";
		this.m_sFirstGroupName = "";
		this.m_chartObj = null;
		this.m_WizardCommon = wc;
	}

	private void addChart() throws ReportSDKException {
		// Nothing is built unless a summary and a group are both named and the database definition
		// holds at least one summary and one group.
		if (this.m_sChartSummaryName.length() != 0
			&& this.m_sFirstGroupName.length() != 0
			&& this.m_WizardCommon.getDbDef().getSummaryFields().size() != 0
			&& this.m_WizardCommon.getDbDef().getGroups().size() != 0) {

			IChartObject chartObj = new ChartObject();
			IChartDefinition chartDef = chartObj.getChartDefinition();
			Fields condFields = new Fields();
			Groups groups = null;

			groups = this.m_WizardCommon.getDbDef().getGroups();

			if (groups != null && groups.size() > 0) {
				// The chart is grouped on the condition field of group 0 only, so it gets one
				// condition field.
				IGroup group = groups.getGroup(0);
				condFields.add(group.getConditionField());
			}

			chartDef.setConditionFields(condFields);

			Fields dataFields = new Fields();
			Fields summaries = this.m_WizardCommon.getDbDef().getSummaryFields();

			if (summaries != null) {
				int nSumm = summaries.size();

				for (int i = 0; i < nSumm; i++) {
					ISummaryField summ = (ISummaryField)summaries.getField(i);

					// Summaries are matched by their localized long name, the text posted from the
					// summary list; break keeps just the first match, and when nothing matches the
					// chart gets no data field.
					if (this.m_sChartSummaryName.equals(summ.getLongName (this.m_WizardCommon.getLocale()))) {
						dataFields.add(summ);

						break;
					}
				}
			}

			chartDef.setDataFields(dataFields);
			chartDef.setChartType(ChartType.group);
			chartObj.setWidth(9840);
			chartObj.setHeight(5700);
			chartObj.setChartReportArea(AreaSectionKind.from_string(this.m_sChartPlacement));

			IChartStyle chartStyle = chartObj.getChartStyle();

			// The posted type string, such as the bar, line or pie value written by the radios, is
			// turned back into a style type.
			chartStyle.setType(ChartStyleType.from_string(this.m_sChartType));

			// A null title is turned into an empty string before it is set on the text options.
			if (this.m_sChartTitle == null) {
				this.m_sChartTitle = "";
			}

			chartStyle.getTextOptions().setTitle(this.m_sChartTitle);
			this.m_WizardCommon.getClientDoc().getReportDefController().addChartObject (
				chartObj);
			// Runs after the chart is added so that a report header or footer section that was
			// suppressed becomes visible and shows the chart.
			this.unSuppressChartSection(chartObj);
		}
	}

	/**
	 * Returns the checked attribute for the radio whose value matches the current type. Because &&
	 * binds before ||, the "-1" radio is also checked when no type is set yet, so No chart is the
	 * default: with m_sChartType "" the call for "-1" returns checked and the call for the bar
	 * value returns "".
	 */
	private String getSelectedChartType(String sChartType) {
		if (this.m_sChartType.length() == 0 && sChartType.equals("-1") || this.m_sChartType.equals(sChartType)) {
			return "checked=true";
		} else {
			return "";
		}
	}

	public void handleAction(PageContext pageContext) throws Exception {

		// The page context is stored first because every later request, response and output lookup
		// goes through the wizard common object.
		this.m_WizardCommon.setPageContext(pageContext);

		// Worked out before the posted values overwrite m_sChartType, so it tells whether the page
		// had no real chart type before this submit.
		boolean bIsFirstChart = false;

		if (this.m_sChartType.length() == 0 || this.m_sChartType.equals("-1")) {
			bIsFirstChart = true;
		}

		HttpServletRequest request = (HttpServletRequest) this.m_WizardCommon.getPageContext().getRequest();
		HttpServletResponse response = (HttpServletResponse) this.m_WizardCommon.getPageContext().getResponse();
		String sChartSummaryName = this.getUTF8(request.getParameter("groupSummaryValue"));

		// A missing parameter leaves the earlier value in place, so fields the form did not post
		// keep their state.
		if (sChartSummaryName != null) {
			this.m_sChartSummaryName = sChartSummaryName;
		}

		String sChartType = this.getUTF8(request.getParameter("chartType"));

		if (sChartType != null) {
			this.m_sChartType = sChartType;
		}

		String sChartTitle = this.getUTF8(request.getParameter("chartTitle"));

		if (sChartTitle != null) {
			this.m_sChartTitle = sChartTitle;
		}

		String sChartPlacement = this.getUTF8(request.getParameter("chartPlacement"));

		if (sChartPlacement != null) {
			this.m_sChartPlacement = sChartPlacement;
		}

		// Choosing No chart deletes the report's first chart.
		if (this.m_sChartType.equals("-1")) {
			this.removeChart();
		}

		// A chart is created or changed only for a real style type, not "-1" or "-2", and only
		// when a summary has been picked.
		if (this.m_sChartType.length() > 0
			&& !this.m_sChartType.equals("-1")
			&& !this.m_sChartType.equals("-2")
			&& this.m_sChartSummaryName.length() > 0) {
			// When an existing report is being modified and a type was already in place, the first
			// chart is edited so its other settings survive; otherwise any first chart is dropped
			// and a new one is built from the form values.
			if (this.m_WizardCommon.getIsModifying() && !bIsFirstChart) {
				this.modifyFirstChart();
			} else {
				this.removeChart();
				this.addChart();
			}
		}

		// cmdGo holds the pressed button's label, set by the goNext script, and is compared with
		// the localized button labels.
		String sDirection = this.getUTF8(request.getParameter("cmdGo"));

		if (sDirection.equals(this.getString("Str_FinishButton"))) {
			response.sendRedirect("saveReport.jsp");
		} else if (sDirection.equals(this.getString("Str_NextButton"))) {
			response.sendRedirect("chooseStyle.jsp");
		} else if (sDirection.equals(this.getString("Str_PreviousButton"))) {
			response.sendRedirect("chooseFilter.jsp");
		} else {
			// Any other label, such as the View label goNext posts when called with null, counts
			// as a preview request and reloads this page.
			this.m_WizardCommon.setAddPreview(true);
			response.sendRedirect("chooseCharting.jsp");
		}
	}

	public void initializePage() {
		// Grouping is initialized before the charts are queried, since m_sFirstGroupName may be
		// taken from the fields chosen for grouping.
		this.m_WizardCommon.initializeGrouping();

		try {
			ReportObjects m_chartObjs = this.m_WizardCommon.getClientDoc()
				.getReportDefController()
				.queryChartObjects();
			this.m_bIsChart = m_chartObjs.size() > 0;

			if (this.m_bIsChart) {
				// Only the first chart is loaded; type, title, placement, summary and group names
				// are all read from it.
				this.m_chartObj = (ChartObject)m_chartObjs.getReportObject(0);
				this.m_sChartType = this.m_chartObj.getChartStyle().getType().toString();
				this.m_sChartTitle = this.m_chartObj.getChartStyle().getTextOptions().getTitle();
				this.m_sChartPlacement = this.m_chartObj.getChartReportArea().toString();

				if (this.m_sChartTitle == null) {
					this.m_sChartTitle = "";
				}

				Fields chartDefDataFields = this.m_chartObj.getChartDefinition().getDataFields();

				// When the chart has no data or condition fields, the summary and group names keep
				// whatever values they held before.
				if (chartDefDataFields != null && chartDefDataFields.size() > 0) {
					this.m_sChartSummaryName = chartDefDataFields.getField(0).getLongName(
						this.m_WizardCommon.getLocale());
				}

				Fields chartDefConditionFields = this.m_chartObj.getChartDefinition().
					getConditionFields();

				if (chartDefConditionFields != null && chartDefConditionFields.size() > 0) {
					this.m_sFirstGroupName = chartDefConditionFields.getField(0).getLongName (
						this.m_WizardCommon.getLocale());
				}
			} else {
				// Without a chart, the form fields are reset and the group name is the first token
				// of the fields-to-group string, using the separator passed to SimpleTokenizer, or
				// empty when nothing is grouped.
				this.m_chartObj = new ChartObject();
				this.m_sChartType = "";
				this.m_sChartTitle = "";
				this.m_sChartPlacement = "";
				this.m_sChartSummaryName = "";

				String fieldsToGroup;
				fieldsToGroup = this.m_WizardCommon.getFieldsToGroup();
				this.m_sFirstGroupName = "";

				if (fieldsToGroup.length() > 0) {
					SimpleTokenizer tokens = new SimpleTokenizer(fieldsToGroup, "&^*//");

					if (tokens.hasNext()) {
						this.m_sFirstGroupName = tokens.nextToken();
					}
				}
			}
		} catch (ReportSDKException ex) {
		}
	}

	/**
	 * Edits a deep copy of the first chart and hands the original and the copy to
	 * modifyChartObject, so the controller sees both the old and the new state. The condition
	 * fields of the copy are left alone, so its grouping stays as it was.
	 */
	private void modifyFirstChart() throws ReportSDKException {
		ReportObjects chartObjs = null;
		chartObjs = this.m_WizardCommon.getClientDoc().getReportDefController().queryChartObjects();

		if (chartObjs != null
			&& chartObjs.size() != 0
			&& this.m_sChartSummaryName.length() != 0
			&& this.m_sFirstGroupName.length() != 0) {
			IChartObject chartObj = (IChartObject)((IClone)chartObjs.get(0)).
				clone(true);
			IChartDefinition chartDef = chartObj.getChartDefinition();
			Fields dataFields = chartDef.getDataFields();
			// Removing the list from itself empties it, so the selected summary becomes the only
			// data field.
			dataFields.removeAll(dataFields);

			Fields summaryObjs = null;
			summaryObjs = this.m_WizardCommon.getDbDef().getSummaryFields();

			if (summaryObjs != null) {
				int nSumm = summaryObjs.size();

				for (int i = 0; i < nSumm; i++) {
					ISummaryField summaryObj = null;
					summaryObj = (ISummaryField)summaryObjs.getField(i);

					if (this.m_sChartSummaryName.equals(summaryObj.getLongName (this.m_WizardCommon.getLocale()))) {
						dataFields.add(summaryObj);

						break;
					}
				}
			}

			// "-2" from the advanced placement option means the chart keeps its current area.
			if (!this.m_sChartPlacement.equals("-2")) {
				chartObj.setChartReportArea(AreaSectionKind.from_string(this.m_sChartPlacement));
			}

			IChartStyle chartStyle = chartObj.getChartStyle();
			chartStyle.setType(ChartStyleType.from_string(this.m_sChartType));
			chartStyle.getTextOptions().setTitle(this.m_sChartTitle);

			((ChartStyle)chartStyle).setTextDefaultOption(false);

			// The modify call is made only when the edited copy differs from the original chart.
			if (!((IClone)chartObj).hasContent(chartObjs.get(0))) {
				this.m_WizardCommon.getClientDoc().getReportDefController().modifyChartObject((
						IChartObject)chartObjs.get(0), chartObj);
			}
		}
	}

	/**
	 * Offers a "-2" advanced radio when the existing chart cannot be shown by the simple form.
	 * Because && binds before ||, this happens when the type is not bar, line, pie, "-1" or empty,
	 * when there is no chart object, when the chart is not a group chart, when it has more than
	 * one data or condition field, or when it sits outside the report header and footer with a
	 * non-empty placement. For example, a bar chart with two data fields gets the advanced radio.
	 */
	private void outputAdvancedChart() throws java.io.IOException {
		if (!this.m_sChartType.equals(ChartStyleType.bar.toString())
			&& !this.m_sChartType.equals(ChartStyleType.line.toString())
			&& !this.m_sChartType.equals(ChartStyleType.pie.toString())
			&& !this.m_sChartType.equals("-1")
			&& !this.m_sChartType.equals("")
			|| this.m_chartObj == null
			|| this.m_chartObj.getChartDefinition().getChartType().value() != ChartType._group
			|| this.m_chartObj.getChartDefinition().getDataFields().size() > 1
			|| this.m_chartObj.getChartDefinition().getConditionFields().size() >
			1
			|| !this.m_sChartPlacement.equals(AreaSectionKind.reportHeader.toString ())
			&& !this.m_sChartPlacement.equals(AreaSectionKind.reportFooter.toString ())
			&& !this.m_sChartPlacement.equals("")) {
			// Setting "-2" first makes getSelectedChartType check the advanced radio, and it keeps
			// the bar, line and pie radios written later from being checked.
			this.m_sChartType = "-2";

			JspWriter out = this.m_WizardCommon.getPageContext().getOut();
			out.print(
				"<input type=radio " + this.getString("Str_DefaultStyle"));
			out.println(this.getSelectedChartType("-2"));
			out.println("	value='-2' name=chartType>"
				+ this.getString("Str_ChartAdvancedOption"));
		}
	}

	private void outputChartPlacement() throws java.io.IOException {
		JspWriter out = this.m_WizardCommon.getPageContext().getOut();

		out.print("<OPTION ");
		// outputSelectedChartPlacement marks whichever of the header and footer options matches
		// the current placement.
		this.outputSelectedChartPlacement(AreaSectionKind.reportHeader);
		out.print(" value=\"");
		out.print(AreaSectionKind.reportHeader.toString());
		out.print("\">" + this.getString("Str_ChartPlacementHeader") + "</OPTION>");
		out.print("<OPTION ");
		this.outputSelectedChartPlacement(AreaSectionKind.reportFooter);
		out.print(" value=\"");
		out.print(AreaSectionKind.reportFooter.toString());
		out.print("\">" + this.getString("Str_ChartPlacementFooter") + "</OPTION>");

		// For an existing chart placed outside the header and footer, a selected "-2" option is
		// added; posting it keeps the chart's area during modifyFirstChart.
		if (!this.m_sChartPlacement.equals(AreaSectionKind.reportHeader.toString())
			&& !this.m_sChartPlacement.equals(AreaSectionKind.reportFooter.toString ())
			&& this.m_bIsChart) {
			out.print(
				"<OPTION selected value=\"-2\">"
				+ this.getString("Str_ChartAdvancedOption") + "</OPTION>");
		}
	}

	// Escapes text for use inside a double-quoted HTML attribute.
	private static String escapeHtmlAttribute(String text) {
		// Null passes through as null. Otherwise &, ", < and > become entities. For example a"b<c
		// becomes a&quot;b&lt;c. Single quotes are kept, which is sufficient only inside double
		// quotes.
		if (text == null) {
			return null;
		}

		StringBuffer escaped = new StringBuffer(text.length());

		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);

			switch (c) {
				case '&':
					escaped.append("&amp;");
					break;
				case '"':
					escaped.append("&quot;");
					break;
				case '<':
					escaped.append("&lt;");
					break;
				case '>':
					escaped.append("&gt;");
					break;
				default:
					escaped.append(c);
			}
		}

		return escaped.toString();
	}

	/**
	 * Writes the title text box; the stored title is escaped because it is placed inside a
	 * double-quoted value attribute.
	 */
	private void outputChartTitle() throws java.io.IOException {
		JspWriter out = this.m_WizardCommon.getPageContext().getOut();
		out.print(
			this.getString("Str_ChartTitle")
			+ " <input type=text "
			+ this.getString("Str_DefaultStyle")
			+ " name=chartTitle "
			+ " value= \""
			+ escapeHtmlAttribute(this.m_sChartTitle)
			+ "\"");

		// The box width depends on the getIsNav4 flag, 42 characters or else 36.
		if (!this.m_WizardCommon.getIsNav4()) {
			out.println(" size=42> ");
		} else {
			out.println(" size=36> ");
		}
	}

	public void outputPageClientJavascript() throws java.io.IOException {
		JspWriter out = this.m_WizardCommon.getPageContext().getOut();

		out.println("<SCRIPT LANGUAGE=JavaScript>");

		// In the isNav4 branch, the written script removes the last entry of the summary list when
		// the page loads.
		out.println("function removeAllFromSelectAndInitialize( formObj )");
		out.println("{");
		out.println("    if (isNav4) {");
		out.println("	removeLastFromSelect( formObj.groupSummaryValue );");
		out.println("    }");
		out.println("}");
		out.println("function goNext(buttonObj)");
		out.println("{");
		out.println("    var formObj;");
		out.println("    if (!isNav4)");
		out.println("        formObj = document.ChartPageForm;");
		out.println("    else");
		out.println("        formObj = document.layers[0].document.ChartPageForm;");
		// goNext posts the clicked button's label in cmdGo, or the View label when called with
		// null, which handleAction treats as a preview request.
		out.println("    if (buttonObj == null)");
		out.println("        formObj.cmdGo.value = \""
			+ this.getString("Str_ViewButton")
			+ "\";");
		out.println("    else");
		out.println("        formObj.cmdGo.value = buttonObj.value;");
		out.println("    formObj.submit();");
		out.println("}");
		out.println("</SCRIPT>");
	}

	public void outputPageDetails() throws java.io.IOException, ReportSDKException {
		// The order matters: the top part opens the table and the bottom part closes it.
		this.outputPageDetailsTop();
		this.outputPageDetailsMiddle();
		this.outputPageDetailsBottom();
	}

	private void outputPageDetailsBottom() throws java.io.IOException {
		JspWriter out = this.m_WizardCommon.getPageContext().getOut();

		out.println(
			"	<TR><TD width='101' height='74' class='list' colspan='2' rowspan='4'>");
		out.println("		</TD><TD width='2' height='18' class='list' bgcolor='#C0C0C0'>");
		out.println("            &nbsp;");
		out.println("      </TD><TD width='26' class='list' height='18'>");
		out.println("      </TD><TD colspan=2 width='379' class='list' height='18' valign='bottom'><font size=2>");
		out.print(this.getString("Str_ChartForEachValue"));
		out.println(" 	</TD></TR>");
		out.println("	<TR><TD width='2' height='18' class='list' bgcolor='#C0C0C0'>");
		out.println("		      &nbsp;");
		out.println("      </TD><TD width='26' class='list' height='18'>");
		out.println("      </TD><TD colspan=2 width='379' class='list' height='18'>");
		out.println(
			"			<p "
			+ this.getString("Str_DefaultStyle")
			+ " >");
		// Shows the name of the group the chart will be split by; it cannot be changed on this
		// page.
		out.print(this.m_sFirstGroupName);
		out.println("  </TD></TR>");
		out.println("	<TR><TD width='2' height='18' class='list' bgcolor='#C0C0C0'>");
		out.println("        	&nbsp;");
		out.println("		</TD><TD width='26' class='list' height='18'>");
		out.println("      </TD><TD colspan=2 width='379' class='list' valign='bottom' height='18'><font size=2>");
		out.print(this.getString("Str_ChartShowSummary"));
		out.println("  	</TD></TR>");
		out.println(
			"<TR><TD width='2' height='2' class='list' bgcolor='#C0C0C0'>");
		out.println("	        &nbsp;");
		out.println("    	</TD><TD width='26' class='list' valign='bottom' height='2'>");
		out.println("    	</TD><TD colspan=2 width='379' class='list' valign='top' height='2'");
		out.print(
			this.getString("Str_DefaultStyle") + " >");
		// The name groupSummaryValue is the parameter handleAction reads as the chosen summary.
		out.println("        <SELECT size=1 name=groupSummaryValue class=menuFormElement style='");
		out.print(
			this.getString("Str_DefaultStyle2")
			+ " width: 375; height: 18'>");
		this.outputSummariesForFirstGroup();
		this.m_WizardCommon.createDummyOptionString(128);
		out.println("        </SELECT>");
		out.println("      </TD></TR>");
		out.println("</TABLE>");
	}

	private void outputPageDetailsMiddle() throws java.io.IOException {
		JspWriter out = this.m_WizardCommon.getPageContext().getOut();

		// Writes the line radio with the placement list beside it, then the pie radio and the data
		// heading, as rows of the table opened by the top part.
		out.println(
			"    <TR><TD width='59' height='12' valign='middle' class='list'");
		out.println(
			this.getString("Str_DefaultStyle") + ">");
		out.print(
			"<input type=radio "
			+ this.getString("Str_DefaultStyle")
			+ " value=\"");
		// The radio values are the style type strings, which handleAction stores and
		// ChartStyleType.from_string converts back.
		out.print(ChartStyleType.line.toString()
			+ "\" "
			+ this.getSelectedChartType(ChartStyleType.line.toString()));
		out.println(" name=chartType> " + this.getString("Str_ChartTypeLine"));
		out.println("      </TD><TD width='40' height='12' valign='middle' class='list'>");
		out.println("             <img border='0' src='images/LineGraph.gif' width='18' height='18'>");
		out.println("		</TD><TD width='2' height='12' valign='middle' class='list' bgcolor='#C0C0C0'>");
		out.println("            &nbsp;");
		out.println("		</TD><TD width='26' valign='middle' align='center' class='list' height='12'>");
		out.println("            &nbsp;");
		out.println("		</TD><TD width='63' valign='middle' align='left' class='list' height='12'>");
		out.println(
			"           <p "
			+ this.getString("Str_DefaultStyle")
			+ ">");
		out.println(this.getString("Str_ChartPlacement"));
		out.print("      </TD><TD width='316' align='left' class='list' height='12' valign='middle' ");
		out.println(this.getString("Str_DefaultStyle") + " >");
		// The name chartPlacement is the parameter handleAction reads, holding the header or
		// footer area name or "-2".
		out.print("           <SELECT size=1 name=chartPlacement class=menuFormElement style='");
		out.print(
			this.getString("Str_DefaultStyle2")
			+ " width: 178; height: 20'>");
		this.outputChartPlacement();
		out.println("			 </SELECT>");
		out.println("    </TD></TR>");
		out.println("    <TR><TD width='59' height='34' valign='middle' class='list'");
		out.print(this.getString("Str_DefaultStyle")
			+ " >");
		out.print(
			"<input type=radio "
			+ this.getString("Str_DefaultStyle")
			+ " value=\"");
		out.println(ChartStyleType.pie.toString()
			+ "\" "
			+ this.getSelectedChartType(ChartStyleType.pie.toString()));
		out.println(" name=chartType> " + this.getString("Str_ChartTypePie"));
		out.println("        </TD><TD width='40' height='34' valign='middle' class='list'>");
		out.println("            <img border='0' src='images/PieGraph.gif' width='20' height='18'>");
		out.println("        </TD><TD width='2' height='34' valign='bottom' class='list' bgcolor='#C0C0C0'>");
		out.println("            &nbsp;");
		out.println("        </TD><TD width='26' class='list' height='34'>");
		out.println("        </TD><TD colspan=2 width='407' valign='bottom' class='list' height='34'>");
		out.println(
			"<font size=2><b>"
			+ this.getString("Str_ChartDataToDisplay")
			+ "</b>");
		out.println("    </TD></TR>");
	}

	private void outputPageDetailsTop() throws java.io.IOException {
		JspWriter out = this.m_WizardCommon.getPageContext().getOut();

		// Opens the table, then writes the No chart radio, the advanced radio when modifying, and
		// the bar radio with the title box.
		out.println(
			"<table border='0' width='516' height='242' cellspacing='0' cellpadding='0' bordercolor='#000000'>");
		out.println("	<TR><TD width='514' colspan='6' height='9' class='list'>");
		out.print(
			"<input type=radio "
			+ this.getString("Str_DefaultStyle")
			+ " value=\"-1\"");
		out.println(
			this.getSelectedChartType("-1") + " name=chartType>" + this.getString("Str_NoChart"));
		out.println("	</TD></TR>");
		out.println("  <TR><TD width='514' colspan='6' height='12' class='list'>");

		// The advanced option is offered only when an existing report is being modified.
		if (this.m_WizardCommon.getIsModifying()) {
			this.outputAdvancedChart();
		}

		out.println("  </TD></TR>");
		out.println("	<TR><TD width='59' height='12' valign='top' class='list'>");
		out.print(
			"		<input type=radio "
			+ this.getString("Str_DefaultStyle")
			+ " value=\"");
		out.print(
			ChartStyleType.bar.toString()
			+ "\" "
			+ this.getSelectedChartType(ChartStyleType.bar.toString()));
		out.println(
			" 	name=chartType> " + this.getString("Str_ChartTypeBar"));
		out.println("      </TD><TD width='40' height='12' valign='top' class='list'>");
		out.println("           <img border='0' src='images/BarGraph.gif' width='18' height='18'>");
		out.println("		</TD><TD width='2' height='12' valign='top' class='list' bgcolor='#C0C0C0'>");
		out.println("            &nbsp;");
		out.println("		</TD><TD width='26' valign='top' align='center' class='list' height='12'>");
		out.println("		</TD><TD colspan=2 width='379' valign='top' align='left' class='list' height='12'>");
		this.outputChartTitle();
		out.println("  </TD></TR>");
	}

	public void outputPageFooter() throws java.io.IOException {
		JspWriter out = this.m_WizardCommon.getPageContext().getOut();

		out.println("</FORM>");
		out.println("<SCRIPT LANGUAGE=JavaScript>");
		// The call is written after the form is closed so the form exists when the script runs.
		out.println(
			"	removeAllFromSelectAndInitialize(document.ChartPageForm);");
		out.println("</SCRIPT>");
		out.println("</DIV>");
	}

	public void outputPageHeader() throws java.io.IOException, ReportSDKException {
		JspWriter out = this.m_WizardCommon.getPageContext().getOut();

		this.m_WizardCommon.outputHeader(this.getString("Str_ChooseChartHeader"));
		out.println("<p class=list>");

		// The sub-header reflects whether initializePage found an existing chart.
		if (this.m_bIsChart) {
			out.print(
				"<b>" + this.getString("Str_ChooseChartModify") + "</b>");
		} else {
			out.print(
				"<b>" + this.getString("Str_ChooseChartSubHeader") + "</b>");
		}

		this.m_WizardCommon.checkForPreview();
		out.println("<DIV id=mainDiv>");
		out.println(
			"<FORM name=ChartPageForm action=chooseCharting.jsp?action=apply method=post >");
		out.println(
			"<INPUT type=hidden name=groupSelectedName value=\""
			+ this.m_sFirstGroupName
			+ "\">");
		// Empty hidden field that goNext fills with the pressed button's label before submitting.
		out.println("<input type=hidden name=cmdGo>");
	}

	private void outputSelectedChartPlacement(AreaSectionKind sectionKind)
		throws java.io.IOException {
		// Writes " selected " between "<OPTION " and the value attribute when the given area
		// matches the stored placement.
		if (this.m_sChartPlacement.equals(sectionKind.toString())) {
			JspWriter out = this.m_WizardCommon.getPageContext().getOut();
			out.print(" selected ");
		}
	}

	private void outputSummariesForFirstGroup() throws java.io.IOException {
		JspWriter out = this.m_WizardCommon.getPageContext().getOut();
		int nSummaries;
		Fields summaryObjs = this.m_WizardCommon.getDbDef().getSummaryFields();
		Locale theLocale = this.m_WizardCommon.getLocale();
		nSummaries = summaryObjs.size();

		for (int i = 0; i < nSummaries; i++) {
			ISummaryField summaryObj = (ISummaryField)summaryObjs.getField(i);

			if (summaryObj != null) {
				IGroup summaryGroup = summaryObj.getGroup();

				// A summary is listed only if its group's condition field has the first group's
				// long name and isNumberField accepts it, so the list holds numeric summaries of
				// that group.
				if (summaryGroup != null
					&& summaryGroup.getConditionField() !=
					null
					&& this.m_sFirstGroupName.equals(
						summaryGroup.getConditionField().getLongName(theLocale))
					&& this.m_WizardCommon.isNumberField(summaryObj)) {
					// Options have no value attribute, so the browser posts the displayed long
					// name, which addChart and modifyFirstChart match against the localized long
					// names.
					if (this.m_sChartSummaryName.equals(summaryObj.getLongName (theLocale))) {
						out.println(
							"<OPTION selected>"
							+ summaryObj.getLongName(theLocale)
							+ "</OPTION>");
					} else {
						out.println(
							"<OPTION>"
							+ summaryObj.getLongName(theLocale)
							+ "</OPTION>");
					}
				}
			}
		}
	}

	/**
	 * Removes only the first chart, and only when there is one. An SDK exception is ignored so
	 * that handleAction goes on.
	 */
	private void removeChart() {
		try {
			ReportObjects chartObjs = this.m_WizardCommon.getClientDoc()
				.getReportDefController()
				.queryChartObjects();

			if (chartObjs.size() > 0) {
				this.m_WizardCommon.getClientDoc().getReportDefController().removeChartObject (
					(IChartObject)chartObjs.get(0));
			}
		} catch (ReportSDKException ex) {
		}
	}

	/**
	 * Only charts in the report header or footer are handled, through section 0 of that area;
	 * charts in other areas leave all sections untouched.
	 */
	private void unSuppressChartSection(IChartObject chartObj)
		throws ReportSDKException {
		ISection sectionToUnsuppress = null;

		if (chartObj.getChartReportArea().equals(AreaSectionKind.reportHeader)) {
			sectionToUnsuppress = 
				this.m_WizardCommon.getClientDoc().getReportDocument()
					.getReportDefinition().getReportHeaderArea().
				    getSections().getSection(0);
		} else if (chartObj.getChartReportArea().equals(AreaSectionKind.reportFooter)) {
			sectionToUnsuppress = 
				this.m_WizardCommon.getClientDoc().getReportDocument()
					.getReportDefinition().getReportFooterArea().
				    getSections().getSection(0);
		}

		if (sectionToUnsuppress != null) {
			// The format is cloned and the copy, with suppression turned off, is applied through
			// the section controller instead of editing the section's own format object.
			ISectionFormat newSectionFormat = (ISectionFormat)((SectionFormat)sectionToUnsuppress.getFormat())
				.clone(true);
			newSectionFormat.setEnableSuppress(false);
			this.m_WizardCommon.getClientDoc().getReportDefController().
				getReportSectionController().setProperty(sectionToUnsuppress,
				ReportSectionPropertyEnum.format, newSectionFormat);
		}
	}
}
