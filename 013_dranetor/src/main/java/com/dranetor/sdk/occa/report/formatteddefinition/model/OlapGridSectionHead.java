package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>OlapGridSectionHead</code> class represents an OLAP-Grid Section-Head object in a OLAP-Grid.
 */
public class OlapGridSectionHead extends ReportObject {
   /**
    * Constructor.
    */
   public OlapGridSectionHead () {
      // The object collection is created with the head, so the getter returns an empty collection
      // rather than null until it is replaced.
      this.setObjectType (ReportObjectInstanceKind.olapGridSectionHead);
      }

    /**
     * Collection of objects in the section-grid's head section.
     */
   private ReportObjects   inSectHeadObjects = new ReportObjects();

   /**
    * @return The collection of objects in the section-grid's head section.
    */
   public ReportObjects getInSectHeadObjects ()   { return this.inSectHeadObjects; }

   /**
    * @param inSectHeadObjects The collection of objects in the section-grid's head section to assign.
    */
   public void setInSectHeadObjects (ReportObjects inSectHeadObjects)   { this.inSectHeadObjects = inSectHeadObjects; }

   /**
    * @return The string representation of the section-head, as given by <code>ReportObject</code>.
    */
   public String toString () {
      // Text comes from ReportObject. The contained objects are not listed.
      return super.toString();
      }
   }
