package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportTablePrefix;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKSet;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBagHelper;

import java.util.Iterator;

/**
 * Set of the report's table prefixes, keyed by table prefix name.
 */
class ReportTablePrefixSet extends AbstractSDKSet implements ISDKSet, RefreshOptionsApplier {
   /**
    * Constructor.
    */
   ReportTablePrefixSet(final PropertyBag bag) {
      // The entry count is held under SI_TOTAL, and each entry is keyed by its SI_TABLEPREFIX
      // value.
      super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_TABLEPREFIX, true);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.dranetor.sdk.properties.internal.AbstractSDKSet@createCollectionObject(int)
    */
   protected Object createCollectionObject(final int index) {
      // The index is the position in the underlying bag, not a prefix name.
      final PropertyBag bag = (PropertyBag)m_bag.get(index);
      return new TablePrefix(bag);
   }

   /**
    * Apply the refresh options to the given properties. Every prefix that is not found in the given properties
    * is removed from this set.
    * 
    * @param properties The properties to apply the change to
    * @param refreshOptions the refresh options.
    * @throws SDKException if applying the options to a prefix fails.
    */
   public void applyRefreshOptions(final IProperties properties, final IReportRefreshOptions refreshOptions) throws SDKException {
      // we have to clean up the array as the user may have removed them.
      final PropertyBag bag = (PropertyBag)properties;
      // Reads the target properties with the same layout as this set, so prefixes can be matched
      // by name.
      final PropertyArrayHelper arrayHelper = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL);
      final SDKPropertyBagHelper propHelper = new SDKPropertyBagHelper(arrayHelper, PropertyIDs.SI_TABLEPREFIX);
      // we want to reset it back.
      final boolean readOnly = getReadOnly();

      // The set must be writable for iter.remove() below. The caller's read-only state is restored
      // afterwards.
      setReadOnly(false);
      IReportTablePrefix currPrefix;
      final Iterator iter = iterator();
      while (iter.hasNext()) {
         currPrefix = (IReportTablePrefix)iter.next();
         final String prefixName = currPrefix.getTablePrefix();
         // check to see if the specific prefix exists in the given properties.
         final PropertyBag prefixBag = (PropertyBag)propHelper.get(prefixName);
         // A prefix with no match in the target is dropped from this set rather than copied over.
         if (null != prefixBag) {
            ((RefreshOptionsApplier)currPrefix).applyRefreshOptions((IProperties)prefixBag, refreshOptions);
         } else {
            // remove this report prefix (object) as it is not found.
            iter.remove();
         }
      }

      // set the read only to whatever it was before hand.
      setReadOnly(readOnly);

   }

}
