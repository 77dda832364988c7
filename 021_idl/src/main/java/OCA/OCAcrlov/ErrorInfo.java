package OCA.OCAcrlov;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * The IDL struct ErrorInfo (IDL:OCA/OCAcrlov/ErrorInfo:1.0), marshalled in the order of its fields.
 */
public final class ErrorInfo implements IDLEntity
{
    public int errCode;
    public String errMsg;

    public ErrorInfo()
    {
    }

    public ErrorInfo(int errCode, String errMsg)
    {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
