/*
 * Holds a sort property name and a direction; getOperator gives ">" when ascending and "<"
 * otherwise, and getReverseOperator gives the opposite.
 */
package com.dranetor.sdk.occa.infostore.internal;

public class SortField
{
    private String name;
    private boolean ascending;


    public SortField(String name, boolean ascending)
    {
        this.name = name;
        this.ascending = ascending;
    }


    public String getName()
    {
        return this.name;
    }


    boolean isAscending()
    {
        return this.ascending;
    }


    public boolean isUpdateTimestamp()
    {
        return this.name.equalsIgnoreCase("SI_UPDATE_TS");
    }


    /**
     * True for SI_NAME, SI_CUID, SI_OWNER or SI_UPDATE_TS, compared ignoring case.
     */
    boolean isSystemProperty()
    {
        return (this.name.equalsIgnoreCase("SI_NAME")) || (this.name.equalsIgnoreCase("SI_CUID")) || (this.name.equalsIgnoreCase("SI_OWNER")) ||
                (isUpdateTimestamp());
    }


    String getOperator()
    {
        return (this.ascending) ? ">" : "<";
    }


    String getReverseOperator()
    {
        return (this.ascending) ? "<" : ">";
    }
}
