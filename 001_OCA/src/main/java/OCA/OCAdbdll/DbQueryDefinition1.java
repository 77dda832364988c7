package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * First part of a query definition: the fields the query reads.
 */
public final class DbQueryDefinition1 implements IDLEntity
{
    public int nRequiredFields;
    public DbFieldInfo[] requiredFields;

    public DbQueryDefinition1()
    {
    }

    public DbQueryDefinition1(int nRequiredFields, DbFieldInfo[] requiredFields)
    {
        this.nRequiredFields = nRequiredFields;
        this.requiredFields = requiredFields;
    }
}
