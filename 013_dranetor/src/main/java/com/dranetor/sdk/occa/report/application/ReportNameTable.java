package com.dranetor.sdk.occa.report.application;

/**
 * Hands out default names for new areas, sections and report objects: the kind's base name and a
 * number that counts up per kind ("Area1", "Area2", "Text1", ...). The caller skips names already
 * taken. Kinds are the report object kind values, with -2 for areas and -1 for sections.
 */
class ReportNameTable
{
    /**
     * Base names by kind + 2: areas, sections, then the report object kinds in their value order.
     */
    static final String[] defaultNames = {
        "Area", "Section", "Object", "Field", "Text", "Line", "Box", "Subreport", "Picture", "Chart",
        "CrossTab", "BlobField", "Map", "OlapGrid", "FieldHeading", "Flash" };

    private int[] counters = new int[defaultNames.length];

    ReportNameTable()
    {
    }

    /**
     * The next name for the kind; a kind without a base name of its own takes "Object".
     */
    String nextName(int kind)
    {
        int slot = kind + 2;
        if (slot < 0 || slot >= defaultNames.length)
        {
            slot = 2;
        }
        counters[slot]++;
        return defaultNames[slot] + counters[slot];
    }
}
