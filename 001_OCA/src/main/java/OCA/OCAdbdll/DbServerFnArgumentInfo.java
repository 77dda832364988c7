/*
 * Describes one server-function argument by its version, a wide-string name and a DbValueType, in
 * public fields that the constructors set without checks.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * One argument of a server function.
 */
public final class DbServerFnArgumentInfo implements IDLEntity
{
    public int version;
    public String name;
    public DbValueType valueType;

    public DbServerFnArgumentInfo()
    {
    }

    public DbServerFnArgumentInfo(int version, String name, DbValueType valueType)
    {
        this.version = version;
        this.name = name;
        this.valueType = valueType;
    }
}
