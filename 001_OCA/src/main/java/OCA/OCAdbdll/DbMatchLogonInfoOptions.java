/*
 * Has no fields, so its encoded form is empty and instances carry no state.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * One option of DbMatchLogonInfo.
 */
public final class DbMatchLogonInfoOptions implements IDLEntity
{

    public DbMatchLogonInfoOptions()
    {
    }
}
