package com.dranetor.stubs.ras;

import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.data.ISpecialField;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IFieldObject;
import com.dranetor.sdk.occa.report.definition.IParagraph;
import com.dranetor.sdk.occa.report.definition.IParagraphElement;
import com.dranetor.sdk.occa.report.definition.IParagraphFieldElement;
import com.dranetor.sdk.occa.report.definition.IParagraphTextElement;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ITextObject;
import com.dranetor.sdk.occa.report.definition.ParagraphElements;
import com.dranetor.sdk.occa.report.definition.Paragraphs;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.document.IPageMargins;
import com.dranetor.sdk.occa.report.document.IPrintOptions;
import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.document.ReportDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the report application server stand-in: the pages of an open report, made plainly from
 * its document and its data, with no transport. The records of the report's table that its record
 * filter lets through are put in the order of its groups and then its sorts. Each record prints
 * the detail sections, each group its header sections before its first record and its footer
 * sections after its last (a header without objects shows the group's value), the report header
 * and footer once; the sections go down the page, between the page header and footer, until it is
 * full (US letter, the print options' orientation and margins). A text object prints its text, a
 * field object the value of a database field, a group name, a parameter, a summary (sum, count,
 * average, maximum, minimum or distinct count of its group's records, or of all for a grand total)
 * or a formula that is a plain expression (fields, parameters, numbers and quoted texts with
 * + - * / and parentheses, + joining texts); other fields print empty. A view of one group (a
 * group path) holds only that group's records.
 * <p>
 * Another caller asks for a report's pages as data: {@code new ReportPages(serverDocument, path)}
 * (path null for the whole report), then {@link #getPageCount()}, {@link #getPage(int)} (each
 * band a section placed on the page, each item a text or field object in it, positions in twips),
 * {@link #getGroupTree()} (with each group's start page), {@link #findText}, {@link #findGroup},
 * {@link #groupAt} (the group of a page position, to drill into) and {@link #getRows()}.
 */
public class ReportPages
{
    public static final int LETTER_WIDTH = 12240;
    public static final int LETTER_HEIGHT = 15840;

    /** A summary's formula form: Function ({Table.Field}), with the group's condition field after a comma. */
    private static final Pattern SUMMARY = Pattern.compile("(\\w+) \\((\\{[^}]+\\})(?:, (\\{[^}]+\\}))?\\)");
    /** A token of a plain formula: a parameter, a field, a number, a quoted text, an operator or a parenthesis. */
    private static final Pattern TOKEN = Pattern.compile("\\s*(\\{\\?[^}]+\\}|\\{[^.?@}]+\\.[^}]+\\}|\\d+(?:\\.\\d+)?|\"[^\"]*\"|'[^']*'|[-+*/()])\\s*");

    /** A record of the report in report order: its key (its place in that order) and its groups. */
    public static final class Row
    {
        public final int key;
        public final Record record;
        public final int[] path;
        public final String[] groupNames;

        Row(int key, Record record, int[] path, String[] groupNames)
        {
            this.key = key;
            this.record = record;
            this.path = path;
            this.groupNames = groupNames;
        }
    }

    /** A group of the report: its value, its path (indices from the top), its records and pages. */
    public static final class Group
    {
        public final String name;
        public final int[] path;
        public final int firstRecord;
        public int recordCount = 0;
        public int startPage = 0;
        public final List<Group> children = new ArrayList<Group>();

        Group(String name, int[] path, int firstRecord)
        {
            this.name = name;
            this.path = path;
            this.firstRecord = firstRecord;
        }
    }

    /** A text or field object as it prints: its place in its band, its text and what it shows. */
    public static final class Item
    {
        public final boolean field;
        public final String name;
        public final int x;
        public final int y;
        public final int width;
        public final int height;
        public final String text;
        public final String dataSource;
        public final FieldValueType valueType;

        Item(boolean field, String name, int x, int y, int width, int height, String text, String dataSource, FieldValueType valueType)
        {
            this.field = field;
            this.name = name;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.text = text;
            this.dataSource = dataSource;
            this.valueType = valueType;
        }
    }

    /** A section as it prints on a page: kind, place on the page, group, record and items. */
    public static final class Band
    {
        public final AreaSectionKind kind;
        public final String name;
        public final int x;
        public int y;
        public final int width;
        public final int height;
        public final int[] path;
        public final String groupName;
        public final Row row;
        public final List<Item> items = new ArrayList<Item>();

        Band(AreaSectionKind kind, String name, int x, int width, int height, int[] path, String groupName, Row row)
        {
            this.kind = kind;
            this.name = name;
            this.x = x;
            this.width = width;
            this.height = height;
            this.path = path;
            this.groupName = groupName;
            this.row = row;
        }
    }

    /** One page: its number (from 1) and its bands from top to bottom. */
    public static final class Page
    {
        public final int number;
        public final List<Band> bands = new ArrayList<Band>();

        Page(int number)
        {
            this.number = number;
        }
    }

    private final ServerDocument document;
    private final ReportDocument report;
    private final String alias;
    private final IRowset rowset;
    private final List<Row> rows = new ArrayList<Row>();
    private final List<Group> groupTree = new ArrayList<Group>();
    private final List<Page> pages = new ArrayList<Page>();
    private final int[] view;
    private int width = LETTER_WIDTH;
    private int height = LETTER_HEIGHT;

    /**
     * The pages of the report, or of the one group that the path names (null or empty for all).
     */
    public ReportPages(ServerDocument document, IGroupPath path)
    {
        this.document = document;
        this.report = document.getDocument();
        this.alias = mainTable();
        this.rowset = (alias != null) ? document.getRowset(alias) : null;
        order();
        this.view = resolve(path);
        layout();
    }

    public ServerDocument getDocument()
    {
        return document;
    }

    /** The records of the whole report in report order (those of a view's group are among them). */
    public List<Row> getRows()
    {
        return rows;
    }

    /** The records of the group that the path names, or all when it names none. */
    public List<Row> getRows(int[] path)
    {
        List<Row> result = new ArrayList<Row>();
        for (Row row : rows)
        {
            if (path == null || startsWith(row.path, path))
            {
                result.add(row);
            }
        }
        return result;
    }

    /** The group path of this view (empty for the whole report). */
    public int[] getView()
    {
        return view;
    }

    public List<Group> getGroupTree()
    {
        return groupTree;
    }

    /** The group at the path, or null. */
    public Group getGroup(int[] path)
    {
        List<Group> level = groupTree;
        Group group = null;
        for (int index : path)
        {
            if (index < 0 || index >= level.size())
            {
                return null;
            }
            group = level.get(index);
            level = group.children;
        }
        return group;
    }

    public int getPageCount()
    {
        return pages.size();
    }

    /** Keeps the pages from the first to the last (all from the first when last is 0); a first of 0 keeps all. */
    public void keepPages(int first, int last)
    {
        if (first > 0)
        {
            pages.subList(Math.min((last > 0) ? last : pages.size(), pages.size()), pages.size()).clear();
            pages.subList(0, Math.min(first - 1, pages.size())).clear();
        }
    }

    /** The page with the number, the last page for a number past it, the first for one before. */
    public Page getPage(int number)
    {
        return pages.get(Math.max(1, Math.min(number, pages.size())) - 1);
    }

    public int getPageWidth()
    {
        return width;
    }

    public int getPageHeight()
    {
        return height;
    }

    /** The report's title: its summary title, else its name. */
    public String getTitle()
    {
        String title = (report.getSummaryInfo() != null) ? report.getSummaryInfo().getTitle() : null;
        return (title != null && title.length() > 0) ? title : report.getName();
    }

    /**
     * The first page from the given one on where an object prints the text (case ignored), or 0.
     */
    public int findText(String text, int fromPage)
    {
        String wanted = text.toLowerCase(Locale.ROOT);
        for (int p = Math.max(fromPage, 1); p <= pages.size(); p++)
        {
            for (Band band : pages.get(p - 1).bands)
            {
                for (Item item : band.items)
                {
                    if (item.text.toLowerCase(Locale.ROOT).contains(wanted))
                    {
                        return p;
                    }
                }
            }
        }
        return 0;
    }

    /** The page where the group (or the record's band, for a record key) starts, or 0. */
    public int findGroup(int[] path)
    {
        for (Page page : pages)
        {
            for (Band band : page.bands)
            {
                if (band.path.length >= path.length && startsWith(band.path, path))
                {
                    return page.number;
                }
            }
        }
        return 0;
    }

    /** The page where the record with the key prints its details, or 0. */
    public int pageOfRecord(int key)
    {
        for (Page page : pages)
        {
            for (Band band : page.bands)
            {
                if (band.row != null && band.row.key == key && band.kind == AreaSectionKind.detail)
                {
                    return page.number;
                }
            }
        }
        return 0;
    }

    /**
     * The group path of what prints at the place (twips from the page's top left): a group's
     * header or footer, or a record's innermost group; null where no group prints.
     */
    public int[] groupAt(int page, int x, int y)
    {
        for (Band band : getPage(page).bands)
        {
            if (y >= band.y && y < band.y + band.height && band.path.length > 0)
            {
                return band.path;
            }
        }
        return null;
    }

    /**
     * The value of a field for a record (null for none): a database field of the report's table,
     * a parameter's current value, a summary (of the group at its group index when its formula
     * form names none), a formula, a record's key, number or group path.
     */
    public Object value(Row row, IField field)
    {
        if (field instanceof ISpecialField)
        {
            SpecialFieldType type = ((ISpecialField) field).getSpecialType();
            if (row == null)
            {
                return null;
            }
            switch (type.value())
            {
                case SpecialFieldType._recordKey:
                    return Integer.valueOf(row.key);
                case SpecialFieldType._recordNumber:
                    return Integer.valueOf(row.key + 1);
                case SpecialFieldType._recordGroupPath:
                    return pathString(row.path);
                default:
                    return null;
            }
        }
        if (field instanceof IDBField)
        {
            return value(row, ((IDBField) field).getTableAlias(), field.getName());
        }
        if (field instanceof SummaryField)
        {
            Matcher summary = SUMMARY.matcher(field.getFormulaForm());
            return summary.matches() ? summary(row, summary, ((SummaryField) field).getGroupIndex()) : null;
        }
        return (field != null) ? value(row, field.getFormulaForm()) : null;
    }

    /**
     * The value of a formula form: {Table.Field}, {?Parameter}, {@Formula}, a summary
     * "Sum ({Table.Field}, {Table.GroupField})", or a group name "GroupName ({Table.Field})".
     */
    public Object value(Row row, String formulaForm)
    {
        if (formulaForm == null)
        {
            return null;
        }
        String form = formulaForm.trim();
        if (form.startsWith("GroupName (") && form.endsWith(")"))
        {
            form = form.substring("GroupName (".length(), form.length() - 1).trim();
        }
        if (form.startsWith("{?"))
        {
            return document.valueOf(form);
        }
        if (form.startsWith("{@"))
        {
            Fields formulas = report.getDataDefinition().getFormulaFields();
            for (int i = 0; i < formulas.size(); i++)
            {
                if (formulas.getField(i).getFormulaForm().equalsIgnoreCase(form))
                {
                    return formula(row, ((IFormulaField) formulas.getField(i)).getText());
                }
            }
            return null;
        }
        Matcher summary = SUMMARY.matcher(form);
        if (summary.matches())
        {
            return summary(row, summary, -1);
        }
        int dot = form.indexOf('.');
        if (form.startsWith("{") && form.endsWith("}") && dot > 0)
        {
            return value(row, form.substring(1, dot), form.substring(dot + 1, form.length() - 1));
        }
        return null;
    }

    private Object value(Row row, String tableAlias, String fieldName)
    {
        if (row == null || rowset == null || !tableAlias.equalsIgnoreCase(alias))
        {
            return null;
        }
        int column = ServerDocument.columnOf(rowset.getMetaData().getDataFields(), fieldName);
        return (column >= 0 && column < row.record.size()) ? row.record.getValue(column) : null;
    }

    /**
     * A summary's value: its operation on the values of its field in the records of its group (the
     * group whose condition field the formula form names, else the one at the index) around the
     * record, or in all records for none; null for another operation.
     */
    private Object summary(Row row, Matcher summary, int groupIndex)
    {
        Groups groups = report.getDataDefinition().getGroups();
        int level = groupIndex;
        for (int g = 0; g < groups.size() && summary.group(3) != null; g++)
        {
            if (groups.getGroup(g).getConditionField().getFormulaForm().equals(summary.group(3)))
            {
                level = g;
                break;
            }
        }
        List<Object> values = new ArrayList<Object>();
        double sum = 0;
        for (Row other : (level >= 0 && row != null && row.path != null && level < row.path.length) ? getRows(Arrays.copyOf(row.path, level + 1)) : rows)
        {
            Object value = value(other, summary.group(2));
            if (value != null)
            {
                values.add(value);
                sum += (value instanceof Number) ? ((Number) value).doubleValue() : 0;
            }
        }
        switch (summary.group(1))
        {
            case "Sum":
                return Double.valueOf(sum);
            case "Average":
                return values.isEmpty() ? null : Double.valueOf(sum / values.size());
            case "Count":
                return Integer.valueOf(values.size());
            case "DistinctCount":
                return Integer.valueOf((int) values.stream().distinct().count());
            case "Maximum":
                return values.stream().max(ReportPages::compare).orElse(null);
            case "Minimum":
                return values.stream().min(ReportPages::compare).orElse(null);
            default:
                return null;
        }
    }

    /**
     * A formula's value for a record when its text is a plain expression, else null.
     */
    private Object formula(Row row, String text)
    {
        List<String> tokens = tokens(text);
        int[] at = {0};
        try
        {
            Object value = (tokens != null) ? sum(row, tokens, at) : null;
            return (tokens != null && at[0] == tokens.size()) ? value : null;
        }
        catch (RuntimeException notPlain)
        {
            return null;
        }
    }

    /**
     * Why a formula's text cannot be evaluated: it names a field or parameter that the report does
     * not have, or it is no plain expression; null when it can.
     */
    public String formulaError(String text)
    {
        List<String> tokens = tokens(text);
        Tables tables = report.getDatabase().getTables();
        for (int i = 0; tokens != null && i < tokens.size(); i++)
        {
            String name = tokens.get(i);
            boolean parameter = name.startsWith("{?");
            int dot = parameter ? 1 : name.indexOf('.');
            int table = (!parameter && name.startsWith("{")) ? tables.findByAlias(name.substring(1, dot)) : -1;
            Fields fields = parameter ? report.getDataDefinition().getParameterFields() : (table >= 0) ? tables.getTable(table).getDataFields() : null;
            if (name.startsWith("{") && (fields == null || fields.find(name.substring(dot + 1, name.length() - 1), FieldDisplayNameType.fieldName, Locale.getDefault()) < 0))
            {
                return "The report has no field " + name;
            }
        }
        int[] at = {0};
        try
        {
            sum(null, tokens, at);
        }
        catch (RuntimeException notPlain)
        {
            at[0] = -1;
        }
        return (tokens != null && at[0] == tokens.size()) ? null
            : "The formula " + text + " is no plain expression (fields, parameters, numbers and quoted texts with + - * / and parentheses)";
    }

    /** The tokens of a plain formula, or null when the text is not all tokens. */
    private static List<String> tokens(String text)
    {
        List<String> tokens = new ArrayList<String>();
        Matcher token = TOKEN.matcher(text);
        int end = 0;
        while (token.find() && token.start() == end)
        {
            tokens.add(token.group(1));
            end = token.end();
        }
        return (end == text.length()) ? tokens : null;
    }

    /** Terms joined by + and -, from the token at at[0] on. */
    private Object sum(Row row, List<String> tokens, int[] at)
    {
        Object value = product(row, tokens, at);
        while (at[0] < tokens.size() && "+-".contains(tokens.get(at[0])))
        {
            value = operate(tokens.get(at[0]++), value, product(row, tokens, at));
        }
        return value;
    }

    /** Operands joined by * and /. */
    private Object product(Row row, List<String> tokens, int[] at)
    {
        Object value = operand(row, tokens, at);
        while (at[0] < tokens.size() && "*/".contains(tokens.get(at[0])))
        {
            value = operate(tokens.get(at[0]++), value, operand(row, tokens, at));
        }
        return value;
    }

    /** A field, a parameter, a number, a quoted text or an expression in parentheses. */
    private Object operand(Row row, List<String> tokens, int[] at)
    {
        String token = tokens.get(at[0]++);
        if (token.equals("("))
        {
            Object value = sum(row, tokens, at);
            if (!tokens.get(at[0]++).equals(")"))
            {
                throw new IllegalArgumentException(token);
            }
            return value;
        }
        if (token.startsWith("{"))
        {
            return value(row, token);
        }
        if (token.startsWith("\"") || token.startsWith("'"))
        {
            return token.substring(1, token.length() - 1);
        }
        return Double.valueOf(token);
    }

    /** Numbers are added, subtracted, multiplied or divided; + joins a text with anything. */
    private static Object operate(String operator, Object a, Object b)
    {
        if (a == null || b == null)
        {
            return null;
        }
        if (operator.equals("+") && !(a instanceof Number && b instanceof Number))
        {
            return text(a) + text(b);
        }
        double x = ((Number) a).doubleValue();
        double y = ((Number) b).doubleValue();
        switch (operator)
        {
            case "+": return Double.valueOf(x + y);
            case "-": return Double.valueOf(x - y);
            case "*": return Double.valueOf(x * y);
            default: return Double.valueOf(x / y);
        }
    }

    public static String text(Object value)
    {
        return (value == null) ? "" : String.valueOf(value);
    }

    public static String pathString(int[] path)
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < path.length; i++)
        {
            text.append((i > 0) ? "-" : "").append(path[i]);
        }
        return text.toString();
    }

    static boolean startsWith(int[] path, int[] prefix)
    {
        return path.length >= prefix.length && Arrays.equals(Arrays.copyOf(path, prefix.length), prefix);
    }

    /**
     * The table whose rows the report prints: that of the first database result field that has
     * rows, else the first table that has rows.
     */
    private String mainTable()
    {
        Fields results = report.getDataDefinition().getResultFields();
        for (int i = 0; i < results.size(); i++)
        {
            IField field = results.getField(i);
            if (field instanceof IDBField && document.getRowset(((IDBField) field).getTableAlias()) != null)
            {
                return ((IDBField) field).getTableAlias();
            }
        }
        Tables tables = report.getDatabase().getTables();
        for (int i = 0; i < tables.size(); i++)
        {
            if (document.getRowset(tables.getTable(i).getAlias()) != null)
            {
                return tables.getTable(i).getAlias();
            }
        }
        return null;
    }

    /**
     * Puts the filtered records in group and sort order, gives each its key and group path, and
     * makes the group tree.
     */
    private void order()
    {
        IDataDefinition definition = report.getDataDefinition();
        Groups groups = definition.getGroups();
        List<Row> unordered = new ArrayList<Row>();
        for (Record record : (alias != null) ? document.getRecords(alias) : new ArrayList<Record>())
        {
            unordered.add(new Row(0, record, null, null));
        }
        Comparator<Row> order = (a, b) -> 0;
        for (int g = 0; g < groups.size(); g++)
        {
            IGroup group = groups.getGroup(g);
            ISort sort = group.getConditionFieldSort();
            order = order.thenComparing(by(group.getConditionField(), sort != null && sort.getDirection() == SortDirection.descendingOrder));
        }
        for (int s = 0; s < definition.getSorts().size(); s++)
        {
            ISort sort = definition.getSorts().getSort(s);
            order = order.thenComparing(by(sort.getSortField(), sort.getDirection() == SortDirection.descendingOrder));
        }
        unordered.sort(order);

        Group[] current = new Group[groups.size()];
        String[] previous = null;
        for (Row plain : unordered)
        {
            String[] names = new String[groups.size()];
            int[] path = new int[groups.size()];
            boolean changed = (previous == null);
            for (int g = 0; g < names.length; g++)
            {
                names[g] = text(value(plain, groups.getGroup(g).getConditionField()));
                changed = changed || !names[g].equals(previous[g]);
                if (changed)
                {
                    List<Group> siblings = (g == 0) ? groupTree : current[g - 1].children;
                    int[] groupPath = Arrays.copyOf((g == 0) ? new int[0] : current[g - 1].path, g + 1);
                    groupPath[g] = siblings.size();
                    current[g] = new Group(names[g], groupPath, rows.size());
                    siblings.add(current[g]);
                }
                current[g].recordCount++;
                path[g] = current[g].path[g];
            }
            rows.add(new Row(rows.size(), plain.record, path, names));
            previous = names;
        }
    }

    private Comparator<Row> by(IField field, boolean descending)
    {
        Comparator<Row> ascending = (a, b) -> compare(value(a, field), value(b, field));
        return descending ? ascending.reversed() : ascending;
    }

    static int compare(Object a, Object b)
    {
        if (a == null || b == null)
        {
            return (a == null) ? ((b == null) ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number)
        {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    /**
     * The path as indices of the group tree (a by-value path's names are looked up), empty for
     * none; a path naming no group is the whole report.
     */
    public int[] resolve(IGroupPath path)
    {
        if (path == null || path.size() <= 0)
        {
            return new int[0];
        }
        int[] indices = new int[path.size()];
        List<Group> level = groupTree;
        for (int i = 0; i < indices.length; i++)
        {
            Object item = path.getValueItem(i);
            indices[i] = -1;
            for (int c = 0; c < level.size() && indices[i] < 0; c++)
            {
                if ((item instanceof Number) ? c == ((Number) item).intValue() : level.get(c).name.equals(String.valueOf(item)))
                {
                    indices[i] = c;
                }
            }
            if (indices[i] < 0)
            {
                return new int[0];
            }
            level = level.get(indices[i]).children;
        }
        return indices;
    }

    /**
     * Places the sections of the view's records on pages.
     */
    private void layout()
    {
        IPrintOptions print = report.getPrintOptions();
        IPageMargins margins = (print != null) ? print.getPageMargins() : null;
        if (print != null && print.getPaperOrientation() == PaperOrientation.landscape)
        {
            width = LETTER_HEIGHT;
            height = LETTER_WIDTH;
        }
        int left = (margins != null) ? margins.getLeft() : 0;
        int top = (margins != null) ? margins.getTop() : 0;
        int bottom = height - ((margins != null) ? margins.getBottom() : 0);
        int bandWidth = width - left - ((margins != null) ? margins.getRight() : 0);

        List<IArea> groupHeaders = areas(AreaSectionKind.groupHeader);
        List<IArea> groupFooters = areas(AreaSectionKind.groupFooter);
        int levels = report.getDataDefinition().getGroups().size();
        List<Band> body = new ArrayList<Band>();
        List<Row> printed = getRows(view);
        bands(body, areas(AreaSectionKind.reportHeader), -1, printed.isEmpty() ? null : printed.get(0), left, bandWidth);
        for (int r = 0; r < printed.size(); r++)
        {
            Row row = printed.get(r);
            int first = (r == 0) ? 0 : changedLevel(printed.get(r - 1), row, levels);
            for (int g = first; g < levels && g < groupHeaders.size(); g++)
            {
                bands(body, List.of(groupHeaders.get(g)), g, row, left, bandWidth);
            }
            bands(body, areas(AreaSectionKind.detail), levels - 1, row, left, bandWidth);
            int last = (r == printed.size() - 1) ? 0 : changedLevel(row, printed.get(r + 1), levels);
            for (int g = levels - 1; g >= last; g--)
            {
                if (groupFooters.size() - 1 - g >= 0)
                {
                    bands(body, List.of(groupFooters.get(groupFooters.size() - 1 - g)), g, row, left, bandWidth);
                }
            }
        }
        bands(body, areas(AreaSectionKind.reportFooter), -1, printed.isEmpty() ? null : printed.get(printed.size() - 1), left, bandWidth);

        int next = 0;
        do
        {
            Page page = new Page(pages.size() + 1);
            Row first = (next < body.size()) ? body.get(next).row : null;
            List<Band> header = new ArrayList<Band>();
            List<Band> footer = new ArrayList<Band>();
            bands(header, areas(AreaSectionKind.pageHeader), -1, first, left, bandWidth);
            bands(footer, areas(AreaSectionKind.pageFooter), -1, first, left, bandWidth);
            int y = place(page, header, top);
            int limit = bottom - footer.stream().mapToInt(b -> b.height).sum();
            boolean empty = true;
            while (next < body.size() && (empty || y + body.get(next).height <= limit))
            {
                y = place(page, List.of(body.get(next++)), y);
                empty = false;
            }
            place(page, footer, limit);
            pages.add(page);
        }
        while (next < body.size());

        for (Page page : pages)
        {
            for (Band band : page.bands)
            {
                for (int depth = 1; depth <= band.path.length; depth++)
                {
                    Group group = getGroup(Arrays.copyOf(band.path, depth));
                    if (group != null && group.startPage == 0)
                    {
                        group.startPage = page.number;
                    }
                }
            }
        }
    }

    private static int changedLevel(Row a, Row b, int levels)
    {
        for (int g = 0; g < levels; g++)
        {
            if (a.path[g] != b.path[g])
            {
                return g;
            }
        }
        return levels;
    }

    private static int place(Page page, List<Band> bands, int y)
    {
        for (Band band : bands)
        {
            band.y = y;
            y += band.height;
            page.bands.add(band);
        }
        return y;
    }

    private List<IArea> areas(AreaSectionKind kind)
    {
        List<IArea> result = new ArrayList<IArea>();
        Areas areas = report.getReportDefinition().getAreas();
        for (int a = 0; a < areas.size(); a++)
        {
            if (areas.getArea(a).getKind() == kind)
            {
                result.add(areas.getArea(a));
            }
        }
        return result;
    }

    /**
     * The bands of the areas' sections for a record, at the group level (-1 for none). A section
     * that prints nothing and has no height is left out.
     */
    private void bands(List<Band> out, List<IArea> areas, int level, Row row, int left, int bandWidth)
    {
        for (IArea area : areas)
        {
            for (int s = 0; s < area.getSections().size(); s++)
            {
                ISection section = area.getSections().getSection(s);
                int[] path = (level >= 0 && row != null) ? Arrays.copyOf(row.path, level + 1) : new int[0];
                String groupName = (path.length > 0) ? row.groupNames[level] : null;
                Band band = new Band(area.getKind(), section.getName(), left, bandWidth, section.getHeight(), path, groupName, row);
                ReportObjects objects = section.getReportObjects();
                for (int i = 0; objects != null && i < objects.size(); i++)
                {
                    Item item = item(objects.getReportObject(i), row, level);
                    if (item != null)
                    {
                        band.items.add(item);
                    }
                }
                if (band.items.isEmpty() && area.getKind() == AreaSectionKind.groupHeader && groupName != null)
                {
                    band.items.add(new Item(true, "GroupName" + (level + 1), 0, 0, Math.min(bandWidth, 5760), Math.min(section.getHeight(), 220),
                        groupName, "GroupName", FieldValueType.stringField));
                }
                if (band.height > 0 || !band.items.isEmpty())
                {
                    out.add(band);
                }
            }
        }
    }

    private Item item(IReportObject object, Row row, int level)
    {
        if (object instanceof IFieldObject)
        {
            IFieldObject field = (IFieldObject) object;
            int group = field.getGroupNameFieldGroupIndex();
            String text = (group >= 0 && row != null && group < row.groupNames.length) ? row.groupNames[group] : text(value(row, field.getDataSource()));
            return new Item(true, object.getName(), object.getLeft(), object.getTop(), object.getWidth(), object.getHeight(),
                text, field.getDataSource(), field.getFieldValueType());
        }
        if (object instanceof ITextObject)
        {
            StringBuilder text = new StringBuilder();
            Paragraphs paragraphs = ((ITextObject) object).getParagraphs();
            for (int p = 0; paragraphs != null && p < paragraphs.size(); p++)
            {
                IParagraph paragraph = paragraphs.getParagraph(p);
                ParagraphElements elements = paragraph.getParagraphElements();
                text.append((p > 0) ? "\n" : "");
                for (int e = 0; e < elements.size(); e++)
                {
                    IParagraphElement element = elements.getParagraphElement(e);
                    if (element instanceof IParagraphTextElement)
                    {
                        text.append(text(((IParagraphTextElement) element).getText()));
                    }
                    else if (element instanceof IParagraphFieldElement)
                    {
                        text.append(text(value(row, ((IParagraphFieldElement) element).getDataSource())));
                    }
                }
            }
            return new Item(false, object.getName(), object.getLeft(), object.getTop(), object.getWidth(), object.getHeight(),
                text.toString(), null, FieldValueType.stringField);
        }
        return null;
    }
}
