package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * One sort field of a rowset.
 */
public final class DbSortFieldInfo implements IDLEntity
{

    public DbSortFieldInfo()
    {
    }
}
