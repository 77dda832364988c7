package com.dranetor.sdk.occa.ras21.serialization.wireob;

import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.ObjectSerializer;

/**
 * Collects named properties into one property bag, then packs the bag into a string with
 * WireOb3Packer.
 */
public class WireObServerSerializer extends ObjectSerializer {


    public static final String CLASS_ID_NAME = "CLSID";

    public WireObServerSerializer(IServerSerializerFactory i_factory) {
        super(i_factory);
    }


    /**
     * Stores a boolean property in the property bag.
     *
     * @param i_sName name of boolean property
     * @param i_bValue value of boolean property
     */
    public void setBoolean(String i_sName, boolean i_bValue) {
        m_propertyBag.setProperty(i_sName, i_bValue);
    }

    /**
     * Stores an integer property in the property bag.
     *
     * @param i_sName name of property
     * @param i_nValue value of property
     */
    public void setInteger(String i_sName, int i_nValue) {
        m_propertyBag.setProperty(i_sName, i_nValue);
    }

    /**
     * Stores a string property in the property bag.
     *
     * @param i_sName name of property
     * @param i_sValue value of property if value is null , then it is cosidered as empty string to avoid later client
     *        side NullPointer Exception
     */
    public void setString(String i_sName, String i_sValue) {
        // Null is stored as "", so the packed output never holds a null string for this name.
        m_propertyBag.setProperty(i_sName, null == i_sValue ? "" : i_sValue);
    }

    /**
     * Stores the class name of this object under the class id property.
     *
     * @param i_sName name of class of this object
     */
    public void setObjectName(String i_sName) {
        // The class name travels as an ordinary property under CLASS_ID_NAME, alongside the other
        // values.
        m_propertyBag.setProperty(CLASS_ID_NAME, i_sName);
    }

    /**
     * @see com.dranetor.sdk.occa.ras21.serialization.IServerSerializer#getSerializedString()
     */
    public String getSerializedString() {

        IBagPacker packer = new WireOb3Packer();

        // Packs everything set so far. The bag is never cleared, so repeated calls include all
        // earlier properties. The cast relies on this packer returning a String.
        return (String) packer.pack(this.m_propertyBag, 0, 0, false);

    }

    /*
     * When serializing the above values, put them all under their parent.
     */
    private final PropertyBag m_propertyBag = new PropertyBag();




}
