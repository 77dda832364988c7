/*
 * Public-field record describing one table, read and written member by member by
 * DbTableInfoHelper. Two pairs carry a count beside the data it counts: nQualifiers with
 * qualifiers, and uniqueIdentifierPropertyLength with uniqueIdentifierProperty. Each count goes on
 * the wire separately, and nothing here checks it against the array length.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Description of one table, in the order the drivers construct it.
 */
public final class DbTableInfo implements IDLEntity
{
    public int version;
    public String tableName;
    public String schemaName;
    public String fullyQualifiedName;
    public int nQualifiers;
    /**
     * Must be non-null when written, because DbTableInfoHelper.write reads its length; use an
     * empty array when there are no qualifiers.
     */
    public String[] qualifiers;
    public DbTableType tableType;
    public String description;
    public boolean tableViewReadOnly;
    public boolean tableInputParamsSupported;
    public String parameterList;
    public boolean isLinkable;
    public String tableLinkProperties;
    /**
     * Raw bytes sent as an octet sequence; like qualifiers, it must be non-null for write.
     */
    public byte[] uniqueIdentifierProperty;
    public int uniqueIdentifierPropertyLength;
    public boolean needLogon;
    public String extendedProperties;

    /**
     * Leaves the reference fields null, and at least the two arrays must be set before the object
     * is written.
     */
    public DbTableInfo()
    {
    }

    public DbTableInfo(int version, String tableName, String schemaName, String fullyQualifiedName, int nQualifiers, String[] qualifiers, DbTableType tableType, String description, boolean tableViewReadOnly, boolean tableInputParamsSupported, String parameterList, boolean isLinkable, String tableLinkProperties, byte[] uniqueIdentifierProperty, int uniqueIdentifierPropertyLength, boolean needLogon, String extendedProperties)
    {
        this.version = version;
        this.tableName = tableName;
        this.schemaName = schemaName;
        this.fullyQualifiedName = fullyQualifiedName;
        this.nQualifiers = nQualifiers;
        this.qualifiers = qualifiers;
        this.tableType = tableType;
        this.description = description;
        this.tableViewReadOnly = tableViewReadOnly;
        this.tableInputParamsSupported = tableInputParamsSupported;
        this.parameterList = parameterList;
        this.isLinkable = isLinkable;
        this.tableLinkProperties = tableLinkProperties;
        this.uniqueIdentifierProperty = uniqueIdentifierProperty;
        this.uniqueIdentifierPropertyLength = uniqueIdentifierPropertyLength;
        this.needLogon = needLogon;
        this.extendedProperties = extendedProperties;
    }
}
