// Stand-in of the central management server: the skeleton of its audit query service (IDL OCAAuditQ AuditQ),
// for a logged-on session, answering from the audit trail (Audit) over the period asked for: the objects used
// (created, changed or scheduled), the users by their logons, and the users that created objects of each type.
package com.dranetor.stub.cms;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetails;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveReportsDetailsSeqHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveUsersDetails;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNActiveUsersDetailsSeqHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNReportsCreatedByTypeDetails;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.AuditQTopNReportsCreatedByTypeDetailsSeqHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAAuditQ.TopReportTypesSeqHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.dateTime;
import com.dranetor.enterprise.ocaframework.idl.OCA.dateTimeHelper;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AuditServant extends Skeleton
{
    private final Sessions.Session session;

    AuditServant(CmsServer server, Sessions.Session session)
    {
        super(server, AuditQHelper.id());
        this.session = session;
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
    {
        if (!server.sessions.isOpen(session) || session == Sessions.DISCOVERY) {
            throw new Refusal(SessionServant.INVALID_SESSION, "The session is not valid or has been logged off.");
        }
        OutputStream out;
        switch (op) {
        case "numActiveReports": {
            List<Audit.Event> events = period(in);
            out = rh.createReply();
            out.write_long(used(events, "").size());
            out.write_wstring("");
            return out;
        }
        case "topNActiveReports": {
            int n = in.read_long();
            List<Audit.Event> events = period(in);
            List<AuditQTopNActiveReportsDetails> found = new ArrayList<>();
            for (List<Audit.Event> uses : used(events, in.read_wstring()).values()) {
                Audit.Event last = uses.get(uses.size() - 1);
                found.add(new AuditQTopNActiveReportsDetails(last.objectName, String.valueOf(last.objectId), last.progId,
                    toDateTime(last.time), String.valueOf(last.folderId), uses.size()));
            }
            found.sort(Comparator.comparingInt((AuditQTopNActiveReportsDetails d) -> -d.usageCount));
            out = rh.createReply();
            AuditQTopNActiveReportsDetailsSeqHelper.write(out, found.subList(0, Math.min(n, found.size()))
                .toArray(new AuditQTopNActiveReportsDetails[0]));
            out.write_wstring("");
            return out;
        }
        case "topNActiveUsers": {
            int n = in.read_long();
            Map<String, Integer> logons = new LinkedHashMap<>();
            for (Audit.Event e : period(in)) {
                if (e.kind.equals(Audit.LOGON)) {
                    logons.merge(e.user, 1, Integer::sum);
                }
            }
            List<AuditQTopNActiveUsersDetails> found = new ArrayList<>();
            logons.forEach((user, count) -> found.add(new AuditQTopNActiveUsersDetails(user, count)));
            found.sort(Comparator.comparingInt((AuditQTopNActiveUsersDetails d) -> -d.loginCount));
            out = rh.createReply();
            AuditQTopNActiveUsersDetailsSeqHelper.write(out, found.subList(0, Math.min(n, found.size()))
                .toArray(new AuditQTopNActiveUsersDetails[0]));
            out.write_wstring("");
            return out;
        }
        case "topNReportsCreatedByType": {
            String[] types = TopReportTypesSeqHelper.read(in);
            List<Audit.Event> events = period(in);
            String userName = in.read_wstring();
            List<AuditQTopNReportsCreatedByTypeDetails> found = new ArrayList<>();
            for (String type : types) {
                Set<String> users = new HashSet<>();
                for (Audit.Event e : events) {
                    if (e.kind.equals(Audit.CREATE) && isOfType(e, type) && (userName.isEmpty() || userName.equalsIgnoreCase(e.user))) {
                        users.add(e.user);
                    }
                }
                PluginCatalogue.Plugin plugin = server.plugins.find(type);
                found.add(new AuditQTopNReportsCreatedByTypeDetails(type, plugin == null ? "" : String.valueOf(plugin.type), users.size()));
            }
            found.sort(Comparator.comparingInt((AuditQTopNReportsCreatedByTypeDetails d) -> -d.userCount));
            out = rh.createReply();
            AuditQTopNReportsCreatedByTypeDetailsSeqHelper.write(out, found.toArray(new AuditQTopNReportsCreatedByTypeDetails[0]));
            out.write_wstring("");
            return out;
        }
        default:
            return null;
        }
    }

    /** Reads the start and end of the period and gives the events in it. */
    private List<Audit.Event> period(InputStream in)
    {
        long start = toMillis(dateTimeHelper.read(in));
        long end = toMillis(dateTimeHelper.read(in));
        return server.audit.between(start, end);
    }

    /** The objects used (created, changed, scheduled) in the events, of the type unless it is empty: their uses by object. */
    private static Map<Integer, List<Audit.Event>> used(List<Audit.Event> events, String type)
    {
        Map<Integer, List<Audit.Event>> uses = new LinkedHashMap<>();
        for (Audit.Event e : events) {
            boolean use = e.kind.equals(Audit.CREATE) || e.kind.equals(Audit.MODIFY) || e.kind.equals(Audit.SCHEDULE);
            if (use && (type.isEmpty() || isOfType(e, type))) {
                uses.computeIfAbsent(e.objectId, id -> new ArrayList<>()).add(e);
            }
        }
        return uses;
    }

    private static boolean isOfType(Audit.Event e, String type)
    {
        return type.equalsIgnoreCase(e.progId) || type.equalsIgnoreCase(e.objectKind);
    }

    /** The client's date: year, month from 1, day and milliseconds since midnight, in this machine's time zone. */
    private static long toMillis(dateTime d)
    {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(d.year, d.month - 1, d.day);
        return c.getTimeInMillis() + d.milliseconds;
    }

    private static dateTime toDateTime(long millis)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int ms = ((c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) * 60 + c.get(Calendar.SECOND)) * 1000
            + c.get(Calendar.MILLISECOND);
        return new dateTime((short) c.get(Calendar.YEAR), (short) (c.get(Calendar.MONTH) + 1), (short) c.get(Calendar.DATE), ms);
    }
}
