/*
 * Writes a complete HTML page for a dialog that either exports a report in a chosen format or
 * prints it as PDF, with an optional page range. Callers set the name, URI, flags and available
 * formats through the setters, then call render. render builds the markup, inline script and form
 * controls in one buffer. With ownForm, the OK button runs a command string from the inherited
 * command builder in the opener window and closes the dialog; otherwise it navigates the dialog to
 * the URI with query parameters. Text comes from CrystalReportViewerResourceManager in the
 * inherited locale.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.io.IOException;
import java.io.Writer;

/**
 * Renderer for export dialog.
 */
public class ExportDialogRenderer extends ReportRendererBase
{
	/**
	 * Used as the prefix of the opener form's element id (name + "CrystalForm") and as the
	 * CrystalEventTarget value in query strings.
	 */
	private String name;
	/**
	 * Base address for the navigation used when ownForm is false. It is passed through
	 * StaticStrings.getURIForQueryString before the parameters are appended.
	 */
	private String uri;
    /**
     * Print mode: no format list is shown, the text parameter is fixed to PDF, and print titles
     * and instructions are used.
     */
    private boolean forPrint = false;
	/**
	 * When true, the OK button acts through the opener window's form; when false, it navigates
	 * this page to the URI.
	 */
	private boolean ownForm = true;
	/**
	 * When true, the page-range radios, the from/to fields and their script checks are emitted.
	 */
	private boolean enableRange = true;
	/**
	 * Null means every format is offered; see isFormatAvailable.
	 */
	private PropertyBag availableFormats = null;

	private String getName()
	{
		return name;
	}

	public void setName(String s)
	{
		name = s;
	}

	private String getURI()
	{
		return uri;
	}

	public void setURI(String s)
	{
		uri = s;
	}

	private boolean isEnableRange()
	{
		return enableRange;
	}

	public void setEnableRange(boolean flag)
	{
		enableRange = flag;
	}

	private boolean isForPrint()
	{
		return forPrint;
	}

	public void setIsForPrint(boolean flag)
	{
		forPrint = flag;
	}

	private boolean isOwnForm()
	{
		return ownForm;
	}

	public void setIsOwnForm(boolean flag)
	{
		ownForm = flag;
	}

	private boolean isFormatAvailable(ReportExportFormat reportexportformat)
	{
		// Accepts a key stored either as the format object itself or as its toString() text, so a
		// bag keyed by strings works as well.
		if (availableFormats == null ||
			availableFormats.containsKey(reportexportformat) ||
			availableFormats.containsKey(reportexportformat.toString()))
			return true;
		return false;
	}

	public void setAvailableFormats(PropertyBag propertybag)
	{
		availableFormats = propertybag;
	}

	public void render(Writer writer) throws IOException
	{
		// Rejects a null writer before any output is built.
		if (writer == null)
			throw new IllegalArgumentException("Null writer");
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("<HTML><HEAD><TITLE>");
		if (isForPrint())
			stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_PrintPageTitle", getLocale()));
		else
			stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_ExportPageTitle", getLocale()));
		stringbuffer.append("</TITLE>\r");
		stringbuffer.append("<STYLE>\r");
		stringbuffer.append("SPAN.exportMessage {\r");
		stringbuffer.append("\tFONT-SIZE: 12pt; FONT-FAMILY: Arial, Helvetica, sans-serif\r}\r");
		stringbuffer.append("SPAN.exportSelect {\r");
		stringbuffer.append("\tFONT-SIZE: 10pt; FONT-FAMILY: Arial, Helvetica, sans-serif\r}\r");
		stringbuffer.append("</STYLE>\r");
		stringbuffer.append("<SCRIPT language=\"Javascript\">\r");
		stringbuffer.append("<!--\r");
		// The range helpers are emitted only together with the range fields, because they use
		// document.Export.from and to, which exist only then.
		if (isEnableRange())
		{
			stringbuffer.append("function check(obj)\r{\r");
			stringbuffer.append("\treturn !obj.disabled;\r}\r");
			stringbuffer.append("function toggleRangeFields(obj)\r{\r");
			stringbuffer.append("\tif (obj.value == \"all\")\r\t{\r");
			stringbuffer.append("\t\tdocument.Export.from.disabled = true;\r");
			stringbuffer.append("\t\tdocument.Export.to.disabled = true;\r\t}\r");
			stringbuffer.append("\telse\r\t{\r");
			stringbuffer.append("\t\tdocument.Export.from.disabled = false;\r");
			stringbuffer.append("\t\tdocument.Export.to.disabled = false;\r\t}\r");
			stringbuffer.append("\treturn check(obj);\r}\r");
			// checkDisableRange is bound to the format list's onchange, and that list is rendered
			// only outside print mode.
			if (!isForPrint())
			{
				stringbuffer.append("function checkDisableRange()\r{\r");
				// For these two format values the page range is turned off. A checked Pages radio
				// (isRange[1]) is switched to All (isRange[0]), and the from/to fields are
				// disabled.
				stringbuffer.append("\tif (document.Export.exportformat.value == \"PriteRio\" || document.Export.exportformat.value == \"RecordToMSExcel\")\r\t{\r");
				stringbuffer.append("\t\tif (document.Export.isRange[1].checked)\r");
				stringbuffer.append("\t\t\tdocument.Export.isRange[0].checked = true;\r");
				stringbuffer.append("\t\tdocument.Export.isRange[1].disabled = true;\r");
				stringbuffer.append("\t\tdocument.Export.from.disabled = true;\r");
				stringbuffer.append("\t\tdocument.Export.to.disabled = true;\r\t}\r");
				stringbuffer.append("\telse\r\t{\r");
				stringbuffer.append("\t\tdocument.Export.isRange[1].disabled = false;\r\t}\r}\r");
			}
		}
		stringbuffer.append("function isValidNumber(number)\r{\r");
		// Rejects any non-digit, the exact text '0' and an empty field; for example, '12' passes
		// while '3a' and '' fail.
		stringbuffer.append("\tvar nonDigit = /\\D+/;\r");
		stringbuffer.append("\tif (nonDigit.test(number) || number == '0' || number == \"\")\r\t{\r");
		stringbuffer.append("\t\treturn false;\r\t}\r");
		stringbuffer.append("\treturn true;\r}\r");
		stringbuffer.append("function checkValuesAndSubmit()\r{\r");
		if (isEnableRange())
		{
			// parseInt with radix 10 compares the page numbers as decimals. From 5 to 2 raises the
			// invalid-range alert, while 2 to 5 goes on.
			stringbuffer.append("\tif (document.Export.isRange[1].checked) {\r\t\tif (!isValidNumber(document.Export.from.value) || !isValidNumber(document.Export.to.value) || (parseInt(document.Export.from.value, 10) > parseInt(document.Export.to.value, 10))) {\r\t\t\talert(\"");
			stringbuffer.append(CrystalReportViewerResourceManager.getString("Error_InvalidPageRange", getLocale()));
			stringbuffer.append("\");\r\t\t\treturn;\r\t\t}\r\t}\r");
		}
		// Index 0 is the placeholder option with an empty value. In print mode no list is
		// rendered, so exportformat is undefined, the loose != null test is false and this check
		// is skipped.
		stringbuffer.append("\tif (document.Export.exportformat != null && document.Export.exportformat.selectedIndex == 0)\r\t{\r\t\talert(\"");
		stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_ExportFormat", getLocale()));
		stringbuffer.append("\");\r\t\treturn;\r\t}\r");
		if (isForPrint())
		{
			if (isOwnForm())
			{
				// The pairs must be added before getCommandString is read below. The resulting
				// string is emitted after 'window.opener.', so it runs in the opener.
				getCommandBuilder().setPrependJscriptPrefix(false);
				getCommandBuilder().addNameValuePair("tb", "crexport");
				getCommandBuilder().addNameValuePair("text", "PDF");
				if (isEnableRange())
				{
					// The second arguments are script expressions over this dialog's fields, not
					// literal values.
					getCommandBuilder().addNameJavascriptCommandPair("range", "document.Export.isRange[1].checked", false);
					getCommandBuilder().addNameJavascriptCommandPair("from", "document.Export.from.value", false);
					getCommandBuilder().addNameJavascriptCommandPair("to", "document.Export.to.value", false);
				}
				// The opener form's target is cleared before the command and set back to '_self'
				// after it; only then is the dialog closed.
				stringbuffer.append("\twindow.opener.document.getElementById('");
				stringbuffer.append(getName() + "CrystalForm");
				stringbuffer.append("').target = '';\r\twindow.opener.");
				stringbuffer.append(getCommandBuilder().getCommandString());
				stringbuffer.append(";\r\twindow.opener.document.getElementById('");
				stringbuffer.append(getName() + "CrystalForm");
				stringbuffer.append("').target = '_self';\r");
				stringbuffer.append("\twindow.close();\r");
			}
			else
			{
				stringbuffer.append("\twindow.location = '");
				// Builds a URL of the form <uri>CrystalEventTarget=<name>&tb=crexport&text=PDF,
				// appending directly after the result of getURIForQueryString.
				stringbuffer.append(StaticStrings.getURIForQueryString(getURI()));
				stringbuffer.append("CrystalEventTarget");
				stringbuffer.append("=");
				stringbuffer.append(getName());
				stringbuffer.append("&");
				stringbuffer.append("tb");
				stringbuffer.append("=");
				stringbuffer.append("crexport");
				stringbuffer.append("&");
				stringbuffer.append("text");
				stringbuffer.append("=PDF");
				// With a range, the literal is closed after text=PDF and the range values are
				// joined in script, giving for example &range=true&from=2&to=5. Without a range,
				// the quote only closes the URL string.
				if (isEnableRange())
					stringbuffer.append("&range=' + document.Export.isRange[1].checked + '&from=' + document.Export.from.value + '&to=' + document.Export.to.value");
				else
					stringbuffer.append("'");
				stringbuffer.append(";\r");
			}
		}
		else
		if (isOwnForm())
		{
			getCommandBuilder().setPrependJscriptPrefix(false);
			getCommandBuilder().addNameValuePair("tb", "crexport");
			// text refers to the listValue variable declared in the emitted script below, so that
			// declaration must stay ahead of the command string.
			getCommandBuilder().addNameJavascriptCommandPair("text", "listValue", false);
			if (isEnableRange())
			{
				getCommandBuilder().addNameJavascriptCommandPair("range", "document.Export.isRange[1].checked", false);
				getCommandBuilder().addNameJavascriptCommandPair("from", "document.Export.from.value", false);
				getCommandBuilder().addNameJavascriptCommandPair("to", "document.Export.to.value", false);
			}
			stringbuffer.append("\tvar listValue = document.Export.exportformat.value;\r");
			stringbuffer.append("\twindow.opener.document.getElementById('");
			stringbuffer.append(getName() + "CrystalForm");
			stringbuffer.append("').target = '';\r\twindow.opener.");
			stringbuffer.append(getCommandBuilder().getCommandString());
			stringbuffer.append(";\r\twindow.opener.document.getElementById('");
			stringbuffer.append(getName() + "CrystalForm");
			stringbuffer.append("').target = '_self';\r");
			stringbuffer.append("\twindow.close();\r");
		}
		else
		{
			stringbuffer.append("\tvar listValue = document.Export.exportformat.value;\r");
			stringbuffer.append("\twindow.location = '");
			stringbuffer.append(StaticStrings.getURIForQueryString(getURI()));
			stringbuffer.append("CrystalEventTarget");
			stringbuffer.append("=");
			stringbuffer.append(getName());
			stringbuffer.append("&");
			stringbuffer.append("tb");
			stringbuffer.append("=");
			stringbuffer.append("crexport");
			stringbuffer.append("&");
			stringbuffer.append("text");
			// The quote closes the literal so the selected format value is joined at run time,
			// giving for example text=MSWord.
			stringbuffer.append("=' + listValue");
			if (isEnableRange())
				stringbuffer.append(" + '&range=' + document.Export.isRange[1].checked + '&from=' + document.Export.from.value + '&to=' + document.Export.to.value");
			stringbuffer.append(";\r");
		}
		stringbuffer.append("\r}\r//-->\r</SCRIPT>\r</HEAD>\r");
		stringbuffer.append("<BODY bottomMargin=0 topMargin=5>\r");
		// Named Export because every script above reaches its controls as document.Export.
		stringbuffer.append("<FORM name='Export'>\r");
		stringbuffer.append("<TABLE cellSpacing=0 cellPadding=3 width='100%' align=center border=0>\r");
		stringbuffer.append("<TBODY>\r<TR bgColor=#008080><TD>&nbsp;</TD></TR>\r");
		stringbuffer.append("<TR bgColor=#000000><TD>&nbsp;</TD></TR>\r<TR><TD align=center><LEGEND align=\"center\"><SPAN class=\"exportMessage\">");
		if (isForPrint())
			stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_PrintOptions", getLocale()));
		else
			stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_ExportOptions", getLocale()));
		stringbuffer.append("</SPAN></LEGEND></TD></TR><TR>\r");
		if (!isForPrint())
		{
			stringbuffer.append("<TD align=center>\r<TABLE width='100%' border=0>\r<TBODY>\r<TR><TD align=center>\r<SPAN class=exportMessage><LABEL for=\"exportFormatList\">");
			stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_ExportFormat", getLocale()));
			stringbuffer.append("</LABEL></SPAN></TD></TR></TBODY></TABLE></TD></TR>\r<TR>\r");
			stringbuffer.append("<TD class=exportSelect align=center>\r");
			stringbuffer.append("<SELECT id=exportFormatList class=exportSelect name='exportformat' ");
			if (isEnableRange())
				stringbuffer.append("onchange='checkDisableRange();'");
			// This first option has an empty value and is the one the index-0 check in
			// checkValuesAndSubmit rejects.
			stringbuffer.append(">\r<OPTION selected value=''>");
			stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_Formats", getLocale()));
			stringbuffer.append("</OPTION>\r");
			// Each option's value is the text sent as the text parameter. The PriteRio and
			// RecordToMSExcel values must match the names tested in checkDisableRange.
			if (isFormatAvailable(ReportExportFormat.priteRio))
			{
				stringbuffer.append("<OPTION value='PriteRio'>");
				stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_PriteRioFormat", getLocale()));
				stringbuffer.append("</OPTION>\r");
			}
			if (isFormatAvailable(ReportExportFormat.PDF))
			{
				stringbuffer.append("<OPTION value='PDF'>");
				stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_AcrobatFormat", getLocale()));
				stringbuffer.append("</OPTION>\r");
			}
			if (isFormatAvailable(ReportExportFormat.MSWord))
			{
				stringbuffer.append("<OPTION value='MSWord'>");
				stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_WordFormat", getLocale()));
				stringbuffer.append("</OPTION>\r");
			}
			if (isFormatAvailable(ReportExportFormat.MSExcel))
			{
				stringbuffer.append("<OPTION value='MSExcel'>");
				stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_ExcelFormat", getLocale()));
				stringbuffer.append("</OPTION>\r");
			}
			if (isFormatAvailable(ReportExportFormat.recordToMSExcel))
			{
				stringbuffer.append("<OPTION value='RecordToMSExcel'>");
				stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_ExcelRecordFormat", getLocale()));
				stringbuffer.append("</OPTION>\r");
			}
			if (isFormatAvailable(ReportExportFormat.RTF))
			{
				stringbuffer.append("<OPTION value='RTF'>");
				stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_RTFFormat", getLocale()));
				stringbuffer.append("</OPTION>\r");
			}
			stringbuffer.append("</SELECT>\r</TD>\r</TR>\r");
		}
		if (isEnableRange())
		{
			stringbuffer.append("<TR>\r<TD align=center>\r<SPAN class=exportMessage><BR>");
			if (isForPrint())
				stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_PrintPageRange", getLocale()));
			else
				stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_ExportPageRange", getLocale()));
			stringbuffer.append("</SPAN>\r</TD>\r</TR>\r<TR>\r<TD>\r<TABLE>\r<TR>\r");
			// The radio order fixes the indexes used in the script: All is isRange[0] and Pages is
			// isRange[1].
			stringbuffer.append("<TD><INPUT type='radio' id='radio1' name='isRange' value='all' onclick=\"return toggleRangeFields(this);\"/></TD>\r");
			stringbuffer.append("<TD><SPAN class=exportMessage><LABEL for=radio1>");
			stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_All", getLocale()));
			stringbuffer.append("</LABEL></SPAN></TD>\r");
			stringbuffer.append("</TR></TABLE></TD></TR><TR><TD><TABLE><TR>\r");
			// Pages starts checked with from and to both 1, so the fields start enabled and the
			// default range is page 1 only.
			stringbuffer.append("<TD><INPUT type='radio' id='radio2' checked name='isRange' value='selection' onclick=\"return toggleRangeFields(this);\"/></TD>\r");
			stringbuffer.append("<TD><SPAN class=exportMessage><LABEL for=radio2>");
			stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_Pages", getLocale()));
			stringbuffer.append("</LABEL></SPAN></TD>");
			stringbuffer.append("</TR></TABLE></TD></TR>\r<TR><TD><TABLE><TR><TD>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TD>\r");
			stringbuffer.append("<TD><SPAN class=exportMessage><LABEL for=from>");
			stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_From", getLocale()));
			stringbuffer.append("</LABEL></SPAN></TD>\r");
			// maxLength 6 limits each page number to six characters.
			stringbuffer.append("<TD><INPUT type='text' width='20' size='6' maxLength='6' name='from' value=1></TD>\r");
			stringbuffer.append("<TD><SPAN class=exportMessage><LABEL for=to>");
			stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_To", getLocale()));
			stringbuffer.append("</LABEL></SPAN></TD>\r");
			stringbuffer.append("<TD><INPUT type='text' width='20' size='6' maxLength='6' name='to' value=1></TD>");
			stringbuffer.append("</TR></TABLE></TD></TR>\r");
			if (isForPrint())
			{
				stringbuffer.append("<TR height=40 valign=\"bottom\"><TD><SPAN class=exportMessage>");
				stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_PrintInstructions1", getLocale()));
				stringbuffer.append("</SPAN></TD></TR>\r<TR valign=\"top\"><TD><SPAN class=exportMessage>");
				stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_PrintInstructions2", getLocale()));
				stringbuffer.append("</TD></TR>\r<TR height=40 valign=\"top\"><TD><SPAN class=exportMessage>");
				stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_PrintInstructions3", getLocale()));
				stringbuffer.append("</SPAN></TD></TR>\r");
			}
		}
		// The button has type button, so a click runs checkValuesAndSubmit and does not post the
		// form itself.
		stringbuffer.append("<TR>\r<TD align=center colspan=6><INPUT type='button' width='30' value=\"&nbsp;&nbsp;&nbsp;");
		stringbuffer.append(CrystalReportViewerResourceManager.getString("Str_OK", getLocale()));
		stringbuffer.append("&nbsp;&nbsp;&nbsp;\" onclick=\"checkValuesAndSubmit();\"/></TD></TR></TBODY></TABLE></FORM></BODY></HTML>");
		// The whole page is written in one call and then flushed, so nothing reaches the writer if
		// building the page throws.
		writer.write(stringbuffer.toString());
		writer.flush();
	}
}
