package com.dranetor.report.web.viewer;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.SearchResultCursor;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * The boolean search panel of the interactive viewer: a record selection formula and the fields to
 * show, the records of the report document that match it, listed a page of results at a time, and
 * a link on each hit that asks the viewer (through BooleanSearchNavigateEventListener) to show the
 * group that holds it.
 * The viewer hands it the document, device, locale and command builder for each request; only the
 * settings go into the view state, the hits are searched again in each request.
 */
public class BooleanSearchControl
{
	private static final String FORMULA_KEY = "Fml";
	private static final String SHOW_FIELDS_KEY = "Flds";
	private static final String PAGE_SIZE_KEY = "PgSz";
	private static final String SELECT_FIELDS_PAGE_KEY = "SelPg";
	private static final String FORMULA_PAGE_KEY = "FmlPg";

	private static final int HEADER_HEIGHT = 30;
	private static final int INPUT_ROW_HEIGHT = 30;
	private static final int RESULT_ROW_HEIGHT = 20;

	private String formula = null;
	private String[] showFields = null;
	private int resultPageSize = 10;
	private boolean enableSelectFieldsPage = true;
	private boolean enableFormulaBuildPage = true;
	private boolean searchAllowed = true;
	private boolean pageAreaSuppressed = false;
	private CrystalCommandBuilder commandBuilder = null;
	private DeviceInfo device = null;
	private Locale locale = Locale.getDefault();
	private String imageUri = "";
	private String viewerName = "";
	private ReportClientDocument reportDocument = null;
	private Vector listeners = new Vector();

	/** The hits of the last search: each an Object[] {IGroupPath, String[] shown values}. */
	private Vector results = null;
	private int resultIndex = 0;
	/** A result page chosen by a post back of this request, -1 if none. */
	private int requestedIndex = -1;

	public void addBooleanSearchNavigateEventListener(BooleanSearchNavigateEventListener listener)
	{
		this.listeners.add(listener);
	}

	public void removeBooleanSearchNavigateEventListener(BooleanSearchNavigateEventListener listener)
	{
		this.listeners.remove(listener);
	}

	/**
	 * Handles a post back of the panel: "crAction=bs" runs the search with the formula
	 * ("bsformula") and fields ("bsfields") entered, "crAction=bsnav" shows the hit "bsidx",
	 * "crAction=bspage" shows the result page that starts at "bsidx".
	 */
	public void processEvent(String extraArg) throws ReportSDKExceptionBase
	{
		Hashtable argument = StaticStrings.parseArgument(extraArg);
		String action = (String)argument.get("crAction");
		if (action == null)
		{
			return;
		}

		if (action.equals("bs"))
		{
			if (argument.containsKey("bsformula"))
			{
				setFormula((String)argument.get("bsformula"));
			}
			if (argument.containsKey("bsfields"))
			{
				String fieldList = (String)argument.get("bsfields");
				setShowFields(fieldList.length() == 0 ? null : fieldList.split(StaticStrings.PARAM_MULT_SEPARATOR));
			}
			this.requestedIndex = 0;
			runSearch();
		}
		else if (action.equals("bsnav"))
		{
			if (this.results == null)
			{
				runSearch();
			}
			int index = Integer.parseInt((String)argument.get("bsidx"));
			if (index >= 0 && index < this.results.size())
			{
				Object[] hit = (Object[])this.results.get(index);
				String[] values = (String[])hit[1];
				String value = values.length > 0 ? values[0] : null;
				BooleanSearchNavigateEventObject eventObj = new BooleanSearchNavigateEventObject(this, (IGroupPath)hit[0], value, 1, index, value);
				// A copy, so that a listener may remove itself while it is told.
				Vector targets = (Vector)this.listeners.clone();
				for (int i = 0; i < targets.size(); i++)
				{
					((BooleanSearchNavigateEventListener)targets.get(i)).navigateTo(eventObj);
				}
			}
		}
		else if (action.equals("bspage"))
		{
			this.requestedIndex = Integer.parseInt((String)argument.get("bsidx"));
		}
	}

	/**
	 * Searches the attached document with the formula: the shown fields (by formula name, or all
	 * result fields of the report when none is named or found) are fetched for each matching
	 * record, with the record's group path, which the search cursor adds after them.
	 */
	private void runSearch() throws ReportSDKExceptionBase
	{
		this.results = new Vector();
		if (this.reportDocument == null || this.formula == null || this.formula.length() == 0)
		{
			return;
		}

		Fields resultFields = this.reportDocument.getDataDefinition().getResultFields();
		RowsetMetaData metaData = new RowsetMetaData();
		Fields fields = metaData.getDataFields();
		if (this.showFields != null && resultFields != null)
		{
			for (int i = 0; i < this.showFields.length; i++)
			{
				int ndx = resultFields.find(this.showFields[i], FieldDisplayNameType.formulaName, this.locale);
				if (ndx >= 0)
				{
					fields.add(resultFields.getField(ndx));
				}
			}
		}
		if (fields.size() == 0 && resultFields != null)
		{
			for (int i = 0; i < resultFields.size(); i++)
			{
				fields.add(resultFields.getField(i));
			}
		}
		int shownCount = fields.size();

		Filter filter = new Filter();
		filter.setText(this.formula);
		SearchResultCursor cursor = this.reportDocument.getSearchController().createCursor(null, metaData, filter, false);
		cursor.moveFirst();
		while (!cursor.isEOF())
		{
			Record record = cursor.getCurrentRecord();
			String[] values = new String[shownCount];
			for (int i = 0; i < shownCount; i++)
			{
				Object value = record.getValue(i);
				values[i] = value == null ? "" : value.toString();
			}
			Object pathValue = record.getValue(shownCount);
			IGroupPath groupPath = null;
			if (pathValue instanceof IGroupPath)
			{
				groupPath = (IGroupPath)pathValue;
			}
			else if (pathValue != null)
			{
				GroupPath path = new GroupPath();
				path.fromString(pathValue.toString());
				groupPath = path;
			}
			this.results.add(new Object[] {groupPath, values});
			cursor.moveNext();
		}
	}

	/**
	 * At the start of a request: the hits of an earlier request are not kept.
	 */
	public void onLoad()
	{
		this.results = null;
		this.requestedIndex = -1;
	}

	/**
	 * Runs the search if this request has not yet, and moves to the result page that a post back
	 * chose; otherwise the index that the viewer handed in stands.
	 */
	public void onPreRender() throws ReportSDKExceptionBase
	{
		if (this.results == null)
		{
			runSearch();
		}
		if (this.requestedIndex >= 0)
		{
			this.resultIndex = this.requestedIndex;
		}
		if (this.resultIndex >= this.results.size())
		{
			this.resultIndex = 0;
		}
	}

	/**
	 * Writes the panel: the formula and field inputs with the search button, then the hits of the
	 * current result page, each a link to its group, and the links to the previous and next result
	 * page. With the page area suppressed (table export), only the table of all hits is written.
	 */
	public void render(Writer writer) throws IOException
	{
		StringBuffer buffer = new StringBuffer();
		String formulaId = this.viewerName + "bsformula";
		String fieldsId = this.viewerName + "bsfields";
		Vector hits = this.results == null ? new Vector() : this.results;

		if (!this.pageAreaSuppressed)
		{
			buffer.append("<table cellspacing=0 cellpadding=3 class=\"crwizard\">\r\n");
			buffer.append("<tr><td class=crtitle>");
			buffer.append(CrystalReportViewerResourceManager.getString("Str_Search", this.locale));
			buffer.append("</td></tr>\r\n");
			if (this.enableFormulaBuildPage)
			{
				buffer.append("<tr><td><input type=\"text\" size=\"80\" id=\"");
				buffer.append(formulaId);
				buffer.append("\" value=\"");
				buffer.append(this.formula == null ? "" : StaticStrings.encodeXMLEntityString(this.formula));
				buffer.append("\"></td></tr>\r\n");
			}
			if (this.enableSelectFieldsPage)
			{
				buffer.append("<tr><td><input type=\"text\" size=\"80\" id=\"");
				buffer.append(fieldsId);
				buffer.append("\" value=\"");
				buffer.append(this.showFields == null ? "" : StaticStrings.encodeXMLEntityString(String.join(StaticStrings.PARAM_MULT_SEPARATOR, this.showFields)));
				buffer.append("\"></td></tr>\r\n");
			}
			this.commandBuilder.addNameValuePair("crAction", "bs");
			if (this.enableFormulaBuildPage)
			{
				this.commandBuilder.addNameJavascriptCommandPair("bsformula", "document.getElementById('" + formulaId + "').value");
			}
			if (this.enableSelectFieldsPage)
			{
				this.commandBuilder.addNameJavascriptCommandPair("bsfields", "document.getElementById('" + fieldsId + "').value");
			}
			buffer.append("<tr><td><input class=\"promptButton\" type=\"button\" value=\"");
			buffer.append(CrystalReportViewerResourceManager.getString("Str_Search", this.locale));
			buffer.append("\" onClick=\"");
			buffer.append(this.commandBuilder.getCommandString());
			buffer.append("\"></td></tr>\r\n");
			buffer.append("</table>\r\n");
		}

		int first = this.pageAreaSuppressed ? 0 : this.resultIndex;
		int end = this.pageAreaSuppressed ? hits.size() : Math.min(hits.size(), this.resultIndex + this.resultPageSize);
		buffer.append("<table cellspacing=0 cellpadding=2 class=\"crsearchresult\">\r\n");
		for (int i = first; i < end; i++)
		{
			String[] values = (String[])((Object[])hits.get(i))[1];
			buffer.append("<tr>");
			for (int j = 0; j < values.length; j++)
			{
				buffer.append("<td>");
				String text = StaticStrings.encodeXMLEntityString(values[j]);
				if (j == 0 && !this.pageAreaSuppressed)
				{
					this.commandBuilder.addNameValuePair("crAction", "bsnav");
					this.commandBuilder.addNameValuePair("bsidx", String.valueOf(i));
					buffer.append("<a href=\"");
					buffer.append(this.commandBuilder.getCommandString());
					buffer.append("\">");
					buffer.append(text);
					buffer.append("</a>");
				}
				else
				{
					buffer.append(text);
				}
				buffer.append("</td>");
			}
			buffer.append("</tr>\r\n");
		}
		buffer.append("</table>\r\n");

		if (!this.pageAreaSuppressed)
		{
			if (this.resultIndex > 0)
			{
				appendPageLink(buffer, Math.max(0, this.resultIndex - this.resultPageSize), "Str_PreviousResult");
			}
			if (end < hits.size())
			{
				appendPageLink(buffer, end, "Str_MoreResult");
			}
		}
		writer.write(buffer.toString());
	}

	private void appendPageLink(StringBuffer buffer, int index, String textKey)
	{
		this.commandBuilder.addNameValuePair("crAction", "bspage");
		this.commandBuilder.addNameValuePair("bsidx", String.valueOf(index));
		buffer.append("<a href=\"");
		buffer.append(this.commandBuilder.getCommandString());
		buffer.append("\">");
		buffer.append(CrystalReportViewerResourceManager.getString(textKey, this.locale));
		buffer.append("</a>&nbsp;\r\n");
	}

	/**
	 * The script the viewer writes after the panel: it puts the cursor into the formula input.
	 * Null when there is no formula input on the page.
	 */
	public String getClientScript()
	{
		if (this.pageAreaSuppressed || !this.enableFormulaBuildPage)
		{
			return null;
		}
		return "if (document.getElementById('" + this.viewerName + "bsformula')) document.getElementById('" + this.viewerName + "bsformula').focus();";
	}

	/**
	 * The height that render takes: title, inputs and button, and the rows of the result page.
	 */
	public int getPanelHeight()
	{
		int height = HEADER_HEIGHT + INPUT_ROW_HEIGHT;
		if (this.enableFormulaBuildPage)
		{
			height += INPUT_ROW_HEIGHT;
		}
		if (this.enableSelectFieldsPage)
		{
			height += INPUT_ROW_HEIGHT;
		}
		if (this.results != null)
		{
			int rows = Math.min(this.resultPageSize, this.results.size() - this.resultIndex);
			if (rows > 0)
			{
				height += rows * RESULT_ROW_HEIGHT;
			}
			if (this.results.size() > this.resultPageSize)
			{
				height += RESULT_ROW_HEIGHT;
			}
		}
		return height;
	}

	public Object saveState()
	{
		Hashtable state = new Hashtable();
		if (this.formula != null)
		{
			state.put(FORMULA_KEY, this.formula);
		}
		if (this.showFields != null)
		{
			state.put(SHOW_FIELDS_KEY, this.showFields);
		}
		state.put(PAGE_SIZE_KEY, new Integer(this.resultPageSize));
		state.put(SELECT_FIELDS_PAGE_KEY, Boolean.valueOf(this.enableSelectFieldsPage));
		state.put(FORMULA_PAGE_KEY, Boolean.valueOf(this.enableFormulaBuildPage));
		return state;
	}

	public void loadViewState(Hashtable state)
	{
		if (state.containsKey(FORMULA_KEY))
		{
			this.formula = (String)state.get(FORMULA_KEY);
		}
		if (state.containsKey(SHOW_FIELDS_KEY))
		{
			this.showFields = (String[])state.get(SHOW_FIELDS_KEY);
		}
		if (state.containsKey(PAGE_SIZE_KEY))
		{
			this.resultPageSize = ((Integer)state.get(PAGE_SIZE_KEY)).intValue();
		}
		if (state.containsKey(SELECT_FIELDS_PAGE_KEY))
		{
			this.enableSelectFieldsPage = ((Boolean)state.get(SELECT_FIELDS_PAGE_KEY)).booleanValue();
		}
		if (state.containsKey(FORMULA_PAGE_KEY))
		{
			this.enableFormulaBuildPage = ((Boolean)state.get(FORMULA_PAGE_KEY)).booleanValue();
		}
	}

	/**
	 * At the end of a request: lets go of the document, the listeners and the hits.
	 */
	public void cleanup()
	{
		this.reportDocument = null;
		this.listeners.clear();
		this.results = null;
		this.commandBuilder = null;
	}

	public void setReportDocument(ReportClientDocument document)
	{
		// Another document makes the hits of the old one void.
		if (document != this.reportDocument)
		{
			this.results = null;
		}
		this.reportDocument = document;
	}

	public String getFormula()
	{
		return this.formula;
	}

	public void setFormula(String value)
	{
		this.formula = value;
	}

	public String[] getShowFields()
	{
		return this.showFields;
	}

	public void setShowFields(String[] value)
	{
		this.showFields = value;
	}

	public int getResultPageSize()
	{
		return this.resultPageSize;
	}

	public void setResultPageSize(int value)
	{
		this.resultPageSize = value;
	}

	public boolean isEnableSelectFieldsPage()
	{
		return this.enableSelectFieldsPage;
	}

	public void setEnableSelectFieldsPage(boolean flag)
	{
		this.enableSelectFieldsPage = flag;
	}

	public boolean isEnableFormulaBuildPage()
	{
		return this.enableFormulaBuildPage;
	}

	public void setEnableFormulaBuildPage(boolean flag)
	{
		this.enableFormulaBuildPage = flag;
	}

	public CrystalCommandBuilder getCommandBuilder()
	{
		return this.commandBuilder;
	}

	public void setCommandBuilder(CrystalCommandBuilder value)
	{
		this.commandBuilder = value;
	}

	public int getResultIndex()
	{
		return this.resultIndex;
	}

	public void setResultIndex(int value)
	{
		this.resultIndex = value;
	}

	public void setDevice(DeviceInfo value)
	{
		this.device = value;
	}

	public void setLocale(Locale value)
	{
		this.locale = value;
	}

	public void setImageUri(String value)
	{
		this.imageUri = value;
	}

	public void setViewerName(String value)
	{
		this.viewerName = value;
	}

	public void setPageAreaSuppressed(boolean value)
	{
		this.pageAreaSuppressed = value;
	}

	public void setSearchAllowed(boolean value)
	{
		this.searchAllowed = value;
	}
}
