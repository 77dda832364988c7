/*
 * Holds a refresh-option bit mask, read once from a property. Every add or remove is written
 * straight back to that property, so the property and getOptions stay in step.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.conversion.IntegerConversion;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperty;

class RefreshOptions implements IReportRefreshOptions {
   static final Integer unsetOptions = IntegerConversion.getDefaultInteger(0xFFFFFFFE);
   private IProperty property;
   private int options;

   RefreshOptions(IProperty property) {
      this.property = property;
      this.options = ((Integer)property.getValue()).intValue();
   }

   int getOptions() {
      return this.options;
   }

   public void addOption(int flag) {
      this.options |= flag;
      this.property.setValue(IntegerConversion.getDefaultInteger(this.options));
   }

   public void removeOption(int flag) {
      this.options &= (~flag);
      this.property.setValue(IntegerConversion.getDefaultInteger(this.options));
   }

   public boolean isOptionEnabled(int optionFlag) {
      // 0xFFFFFFFF asks whether every bit is set, not any. Other flags pass when any of their bits
      // is set; for example, options 5 enables flag 4.
      if (optionFlag == 0xFFFFFFFF) {
         return this.options == 0xFFFFFFFF;
      } else {
         return (this.options & optionFlag) != 0;
      }
   }

}
