/*
 * Writes an object's fields into a PropertyBag and packs the bag with WireOb3Packer into the
 * string that WireObServerDeserializer unpacks. The setters only fill the bag, so
 * getSerializedString packs everything set before it is called.
 */
package com.dranetor.sdk.occa.ras21.serialization.wireob;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.ObjectSerializer;

public class WireObServerSerializer extends ObjectSerializer
{
    public static final String CLASS_ID_NAME = "CLSID";
    private final PropertyBag properties;

    public WireObServerSerializer(IServerSerializerFactory serializerFactory)
    {
        super(serializerFactory);
        properties = new PropertyBag();
    }

    public String getSerializedString()
    {
        IBagPacker packer = new WireOb3Packer();
        return (String) packer.pack(properties, 0, 0, false);
    }

    public void setObjectName(String name)
    {
        // Uses the same literal as CLASS_ID_NAME, the key that
        // WireObServerDeserializer.getObjectName reads.
        properties.setProperty("CLSID", name);
    }

    public void setBoolean(String propName, boolean propVal)
    {
        properties.setProperty(propName, propVal);
    }

    public void setInteger(String propName, int propVal)
    {
        properties.setProperty(propName, propVal);
    }

    public void setString(String propName, String propVal)
    {
        String val;
        // A null value is stored as an empty string, as URLServerSerializer also does.
        if (null == propVal)
            val = "";
        else
            val = propVal;

        properties.setProperty(propName, val);
    }
}
