// Stand-in of the central management server: the skeleton of its repository service (IDL InfoStoreEx4 and the
// interfaces it extends) for a logged-on session: queries evaluated over the object store (the first BATCH
// objects in the reply, the rest through an iterator; with TOP or EVERY led by an object of id 0 holding the whole
// match count as SI_RESULT_SIZE), new ids and CUIDs, and commits that add, change and delete objects, change group
// memberships on both sides, or schedule or send them (Scheduling). A committed new user gets its inbox and
// favourites folder. An instance's wire type carries INSTANCE.
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx2Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectIDExsHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.UIDsHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqAnyHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.hQUERYHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class InfoStoreServant extends Skeleton
{
    /** How many objects a query reply holds; an iterator hands out the rest. */
    static final int BATCH = 20;
    static final int NEW = 0x100000;
    static final int DELETE = 0x200000;
    static final int INBOXES = 48;
    static final int FAVORITE_FOLDERS = 18;
    /** The bit of the wire type that marks an instance. */
    static final int INSTANCE = 0x8000;
    /** Always sent, whatever a query selects: what the client makes an object of the right kind from. */
    private static final Integer[] ALWAYS = {PropertyIDs.SI_ID, PropertyIDs.SI_CUID, PropertyIDs.SI_NAME, PropertyIDs.SI_PARENTID,
        PropertyIDs.SI_KIND, PropertyIDs.SI_PROGID};
    /** The membership changes a commit applies (member) and keeps no property of. */
    private static final List<Integer> MEMBERSHIP = List.of(PropertyIDs.SI_ADM_ADD_MEMBERS, PropertyIDs.SI_ADM_DEL_MEMBERS,
        PropertyIDs.SI_ADM_ADD_SUBGROUPS, PropertyIDs.SI_ADM_DEL_SUBGROUPS, PropertyIDs.SI_ADM_ADD_PARENTS,
        PropertyIDs.SI_ADM_DEL_PARENTS);

    private final Sessions.Session session;

    InfoStoreServant(CmsServer server, Sessions.Session session)
    {
        super(server, InfoStoreEx4Helper.id(), InfoStoreEx3Helper.id(), InfoStoreEx2Helper.id(), InfoStoreExHelper.id(),
            InfoStoreHelper.id());
        this.session = session;
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
    {
        if (!server.sessions.isOpen(session) || session == Sessions.DISCOVERY && !op.startsWith("query")) {
            throw new Refusal(SessionServant.INVALID_SESSION, "The session is not valid or has been logged off.");
        }
        OutputStream out;
        switch (op) {
        case "queryEx3": {
            in.read_long();
            hQUERYHelper.read(in);
            List<info_wire_ob3> found = query(in.read_wstring());
            out = rh.createReply();
            out.write_long(found.size());
            InfoWireObjects3Helper.write(out, first(found));
            out.write_Object(found.isEmpty() ? null : server.activate(new IteratorServant(server, found)));
            return out;
        }
        case "batchQuery": {
            in.read_ulong();
            String[] queries = SeqNamesHelper.read(in);
            List<List<info_wire_ob3>> results = new ArrayList<>();
            for (String q : queries) {
                results.add(query(q));
            }
            out = rh.createReply();
            out.write_ulong(results.size());
            for (List<info_wire_ob3> found : results) {
                InfoWireObjects3Helper.write(out, first(found));
            }
            out.write_ulong(results.size());
            for (List<info_wire_ob3> found : results) {
                out.write_Object(found.isEmpty() ? null : server.activate(new IteratorServant(server, found)));
            }
            return out;
        }
        case "getUIDsEx3": {
            in.read_long();
            int count = in.read_long();
            out = rh.createReply();
            UIDsHelper.write(out, server.store.newIds(count).stream().map(id -> (String) id[1]).toArray(String[]::new));
            return out;
        }
        case "prepare_commitEx3": {
            in.read_long();
            int count = in.read_long();
            List<ObjectID_Ex> ids = new ArrayList<>();
            for (Object[] id : server.store.newIds(count)) {
                ids.add(new ObjectID_Ex((Integer) id[0], (String) id[1]));
            }
            out = rh.createReply();
            out.write_long(ids.size());
            InfoWireObjectIDExsHelper.write(out, ids.toArray(new ObjectID_Ex[0]));
            return out;
        }
        case "commitEx4": {
            in.read_ulong();
            in.read_ulong();
            info_wire_ob3[] objects = InfoWireObjects3Helper.read(in);
            List<info_wire_ob3> result = commit(objects);
            out = rh.createReply();
            out.write_ulong(0);
            InfoWireObjects3Helper.write(out, result.toArray(new info_wire_ob3[0]));
            SeqAnyHelper.write(out, new Any[0]);
            SeqAnyHelper.write(out, new Any[0]);
            return out;
        }
        default:
            return null;
        }
    }

    private static info_wire_ob3[] first(List<info_wire_ob3> found)
    {
        List<info_wire_ob3> head = found.subList(0, Math.min(BATCH, found.size()));
        info_wire_ob3[] batch = head.toArray(new info_wire_ob3[0]);
        head.clear();
        return batch;
    }

    private List<info_wire_ob3> query(String text)
    {
        Query q = new Query(text);
        server.log("query: " + text);
        List<PropertyBag> matches = server.store.matches(q);
        List<info_wire_ob3> found = new ArrayList<>();
        if (q.top != Integer.MAX_VALUE || q.every != 0) {
            PropertyBag size = new PropertyBag();
            size.setProperty(PropertyIDs.SI_RESULT_SIZE, Integer.valueOf(matches.size()));
            found.add(new info_wire_ob3(0, 0, "", (short) 0, 0, 0, (String) new WireOb3Packer().pack(size, 0, 0, false, 0, 0),
                "", ""));
        }
        for (PropertyBag bag : q.answer(matches)) {
            found.add(wire(AdminServant.withMetrics(server, bag), q.select));
        }
        return found;
    }

    /** An object as the client unpacks it, with the selected properties (all for none) and the ALWAYS ones. */
    private info_wire_ob3 wire(PropertyBag stored, List<String> select)
    {
        PropertyBag bag = new PropertyBag();
        for (Iterator<?> it = stored.allIterator(); it.hasNext();) {
            Property p = (Property) it.next();
            Integer id = p.getID();
            String name = IDHelper.idToName(id);
            boolean wanted = select.isEmpty() || select.stream().anyMatch(s -> s.split("\\.")[0].equalsIgnoreCase(name))
                || java.util.Arrays.asList(ALWAYS).contains(id);
            if (wanted && !id.equals(PropertyIDs.SI_PASSWORD) && !id.equals(PropertyIDs.SI_SCHEDULEINFO)
                && !id.equals(PropertyIDs.SI_PROCESSINFO)) {
                Object v = p.getValue();
                if (v instanceof PropertyBag) {
                    bag.addPropertyBag(id, ((PropertyBag) v).copy());
                } else {
                    bag.addItem(id, v, 0);
                }
            }
        }
        short type = (short) type(stored);
        if (select.isEmpty() || select.stream().anyMatch(s -> s.equalsIgnoreCase("SI_OBTYPE"))) {
            bag.setProperty(PropertyIDs.SI_OBTYPE, Integer.valueOf(type));
        }
        return new info_wire_ob3(stored.getInt(PropertyIDs.SI_ID), stored.getInt(PropertyIDs.SI_PARENTID),
            LogonServant.text(stored, PropertyIDs.SI_NAME), stored.getBoolean(PropertyIDs.SI_INSTANCE) ? (short) (type | INSTANCE) : type,
            0, 0, (String) new WireOb3Packer().pack(bag, 0, 0, false, 0, 0),
            Scheduling.packed(stored, PropertyIDs.SI_SCHEDULEINFO, wanted(select, "SI_SCHEDULEINFO")),
            Scheduling.packed(stored, PropertyIDs.SI_PROCESSINFO, wanted(select, "SI_PROCESSINFO")));
    }

    private static boolean wanted(List<String> select, String name)
    {
        return select.isEmpty() || select.stream().anyMatch(s -> s.split("\\.")[0].equalsIgnoreCase(name));
    }

    private int type(PropertyBag bag)
    {
        String progId = bag.getString(PropertyIDs.SI_PROGID);
        PluginCatalogue.Plugin p = server.plugins.find(progId != null ? progId : LogonServant.text(bag, PropertyIDs.SI_KIND));
        return p == null ? 0 : p.type;
    }

    private List<info_wire_ob3> commit(info_wire_ob3[] objects)
    {
        List<info_wire_ob3> result = new ArrayList<>();
        for (info_wire_ob3 w : objects) {
            PropertyBag sent = new PropertyBag();
            WireOb3Unpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(w.propBag);
            sent.unpack(unpacker);
            PropertyBag stored = server.store.get(w.uid);
            if ((w.options & (Scheduling.SCHEDULE | Scheduling.SEND_TO)) != 0) {
                result.add(wire(Scheduling.schedule(server, session, stored, sent, w), new ArrayList<>()));
                server.audit.record(Audit.SCHEDULE, session.userId, stored);
                continue;
            }
            if ((w.options & DELETE) != 0) {
                if (stored != null) {
                    server.audit.record(Audit.DELETE, session.userId, stored);
                    delete(w.uid);
                }
                continue;
            }
            if (stored == null && (w.options & NEW) == 0) {
                throw new Refusal(7685, "Object " + w.uid + " does not exist.");
            }
            // a user's password: a new one is set as given, a change needs the old one
            String password = sent.getString(PropertyIDs.ADM_NEW_PASSWORD);
            String old = sent.getString(PropertyIDs.ADM_OLD_PASSWORD);
            if (password != null && old != null && stored != null && !old.equals(stored.getString(PropertyIDs.SI_PASSWORD))) {
                throw new Refusal(LogonServant.PASSWORD_REFUSED, "The old password is not correct.");
            }
            PropertyBag bag = stored == null ? new PropertyBag() : stored;
            for (Iterator<?> it = sent.allIterator(); it.hasNext();) {
                Property p = (Property) it.next();
                if (!IDHelper.idToName(p.getID()).startsWith("ADM_") && !MEMBERSHIP.contains(p.getID())) {
                    bag.setProperty(p.getID(), p.getValue());
                }
            }
            bag.setProperty(PropertyIDs.SI_ID, Integer.valueOf(w.uid));
            if (bag.getItem(PropertyIDs.SI_PARENTID) == null) {
                bag.setProperty(PropertyIDs.SI_PARENTID, Integer.valueOf(w.parentId));
            }
            if (bag.getItem(PropertyIDs.SI_NAME) == null) {
                bag.setProperty(PropertyIDs.SI_NAME, w.name);
            }
            PluginCatalogue.Plugin plugin = server.plugins.find(w.objType);
            if (plugin != null && bag.getItem(PropertyIDs.SI_KIND) == null) {
                bag.setProperty(PropertyIDs.SI_KIND, plugin.kind);
            }
            if (plugin != null && bag.getItem(PropertyIDs.SI_PROGID) == null) {
                bag.setProperty(PropertyIDs.SI_PROGID, plugin.progId);
            }
            Date now = new Date();
            if (stored == null) {
                bag.setProperty(PropertyIDs.SI_CREATION_TIME, now);
                if (bag.getItem(PropertyIDs.SI_OWNERID) == null) {
                    bag.setProperty(PropertyIDs.SI_OWNERID, Integer.valueOf(session.userId));
                }
            }
            bag.setProperty(PropertyIDs.SI_UPDATE_TS, now);
            if (password != null) {
                bag.setProperty(PropertyIDs.SI_PASSWORD, password);
            }
            member(bag, sent, PropertyIDs.SI_ADM_ADD_MEMBERS, PropertyIDs.SI_ADM_DEL_MEMBERS, PropertyIDs.SI_GROUP_MEMBERS,
                PropertyIDs.SI_USERGROUPS);
            member(bag, sent, PropertyIDs.SI_ADM_ADD_SUBGROUPS, PropertyIDs.SI_ADM_DEL_SUBGROUPS, PropertyIDs.SI_SUBGROUPS,
                PropertyIDs.SI_USERGROUPS);
            member(bag, sent, PropertyIDs.SI_ADM_ADD_PARENTS, PropertyIDs.SI_ADM_DEL_PARENTS, PropertyIDs.SI_USERGROUPS,
                "User".equals(bag.getString(PropertyIDs.SI_KIND)) ? PropertyIDs.SI_GROUP_MEMBERS : PropertyIDs.SI_SUBGROUPS);
            Scheduling.keep(bag, w);
            server.store.put(bag);
            server.audit.record(stored == null ? Audit.CREATE : Audit.MODIFY,
                session.userId, bag);
            if (stored == null && "User".equals(bag.getString(PropertyIDs.SI_KIND))) {
                collateral(bag, "Inbox", INBOXES);
                collateral(bag, "FavoritesFolder", FAVORITE_FOLDERS);
            }
            result.add(wire(bag, new ArrayList<>()));
        }
        save();
        return result;
    }

    /**
     * Applies the membership changes that the client sends (GroupAssociates) as bags of ids added and taken out: to
     * the committed object's list here, and to each other object's list there.
     */
    private void member(PropertyBag bag, PropertyBag sent, Integer add, Integer del, Integer here, Integer there)
    {
        for (Integer change : new Integer[] {add, del}) {
            PropertyBag ids = sent.getPropertyBag(change);
            for (int i = 1; ids != null && i <= ids.getInt(PropertyIDs.SI_TOTAL); i++) {
                int other = ids.getInt(Integer.valueOf(i));
                list(bag, here, other, change == add);
                if (server.store.get(other) != null) {
                    list(server.store.get(other), there, bag.getInt(PropertyIDs.SI_ID), change == add);
                }
            }
        }
    }

    /** Puts the id into the object's list of that name, once, or takes it out. */
    private static void list(PropertyBag bag, Integer listId, int id, boolean add)
    {
        if (bag.getPropertyBag(listId) == null) {
            bag.addPropertyBag(listId, new PropertyBag());
        }
        PropertyArrayHelper<Integer> list = new PropertyArrayHelper<>(bag.getPropertyBag(listId), PropertyIDs.SI_TOTAL);
        if (!add) {
            list.remove(Integer.valueOf(id));
        } else if (!list.contains(Integer.valueOf(id))) {
            list.add(Integer.valueOf(id));
        }
    }

    /** A user's own folder of that kind, named after the user, under the folder of all such folders. */
    private void collateral(PropertyBag user, String kind, int parentId)
    {
        Object[] id = server.store.newIds(1).get(0);
        PropertyBag bag = new PropertyBag();
        bag.setProperty(PropertyIDs.SI_ID, id[0]);
        bag.setProperty(PropertyIDs.SI_CUID, id[1]);
        bag.setProperty(PropertyIDs.SI_NAME, user.getString(PropertyIDs.SI_NAME));
        bag.setProperty(PropertyIDs.SI_PARENTID, Integer.valueOf(parentId));
        bag.setProperty(PropertyIDs.SI_KIND, kind);
        bag.setProperty(PropertyIDs.SI_PROGID, "CrystalEnterprise." + kind);
        bag.setProperty(PropertyIDs.SI_OWNERID, Integer.valueOf(user.getInt(PropertyIDs.SI_ID)));
        bag.setProperty(PropertyIDs.SI_CREATION_TIME, new Date());
        server.store.put(bag);
    }

    /** Deletes an object with everything under it, and a user's own folders with the user. */
    private void delete(int id)
    {
        PropertyBag bag = server.store.get(id);
        for (PropertyBag child : server.store.children(id)) {
            delete(child.getInt(PropertyIDs.SI_ID));
        }
        if ("User".equals(bag.getString(PropertyIDs.SI_KIND))) {
            for (int folder : new int[] {INBOXES, FAVORITE_FOLDERS}) {
                for (PropertyBag own : server.store.children(folder)) {
                    if (own.getInt(PropertyIDs.SI_OWNERID) == id) {
                        delete(own.getInt(PropertyIDs.SI_ID));
                    }
                }
            }
        }
        server.store.delete(id);
    }

    private void save()
    {
        try {
            server.store.save();
        } catch (IOException e) {
            throw new Refusal(7682, "The repository could not be saved: " + e.getMessage());
        }
    }

    /** The rest of a query's objects, handed out in batches (IDL InfoObjectWireIteratorEx3). */
    static class IteratorServant extends Skeleton
    {
        private final List<info_wire_ob3> rest;

        IteratorServant(CmsServer server, List<info_wire_ob3> rest)
        {
            super(server, InfoObjectWireIteratorEx3Helper.id(), InfoObjectWireIteratorHelper.id());
            this.rest = rest;
        }

        protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
        {
            if (!op.equals("getNextBatchEx3")) {
                return null;
            }
            int wanted = in.read_long();
            List<info_wire_ob3> head = rest.subList(0, Math.min(Math.max(wanted, 1), rest.size()));
            info_wire_ob3[] batch = head.toArray(new info_wire_ob3[0]);
            head.clear();
            OutputStream out = rh.createReply();
            out.write_long(batch.length);
            InfoWireObjects3Helper.write(out, batch);
            out.write_boolean(!rest.isEmpty());
            return out;
        }
    }
}
