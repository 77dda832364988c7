// Stand-in of the central management server: its repository. Objects are property bags kept in memory,
// each in one table (CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS); they are read from objects.txt in
// the data folder, or at first from the seed file cms-seed.txt, and written back to objects.txt after
// each commit. The file format: a line "[TABLE]" starts a table's objects, a blank line ends an object,
// each other line is NAME=value (NAME.SUB=value for a nested bag); a value is a number, true or false,
// date:<milliseconds>, or text (in double quotes where it would read as one of the others).
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ObjectStore
{
    static final String SEED = "cms-seed.txt";
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final File file;
    private final Map<Integer, PropertyBag> objects = new TreeMap<>();
    private final Map<Integer, String> tables = new TreeMap<>();
    private final SecureRandom random = new SecureRandom();

    ObjectStore(File dataDir) throws IOException
    {
        file = new File(dataDir, "objects.txt");
        try (InputStream in = file.exists() ? new FileInputStream(file) : getClass().getResourceAsStream("/" + SEED)) {
            load(in);
        }
    }

    File file()
    {
        return file;
    }

    synchronized PropertyBag get(int id)
    {
        return objects.get(id);
    }

    synchronized String table(int id)
    {
        return tables.get(id);
    }

    /** The objects of the query's tables that match its condition, in its order, as the query answers them (Query.answer). */
    List<PropertyBag> query(Query q)
    {
        return q.answer(matches(q));
    }

    /** All the objects of the query's tables that match its condition, in its order. */
    synchronized List<PropertyBag> matches(Query q)
    {
        List<PropertyBag> found = new ArrayList<>();
        for (Map.Entry<Integer, PropertyBag> e : objects.entrySet()) {
            PropertyBag bag = q.tables.contains(tables.get(e.getKey())) ? inFolder(e.getValue()) : null;
            if (bag != null && q.where.test(bag)) {
                found.add(withPath(bag));
            }
        }
        found.sort(q.order);
        return found;
    }

    /** An object as a query sees it, with SI_PARENT_FOLDER: the nearest folder above it, 0 for a top folder. */
    private PropertyBag inFolder(PropertyBag bag)
    {
        PropertyBag up = objects.get(bag.getInt(PropertyIDs.SI_PARENTID));
        while (up != null && !"Folder".equals(up.getString(PropertyIDs.SI_KIND))
            && !"FavoritesFolder".equals(up.getString(PropertyIDs.SI_KIND))) {
            up = objects.get(up.getInt(PropertyIDs.SI_PARENTID));
        }
        PropertyBag copy = bag.copy();
        copy.setProperty(PropertyIDs.SI_PARENT_FOLDER, Integer.valueOf(up == null ? 0 : up.getInt(PropertyIDs.SI_ID)));
        return copy;
    }

    /**
     * A folder as a query sees it: with its SI_PATH, the folders it lies in up to its top folder (the root, the
     * favourites or the inboxes folder), which is left out: SI_NUM_FOLDERS of them, the parent as SI_FOLDER_NAME1 and
     * SI_FOLDER_ID1, the outermost last. Other objects have no path of their own.
     */
    private PropertyBag withPath(PropertyBag bag)
    {
        String kind = bag.getString(PropertyIDs.SI_KIND);
        if (!"Folder".equals(kind) && !"FavoritesFolder".equals(kind)) {
            return bag;
        }
        PropertyBag path = new PropertyBag();
        int n = 0;
        for (PropertyBag up = objects.get(bag.getInt(PropertyIDs.SI_PARENTID)); up != null && up.getInt(PropertyIDs.SI_PARENTID) != 0;
            up = objects.get(up.getInt(PropertyIDs.SI_PARENTID))) {
            n++;
            path.setProperty(IDHelper.nameToID("SI_FOLDER_NAME" + n), up.getString(PropertyIDs.SI_NAME));
            path.setProperty(IDHelper.nameToID("SI_FOLDER_ID" + n), Integer.valueOf(up.getInt(PropertyIDs.SI_ID)));
        }
        path.setProperty(PropertyIDs.SI_NUM_FOLDERS, Integer.valueOf(n));
        PropertyBag copy = bag.copy();
        copy.addPropertyBag(PropertyIDs.SI_PATH, path);
        return copy;
    }

    /** The user of that name, in any case, or null. */
    synchronized PropertyBag user(String name)
    {
        for (PropertyBag bag : objects.values()) {
            if ("User".equals(bag.getString(PropertyIDs.SI_KIND)) && name.equalsIgnoreCase(bag.getString(PropertyIDs.SI_NAME))) {
                return bag;
            }
        }
        return null;
    }

    /** The next id to hand out: above every id held or handed out since the start, so none is reused. */
    private int nextId = 1;

    /** Hands out new ids and CUIDs for objects the client is about to commit. */
    synchronized List<Object[]> newIds(int count)
    {
        List<Object[]> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ids.add(new Object[] {nextId++, newCuid()});
        }
        return ids;
    }

    String newCuid()
    {
        StringBuilder sb = new StringBuilder("A");
        for (int i = 0; i < 22; i++) {
            sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }

    /** Adds or replaces an object; a new one goes into its parent's table (CI_INFOOBJECTS at the top). */
    synchronized void put(PropertyBag bag)
    {
        int id = bag.getInt(PropertyIDs.SI_ID);
        nextId = Math.max(nextId, id + 1);
        if (!tables.containsKey(id)) {
            String parentTable = tables.get(bag.getInt(PropertyIDs.SI_PARENTID));
            tables.put(id, parentTable == null ? "CI_INFOOBJECTS" : parentTable);
        }
        objects.put(id, bag);
    }

    synchronized void delete(int id)
    {
        objects.remove(id);
        tables.remove(id);
    }

    /** The object of that CUID, or null. */
    synchronized PropertyBag byCuid(String cuid)
    {
        for (PropertyBag bag : objects.values()) {
            if (cuid.equals(bag.getString(PropertyIDs.SI_CUID))) {
                return bag;
            }
        }
        return null;
    }

    synchronized List<PropertyBag> children(int parentId)
    {
        List<PropertyBag> found = new ArrayList<>();
        for (PropertyBag bag : objects.values()) {
            if (bag.getInt(PropertyIDs.SI_PARENTID) == parentId) {
                found.add(bag);
            }
        }
        return found;
    }

    private void load(InputStream in) throws IOException
    {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String table = "CI_INFOOBJECTS";
        PropertyBag bag = null;
        for (String line; (line = r.readLine()) != null;) {
            line = line.trim();
            if (line.startsWith("#")) {
                continue;
            }
            if (line.isEmpty() || line.startsWith("[")) {
                if (bag != null) {
                    tables.put(bag.getInt(PropertyIDs.SI_ID), table);
                    objects.put(bag.getInt(PropertyIDs.SI_ID), bag);
                    bag = null;
                }
                if (line.startsWith("[")) {
                    table = line.substring(1, line.indexOf(']'));
                }
                continue;
            }
            if (bag == null) {
                bag = new PropertyBag();
            }
            int eq = line.indexOf('=');
            String[] path = line.substring(0, eq).trim().split("\\.");
            PropertyBag target = bag;
            for (int i = 0; i < path.length - 1; i++) {
                PropertyBag sub = target.getPropertyBag(IDHelper.nameToID(path[i]));
                if (sub == null) {
                    sub = new PropertyBag();
                    target.addPropertyBag(IDHelper.nameToID(path[i]), sub);
                }
                target = sub;
            }
            target.setProperty(IDHelper.nameToID(path[path.length - 1]), parse(line.substring(eq + 1).trim()));
        }
        if (bag != null) {
            tables.put(bag.getInt(PropertyIDs.SI_ID), table);
            objects.put(bag.getInt(PropertyIDs.SI_ID), bag);
        }
        nextId = objects.isEmpty() ? 1 : ((TreeMap<Integer, PropertyBag>) objects).lastKey() + 1;
    }

    private static Object parse(String v)
    {
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
            return v.substring(1, v.length() - 1).replace("\\n", "\n");
        }
        if (v.equals("true") || v.equals("false")) {
            return Boolean.valueOf(v);
        }
        if (v.startsWith("date:")) {
            return new Date(Long.parseLong(v.substring(5)));
        }
        try {
            return Integer.valueOf(v);
        } catch (NumberFormatException e) {
            return v.replace("\\n", "\n");
        }
    }

    synchronized void save() throws IOException
    {
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".new");
        try (PrintWriter w = new PrintWriter(tmp, StandardCharsets.UTF_8)) {
            w.println("# Objects of the central server stand-in, written after each commit (format: see cms-seed.txt).");
            for (String table : new String[] {"CI_INFOOBJECTS", "CI_SYSTEMOBJECTS", "CI_APPOBJECTS"}) {
                w.println("[" + table + "]");
                for (Map.Entry<Integer, PropertyBag> e : objects.entrySet()) {
                    if (table.equals(tables.get(e.getKey()))) {
                        write(w, "", e.getValue());
                        w.println();
                    }
                }
            }
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            tmp.renameTo(file);
        }
    }

    private static void write(PrintWriter w, String prefix, PropertyBag bag)
    {
        for (Iterator<?> it = bag.allIterator(); it.hasNext();) {
            Property p = (Property) it.next();
            String name = prefix + IDHelper.idToName(p.getID());
            Object v = p.getValue();
            if (v instanceof PropertyBag) {
                write(w, name + ".", (PropertyBag) v);
            } else if (v instanceof Date) {
                w.println(name + "=date:" + ((Date) v).getTime());
            } else if (v instanceof Integer || v instanceof Boolean) {
                w.println(name + "=" + v);
            } else if (v != null) {
                String s = String.valueOf(v).replace("\n", "\\n");
                boolean plain = !(s.isEmpty() || s.equals("true") || s.equals("false") || s.startsWith("date:")
                    || s.startsWith("\"") || s.matches("-?\\d+"));
                w.println(name + "=" + (plain ? s : "\"" + s + "\""));
            }
        }
    }
}
