package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.OverriddenProperty;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>ReportObject</code> class is an object instance on a formatted page: its kind, its
 * format (adornment, alignment, rotation, growth, split), its links (tool tip, hyperlink, report
 * part bookmark, data context) and its viewing state (visible, highlighted, ended).
 */
public class ReportObject extends ReportObjectBase implements IPropertyOverriddenInfo {
   private ReportObjectInstanceKind objectType = ReportObjectInstanceKind.defaultKind;
   private String toolTip = null;
   private String hyperLink = null;
   private String dataContext = null;
   private Adornment adornment = null;
   private ReportPartBookmark reportPartBookmark = null;
   private Alignment horizontalAlignment = Alignment.left;
   private int rotation = 0;
   private boolean canGrow = false;
   private boolean enableSplitAdornment = false;
   private boolean splitAtTop = false;
   private boolean splitAtBottom = false;
   private boolean visible = true;
   private boolean highLight = false;
   private boolean hasObjectEnded = true;
   private int overriddenInfo = 0;

   public ReportObjectInstanceKind getObjectType ()   { return this.objectType; }
   public void setObjectType (ReportObjectInstanceKind objectType)   { this.objectType = objectType; }

   public String getToolTip ()   { return this.toolTip; }
   public void setToolTip (String toolTip)   { this.toolTip = toolTip; }

   public String getHyperLink ()   { return this.hyperLink; }
   public void setHyperLink (String hyperLink)   { this.hyperLink = hyperLink; }

   /**
    * @return true when the object carries a non-empty hyperlink.
    */
   public boolean hasHyperLink ()   { return this.hyperLink != null && this.hyperLink.length() > 0; }

   /**
    * @return The group path of the data this object shows, used to drill down on it.
    */
   public String getDataContext ()   { return this.dataContext; }
   public void setDataContext (String dataContext)   { this.dataContext = dataContext; }

   /**
    * Plain objects cannot be drilled into; fields, text fields and group charts override this.
    */
   public boolean canDrilldown ()   { return false; }

   public Adornment getAdornment ()   { return this.adornment; }
   public void setAdornment (Adornment adornment)   { this.adornment = adornment; }

   public ReportPartBookmark getReportPartBookmark ()   { return this.reportPartBookmark; }
   public void setReportPartBookmark (ReportPartBookmark reportPartBookmark)   { this.reportPartBookmark = reportPartBookmark; }
   public boolean hasReportPartBookmark ()   { return this.reportPartBookmark != null; }

   public Alignment getHorizontalAlignment ()   { return this.horizontalAlignment; }
   public void setHorizontalAlignment (Alignment horizontalAlignment)   { this.horizontalAlignment = horizontalAlignment; }

   public int getRotation ()   { return this.rotation; }
   public void setRotation (int rotation)   { this.rotation = rotation; }

   public boolean canGrow ()   { return this.canGrow; }
   public void setCanGrow (boolean canGrow)   { this.canGrow = canGrow; }

   public boolean isSplitAdornmentEnabled ()   { return this.enableSplitAdornment; }
   public void setEnableSplitAdornment (boolean enableSplitAdornment)   { this.enableSplitAdornment = enableSplitAdornment; }

   public boolean isSplitAtTop ()   { return this.splitAtTop; }
   public void setSplitAtTop (boolean splitAtTop)   { this.splitAtTop = splitAtTop; }

   public boolean isSplitAtBottom ()   { return this.splitAtBottom; }
   public void setSplitAtBottom (boolean splitAtBottom)   { this.splitAtBottom = splitAtBottom; }

   public boolean isVisible ()   { return this.visible; }
   public void setVisible (boolean visible)   { this.visible = visible; }

   /**
    * Set by the viewer on the object that a search or a report part link points at.
    */
   public boolean isHighLight ()   { return this.highLight; }
   public void setHighLight (boolean highLight)   { this.highLight = highLight; }

   /**
    * True but for the pages of a report part before its last: the parts renderer holds those in one
    * nested table until the object that ends the part.
    */
   public boolean getHasObjectEnded ()   { return this.hasObjectEnded; }
   public void setHasObjectEnded (boolean hasObjectEnded)   { this.hasObjectEnded = hasObjectEnded; }

   /**
    * Bit 1 marks the colour and bit 2 the font as overridden, as for <code>FontColor</code>.
    */
   public boolean isOverridden (OverriddenProperty property) {
      if (property == OverriddenProperty.fontColor_Color)
         return (this.overriddenInfo & 1) != 0;
      else if (property == OverriddenProperty.fontColor_Font)
         return (this.overriddenInfo & 2) != 0;
      return false;
      }

   public int getOverriddenInfo ()   { return this.overriddenInfo; }
   public void setOverriddenInfo (int flag)   { this.overriddenInfo = flag; }

   /**
    * @return The object's name, or an empty string when it has none.
    */
   public String toString () {
      return getName() == null ? "" : getName();
      }
   }
