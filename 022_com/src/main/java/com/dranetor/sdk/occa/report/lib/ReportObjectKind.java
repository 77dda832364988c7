package com.dranetor.sdk.occa.report.lib;

/**
 * Kind of a report object. The raw codes are the ones the controllers and templates switch on:
 * 1 field, 2 text, 3 line, 4 box, 5 subreport, 6 picture, 7 chart, 8 cross-tab, 9 BLOB field,
 * 10 map, 11 OLAP grid, 12 field heading, 13 flash; 0 is invalid. The names are written to and
 * read from XML through toString and from_string.
 */
public class ReportObjectKind
{
    public static final int _invalid = 0;
    public static final int _field = 1;
    public static final int _text = 2;
    public static final int _line = 3;
    public static final int _box = 4;
    public static final int _subreport = 5;
    public static final int _picture = 6;
    public static final int _chart = 7;
    public static final int _crosstab = 8;
    public static final int _blobField = 9;
    public static final int _map = 10;
    public static final int _olapGrid = 11;
    public static final int _fieldHeading = 12;
    public static final int _flash = 13;

    private static final String[] NAMES = { "invalid", "field", "text", "line", "box", "subreport",
        "picture", "chart", "crosstab", "blobField", "map", "olapGrid", "fieldHeading", "flash" };

    private static final ReportObjectKind[] KINDS = new ReportObjectKind[NAMES.length];

    public static final ReportObjectKind invalid = make(_invalid);
    public static final ReportObjectKind field = make(_field);
    public static final ReportObjectKind text = make(_text);
    public static final ReportObjectKind line = make(_line);
    public static final ReportObjectKind box = make(_box);
    public static final ReportObjectKind subreport = make(_subreport);
    public static final ReportObjectKind picture = make(_picture);
    public static final ReportObjectKind chart = make(_chart);
    public static final ReportObjectKind crosstab = make(_crosstab);
    public static final ReportObjectKind blobField = make(_blobField);
    public static final ReportObjectKind map = make(_map);
    public static final ReportObjectKind olapGrid = make(_olapGrid);
    public static final ReportObjectKind fieldHeading = make(_fieldHeading);
    public static final ReportObjectKind flash = make(_flash);

    private final int m_Value;

    private ReportObjectKind(int value)
    {
        m_Value = value;
    }

    private static ReportObjectKind make(int value)
    {
        KINDS[value] = new ReportObjectKind(value);
        return KINDS[value];
    }

    /**
     * Maps a code to its shared constant; an unknown code gives invalid.
     */
    public static ReportObjectKind from_int(int value)
    {
        if (value < 0 || value >= KINDS.length)
            return invalid;
        return KINDS[value];
    }

    /**
     * Maps a name (case ignored) to its shared constant; an unknown name gives invalid.
     */
    public static ReportObjectKind from_string(String str)
    {
        for (int i = 0; i < NAMES.length; i++)
        {
            if (NAMES[i].equalsIgnoreCase(str))
                return KINDS[i];
        }
        return invalid;
    }

    public int value()
    {
        return m_Value;
    }

    public String toString()
    {
        return NAMES[m_Value];
    }
}
