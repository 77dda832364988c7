package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Where a record read starts.
 */
public final class DbReadLocation implements IDLEntity
{

    public DbReadLocation()
    {
    }
}
