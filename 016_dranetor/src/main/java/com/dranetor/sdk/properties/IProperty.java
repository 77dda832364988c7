/*
 * Exposes one property's id, value, container status and flags; the constants are bit masks tested
 * against getFlags.
 */
package com.dranetor.sdk.properties;

public interface IProperty
{
   public final static int READ_ONLY = 0x80000000,
      DIRTY = 0x20000000, BAG = 0x08000000, DELETE = 0x04000000, NO_COPY = 0x02000000, ALL = 0x00010000;

   public Object getValue();

   public void setValue(Object value);

   public int getFlags();

   public Integer getID();

   public boolean isContainer();
}
