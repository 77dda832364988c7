/*
 * Server skeleton for PageChildWorker: the ORB calls _invoke with an operation name and a request
 * stream, and a known name is routed to opPost. opPost decodes the arguments, calls the subclass's
 * post and builds either a normal reply or an exception reply. Subclasses supply only post.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

public abstract class PageChildWorkerPOA extends com.dranetor.thirdparty.org.omg.PortableServer.Servant
    implements com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.PageChildWorkerOperations
{
    /**
     * Repository ID reported by _all_interfaces, whatever POA and object ID are given.
     */
    static final String[] ids = 
    {
        "IDL:OCA/OCAcr/PageChildWorker:1.0"
    };

    /**
     * Obtains the object reference for this servant from the ORB and narrows it to
     * PageChildWorker.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.PageChildWorker _this()
    {
        return PageChildWorkerHelper.narrow (super._this_object());
    }

    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.PageChildWorker _this(com.dranetor.thirdparty.org.omg.CORBA.ORB orb)
    {
        return PageChildWorkerHelper.narrow (super._this_object(orb));
    }

    public String[] _all_interfaces (com.dranetor.thirdparty.org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return ids;
    }

    public com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _invoke (String method, com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _input, com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler handler)
    {
        // do a binary search for the method name
        String[] sorted_names = 
        {
            "post"
        };
        // With one name, lo=0 and hi=1 give mid=0; an exact match sets index to 0, otherwise the
        // loop ends with index still -1.
        int lo=0, hi=sorted_names.length, index=-1;
        while (lo < hi)
        {
            int mid = (lo+hi)/2;
            int compare = sorted_names[mid].compareTo(method);
            if (compare == 0) { index = mid; break; }
            else if (compare > 0) hi = mid;
            else lo = mid + 1;
        }

        // An index of -1, meaning an unknown operation name, falls to default and raises
        // BAD_OPERATION.
        switch (index)
        {
            case 0:  // PageChildWorker/post
                return opPost (_input, handler);
            default:
                throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION();
        }
    }

    private com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream opPost (com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream _input, com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler handler)
    {
        com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
        try
        {
            // Arguments are read in the order the stub writes them: ulong page index, wide string,
            // then the listener reference. A ulong above Integer.MAX_VALUE arrives as a negative
            // int.
            int pageIndex = _input.read_ulong ();
            String renderInfo = _input.read_wstring ();
            com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportPageListener target = com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportPageListenerHelper.read (_input);
            this.post (pageIndex, renderInfo, target);
            // The reply is created only after post returns, and it carries no body.
            out = handler.createReply();
        }
        catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse $ex)
        {
            // Only oca_abuse is caught and encoded into an exception reply; any other exception
            // propagates out of _invoke.
            out = handler.createExceptionReply ();
            com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.write (out,$ex);
        }
        return out;
    }

    public abstract void post (int pageIndex, String renderInfo, com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportPageListener target) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

}
