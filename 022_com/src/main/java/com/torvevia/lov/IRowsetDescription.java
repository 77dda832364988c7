package com.torvevia.lov;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * Describes a rowset to fetch; getRowsetType says which kind of description it is.
 */
public interface IRowsetDescription extends IXMLSerializable
{
    public enum RowsetType
    {
        CRLOV;
    }

    public RowsetType getRowsetType();
}
