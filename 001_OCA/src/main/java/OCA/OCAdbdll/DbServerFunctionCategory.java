/*
 * Groups server functions under a version and a name, with a function count and one
 * DbServerFunctionInfo held in public fields.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * A category of server functions.
 */
public final class DbServerFunctionCategory implements IDLEntity
{
    public int version;
    public String name;
    /**
     * This class does not tie the count to functionInfo, which is a single value.
     */
    public int nFunctions;
    public DbServerFunctionInfo functionInfo;

    public DbServerFunctionCategory()
    {
    }

    public DbServerFunctionCategory(int version, String name, int nFunctions, DbServerFunctionInfo functionInfo)
    {
        this.version = version;
        this.name = name;
        this.nFunctions = nFunctions;
        this.functionInfo = functionInfo;
    }
}
