/*
 * Holds the description of one field in eleven public fields. They are filled either one by one
 * after the empty constructor, or all at once by the full constructor, which copies each argument
 * into the field of the same name.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Description of one field, in the order the drivers construct it.
 */
public final class DbFieldInfo implements IDLEntity
{
    public int version;
    /**
     * Points to a whole DbTableInfo, so each field description carries its table with it.
     */
    public DbTableInfo table;
    public DbFieldKind fieldKind;
    public String name;
    public String expression;
    public DbSummaryOperation summaryOperation;
    public String description;
    public DbValueType fieldType;
    public int length;
    public int attributes;
    public int precision;

    /**
     * References stay null and numbers stay zero until they are assigned.
     */
    public DbFieldInfo()
    {
    }

    public DbFieldInfo(int version, DbTableInfo table, DbFieldKind fieldKind, String name, String expression, DbSummaryOperation summaryOperation, String description, DbValueType fieldType, int length, int attributes, int precision)
    {
        this.version = version;
        this.table = table;
        this.fieldKind = fieldKind;
        this.name = name;
        this.expression = expression;
        this.summaryOperation = summaryOperation;
        this.description = description;
        this.fieldType = fieldType;
        this.length = length;
        this.attributes = attributes;
        this.precision = precision;
    }
}
