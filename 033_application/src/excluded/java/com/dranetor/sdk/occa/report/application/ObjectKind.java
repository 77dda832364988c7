/*
 * Maps the integer codes 0 to 6 to one shared ObjectKind instance each. fromCode turns a code into
 * its instance and getCode turns it back.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Only the static constants exist because the constructor is private. Instances can therefore be
 * compared by identity.
 */
final class ObjectKind {
   /**
    * Each int constant matches the code given to the same-named instance below, so
    * fromCode(VALUE3) returns VALUE3_KIND.
    */
   public static final int NONE = 0;
   public static final int VALUE1 = 1;
   public static final int VALUE2 = 2;
   public static final int VALUE3 = 3;
   public static final int VALUE4 = 4;
   public static final int VALUE5 = 5;
   public static final int VALUE6 = 6;
   public static final ObjectKind NONE_KIND = new ObjectKind(0);
   public static final ObjectKind VALUE1_KIND = new ObjectKind(1);
   public static final ObjectKind VALUE2_KIND = new ObjectKind(2);
   public static final ObjectKind VALUE3_KIND = new ObjectKind(3);
   public static final ObjectKind VALUE4_KIND = new ObjectKind(4);
   public static final ObjectKind VALUE5_KIND = new ObjectKind(5);
   public static final ObjectKind VALUE6_KIND = new ObjectKind(6);
   private int code = 0;

   private ObjectKind(int code) {
      this.code = code;
   }

   /**
    * Any code outside 0 to 6 throws IndexOutOfBoundsException.
    */
   public static final ObjectKind fromCode(int code) {
      switch(code) {
      case 0:
         return NONE_KIND;
      case 1:
         return VALUE1_KIND;
      case 2:
         return VALUE2_KIND;
      case 3:
         return VALUE3_KIND;
      case 4:
         return VALUE4_KIND;
      case 5:
         return VALUE5_KIND;
      // Placing default before case 6 does not change matching, because a switch picks by label,
      // not position; fromCode(6) still returns VALUE6_KIND.
      default:
         throw new IndexOutOfBoundsException();
      case 6:
         return VALUE6_KIND;
      }
   }

   /**
    * For any code from 0 to 6, fromCode(code).getCode() returns that same code.
    */
   public int getCode() {
      return this.code;
   }
}
