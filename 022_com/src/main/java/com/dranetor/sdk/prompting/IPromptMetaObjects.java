package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.List;

/**
 * A collection of prompt-related objects.
 */
public interface IPromptMetaObjects extends List<IPromptMetaObject>, IXMLSerializable {
    
    /**
     * Performs a deep-cloning of this list.
     *
     * @return a deep clone of this list.
     */
    IPromptMetaObjects deepClone();
}
