/*
 * Renders a GridContent as HTML. An outer table holds an optional top toolbar row, a row with the
 * inner grid table, and an optional bottom toolbar row. renderContent first copies the hyperlink
 * flag and search-results mode from the content into two fields, which the cell helpers then read,
 * so those helpers depend on renderContent having run first. Rows come from the content's cursor,
 * paged from its start record. In search-results mode each cell links back with its record number,
 * group path and group name. Otherwise cells take per-column styles and format patterns, and group
 * fields can link to a drill-down path. Default formatting is locale-dependent and shared through
 * the static formatObject.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.application.RowsetCursor;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridContent;
import com.dranetor.sdk.occa.report.gridcontent.GridColumn;
import com.dranetor.sdk.occa.report.gridcontent.GridColumnCollection;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Reads its locale, command builder, image prefix and suffix, and device from the base renderer,
 * and passes the last four on to each toolbar renderer it creates.
 */
public class GridRenderer extends ReportRendererBase
{
  /**
   * Overwritten at the start of every render from the content style; it decides alignment, which
   * styles apply, whether a record-number column is written, and which cell writer handles each
   * value.
   */
  private boolean searchResultsMode = true;
  /**
   * Copied from the content on every render; when false, both cell writers emit only HTML-encoded
   * text with no anchor.
   */
  private boolean hyperLinksEnabled = true;

  public GridRenderer()
  {
  }

  /**
   * Any content other than GridContent is rejected with IllegalArgumentException before anything
   * is written. Every addNode must be matched by an endElement in the same nesting order, or the
   * markup of everything after it shifts.
   */
  protected void renderContent(Object paramObject, CrystalHtmlTextWriter crystalhtmltextwriter)
    throws IOException, ReportSDKExceptionBase
  {
    if (!(paramObject instanceof GridContent))
    {
      throw new IllegalArgumentException("Invalid Content for GridRenderer");
    }

    GridContent param = (GridContent)paramObject;

    this.hyperLinksEnabled = param.displayHyperLink();

    if ("crsearchresults".equals(param.getContentStyle()))
    {
      this.searchResultsMode = true;
    }
    else
    {
      this.searchResultsMode = false;
    }


    // Attributes set before addNode attach to the element that addNode opens next, so these three
    // belong to the outer table opened just below.
    crystalhtmltextwriter.setAttributeByIndex(518, "0");
    crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.CELLSPACING, "0");
    crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.CELLPADDING, "0");

    crystalhtmltextwriter.addNode(HtmlTag.TABLE);

    // top toolbar
    if (param.getTopToolbar() != null)
    {
      // The toolbar's style class goes on the row; in search-results mode the row is also
      // left-aligned, while the bottom toolbar row is centered.
      crystalhtmltextwriter.addNode(HtmlTag.TR);
      String toolbarClassName = param.getTopToolbar().getStyleClassName();
      if (toolbarClassName != null && toolbarClassName.length() > 0)
      {
        crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.CLASS, toolbarClassName);
      }
      if (this.searchResultsMode)
      {
        crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.ALIGN, "left");
      }
      crystalhtmltextwriter.addNode(HtmlTag.TD);

      // write toolbar
      writeToolbar(param.getTopToolbar(), crystalhtmltextwriter);
      // Closes the toolbar cell and then its row.
      crystalhtmltextwriter.endElement();
      crystalhtmltextwriter.endElement();
    }


    // row holding the grid table
    crystalhtmltextwriter.addNode(HtmlTag.TR);

    if (this.searchResultsMode)
    {
      crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.ALIGN, "center");
    }
    // The centering set above lands on this cell, and the attributes set after it land on the
    // inner grid table opened further down.
    crystalhtmltextwriter.addNode(HtmlTag.TD);
    crystalhtmltextwriter.setAttributeByIndex(518, "1");
    crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.CELLSPACING, "0");
    crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.CELLPADDING, "0");

    if (param.getTopToolbar() != null)
    {
      // This attribute is added only when a top toolbar exists and the content asks for the grid
      // to line up with it.
      if (param.isGridAlignedWithToolbar())
      {
        crystalhtmltextwriter.setAttributeByIndex(519, "100%");
      }
    }
    String tableClassName = param.getTableStyle();

    if (tableClassName != null && tableClassName.length() > 0)
    {
      crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.CLASS, tableClassName);
    }

    // The inner table always gets the same fixed id and name, whatever the content.
    crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.ID, "cridgrid");
    crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.NAME, "cridgrid");

    crystalhtmltextwriter.addNode(HtmlTag.TABLE);

    // Title, caption row and data rows are written in this order inside the inner table, so the
    // caption row always sits above the records.
    writeTitle(param, crystalhtmltextwriter);
    writeCaptions(param, crystalhtmltextwriter);
    writeRows(param, crystalhtmltextwriter);

    // Closes, in order, the inner table, the cell holding it, and that cell's row.
    crystalhtmltextwriter.endElement();
    crystalhtmltextwriter.endElement();
    crystalhtmltextwriter.endElement();

    // bottom toolbar
    if (param.getBottomToolbar() != null)
    {
      crystalhtmltextwriter.addNode(HtmlTag.TR);
      String toolbarClassName = param.getBottomToolbar().getStyleClassName();
      if (toolbarClassName != null && toolbarClassName.length() > 0)
      {
        crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.CLASS, toolbarClassName);
      }

      if (this.searchResultsMode)
      {
        crystalhtmltextwriter.setHtmlAttribute(HtmlAttribute.ALIGN, "center");
      }
      crystalhtmltextwriter.addNode(HtmlTag.TD);

      writeToolbar(param.getBottomToolbar(), crystalhtmltextwriter);
      crystalhtmltextwriter.endElement();
      crystalhtmltextwriter.endElement();
    }

    // Closes the outer table opened at the start.
    crystalhtmltextwriter.endElement();
  }

  /**
   * Returns null only for a null value. With a pattern, Double, Integer and Long use a locale
   * number format, or a currency format for currency fields, whose pattern is replaced by the
   * given one; Dates use a SimpleDateFormat built from the pattern. Example: pattern "#,##0.00"
   * and Long 1234 in an English locale give "1,234.00". Booleans and Strings ignore the pattern.
   * Float, Short, other types and a null pattern fall back to formatObject. An invalid pattern
   * throws IllegalArgumentException, which writeDataCell catches.
   */
  private String formatValueWithPattern(Object value, FieldValueType fieldtype, String fmtPattern)
  {
      if (value == null)
      {
        return null;
      }

      if (fmtPattern != null)
      {
        if ((value instanceof Double) ||
            (value instanceof Integer)  ||
            (value instanceof Long) )
        {
          if (fieldtype == FieldValueType.currencyField)
          {
            DecimalFormat currFormat = (DecimalFormat) NumberFormat.getCurrencyInstance(this.getLocale());
            // the latest format pattern will override the old format pattern.
            currFormat.applyPattern(fmtPattern);
            return currFormat.format(value);
          }
          else
          {
            DecimalFormat numFormat = (DecimalFormat) DecimalFormat.getNumberInstance(this.getLocale());
            numFormat.applyPattern(fmtPattern);
            return numFormat.format(value);
          }
        }

        else if (value instanceof Boolean)
        {
          if(((Boolean) value).booleanValue())
          {
            return CrystalReportViewerResourceManager.getString("Str_True", this.getLocale());

          }
          else
          {
            return CrystalReportViewerResourceManager.getString("Str_False", this.getLocale());
          }
        }

        else if (value instanceof String)
        {
          return (String)value;
        }

        else if (value instanceof Date)
        {
          SimpleDateFormat dateFormat = new SimpleDateFormat(fmtPattern, this.getLocale());
          return dateFormat.format(value);
        }
      }

      // fall-back to default
      return formatObject(value, this.getLocale());
  }

  /**
   * Linear scan that matches group condition fields to the field by name, so with duplicate names
   * the first group wins. Returns -1 for a null argument or when the field is not a grouping
   * field.
   */
  private int findGroupIndex(Groups grps, IField fld)
  {
    if (grps == null || fld == null)
    {
      return -1;
    }
    int grpcount = grps.size();

    for(int i = 0; i < grpcount; ++i)
    {
      Group grp = (Group)grps.getGroup(i);
      if(grp.getConditionField().getName().equals(fld.getName()))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Extract the group name from the parameter. The string is in the format of
   * /gname1[val1]/gname2[val2].. etc. We need the text in square brackets of the
   * last part, or an empty string if there is none.
   */
  private String extractGroupName(Object groupName)
  {
    String retVal = "";

    if (groupName instanceof String)
    {
      // Only the last slash-separated token is kept. An empty string, or one made only of slashes,
      // yields no token and so returns "".
      StringTokenizer tokenizer = new StringTokenizer((String)groupName, "/");

      String valueInSquareBrackets = null;
      while (tokenizer.hasMoreTokens())
      {
        valueInSquareBrackets = tokenizer.nextToken();
      }
      if (valueInSquareBrackets != null)
      {
        // Example: "/Country[USA]/City[Boston]" keeps "City[Boston]", so startIndex is 5, endIndex
        // is 11, and the result is "Boston". Empty brackets such as "x[]" give endIndex equal to
        // startIndex, which returns "".
        int startIndex = valueInSquareBrackets.indexOf("[") + 1;
        int endIndex = valueInSquareBrackets.lastIndexOf("]");
        if (startIndex > 0 && endIndex > startIndex)
        {
          retVal = valueInSquareBrackets.substring(startIndex,endIndex);
        }
      }
    }

    return retVal;
  }


  /**
   * Builds the dash-separated path of the drill target for a grouping field, always with
   * grpindex+1 parts. The method truncates the cursor's current group path, or extends it with the
   * record number followed by zeros. It returns null when the field is not a group, or when the
   * current path is already at that group's depth.
   */
  private String buildGroupDrillPath(Groups grps, IField fld, GroupPath path, int recno)
  {
    int grpindex = findGroupIndex(grps, fld);

    if(grpindex >= 0)
    {
      String strpath = path.toString();
      StringTokenizer st = new StringTokenizer(strpath, "-");
      // The depth is the number of parts minus one, so an empty path gives -1. That makes it fall
      // into the extending branch for every group index, never the equal or truncating case.
      int grpdepth = st.countTokens() - 1;
      if(grpdepth == grpindex)
      {
        return null;
      }

      if(grpdepth > grpindex)
      {
        // Truncating case. Example: path "2-0-3" has depth 2, and group index 1 keeps the first
        // two parts, giving "2-0".
        StringBuffer sb = new StringBuffer();
        sb.append(st.nextToken());
        for(int i = 0; i < grpindex; ++i)
        {
          sb.append("-");
          sb.append(st.nextToken());
        }
        return sb.toString();
      }
      else
      {
        if(strpath.length() == 0)
        {
          if(grpindex == 0)
          {
            // With an empty path the record number is the first part, padded with one "-0" per
            // deeper level. Example: index 2 and recno 5 give "5-0-0".
            return String.valueOf(recno);
          }
          else
          {
            StringBuffer sb = new StringBuffer(String.valueOf(recno));
            for(int i = 0; i < grpindex; ++i)
            {
              sb.append("-0");
            }
            return sb.toString();
          }
        }
        else if(strpath.length() > 0)
        {
          // Extending case. Example: path "2" has depth 0, and index 2 with recno 7 appends "-7"
          // and then one "-0", giving "2-7-0".
          StringBuffer sb = new StringBuffer(strpath);
          sb.append("-");
          sb.append(String.valueOf(recno));
          for(int i = 0; i < (grpindex - grpdepth - 1); ++i)
          {
            sb.append("-0");
          }
          return sb.toString();
        }
      }
    }
    return null;
  }

  /**
   * Null captions mean no header row at all. Each caption becomes a header cell whose value
   * attribute holds the raw caption and whose body is HTML-encoded. The caption style is applied
   * whenever it is non-null.
   */
  private void writeCaptions(GridContent gridContent, CrystalHtmlTextWriter writer)
    throws IOException, ReportSDKExceptionBase
  {
    String[] captions = gridContent.getCaptions();
    if (captions == null)
    {
      return;
    }

    writer.addNode(HtmlTag.TR);

    for (int i = 0; i < captions.length; i++)
    {
      if (gridContent.getCaptionStyle() != null)
      {
        writer.setHtmlAttribute(HtmlAttribute.CLASS, gridContent.getCaptionStyle());
      }
      writer.setHtmlAttribute(HtmlAttribute.VALUE, captions[i]);
      writer.addNode(HtmlTag.TH);
      writer.write(HttpUtility.htmlEncode(captions[i]));
      writer.endElement();
    }

    writer.endElement();
  }

  private void writeRows(GridContent gridContent, CrystalHtmlTextWriter writer)
    throws IOException, ReportSDKExceptionBase
  {
    ICursor cursor = gridContent.getCursor();
    if (cursor == null)
    {
      return;
    }

    Fields datafields = null;
    Groups groups = null;
    GroupPath grpPath = null;

    // Only a RowsetCursor provides data fields, groups and a group path. For other cursors these
    // stay null, so cells get no field type and no drill links.
    if(cursor instanceof RowsetCursor)
    {
      datafields = ((RowsetCursor)cursor).getMetaData().getDataFields();
      groups = gridContent.getGroups();
      grpPath = (GroupPath)((RowsetCursor)cursor).getGroupPath();
    }

      if (cursor != null)
      {
        int pageSize = gridContent.getPageSize();

        // -1 means all records from the start record on
        if (pageSize == -1)
        {
          cursor.moveLast();
          pageSize = cursor.getCurrentRecordNumber() + 1;
        }

        cursor.moveTo(gridContent.getStartRecordNumber());

        int recno = gridContent.getStartRecordNumber();

        String contentStyle = gridContent.getContentStyle();
        // The column count is taken from the captions, so captions must be non-null whenever a
        // cursor is present.
        int colcount = gridContent.getCaptions().length;

        // the record number column has a caption but no record value
        if (!this.searchResultsMode && gridContent.displayRecordNumber())
        {
          // Example: five captions with the record-number column shown leave four data columns,
          // read from record values 0 to 3.
          colcount--;
        }

        GridColumnCollection colDescs = gridContent.getColumnCollection();
        // Column descriptors are used only when their count exactly matches the data columns.
        // Otherwise every column falls back to the content style and default formatting.
        boolean hasColDescs = colDescs != null && colDescs.size() == colcount;

        for (int row = 0; row < pageSize; row++)
        {
          Record record = cursor.getCurrentRecord();
          if (record == null)
          {
            // A null record stops rendering early without opening a row.
            return;
          }

          writer.addNode(HtmlTag.TR);

          if (!this.searchResultsMode && gridContent.displayRecordNumber())
          {
            writer.setHtmlAttribute(HtmlAttribute.CLASS, gridContent.getRecordNumberStyle());
            writer.addNode(HtmlTag.TD);
            // Shows the cursor's record number plus one.
            writer.write(String.valueOf(cursor.getCurrentRecordNumber() + 1));
            writer.endElement();
          }
          // write data cells
          for (int col = 0; col < colcount; col++)
          {
            if (this.searchResultsMode)
            {
              if (contentStyle != null && contentStyle.length() > 0)
              {
                writer.setHtmlAttribute(HtmlAttribute.CLASS, contentStyle);
              }
            }
            else
            {
              // use the style from the column model
              String colStyle = null;
              // A non-empty column style takes precedence; the content style is used only when
              // that is missing or empty.
              if (hasColDescs)
                colStyle = colDescs.get(col).getStyleClassName();

              if (colStyle != null && colStyle.length() > 0)
              {
                writer.setHtmlAttribute(HtmlAttribute.CLASS, colStyle);
              }

              // use the default style
              else if (contentStyle != null && contentStyle.length() > 0)
              {
                writer.setHtmlAttribute(HtmlAttribute.CLASS, contentStyle);
              }
            }

            writer.addNode(HtmlTag.TD);

            if (record.getValue(col) != null)
            {
              if (this.searchResultsMode)
              {
                writeCellValue(record, col, writer);
              }
              else
              {
                GridColumn colDesc = null;
                if (hasColDescs)
                  colDesc = colDescs.get(col);

                writeDataCell(record, grpPath, col, recno, groups, datafields != null ? datafields.getField(col) : null, colDesc, writer);
              }
            }

            // placeholder
            else
            {
              // A null value becomes "--" and is never passed to the formatters, so
              // formatValueWithPattern's null return cannot reach writeDataCell from here.
              String placeholder = "--";
              writer.write(placeholder);
            }
            writer.endElement();

          }
          writer.endElement();

          // Tracks the start record number plus the rows written so far, and feeds
          // buildGroupDrillPath.
          recno++;

          // Stops after the last record even when pageSize rows have not yet been written.
          if (!cursor.moveNext())
          {
            return;
          }
        }

      }

  }

  /**
   * A null or empty title writes nothing. Otherwise a centered DIV, with the title style when one
   * is set, goes inside the inner table ahead of the caption row.
   */
  private void writeTitle(GridContent gridContent, CrystalHtmlTextWriter writer)
    throws IOException, ReportSDKExceptionBase
  {
    String title = gridContent.getTitle();
    if (title == null || title.length() == 0)
    {
      return;
    }
    // center the title
    writer.setHtmlAttribute(HtmlAttribute.ALIGN, "center");
    String titleStyle = gridContent.getTitleStyle();
    if (titleStyle != null && titleStyle.length() > 0)
    {
      writer.setHtmlAttribute(HtmlAttribute.CLASS, titleStyle);
    }
    writer.addNode(HtmlTag.DIV);
    writer.write(title);
    writer.endElement();
  }

  private void writeToolbar(Toolbar toolbar, CrystalHtmlTextWriter writer)
    throws IOException, ReportSDKExceptionBase
  {
    // A fresh toolbar renderer is created for each toolbar and given this renderer's command
    // builder, image settings and device. It writes into the same writer, so its markup lands
    // inside the cell the caller just opened.
    ReportRendererBase toolbarRenderer = new ToolbarRenderer();
    toolbarRenderer.setCommandBuilder(getCommandBuilder());
    toolbarRenderer.setImagePrefix(getImagePrefix());
    toolbarRenderer.setImageSuffix(getImageSuffix());
    toolbarRenderer.setDevice(getDevice());
    toolbarRenderer.renderToWriter(toolbar, writer);
  }

  /**
   * Used in search-results mode only. The last three record values hold the record number, the
   * group path (null becomes "") and the group-path string that extractGroupName parses. They are
   * added, together with the default-formatted cell value and the action "bs", to the shared
   * command builder, and the encoded value becomes the link text.
   */
  private void writeCellValue(Record record, int col, CrystalHtmlTextWriter writer)
    throws IOException, ReportSDKExceptionBase
  {
    if (hyperLinksEnabled)
    {
      // the last three record values hold the record number, group path and group name
      CrystalCommandBuilder cmdbuilder = getCommandBuilder();
      cmdbuilder.addNameValuePair("crAction", "bs");
      cmdbuilder.addNameValuePair("recordno", record.getValue(record.size()-1).toString());

      String retVal = null;
      String strpath = "";
      if(record.getValue(record.size()-2) != null)
      {
        strpath = record.getValue(record.size()-2).toString();
      }
      String cellValue = formatObject(record.getValue(col), getLocale());
      cmdbuilder.addNameValuePair("grppath", strpath);
      cmdbuilder.addNameValuePair("fldvalue", cellValue);
      cmdbuilder.addNameValuePair("grpname", extractGroupName(record.getValue(record.size()-3)));

      StringBuffer sb = new StringBuffer();
      sb.append("<a href=\"");
      sb.append(cmdbuilder.getCommandString());
      sb.append("\">");
      sb.append(HttpUtility.htmlEncode(cellValue));
      sb.append("</a>");
      writer.write(sb.toString());
    }
    else
    {
      writer.write(HttpUtility.htmlEncode(formatObject(record.getValue(col), getLocale())));
    }
  }

  /**
   * With a column descriptor the value is formatted by the column pattern, using the field type
   * when known and unknownField otherwise, so currency formatting needs a known field. An invalid
   * pattern falls back to default formatting.
   */
  private void writeDataCell(Record record, GroupPath grpPath, int col, int recno, Groups groups, IField fld, GridColumn colDesc, CrystalHtmlTextWriter writer)
    throws IOException, ReportSDKExceptionBase
 {
        String cellValue = new String("--");

    if (colDesc != null)
    {
      try
      {
        if( fld != null)
        {
          cellValue = formatValueWithPattern(record.getValue(col), fld.getType(), colDesc.getFormatPattern());
        }
        else {
          cellValue = formatValueWithPattern(record.getValue(col), FieldValueType.unknownField, colDesc.getFormatPattern());
        }
      }
      catch (IllegalArgumentException ex)
      {
        // fall back to formatting with the default format.
        cellValue = formatObject(record.getValue(col), getLocale());
      }
    }
    else
    {
      cellValue = formatObject(record.getValue(col), getLocale());
    }

    // The formatted text is stored in the span's value attribute and also, HTML-encoded, as its
    // body.
    writer.setHtmlAttribute(HtmlAttribute.VALUE, cellValue);
    writer.addNode(HtmlTag.SPAN);

    if(groups != null && hyperLinksEnabled)
    {
      // A link is written only when groups exist, hyperlinks are enabled and the drill path is
      // non-empty. Otherwise the span holds plain encoded text.
      String strpath = buildGroupDrillPath(groups, fld, grpPath, recno);
      if(strpath!= null && !strpath.equals(""))
      {
        CrystalCommandBuilder cmdbuilder = getCommandBuilder();
        cmdbuilder.addNameValuePair("brch", strpath);
        cmdbuilder.addNameValuePair("drillname", record.getValue(col).toString());
        StringBuffer sb = new StringBuffer();
        sb.append("<a href=\"");
        // the browser decodes a javascript: link once before it runs the command
        sb.append(TextUtil.replace(cmdbuilder.getCommandString(), "%", "%25"));
        sb.append("\">");
        sb.append(HttpUtility.htmlEncode(cellValue));
        sb.append("</a>");
        writer.write(sb.toString());
      }
      else
      {
        writer.write(HttpUtility.htmlEncode(cellValue));
      }
    }
    else
    {
      writer.write(HttpUtility.htmlEncode(cellValue));
    }
    writer.endElement();
 }


  /**
   *  Formats a value with the default format for its type and the given locale.
   */
  static String formatObject(Object objToFormat, Locale loc)
  {
    String returnValue = "";

    if(objToFormat == null)
    {
      return returnValue;
    }
    else if (objToFormat instanceof Number)
    {
      // Number formatting - use getInstance() for Whole Numbers
      //   for decimals use getNumberInstance()
      if ((objToFormat instanceof Double) || (objToFormat instanceof Float))
      {
        NumberFormat preferredformat = DecimalFormat.getNumberInstance(loc);
        if (preferredformat instanceof DecimalFormat)
        {
          ((DecimalFormat)preferredformat).setMinimumFractionDigits(2);
        }
        returnValue = preferredformat.format(((Number)objToFormat).doubleValue());
      }
      else if ((objToFormat instanceof Integer) || (objToFormat instanceof Long) || (objToFormat instanceof Short))
      {
        returnValue = DecimalFormat.getInstance(loc).format(((Number)objToFormat).longValue());
      }
      // other Number subclasses yield an empty string
      return returnValue;
    }
    else if (objToFormat instanceof Boolean)
    {
      if(((Boolean) objToFormat).booleanValue())
      {
        returnValue = CrystalReportViewerResourceManager.getString("Str_True", loc);

      }
      else
      {
        returnValue = CrystalReportViewerResourceManager.getString("Str_False", loc);
      }
    }
    else if (objToFormat instanceof String)
    {
      returnValue = (String)objToFormat;
    }
    else if (objToFormat instanceof Date)
    {
      Calendar cal = null;
      cal = Calendar.getInstance();
      cal.clear();
      cal.setTime((Date)objToFormat);
      int year = cal.get(Calendar.YEAR);
      int month = cal.get(Calendar.MONTH) + 1; // January = 0
      int day = cal.get(Calendar.DAY_OF_MONTH);

      // Hour, minute and second are never negative, so the sum is zero only at exactly midnight,
      // which selects the date-only short format.
      int time = cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND);
      //we have just a Date component
      if(time == 0)
      {
        returnValue = (DateFormat.getDateInstance(DateFormat.SHORT, loc)).format((Date)objToFormat);
      }
      // we have just a Time component
      else if(year==1900 && month==1 && day==1)
      {
        returnValue = (DateFormat.getTimeInstance(DateFormat.SHORT, loc)).format((Date)objToFormat);
      }
      // we have both Date and Time components
      else
      {
        // Every other date uses a short date followed by a medium time.
        returnValue = (DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, loc)).format((Date)objToFormat);
      }
    }
    return returnValue;
  }
}
