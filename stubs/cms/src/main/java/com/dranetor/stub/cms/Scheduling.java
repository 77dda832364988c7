// Stand-in of the central management server: its side of scheduling. An object's scheduling and processing
// info travel in their own fields of the wire object and are kept as its nested SI_SCHEDULEINFO and
// SI_PROCESSINFO bags. Scheduling an object (IInfoStore.schedule) or sending it (sendTo) makes its pending
// instance: a copy of the object with what the client sent, under the object, with a new id, status pending
// and the scheduling info (type, times, retries, destinations with their plug-ins' options) that was set. No
// job server runs it: that is another host.
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.util.Date;

final class Scheduling
{
    /** The commit options of IInfoStore.schedule (also with schedule-on-self) and of sendTo. */
    static final int SCHEDULE = 0x1000000;
    static final int SEND_TO = 0x4000000;

    private Scheduling()
    {
    }

    /** Adds what the wire object's own scheduling and processing info hold to the object's nested bags. */
    static void keep(PropertyBag bag, info_wire_ob3 w)
    {
        merge(bag, PropertyIDs.SI_SCHEDULEINFO, w.scheduleInfo);
        merge(bag, PropertyIDs.SI_PROCESSINFO, w.processingInfo);
    }

    private static void merge(PropertyBag bag, Integer id, String packed)
    {
        if (packed == null || packed.isEmpty()) {
            return;
        }
        PropertyBag info = bag.getPropertyBag(id);
        if (info == null) {
            info = new PropertyBag();
            bag.addPropertyBag(id, info);
        }
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(packed);
        info.merge(unpacker);
    }

    /** The nested bag packed for its own wire field, or "" when the object has none or it is not wanted. */
    static String packed(PropertyBag stored, Integer id, boolean wanted)
    {
        PropertyBag info = wanted ? stored.getPropertyBag(id) : null;
        return info == null ? "" : (String) new WireOb3Packer().pack(info, 0, 0, false, 0, 0);
    }

    /**
     * Makes the pending instance of the stored object from what the client sent, and returns the object as
     * the client gets it back: unchanged, with SI_NEW_JOB_ID naming the instance.
     */
    static PropertyBag schedule(CmsServer server, Sessions.Session session, PropertyBag stored, PropertyBag sent,
        info_wire_ob3 w)
    {
        if (stored == null) {
            throw new Skeleton.Refusal(7685, "Object " + w.uid + " does not exist.");
        }
        PropertyBag instance = stored.copy();
        for (java.util.Iterator<?> it = sent.allIterator(); it.hasNext();) {
            com.dranetor.celib.properties.Property p = (com.dranetor.celib.properties.Property) it.next();
            instance.setProperty(p.getID(), p.getValue());
        }
        keep(instance, w);
        Object[] id = server.store.newIds(1).get(0);
        Date now = new Date();
        instance.setProperty(PropertyIDs.SI_ID, id[0]);
        instance.setProperty(PropertyIDs.SI_CUID, id[1]);
        // a schedule's instance is under its object; a send-to job where the client put it
        instance.setProperty(PropertyIDs.SI_PARENTID, Integer.valueOf((w.options & SEND_TO) != 0 ? w.parentId : w.uid));
        instance.setProperty(PropertyIDs.SI_INSTANCE, Boolean.TRUE);
        instance.setProperty(PropertyIDs.SI_SCHEDULE_STATUS, Integer.valueOf(ISchedulingInfo.ScheduleStatus.PENDING));
        instance.setProperty(PropertyIDs.SI_OWNERID, Integer.valueOf(session.userId));
        instance.setProperty(PropertyIDs.SI_CREATION_TIME, now);
        instance.setProperty(PropertyIDs.SI_UPDATE_TS, now);
        PropertyBag info = instance.getPropertyBag(PropertyIDs.SI_SCHEDULEINFO);
        if (info == null) {
            info = new PropertyBag();
            instance.addPropertyBag(PropertyIDs.SI_SCHEDULEINFO, info);
        }
        info.setProperty(PropertyIDs.SI_OUTCOME, Integer.valueOf(ISchedulingInfo.ScheduleOutcome.PENDING));
        info.setProperty(PropertyIDs.SI_SUBMITTERID, Integer.valueOf(session.userId));
        server.store.put(instance);
        server.log(((w.options & SEND_TO) != 0 ? "sent " : "scheduled ") + w.uid + ": pending instance " + id[0]);
        PropertyBag reply = stored.copy();
        reply.setProperty(PropertyIDs.SI_NEW_JOB_ID, id[0]);
        return reply;
    }
}
