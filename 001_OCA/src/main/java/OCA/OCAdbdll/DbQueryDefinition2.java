package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Second part of a query definition: the parameters and their input values.
 */
public final class DbQueryDefinition2 implements IDLEntity
{
    public int nParameters;
    public DbParameterInfo[] parameters;
    public DbValue[] parameterInputValues;

    public DbQueryDefinition2()
    {
    }

    public DbQueryDefinition2(int nParameters, DbParameterInfo[] parameters, DbValue[] parameterInputValues)
    {
        this.nParameters = nParameters;
        this.parameters = parameters;
        this.parameterInputValues = parameterInputValues;
    }
}
