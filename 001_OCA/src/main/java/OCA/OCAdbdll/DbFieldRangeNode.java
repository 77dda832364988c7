package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Root of a filter range tree.
 */
public final class DbFieldRangeNode implements IDLEntity
{

    public DbFieldRangeNode()
    {
    }
}
