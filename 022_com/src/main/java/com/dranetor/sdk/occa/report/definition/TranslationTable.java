/*
 * Stores translations per locale as a map from each locale to a map of keys to TranslationInfo
 * records, along with a set of visible locales and an optional fallback locale, and writes and
 * rebuilds that state as XML. A locale holds translations only after addAvailableLocale or putInfo
 * has created its map. All value, status and date accessors go through getInfo, which returns null
 * for an unknown locale and can create an empty record on demand. On save, each key found in any
 * locale becomes a KeyGroup holding one Translation element per locale that has an entry for it.
 * On load, the parser callbacks track the current key, locale and info in three fields and commit
 * them with putInfo when each Translation element closes.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.xml.sax.Attributes;

public class TranslationTable implements IXMLSerializable {
    /**
     * Null means no fallback. The setter does not check that the locale is visible or available,
     * but removeVisibleLocale clears it when that locale stops being visible.
     */
    Locale fallbackLocale = null;

    /**
     * Kept apart from the table's keys: addVisibleLocale does not require the locale to be
     * available, while removeAvailableLocale also drops it from this set.
     */
    Set<Locale> visibleLocales;

    // Map(Locale, Map(TranslationKey, TranslationInfo))
    private Map<Locale, Map<TranslationKey, TranslationInfo>> table;

    public TranslationTable() {
        visibleLocales = new HashSet<Locale>();

        table = new HashMap<Locale, Map<TranslationKey, TranslationInfo>>();
    }

    public Locale getFallbackLocale() {
        return fallbackLocale;
    }

    public void setFallbackLocale(Locale fallbackLocale) {
        this.fallbackLocale = fallbackLocale;
    }

    /**
     * Returns the internal set itself, so changes made through it skip the fallback clearing done
     * in removeVisibleLocale.
     */
    public final Set<Locale> getVisibleLocales() {
        return visibleLocales;
    }

    /**
     * Returns false when the locale was already visible, following HashSet.add.
     */
    public boolean addVisibleLocale(Locale locale) {
        return visibleLocales.add(locale);
    }

    /**
     * @return <code>false</code> if locale did not exist, <code>true</code> if removed.
     **/
    public boolean removeVisibleLocale(Locale locale) {

        // a locale that is no longer visible cannot stay the fallback locale
        if ((fallbackLocale != null) && fallbackLocale.equals(locale)) {
            setFallbackLocale(null);
        }

        return visibleLocales.remove(locale);
    }

    /**
     * @return set of available locales (do not modify)
     **/
    public Set<Locale> getAvailableLocales() {
        // This is the map's live key view, so it reflects later additions and removals, and
        // removing a locale through it also drops that locale's translations.
        return table.keySet();
    }

    /**
     * Adds a new, empty translation locale; the locale is expected not to exist yet.
     * 
     * @param locale
     *            the locale to add
     **/
    public void addAvailableLocale(Locale locale) {
        // The assert runs only when assertions are enabled. Otherwise put replaces an existing
        // locale's map and discards its translations.
        assert (table.get(locale) == null) : "adding an already existing translation locale";

        table.put(locale, new HashMap<TranslationKey, TranslationInfo>());
    }

    public void removeAvailableLocale(Locale locale) {
        // The translations go first, then removeVisibleLocale drops visibility and clears the
        // fallback if it pointed at this locale.
        table.remove(locale);
        removeVisibleLocale(locale);
    }

    /**
     * Purge all traces of this id in every locale.
     **/
    public void removeTranslation(TranslationKey id) {
        // Locales stay available even if this leaves their maps empty.
        for (Map<TranslationKey, TranslationInfo> localeTable : table.values()) {
            localeTable.remove(id);
        }
    }

    /**
     * This is minimal set of actions to get the Translation in the internal format(TranslationInfo).
     * (common code)
     **/
    public TranslationInfo getInfo(Locale locale, TranslationKey key, boolean autoInit) {
        // An unknown locale yields null even when autoInit is true, so callers that dereference
        // the result need the locale to be available first.
        if (!table.containsKey(locale)) {
            return null;
        }

        TranslationInfo ret = table.get(locale).get(key);
        // The new empty record is stored in the locale's map, so later calls return the same
        // object, and setters can fill its fields in place.
        if (ret == null && autoInit) {
            ret = new TranslationInfo();
            table.get(locale).put(key, ret);
        }
        return ret;
    }

    /**
     * This is minimal set of actions to put the Translation in the internal format(TranslationInfo).
     * (common code)
     **/
    public void putInfo(Locale locale, TranslationKey key, TranslationInfo value) {
        // Unlike getInfo, this makes the locale available implicitly, which is what lets XML
        // loading succeed for locales missing from AvailableLocales.
        if (!table.containsKey(locale)) {
            addAvailableLocale(locale);
        }
        table.get(locale).put(key, value);
    }

    public String getValue(Locale locale, TranslationKey key) {
        TranslationInfo info = getInfo(locale, key, false);
        return info == null ? null : info.value;
    }

    /**
     * @precondition Locale -must- be available.
     **/
    public void setValue(Locale locale, TranslationKey key, String value) {
        // Example: with "fr" available and no entry for k, setValue(fr, k, "Bonjour") creates a
        // record and sets its value. With "fr" unavailable, getInfo returns null and the
        // assignment throws NullPointerException.
        getInfo(locale, key, true).value = value;
    }

    public TranslationPropertyStatus getStatus(Locale locale, TranslationKey key) {
        TranslationInfo info = getInfo(locale, key, false);
        return info == null ? null : info.propertyStatus;
    }

    /**
     * The value should be set before the status.
     * 
     * @precondition Translation -must- exist.
     **/
    public void setStatus(Locale locale, TranslationKey key, TranslationPropertyStatus propertyStatus) {
        // With assertions off, getInfo's autoInit creates an empty record, so the status can still
        // be set on a translation that has no value.
        assert (table.get(locale).get(key) != null) : "trying to set not-existing propertyStatus.  "
                + "Should set value first!";
        getInfo(locale, key, true).propertyStatus = propertyStatus;

    }

    public Date getLastUpdated(Locale locale, TranslationKey key) {
        TranslationInfo info = getInfo(locale, key, false);
        return info == null ? null : info.lastUpdated;
    }

    /**
     * @precondition Translation -must- exist.
     **/
    public void setLastUpdated(Locale locale, TranslationKey key, Date lastUpdated) {
        assert (table.get(locale).get(key) != null) : "trying to set not-existing last Updated.  "
                + "Should set value first!";
        getInfo(locale, key, true).lastUpdated = lastUpdated;
    }

    /**
     * @return union of the keys of all locales, or an empty set.
     **/
    public Set<TranslationKey> getTranslationKeySet() {
        // Example: "en" holding keys {a, b} and "de" holding {b, c} give {a, b, c}. A new set is
        // built on each call, so callers may change it freely.
        Set<TranslationKey> keySet = new HashSet<TranslationKey>();
        for (Map<TranslationKey, TranslationInfo> localeTable : table.values()) {
            keySet.addAll(localeTable.keySet());
        }

        return keySet;
    }

    // //////////////////////////////////////////////////////////////////////////
    // Serialization stuff...
    private TranslationKey currentKey = null;

    /**
     * currentKey, currentLocale and currentInfo carry parse state between the callbacks of one
     * load. They are instance fields, so two overlapping loads into the same table would mix their
     * state.
     */
    private Locale currentLocale = null;

    private TranslationInfo currentInfo = null;

    // XML Serialization attributes...
    private static final String XML_TAG = "PriteRio.TranslationTable";

    private static final String XML_TAG_VERSION = "Version";

    /**
     * readElement has no branch for the Version element, so this value is written but not checked
     * on load.
     */
    private static final String XML_VERSION = "1";

    private static final String XML_TAG_DEFAULT_LOCALE = "DefaultLocale";

    private static final String XML_TAG_VISIBLE = "VisibleLocales";

    private static final String XML_TAG_AVAILABLE = "AvailableLocales";

    private static final String XML_TAG_KEYGROUP = "KeyGroup";

    private static final String XML_TAG_KEY = "Key";

    private static final String XML_TAG_TRANSLATION = "Translation";

    private static final String XML_TAG_LOCALE = "Locale";

    private static final String XML_TAG_INFO = "Info";

    // ///////////////////////////////////////////////////////////////////////////////////
    // IXMLSerializable implementation
    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState,
            boolean[] bLoaded) {
        // ClassFactory builds the child object from the element's attributes. Only Key and Info
        // results are remembered, for endElement to combine; other children are just returned to
        // the framework.
        Object obj = ClassFactory.createObject(attrs, ctxt, bLoaded);

        if (XML_TAG_KEY.equals(eleName)) {
            currentKey = (TranslationKey) obj;
        } else if (XML_TAG_INFO.equals(eleName)) {
            currentInfo = (TranslationInfo) obj;
        }

        return obj;
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    @Override
    public void endElement(String eleName, Map objState) {
        // Closing a KeyGroup forgets the key. Closing a Translation commits the locale and info
        // read inside it. Example: KeyGroup{Key k, Translation{fr, i1}, Translation{de, i2}}
        // results in putInfo(fr, k, i1) followed by putInfo(de, k, i2).
        if (XML_TAG_KEYGROUP.equals(eleName)) {
            currentKey = null;
        } else if (XML_TAG_TRANSLATION.equals(eleName)) {
            putInfo(currentLocale, currentKey, currentInfo);
            // The locale and info are reset after each Translation, but the key is kept, because
            // one KeyGroup holds several Translation elements.
            currentLocale = null;
            currentInfo = null;
        }
    }

    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        // Text-only elements arrive here. The Locale text sets the locale of the Translation now
        // being read, while the other three fill the table's settings.
        if (XML_TAG_LOCALE.equals(eleName)) {
            currentLocale = XMLConverter.getLocaleValue(sVal);
        } else if (XML_TAG_VISIBLE.equals(eleName)) {
            // Visible locales are added straight to the set, without requiring them to be
            // available.
            visibleLocales.add(XMLConverter.getLocaleValue(sVal));
        } else if (XML_TAG_AVAILABLE.equals(eleName)) {
            // AvailableLocales elements are written before any KeyGroup, so each locale's map
            // exists before its translations are committed. A locale repeated in the input reaches
            // addAvailableLocale twice.
            addAvailableLocale(XMLConverter.getLocaleValue(sVal));
        } else if (XML_TAG_DEFAULT_LOCALE.equals(eleName)) {
            fallbackLocale = XMLConverter.getLocaleValue(sVal);
        }
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // get class-name to XML name, write header and contents
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(XML_TAG, attrs);
        this.saveContents(writer, ctxt);
        writer.writeEndElement(XML_TAG);
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        // The nested form uses the caller's tag instead of XML_TAG, with the same contents.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        this.saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        writer.writeTextElement(XML_TAG_VERSION, XML_VERSION, null);

        // fallback
        writer.writeLocaleElement(XML_TAG_DEFAULT_LOCALE, fallbackLocale, null);

        // visible/available
        for (Locale locale : visibleLocales) {
            writer.writeLocaleElement(XML_TAG_VISIBLE, locale, null);
        }

        // The same live key view drives both the AvailableLocales output and the inner per-key
        // loop below.
        Set<Locale> locales = this.getAvailableLocales();
        for (Locale locale : locales) {
            writer.writeLocaleElement(XML_TAG_AVAILABLE, locale, null);
        }

        // save all keys and infos
        for (TranslationKey key : this.getTranslationKeySet()) {
            writer.writeStartElement(XML_TAG_KEYGROUP, null);
            writer.writeObjectElement(key, XML_TAG_KEY, ctxt);

            // save info seen in all locales...
            for (Locale locale : locales) {
                // Passing false means no records are created while saving, and locales without
                // this key write no Translation element.
                TranslationInfo info = this.getInfo(locale, key, false);
                if (info != null) {
                    writer.writeStartElement(XML_TAG_TRANSLATION, null);
                    writer.writeLocaleElement(XML_TAG_LOCALE, locale, null);
                    writer.writeObjectElement(info, XML_TAG_INFO, ctxt);
                    writer.writeEndElement(XML_TAG_TRANSLATION);
                }
            }

            writer.writeEndElement(XML_TAG_KEYGROUP);
        }
    }

}
