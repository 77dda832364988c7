/*
 * Plain data holder for one server function's description, with public fields that
 * DbServerFunctionInfoHelper copies to and from a CORBA stream in declaration order.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * One server function.
 */
public final class DbServerFunctionInfo implements IDLEntity
{
    public int version;
    public String name;
    public DbValueType returnType;
    /**
     * Sent as its own long, and nothing here ties it to argumentInfo, which holds a single
     * DbServerFnArgumentInfo.
     */
    public int nArguments;
    public DbServerFnArgumentInfo argumentInfo;
    public DbServerFnAdditionalInfo additionalInfo;
    public int flags;

    public DbServerFunctionInfo()
    {
    }

    public DbServerFunctionInfo(int version, String name, DbValueType returnType, int nArguments, DbServerFnArgumentInfo argumentInfo, DbServerFnAdditionalInfo additionalInfo, int flags)
    {
        this.version = version;
        this.name = name;
        this.returnType = returnType;
        this.nArguments = nArguments;
        this.argumentInfo = argumentInfo;
        this.additionalInfo = additionalInfo;
        this.flags = flags;
    }
}
