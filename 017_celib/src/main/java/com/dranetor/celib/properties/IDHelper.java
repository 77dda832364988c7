package com.dranetor.celib.properties;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.collections.FastSimpleTable;
import com.dranetor.celib.conversion.IntegerConversion;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

/**
 * IDHelper manages the id space of properties. It supports conversion
 * between names and ids.
 */
public class IDHelper
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.celib.properties.IDHelper");

    // Id ranges:
    // below REGULAR_ID_BASE                    plain index ids
    // REGULAR_ID_BASE  .. ARRAY_ID_BASE        regular ids (wired id + REGULAR_ID_BASE)
    // ARRAY_ID_BASE    .. UNFIXED_ID_BASE      indexed ids; each base takes ARRAY_ID_INTERVAL,
    //                                          the index is kept in the low 24 bits
    // above UNFIXED_ID_BASE                    dynamically defined ids
    private static final int REGULAR_ID_BASE   = 0x01000000;
    private static final int UNFIXED_ID_BASE   = 0x10000000;
    private static final int ARRAY_ID_BASE     = 0x02000000;
    private static final int ARRAY_ID_INTERVAL = 0x01000000;
    private static final int ARRAY_ID_INDEXMASK = 0xffffff;
    private static final int ARRAY_ID_BASEMASK  = 0xff000000;

    /**
     * Predefined properties are read from a properties file and must be
     * registered with the ids specified there.
     */
    private static final FastSimpleTable s_mapIDByName = new FastSimpleTable(new CaseInsensHashMap(800));
    private static final FastSimpleTable s_mapNameByID = new FastSimpleTable(new HashMap(800));
    private static int s_lastID = UNFIXED_ID_BASE; // last id used in this namespace space
    private static int s_lastIndexedID = ARRAY_ID_BASE;
    private static final Object s_lock = new Object();  // for critical section

    /**
     * Ids below REGULAR_ID_BASE print as decimal; 0x01000000 is a regular id and is looked up.
     * Negative ids go to the table lookup.
     */
    public static String idToName(Integer anID)
    {
        // small non-negative ids are their own names
        if (0 <= anID.intValue() && anID.intValue() < REGULAR_ID_BASE)
        {
            // indices are fixed, see indexedNameToID()
            return anID.toString();
        }

        if (isArray(anID.intValue()))
        {
            // Array properties:
            // Find the base ID associated with this property ID and compute offset
            Integer baseID = new Integer(anID.intValue() & ~ARRAY_ID_INDEXMASK);
            // The base id is this id with its low 24 bits cleared, and it must be registered. Its
            // name's last char, the "0", is replaced by the index: if SI_FILE0 is 0x02000000, then
            // 0x02000003 gives "SI_FILE3".
            String baseName = (String) s_mapNameByID.get(baseID);
            // if this is an indexed property ID, then the name is
            // the base name with the index appended.
            return baseName.substring(0, baseName.length() - 1) + (anID.intValue() & ARRAY_ID_INDEXMASK);
        }

        // Has property been defined?
        String name = (String) s_mapNameByID.get(anID);
        if (name != null)
            return name;

        // Not found
        return UNKNOWN_ID_MARKER + toWiredRegular(anID) + UNKNOWN_ID_MARKER;
    }
    /**
     * Surrounds the wired id of an unknown property name.
     */
    private final static String UNKNOWN_ID_MARKER = "#";

    /**
     * @param name
     * @return the id for the name; unregistered names receive a new id.
     */
    public static Integer nameToID(String name)
    {
        // Lookup order is numeric name, indexed name, registered name, then the "#n#" form; only
        // after all of these is a new id issued. An empty name is registered like any other.
        Integer id = null;
        // A name starting with a digit is parsed as a number first.
        // Only indexed properties can have trailing numerals
        // so this saves a wasted hashtable lookup.
        if (
            name.length() > 0
            &&
            isEnterpriseDigit(name.charAt(0))
            )
        {
            // A name such as "42" maps straight to id 42, matching idToName for index ids; a null
            // result falls through to the lookups below.
            id = IntegerConversion.parseInteger(name);
        }

        if (id == null)
        {
            // isIndexed?
            if (name.length() > 0 &&
                isEnterpriseDigit(name.charAt(name.length() - 1)))
            {
                id = indexedNameToID(name);
            }

            if (id == null)
            {
                // get the id, create a new one if not found.
                id = (Integer)s_mapIDByName.get(name);
                if (id == null)
                {
                    if (isUnknown(name))  // Receive something like "#xxxx#"
                    {
                        // Unknown property
                        String number = name.substring(UNKNOWN_ID_MARKER.length(), name.length() - UNKNOWN_ID_MARKER.length());
                        int wired = Integer.parseInt(number);
                        id = new Integer(toRegular(wired));
                    }
                    else
                    {
                        // The counter is bumped under s_lock so concurrent callers get distinct
                        // values; the first dynamic id is 0x10000001.
                        synchronized (s_lock)
                        {
                            s_lastID++;   
                            id = new Integer(s_lastID);
                        }

                        // Copy the string before sticking it in the table.
                        String notShared = new String(name);
                        // The id kept is the one putUnlessExists returns for the name, and that
                        // same id is mapped back to the name.
                        id = (Integer)s_mapIDByName.putUnlessExists( notShared, id );
                        s_mapNameByID.putUnlessExists(id, notShared );
                    }
                }
            }
        }        

        return id;
    }

    /**
     * This function converts the name of the property to the ID. Indexed properties usually
     * end with a number. An example of an indexed property name is "FILE0", "FILE1", etc.
     * The base name "FILE0" is looked up in the table.
     * @param name
     * @return
     */
    private static Integer indexedNameToID( String name )
    {
        // The name must end in an ASCII digit. "SI_FILE12" reads 2, then 1 (index 12), stops at
        // 'E' and looks up the base "SI_FILE0".
        if (
            isEnterpriseDigit(name.charAt(name.length() - 1))
            )
        {
            // look for base name
            // First, get the index
            int index = name.charAt(name.length() - 1) - '0';
            int mult = 10;      // multiplier to next digit
            int j = name.length() - 2;
            char c;
            while(isEnterpriseDigit(c = name.charAt(j--)) && j > 0)
            {
                index += (c - '0') * mult;
                mult = (mult << 3) + (mult << 1);      // 10x
            }
            name = name.substring(0, j + 2);
            // Get the base name
            String baseName = name + '0';
            Integer id = (Integer)s_mapIDByName.get(baseName);
            if(id != null && IDHelper.isArray(id.intValue()))
            {
                // Index 0 returns the base id itself; otherwise the index is added, so SI_FILE12
                // is the base plus 12.
                id = (index == 0) ? id : new Integer(id.intValue() + index);
            }
            else
                id = null;  // No, not an indexed ID
            return id;
        }   // if left hand character is a numeral
        else
            throw new IllegalArgumentException("This is not an indexed property name.  Call nameToID instead");
    }

    private static Integer defineIndexedBase(String name)
    {
        Integer id = (Integer)s_mapIDByName.get( name );
        if (id == null)
        {
            synchronized (s_lock)
            {
                // There is room for 14 bases, 0x02000000 to 0x0F000000. The 14 intrinsic bases
                // fill them when none is already registered, so any further new base then throws.
                if (s_lastIndexedID >= UNFIXED_ID_BASE)
                    throw new IllegalArgumentException("No new indexed properties should be defined.  Use the default indexed properties 1, 2, 3, ...");
                id = new Integer( s_lastIndexedID );
                s_lastIndexedID += ARRAY_ID_INTERVAL;
            }
            id = (Integer)s_mapIDByName.putUnlessExists(name, id );
            s_mapNameByID.putUnlessExists( id, name );
        }
        return id;
    }


    public static Integer define(String stringID, int intID)
    {
        // intID must be 0 through 0x0F000000. The stored id is intID + 0x01000000, the same as
        // toRegular(intID), so 5 becomes 0x01000005. What putUnlessExists returns is mapped back
        // and returned.
        if(intID < 0 || intID > UNFIXED_ID_BASE - REGULAR_ID_BASE)
            throw new IllegalArgumentException();
        Integer id = (Integer)s_mapIDByName.putUnlessExists(stringID, new Integer(intID + ARRAY_ID_BASE - ARRAY_ID_INTERVAL));
        s_mapNameByID.putUnlessExists(id, stringID);
        return id;
    }
    
    public static Integer define(String idName)
    {
        // Append a new registered name, return its assigned property id
        return IDHelper.nameToID(idName);
    }

    public static Integer upperLimit(Integer idBase)
    {
        // This is the last id in the base's interval: 0x02000000 gives 0x02FFFFFF.
        return new Integer(idBase.intValue() + ARRAY_ID_INTERVAL - 1);
    }

    /**
     * A Locale is registered under its toString form, such as "en_US". Null and other types throw
     * IllegalArgumentException.
     */
    public static Integer object2Integer(Object key)
    {
        // The key is either Integer, String or Locale.
        if (key instanceof Integer)
        {
            return (Integer)key;
        }
        else if (key instanceof String)
        {
            return nameToID((String)key);
        }
        else if (key instanceof java.util.Locale)
        {
            return nameToID(key.toString());
        }
        else
            throw new IllegalArgumentException("property id must be either Integer or String");        
    }

    /**
     * Convenience method for constructing a query string
     */
    public static String toQueryString(Integer[] propIDs)
    {
        // If no prop IDs were passed in, return all properties
        StringBuffer propList = new StringBuffer();
        if (propIDs == null || propIDs.length <= 0)
        {
            propList.append('*');
        }
        else
        {
            for (int i = 0; i < propIDs.length; i++)
            {
                Integer propID = propIDs[i];
                if (i == 0)
                {
                    propList.append(IDHelper.idToName(propID));
                }
                else
                {
                    propList.append(", " + IDHelper.idToName(propID));
                }
            }
        }
        return propList.toString();
    }

    public static boolean isEnterpriseDigit(char ch)
    {
        // Only ASCII digits; Character.isDigit also accepts digits of other scripts.
        return ('0' <= ch && ch <= '9');
    }

    public static boolean isRegular(int id)
    {
        return (id  >= REGULAR_ID_BASE && id < ARRAY_ID_BASE);
    }

    public static boolean isArray(int id)
    {
        return (id  >= ARRAY_ID_BASE && id < UNFIXED_ID_BASE);
    }

    public static boolean isIndex(int id)
    {
        return (id < REGULAR_ID_BASE);
    }

    public static boolean isUnknown(String name)
    {
        return name.startsWith(UNKNOWN_ID_MARKER) && name.endsWith(UNKNOWN_ID_MARKER);
    }

    public static int toRegular(int wired)
    {
        return wired + REGULAR_ID_BASE;
    }

    public static int toIndex(int wired)
    {
        return wired;
    }

    public static int toArray(int baseID, int index)
    {
        // base in the high 8 bits, index in the low 24 bits
        return (baseID << 24) | index;
    }

    public static int toWiredRegular(int id)
    {
        return id - REGULAR_ID_BASE;
    }

    public static int toWiredIndex(int id)
    {
        return id;
    }

    // splits into base (high 8 bits) and index (low 24 bits)
    public static int[] toWiredArray(int id)
    {
        int[] indices = new int[2];
        indices[0] = id >> 24;
        indices[1] = id & ARRAY_ID_INDEXMASK;
        return indices;
    }

    protected static void preload()
    {
        s_mapIDByName.preload();
        s_mapNameByID.preload();
    }

    /**
     * This block must stay below the table and counter fields, because static initializers run in
     * textual order and the loading uses them.
     */
    static
    {
        loadPredefinedProperties("com/dranetor/celib/properties/WirePropIDs.properties");

        preload();
    }

    private static void loadPredefinedProperties(String fileName)
    {
        InputStream is = null;
        try
        {
            // load property file
            is = ClassLoaderHelper.getResourceAsStream(fileName);
            Properties prop = new Properties();
            prop.load(is);

            // Keys come in Hashtable order, not file order, so dynamic ids given to keys with
            // empty values do not follow the file.
            Enumeration list = prop.keys();
    
            while(list.hasMoreElements())
            {
                String key = (String)list.nextElement();
                String value = prop.getProperty(key);
                if(value==null || value.trim().length()==0)
                {
                    define(key);
                }
                else
                {
                    try
                    {
                        define(key, Integer.parseInt(value));
                    }
                    catch(NumberFormatException e)
                    {

                        // A value that is not an int is logged, its key is skipped, and loading
                        // continues.
                        LOG.error("(loadPredefinedProperties:342): fileName:" + fileName + ",key=" + key + ",value=" + value, e);
                    }
                }
            }   
        }
        catch(IOException e)
        {

            LOG.error("(loadPredefinedProperties:353): can't load property file:" + fileName, e);
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch(IOException e)
                {
                }
            }
        }

        // define intrinsic indexed ids.
        defineIndexedBase("SI_FILE0");
        defineIndexedBase("SI_TEMPLATE_DATE0");
        defineIndexedBase("SI_TEMPLATE_DAY0");
        defineIndexedBase("SI_FOLDER_NAME0");
        defineIndexedBase("SI_FOLDER_ID0");
        defineIndexedBase("SI_FOLDER_OBTYPE0");
        defineIndexedBase("SI_LOGON0");
        defineIndexedBase("SI_PROMPT0");
        defineIndexedBase("SI_VALUE0");
        defineIndexedBase("SI_ALERT0");
        defineIndexedBase("SI_GROUP_MEMBER0");
        defineIndexedBase("SI_SUBGROUP0");
        defineIndexedBase("SI_SUBST_STRING0");
        defineIndexedBase("SI_CIPHER0");
    }
}
