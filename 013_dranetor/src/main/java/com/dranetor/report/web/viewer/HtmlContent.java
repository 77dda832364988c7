package com.dranetor.report.web.viewer;

/**
 * Mutable record of an HTML fragment with its label, anchor and start and end offsets; strings
 * start empty and both offsets start at -1.
 */
class HtmlContent {
   private String html = "";
   private String label = "";
   private String anchor = "";
   private int startOffset = -1;
   private int endOffset = -1;

   HtmlContent() {
   }

   /**
    * Copies only html, label and anchor; both offsets stay -1 in the copy, so a caller must set
    * them again.
    */
   HtmlContent(HtmlContent content) {
      this.html = content.getHtml();
      this.label = content.getLabel();
      this.anchor = content.getAnchor();
   }

   String getAnchor() {
      return this.anchor;
   }

   int getStartOffset() {
      return this.startOffset;
   }

   int getEndOffset() {
      return this.endOffset;
   }

   String getHtml() {
      return this.html;
   }

   String getLabel() {
      return this.label;
   }

   void setAnchor(String anchor) {
      this.anchor = anchor;
   }

   void setStartOffset(int startOffset) {
      this.startOffset = startOffset;
   }

   void setEndOffset(int endOffset) {
      this.endOffset = endOffset;
   }

   void setHtml(String html) {
      this.html = html;
   }

   void setLabel(String label) {
      this.label = label;
   }
}
