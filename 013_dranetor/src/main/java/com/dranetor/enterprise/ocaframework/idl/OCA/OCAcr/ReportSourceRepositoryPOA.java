/*
 * Server-side skeleton for the report source repository. The ORB calls _invoke with an operation
 * name and request stream. The name is mapped by lookup to a private handler, which unmarshals the
 * arguments, calls the abstract operation a subclass supplies, and writes either a normal reply or
 * an oca_abuse exception reply. The _this methods give the servant a typed object reference.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

public abstract class ReportSourceRepositoryPOA extends Servant implements InvokeHandler, ReportSourceRepositoryOperations {
    /**
     * Obtains this servant's object reference from the servant base class and narrows it through
     * the helper to the typed interface.
     */
    public ReportSourceRepository _this() {
        return ReportSourceRepositoryHelper.narrow(super._this_object());
    }
    
    /**
     * Same as the no-argument form, but uses the given ORB to obtain the reference.
     */
    public ReportSourceRepository _this(final ORB orb) {
        return ReportSourceRepositoryHelper.narrow(super._this_object(orb));
    }
    
    /**
     * The single interface id reported for every POA and object id, since both parameters are
     * ignored below.
     */
    static final String[] ids;
    
    @Override
    public String[] _all_interfaces(final POA poa, final byte[] objectId) {
        return ReportSourceRepositoryPOA.ids;
    }
    
    @Override
    public OutputStream _invoke(final String opName, final InputStream in, final ResponseHandler handler) {
        // Binary search over the sorted operation names
        final String[] names = { "free", "getOpenReportSource", "getReportSource" };
        // The names must stay sorted by String.compareTo, and their positions must match the case
        // labels. For "getReportSource": probe 1 compares "getOpenReportSource" below it, so left
        // becomes 2, and probe 2 matches, giving index 2.
        int left = 0;
        int right = names.length;
        int index = -1;
        int s;
        while (left < right) {
            final int probe = (left + right) / 2;
            s = names[probe].compareTo(opName);
            if (s == 0) {
                index = probe;
                break;
            }
            if (s > 0) {
                right = probe;
            }
            else {
                left = probe + 1;
            }
        }
        // An index left at -1 after the search falls through to the default case.
        switch (index) {
            case 0: {
                return this.opFree(in, handler);
            }
            case 1: {
                return this.opGetOpenReportSource(in, handler);
            }
            case 2: {
                return this.opGetReportSource(in, handler);
            }
            default: {
                // An operation name not in the table is rejected with a CORBA system exception
                // rather than a reply.
                throw new BAD_OPERATION();
            }
        }
    }
    
    /**
     * The request stream is not read because free has no arguments, and the reply body is left
     * empty.
     */
    private OutputStream opFree(final InputStream in, final ResponseHandler rh) {
        this.free();
        return rh.createReply();
    }
    
    /**
     * Reads the unsigned-long node id and returns the report source as the reply body. Only
     * oca_abuse is caught, so other exceptions from the subclass reach the ORB.
     */
    private OutputStream opGetOpenReportSource(final InputStream in, final ResponseHandler rh) {
        OutputStream out = null;
        try {
            final int id = in.read_ulong();
            final ReportSource _result = this.getOpenReportSource(id);
            // The reply is created only after the call succeeds, so a thrown oca_abuse can get an
            // exception reply instead.
            out = rh.createReply();
            ReportSourceHelper.write(out, _result);
        }
        catch (oca_abuse ex) {
            out = rh.createExceptionReply();
            oca_abuseHelper.write(out, ex);
        }
        return out;
    }
    
    /**
     * Supplies fresh holders for the out-parameters, so the implementation must fill them. Their
     * values are then marshalled in order.
     */
    private OutputStream opGetReportSource(final InputStream in, final ResponseHandler rh) {
        OutputStream out = null;
        try {
            final String reportName = in.read_wstring();
            final IntHolder nodeID = new IntHolder();
            final ReportSourceHolder foundReportSource = new ReportSourceHolder();
            this.getReportSource(reportName, nodeID, foundReportSource);
            out = rh.createReply();
            // The node id goes out before the report source, the order in which the client stubs
            // read them.
            out.write_ulong(nodeID.value);
            ReportSourceHelper.write(out, foundReportSource.value);
        }
        catch (oca_abuse ex) {
            out = rh.createExceptionReply();
            oca_abuseHelper.write(out, ex);
        }
        return out;
    }
    
    /**
     * Concrete servants supply these three operations, and _invoke dispatches to them.
     */
    @Override
    public abstract void free();
    
    @Override
    public abstract ReportSource getOpenReportSource(int nodeID) throws oca_abuse;
    
    @Override
    public abstract void getReportSource(String reportName, IntHolder nodeID, ReportSourceHolder foundReportSource) throws oca_abuse;
    
    static {
        ids = new String[] { "IDL:OCA/OCAcr/ReportSourceRepository:3.0" };
    }
}
