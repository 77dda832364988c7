package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Kind of a query.
 */
public final class DbQueryType implements IDLEntity
{

    public DbQueryType()
    {
    }
}
