// Stand-in of the central management server: the rights of its objects, as the session's serialized security
// batches (SessionBatchEx.processSerializedBatch) set and ask for them, read and written with the SDK's own
// serializer classes. Each explicit entry is a principal's right (granted or denied), limit (a number) or role
// on an object, for the object itself (scope 1) or for what is under it (scope 2), of an object type ("Any"
// for all); they are kept in rights.txt in the data folder. A right in effect for a principal on an object
// comes from its own entries there, else (unless right 63 stops it) from its groups' entries there, else
// (unless right 64 stops it) from the entries for what is under the nearest folder above that has any; a
// denial wins over a grant among entries of one level, and no entry at all is no right. Members of the
// Administrators group hold every right.
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.security.internal.serializer.CallFailureResult;
import com.dranetor.sdk.occa.security.internal.serializer.CallSuccessResult;
import com.dranetor.sdk.occa.security.internal.serializer.CheckRightBoolCommand;
import com.dranetor.sdk.occa.security.internal.serializer.CheckRightBoolCommandForPrincipal;
import com.dranetor.sdk.occa.security.internal.serializer.CheckRightBoolResult;
import com.dranetor.sdk.occa.security.internal.serializer.CheckRightDWordCommand;
import com.dranetor.sdk.occa.security.internal.serializer.CheckRightDWordCommandForPrincipal;
import com.dranetor.sdk.occa.security.internal.serializer.CheckRightDWordResult;
import com.dranetor.sdk.occa.security.internal.serializer.EffectiveBoolRight;
import com.dranetor.sdk.occa.security.internal.serializer.EffectiveDWordRight;
import com.dranetor.sdk.occa.security.internal.serializer.EffectiveRole;
import com.dranetor.sdk.occa.security.internal.serializer.ExplicitBoolRight;
import com.dranetor.sdk.occa.security.internal.serializer.ExplicitDWordRight;
import com.dranetor.sdk.occa.security.internal.serializer.ExplicitRole;
import com.dranetor.sdk.occa.security.internal.serializer.GetExplicitBoolRightsCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetExplicitBoolRightsResult;
import com.dranetor.sdk.occa.security.internal.serializer.GetExplicitDWordRightsCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetExplicitDWordRightsResult;
import com.dranetor.sdk.occa.security.internal.serializer.GetExplicitRolesCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetExplicitRolesResult;
import com.dranetor.sdk.occa.security.internal.serializer.GetSecurityInfoCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetSecurityInfoForPrincipalCommand;
import com.dranetor.sdk.occa.security.internal.serializer.GetSecurityInfoResult;
import com.dranetor.sdk.occa.security.internal.serializer.RemoveRightCommand;
import com.dranetor.sdk.occa.security.internal.serializer.RemoveRoleCommand;
import com.dranetor.sdk.occa.security.internal.serializer.RightSource;
import com.dranetor.sdk.occa.security.internal.serializer.RoleSource;
import com.dranetor.sdk.occa.security.internal.serializer.SecurityCommandFactory;
import com.dranetor.sdk.occa.security.internal.serializer.SecurityDeserializer;
import com.dranetor.sdk.occa.security.internal.serializer.SecuritySerializer;
import com.dranetor.sdk.occa.security.internal.serializer.SecurityType;
import com.dranetor.sdk.occa.security.internal.serializer.SerializableCommand;
import com.dranetor.sdk.occa.security.internal.serializer.SetRightBoolCommand;
import com.dranetor.sdk.occa.security.internal.serializer.SetRightDWordCommand;
import com.dranetor.sdk.occa.security.internal.serializer.SetRoleCommand;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Rights
{
    static final int THIS = 1;
    static final int DESCENDANTS = 2;
    /** Granted at scope "this", these stop a principal inheriting from its groups / from the folders above. */
    static final int NO_GROUPS = 63;
    static final int NO_FOLDERS = 64;
    static final int ADMINISTRATORS = 2;
    static final char RIGHT = 'R';
    static final char LIMIT = 'L';
    static final char ROLE = 'O';

    /** One explicit entry. */
    static final class Entry
    {
        final int object;
        final int principal;
        final char kind;
        final int id;
        final int scope;
        final String type;
        final int value;

        Entry(int object, int principal, char kind, int id, int scope, String type, int value)
        {
            this.object = object;
            this.principal = principal;
            this.kind = kind;
            this.id = id;
            this.scope = scope;
            this.type = type == null || type.isEmpty() ? "Any" : type;
            this.value = value;
        }

        String key()
        {
            return object + " " + principal + " " + kind + " " + id + " " + scope + " " + type;
        }
    }

    private final ObjectStore store;
    private final File file;
    private final Map<String, Entry> entries = new LinkedHashMap<>();

    Rights(ObjectStore store, File dataDir) throws IOException
    {
        this.store = store;
        this.file = new File(dataDir, "rights.txt");
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.trim().split(" ");
                if (f.length == 7 && !line.startsWith("#")) {
                    put(new Entry(Integer.parseInt(f[0]), Integer.parseInt(f[1]), f[2].charAt(0), Integer.parseInt(f[3]),
                        Integer.parseInt(f[4]), f[6], Integer.parseInt(f[5])));
                }
            }
        }
    }

    private void put(Entry e)
    {
        entries.put(e.key(), e);
    }

    /** Answers one serialized batch of the session's user: one result for each command, in order. */
    synchronized byte[] process(byte[] input, int userId) throws IOException
    {
        SecurityDeserializer in = new SecurityDeserializer(input);
        SecuritySerializer out = new SecuritySerializer();
        boolean changed = false;
        for (int index = 0; in.hasMore(); index++) {
            SecurityType tag = SecurityType.getEnumForTag(in.readByte());
            SerializableCommand command = SecurityCommandFactory.getCommandForTag(tag);
            command.read(in);
            SerializableCommand result = answer(command, userId);
            if (result == null) {
                CallFailureResult failure = new CallFailureResult();
                failure.index = index;
                failure.callType = tag.getTag();
                failure.errNumber = 1;
                failure.stringResIDs = Collections.emptyList();
                result = failure;
            }
            changed |= result instanceof CallSuccessResult;
            out.writeByte(result.getTypeTag().getTag());
            out.writeObject(result);
        }
        if (changed) {
            save();
        }
        return out.retrieveBuffer();
    }

    /** The result of one command, or null for one this stand-in does not answer. */
    private SerializableCommand answer(SerializableCommand c, int userId)
    {
        if (c instanceof SetRightBoolCommand) {
            SetRightBoolCommand s = (SetRightBoolCommand) c;
            put(new Entry(s.objectID, s.principalID, RIGHT, s.rightID, s.scope, s.objectType, s.value ? 1 : 0));
        } else if (c instanceof SetRightDWordCommand) {
            SetRightDWordCommand s = (SetRightDWordCommand) c;
            put(new Entry(s.objectID, s.principalID, LIMIT, s.rightID, s.scope, s.objectType, s.value));
        } else if (c instanceof SetRoleCommand) {
            SetRoleCommand s = (SetRoleCommand) c;
            put(new Entry(s.objectID, s.principalID, ROLE, s.roleID, THIS, null, 1));
        } else if (c instanceof RemoveRightCommand) {
            RemoveRightCommand r = (RemoveRightCommand) c;
            for (char kind : new char[] {RIGHT, LIMIT}) {
                entries.remove(new Entry(r.objectID, r.principalID, kind, r.rightID, r.scope, r.objectType, 0).key());
            }
        } else if (c instanceof RemoveRoleCommand) {
            RemoveRoleCommand r = (RemoveRoleCommand) c;
            entries.remove(new Entry(r.objectID, r.principalID, ROLE, r.roleID, THIS, null, 0).key());
        } else if (c instanceof CheckRightBoolCommand || c instanceof CheckRightBoolCommandForPrincipal) {
            boolean mine = c instanceof CheckRightBoolCommand;
            int right = mine ? ((CheckRightBoolCommand) c).rightID : ((CheckRightBoolCommandForPrincipal) c).rightID;
            int object = mine ? ((CheckRightBoolCommand) c).objectID : ((CheckRightBoolCommandForPrincipal) c).objectID;
            int principal = mine ? userId : ((CheckRightBoolCommandForPrincipal) c).principalID;
            CheckRightBoolResult r = new CheckRightBoolResult();
            List<Entry> d = deciding(RIGHT, right, "", THIS, principal, object, false);
            r.granted = groups(principal).contains(ADMINISTRATORS) || !d.isEmpty() && granted(d);
            return r;
        } else if (c instanceof CheckRightDWordCommand || c instanceof CheckRightDWordCommandForPrincipal) {
            boolean mine = c instanceof CheckRightDWordCommand;
            int right = mine ? ((CheckRightDWordCommand) c).rightID : ((CheckRightDWordCommandForPrincipal) c).rightID;
            int object = mine ? ((CheckRightDWordCommand) c).objectID : ((CheckRightDWordCommandForPrincipal) c).objectID;
            int principal = mine ? userId : ((CheckRightDWordCommandForPrincipal) c).principalID;
            List<Entry> d = deciding(LIMIT, right, "", THIS, principal, object, false);
            CheckRightDWordResult r = new CheckRightDWordResult();
            r.isDefined = !d.isEmpty();
            r.minRight = d.stream().mapToInt(e -> e.value).min().orElse(0);
            r.maxRight = d.stream().mapToInt(e -> e.value).max().orElse(0);
            return r;
        } else if (c instanceof GetExplicitBoolRightsCommand) {
            GetExplicitBoolRightsResult r = new GetExplicitBoolRightsResult();
            r.rights = explicit(((GetExplicitBoolRightsCommand) c).objectID, RIGHT);
            return r;
        } else if (c instanceof GetExplicitDWordRightsCommand) {
            GetExplicitDWordRightsResult r = new GetExplicitDWordRightsResult();
            r.limits = explicit(((GetExplicitDWordRightsCommand) c).objectID, LIMIT);
            return r;
        } else if (c instanceof GetExplicitRolesCommand) {
            GetExplicitRolesResult r = new GetExplicitRolesResult();
            r.roles = explicit(((GetExplicitRolesCommand) c).objectID, ROLE);
            return r;
        } else if (c instanceof GetSecurityInfoCommand || c instanceof GetSecurityInfoForPrincipalCommand) {
            int object = c instanceof GetSecurityInfoCommand ? ((GetSecurityInfoCommand) c).objectID
                : ((GetSecurityInfoForPrincipalCommand) c).objectID;
            Set<Integer> principals = new LinkedHashSet<>();
            if (c instanceof GetSecurityInfoForPrincipalCommand && ((GetSecurityInfoForPrincipalCommand) c).principalID != 0) {
                principals.add(((GetSecurityInfoForPrincipalCommand) c).principalID);
            } else {
                for (int o : chain(object)) {
                    entries.values().stream().filter(e -> e.object == o && e.principal != 0).forEach(e -> principals.add(e.principal));
                }
            }
            GetSecurityInfoResult r = new GetSecurityInfoResult();
            r.rights = new ArrayList<>();
            r.limits = new ArrayList<>();
            r.roles = new ArrayList<>();
            for (int p : principals) {
                effective(object, p, r);
            }
            return r;
        } else {
            return null;
        }
        return new CallSuccessResult();
    }

    /** The explicit entries of that kind on the object, as the client reads them. */
    private List<Object> explicit(int object, char kind)
    {
        List<Object> list = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (e.object != object || e.kind != kind) {
                continue;
            }
            if (kind == RIGHT) {
                ExplicitBoolRight r = new ExplicitBoolRight();
                r.rightID = e.id;
                r.granted = e.value != 0;
                r.objectType = e.type;
                r.scope = e.scope;
                r.principalID = e.principal;
                r.principalName = name(e.principal);
                list.add(r);
            } else if (kind == LIMIT) {
                ExplicitDWordRight r = new ExplicitDWordRight();
                r.rightID = e.id;
                r.value = e.value;
                r.objectType = e.type;
                r.scope = e.scope;
                r.principalID = e.principal;
                r.principalName = name(e.principal);
                list.add(r);
            } else {
                ExplicitRole r = new ExplicitRole();
                r.roleID = e.id;
                r.principalID = e.principal;
                r.principalName = name(e.principal);
                list.add(r);
            }
        }
        return list;
    }

    /** Adds the rights, limits and roles in effect for the principal on the object to the result. */
    private void effective(int object, int principal, GetSecurityInfoResult r)
    {
        Set<Integer> who = new LinkedHashSet<>(groups(principal));
        Set<String> keys = new LinkedHashSet<>();
        for (int o : chain(object)) {
            for (Entry e : entries.values()) {
                if (e.object == o && who.contains(e.principal) && (o == object || e.scope == DESCENDANTS)) {
                    keys.add(e.kind + " " + e.id + " " + e.type);
                }
            }
        }
        for (String key : keys) {
            String[] k = key.split(" ");
            char kind = k[0].charAt(0);
            int id = Integer.parseInt(k[1]);
            for (int scope : kind == ROLE ? new int[] {THIS} : new int[] {THIS, DESCENDANTS}) {
                List<Entry> d = (id == NO_GROUPS || id == NO_FOLDERS) ? own(kind, id, k[2], scope, principal, object)
                    : deciding(kind, id, k[2], scope, principal, object, false);
                if (d.isEmpty()) {
                    continue;
                }
                List<Object> sources = new ArrayList<>();
                for (Entry e : d) {
                    if (kind == ROLE) {
                        RoleSource s = new RoleSource();
                        s.objectID = e.object;
                        s.principalID = e.principal;
                        sources.add(s);
                    } else {
                        RightSource s = new RightSource();
                        s.objectID = e.object;
                        s.principalID = e.principal;
                        s.objectType = e.type;
                        s.scope = e.scope;
                        sources.add(s);
                    }
                }
                if (kind == RIGHT) {
                    EffectiveBoolRight e = new EffectiveBoolRight();
                    List<Entry> without = deciding(kind, id, k[2], scope, principal, object, true);
                    e.rightID = id;
                    e.granted = granted(d);
                    e.inheritedValue = !without.isEmpty() && granted(without);
                    e.specified = true;
                    e.sources = sources;
                    e.objectType = k[2];
                    e.scope = scope;
                    e.principalID = principal;
                    e.principalName = name(principal);
                    r.rights.add(e);
                } else if (kind == LIMIT) {
                    EffectiveDWordRight e = new EffectiveDWordRight();
                    e.right = id;
                    e.minRight = d.stream().mapToInt(x -> x.value).min().getAsInt();
                    e.sources = sources;
                    e.principalID = principal;
                    e.principalName = name(principal);
                    r.limits.add(e);
                } else {
                    EffectiveRole e = new EffectiveRole();
                    e.roleID = id;
                    e.sources = sources;
                    e.principalID = principal;
                    e.principalName = name(principal);
                    r.roles.add(e);
                }
            }
        }
    }

    /**
     * The entries that decide a right, limit or role of the principal on the object at the scope: at the object
     * itself, then at each folder above for what is under it, the principal's own entries, else its groups'.
     * withoutOwn leaves out the principal's own entries on the object itself. Empty when nothing decides it.
     */
    private List<Entry> deciding(char kind, int id, String type, int scope, int principal, int object, boolean withoutOwn)
    {
        String objectType = type.isEmpty() ? progId(object) : type;
        for (int o : chain(object)) {
            int s = o == object ? scope : DESCENDANTS;
            List<Entry> found = withoutOwn && o == object ? new ArrayList<>() : own(kind, id, objectType, s, principal, o);
            if (found.isEmpty() && !stops(NO_GROUPS, principal, o)) {
                for (int g : groups(principal)) {
                    if (g != principal) {
                        found.addAll(own(kind, id, objectType, s, g, o));
                    }
                }
            }
            if (!found.isEmpty() || stops(NO_FOLDERS, principal, o)) {
                return found;
            }
        }
        return new ArrayList<>();
    }

    /** The principal's entries on the object for that right, scope and object type (or "Any"). */
    private List<Entry> own(char kind, int id, String type, int scope, int principal, int object)
    {
        List<Entry> found = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (e.object == object && e.principal == principal && e.kind == kind && e.id == id && e.scope == scope
                && (e.type.equals("Any") || e.type.equalsIgnoreCase(type))) {
                found.add(e);
            }
        }
        return found;
    }

    /** Whether right 63 or 64, granted at scope "this" for the principal or for all (principal 0), stops inheriting. */
    private boolean stops(int right, int principal, int object)
    {
        for (int p : new int[] {principal, 0}) {
            if (own(RIGHT, right, "Any", THIS, p, object).stream().anyMatch(e -> e.value != 0)) {
                return true;
            }
        }
        return false;
    }

    private static boolean granted(List<Entry> deciding)
    {
        return deciding.stream().allMatch(e -> e.value != 0);
    }

    /** The object and the folders above it, nearest first. */
    private List<Integer> chain(int object)
    {
        List<Integer> chain = new ArrayList<>();
        for (PropertyBag bag = store.get(object); bag != null && !chain.contains(bag.getInt(PropertyIDs.SI_ID));
            bag = store.get(bag.getInt(PropertyIDs.SI_PARENTID))) {
            chain.add(bag.getInt(PropertyIDs.SI_ID));
        }
        return chain;
    }

    /** The principal and the groups it is in, directly or through other groups. */
    private Set<Integer> groups(int principal)
    {
        Set<Integer> all = new LinkedHashSet<>();
        List<Integer> todo = new ArrayList<>(List.of(principal));
        while (!todo.isEmpty()) {
            int p = todo.remove(0);
            PropertyBag bag = store.get(p);
            if (all.add(p) && bag != null && bag.getPropertyBag(PropertyIDs.SI_USERGROUPS) != null) {
                PropertyBag groups = bag.getPropertyBag(PropertyIDs.SI_USERGROUPS);
                for (int i = 1; i <= groups.getInt(PropertyIDs.SI_TOTAL); i++) {
                    todo.add(groups.getInt(Integer.valueOf(i)));
                }
            }
        }
        return all;
    }

    private String name(int principal)
    {
        PropertyBag bag = store.get(principal);
        return bag == null ? "" : LogonServant.text(bag, PropertyIDs.SI_NAME);
    }

    private String progId(int object)
    {
        PropertyBag bag = store.get(object);
        return bag == null ? "" : LogonServant.text(bag, PropertyIDs.SI_PROGID);
    }

    private void save() throws IOException
    {
        List<String> lines = new ArrayList<>();
        lines.add("# Explicit rights of the central server stand-in: object principal kind(R right, L limit, O role) id scope value type");
        for (Entry e : entries.values()) {
            lines.add(e.object + " " + e.principal + " " + e.kind + " " + e.id + " " + e.scope + " " + e.value + " " + e.type);
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
    }
}
