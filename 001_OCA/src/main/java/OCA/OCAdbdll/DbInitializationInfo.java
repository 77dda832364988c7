package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Start-up information passed to DbInitialize.
 */
public final class DbInitializationInfo implements IDLEntity
{

    public DbInitializationInfo()
    {
    }
}
