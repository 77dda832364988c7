package com.dranetor.celib.properties;

import java.io.Writer;

/**
 * A packer that can write the packed bag to a stream.
 */
public interface IStreamBagPacker extends IBagPacker
{
    public void packToStream(PropertyBag bag, int includeMask, int excludeMask, boolean bZeroRecursion, Writer writer);

    public void packToStream(PropertyBag bag, int includeMask, int excludeMask, boolean bZeroRecursion, Writer writer,
            int clearPermissions, int setPermissions);
}
