package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Options of a record read.
 */
public final class DbReadRecordOptions implements IDLEntity
{

    public DbReadRecordOptions()
    {
    }
}
