package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Options of the table and qualifier fetches.
 */
public final class DbFetchTableOptions implements IDLEntity
{

    public DbFetchTableOptions()
    {
    }
}
