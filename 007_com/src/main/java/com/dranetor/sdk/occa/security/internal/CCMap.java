package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.holder.LongHolder;
import com.dranetor.celib.holder.ObjectHolder;
import com.dranetor.sdk.exception.SDKException;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the hash table with the form of cms_name ---> 
 * confidential channel item. locateCCItem synchronizes
 * on the map.
 */
public class CCMap
{
    public  static final int CC_INSANITY_LOOP         = 5;
    public  static final int ERR_INVALID_CHANNEL_ID   = 10522;
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.CCMap");
    
    /**
     * A plain HashMap shared by all threads. find, insert and remove take no lock themselves;
     * locateCCItem does its check-and-create while holding this map's monitor.
     */
    private static Map<String, CCItem> s_cmsToCCItem = new HashMap<String, CCItem>();
    
    static public CCItem find(String cmsName)
    {
       return s_cmsToCCItem.get(cmsName);
    }
    
    static public void insert(String cmsName, CCItem ccItem)
    {
       s_cmsToCCItem.put(cmsName, ccItem);
    }
    
    static public void remove(String cmsName)
    {
       s_cmsToCCItem.remove(cmsName);
    }
    
    /**
     * Returns the live map, not a copy. It is also the lock object, so other code that touches the
     * map should synchronize on this same instance.
     */
    static public Map getInstance()
    {
       return s_cmsToCCItem;
    }


    /**
     * Retrieve a CCItem from the CMS map.
     * If the item is not present or no longer valid, then a new channel
     * is created using the supplied cms. 
     * @param cmsName the CMS name.
     * @param isOld if true, then use the bcm old API.
     * @return the retrieved or created CCItem.
     */
    public static CCItem locateCCItem(String cmsName, boolean isOld) throws SDKException
    {
       // Checked before any lookup, so a cached channel is never handed out while logon CC is off.
       if (ConfidentialChannelService.isEnabled() == false)
       {
          throw new SDKException.ConfidentialChannelMandatory();
       }
       
       CCItem ccItem = null;
       // The remote channel creation runs inside the lock. This gives one channel per CMS name
       // even under contention, but lookups for every other CMS wait meanwhile.
       synchronized (CCMap.getInstance())
       {
          ccItem = CCMap.find(cmsName);
    
          if (ccItem == null || ccItem.isValid() == false)
          {
             LongHolder    channelID  = new LongHolder();
             ObjectHolder  cipherKey  = new ObjectHolder();
             
             ConfidentialChannelService ccService = 
                new ConfidentialChannelService(cmsName);
             
             // If this throws, nothing is inserted, and any stale entry stays in the map until a
             // later call replaces it.
             ccService.createConfidentialChannel(channelID, cipherKey, isOld);
             ccItem = new CCItem(channelID.get(), (byte[]) cipherKey.get());
             CCMap.insert(cmsName, ccItem);
             if (LOG.isDebugEnabled())
                LOG.debug("locateCCItem(): new confidential channel for " + cmsName);
          }
          else
          {
             if (LOG.isDebugEnabled())
                LOG.debug("locateCCItem(): re-using existing confidential channel for " + cmsName);
          }
       }
       return ccItem;
    }
    
    
    /**
     * Retrieve a CCItem from the CMS map.
     * If the item is not present or no longer valid, then a new channel
     * is created using the supplied cms. 
     * @param cmsName the CMS name.
     * @return the retrieved or created CCItem.
     */
    public static CCItem locateCCItem(String cmsName) throws SDKException
    {
       // Defaults to the new BCM API; createConfidentialChannel may still fall back to the old
       // one.
       return locateCCItem(cmsName, false);
    }
}
