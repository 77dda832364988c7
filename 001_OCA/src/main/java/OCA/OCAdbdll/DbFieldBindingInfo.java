/*
 * Has no members, so a value holds no data and every instance is alike.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * What DbBindToFieldEx binds.
 */
public final class DbFieldBindingInfo implements IDLEntity
{

    public DbFieldBindingInfo()
    {
    }
}
