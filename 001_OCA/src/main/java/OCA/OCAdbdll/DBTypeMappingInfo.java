package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * A database type name and the value type it maps to.
 */
public final class DBTypeMappingInfo implements IDLEntity
{
    public int version;
    public String typeName;
    public DbValueType valueType;

    public DBTypeMappingInfo()
    {
    }

    public DBTypeMappingInfo(int version, String typeName, DbValueType valueType)
    {
        this.version = version;
        this.typeName = typeName;
        this.valueType = valueType;
    }
}
