package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * One index of a table.
 */
public final class DbIndexInfo implements IDLEntity
{

    public DbIndexInfo()
    {
    }
}
