package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * The <code>Ole</code> class is an embedded (OLE) object shown as its picture.
 */
public class Ole extends Image {
   }
