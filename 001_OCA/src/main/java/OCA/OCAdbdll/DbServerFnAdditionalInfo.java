/*
 * Holds additional information on a server function: a version, a type-mapping count, one
 * DBTypeMappingInfo and flags, in public fields set without checks.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Additional information on a server function.
 */
public final class DbServerFnAdditionalInfo implements IDLEntity
{
    public int version;
    /**
     * Set independently of typeMappingInfo, which holds a single value rather than an array.
     */
    public int nTypeMappings;
    public DBTypeMappingInfo typeMappingInfo;
    public int flags;

    public DbServerFnAdditionalInfo()
    {
    }

    public DbServerFnAdditionalInfo(int version, int nTypeMappings, DBTypeMappingInfo typeMappingInfo, int flags)
    {
        this.version = version;
        this.nTypeMappings = nTypeMappings;
        this.typeMappingInfo = typeMappingInfo;
        this.flags = flags;
    }
}
