package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * One parameter of a table or query.
 */
public final class DbParameterInfo implements IDLEntity
{
    public String name;

    public DbParameterInfo()
    {
    }

    public DbParameterInfo(String name)
    {
        this.name = name;
    }
}
