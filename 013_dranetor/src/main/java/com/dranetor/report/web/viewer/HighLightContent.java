/*
 * Mutable holder for a content id, an opening and closing tag, and a match index, filled through
 * package-private setters; its strings start empty rather than null, and the index is -1 until
 * set.
 */
package com.dranetor.report.web.viewer;

class HighLightContent {
   private String contentId = "";
   private String openTag = "";
   private String closeTag = "";
   private int matchIndex = -1;

   String getOpenTag() {
      return this.openTag;
   }

   String getContentId() {
      return this.contentId;
   }

   int getMatchIndex() {
      return this.matchIndex;
   }

   String getCloseTag() {
      return this.closeTag;
   }

   void setOpenTag(String openTag) {
      this.openTag = openTag;
   }

   void setContentId(String contentId) {
      this.contentId = contentId;
   }

   void setMatchIndex(int matchIndex) {
      this.matchIndex = matchIndex;
   }

   void setCloseTag(String closeTag) {
      this.closeTag = closeTag;
   }
}
