/*
 * Server-side skeleton for the extended blocking report source: a servant subclass implements
 * free, post and postEx, and the ORB calls _invoke with the operation name and the request stream.
 * _invoke finds the name by binary search, and the matching private method reads the
 * in-parameters, calls the abstract operation, then builds either a normal reply with the
 * out-parameters or an exception reply carrying oca_abuse. _this narrows the servant's object
 * reference through the helper.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

public abstract class BlockingReportSourceExPOA extends Servant
        implements InvokeHandler, BlockingReportSourceExOperations
{
    // implementation of the _this() operation

    public BlockingReportSourceEx _this()
    {
        // Narrows the reference returned by _this_object() to the typed interface through the
        // helper.
        return BlockingReportSourceExHelper.narrow(_this_object());
    }

    public BlockingReportSourceEx _this(ORB orb)
    {
        // Same as _this(), but obtains the reference through the given ORB.
        return BlockingReportSourceExHelper.narrow(_this_object(orb));
    }

    // beginning of the IDL to operation mapping

    static final String _ids[] =
    { "IDL:OCA/OCAcr/BlockingReportSourceEx:1.0",
            "IDL:OCA/OCAcr/BlockingReportSource:1.0"};

    public String[] _all_interfaces(POA poa, byte[] objectId)
    {
        // Lists the most derived id first and the base interface second, so a reference to this
        // servant also answers _is_a for the base id; the POA and object id are not used.
        return _ids;
    }

    public OutputStream _invoke(String method, InputStream in, ResponseHandler rh)
    {
        // binary search over the sorted operation names
        String[] methods =
        { "free", "post", "postEx"};
        // The names must stay in ascending String.compareTo order and the case labels below must
        // match their positions; for "postEx" the search checks index 1, where "post" sorts before
        // it, moves first to 2, then matches index 2.
        int first = 0;
        int last = methods.length;
        int mthIndex = -1;
        while (first < last)
        {
            // With three names the midpoint sum stays tiny, so it cannot overflow.
            int half = (first + last) / 2;
            int c = methods[half].compareTo(method);
            if (c == 0)
            {
                mthIndex = half;
                break;
            }
            else
            if (c > 0)
                last = half;
            else
                first = half + 1;
        }
        OutputStream out = null;
        // An unknown name leaves mthIndex at -1 and reaches the default case, which raises
        // BAD_OPERATION.
        switch (mthIndex)
        {
            case 0:
                out = _OB_op_free(in, rh);
                break;
            case 1:
                out = _OB_op_post(in, rh);
                break;
            case 2:
                out = _OB_op_postEx(in, rh);
                break;
            default:
                throw new BAD_OPERATION();
        }
        return out;
    }

    private OutputStream _OB_op_free(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        free();
        // free has no parameters or results, so the reply is empty and _in is never read.
        _out = rh.createReply();
        return _out;
    }

    private OutputStream _OB_op_post(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        try
        {
            int tstamp;
            // In-parameters are read in their marshaled order, tstamp then format; an IDL unsigned
            // long lands in a Java int, so values above 2147483647 appear negative.
            tstamp = _in.read_ulong();
            String format;
            format = _in.read_wstring();
            // The holders start empty; the servant fills them and their values are written to the
            // reply after the call.
            StringHolder name = new StringHolder();
            SeqOctetHolder data = new SeqOctetHolder();
            post(tstamp, format, name, data);
            _out = rh.createReply();
            // write the out parameters
            _out.write_wstring(name.value);
            SeqOctetHelper.write(_out, data.value);
        }
        catch (oca_abuse ex1)
        {
            // A declared oca_abuse becomes an exception reply instead of a normal one; other
            // exceptions are not caught here.
            _out = rh.createExceptionReply();
            oca_abuseHelper.write(_out, ex1);
        }
        return _out;
    }

    private OutputStream _OB_op_postEx(InputStream _in, ResponseHandler rh)
    {
        OutputStream _out = null;
        try
        {
            int tstamp;
            tstamp = _in.read_ulong();
            String format;
            format = _in.read_wstring();
            byte[] input;
            // postEx differs from post only by this octet-sequence input, read after format.
            input = SeqOctetHelper.read(_in);
            StringHolder name = new StringHolder();
            SeqOctetHolder data = new SeqOctetHolder();
            postEx(tstamp, format, input, name, data);
            _out = rh.createReply();
            // Out-parameters follow the same order as in post: name first, then data.
            _out.write_wstring(name.value);
            SeqOctetHelper.write(_out, data.value);
        }
        catch (oca_abuse ex1)
        {
            _out = rh.createExceptionReply();
            oca_abuseHelper.write(_out, ex1);
        }
        return _out;
    }

    public abstract void postEx(int tstamp, String format, byte[] input, StringHolder name, SeqOctetHolder data) throws oca_abuse;

    public abstract void free();

    public abstract void post(int tstamp, String format, StringHolder name, SeqOctetHolder data) throws oca_abuse;
}
