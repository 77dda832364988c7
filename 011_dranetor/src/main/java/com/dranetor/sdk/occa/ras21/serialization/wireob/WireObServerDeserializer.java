/*
 * Reads the wire-object format: initFromSerializedString unpacks the string into a PropertyBag
 * with WireOb3Unpacker, and every getter then reads that bag, so it must be called first. The
 * object name is the CLSID property written by WireObServerSerializer.setObjectName. Integers and
 * booleans accept either a typed value or its text form. Each failure raises
 * SerializationException with its own RASLIB code, so the cause can be told apart.
 */
package com.dranetor.sdk.occa.ras21.serialization.wireob;

import com.dranetor.celib.numbers.NumberParser;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyKeys;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.enterprise.ocaframework.ServerInfoKeys;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.occa.ras21.RAS21ResourceBundle;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.ObjectDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;

import java.util.Locale;

public class WireObServerDeserializer extends ObjectDeserializer
{
    private final PropertyBag properties;

    public WireObServerDeserializer(IServerDeserializerFactory deserializerFactory)
    {
        super(deserializerFactory);
        properties = new PropertyBag();
    }

    public void initFromSerializedString(String serializedString, Locale locale)
        throws SerializationException
    {
        IBagUnpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(serializedString);
        properties.unpack(unpacker);
    }

    public String getObjectName()
    {
        return properties.getString("CLSID");
    }

    public boolean getBoolean(String key, Locale locale) throws SerializationException
    {
        // A missing key and a key whose item comes back null are reported separately, as
        // RASLIB9019 and RASLIB9020.
        if (properties.containsKey(PropertyKeys.keyOf(key)) == false)
        {
            throw new SerializationException(0, RAS21ResourceBundle.getString(
                    RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, key), "RASLIB9019",
                    "Could not retrieve boolean by that name");
        }
        Property prop = properties.getItem(key);
        if (prop == null)
        {
            throw new SerializationException(0, RAS21ResourceBundle.getString(
                    RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, key), "RASLIB9020",
                    "Could not retrieve boolean by that name");
        }
        Object valObj = prop.getValue();
        // A Boolean is returned as is; otherwise the text decides. "1" or "TRUE" give true, "0" or
        // "False" give false, and "yes" raises RASLIB9021.
        if (valObj instanceof Boolean)
            return ((Boolean) valObj).booleanValue();
        else if (valObj.toString().equals("1") || valObj.toString().equalsIgnoreCase("true"))
            return true;
        else if (valObj.toString().equals("0") || valObj.toString().equalsIgnoreCase("false"))
            return false;
        else
        {
            throw new SerializationException(0, RAS21ResourceBundle.getString(
                    RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, key), "RASLIB9021",
                    "Invalid boolean value");
        }
    }

    public int getInteger(String key, Locale locale) throws SerializationException
    {
        if (properties.containsKey(PropertyKeys.keyOf(key)) == false)
        {
            throw new SerializationException(0, RAS21ResourceBundle.getString(
                    RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, key), "RASLIB9022",
                    "Could not retrieve integer by that name");
        }
        Property prop = properties.getItem(key);
        if (prop == null)
        {
            throw new SerializationException(0, RAS21ResourceBundle.getString(
                    RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, key), "RASLIB9023",
                    "Could not retrieve integer by that name");
        }
        Object valObj = prop.getValue();
        // An Integer is used directly. Any other value is parsed from its text with NumberParser,
        // and a null result raises RASLIB9024.
        if (valObj instanceof Integer)
            return ((Integer) valObj).intValue();
        Integer parsedInt = NumberParser.parseInteger(valObj.toString());
        if (parsedInt == null)
        {
            throw new SerializationException(0, RAS21ResourceBundle.getString(
                    RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, key), "RASLIB9024",
                    "Invalid integer value");
        }
        else
        {
            return parsedInt.intValue();
        }
    }

    public String getString(String key, Locale locale) throws SerializationException
    {
        // Unlike the typed getters, this throws nothing itself for a missing key; the result is
        // whatever PropertyBag.getString gives.
        return properties.getString(key);
    }

    public String[] getStringArray(String key, Locale locale) throws SerializationException
    {
        // The array is kept as a nested bag, and PropertyArrayHelper takes its element count using
        // ServerInfoKeys.TOTAL. Each element is cast to String, so a non-String element raises
        // ClassCastException.
        PropertyBag bag = properties.getPropertyBag(key);
        PropertyArrayHelper helper = new PropertyArrayHelper(bag, ServerInfoKeys.TOTAL);
        int size = helper.size();
        String[] rc = new String[size];
        for (int i = 0; i < size; i++)
            rc[i] = (String) helper.get(i);

        return rc;
    }
}
