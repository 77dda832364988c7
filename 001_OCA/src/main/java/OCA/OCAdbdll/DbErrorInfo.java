package OCA.OCAdbdll;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Error detail of a DbDLL call: nested errors, the DbError code, the message and the native code.
 */
public final class DbErrorInfo implements IDLEntity
{
    public DbErrorInfo[] childError;
    public DbError errCode;
    public String errmsg;
    public int nativeCode;

    public DbErrorInfo()
    {
    }

    public DbErrorInfo(DbErrorInfo[] childError, DbError errCode, String errmsg, int nativeCode)
    {
        this.childError = childError;
        this.errCode = errCode;
        this.errmsg = errmsg;
        this.nativeCode = nativeCode;
    }
}
