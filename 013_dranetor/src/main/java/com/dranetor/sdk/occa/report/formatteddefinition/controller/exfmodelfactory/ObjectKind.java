/*
 * Fixed set of kinds; the private constructor allows no others, so kinds compare by identity.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

/**
 * Kind of an object definition record of a page stream.
 */
final class ObjectKind
{
   static final ObjectKind simple = new ObjectKind("Simple");
   static final ObjectKind generic = new ObjectKind("Generic");
   static final ObjectKind field = new ObjectKind("Field");
   static final ObjectKind text = new ObjectKind("Text");
   static final ObjectKind box = new ObjectKind("Box");
   static final ObjectKind line = new ObjectKind("Line");
   static final ObjectKind blobField = new ObjectKind("BlobField");
   static final ObjectKind subreport = new ObjectKind("Subreport");

   /**
    * Display text returned by toString, for example "BlobField".
    */
   private String name;

   private ObjectKind(String name)
   {
      this.name = name;
   }

   public String toString()
   {
      return name;
   }
}
