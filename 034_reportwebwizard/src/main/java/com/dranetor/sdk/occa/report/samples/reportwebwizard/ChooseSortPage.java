package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.SortController;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.data.ISpecifiedGroupOptions;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.ITopNSort;
import com.dranetor.sdk.occa.report.data.Sort;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.Sorts;
import com.dranetor.sdk.occa.report.data.TopNSort;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class ChooseSortPage extends WizardBasePage implements IActionPage
{
	/**
	 * Upper bound on detail sort rows: the add button stops increasing m_nNumDetailSorts here, and
	 * initializeDetailSorts clamps its count to it.
	 */
	private final static int MAX_DETAIL_SORTS = 7;

	/**
	 * Number of groups in the data definition, set by initializePage; every per-group loop,
	 * generated switch and state record relies on it.
	 */
	private int m_nGroupCount = 0;
	/**
	 * Number of detail sort rows drawn. Zero means the details have not yet been read from the
	 * report, which is how initializePage knows to read them only once.
	 */
	private int m_nNumDetailSorts = 0;

	/**
	 * Index of the group shown as selected in the groupFields list on redisplay. It comes from the
	 * posted groupSelectedIndex and is written into the page initialization script.
	 */
	private int		m_nSortGroupSelectedIndex	= 0;

	// helper variables
	private String	m_sGroupSelectStates		= "";
	private String	m_sDetailSortFields			= "";
	private String	m_sDetailSortTypes			= "";

	/**
	 * Locale for every getLongName call, so that every name comparison between fields, groups and
	 * sorts uses the same rendering; the constructor replaces it with the wizard's locale.
	 */
	private Locale	m_locale					= Locale.getDefault();

	/**
	 * Creates a new ChooseSortPage, with the common Page info passed in, and
	 * sets the Locale.
	 * 
	 * @param common	The Common Page data
	 */
	public ChooseSortPage(ReportWebWizardCommon common) throws ReportSDKException
	{
		m_WizardCommon = common;
		m_locale = common.getLocale();
	}

	//makes sure the correct type of sort is added
	private void addCorrectSortType(ISort sortObj, int nSortDir)
	{
		// Maps the summary type index posted from summarySortType (0 ascending, 1 descending, 2
		// and 3 top 5 and 10, 4 and 5 bottom 5 and 10) onto the sort. Cases 2 to 5 cast to
		// ITopNSort, so the caller must pass a TopNSort for them, as addGroupSorting does. Any
		// other value, including 6 for None, leaves the direction untouched.
		switch(nSortDir)
		{
		case 0:	//ascending
			sortObj.setDirection(SortDirection.ascendingOrder);
			break;
		case 1:	//descending
			sortObj.setDirection(SortDirection.descendingOrder);
			break;
		case 2:	//top 5
			sortObj.setDirection(SortDirection.topNOrder);
			((ITopNSort)sortObj).setNIndividualGroups(5);
			break;
		case 3:	//top 10
			sortObj.setDirection(SortDirection.topNOrder);
			((ITopNSort)sortObj).setNIndividualGroups(10);
			break;
		case 4:	//bottom 5
			sortObj.setDirection(SortDirection.bottomNOrder);
			((ITopNSort)sortObj).setNIndividualGroups(5);
			break;
		case 5:	//bottom 10
			sortObj.setDirection(SortDirection.bottomNOrder);
			((ITopNSort)sortObj).setNIndividualGroups(10);
			break;
		}
	}
	

	//handle details sorting
	private void addDetailsSorting(ArrayList sortFields, ArrayList sortTypes) throws ReportSDKException
	{
		String fieldName;
		IField sortField;
		ISort sortObj;
		int i, sortDir;
		// Walks the posted field names in row order. Each direction is read from the same index of
		// sortTypes, so that list must be at least as long and hold integers, or get or parseInt
		// throws. Blank names and names findFieldByName cannot resolve are skipped, and each sort
		// goes through addOnlyForChangedSort rather than straight to the controller.
		int nSorts = sortFields.size();

		for (i = 0; i < nSorts; i++)
		{
			fieldName = (String)sortFields.get(i);
			if (fieldName != null && fieldName.length() > 0)
			{
				sortObj = new Sort();
				//find the corresponding sort field in the list
				sortField = m_WizardCommon.findFieldByName(fieldName);
				if (sortField != null)
				{
					sortObj.setSortField(sortField);
					// Type values come from the detail type options, 0 and 1, and are passed
					// unchanged to SortDirection.from_int.
					sortDir = Integer.parseInt((String) sortTypes.get(i));
					sortObj.setDirection(SortDirection.from_int(sortDir));
					addOnlyForChangedSort(sortObj);
				}
			}
		}
	}

	private void addGroupSorting(String sGroupSortStates) throws ReportSDKException
	{
		ISort sortObj;
		ISummaryField summaryField;
		IGroup groupObj;
		IField sortField;
		// Each of the m_nGroupCount records must be present and must split into at least five
		// fields. Field 0 is 0 for sort by group or 1 for sort by summary. Field 1 is the group
		// direction, or -1 for advanced. Field 3 is a summary index into the full summary list,
		// and field 4 is the summary type index. Record i is applied to group i, so records and
		// groups must be in the same order.
		IDataDefinition dbDef = m_WizardCommon.getDbDef();
		Fields summaryFields = dbDef.getSummaryFields();
		ArrayList groupArray = new ArrayList();
		ArrayList groupOptions;
		Sorts sortObjs;
	
		//now take saved state and update the actual data definition
		m_WizardCommon.split(sGroupSortStates, "[*&^]", groupArray);
		Groups groupObjs = dbDef.getGroups();

		for (int i = 0; i < m_nGroupCount; i++)
		{
			groupOptions = new ArrayList();
			m_WizardCommon.split((String)groupArray.get(i), "&^*//", groupOptions);
			// Field 2 is never read; it is the empty slot between the two consecutive separators
			// in every record.
			int nParseVal0 = Integer.parseInt((String)groupOptions.get(0));
			int nParseVal1 = Integer.parseInt((String)groupOptions.get(1));
			int nParseVal3 = Integer.parseInt((String)groupOptions.get(3));
			int nParseVal4 = Integer.parseInt((String)groupOptions.get(4));
	
			groupObj = groupObjs.getGroup(i);
			// Only a summary sort with type index 2 to 5 gets a TopNSort, because
			// addCorrectSortType casts to ITopNSort for exactly those; everything else uses a
			// plain Sort. Example: record 1, 0, empty, 3, 2 builds a top 5 TopNSort on summary 3,
			// with the other groups kept under the Str_OtherGroups label.
			sortObj = null;
	
			//create the correct type of sort object
			if(nParseVal4 >= 2 && nParseVal4 <= 5 && nParseVal0 == 1)
			{
				sortObj = new TopNSort();
				((ITopNSort)sortObj).setDiscardOthers(false);
				((ITopNSort)sortObj).setNotInTopBottomName(getString("Str_OtherGroups"));
			}
			else
			{
				sortObj = new Sort();
			}
	
			// Type index 6 is the None entry. Instead of adding a sort, it removes the last sort
			// whose field is this group's condition field, or a summary whose group has that
			// condition field name.
			if (nParseVal0 == 1 && nParseVal4 == 6)
			{
				//reset to none: remove the sort on this group's condition field
				sortObjs = m_WizardCommon.getDbDef().getSorts();
				sortField = groupObj.getConditionField();
				String sortFieldName = sortField.getLongName(m_locale);
				// Scanning from the end keeps index j valid for remove, and the break stops after
				// the last match, so earlier sorts on the same field stay.
				for (int j = sortObjs.size() - 1; j >= 0; j--)
				{
					sortField = sortObjs.getSort(j).getSortField();
					if (sortField instanceof ISummaryField)
						sortField = ((ISummaryField)sortField).getGroup().getConditionField();
					if (sortFieldName.equals(sortField.getLongName(m_locale)))
					{
						m_WizardCommon.getDbDefController().getSortController().remove(j);
						break;
					}
				}
			}
			else if (nParseVal0 == 0 && nParseVal1 == -1)
			{
				//this is an advanced sort..we don't do anything
			}
			else
			{
				// A group sort takes its direction straight from field 1, 0 or 1, and sorts on the
				// group's condition field.
				if (nParseVal0 == 0)
				{
					sortObj.setDirection(SortDirection.from_int(nParseVal1));
					sortObj.setSortField(groupObj.getConditionField());
				}
				else
				{
					//need to make sure don't throw exception if no summary available
					try
					{
						// Field 3 indexes the full summary list, the same i that
						// generateSummaryList writes as the option value. An index past the end
						// skips this group instead of failing the whole post.
						summaryField = (ISummaryField)summaryFields.getField(nParseVal3);
						sortObj.setSortField(summaryField);
						addCorrectSortType(sortObj, nParseVal4);
					}
					catch (IndexOutOfBoundsException exc)
					{
						continue;
					}
				}
				// Group and summary sorts both pass through addOnlyForChangedSort, so an unchanged
				// sort stays in place and a changed one replaces the old sort on the same field.
				addOnlyForChangedSort(sortObj);
			}
		}
	}

	private void addHiddenConditionFieldValues() throws IOException
	{
		// Writes one StateMaintainIndex<i> hidden input per group, holding that group's record
		// from m_sGroupSelectStates. The generated displayOptions and createStateMaintainString
		// read and write these inputs by the same index.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		String sSelectVal;
		ArrayList fieldArray = new ArrayList();
	
		m_WizardCommon.split(m_sGroupSelectStates, "[*&^]", fieldArray);
	
		int nArraySize = fieldArray.size();

		for(int i = 0; i < m_nGroupCount; i++)
		{
			// A group with no saved record gets five zeros, which the client loads as sort by
			// group, first direction option, summary value 0 and first summary type.
			if(nArraySize > 0 && i < nArraySize)
				sSelectVal = (String)fieldArray.get(i);
			else
				sSelectVal = "0&^*//0&^*//0&^*//0&^*//0";
	
			// The record is escaped because it is placed inside a double-quoted attribute and can
			// carry posted text.
			out.println("<INPUT type=hidden name=StateMaintainIndex" + i +
					" value = \"" + escapeHtmlAttribute(sSelectVal) + "\">");
		}
	}

	// escapes a value for use inside a double-quoted HTML attribute
	private static String escapeHtmlAttribute(String sValue)
	{
		// Replaces ampersand, double quote, less-than and greater-than with entities and copies
		// every other character; for example a"b becomes a&quot;b. A null input gives null.
		if (sValue == null)
			return null;
		StringBuffer sResult = new StringBuffer();
		for (int i = 0; i < sValue.length(); i++)
		{
			char c = sValue.charAt(i);
			switch (c)
			{
			case '&': sResult.append("&amp;"); break;
			case '"': sResult.append("&quot;"); break;
			case '<': sResult.append("&lt;"); break;
			case '>': sResult.append("&gt;"); break;
			default: sResult.append(c);
			}
		}
		return sResult.toString();
	}
	
	/**
	 * Writes LongConditionName<i> hidden inputs, where i is the summary's position in the full
	 * summary list, so the numbering has gaps wherever a summary has no group. The cases from
	 * generateSummaryCases read these inputs by the same i to decide which summaries belong to the
	 * selected group.
	 */
	private void addHiddenSummaryFieldValues() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		IDataDefinition dbDef = m_WizardCommon.getDbDef();
		Fields summaryObjs = dbDef.getSummaryFields();
		IGroup groupObj;
		ISummaryField summaryObj;
		String conditionFieldName;
	
		// show all the summaries
		int nSummaryCount = summaryObjs.size();
	
		for (int i = 0; i < nSummaryCount; i++)
		{
			summaryObj = (ISummaryField) summaryObjs.getField(i);
			groupObj = summaryObj.getGroup();
			// The Str_GrandTotal label is only ever written for a summary that has a group without
			// a condition field, since summaries with no group are skipped below.
			if (groupObj != null && groupObj.getConditionField() != null)
			{
				conditionFieldName = groupObj.getConditionField().getLongName(m_locale);
			}
			else
			{
				conditionFieldName = getString("Str_GrandTotal");
			}
	
			if (summaryObj.getGroup() != null)
			{
				out.println("<INPUT type=hidden name=LongConditionName" + i +
						" value=\"" + conditionFieldName + "\">"); 
			}
		}
	}

	// This will add a sort based on the passed-in Sort object.
	private void addOnlyForChangedSort(ISort sortObj) throws ReportSDKException
	{
		// we want to remove a sort if present.
		// get the Sort Fields associated with the report
		Sorts theSorts = m_WizardCommon.getDbDef().getSorts();
	
		// Keeps the controller from gaining duplicate sorts on one field. The new sort's field is
		// matched by long name against the existing sorts from the end. The last match is kept if
		// its direction and, for TopN sorts, its N agree; otherwise it is removed and the new sort
		// is added with index -1. Example: an existing descending sort and a new ascending one on
		// the same field remove the first and add the second, while posting the same choice again
		// changes nothing.
		SortController sortController = m_WizardCommon.getDbDefController().getSortController();
	
		boolean bFoundSort = false;
	
		String sortFieldName = sortObj.getSortField().getLongName(m_locale);
	
		int i;
		ISort collSortObj;
	
		//find it if it exists
		for(i = theSorts.size()-1; i >= 0; i--)
		{
			//compare based on field
			collSortObj = theSorts.getSort(i);
			// Only long names are compared, so two different fields sharing a long name are
			// treated as the same sort field.
			if(sortFieldName.equals(collSortObj.getSortField().getLongName(m_locale)))
			{
				//we have one with the same name..so now check if the same direction
				boolean bIsSameSort = (sortObj.getDirection()).equals(collSortObj.getDirection());
	
				//if TopN and same field and direction, check if same N
				if (bIsSameSort && sortObj instanceof ITopNSort)
				{
					// A TopN candidate matches only an existing TopN sort with the same group
					// count, so switching from top 5 to top 10 replaces the sort.
					bIsSameSort = collSortObj instanceof ITopNSort &&
								((ITopNSort)sortObj).getNIndividualGroups() == ((ITopNSort)collSortObj).getNIndividualGroups();
				}
	
				if (bIsSameSort)
				{
					bFoundSort = true;
				}
				else
				{
					sortController.remove(i);
				}
	
				// only the last matching sort is considered
				break;
			}
		}
	
		// if we didn't find it, then add only that sort
		if(!bFoundSort)
			sortController.add(-1, sortObj);
	}


	public void generateAddCorrectSummaries() throws IOException
	{
		// Emits addCorrectSummaries, which empties the summary select and refills it with every
		// grouped summary. Its groupText argument is not used in the generated body;
		// removeIncorrectSummaries later trims the list to the selected group.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
	
		out.println("\nfunction addCorrectSummaries(selObj, groupText, formObj)");
		out.println("{");
		out.println("\tselObj.options.length = 0;\n");
	
		out.println("\t// Add all items (Generated)");
		generateSummaryList();
		out.println("}");
	}

	public void generateCreateStateMaintainString() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
	
		out.println("\nfunction createStateMaintainString(formObj)");
		out.println("{");
		out.println("\tvar splitterString =\"" + "&^*//" + "\";\n");
		out.println("\tvar text = \"\";");
		out.println("\tvar selOption, selectField;\n");
		//generate the details sort field maintain here
		for (int i = 1; i <= m_nNumDetailSorts; i++)
		{
			out.println("\tselectField = formObj.detailsSortField" + i + ";");
			out.println("\tselOption = selectField.options[ selectField.selectedIndex ];");
			out.println("\tif (text == \"\")");
			out.println("\t\ttext += selOption.text;");
			out.println("\telse");
			out.println("\t\ttext += splitterString + selOption.text;");
		}
		out.println("\n\tformObj.sortDetailFieldVals.value = text;\n");
		//generate the details sort type maintain here
		out.println("\ttext = \"\";");
		for (int i = 1; i <= m_nNumDetailSorts; i++)
		{
			out.print("\tselectField = formObj.detailsSortType" + i + ";");
			out.println("\tselOption = selectField.options[ selectField.selectedIndex ];");
			out.println("\tif (text == \"\")");
			out.println("\t\ttext += new String(selOption.value);");
			out.println("\telse");
			out.println("\t\ttext += splitterString + new String(selOption.value);\n");
		}
		out.println("\tformObj.sortDetailTypeVals.value = text;\n");
	
		//now the group sort maintain
		if (m_nGroupCount > 0)
		{
			// These controls exist only when outputGroupSortDisplay drew the group section, which
			// it does only when there are groups; hence the guard.
			out.println("\tformObj.groupSelectedIndex.value = formObj.groupFields.selectedIndex;");
			out.println("\ttext = \"\";\n");
			out.println("\tdisplayOptions( formObj );");
		}
		for (int i = 0; i < m_nGroupCount; i++)
		{
			out.println("\tselectField = formObj.StateMaintainIndex" + i + ";");
			out.println("\tif (text == \"\")");
			out.println("\t\ttext += selectField.value;");
			out.println("\telse");
			out.println( "\t\ttext += \"" + "[*&^]" + "\" + selectField.value;\n");
		}
		if (m_nGroupCount > 0)
			out.println("\tformObj.groupSelectStates.value = text;");
	
		out.println("}\n");
	}

	private void generateDetailsSorting() throws IOException
	{
		// Writes one pair of selects per detail row, detailsSortField<i> and detailsSortType<i>
		// numbered from 1, the names the generated scripts address. Row i passes entry i-1 of
		// m_sDetailSortFields to addSelectedFields. Rows beyond the saved list, such as one just
		// added with the add button, pass an empty value.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		String sFieldVal, DEFAULT_STYLE, DEFAULT_STYLE2;
		DEFAULT_STYLE = getString("Str_DefaultStyle");
		DEFAULT_STYLE2 = getString("Str_DefaultStyle2");
	
		out.println("<table border=0 width=517 cellspacing=0 cellpadding=0>");
		out.println("\t<tr><tr><td height=5></td></tr>");
		out.println("\t\t<TD colspan=2 " + DEFAULT_STYLE + " class=list>");
		out.println("<p " + DEFAULT_STYLE + ">" +
								getString("Str_DetailsSortLowestLevel"));
		out.println("</TD>");
		out.println("\t</tr>");
	
		ArrayList fieldArray = new ArrayList(); 
		m_WizardCommon.split(m_sDetailSortFields, "&^*//", fieldArray);
	
		int nFieldArraySize = fieldArray.size();
	
		for (int i = 1; i <= m_nNumDetailSorts; i++)
		{
			if (i <= nFieldArraySize)
				sFieldVal = (String)fieldArray.get(i - 1);
			else
				sFieldVal = "";
	
			out.println("\t<tr>");
			out.println("\t\t<TD " + DEFAULT_STYLE + " class=list width=345 height=23>");
			out.println("\t\t<SELECT size=1 name=detailsSortField" + i);
			out.println("\t\tclass=list style='" + DEFAULT_STYLE2 + " WIDTH: 325px;'>");
			//the select object was filled already for group on..so now just recreate the correct select values
			out.println(m_WizardCommon.addSelectedFields(sFieldVal, 3));
	
			//get the dummy options string
			out.println(m_WizardCommon.returnDummyOptionString(99));
	
			out.println("\t</SELECT>");
			out.println("\t\t</TD>");
			out.println("\t\t<TD " + DEFAULT_STYLE + " class=list width=183 height=23 align=right>");
			out.println("\t\t<SELECT size=1 name=detailsSortType" + i);
			out.println("\t\tclass=list style='" + DEFAULT_STYLE2 + " WIDTH: 183px;'>");
	
			//generate list of group types
			generateGroupSortTypes();
	
			//get the dummy options string
			out.println(m_WizardCommon.returnDummyOptionString(53));
	
			out.println("\t\t</SELECT>");
			out.println("\t\t</TD>");
			out.println("\t</tr>");
			out.println("<tr><td height=4 colspan=2></td></tr>");
		}
	}

	public void generateDisplayOptions() throws IOException
	{
		// Emits the onChange handler of the group list. It saves the form into the record of the
		// previously shown group (lastSelectedIndex), refills the summary list, loads the newly
		// selected group's record, remembers the new index and drops summaries of other groups.
		// With lastSelectedIndex at -1, no case matches and nothing is saved.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
	
		out.println("function displayOptions( formObj )");
		out.println("{\n");
		out.println("\tswitch(lastSelectedIndex)");
		out.println("\t{");
		for (int i = 0; i < m_nGroupCount; i++)
		{
			out.println("\tcase " + i + ": saveOneStateMaintainString( formObj, formObj.StateMaintainIndex" + i + " );");
			out.println("\t\tbreak;");
		}
		out.println("\t}\n");
	
		out.println("\tif (formObj.groupFields.selectedIndex != -1)");
		out.println("\t\taddCorrectSummaries(formObj.summarySortField, ");
		out.println("\t\t\t formObj.groupFields.options[ formObj.groupFields.selectedIndex ].text,");
		out.println("\t\t\t\t\t\t\t formObj );");
	
		out.println("\tswitch(formObj.groupFields.selectedIndex)");
		out.println("\t{");
		for (int i = 0; i < m_nGroupCount; i++)
		{
			out.println("\tcase " + i + ": loadOneStateMaintainString( formObj,  formObj.StateMaintainIndex" + i + ");");
			out.println("\t\tbreak;");
		}
		out.println("\t}\n");
	
		out.println("\tlastSelectedIndex = formObj.groupFields.selectedIndex;");
		out.println("\tif (formObj.groupFields.selectedIndex != -1)");
		out.println("\t\tremoveIncorrectSummaries(formObj.summarySortField, ");
		out.println("\t\t\t\t formObj.groupFields.options[ formObj.groupFields.selectedIndex ].text,");
		out.println("\t\t\t\t\t\t formObj );");
		out.println("}");
	}

	private void generateGroupSortTypes() throws IOException
	{
		// Values 0 and 1 are the direction numbers handed to SortDirection.from_int for detail
		// sorts. For the group select the client stores the selected index instead, which equals
		// the value for these two entries.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		out.println("<OPTION selected value=" + "0>" + getString("Str_SortAllAscending") + "</OPTION>");
		out.println("<OPTION value=" + "1>" + getString("Str_SortAllDescending") + "</OPTION>");
	}


	private void generateInitDetailDisplay() throws IOException
	{
		// Emits, for each detail row, code that selects the type option whose value equals the
		// saved direction from m_sDetailSortTypes; rows past the saved list keep the first option.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		String sFieldVal;
		ArrayList fieldArray = new ArrayList();
		m_WizardCommon.split(m_sDetailSortTypes, "&^*//", fieldArray);
	
		//set the types of sorts
		for (int i = 1; i <= m_nNumDetailSorts; i++)
		{
			if (i <= fieldArray.size())
				sFieldVal = (String)fieldArray.get(i - 1);
			else
				sFieldVal = "";
	
			out.println("\tselTypeObj = formObj.detailsSortType" + i + ";");
			out.println("\tselFieldObj = formObj.detailsSortField" + i + ";");
			//this is a hack so that we can process the ifs below...for netscape only
			out.println("\tif (isNav4)");
			out.println("\t{");
			out.println("\t\tremoveLastFromSelect( selTypeObj );");
			out.println("\t\tremoveLastFromSelect( selFieldObj );");
			out.println("\t}");
	
			// the sort type is written into the script, so only accept a number
			if (sFieldVal.length() > 0 && sFieldVal.matches("\\s*-?\\d+\\s*"))
			{
				out.println("\tfor(i=0; i < selTypeObj.options.length; i++)");
				out.println("\t{");
				out.println("\t\tif (selTypeObj.options[i].value == " + sFieldVal + ")");
				out.println("\t\t\tselTypeObj.selectedIndex = i;");
				out.println("\t}");
			}
		}
	}

	private void generateInitGroupDisplay() throws IOException
	{
		// Emits the group part of the page initializer. It selects the group posted last time,
		// builds its summary list and loads its record, then calls displayOptions twice with
		// lastSelectedIndex reset to -1. The first call saves nothing and loads the record; the
		// second saves what was just loaded back into the hidden input and loads it again.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
	
		//remove the dummy options for netscape
		out.println("\t// First remove the dummy options provided for Netscape's benefit");
		out.println("\tif (isNav4)");
		out.println("\t{");
		out.println("\t\tremoveLastFromSelect(formObj.groupFields);");
		out.println("\t\tremoveLastFromSelect(formObj.groupSortField);");
		out.println("\t\tremoveLastFromSelect(formObj.summarySortType);");
		// Four removals match the four dummy options that outputGroupSortDisplay writes into
		// summarySortField for this browser.
		out.println("\t\tfor (i=0; i< 4; i++)");
		out.println("\t\t   removeLastFromSelect(formObj.summarySortField);");
		out.println("\t}\n");
	
		out.println("\t// Select the correct group");
		out.println("\tformObj.groupFields.selectedIndex = ");
		out.print(m_nSortGroupSelectedIndex);
		out.println(";");
	
		//create the "correct" summary list for this selected item
		out.println("\tif (formObj.groupFields.selectedIndex != -1)");
		out.println("\t\taddCorrectSummaries(formObj.summarySortField, ");
		out.println("\t\t\t\tformObj.groupFields.options[ formObj.groupFields.selectedIndex ].text,");
		out.println("\t\t\t\tformObj );");
	
		out.println("\tswitch(formObj.groupFields.selectedIndex)");
		out.println("\t{");
	
		for (int i = 0; i < m_nGroupCount; i++)
		{
			out.println("\tcase " + i + ": loadOneStateMaintainString( formObj,  formObj.StateMaintainIndex" + i + " );");
			out.println("\t\tbreak;");
		}
		out.println("}\n");
	
		out.println("\tlastSelectedIndex = -1; ");
		out.println("\tdisplayOptions( formObj ); ");
		out.println("\tdisplayOptions( formObj ); ");
		out.println("lastSelectedIndex = formObj.groupFields.selectedIndex;");
	}

	private void generateOptions() throws IOException
	{
		// Summary sort types in the order the server expects by selected index: 0 ascending, 1
		// descending, 2 top 5, 3 top 10, 4 bottom 5, 5 bottom 10, 6 none. The client posts
		// selectedIndex, not these 1-based values, so reordering entries changes what
		// addGroupSorting and addCorrectSortType apply.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		generateOptionsIndividual(out, "1>", getString("Str_SortAllAscending"));
		generateOptionsIndividual(out, "2>", getString("Str_SortAllDescending"));
		generateOptionsIndividual(out, "3>", getString("Str_SortTop5"));
		generateOptionsIndividual(out, "4>", getString("Str_SortTop10"));
		generateOptionsIndividual(out, "5>", getString("Str_SortBottom5"));
		generateOptionsIndividual(out, "6>", getString("Str_SortBottom10"));
		generateOptionsIndividual(out, "7>", getString("Str_SortNone"));
	}

	private void generateOptionsIndividual(JspWriter out, String sIndexVal, String sStringVal) throws IOException
	{
		// sIndexVal carries the closing bracket of the tag, so "3>" with a label gives <OPTION
		// selected value=3>label</OPTION>.
		out.println("<OPTION selected value=" + sIndexVal + sStringVal + "</OPTION>");
	}

	public void generateRemoveAllFromSelectAndInitialize() throws IOException
	{
		// Emits the initializer that outputPageFooter calls after the form exists. Group setup
		// runs only when there are groups, since its controls are drawn only then. With no saved
		// detail types, only the first detail row's dummy options are removed.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
	
		out.println("\nfunction removeAllFromSelectAndInitialize( formObj )");
		out.println("{");
	
		//only show group choice if grouping on
		if (m_nGroupCount > 0)
		{
			generateInitGroupDisplay();
		}
	
		//set the types of sorts
		if (m_sDetailSortTypes.length() > 0)
		{
			generateInitDetailDisplay();
		}
		else
		{
			//this is a hack so that we can process the ifs below...for netscape only
			out.println("\tif (isNav4)");
			out.println("\t{");
			out.println("\t\tremoveLastFromSelect( formObj.detailsSortField1 );");
			out.println("\t\tremoveLastFromSelect( formObj.detailsSortType1 );");
			out.println("\t}");
		}
	
		out.println("}");
	}

	public void generateRemoveIncorrectSummaries() throws IOException
	{
		// Emits code that walks summary indexes from numSummaries-1 down to 0 and removes the list
		// entry of each grouped summary whose condition name does not contain the selected group's
		// text. Going backwards means a removal never shifts the list positions of summaries still
		// to be checked. The test is a substring match, so a shorter group name also keeps
		// summaries whose condition names contain it.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
	
		out.println("function removeIncorrectSummaries(selObj, groupText, formObj)");
		out.println("{");
	
		out.println("\t// Now iterate through and remove the ones the user shouldn't see");
		out.println("\tvar strItem = \"\";\n");
		out.println("\tfor (i=numSummaries-1;i>=0; i--)");
		out.println("\t{");
		out.println("\t\tvar strTxt, indexToRemove;");
		out.println("\t\tswitch(i)");
		out.println("\t\t{");
	
		//built run-time (must do for Multi-languages..new syntax)
		generateSummaryCases();
	
		out.println("\t\tdefault: strTxt = \"\";");
		out.println("\t\t\t \t indexToRemove = -1;");
		out.println("\t\t}\n");
	
		out.println("\t    if ((strTxt.indexOf(groupText) == -1) && (indexToRemove > -1))");
		out.println( "\t    \tremoveOneItem(selObj, indexToRemove);");
	
		out.println( "\t }");
		out.println("}");
	}

	private void generateSummaryCases() throws IOException
	{
		// Case i is the summary's full-list index, while indexToRemove counts only grouped
		// summaries, giving its position in the select filled by generateSummaryList. Example:
		// with summaries 0 and 2 grouped and 1 without a group, case 0 gets index 0 and case 2
		// gets index 1; summary 1 falls to the default and is never removed.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		IDataDefinition dbDef = m_WizardCommon.getDbDef();
		Fields summaryObjs = dbDef.getSummaryFields();
		ISummaryField summaryObj;
	
		// show all the summaries
		int nSummaryCount = summaryObjs.size();
		int nListCount = 0;
	
		for (int i = 0; i < nSummaryCount; i++)
		{
			summaryObj = (ISummaryField) summaryObjs.getField(i);
			if (summaryObj.getGroup() != null)
			{
					out.println("\tcase " + i + ": strTxt = formObj.LongConditionName" + i + ".value;");
					out.println("\t\tindexToRemove = " + nListCount + ";");
					out.println("\t\tbreak;");
					nListCount++;
			}
		}
	}

	private void generateSummaryList () throws IOException
	{
		// Adds only summaries with a group, each with its full-list index as the option value.
		// That value is posted in field 3 of a group record and fed back to getField.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		IDataDefinition dbDef = m_WizardCommon.getDbDef();
		Fields summaryObjs = dbDef.getSummaryFields();
		ISummaryField summaryObj;
		String sTemp;
	
		// show all the summaries
		int nSummaryCount = summaryObjs.size();
	
		for (int i = 0; i < nSummaryCount; i++)
		{
			summaryObj = (ISummaryField) summaryObjs.getField(i);
			if (summaryObj.getGroup() != null)
			{
				// Double quotes become single quotes so a name cannot end the JavaScript string
				// literal it is written into.
				sTemp = summaryObj.getShortName(m_locale).replace('"', '\'');
				out.println("\taddSelectItem(selObj, \"" + i + "\", \"" + sTemp + "\");");
			}
		}
	}

	public void handleAction(PageContext pageContext) throws Exception
	{
		// Applies a post of the form, whose hidden fields were filled by
		// createStateMaintainString. The posted strings are also kept in fields so the page
		// redraws with the user's choices after any redirect back here.
		m_WizardCommon.setPageContext(pageContext);
		HttpServletRequest	request = (HttpServletRequest)	(m_WizardCommon.getPageContext()).getRequest();
		HttpServletResponse	response = (HttpServletResponse)(m_WizardCommon.getPageContext()).getResponse();
	
		//save the incoming text strings as we'll use them for each sorting piece
		m_sDetailSortFields = getUTF8(request.getParameter("sortDetailFieldVals"));
		m_sDetailSortTypes = getUTF8(request.getParameter("sortDetailTypeVals"));
		m_sGroupSelectStates = getUTF8(request.getParameter("groupSelectStates"));
		String sSelIndex = getUTF8( request.getParameter("groupSelectedIndex") );
		// A blank or missing index keeps the previous selection.
		if ( sSelIndex != null && sSelIndex.trim().length() > 0 )
			m_nSortGroupSelectedIndex = Integer.parseInt( sSelIndex );
	
		//get the navigation command
		String sDirection = getUTF8(request.getParameter("cmdGo"));
		sDirection = sDirection.trim();
	
		//get the actual string fields and types

		ArrayList sortFieldsArray = new ArrayList();
		ArrayList sortTypesArray = new ArrayList();
	
		String sSortDetailFields = getUTF8(request.getParameter("sortDetailFieldVals"));
		String sSortDetailTypes = getUTF8(request.getParameter("sortDetailTypeVals"));
		m_WizardCommon.split(sSortDetailFields, sortFieldsArray);
		// Order matters below: all non-group sorts are removed first, so detail sorts are re-added
		// in posted row order. Summary sorts removed along with them are then re-added by
		// addGroupSorting from the posted records.
		m_WizardCommon.split(sSortDetailTypes, sortTypesArray);
	
		//remove all pre-existing detail sorts
		removeDetailSorts();
	
		//handle details row sorting
		addDetailsSorting(sortFieldsArray, sortTypesArray);
	
		//handle group sorting fields
		addGroupSorting( m_sGroupSelectStates );
	
		// handle "add sort" button on details level sort page
		if ( request.getParameter( "cmdAdd" ) != null )
		{
			// The add button applies the sorts like any post, allows one more row up to
			// MAX_DETAIL_SORTS and shows the page again.
			if ( m_nNumDetailSorts < MAX_DETAIL_SORTS )
				m_nNumDetailSorts++;
			response.sendRedirect("chooseSorting.jsp");
			return;
		}
	
		// cmdGo holds the clicked button's localized label, so it is compared with the same
		// resource strings. Anything else, including the view label that goNext sets, turns on
		// preview and returns to this page.
		if (sDirection.equals(getString("Str_FinishButton")))
			response.sendRedirect("saveReport.jsp");
		else if (sDirection.equals(getString("Str_NextButton")))
			response.sendRedirect("chooseFilter.jsp");
		else if (sDirection.equals(getString("Str_PreviousButton")))
			response.sendRedirect("chooseSummaries.jsp");
		else	//default to preview
		{
			m_WizardCommon.setAddPreview(true);
			response.sendRedirect("chooseSorting.jsp");
		}
	}

	private void initializeDetailSorts( PropertyBag sortGroupCol ) throws ReportSDKException
	{
		Sorts sortObjs;
		ISort sortObj;
		String sName;
		int nDirection;
		int nSortCount;
		int i;
		// Builds detail row state from the report's current sorts in their order. It leaves out
		// sorts on summary fields and sorts whose field name sortGroupCol records as used by a
		// group. The row count is clamped to 1 to 7: no detail sorts still give one empty row, and
		// nine give seven rows, although all nine names remain in m_sDetailSortFields.
		int nDetailSorts = 0;
		int nDupedSorts = 0;
		StringBuffer sSelect = new StringBuffer(), sSelectType = new StringBuffer();
		IDataDefinition dbDef = m_WizardCommon.getDbDef();
	
		// Now set up the details level...start with the sorting!
		sortObjs = dbDef.getSorts();
		nSortCount = sortObjs.size();
	
		for(i = 0; i < nSortCount; i++)
		{
			sortObj = sortObjs.getSort(i);
			sName = sortObj.getSortField().getLongName(m_locale);
			nDirection = sortObj.getDirection().value();
	
			//make sure we don't count summary field
			if(sortObj.getSortField().getKind() != FieldKind.summaryField)
			{
				//make sure if already a group sort for this sort field..then don't count it
				if (sortGroupCol.containsKey(sName) == false)
				{
					if(sSelect.length() > 0)
					{
						sSelect.append("&^*//");
						sSelectType.append("&^*//");
					}
					sSelect.append(sName);
					// The stored direction is SortDirection.value(), which a later post turns back
					// into a direction with from_int.
					sSelectType.append(nDirection);
					nDetailSorts++;
				}
				else
					nDupedSorts++;
			}
		}
	
		m_sDetailSortFields = sSelect.toString();
		m_sDetailSortTypes = sSelectType.toString();
		nDetailSorts = Math.max(nDetailSorts, 1);
		nDetailSorts = Math.min(nDetailSorts, MAX_DETAIL_SORTS);
		m_nNumDetailSorts = nDetailSorts;
	}

	private void initializeGroupSorts( PropertyBag sortGroupCol ) throws ReportSDKException
	{
		// Produces exactly one record per group in group order, because addGroupSorting and the
		// StateMaintainIndex inputs index records by group position. Groups with specified-order
		// options get the advanced record. Otherwise the first sort tied to the group decides its
		// record, and a group with none gets the None record.
		IDataDefinition dbDef = m_WizardCommon.getDbDef();
		DataDefController dbDefController = m_WizardCommon.getDbDefController();
		Groups groupObjs = dbDef.getGroups();
		Sorts sortObjs = dbDef.getSorts();
		ISort sortObj;
		IField sortField;
		IGroup groupObj;
		boolean bFoundSort;
		IGroup sortGroupObj;
		String sName;
		StringBuffer sSelect = new StringBuffer();
	
		//populate our data structures with saved info based on the group sort.
		int nSortCount = sortObjs.size();

		//check all the groups
		for (int i = 0; i < m_nGroupCount; i++)
		{
			bFoundSort = false;
	
			groupObj = groupObjs.getGroup(i);
			if (groupObj.getOptions() instanceof ISpecifiedGroupOptions)	//an "advanced" added-on sort
			{
				initializeGroupSortsSpecifiedOrder( sSelect );
			}
			else
			{
				for(int j = 0; j < nSortCount; j++)
				{
					sortObj = sortObjs.getSort(j);
					sortField = sortObj.getSortField();
					// A non-null result from findGroup sends the sort to the group-field check;
					// sorts without one are considered only when their field is a summary.
					sortGroupObj = dbDefController.getGroupController().findGroup(sortField);
	
					if (sortGroupObj != null)
					{
						bFoundSort = initializeGroupSortsGroup( sSelect, sortObj, sortGroupObj, groupObj );
					}
					//check to ensure actually a summary field
					else if (sortField.getKind() == FieldKind.summaryField)
					{
						bFoundSort = initializeGroupSortsSummary( sSelect, sortObj, sortGroupObj, groupObj );
					}
					if (bFoundSort)
					{
						// Recording the field's name lets initializeDetailSorts leave this sort
						// out of the detail rows.
						sName = sortObj.getSortField().getLongName(m_locale);
						if(sortGroupCol.containsKey(sName) == false)
							sortGroupCol.put(sName, sName);
						break;
					}
				}
				if (!bFoundSort)
				{
					initializeGroupSortsNoSort( sSelect );
				}
			}
		}
	
		m_sGroupSelectStates = sSelect.toString();
	}

	private boolean initializeGroupSortsGroup( StringBuffer sSelect, ISort sortObj, IGroup sortGroupObj, IGroup groupObj )
	{
		boolean bFoundSort;
		bFoundSort = false;
		String sSortGroupName, sTheGroupName;
		StringBuffer sValues = new StringBuffer();
	
		// Matches when the sort's group and this group have the same condition field name,
		// ignoring case. Directions other than ascending or descending are recorded as -1, the
		// advanced marker that addGroupSorting leaves alone. Example: an ascending sort gives the
		// record 0, 0, empty, 0, 0.
		sSortGroupName = sortGroupObj.getConditionField().getLongName(m_locale);
		sTheGroupName = groupObj.getConditionField().getLongName(m_locale);
	
		//the sort field is this group's condition field
		if (sSortGroupName.equalsIgnoreCase(sTheGroupName))
		{
			int sortDirection = sortObj.getDirection().value();
			if (sortDirection != SortDirection.ascendingOrder.value() &&
				sortDirection != SortDirection.descendingOrder.value())
			{
				sortDirection = -1;
			}
			
			//we store the field...and whether or not we need to reset the sorting order
			sValues.append(new StringBuffer().append("0").append("&^*//").append(sortDirection).append("&^*//").
					append("&^*//").append("0").append("&^*//").append("0").toString());
	
			if(sSelect.length() > 0)
				sSelect.append("[*&^]");
	
			sSelect.append(sValues);
			bFoundSort = true;
		}
		return bFoundSort;
	}

	private void initializeGroupSortsNoSort( StringBuffer sSelect )
	{
		// The None record: sort by summary with type index 6, which addGroupSorting turns into
		// removal of the group's sort on the next post.
		StringBuffer strValues = new StringBuffer();
	
		// "None"
		strValues.append(new StringBuffer().append("1").append("&^*//").append("0").append("&^*//").
						append("&^*//").append("0").append("&^*//").append("6").toString());
	
		if(sSelect.length() > 0)
			sSelect.append("[*&^]");
	
		sSelect.append(strValues);
	}

	private void initializeGroupSortsSpecifiedOrder( StringBuffer sSelect )
	{
		// A group direction of -1 marks the record as advanced, so the client shows the Advanced
		// entry and addGroupSorting skips this group.
		StringBuffer strValues = new StringBuffer();
	
		//advanced..we use -1
		strValues.append(new StringBuffer().append("0").append("&^*//").append("-1").append("&^*//").
						append("&^*//").append("0").append("&^*//").append("0").toString());
	
		if(sSelect.length() > 0)
			sSelect.append("[*&^]");
	
		sSelect.append( strValues );
	}

	private boolean initializeGroupSortsSummary( StringBuffer sSelect, ISort sortObj, IGroup sortGroupObj, IGroup groupObj )
	{
		boolean bFoundSort = false;
		ISummaryField summaryObj;
		IDataDefinition dbDef = m_WizardCommon.getDbDef();
		Fields summaryObjs = dbDef.getSummaryFields();
		int nSummaryCount;
		int nSelectSummaryIndex;
		boolean bFoundSummary;
		String sSortGroupName;
		String sSortName;
		String sSortDirection;
		StringBuffer sValues = new StringBuffer();
		int sortDirection;
		ITopNSort topNSortObj;
	
		// check the summary fields to see if the sort applies
		// if we didn't find it already, then check if the Sort field is a summary field
		nSummaryCount = summaryObjs.size();
		// The sort must be on one of the report's summaries. It then counts for this group only if
		// a grouped summary has both this group's condition name and the sort field's long name,
		// each compared ignoring case. sortGroupObj is not used.
		bFoundSummary = false;

		if (summaryObjs.indexOf(sortObj.getSortField()) < 0)
			return bFoundSort;
	
		// if the summary's group matches the sort's group, then we have a summary sort
		sSortGroupName = groupObj.getConditionField().getLongName(m_locale);
		sSortName = sortObj.getSortField().getLongName(m_locale);
	
		// The index is the summary's position i in the full list, the option value that
		// generateSummaryList writes and addGroupSorting reads.
		nSelectSummaryIndex = 0;
		for (int i = 0; i < nSummaryCount; i++)
		{
			summaryObj = (ISummaryField) summaryObjs.getField(i);
			if (summaryObj.getGroup() != null)
			{
				if (sSortGroupName.compareToIgnoreCase(
						summaryObj.getGroup().getConditionField().getLongName(m_locale)) == 0 &&
						sSortName.compareToIgnoreCase(summaryObj.getLongName(m_locale)) == 0)
				{
					bFoundSummary = true;
					nSelectSummaryIndex = i;
					break;
				}
			}
		}
		if (!bFoundSummary)
			return bFoundSort;

		// Converts the sort into a summarySortType index. Direction values 0 and 1 pass through;
		// value 4 with 5 or 10 groups gives 2 or 3, and value 5 with 5 or 10 groups gives 4 or 5.
		// Any other combination stays -1, which the client shows as the Advanced entry.
		sSortDirection = "-1";  //equivalent to Advanced
		sortDirection = sortObj.getDirection().value();
		switch(sortDirection)
		{
		case 0:
			sSortDirection = "0";
			break;
		case 1:
			sSortDirection = "1";
			break;
		case 4:
			topNSortObj = (ITopNSort)sortObj;
			if(topNSortObj.getNIndividualGroups() == 5)
				sSortDirection = "2";
			else if(topNSortObj.getNIndividualGroups() == 10)
				sSortDirection = "3";
			break;
		case 5:
			topNSortObj = (ITopNSort)sortObj;
			if(topNSortObj.getNIndividualGroups() == 5)
				sSortDirection = "4";
			else if(topNSortObj.getNIndividualGroups() == 10)
				sSortDirection = "5";
			break;
		}
	
		// Example: an ascending sort matched at summary index 2 gives the record 1, 0, empty, 2,
		// 0.
		sValues.append("1").append(new StringBuffer().append("&^*//").append("0").append("&^*//").
					append("&^*//").append(nSelectSummaryIndex).append("&^*//").append(sSortDirection).toString());
	
		if( sSelect.length() > 0)
			sSelect.append("[*&^]");
	
		sSelect.append(sValues);
		bFoundSort = true;
		return bFoundSort;
	}


	/*
	 * Initializes the page
	 */
	public void initializePage() throws ReportSDKException
	{
		//get the number of groups in the collection
		m_nGroupCount = m_WizardCommon.getDbDef().getGroups().size();
	
		// check if we are modifying an existing report
		boolean bIsModifying = m_WizardCommon.getIsModifying();
		if( bIsModifying && m_WizardCommon.getFieldsToGroup() != null)
		{
			// populate the group list for grouping, if modifying an existing section
			m_WizardCommon.initializeGrouping();
		}
	
		// populate our data structures with saved info based on
		//  the group sort, then the details sort.
		PropertyBag sortGroupCol = new PropertyBag();
	
		// Group sorts are read first because they fill sortGroupCol, which initializeDetailSorts
		// uses to keep group sorts out of the detail rows. Detail rows are read only while
		// m_nNumDetailSorts is 0, so on a later call the rows kept by handleAction and the add
		// button survive.
		initializeGroupSorts( sortGroupCol );

		// only set up the details sorting if it hasn't been set up yet
		if(m_nNumDetailSorts == 0)
			initializeDetailSorts( sortGroupCol );

	}

	private void outputDetailSortDisplay() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
	
		out.println("<b><font size=2>" + getString("Str_DetailsSorting") + "</font></b>");
	
		generateDetailsSorting();
	
		out.println("<tr>");
		out.println("\t\t<TD " + getString("Str_DefaultStyle") + " colspan=2 width=464 class=list>");

		// Add another sort control button
		out.println("<input type='submit' " + getString("Str_DefaultStyle"));
		// cmdAdd is a submit button, so the onsubmit handler packs the state and handleAction sees
		// the cmdAdd parameter.
		out.println(" value=\"" + getString("Str_AddAnotherSort") + "\" name='cmdAdd'>");
		out.println("        </TD>");
		out.println("</tr>");
		out.println("</TABLE>");
	
		// This condition is the exact opposite of the one in outputPageHeader. With groups and
		// more than one detail row the buttons come at the bottom; otherwise they come at the top.
		if (m_nGroupCount > 0 && m_nNumDetailSorts > 1)
			m_WizardCommon.outputStandardDirectionButtons();
	}

	private void outputGroupSortDisplay() throws IOException
	{
		String DEFAULT_STYLE  = getString("Str_DefaultStyle");
		String DEFAULT_STYLE2 = getString("Str_DefaultStyle2");
	
		//case of no grouping...we don't show it
		if(m_nGroupCount <= 0)
			return;
		// Draws the group list, the two sortType radios and the three selects named by the
		// generated scripts. sortType[0] is sort by group and sortType[1] is sort by summary; the
		// checked one becomes field 0 of a record.
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		out.println("<b><font size=2>" + getString("Str_SortGroup") + "</b></font>");
		out.println("<table border=0 width=520 cellspacing=0 cellpadding=0>");
		out.println("<tr><td " + DEFAULT_STYLE + " class=list height=63 colspan=3 width=516>");
		out.println("<SELECT style='" + DEFAULT_STYLE2 + " width: 396' size=4 name=groupFields class=list ");
		out.println("language=JavaScript onChange='displayOptions( document.SortPageForm )'>");
	
		//get the fields to group on
		String sGroupsToDisplay = m_WizardCommon.getFieldsToGroup();

		// call the function which will return the formatted strings
		StringBuffer sSelectSourceText = new StringBuffer();
		StringBuffer sSelectDestText = new StringBuffer();
		m_WizardCommon.fillSelectLists(sGroupsToDisplay,
								sSelectSourceText,
								sSelectDestText,
								new Point());
	
		//make sure we have the correct selected fields
		out.println(sSelectDestText);
	
		//get the dummy options string..this is a "hack" for Netscape
		m_WizardCommon.createDummyOptionString(123);
	
		out.println("\t</SELECT></td></tr>");
	
		out.println("\t<td " + DEFAULT_STYLE + " class=list width=400 colspan=2 height=10>" +
									getString("Str_SelectedGroupSort") + "</td>");
		out.println("<tr>");
	
		out.println("<td class=list " + DEFAULT_STYLE + " height=30 width=135 valign=bottom>");
		out.println("&nbsp;<input type=radio " + DEFAULT_STYLE + " value='SortByGroup' name=sortType ");
		out.println(" language=JavaScript onClick='disableOtherSorts( document.SortPageForm )' checked>" +
									getString("Str_SortGroupName"));
		out.println("</td>");
	
		out.println("<td class=list " + DEFAULT_STYLE + " align=left height=30 width=269 valign=bottom>");
		out.println(" <SELECT size=1 name=groupSortField");
		out.println("class=list style='" + DEFAULT_STYLE2 + " width: 262; height: 23'");
		out.println("     language='JavaScript' onFocus='initPossibleWarning( this )'");
		out.println("\t\t\t    onChange='displayTypeWarning( this )'>");
	
		generateGroupSortTypes();
	
		//get the dummy options string
		out.println(m_WizardCommon.returnDummyOptionString(86));
	
		out.println("</SELECT>");
		out.println("</td><td width=114> </td>");

		out.println("</tr><tr>");
	
		out.println("<td " + DEFAULT_STYLE + " class=list width=135 height=30 align=left valign=bottom>");
		out.println("&nbsp;<input type=radio " + DEFAULT_STYLE + " value='SortBySummary' ");
		out.println(" language=JavaScript onClick='disableOtherSorts( document.SortPageForm )' name=sortType>" +
									getString("Str_SortGroupSummary"));
		out.println("</td>");
	
		out.println("<td " + DEFAULT_STYLE + " class=list width=269 align=left height=30 valign=bottom>");
		// Apart from the browser dummies, this select is written empty; addCorrectSummaries fills
		// it on the client.
		out.println("<SELECT style='" + DEFAULT_STYLE2 + " WIDTH: 262px' size=1 name=summarySortField class=list>");
	
		// now we add some dummy options if this is a Netscape
		if (m_WizardCommon.getIsNav4())
		{
			//get the required number of dummy options from the string
			out.println(m_WizardCommon.returnDummyOptionString(1));
			out.println(m_WizardCommon.returnDummyOptionString(1));
			out.println(m_WizardCommon.returnDummyOptionString(1));
			out.println(m_WizardCommon.returnDummyOptionString(86));
		}
	
		out.println("</SELECT></td>");
	
		out.println("<td " + DEFAULT_STYLE + " class=list width=124 height=30 align=left valign=bottom>");
		out.println("<SELECT style='" + DEFAULT_STYLE2 + " WIDTH: 121px' size=1 name=summarySortType class=list ");
		out.println("   language='JavaScript' onFocus='initPossibleWarning( this )'");
		out.println("\t \t    onChange='displayTypeWarning( this )'>");
	
		//generate the options for this select box
		generateOptions();
	
		//get the dummy options string
		out.println(m_WizardCommon.returnDummyOptionString(30));
	
		out.println("</SELECT>");
	
		out.println("</td>");
		out.println("</tr>");
		out.println("\t</table>");
		out.println("<br>");
		out.println("");
	}

	/**
	 * Output JavaScript functions specific to this page, followed by the
	 * closing SCRIPT tag.
	 */
	public void outputPageClientJavascript() throws IOException
	{
		// The state-maintenance functions are written first, inside the SCRIPT block that
		// outputSortJavaScriptHeader opened; this method closes that block.
		outputStateMaintainJavascript();

		JspWriter out = m_WizardCommon.getPageContext().getOut();
	
		out.println("function goNext(buttonObj)");
		out.println("{");
		out.println("    var formObj;");
		out.println("    if (!isNav4)");
		out.println("    {");
		out.println("        formObj = document.SortPageForm;");
		out.println("    } else {");
		out.println("        var layerObj = document.layers[document.layers.length - 1];");
		out.println("        formObj = layerObj.document.SortPageForm;");
		out.println("    }");
		out.println("    if (buttonObj == null)");
		// A null button sends the view label, which handleAction treats as preview.
		out.println("        formObj.cmdGo.value = \"" + getString("Str_ViewButton") + "\";");
		out.println("    else");
		out.println("        formObj.cmdGo.value = buttonObj.value;");
		// onsubmit is called by hand because a scripted submit() does not fire the submit handler,
		// and createStateMaintainString must fill the hidden fields before the post.
		out.println("    formObj.onsubmit();");
		out.println("    formObj.submit();");
		out.println("}");
	
		out.println("function disableOtherSorts( frmObj )");
		out.println("{");
		out.println("}");
	
		out.println("function displayTypeWarning(selTypeObj)");
		out.println("{");
		// Alerts when the previously held value was -1 or lower, that is, when moving off the
		// Advanced entry.
		out.println("    if (lastSelIndex <= -1)");
		out.println("alert(\"" + getString("Str_AdvancedWarning") + "\");");
		out.println("    lastSelIndex = selTypeObj.options[ selTypeObj.selectedIndex ].value;");
		out.println("}");
	
		out.println("</SCRIPT>");
	}

	/**
	 * Prints out the contents of the page.
	 */
	public void outputPageDetails() throws IOException, ReportSDKException
	{
		// Group section first, then detail rows; the footer's initializer touches controls from
		// both.
		outputGroupSortDisplay();
		outputDetailSortDisplay();
	}

	/**
	 * Write out the markup that follows the details section of the page.
	 */
	public void outputPageFooter() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
	
		// The initializer is emitted after the form's controls because it reads and changes them.
		out.println("<SCRIPT LANGUAGE=JavaScript>");
		out.println("removeAllFromSelectAndInitialize(document.SortPageForm);");
		for ( int i = 1; i <= m_nNumDetailSorts; i++ )
		{
			out.println("\tsortOptions(document.SortPageForm.detailsSortField" + i + ");");
		}
		out.println("</SCRIPT>");
	
		out.println("</FORM>");
	
		//end the content div
		out.println("</DIV>");
	}

	/**
	 * Write out the markup that starts its section of the page.
	 */
	public void outputPageHeader() throws IOException, ReportSDKException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
	
		//output sorting page header info
		if (m_nGroupCount <= 0 || m_nNumDetailSorts <= 1)
		{
			//output the navigation buttons
			m_WizardCommon.outputNavigationButtons();
		}
	
		m_WizardCommon.outputHeader(getString("Str_ChooseSortHeader"));
		out.println("<p class=list>");
		out.println("<b>" + getString("Str_ChooseSortSubHeader") + "</b>");
	
		//check if we need to add a preview control
		m_WizardCommon.checkForPreview();
	
		//add a mainDiv to contain all the content
		out.println("<DIV ID=mainDiv>");
	
		//create the <FORM> area with hidden fields
		out.println("<FORM name=SortPageForm action=chooseSorting.jsp?action=apply method=post");
		// The submit handler fills the sortDetailFieldVals, sortDetailTypeVals, groupSelectedIndex
		// and groupSelectStates inputs written below before the post is sent.
		out.println(" onsubmit=\"createStateMaintainString( this )\">");
	
		//add the hidden summary fields for later use
		addHiddenSummaryFieldValues();
	
		//add the hidden condition fields
		addHiddenConditionFieldValues();
	
		out.println("<INPUT type=hidden name=cmdGo>\t");
	
		// Sort hidden values
		out.println("<INPUT type=hidden name=sortDetailFieldVals>");
		out.println("<INPUT type=hidden name=sortDetailTypeVals>");
		out.println("<INPUT type=hidden name=groupSelectedIndex>");
		out.println("<INPUT type=hidden name=groupSelectStates>");
	}

	/**
	 * Output page-specific JavaScript to header.
	 */
	public void outputSortJavaScriptHeader() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
		
		out.println("<script language='JavaScript' src='js/commonFunctions.js'></script>");
		out.println("<SCRIPT LANGUAGE=JavaScript>\n");
		// numSummaries counts every summary, grouped or not, matching the full-list indexes in the
		// generated switch of removeIncorrectSummaries.
		out.print("var numSummaries = ");
		out.print(m_WizardCommon.getDbDef().getSummaryFields().size());
		out.println(";");
	}

	public void outputStateMaintainJavascript() throws IOException
	{
		JspWriter out = m_WizardCommon.getPageContext().getOut();
	
		// lastSelectedIndex tracks which group's record the form currently shows, so
		// displayOptions knows where to save before switching.
		out.println("var lastSelectedIndex = 0;");
	
		out.println("function removeOneItem( selectObj, nIndex )");
		out.println("{");
		out.println("    if(!isNav4)");
		out.println("\t\tselectObj.remove( nIndex );");
		out.println("    else");
		out.println("\t\tselectObj.options[nIndex] = null;");
		out.println("}");
	
		out.println("function saveOneStateMaintainString( formObj, stateMaintainIndexObj )");
		out.println("{");
		out.println("    var splitterString = \"" + "&^*//" + "\";");
		out.println("    if (formObj.sortType[0].checked == true)");
		out.println("        text = \"0\";");
		out.println("    else");
		out.println("        text = \"1\";");
	
		// The group select's index is stored rather than its value; index 2 exists only when the
		// Advanced entry was appended, and it is stored as -1.
		out.println("    strGroupSort = formObj.groupSortField.selectedIndex.toString();");
		out.println("    if (strGroupSort == \"2\") strGroupSort = \"-1\";");
	
		out.println("    var sortObj = formObj.summarySortField;");
		out.println("    var summaryVal;");
		out.println("    if ( (sortObj.selectedIndex < 0) || (sortObj.options[sortObj.selectedIndex] == null) ) {");
		out.println("        summaryVal = \"0\";");
		out.println("    } else {");
		out.println("        summaryVal = sortObj.options[sortObj.selectedIndex].value.toString();");
		out.println("    }");
	
		// Builds the five-field record in the layout addGroupSorting parses, with field 2 left
		// empty.
		out.println("    text += splitterString +");
		out.println("            strGroupSort + splitterString +");
		out.println("            splitterString +");
		out.println("            summaryVal + splitterString +");
		out.println("            formObj.summarySortType.selectedIndex.toString();");
	
		out.println("    stateMaintainIndexObj.value = text;");
		out.println("}");
	
		out.println("function loadOneStateMaintainString( formObj, stateMaintainIndexObj )");
		out.println("{");
	   	out.println("    var regExpSplitterString = \"" + "&^*//" + "\";");
		out.println("    if ( !(stateMaintainIndexObj.value == \"\") )");
		out.println("    {");
		// JavaScript split with a string argument splits on that literal text, so the separator's
		// symbols are not read as a pattern.
		out.println("        var textArray = stateMaintainIndexObj.value.split( regExpSplitterString );");
		out.println("        formObj.sortType[textArray[0]].checked = true;");
		out.println("        formObj.groupSortField.selectedIndex = textArray[1];");
		out.println("        if (textArray[1] == \"-1\")");
		out.println("        {");
		out.println("            var theOptions = formObj.groupSortField.options;");
		// The Advanced entry is appended only when the last option's value is not already -1, so
		// repeated loads add it at most once.
		out.println("            if (theOptions[theOptions.length-1].value > -1)");
		out.println("                addSelectItem(formObj.groupSortField, \"-1\", \"" + getString("Str_AdvancedType") + "\");");
		out.println("            formObj.groupSortField.selectedIndex = formObj.groupSortField.options.length - 1;");
		out.println("        }");
	   	out.println("        for (i=0; i< formObj.summarySortField.options.length; i++)");
		out.println("        {");
		out.println("            if (formObj.summarySortField.options[i].value == textArray[3])");
		out.println("                formObj.summarySortField.selectedIndex = i;");
		out.println("        }");
		out.println("        if (textArray[4] == \"-1\")");
		out.println("        {");
		out.println("            var theOptions = formObj.summarySortType.options;");
		out.println("            if (theOptions[theOptions.length-1].value > -1)");
		out.println("                addSelectItem(formObj.summarySortType, \"-1\", \"" + getString("Str_AdvancedType") + "\");");
		out.println("            formObj.summarySortType.selectedIndex = formObj.summarySortType.options.length - 1;");
		out.println("        } else {");
		out.println("            formObj.summarySortType.selectedIndex = textArray[4];");
		out.println("        }");
	
		//update the page
		out.println("        disableOtherSorts( formObj );");
		out.println("    }");
		out.println("}");
	}

	// Removes every sort whose field is not the condition field of a group.
	private void removeDetailSorts() throws ReportSDKException
	{
		// Condition field long names of all groups are collected, and sorts are removed from the
		// end so the remaining indexes stay valid. A summary sort is removed as well unless its
		// long name equals a condition name; addGroupSorting re-adds summary sorts afterwards.
		Groups groupObjs = m_WizardCommon.getDbDef().getGroups();
		HashMap groupMap = new HashMap();
	
		//get an array of all conditions
		for (int i = groupObjs.size() - 1; i >= 0; i--)
		{
			String sName = groupObjs.getGroup(i).getConditionField().getLongName(m_locale);
			groupMap.put(sName, sName);
		}
	
		SortController sortController = m_WizardCommon.getDbDefController().getSortController();
		Sorts sortObjs = m_WizardCommon.getDbDef().getSorts();
	
		for (int i = sortObjs.size() - 1; i >= 0; i--)
		{
			if (!groupMap.containsKey(sortObjs.getSort(i).getSortField().getLongName(m_locale)))
				sortController.remove(i);
		}
	}
}
