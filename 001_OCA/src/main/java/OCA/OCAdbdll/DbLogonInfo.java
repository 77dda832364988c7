package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Logon properties as name=value pairs separated by the character 6.
 */
public final class DbLogonInfo implements IDLEntity
{
    public String logonProperties;

    public DbLogonInfo()
    {
    }

    public DbLogonInfo(String logonProperties)
    {
        this.logonProperties = logonProperties;
    }
}
