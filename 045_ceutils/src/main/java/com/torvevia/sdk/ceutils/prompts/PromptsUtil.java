package com.torvevia.sdk.ceutils.prompts;

import com.torvevia.rebean.wi.DataProvider;
import com.torvevia.rebean.wi.InvalidParameterException;
import com.torvevia.rebean.wi.Prompt;
import com.torvevia.rebean.wi.Prompts;
import com.torvevia.sdk.plugin.desktop.webi.IWebiProcessingInfo;
import com.torvevia.sdk.plugin.desktop.webi.IWebiPrompt;
import com.torvevia.sdk.plugin.desktop.webi.internal.DataProviderList;
import com.torvevia.sdk.plugin.desktop.webi.internal.PromptList;
import com.torvevia.sdk.plugin.desktop.webi.internal.PromptSource;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;

import java.util.List;

/**
 * Utility class that facilitates working with Webi prompts.
 **/
public class PromptsUtil
{
   /** logging */
   private static final Logger2 LOG = LoggerFactory.getLogger("com.torvevia.sdk.ceutils.prompts.PromptsUtil");
   //
   // prompts
   //
    /**
    * Converts the prompts in <code>Prompts</code> to Webi compatible prompts
    * <code>IWebiPrompt</code>, and adds them to the list of prompts maintained
    * internally. Calling this method will remove all the previous prompts.
    * 
    * @param p the prompts
    * @param processingInfo IWebiProcessingInfo
    * @throws SDKException.InvalidArg if <code>p</code> is null.
    * @throws SDKException if an error occurs.
    */
   public static void populateWebiPrompts(Prompts p, IWebiProcessingInfo processingInfo) throws SDKException
   {
      // A null p is rejected before the existing prompts are touched.
      if(null == p)
      {
         throw new SDKException.InvalidArg();
      }
      // remove existing list
      List prompts = ((PromptSource) processingInfo).getPromptCollection(true);
 
      // Removing index 0 clearSize times empties the list in place, so the same list object is
      // used by the cast below.
      int clearSize = prompts.size();
      if(null != prompts)
         for (int i = 0; i < clearSize; i++){
            prompts.remove(0);
         }
   
      int count = p.getCount();
      String[] pValues = null;
      DataProvider[] dProviders = null;
      DataProvider dProvider = null;
      Prompt pPrompt = null;
      List currentValues = null;
      // For each source prompt, a prompt is taken from the list by name and its values and data
      // providers are replaced, not merged.
      for(int i = 0; i < count; i++)
      {
         pPrompt = p.getItem(i);
         IWebiPrompt prompt = ((PromptList) prompts).getPrompt(pPrompt.getName());
         currentValues = prompt.getValues();
         // Clearing first makes the copy a replacement; an empty current-values array leaves the
         // prompt with no values.
         currentValues.clear();
         pValues = pPrompt.getCurrentValues();
         // from the prompt, lets get the current value and copy to the destination prompt
         for(int m1 = 0; m1 < pValues.length; m1++)
         {
            currentValues.add(pValues[m1]);
         }
         List providers = prompt.getDataProviders();
         // Each provider is then recorded by its ID and name.
         providers.clear();
         dProviders = pPrompt.getDataProviders();
         for(int m = 0; m < dProviders.length; m++)
         {
            dProvider = dProviders[m];
            ((DataProviderList) providers).add(dProvider.getID(), dProvider.getName());
         }
      }
   }

   /**
    * Enters the values of the underlying Webi prompts into the matching
    * prompts of pPrompts.
    * 
    * @param processingInfo IWebiProcessingInfo
    * @param pPrompts Prompts
    * @throws SDKException if an error occurs.
    */
   public static void copyWebiPromptValues(IWebiProcessingInfo processingInfo, Prompts pPrompts) throws SDKException
   {
      // Only processingInfo is checked here.
      if(null == processingInfo)
      {
         throw new SDKException.InvalidArg();
      }
      List prompts = processingInfo.getPrompts();
      Prompt pPrompt = null;
      int size = prompts.size();
      for(int i = 0; i < size; i++)
      {
         IWebiPrompt prompt = (IWebiPrompt) prompts.get(i);
         String values[] = null;
         try
         {
            // Prompts are matched by name; when no match is found, the InvalidParameterException
            // is logged and the next prompt is processed.
            pPrompt = pPrompts.getItem(prompt.getName());
            List collection = prompt.getValues();
            // The array is sized to the collection, so toArray fills and returns this same array.
            values = new String[collection.size()];
            pPrompt.enterValues((String[]) collection.toArray(values));
         }
         catch(InvalidParameterException ipe)
         {
            LOG.warn("prompt missing", ipe);
         }
      }
   }
}
