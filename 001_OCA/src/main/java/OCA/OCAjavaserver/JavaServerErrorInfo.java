package OCA.OCAjavaserver;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Error detail that initSession returns.
 */
public final class JavaServerErrorInfo implements IDLEntity
{

    public JavaServerErrorInfo()
    {
    }
}
