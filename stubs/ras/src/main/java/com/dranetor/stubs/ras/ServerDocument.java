package com.dranetor.stubs.ras;

import com.dranetor.sdk.occa.report.application.ServerDocumentEditor;
import com.dranetor.sdk.occa.report.data.DataSet;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IDataSet;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.Rowsets;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.document.ReportDocument;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the report application server stand-in: one report as the server keeps it while an agent
 * has it open (the report document, where it is saved, its subreports by name and the data rows of
 * its tables) and the rows that its record filter lets through. It knows nothing of a transport.
 */
public class ServerDocument
{
    /** The plain record filter that the stand-in applies: {Table.Field} op value. */
    static final Pattern FILTER = Pattern.compile("\\s*\\{([^.}]+)\\.([^}]+)\\}\\s*(=|<>|<=|>=|<|>)\\s*(.+?)\\s*");

    private final ReportDocument document;
    private String path;
    private final Map<String, ServerDocument> subreports = new LinkedHashMap<String, ServerDocument>();
    private IDataSet data = new DataSet();
    private ServerDocumentEditor editor = null;

    public ServerDocument(ReportDocument document, String path)
    {
        this.document = document;
        this.path = path;
    }

    public ReportDocument getDocument()
    {
        return document;
    }

    /**
     * Where the report is saved: a ras:// path in the reports folder, a client's rassdk:// file, or
     * null for a new report not saved yet.
     */
    public String getPath()
    {
        return path;
    }

    void setPath(String path)
    {
        this.path = path;
    }

    public Map<String, ServerDocument> getSubreports()
    {
        return subreports;
    }

    public ServerDocument getSubreport(String name)
    {
        return subreports.get(name);
    }

    /**
     * The data rows: a data set whose tables and rowsets go in pairs, by table alias.
     */
    public IDataSet getData()
    {
        return data;
    }

    void setData(IDataSet data)
    {
        this.data = data;
    }

    ServerDocumentEditor getEditor()
    {
        if (editor == null)
        {
            editor = new ServerDocumentEditor(document);
        }
        return editor;
    }

    /**
     * The rows of the table with the alias, or null when the report holds none for it.
     */
    public IRowset getRowset(String alias)
    {
        Tables tables = data.getTables();
        int index = tables.findByAlias(alias);
        return (index >= 0 && index < data.getRowsets().size()) ? data.getRowsets().get(index) : null;
    }

    /**
     * Takes the rowset as the rows of the table with the alias (its structure with it).
     */
    void setRowset(String alias, ITable table, IRowset rowset)
    {
        Tables tables = data.getTables();
        Rowsets rowsets = data.getRowsets();
        int index = tables.findByAlias(alias);
        if (index < 0 || index >= rowsets.size())
        {
            tables.add(table);
            rowsets.add(rowset);
        }
        else
        {
            tables.set(index, table);
            rowsets.set(index, rowset);
        }
        table.setAlias(alias);
    }

    /**
     * The records of the table with the alias that the record filter lets through. A filter of the
     * plain form {Table.Field} op value on this table (the value a number, a quoted string or a
     * parameter {?Name} with its current value) is applied; any other filter lets every record
     * through.
     */
    public List<Record> getRecords(String alias)
    {
        List<Record> records = new ArrayList<Record>();
        IRowset rowset = getRowset(alias);
        if (rowset == null)
        {
            return records;
        }
        IFilter filter = document.getDataDefinition().getRecordFilter();
        String text = (filter != null) ? filter.computeText() : null;
        Matcher m = (text != null) ? FILTER.matcher(text) : null;
        int column = -1;
        Object value = null;
        if (m != null && m.matches() && m.group(1).equalsIgnoreCase(alias))
        {
            column = columnOf(rowset.getMetaData().getDataFields(), m.group(2));
            value = valueOf(m.group(4));
        }
        for (int b = 0; b < rowset.getRecordBatches().size(); b++)
        {
            IRecordBatch batch = rowset.getRecordBatches().getRecordBatch(b);
            for (int r = 0; r < batch.getRecordCount(); r++)
            {
                Record record = ((RecordBatch) batch).getRecord(r);
                if (column < 0 || passes(record.getValue(column), m.group(3), value))
                {
                    records.add(record);
                }
            }
        }
        return records;
    }

    static int columnOf(Fields fields, String name)
    {
        for (int i = 0; i < fields.size(); i++)
        {
            if (fields.getField(i).getName().equalsIgnoreCase(name))
            {
                return i;
            }
        }
        return -1;
    }

    Object valueOf(String text)
    {
        if (text.startsWith("{?") && text.endsWith("}"))
        {
            Fields parameters = document.getDataDefinition().getParameterFields();
            for (int i = 0; i < parameters.size(); i++)
            {
                IParameterField parameter = (IParameterField) parameters.getField(i);
                Values current = parameter.getCurrentValues();
                if (parameter.getName().equalsIgnoreCase(text.substring(2, text.length() - 1)) && current.size() > 0)
                {
                    return ((IParameterFieldDiscreteValue) current.get(0)).getValue();
                }
            }
            return null;
        }
        if (text.length() > 1 && (text.charAt(0) == '"' || text.charAt(0) == '\'') && text.endsWith(text.substring(0, 1)))
        {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    static boolean passes(Object field, String op, Object value)
    {
        if (field == null || value == null)
        {
            return false;
        }
        int c;
        try
        {
            c = Double.compare(Double.parseDouble(field.toString()), Double.parseDouble(value.toString()));
        }
        catch (NumberFormatException e)
        {
            c = field.toString().compareTo(value.toString());
        }
        switch (op)
        {
            case "=": return c == 0;
            case "<>": return c != 0;
            case "<": return c < 0;
            case "<=": return c <= 0;
            case ">": return c > 0;
            default: return c >= 0;
        }
    }
}
