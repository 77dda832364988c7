/*
 * Indexes the container children of a property bag by the value each holds under a given key ID,
 * and answers lookups against that index. The constructor fills the map once. keySet exposes the
 * collected keys, getPropertyRenderTemplate wraps a found bag in a new PropertyRenderTemplate, and
 * getDescription reads the SI_ML_DESCRIPTION string for a locale from a found bag.
 */
package com.torvevia.sdk.plugin.desktop.metricdescriptions.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.metricdescriptions.IMLDescriptions;
import com.torvevia.sdk.plugin.desktop.metricdescriptions.IPropertyRenderTemplate;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class MLDescriptions implements IMLDescriptions {

  private static final ILogger LOG =
                LoggerManager.getLogger(MLDescriptions.class.getName());
  /**
   * Maps each child's key value to that child's sub-bag; only the constructor writes to it.
   */
  private HashMap m_descriptionsMap = null;

  public MLDescriptions(PropertyBag bag, Integer keyID) {
      
      m_descriptionsMap = new CaseInsensHashMap();
      
    // break out the property bags and add them to the map, keyed by the keyID item
      Iterator iter = bag.allIterator();
      while (iter.hasNext()) {
          Property prop = (Property) iter.next();
          // Properties that are not containers are skipped. If two children share a key value, the
          // later one replaces the earlier.
          if (prop.isContainer()) {
              // it will be a property bag....
              PropertyBag subBag = prop.getPropertyBag();
              // Assumes every container child holds an item for keyID, because the result is used
              // without a null check.
              Object key = subBag.getItem(keyID).getValue();
              PropertyBag infoBag = subBag;
              m_descriptionsMap.put(key, infoBag);            
          }
      }
  }

  /*
   * @see com.torvevia.sdk.plugin.desktop.metricdescriptions.IMLDescriptions#keySet()
   */
  @Override
  public Set keySet() {
    return m_descriptionsMap.keySet();
  }

  /*
   * @see com.torvevia.sdk.plugin.desktop.metricdescriptions.IMLDescriptions#getPropertyRenderTemplate(java.lang.String)
   */
  @Override
  public IPropertyRenderTemplate getPropertyRenderTemplate(String name) {
      IPropertyRenderTemplate metricTemplate = null;
      PropertyBag bag = (PropertyBag) m_descriptionsMap.get(name);
      // A missing name yields null, and a found one gets a fresh template on each call.
      if (bag != null) {
          metricTemplate = new PropertyRenderTemplate(bag);
      }
      return metricTemplate;
  }

public String getDescription(Object key, Locale locale) {
    String description = null;
    PropertyBag descriptions = (PropertyBag)m_descriptionsMap.get(key);
    if (descriptions != null && descriptions.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION) != null) {
        // Any failure reading the localized string is logged and swallowed. Callers therefore get
        // null for an unknown key, a missing description bag, or an error.
        try {
            description = descriptions.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION).getString(locale);
        }
        catch(Exception e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("getDescription() failed to get property SI_ML_DESCRIPTION, msg=" + e.getMessage(), e);
            }
        }
    }
    return description;
}     

}
