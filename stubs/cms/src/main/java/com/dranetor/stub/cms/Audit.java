// Stand-in of the central management server: its audit trail, kept in memory. The services record what
// sessions do: logons (and failed ones), logoffs, password changes, and the objects a commit creates, changes,
// deletes or schedules. A kind of event that the central server's audit settings (the CMSAuditAdmin
// parameters of its server object, "AuditAdmin") turn off or lack is not recorded; object events other than
// a folder's have no setting and are always recorded. AuditServant answers audit queries from it.
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Audit
{
    static final String LOGON = "logon";
    static final String LOGON_FAILED = "logon failed";
    static final String LOGOFF = "logoff";
    static final String PASSWORD = "password changed";
    static final String CREATE = "create";
    static final String MODIFY = "modify";
    static final String DELETE = "delete";
    static final String SCHEDULE = "schedule";

    /** The CMSAuditAdmin setting of each kind of event (a folder's for the object events). */
    private static final Map<String, Integer> SETTINGS = Map.of(LOGON, 65537, LOGON_FAILED, 65539, LOGOFF, 65540,
        PASSWORD, 65541, CREATE, 65542, DELETE, 65543, MODIFY, 65544);

    /** One recorded event: what was done, when, by whom, to which object (the user's own for logons). */
    static class Event
    {
        final long time = System.currentTimeMillis();
        final String kind;
        final String user;
        final int objectId;
        final String objectName;
        final String objectKind;
        final String progId;
        final int folderId;

        Event(String kind, String user, PropertyBag object)
        {
            this.kind = kind;
            this.user = user;
            this.objectId = object == null ? 0 : object.getInt(PropertyIDs.SI_ID);
            this.objectName = object == null ? "" : LogonServant.text(object, PropertyIDs.SI_NAME);
            this.objectKind = object == null ? "" : LogonServant.text(object, PropertyIDs.SI_KIND);
            this.progId = object == null ? "" : LogonServant.text(object, PropertyIDs.SI_PROGID);
            this.folderId = object == null ? 0 : object.getInt(PropertyIDs.SI_PARENTID);
        }
    }

    private final CmsServer cms;
    private final List<Event> events = new ArrayList<>();

    Audit(CmsServer cms)
    {
        this.cms = cms;
    }

    /** Records that the user did this to the object, unless the audit settings leave this kind out. */
    synchronized void record(String kind, int userId, PropertyBag object)
    {
        boolean folder = object != null && "Folder".equals(object.getString(PropertyIDs.SI_KIND));
        Integer setting = SETTINGS.get(kind);
        if (setting != null && (folder || !(kind.equals(CREATE) || kind.equals(MODIFY) || kind.equals(DELETE)))
            && !enabled(setting)) {
            return;
        }
        PropertyBag user = cms.store.get(userId);
        events.add(new Event(kind, user == null ? "" : LogonServant.text(user, PropertyIDs.SI_NAME), object));
    }

    private boolean enabled(int setting)
    {
        PropertyBag server = cms.store.get(cms.apsId);
        PropertyBag settings = server == null ? null : server.getPropertyBag(IDHelper.nameToID("AuditAdmin"));
        Property p = settings == null ? null : settings.getItem(Integer.valueOf(setting));
        return p != null && Boolean.TRUE.equals(p.getValue());
    }

    /** The events from the start to the end time (milliseconds, both included), oldest first. */
    synchronized List<Event> between(long start, long end)
    {
        List<Event> found = new ArrayList<>();
        for (Event e : events) {
            if (e.time >= start && e.time <= end) {
                found.add(e);
            }
        }
        return found;
    }
}
