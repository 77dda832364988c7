/*
 * Public-field record of one table-to-table link, marshalled by DbTableLinkInfoHelper as two longs
 * and four wide strings.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * A link from one table to another, with the field names on each side.
 */
public final class DbTableLinkInfo implements IDLEntity
{
    public int version;
    public String fromTableName;
    public String toTableName;
    /**
     * A plain int carried as a long; no enum constrains its values here.
     */
    public int linkType;
    /**
     * Held as one string rather than an array, and toFieldNames likewise.
     */
    public String fromFieldNames;
    public String toFieldNames;

    public DbTableLinkInfo()
    {
    }

    public DbTableLinkInfo(int version, String fromTableName, String toTableName, int linkType, String fromFieldNames, String toFieldNames)
    {
        this.version = version;
        this.fromTableName = fromTableName;
        this.toTableName = toTableName;
        this.linkType = linkType;
        this.fromFieldNames = fromFieldNames;
        this.toFieldNames = toFieldNames;
    }
}
