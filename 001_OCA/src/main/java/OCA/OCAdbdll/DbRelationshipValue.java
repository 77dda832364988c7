package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Parent relationship of a query.
 */
public final class DbRelationshipValue implements IDLEntity
{

    public DbRelationshipValue()
    {
    }
}
