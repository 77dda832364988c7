package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Options of a query.
 */
public final class DbQueryOptions implements IDLEntity
{

    public DbQueryOptions()
    {
    }
}
