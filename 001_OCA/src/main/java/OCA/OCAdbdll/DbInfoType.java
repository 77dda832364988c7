/*
 * Holds no fields, so every instance encodes to nothing.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Which information DbGetInfo returns.
 */
public final class DbInfoType implements IDLEntity
{

    public DbInfoType()
    {
    }
}
