package com.dranetor.celib.properties;

import java.io.Writer;

/**
 * A packer that writes the packed bag to a stream.
 */
public interface StreamPacker extends Packer
{
    /**
     * As pack, writing to the writer.
     */
    void packToStream(PropertyBag propertyBag, int mustHaveBits, int excludeBits, boolean recurse, Writer writer);
}
