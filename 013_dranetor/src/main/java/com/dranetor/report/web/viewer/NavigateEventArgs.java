/*
 * Event argument carrying a page number, fixed at construction along with the event source.
 */
package com.dranetor.report.web.viewer;

public class NavigateEventArgs extends ViewerEventArgs {
   private int pageNumber = 0;

   public NavigateEventArgs(Object source, int pageNumber) {
      super(source);
      this.pageNumber = pageNumber;
   }

   public int getPageNumber() {
      return this.pageNumber;
   }
}
