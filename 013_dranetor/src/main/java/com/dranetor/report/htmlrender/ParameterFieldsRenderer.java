/*
 * Builds the HTML prompt page that asks the user for values of report parameters that have no
 * current values yet. renderContent passes a Fields collection to buildPromptPage. That method
 * emits a page header, then a fieldset for each parameter without current values, built by
 * fieldElement from discrete and/or range pieces. It also collects a hidden input and a JavaScript
 * setter call for each such parameter, and assemblePage joins these with the submit button. Every
 * piece is filled into a MessageFormat template, so in those templates a doubled single quote
 * prints one quote and a quoted brace prints a literal brace. The controlName field supplies the
 * form id that the header script and calendar links refer to.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.occa.report.data.Values;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The base class supplies getLocale, getResourcePrefix, getDevice and getCommandBuilder, which
 * every builder here relies on.
 */
public class ParameterFieldsRenderer extends ReportRendererBase
{
    /**
     * Prefix of the form id, used as controlName + "CrystalForm"; stays empty until setControlName
     * is called, giving the id "CrystalForm".
     */
    private String controlName = "";    
    /**
     * Page header: {0} parameter message, {1} script folder prefix, {2} command string run as a
     * JavaScript statement once setPromptValues succeeds, {3} form id, {4} localized file
     * extension for the strings script, {5} prompt message, {6} "true" or "false" for
     * needURLEncode. The '{' and '}' pairs print the braces of the JavaScript function body.
     */
    private static final String promptPageHtml =
        "\r<span class=\"promptMessage\">{5}</span><br>\r" +
        "<p><hr class=\"promptRuler\">\r" +
        "<script language=\"JavaScript\" src=\"{1}strings_{4}.js\"></script>\r" +
        "<script language=\"JavaScript\" src=\"{1}prompts.js\"></script>\r" +
        "<script language=\"JavaScript\" src=\"{1}calendar.js\"></script>\r" +
        "<script language=\"JavaScript\">\rneedURLEncode = {6}; //turn on urlEncoding on prompts.js\r" +
        "function checkSetAndSubmitValues ()\r'{'\r\tvar inform = document.getElementById(\"{3}\");\r" +
        "\tif ( ! setPromptValues ( inform ) )\r\t\treturn;\r\t{2};\r'}'\r</script>\r" +
        "<p><span class=\"promptMessage\">{0}</span><p>\n";

    /**
     * OK button whose click runs checkSetAndSubmitValues from the header script; {0} is the
     * localized caption, used for both label and tooltip.
     */
    private static final String submitButtonHtml =
        "\r<P>\r<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r" +
        "\t<tr><td align=center>\r\t\t<INPUT class=\"promptButton\" align=\"center\" type=\"button\" value=\"&nbsp;&nbsp;&nbsp;&nbsp;{0}&nbsp;&nbsp;&nbsp;&nbsp;\" title=\"{0}\" onClick=\"checkSetAndSubmitValues()\">\r\t" +
        "</td></tr>\r</table>\n";

    /**
     * Drop-down used for boolean parameters in place of a text box; it takes the name
     * {0}DiscreteValue, the same field name the text input of other types uses, so the page script
     * reads it the same way.
     */
    private static final String discreteDropDownHtml =
        "\r\t\t\t<TR><TD class=\"promptElement\" >\r\t\t\t\t<SELECT class=\"promptDropDown\" name=\"{0}DiscreteValue\" onChange=\"return true;\" >{1}\r\t\t\t\t</SELECT>\r\t\t\t</TD></TR>";

    /**
     * Calendar picker that sets DateTimeFormat=false before setDateField(form id {0}, input name
     * {1}); {2} is the html folder holding calendar.html, {3} the image folder, {4} the tooltip.
     */
    private static final String dateCalendarLinkHtml =
        "\r\t\t\t\t<A HREF=\"javascript:doNothing()\" onClick=\"DateTimeFormat=false;setDateField(''{0}'', ''{1}'');\r" +
        "\t\t\t\ttop.newWin = window.open(''{2}calendar.html'',''cal'',''resizable=yes,dependent=yes,width=230,height=240,screenX=200,screenY=300,titlebar=yes'')\">\r" +
        "\t\t\t\t<IMG SRC=\"{3}calendar.gif\" ALT=\"{4}\" BORDER=0></A>";

    /**
     * Same picker as dateCalendarLinkHtml except that it sets DateTimeFormat=true, so the calendar
     * can treat the picked value as a date-time.
     */
    private static final String dateTimeCalendarLinkHtml =
        "\r\t\t\t\t<A HREF=\"javascript:doNothing()\" onClick=\"DateTimeFormat=true;setDateField(''{0}'', ''{1}'');\r" +
        "\t\t\t\ttop.newWin = window.open(''{2}calendar.html'',''cal'',''resizable=yes,dependent=yes,width=230,height=240,screenX=200,screenY=300,titlebar=yes'')\">\r" +
        "\t\t\t\t<IMG SRC=\"{3}calendar.gif\" ALT=\"{4}\" BORDER=0></A>";

    private static final String dateFormatSentenceHtml =
        "\r\t\t\t<!--date / datetime / time format sentence-->\r" +
        "\t\t\t<TR><TD class=\"promptElement\">\r" +
        "\t\t\t\t<span class=\"promptElementText\">{0}</span><br>\r" +
        "\t\t\t</TD></TR>";

    /**
     * One discrete row: {7} label and tooltip, {0} optional default-value select, {6} input type
     * (text, password or hidden), {5} name prefix, {2} initial value, {4} calendar link, {3} add
     * button.
     */
    private static final String discreteElementHtml =
        "\r\t\t\t<!--Discrete Element-->\r\t\t\t<TR><TD class=\"promptElement\" title=\"{7}\"><SPAN class=promptElementText>{7}</SPAN></BR>\r" +
        "\t\t\t\t<!--dropdown box if default values-->{0}\r\t\t\t\t<INPUT class=\"promptTextBox\" type=\"{6}\" title=\"{7}\" name=\"{5}DiscreteValue\" value=\"{2}\" Maxlength=\"65535\" SIZE=\"40\" onKeyPress=\"checkValue(event)\">{4}{3}\r" +
        "\t\t\t</TD></TR>";

    /**
     * Default-value list for a discrete entry; choosing an item calls setSelectedValue to copy it
     * into the matching {1}DiscreteValue input.
     */
    private static final String selectValueHtml =
        "\r\t\t\t\t<SELECT class=\"promptDropDown\" name=\"{1}SelectValue\" onClick=\"setSelectedValue(this.form, ''{1}SelectValue'', ''{1}DiscreteValue'')\" onChange=\"setSelectedValue(this.form, ''{1}SelectValue'', ''{1}DiscreteValue'')\" >{0}\r\t\t\t\t</SELECT>";

    /**
     * Same as selectValueHtml but copies the choice into the {1}LowerBound input;
     * selectUpperBoundHtml does this for {1}UpperBound.
     */
    private static final String selectLowerBoundHtml =
        "\r\t\t\t\t<SELECT class=\"promptDropDown\" name=\"{1}SelectLowerBound\" onClick=\"setSelectedValue(this.form, ''{1}SelectLowerBound'', ''{1}LowerBound'')\" onChange=\"setSelectedValue(this.form, ''{1}SelectLowerBound'', ''{1}LowerBound'')\" >{0}\r\t\t\t\t</SELECT>";

    private static final String selectUpperBoundHtml =
        "\r\t\t\t\t<SELECT class=\"promptDropDown\" name=\"{1}SelectUpperBound\" onClick=\"setSelectedValue(this.form, ''{1}SelectUpperBound'', ''{1}UpperBound'')\" onChange=\"setSelectedValue(this.form, ''{1}SelectUpperBound'', ''{1}UpperBound'')\" >{0}\r\t\t\t\t</SELECT>";

    /**
     * {0} is the submitted value and {1} the visible text; both are inserted as given, so callers
     * encode them first.
     */
    private static final String optionHtml =
        "\r\t\t\t\t\t<option Value=\"{0}\">{1}</option>";

    /**
     * Empty hidden input named promptex-{0}, one per prompted parameter, for the setter scripts to
     * fill in.
     */
    private static final String hiddenFieldHtml =
        "\r<INPUT TYPE=\"Hidden\" NAME=\"promptex-{0}\" VALUE=\"\">";

    /**
     * {0} holds all hidden inputs and {1} the setter calls. setPromptValues returns false if any
     * setter fails, and otherwise sets isAlreadySubmitted, so a second call returns false and the
     * form is not submitted twice.
     */
    private static final String setPromptValuesScriptHtml =
        "\r<!-- hidden fields -->{0}\r<!-- setting functions for each parameter -->\r" +
        "<script>\rvar isAlreadySubmitted = false;\rfunction setPromptValues ( inform )'{'{1}\r" +
        "\tif ( isAlreadySubmitted )\r\t\treturn false;\r\tisAlreadySubmitted = true;\r" +
        "\treturn true;\r'}'\r</script>\n";

    /**
     * Multi-select list showing the values chosen so far for a parameter, named {0}ListBox, with a
     * remove button that calls removeFromListBox.
     */
    private static final String listBoxHtml =
        "\r\t\t\t<!--ListBox-->\r\t\t\t<TR><TD class=\"promptElement\"><HR class=\"promptRuler\"></TD></TR>\r" +
        "\t\t\t<TR><TD class=\"promptElement\">\r\t\t\t\t<table border=0>\r" +
        "\t\t\t\t\t<tr>\r\t\t\t\t\t\t<td rowspan=2>\r\t\t\t\t\t\t" +
        "\t<select class=\"promptListBox\" title=\"{2}\" name=\"{0}ListBox\" size=\"6\" width=\"400\" style=\"width:400;\" MULTIPLE></select>\r" +
        "\t\t\t\t\t\t</td>\r\t\t\t\t\t\t<td valign=top>&nbsp;</td>\r\t\t\t\t\t</tr>\r" +
        "\t\t\t\t\t<tr><td valign=bottom>\r\t\t\t\t\t\t<input class=\"promptButton\" type=button value=\"{1}\" title=\"{3}\" onclick=\"removeFromListBox(this.form, ''{0}'');\">\r" +
        "\t\t\t\t\t</td></tr>\r\t\t\t\t</table>\r\t\t\t</TD></TR>\n";

    /**
     * Output order is discrete part, ruler, range part, selected-values list box, null checkbox;
     * the ruler therefore separates the discrete and range parts when both exist.
     */
    private static final String elementsLayout = "{0}{4}{1}{2}{3}";

    /**
     * {0} encoded parameter name and {1} subreport text in the legend, {2} description, then {5}
     * date format sentence, {3} edit mask or range sentence, {4} the field elements, in that
     * order.
     */
    private static final String parameterFieldsetHtml =
        "\r<fieldset style=\"border-style:none\"><TABLE class=\"promptBorder\" WIDTH=\"100%\" CELLSPACING=\"0\" CELLPADDING=\"1\" BORDER=\"0\">\r" +
        "\t<TR><TD class=\"promptHeader\"><legend>&nbsp;&nbsp;{0}&nbsp;{1}</legend></TD></TR>\r" +
        "\t<TR><TD>\r\t\t<TABLE WIDTH=\"100%\" BORDER=\"0\" CELLPADDING=\"5\" CELLSPACING=\"0\">\r" +
        "\t\t\t<TR><TD class=\"promptElement\">\r" +
        "\t\t\t\t<span class=\"promptingText\">{2}</span>\r"+
        "\t\t\t</TD></TR>{5}{3}{4}\r" +
        "\t\t</TABLE>\r\t</TD></TR>\r</TABLE></fieldset>\r<P>\n";

    /**
     * Lower bound row: {0} label, {1} optional select, {2} initial value, {3} calendar link, {4}
     * name prefix, {5} input type, {6} include-value text; the include checkbox starts checked.
     */
    private static final String lowerRangeElementHtml =
        "\r\t\t\t<!--Lower Range Element-->\r" +
        "\t\t\t<TR><TD class=\"promptElement\" title=\"{0}\">\r" +
        "\t\t\t\t<span class=\"promptElementText\">{0}</span><br>{1}\r" +
        "\t\t\t\t<input class=\"promptTextBox\" type=\"{5}\" title=\"{0}\" name=\"{4}LowerBound\" value=\"{2}\" MaxLength=\"65535\" size=\"40\" onKeyPress=\"checkValue(event)\">{3}\r" +
        "\t\t\t\t<br>\r\t\t\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{4}LowerCheck\" checked value=\"ON\">\r" +
        "\t\t\t\t<span class=\"promptElementText\">{6}</span>\r\t\t\t</TD></TR>\n";

    /**
     * Upper bound row with the same placeholders as lowerRangeElementHtml, writing {4}UpperBound
     * and {4}UpperCheck.
     */
    private static final String upperRangeElementHtml =
        "\r\t\t\t<!--Upper Range Element-->\r\t\t\t<TR><TD class=\"promptElement\" title=\"{0}\"><SPAN class=promptElementText>{0}</SPAN></BR>{1}\r" +
        "\t\t\t\t<input class=\"promptTextBox\" type=\"{5}\" title=\"{0}\" name=\"{4}UpperBound\" value=\"{2}\" MaxLength=\"65535\" size=\"40\" onKeyPress=\"checkValue(event)\">{3}\r" +
        "\t\t\t\t<br>\r" +
        "\t\t\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{4}UpperCheck\" checked value=\"ON\">\r" +
        "\t\t\t\t<span class=\"promptElementText\">{6}</span>\r" +
        "\t\t\t</TD></TR>\n";

    /**
     * "No lower" and "no upper" checkboxes call disableBoundCheck with 0 and 1 respectively; {3}
     * is the add-range button, or empty for single-value parameters.
     */
    private static final String rangeCheckboxesHtml =
        "\r\t\t\t<!--Range Add button and checkboxes-->\r" +
        "\t\t\t<TR><TD class=\"promptElement\">\r" +
        "\t\t\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{0}NoLowerBoundCheck\"  value=\"ON\" onclick=\"disableBoundCheck(0, this.form, ''{0}'')\">\r" +
        "\t\t\t\t<span class=\"promptElementText\">{1}</span>&nbsp;&nbsp;&nbsp;\r" +
        "\t\t\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{0}NoUpperBoundCheck\" value=\"ON\" onclick=\"disableBoundCheck(1, this.form, ''{0}'')\">\r" +
        "\t\t\t\t<span class=\"promptElementText\">{2}</span>&nbsp;&nbsp;&nbsp;{3}\r" +
        "\t\t\t</TD></TR>\n";

    /**
     * {0} is the type code and {1} the name prefix passed to addPromptRangeValue; {2} is the
     * caption and {3} the tooltip.
     */
    private static final String addRangeValueButtonHtml =
        "\r" +
        "\t\t\t\t<input class=\"promptButton\" type=button title=\"{3}\" value=\"&nbsp;&nbsp;{2}&nbsp;&nbsp;\" onclick=\"addPromptRangeValue(this.form,''{0}'', ''{1}'');\">";

    /**
     * Same layout as addRangeValueButtonHtml, calling addPromptDiscreteValue instead.
     */
    private static final String addDiscreteValueButtonHtml =
        "\r" +
        "\t\t\t\t<input class=\"promptButton\" type=button title=\"{3}\" value=\"&nbsp;&nbsp;{2}&nbsp;&nbsp;\" onclick=\"addPromptDiscreteValue(this.form,''{0}'', ''{1}'');\">";

    /**
     * Also used by editMaskSentence, so an edit mask sentence and a range sentence share this row
     * markup.
     */
    private static final String rangeSentenceHtml =
        "\r\t\t\t<!--range prompt or edit mask sentence-->\r" +
        "\t\t\t<TR><TD class=\"promptElement\">\r\t\t\t\t<span class=\"promptElementText\">{0}</span>\r" +
        "\t\t\t</TD></TR>";

    private static final String rulerHtml =
        "\r\t\t\t<!--Ruler-->\r\t\t\t<TR><TD class=\"promptElement\"><HR class=\"promptRuler\"></TD></TR>";

    /**
     * Checkbox named {0}NULL with the localized label {1}, rendered only when the parameter allows
     * null.
     */
    private static final String nullCheckboxHtml =
        "\r\t\t\t<!--Set Null CheckBox-->\r\t\t\t<TR><TD class=\"promptElement\" >\r" +
        "\t\t\t\t<input class=\"promptCheckBox\" type=\"CHECKBOX\" name=\"{0}NULL\"  value=\"ON\">{1}\r" +
        "\t\t\t</TD></TR>";

    /**
     * Each setter line receives the type code as {1} and the dynamic name as {0}, and makes
     * setPromptValues return false when the setter fails.
     */
    private static final String multipleValueScriptLine =
        "\r\tif(!setPromptMultipleValue(inform, ''{1}'', ''{0}'')) return false;";

    private static final String rangeValueScriptLine =
        "\r\tif(!setPromptRangeValue(inform, ''{1}'', ''{0}'')) return false;";

    private static final String singleValueScriptLine =
        "\r\tif(!setPromptSingleValue(inform, ''{1}'', ''{0}'')) return false;";

                                                                    
/**
 * Builds the drop-down of true/false default values used
 * for boolean parameters.
 */
String buildBooleanSelect(IParameterField pf, String name)
{
    // Localized labels for the true and false options, fetched once per call.
    String s_TRUE = CrystalReportViewerResourceManager.getString("Str_True", getLocale());
    String s_FALSE = CrystalReportViewerResourceManager.getString("Str_False", getLocale());

    StringBuffer selectBuffer = new StringBuffer();
    String descStr = "";
    // the discretevalues for the pf
    Values vals = pf.getDefaultValues();
    // the num of discrete or value-ranges choices
    int numVal = vals.size();
    // loop the choices
    for (int i = 0; i < numVal; i++)
    {
        // get the next iValue...which can be a discrete value or value-range.
        IValue iVal = vals.getValue(i);
        // Stops at the first default value that is not discrete, so any values after it get no
        // option.
        if(!(iVal instanceof IParameterFieldDiscreteValue)) break;
        Object inVal = ((IParameterFieldDiscreteValue)iVal).getValue();
        boolean boolVal = false;
        // A value that is not a Boolean is treated as false.
        if (inVal instanceof Boolean)
        {
            if (((Boolean)inVal).booleanValue() == true)
            {
                boolVal = true;
            }            
        }
        descStr = ((IParameterFieldDiscreteValue)iVal).getDescription();
        if (descStr == null)
        {
            descStr = "";
        }
        StringBuffer optBuffer = new StringBuffer();
        // With description-and-value display the option text is the True or False label, then " -
        // " if a description exists, then the description; in any other mode only the description
        // shows, which may leave the option text empty.
        if (pf.getDefaultValueDisplayType().value() == ParameterDefaultValueDisplayType._displayDescriptionAndValue)
        {
            if (boolVal == true)
            {
                optBuffer.append(s_TRUE);
            }
            else
            {
                optBuffer.append(s_FALSE);
            }
            if (descStr.length() > 0)
            {
                optBuffer.append(" - ");
            }
        }
        // Only the description is encoded; the True and False labels are appended as the resource
        // strings return them.
        optBuffer.append(HttpUtility.htmlEncode(descStr));

        String val = "";
        if (boolVal == true)
        {
            // The option values are "-1" for true and "0" for false; for example a true default
            // with description "Yes" gives value -1 and the text True label + " - Yes".
            val = "-1";
        }
        else
        {
            val = "0";
        }
        selectBuffer.append(MessageFormat.format(optionHtml, new Object[]
        {
            val,
            optBuffer.toString()
        }));
    }
    // The select is built even when no option was added, so a boolean with no default values gets
    // an empty drop-down.
    return (MessageFormat.format(discreteDropDownHtml, new Object[]
    {
        name,
        selectBuffer.toString()
    }));
}

/**
 * Returns the calendar picker link for date and date-time parameters,
 * or an empty string for other types.
 */
String calendarLink(IParameterField pf, String controlName)
{
    // Only date and date-time types get a picker; time and all other types return an empty string
    // before any formatting.
    FieldValueType fvt = pf.getType();
    String calendarHtml = "";
    if (fvt.value() == FieldValueType._dateField)
    {
        calendarHtml = dateCalendarLinkHtml;
    }
    else if (fvt.value() == FieldValueType._dateTimeField)
    {
        calendarHtml = dateTimeCalendarLinkHtml;
    }
    else
    {
        return "";
    }

	// The parameter controlName names the target input, while the form id comes from the
	// controlName field through getControlName.
	String localLink = getControlName()+"CrystalForm";

	return MessageFormat.format(calendarHtml, new Object[]
	{
            localLink,
            controlName,
            getResourcePrefix()+"html/",
            getResourcePrefix()+"images/toolbar/",
            CrystalReportViewerResourceManager.getString("Str_CalendarPicker", getLocale())
	});
}

    public String getControlName(){
        return controlName;    
    }
/**
 * This will return a dateFormateSentence
 */
String dateFormatSentence(IParameterField pf)
{
    // A hidden input cannot be typed into, so no format hint is shown for it.
    if (inputType(pf).equalsIgnoreCase("hidden"))
    {
        return "";
    }

    // Picks the format hint by type: date, date-time and time each have their own resource string,
    // and any other type returns an empty string.
    FieldValueType fvt = pf.getType();
    String sString = "";
    if (fvt.value() == FieldValueType._dateField)
    {
        sString = CrystalReportViewerResourceManager.getString("Str_DateParamFmt", getLocale());
    }
    else if (fvt.value() == FieldValueType._dateTimeField)
    {
        sString = CrystalReportViewerResourceManager.getString("Str_DateTimeParamFmt", getLocale());
    }
    else if (fvt.value() == FieldValueType._timeField)
    {
        sString = CrystalReportViewerResourceManager.getString("Str_TimeParamFmt", getLocale());
    }
    else
    {
        return "";
    }

    return (MessageFormat.format(dateFormatSentenceHtml, new Object[]
    {
        sString
    }));
}
    
    
/**
 * Returns the HTML for a single discrete element
 * of the parameter prompt.
 */
String discreteElement(IParameterField pf, String controlName)
{
    // Boolean inputs will be displayed as a dropDown
    FieldValueType fvt = pf.getType();
    // Booleans return only the drop-down from buildBooleanSelect, without a text box, add button
    // or calendar link.
    if (fvt.value() == FieldValueType._booleanField)
    {
        return (buildBooleanSelect(pf, controlName));
    }


    // Get the dropdown box if there are defaults values avaliable
    ArrayList defaultValues = pf.getDefaultValues();
    String dboptionsBox = "";
    // The select appears only when default values exist; buildOptionsSelect may still return an
    // empty string if none of them format to text.
    if (defaultValues != null && defaultValues.size() > 0)
    {
        dboptionsBox = buildOptionsSelect(pf, SelectKind.selectValue, controlName);
    }


    // Placed as {1} in the template argument array.
    String typeSuffix = typeCode(pf);

    // Get the default display value
    String defaultDisplayValue = defaultDisplayValue(pf);

    // Will not render add button if single value is allowed
    String addButton = "";
    // The add button, which moves the entered value into the list box, appears only for
    // multi-value parameters.
    if(pf.getAllowMultiValue() == true){
        addButton = addDiscreteButton(pf, controlName);
    }

    // Get the needed control name
    String newControlName = controlName + "DiscreteValue";
    
    // If this is not hidden input type...then add the calendar
    // Links to display the calendar
    String calendarLink = "";
    // Calendar links point at the input named controlName + "DiscreteValue", and are left out when
    // that input is hidden.
    String inputtype = inputType(pf);
    if (!inputtype.equalsIgnoreCase("hidden"))
    {
        calendarLink = calendarLink(pf, newControlName);
    }

    return (MessageFormat.format(discreteElementHtml, new Object[]
    {
        dboptionsBox,
        typeSuffix,
        defaultDisplayValue,
        addButton,
        calendarLink,
        controlName,
        inputtype,
        CrystalReportViewerResourceManager.getString("Str_DiscreteValue", getLocale())
    }));
}
  
/**
 * Formats a discrete value for the prompt: dates and times as
 * Date(...), DateTime(...) or Time(...), other types as encoded display text.
 */
String formatValue(IParameterFieldDiscreteValue dv, FieldValueType fvt){
    String strVal = "";
    if (dv != null)
    {
        // Date, time and date-time values are written as constructor-style text with the month
        // made one-based; for example Calendar.MONTH 2 (March) is written as 3, giving
        // Date(year,3,day).
        if (fvt.value() == FieldValueType._dateField || fvt.value() == FieldValueType._timeField || fvt.value() == FieldValueType._dateTimeField)
        {
            Calendar cal = Calendar.getInstance();
            // Expects the discrete value to be a java.util.Date for these three types, since it is
            // cast directly.
            cal.setTime((Date) dv.getValue());
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            // HOUR_OF_DAY gives a 0 to 23 hour, so an afternoon time such as 3 PM is written as
            // 15.
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int seconds = cal.get(Calendar.SECOND);
            if (fvt.value() == FieldValueType._dateField)
            {
                strVal = "Date(" + year + "," + month + "," + day + ")";
            }
            else
            {
                if (fvt.value() == FieldValueType._dateTimeField)
                {
                    strVal = "DateTime(" + year + "," + month + "," + day + "," + hour + "," + minute + "," + seconds + ")";
                }
                else
                {
                    strVal = "Time(" + hour + "," + minute + "," + seconds + ")";
                }
            }
        }
        else
        {
            // Other types use the locale display text, HTML-encoded because it goes straight into
            // option markup.
            strVal = dv.displayText(this.getLocale());
            strVal = HttpUtility.htmlEncode(strVal);
            if (fvt.value() == FieldValueType._currencyField || fvt.value() == FieldValueType._numberField)
            {
                // For number and currency types, each &#160; in the encoded text is turned into a
                // plain space.
                strVal = TextUtil.replace(strVal, "&#160;", " ");
            }
        }
    }
    // A null value gives an empty string, which callers such as rangeSentence treat as "no value".
    return strVal;
}

/**
 * This will build open the options-select tag used in the building
 * of the dboptions-lists box for list-based parameters.
 */
String buildOptionsSelect(IParameterField pf, int elementKind, String name)
{
    FieldValueType fvt = pf.getType();
    boolean noValues = true;
    String descStr = null;
    String strVal = null;
    StringBuffer allOpt = new StringBuffer(); //<option value... , <option Value=... , <option value...
    StringBuffer sb = new StringBuffer();

    // the discretevalues for the pf
    Values vals = pf.getDefaultValues();
    // the num of discrete or value-ranges choices
    int numVal = vals.size();
    // loop the choices
    for (int i = 0; i < numVal; i++)
    {
        // get the next iValue...which can be a discrete value or value-range.
        IValue iVal = vals.getValue(i);
        // Like buildBooleanSelect, stops at the first non-discrete default value.
        if(!(iVal instanceof IParameterFieldDiscreteValue)) break;
        strVal = formatValue((IParameterFieldDiscreteValue)iVal, fvt);
        // Values that format to an empty string are skipped, and noValues stays true until at
        // least one option is added.
        if (strVal != null && strVal.length() != 0)
        {

            noValues = false;
            descStr = ((IParameterFieldDiscreteValue)iVal).getDescription();
            if (descStr == null)
            {
                descStr = "";
            }
                                                                                    

            StringBuffer optBuffer = new StringBuffer();
            // In description-and-value mode the option shows the formatted value, " - " and the
            // description; otherwise only the encoded description, while the option value is
            // always the formatted value.
            if (pf.getDefaultValueDisplayType().value() == ParameterDefaultValueDisplayType._displayDescriptionAndValue)
            {
                optBuffer.append(strVal);
                if (descStr.length() > 0)
                {
                    optBuffer.append(" - ");
                }
            }

            optBuffer.append(HttpUtility.htmlEncode(descStr));
            allOpt.append(MessageFormat.format(optionHtml, new Object[]
            {
                strVal,
                optBuffer.toString()
            }));
        }
    }
    // When no option was produced the method returns an empty string instead of an empty select.
    if (noValues == false)
    {
        String seHtml = "";
        // The kind picks which input the select copies into: value, upper bound or lower bound; an
        // unknown kind leaves seHtml empty.
        switch (elementKind)
        {
            case SelectKind.selectValue:
                seHtml = selectValueHtml;
                break;

            case SelectKind.upperBound:
                seHtml = selectUpperBoundHtml;
                break;

            case SelectKind.lowerBound:
                seHtml = selectLowerBoundHtml;
                break;
        }
        sb.append(MessageFormat.format(seHtml, new Object[]
        {
            allOpt,
            name
        }));
    }
    return sb.toString();
}
 
    /**
     * This will create an editmask statement like Editmask *######
     */
    String editMaskSentence(IParameterField pf)
    {
        String editMask = pf.getEditMask();
        // No sentence for a missing or empty mask, or for "password", which inputType instead
        // turns into a password input.
        if (editMask == null || editMask.length() == 0 || editMask.equalsIgnoreCase("password"))
        {
            return "";
        }
        else
        {
            StringBuffer emSentence = new StringBuffer();
            // Builds localized lead-in, space, encoded mask, full stop, wrapped in the shared
            // sentence row.
            emSentence.append(CrystalReportViewerResourceManager.getString("Msg_EditmaskSentence", getLocale()));
            emSentence.append(" ");
            emSentence.append(HttpUtility.htmlEncode(editMask));
            emSentence.append(".");
            return (MessageFormat.format(rangeSentenceHtml, new Object[]
            {
                emSentence.toString()
            }));

        }
    }
/**
 * Returns the default display text for the Parameter field,
 * taken from the first entry of its default values collection
 */
String defaultDisplayValue(IParameterField pf)
{
    Values values = pf.getDefaultValues();
    FieldValueType fvt = pf.getType();
    // No default values yields an empty initial value.
    if (values == null || values.size() <= 0)
    {
        return "";
    }
    // Only the first default value is used.
    IValue dv = values.getValue(0);
    String ddValue = "";
    // Discrete values go through formatValue; any other value kind uses its displayText.
    if (dv instanceof IParameterFieldDiscreteValue)
    {
        ddValue = formatValue((IParameterFieldDiscreteValue)dv, fvt);
    }
    else
    {
        ddValue = dv.displayText(this.getLocale());
    }
    return ddValue;
}

    /**
     * Returns the HTML prompt page for the parameter fields
     * of the supplied collection that have no current values yet.
     */
    String buildPromptPage(Fields pfields)
    {

        // renderContent never passes null here, but a null collection returns null instead of a
        // page.
        if (pfields == null)
        {
            return null;
        }

        // Buffers for the parameter blocks, the value-setting script and the hidden fields
        StringBuffer parameterBlocks = new StringBuffer();       
        StringBuffer setPromptValuesScript = new StringBuffer();
        StringBuffer hiddenVars = new StringBuffer();
        
        // add the prompt command to the builder
    	CrystalCommandBuilder commandBuilder = this.getCommandBuilder();
    	// Adds crprompt=param to the command builder before getCommandString is read below, so the
    	// submit statement carries the prompt request.
    	commandBuilder.addNameValuePair("crprompt", "param");
        
        String urlEncode = "true";
        
        // URL encoding in prompts.js is turned off only for the two browser types checked here;
        // any other or unknown device keeps it on.
        if((getDevice() != null) &&  ((getDevice().getBrowserType() == DeviceInfo.BrowserIE52Mac) || (getDevice().getBrowserType() == DeviceInfo.BrowserSafari1)))
        {       	      	
        	urlEncode = "false";
        }

        // The header is written first, so the header script sits before every parameter block.
        parameterBlocks.append(MessageFormat.format(promptPageHtml, new Object[]
        {
            CrystalReportViewerResourceManager.getString("Msg_Parameter", getLocale()),
            getResourcePrefix()+"js/",
            commandBuilder.getCommandString(),
    		getControlName()+"CrystalForm",
            CrystalReportViewerResourceManager.getString("Str_Localized_File_Ext", getLocale()),
            CrystalReportViewerResourceManager.getString("Msg_Prompt", getLocale()),
            urlEncode
        }));

        // Loop each IParameterField
        int numParams = pfields.size();
        for (int i = 0; i < numParams; i++)
        {
            IField iField = pfields.getField(i);
            // Stops at the first field that is not a parameter field, so later fields get no
            // prompt.
            if(!(iField instanceof IParameterField)) break;
            IParameterField pf = (IParameterField)iField;
            // If this IParameterField has a current value then ignore this parameter
            // and continue to prompt on next parameter field
            ArrayList cv = pf.getCurrentValues();
            // Only parameters with no current values are prompted; the index i still advances for
            // skipped ones, so it counts every scanned field.
            if (cv == null || cv.size() == 0)
            {
                String pfName = pf.getName();
                String srName = "";
                
                // Get the subreport name if available
                String pfSRName = pf.getReportName();
                // A non-empty report name marks a subreport parameter: the legend gets the
                // localized phrase plus the encoded report name, and the name is prefixed to the
                // dynamic name.
                if (pfSRName == null || pfSRName.length() <= 0)
                {
                    pfSRName = "";
                }
                else
                {
                    srName = CrystalReportViewerResourceManager.getString("Str_InSubreportNamed", getLocale());
                    srName = srName + HttpUtility.htmlEncode(pfSRName);
                }
                // Use the field description, or the name of the browse field
                // if no description is provided
                String pfDescription = pf.getDescription();
                String msg_param = "";

                // Falls back to the browse field's name when there is no description, and to an
                // empty string when there is no browse field.
                if (pfDescription == null || pfDescription.length() == 0)
                {
                    IField referencedField = pf.getBrowseField();
                    if(referencedField != null){
                        pfDescription = referencedField.getName();
                    }else{
                        pfDescription = "";
                    }
                }

                // Guards against a browse field whose name is null.
                if (pfDescription == null)
                {
                    pfDescription = "";
                }
                msg_param = "";
                // Get the edit mask or range value sentence
                String promptMsg = null;                                                                       

                // Any non-null mask, even an empty one, selects editMaskSentence, so the range
                // sentence is shown only when the mask is null.
                if (pf.getEditMask() != null)
                {
                    promptMsg = editMaskSentence(pf);
                }
                else
                {
                    promptMsg = rangeSentence(pf);
                }
                                                     
                // This will return the format sentence if format is needed
                String dateFormatSentence = dateFormatSentence(pf);
                
                // dynamic naming used for uniqueness stored in formvariables 
                String pfDynamicName = StaticStrings.removeSpecialCharacters(pfSRName + pfName) + i;
                

                // retrieve Html work for this discrete / range value...
                String pfHtml = fieldElement(pf, pfDynamicName);
                
            	// Name and description are encoded here; srName was encoded when built, and the
            	// other parts are markup.
            	parameterBlocks.append(MessageFormat.format(parameterFieldsetHtml, new Object[]
                {
                     HttpUtility.htmlEncode(pfName),
                     srName,
                     HttpUtility.htmlEncode(pfDescription),
                     promptMsg,
                     pfHtml,
                     dateFormatSentence
                }));
                
                // The hidden input name promptex-<dynamic name> lines up with the name passed to
                // the setter call below.
                hiddenVars.append(MessageFormat.format(hiddenFieldHtml, new Object[]
                {
                    pfDynamicName,
                }));

                // Script line that sets this parameter's value on prompt page submission
                String typeSuffix = typeCode(pf);
                String editName = null;

                // Multi-value parameters use the multiple-value setter; otherwise range or
                // discrete-and-range parameters use the range setter and discrete-only ones the
                // single setter.
                if(pf.getAllowMultiValue()){
                     editName = multipleValueScriptLine;
                }else{
                     if(isRangeCapable(pf)){
                       editName = rangeValueScriptLine;
                     }else{
                       editName = singleValueScriptLine;
                     }
                }
                setPromptValuesScript.append(MessageFormat.format(editName, new Object[]
                {
                    pfDynamicName,
                    typeSuffix
                }));

            }
        }

        // assemble the page with the hidden elements and the setPromptValues script
        return assemblePage(hiddenVars.toString(), setPromptValuesScript.toString(), parameterBlocks.toString());
    }
    
    /** Appends the hidden fields, the value-setting script and the
     *  submit button to the parameter blocks.
     */
    String assemblePage(String hiddenFields, String setValues, String pages)
    {
        // The parameter blocks come first, then hidden inputs and setter script, then the OK
        // button.
        StringBuffer promptPage = new StringBuffer(pages);
        promptPage.append(MessageFormat.format(setPromptValuesScriptHtml, new Object[]
        {
            hiddenFields,
            setValues
        }));
        promptPage.append(MessageFormat.format(submitButtonHtml, new Object[]
        {
        	CrystalReportViewerResourceManager.getString("Str_OK", getLocale())
        }));
        
        return promptPage.toString();
    }
    /**
     * Returns the HTML elements for one parameter field.
     */
    String fieldElement(IParameterField pf, String controlName)
    {
        String descHtml = "";
        String promptHtml = "";
        String rulerHtml = "";
        // Build the discrete and/or range elements according to the value range kind
        switch (pf.getValueRangeKind().value()){

            // Range-only parameters get just the range inputs.
            case ParameterValueRangeKind._range:
            {
                promptHtml = rangeElement(pf, controlName);
                break;
            }
            case ParameterValueRangeKind._discrete:
            {
                descHtml = discreteElement(pf, controlName);
                break;
            }
            // Discrete-and-range parameters get both parts plus the ruler that elementsLayout
            // places between them.
            case ParameterValueRangeKind._discreteAndRange:
            {
                descHtml = discreteElement(pf, controlName);
                promptHtml = rangeElement(pf, controlName);
                // The static template is named explicitly because the local variable rulerHtml
                // hides it.
                rulerHtml = ParameterFieldsRenderer.rulerHtml;
                break;
            }
        }
        // list box of the selected values for multi-value parameters
        String listTable = "";

        // The selected-values list box appears only for multi-value parameters, matching the add
        // buttons that fill it.
        if (pf.getAllowMultiValue() == true)
        {
            listTable = MessageFormat.format(listBoxHtml, new Object[]
            {
                controlName,
                CrystalReportViewerResourceManager.getString("Str_Remove", getLocale()),
                CrystalReportViewerResourceManager.getString("Str_SelectedValues", getLocale()),
                CrystalReportViewerResourceManager.getString("Str_RemoveSelectedValues", getLocale())
            });
        }

        // set-to-null checkbox
        String nullValue = "";

        // The set-to-null checkbox appears only when the parameter allows null values.
        if (pf.getAllowNullValue() == true)
        {            
            nullValue = MessageFormat.format(nullCheckboxHtml, new Object[]
            {
                controlName,
                CrystalReportViewerResourceManager.getString("Str_SetValueToNull", getLocale())
            });
        }

        // Now lets assemble the html parts together
        return MessageFormat.format(elementsLayout, new Object[]
        {
            descHtml,
            promptHtml,
            listTable,
            nullValue,
            rulerHtml
        });
    }
    /**
     * Returns the HTML for the lower and upper bound inputs
     * of a range parameter.
     */
    String rangeElement(IParameterField pf, String controlName)
    {
        // Get the dropdown boxes if there are defaults values avaliable
        ArrayList defaultValues = pf.getDefaultValues();
        String upperSelect = "";
        String lowerSelect = "";
        // Both bound selects come from the same default values and differ only in which input they
        // copy into.
        if (defaultValues != null && defaultValues.size() > 0)
        {
            lowerSelect = buildOptionsSelect(pf, SelectKind.lowerBound, controlName);
            upperSelect = buildOptionsSelect(pf, SelectKind.upperBound, controlName);
        }

        // Both bounds start with the same value, the first default value.
        String defaultDisplayValue = defaultDisplayValue(pf);

        String addButton = "";
        if (pf.getAllowMultiValue() == true)
        {
            addButton = addRangeButton(pf, controlName);
        }
        // if this is not hidden input type...then add the calendar
        // links to display the calendar
        String lowerCalendarLink = "";
        String upperCalendarLink = "";
        String inputtype = inputType(pf);
    

        // Each bound gets its own calendar link targeting its own input, unless the inputs are
        // hidden.
        if (!inputtype.equalsIgnoreCase("hidden"))
        {
            lowerCalendarLink = calendarLink(pf, controlName + "LowerBound");
            upperCalendarLink = calendarLink(pf, controlName + "UpperBound");
        }

        StringBuffer promptHtml = new StringBuffer();

        // Lower bound first, then upper bound, then the no-limit checkboxes with the optional add
        // button.
        promptHtml.append(MessageFormat.format(lowerRangeElementHtml, new Object[]
        {
            CrystalReportViewerResourceManager.getString("Str_StartOfRange", getLocale()),
            lowerSelect,
            defaultDisplayValue,
            lowerCalendarLink,
            controlName,
            inputtype,
            CrystalReportViewerResourceManager.getString("Str_IncludeLowerValue", getLocale()),           
        }));

        promptHtml.append(MessageFormat.format(upperRangeElementHtml, new Object[]
        {
            CrystalReportViewerResourceManager.getString("Str_EndOfRange", getLocale()),
            upperSelect,
            defaultDisplayValue,
            upperCalendarLink,
            controlName,
            inputtype,
            CrystalReportViewerResourceManager.getString("Str_IncludeUpperValue", getLocale()),

        }));

        promptHtml.append(MessageFormat.format(rangeCheckboxesHtml, new Object[]
        {
            controlName,
            CrystalReportViewerResourceManager.getString("Str_RangeHasNoLowerLimit", getLocale()),
            CrystalReportViewerResourceManager.getString("Str_RangeHasNoUpperLimit", getLocale()),
            addButton
        }));
        return promptHtml.toString();
    }
    /**
     * This will return a button that adds a range value
     * to the list of selected values
     */
    String addRangeButton(IParameterField pf, String strName)
    {
        String typeSuffix = typeCode(pf);
        return (MessageFormat.format(addRangeValueButtonHtml, new Object[]
        {
            typeSuffix,
            strName,
            CrystalReportViewerResourceManager.getString("Str_Add", getLocale()),
            CrystalReportViewerResourceManager.getString("Str_AddRangeValue", getLocale())
        }));
    }
    /**
     * This will create an "value prompt is >= val, <= val sentence"
     */
    String rangeSentence(IParameterField pf)
    {
        // A missing minimum or maximum formats to an empty string, and then no sentence is
        // produced.
        IParameterFieldDiscreteValue lowerValue = pf.getMinimumValue();
        IParameterFieldDiscreteValue upperValue = pf.getMaximumValue();
        FieldValueType fvt = pf.getType();
        String lower = formatValue(lowerValue, fvt);
        String upper = formatValue(upperValue, fvt);
        String sString = "";
        String rangeSentence = "";
        // A sentence appears only when both limits are present; a single limit shows nothing.
        if (lower.length() > 0 && upper.length() > 0)
        {
            // String parameters use their own message, other types the general range message; both
            // receive lower as {0} and upper as {1}.
            if (fvt.value() == FieldValueType._stringField)
            {
                sString = MessageFormat.format(CrystalReportViewerResourceManager.getString("Msg_StrRangeSentence", getLocale()), new Object[]
                {
                    lower, upper
                });
            }
            else
            {
                sString = MessageFormat.format(CrystalReportViewerResourceManager.getString("Msg_RangeSentence", getLocale()), new Object[]
                {
                    lower, upper
                });
            }

            rangeSentence = MessageFormat.format(rangeSentenceHtml, new Object[]
            {

                sString
            });
        }
        return rangeSentence;
    }
    /**
     * This will return a button that adds a discrete value
     * to the list of selected values
     */
    String addDiscreteButton(IParameterField pf, String strName)
    {
        String typeSuffix = typeCode(pf);
        return (MessageFormat.format(addDiscreteValueButtonHtml, new Object[]
        {
            typeSuffix,
            strName,
            CrystalReportViewerResourceManager.getString("Str_Add", getLocale()),
            CrystalReportViewerResourceManager.getString("Str_AddDiscreteValue", getLocale())
        }));
    }
    /**
     * This will return the inputtype depending on wether values are editable or not:
     */
    String inputType(IParameterField pf)
    {
        String inputType = "";
        // When custom values are not allowed the input is hidden and the user can only choose from
        // the default-value selects.
        if (!pf.getAllowCustomCurrentValues())
        {
            inputType = "hidden";
        }
        else
        {
            // An edit mask of "password", in any letter case, gives a password input; otherwise
            // the input is plain text.
            if (pf.getEditMask() != null && pf.getEditMask().equalsIgnoreCase("password") == true)
            {
                inputType = "password";
            }
            else
            {
                inputType = "text";
            }
        }
        return inputType;
    }
/**
 * Returns the type code used by the prompt scripts
 * for the parameter's value type.
 */
String typeCode(IParameterField pf)
{
    FieldValueType fvt = pf.getType();
    String typeSuffix = "";
    // Maps each value type to the code the prompt scripts take, for example "dt" for date-time and
    // "text" for string; any unlisted type gives an empty string.
    switch (fvt.value()){
        case FieldValueType._booleanField:
            typeSuffix = "b";
            break;
        case FieldValueType._numberField:
            typeSuffix = "n";
            break;
        case FieldValueType._currencyField:
            typeSuffix = "c";
            break;
        case FieldValueType._dateField:
            typeSuffix = "d";
            break;
        case FieldValueType._timeField:
            typeSuffix = "t";
            break;
        case FieldValueType._dateTimeField:
            typeSuffix = "dt";
            break;
        case FieldValueType._stringField:
            typeSuffix = "text";
            break;
    }
    return typeSuffix;
}
   
    
 /**
  * Returns true unless the parameter accepts discrete values only.
  */
boolean isRangeCapable(IParameterField pf)
{
    // True for both range and discrete-and-range parameters.
    return (pf.getValueRangeKind().value() != ParameterValueRangeKind._discrete);
}

   /**
    * Writes the parameter prompt page for the supplied Fields content.
    */
    protected void renderContent(Object newContent, CrystalHtmlTextWriter writer)throws IOException
    {
        // Content that is not null and not a Fields collection is rejected with a localized
        // IllegalArgumentException.
        if(newContent != null && !(newContent instanceof Fields)){
            throw (new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportContent", getLocale())));
        }                
        // Null content writes nothing.
        if (newContent == null)
        {
            // No html to output
            return;
        }        
        // Get the field elements who's values have been asked
        Fields paramFields = (Fields)newContent;              
        writer.write(buildPromptPage(paramFields));           
    }
    
/*
 * Sets the name of the control whose form holds the prompt page.
 */
public void setControlName(String value)
{
	// Should be set before rendering, since the form id is read while the page is built.
	controlName = value;
}
/**
 * Integer constants so they can serve as case labels in buildOptionsSelect's switch.
 */
private static final class SelectKind
{
    private static final int selectValue = 0;
    private static final int upperBound = 1;
    private static final int lowerBound = 2;
}
}
