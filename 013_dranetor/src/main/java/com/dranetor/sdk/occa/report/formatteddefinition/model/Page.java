package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * The <code>Page</code> class is one formatted page of a report: its number and what is known
 * about the last page, its size in twips, its sections, the boxes and lines drawn over them, and
 * the printer it was formatted for. The view context and debug information are the opaque strings
 * the page server sends with the page for drill down and diagnosis.
 */
public class Page {
   private int pageNumber = 1;
   private int lastPageNumber = 1;
   private boolean lastPageKnown = false;
   private boolean lastPage = false;
   private int width = 0;
   private int height = 0;
   private Sections sections = new Sections();
   private Boxes boxes = new Boxes();
   private Lines lines = new Lines();
   private PageInfo pageInfo = new PageInfo();
   private PrinterInfo printerInfo = null;
   private String viewContext = null;
   private String debugInformation = null;

   public int getPageNumber ()   { return this.pageNumber; }
   public void setPageNumber (int pageNumber)   { this.pageNumber = pageNumber; }

   /**
    * @return The last page number; while the last page is not known, the highest page known so far.
    */
   public int getLastPageNumber ()   { return this.lastPageNumber; }
   public void setLastPageNumber (int lastPageNumber)   { this.lastPageNumber = lastPageNumber; }

   public boolean isLastPageKnown ()   { return this.lastPageKnown; }
   public void setLastPageKnown (boolean lastPageKnown)   { this.lastPageKnown = lastPageKnown; }

   public boolean isLastPage ()   { return this.lastPage; }
   public void setLastPage (boolean lastPage)   { this.lastPage = lastPage; }

   public int getWidth ()   { return this.width; }
   public void setWidth (int width)   { this.width = width; }

   public int getHeight ()   { return this.height; }
   public void setHeight (int height)   { this.height = height; }

   public Sections getSections ()   { return this.sections; }
   public void setSections (Sections sections)   { this.sections = sections; }

   public Boxes getBoxes ()   { return this.boxes; }
   public void setBoxes (Boxes boxes)   { this.boxes = boxes; }

   public Lines getLines ()   { return this.lines; }
   public void setLines (Lines lines)   { this.lines = lines; }

   public PageInfo getPageInfo ()   { return this.pageInfo; }
   public void setPageInfo (PageInfo pageInfo)   { this.pageInfo = pageInfo; }

   public PrinterInfo getPrinterInfo ()   { return this.printerInfo; }
   public void setPrinterInfo (PrinterInfo printerInfo)   { this.printerInfo = printerInfo; }

   public String getViewContext ()   { return this.viewContext; }
   public void setViewContext (String viewContext)   { this.viewContext = viewContext; }

   public String getDebugInformation ()   { return this.debugInformation; }
   public void setDebugInformation (String debugInformation)   { this.debugInformation = debugInformation; }
   }
