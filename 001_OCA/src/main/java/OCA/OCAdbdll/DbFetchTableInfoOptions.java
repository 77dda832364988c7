/*
 * Has no members, so values carry no data and every instance is alike.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Options of DbFetchTableInfoEx.
 */
public final class DbFetchTableInfoOptions implements IDLEntity
{

    public DbFetchTableInfoOptions()
    {
    }
}
