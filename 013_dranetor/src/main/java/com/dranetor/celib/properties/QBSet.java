/*
 * Keeps a set of property bags and, for each indexed property id, a map from property value to the
 * set of bags holding that value, so queries are answered by intersecting those buckets. A Query
 * collects id/value terms, and findMatches starts from every stored bag and keeps only those found
 * in each term's bucket. add, remove and updateProperty keep the bag set and the buckets in step;
 * changing an indexed value directly on a stored bag leaves it filed under its old value. Ids
 * whose maps were built with a comparator put values that compare equal into one bucket.
 */
package com.dranetor.celib.properties;

import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.celib.trace.ILogger;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class QBSet {
    private static final ILogger log = LoggerFactory.getLogger("com.dranetor.celib.properties.QBSet");
    // property id -> (property value -> set of bags holding that value)
    private Map index;
    /**
     * Every stored bag; findMatches starts from a copy of it and size() counts it.
     */
    private Set bags = new HashSet();

    /**
     * A conjunction of id/value terms; because entries compare by key only, a second term for an
     * id already present is rejected by the HashSet and the first value is kept.
     */
    public static class Query {
        private Set entries = new HashSet();

        public void add(Integer key, Object value) {
            this.entries.add(new IndexEntry(key, value));
        }

        public void addTerm(Integer key, Object value) {
            add(key, value);
        }

        public void clear() {
            this.entries.clear();
        }

        /**
         * Removes the term for the given id if one is present; every entry whose key equals it is
         * dropped.
         */
        public void removeKey(Integer kwd) {
            Iterator iter = this.entries.iterator();
            while (iter.hasNext()) {
                IndexEntry indexEntry = (IndexEntry) iter.next();
                if (indexEntry.getKey().equals(kwd)) {
                    iter.remove();
                }
            }
        }

        private Set getEntries() {
            return this.entries;
        }
    }

    /**
     * One query term: an indexed property id and the value looked up in that id's bucket map.
     */
    private static class IndexEntry {
        private Integer key;
        private Object value;

        public IndexEntry(Integer key, Object value) {
            this.key = key;
            this.value = value;
        }

        public Integer getKey() {
            return this.key;
        }

        public Object getValue() {
            return this.value;
        }

        // entries are equal by key only
        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (obj instanceof IndexEntry) {
                return ((IndexEntry) obj).getKey().equals(this.key);
            }
            return false;
        }

        @Override // java.lang.Object
        public int hashCode() {
            // Hashes the key alone, consistent with equals; a null key throws NullPointerException
            // here.
            return this.key.hashCode();
        }
    }

    public QBSet(Integer[] keysToIndex) {
        this(keysToIndex, null);
    }

    /**
     * Creates one empty bucket map per id; when comparators is non-null it is read in step with
     * keysToIndex, giving a TreeMap where the entry is non-null and a HashMap otherwise. Example:
     * keys {1, 2} with comparators {null, a CaseInsensitiveComparator} give id 1 exact-value
     * buckets and id 2 buckets where "Abc" and "abc" share one set.
     */
    public QBSet(Integer[] keysToIndex, Comparator[] comparators) {
        this.index = new HashMap();
        for (int i = 0; i < keysToIndex.length; i++) {
            Integer key = keysToIndex[i];
            if (comparators != null) {
                Comparator cmpr = comparators[i];
                if (cmpr != null) {
                    this.index.put(key, new TreeMap(cmpr));
                } else {
                    this.index.put(key, new HashMap());
                }
            } else {
                this.index.put(key, new HashMap());
            }
        }
    }

    /**
     * Returns the live set rather than a copy, so changes made through it do not reach the index.
     */
    public Set getBags() {
        return this.bags;
    }

    public Set bags() {
        return getBags();
    }

    /**
     * Indexes one more id, the bags already held included; values equal under the comparator
     * share a bucket.
     */
    public void addIndex(Integer kwd, Comparator comparator) {
        // Replaces any earlier map for this id, then back-fills it from every stored bag that has
        // the property.
        Map indexForKey = comparator != null ? (Map) new TreeMap(comparator) : (Map) new HashMap();
        this.index.put(kwd, indexForKey);
        Iterator it = this.bags.iterator();
        while (it.hasNext()) {
            PropertyBag bag = (PropertyBag) it.next();
            Property prop = bag.getItem(kwd);
            if (prop != null) {
                Set itemsWithKey = (Set) indexForKey.get(prop.getValue());
                if (itemsWithKey == null) {
                    itemsWithKey = new HashSet();
                    indexForKey.put(prop.getValue(), itemsWithKey);
                }
                itemsWithKey.add(bag);
            }
        }
    }

    public Set query(Query query) {
        return findMatches(query);
    }

    /**
     * Returns false at once when the argument holds more bags than this set; otherwise each bag
     * must pass isStored, which also accepts bags that are merely similar to a stored one.
     */
    public boolean containsAll(Set s) {
        if (size() < s.size()) {
            return false;
        }
        Iterator iterator = s.iterator();
        while (iterator.hasNext()) {
            PropertyBag bag = (PropertyBag) iterator.next();
            if (!isStored(bag)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A bag counts as stored if the set holds it or some stored bag has the same values on every
     * indexed id it carries. A bag with no indexed non-null values builds an empty query, which
     * matches all bags, so it counts as stored whenever the set is non-empty.
     */
    public boolean isStored(PropertyBag bag) {
        if (this.bags.contains(bag)) {
            return true;
        }
        Set similar = findSimilar(bag);
        return similar.size() != 0;
    }

    /**
     * Builds a query only from the bag's non-null values on indexed ids; other ids are ignored.
     * Example: with ids 1 and 2 indexed, a bag holding 1="a" and 3="x" queries just 1="a".
     */
    public Set findSimilar(PropertyBag similarTo) {
        Query query = new Query();
        Iterator iter = similarTo.keySet().iterator();
        while (iter.hasNext()) {
            Integer kwd = (Integer) iter.next();
            if (this.index.containsKey(kwd)) {
                Property prop = similarTo.getItem(kwd);
                if (prop != null) {
                    Object val = prop.getValue();
                    if (val != null) {
                        query.add(kwd, val);
                    }
                }
            }
        }
        return findMatches(query);
    }

    /**
     * Rejects bags that are already stored or similar to a stored one, returning false with no
     * change; otherwise adds the bag and files it under its value for each indexed id it has.
     */
    public boolean add(PropertyBag bag) {
        if (isStored(bag)) {
            return false;
        }
        this.bags.add(bag);
        Iterator iter = this.index.keySet().iterator();
        while (iter.hasNext()) {
            Integer kwd = (Integer) iter.next();
            Map indexForKey = (Map) this.index.get(kwd);
            Property prop = bag.getItem(kwd);
            if (prop != null) {
                Object key = prop.getValue();
                // Buckets are created on first use and dropped by remove once emptied, so a
                // missing bucket usually means no bag holds that value.
                Set itemsWithKey = (Set) indexForKey.get(key);
                if (itemsWithKey == null) {
                    itemsWithKey = new HashSet();
                    indexForKey.put(key, itemsWithKey);
                }
                itemsWithKey.add(bag);
            }
        }
        return true;
    }

    public void addAll(Collection c) {
        Iterator it = c.iterator();
        while (it.hasNext()) {
            add((PropertyBag) it.next());
        }
    }

    public void addAll(PropertyBag[] bags) {
        for (int i = 0; i < bags.length; i++) {
            add(bags[i]);
        }
    }

    /**
     * Expects at most one match; more than one is only logged through check, and then whichever
     * bag the HashSet iterator yields first is returned.
     */
    public PropertyBag findOne(Integer keyword, String value) {
        Query query = new Query();
        query.add(keyword, value);
        Set sobjs = findMatches(query);
        log.check(sobjs.size() <= 1, "get(): shoulnd't have more than one matches");
        if (sobjs.size() == 0) {
            return null;
        }
        return (PropertyBag) sobjs.iterator().next();
    }

    public Set findMatches(Query query) {
        // Works on a copy so retainAll never alters the stored set; an empty query therefore
        // returns every bag.
        Set res = new HashSet(this.bags);
        Iterator it = query.getEntries().iterator();
        // Stops early once nothing is left, since further intersections cannot add bags.
        while (it.hasNext() && res.size() > 0) {
            IndexEntry ie = (IndexEntry) it.next();
            Map indexForKey = (Map) this.index.get(ie.getKey());
            log.checkNotNull(indexForKey, "index");
            Set itemsWithKey = (Set) indexForKey.get(ie.getValue());
            if (itemsWithKey != null) {
                res.retainAll(itemsWithKey);
            } else {
                // No bucket for the value means no bag matches this term, so the result becomes
                // empty.
                res.clear();
            }
        }
        return res;
    }

    /**
     * Looks the bag up under its current values, so it must still hold the values it was filed
     * under; an emptied bucket is removed so later queries for that value find nothing.
     */
    public void remove(PropertyBag bag) {
        this.bags.remove(bag);
        Iterator iter = this.index.keySet().iterator();
        while (iter.hasNext()) {
            Integer kwd = (Integer) iter.next();
            Map indexForKey = (Map) this.index.get(kwd);
            Property prop = bag.getItem(kwd);
            if (prop != null) {
                Object key = prop.getValue();
                Set itemsWithKey = (Set) indexForKey.get(key);
                if (itemsWithKey != null) {
                    itemsWithKey.remove(bag);
                    if (itemsWithKey.size() == 0) {
                        indexForKey.remove(key);
                    }
                }
            }
        }
    }

    /**
     * Moves each bag into value's bucket for kwd, which must be an indexed id since its map is
     * fetched without a check. Bags already holding an equal value are left alone; a bag lacking
     * the property gets it through setProperty and joins the bucket.
     */
    public void updateProperty(Collection bags, Integer kwd, Object value) {
        // Returning here keeps an empty collection from creating a bucket for value.
        if (bags.size() == 0) {
            return;
        }
        Iterator it = bags.iterator();
        Map indexForKey = (Map) this.index.get(kwd);
        Set itemsWithKey = (Set) indexForKey.get(value);
        if (itemsWithKey == null) {
            itemsWithKey = new HashSet(bags.size());
            indexForKey.put(value, itemsWithKey);
        }
        while (it.hasNext()) {
            PropertyBag bag = (PropertyBag) it.next();
            Property prop = bag.getItem(kwd);
            if (prop != null) {
                Object oldVal = prop.getValue();
                if (!oldVal.equals(value)) {
                    Set oldset = (Set) indexForKey.get(oldVal);
                    // The bag leaves its old bucket before the value changes, because the old
                    // value is the key used to find that bucket.
                    oldset.remove(bag);
                    prop.updateValue(value);
                    itemsWithKey.add(bag);
                }
            } else {
                bag.setProperty(kwd, value);
                itemsWithKey.add(bag);
            }
        }
    }

    public void updateProperty(PropertyBag[] bags, Integer kwd, Object value) {
        updateProperty(Arrays.asList(bags), kwd, value);
    }

    public void updateProperty(PropertyBag bag, Integer kwd, Object value) {
        updateProperty(new PropertyBag[]{bag}, kwd, value);
    }

    public void removeAll(Collection c) {
        Iterator it = c.iterator();
        while (it.hasNext()) {
            PropertyBag bag = (PropertyBag) it.next();
            remove(bag);
        }
    }

    public void removeAll(PropertyBag[] bags) {
        for (int i = 0; i < bags.length; i++) {
            PropertyBag propertyBag = bags[i];
            remove(propertyBag);
        }
    }

    public int size() {
        return this.bags.size();
    }

    /**
     * Lists one stored bag per line, in the set's iteration order.
     */
    @Override // java.lang.Object
    public String toString() {
        StringBuffer sb = new StringBuffer();
        Iterator iterator = this.bags.iterator();
        while (iterator.hasNext()) {
            PropertyBag bag = (PropertyBag) iterator.next();
            sb.append(new StringBuffer().append(bag).append("\n").toString());
        }
        return sb.toString();
    }
}
