// Stand-in of the page server, which the central server stand-in plays as its server cacheserver: the skeleton of
// its report source repository (IDL BlockingReportSourceRepository, asked for as "BlockingReportSourceRepository").
// getBlockingReportSource takes the object key that the page server requester packs (the report's id UriId or its
// cecuid:/// URI UriRpt, and the logon token UriSec) and hands out a report source (IDL BlockingReportSourceEx) on
// the object's report file in the file store, opened by the report application server stand-in's ReportStore.
// Each post or postEx of the source is one cache server request (CacheServerRequest's URL form): the source
// answers it in the same form, pages and group tree as data (stubs/ras ReportPages and PageStream, 013's page
// stream records) with the request's number or text in the bag, or the page server's error (ErrCode, ErrId).
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.BlockingReportSourceRepositoryHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcr.ReportSourceRepositoryHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.sdk.occa.managedreports.ps.internal.CacheServerRequest;
import com.dranetor.sdk.occa.managedreports.ps.internal.PropertyBag2;
import com.dranetor.sdk.occa.managedreports.ps.internal.ReportPropertyIds;
import com.dranetor.sdk.occa.managedreports.ps.internal.URLPacker;
import com.dranetor.sdk.occa.managedreports.ps.internal.URLUnpacker;
import com.dranetor.sdk.occa.managedreports.ps.internal.UrlDecoder;
import com.dranetor.sdk.occa.managedreports.ps.internal.UrlEncoder;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.stubs.ras.PageStream;
import com.dranetor.stubs.ras.ReportPages;
import com.dranetor.stubs.ras.ServerDocument;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;

class PageServerServant extends Skeleton
{
    /** The page server's error of a report it cannot open, and of a request it does not serve. */
    static final int NO_REPORT = 3;
    static final int NOT_SERVED = 8;

    PageServerServant(CmsServer server)
    {
        super(server, BlockingReportSourceRepositoryHelper.id(), ReportSourceRepositoryHelper.id());
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
    {
        if (!op.equals("getBlockingReportSource")) {
            return null;
        }
        PropertyBag2 key = unpack(in.read_wstring());
        String uri = key.getString(ReportPropertyIds.uriReport);
        PropertyBag object = (uri != null) ? server.store.byCuid(uri.substring(CmsServer.CECUID.length()))
            : server.store.get(key.getInt(ReportPropertyIds.uriId));
        if (object == null) {
            throw new Refusal(NO_REPORT, "No report object " + (uri != null ? uri : key.getString(ReportPropertyIds.uriId)));
        }
        Source source;
        try {
            source = new Source(server, server.reports.getStore().open(CmsServer.CECUID + object.getString(PropertyIDs.SI_CUID)));
        } catch (ReportSDKException e) {
            throw new Refusal(NO_REPORT, e.getMessage());
        }
        OutputStream out = rh.createReply();
        BlockingReportSourceHelper.write(out, BlockingReportSourceHelper.narrow(server.activate(source)));
        return out;
    }

    static PropertyBag2 unpack(String packed)
    {
        URLUnpacker unpacker = new URLUnpacker();
        unpacker.initialize(packed);
        PropertyBag2 bag = new PropertyBag2();
        bag.load(unpacker);
        return bag;
    }

    /** One report source: the report, opened once, and its pages for each request's group. */
    static class Source extends Skeleton
    {
        private final ServerDocument document;

        Source(CmsServer server, ServerDocument document)
        {
            super(server, BlockingReportSourceExHelper.id(), BlockingReportSourceHelper.id());
            this.document = document;
        }

        protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
        {
            if (!op.equals("post") && !op.equals("postEx")) {
                return null;
            }
            in.read_ulong();
            String url = in.read_wstring();
            if (op.equals("postEx")) {
                SeqOctetHelper.read(in);
            }
            // the request's bag is the value of CacheSvrReqMsg, after its "CCacheServerReqMsg?"
            String message = UrlDecoder.decode(url.substring(url.indexOf(CacheServerRequest.MESSAGE_PREFIX)
                + CacheServerRequest.MESSAGE_PREFIX.length()));
            PropertyBag2 request = unpack(message);
            PropertyBag2 response = new PropertyBag2();
            byte[] data = new byte[0];
            GroupPath group = new GroupPath();
            group.fromString(request.getString(ReportPropertyIds.groupPath));
            ReportPages pages = new ReportPages(document, group);
            int page = Math.max(1, request.getInt(ReportPropertyIds.pageNumber));
            switch (request.getInt(ReportPropertyIds.requestKey)) {
            case 1:
                data = PageStream.page(pages, page);
                break;
            case 2:
                GroupPath branch = new GroupPath();
                branch.fromString(request.getString(ReportPropertyIds.groupPathIncludeTotals));
                data = PageStream.groupTree(pages, pages.resolve(branch), request.getInt(ReportPropertyIds.totalNumberLevels));
                break;
            case 3:
                GroupPath sought = new GroupPath();
                sought.fromString(request.getString(ReportPropertyIds.searchParameters));
                response.setInt(ReportPropertyIds.pageNumber, pages.findGroup(pages.resolve(sought)));
                break;
            case 4:
                response.setInt(ReportPropertyIds.pageNumber, pages.findText(request.getString(ReportPropertyIds.searchParameters), page));
                break;
            case 11:
                response.setInt(ReportPropertyIds.lastPageNumber, pages.getPageCount());
                break;
            default:
                response.setInt(ReportPropertyIds.errorCode, NOT_SERVED);
                response.setValue(ReportPropertyIds.errorId, "Request " + request.getInt(ReportPropertyIds.requestKey)
                    + " is not served by this page server stand-in");
            }
            response.setValue(ReportPropertyIds.cookie, document.getPath());
            OutputStream out = rh.createReply();
            out.write_wstring("CCacheServerRes?CacheSvrResMsg=CCacheServerResMsg%3F" + UrlEncoder.encode((String) new URLPacker().pack(response)));
            SeqOctetHelper.write(out, data);
            return out;
        }
    }
}
