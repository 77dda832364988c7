/*
 * Public-field record pairing a version, a DbValueKind and a DbValueType with a CORBA Any;
 * DbValueHelper marshals these in that order.
 */
package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * A typed value; dataType tells how to extract value.
 */
public final class DbValue implements IDLEntity
{
    public int version;
    public DbValueKind valueKind;
    public DbValueType dataType;
    /**
     * The Any carries its own type code on the wire, separate from dataType.
     */
    public Any value;

    public DbValue()
    {
    }

    public DbValue(int version, DbValueKind valueKind, DbValueType dataType, Any value)
    {
        this.version = version;
        this.valueKind = valueKind;
        this.dataType = dataType;
        this.value = value;
    }
}
