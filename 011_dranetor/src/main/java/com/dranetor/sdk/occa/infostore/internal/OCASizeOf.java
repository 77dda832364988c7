package com.dranetor.sdk.occa.infostore.internal;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

/**
 * The size in bytes that a value takes on the wire (CDR, without alignment padding): used to cut
 * packed info objects into batches that stay under the server's request size.
 */
final class OCASizeOf {

   private OCASizeOf() {
   }

   /**
    * @param value a primitive wrapper, a string, an array or an IDL struct (its public instance
    *              fields in order)
    * @return its marshalled size; null counts as an empty string
    */
   static int sizeof(Object value) {
      if (value == null) {
         return 5;
      }
      if (value instanceof String) {
         // length, UTF-8 bytes, terminating zero
         return 4 + ((String) value).getBytes(StandardCharsets.UTF_8).length + 1;
      }
      if (value instanceof Boolean || value instanceof Byte) {
         return 1;
      }
      if (value instanceof Character) {
         return 2;
      }
      if (value instanceof Short) {
         return 2;
      }
      if (value instanceof Integer || value instanceof Float) {
         return 4;
      }
      if (value instanceof Long || value instanceof Double) {
         return 8;
      }
      Class type = value.getClass();
      if (type.isArray()) {
         int size = 4;
         int length = Array.getLength(value);
         for (int i = 0; i < length; i++) {
            size += sizeof(Array.get(value, i));
         }
         return size;
      }
      int size = 0;
      Field[] fields = type.getFields();
      for (int i = 0; i < fields.length; i++) {
         if (Modifier.isStatic(fields[i].getModifiers())) {
            continue;
         }
         try {
            size += sizeof(fields[i].get(value));
         } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
         }
      }
      return size;
   }
}
