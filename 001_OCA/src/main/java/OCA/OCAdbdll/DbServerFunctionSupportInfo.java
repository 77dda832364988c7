/*
 * Holds a version, a category count and one DbServerFunctionCategory in public mutable fields, set
 * one by one after the empty constructor or all at once.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The server functions a server supports.
 */
public final class DbServerFunctionSupportInfo implements IDLEntity
{
    public int version;
    /**
     * Nothing here checks this count against category.
     */
    public int nCategories;
    public DbServerFunctionCategory category;

    public DbServerFunctionSupportInfo()
    {
    }

    public DbServerFunctionSupportInfo(int version, int nCategories, DbServerFunctionCategory category)
    {
        this.version = version;
        this.nCategories = nCategories;
        this.category = category;
    }
}
