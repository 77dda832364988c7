package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;

/**
 * The <code>TabElement</code> class is a tab of a formatted line; it carries only its font and
 * colour.
 */
public class TabElement extends ParagraphElement {
   public TabElement () {
      this.setKind (ParagraphElementKind.tab);
      }
   }
