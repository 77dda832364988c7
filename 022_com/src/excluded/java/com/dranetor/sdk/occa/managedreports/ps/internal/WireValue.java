/*
 * Holds one parameter value, either a plain value or a range whose shape is described by bit
 * flags, and converts it to and from a query-string form. makeURL writes each field as a tag
 * followed by its encoded value and joins the pieces with '&'. initObjectFromURL splits such a
 * string on '&', decodes each piece and passes it to setPropertyValue, which matches the leading
 * tag and stores the rest. Every flag getter and setter reads or writes one bit of the single
 * options integer, which travels as a plain number under the Options tag.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a single parameter value (discrete or range) and converts it
 * to and from its URL form.
 */
public class WireValue	
{
		/**
		 * Each tag ends with its '=' so that setPropertyValue can cut off the tag and keep exactly
		 * the value that follows it.
		 */
		public static final String START_TAG = "Start=";
        public static final String END_TAG = "End=";
        public static final String ANCESTORS_TAG = "Ancestors=";
        public static final String OPTIONS_TAG = "Options=";
        public static final String DESCRIPTION_TAG = "Desc=";
        public static final String DISPLAY_START_TAG = "DisplayStart=";
        public static final String DISPLAY_END_TAG = "DisplayEnd=";
        public static final String RANGECONDITION_TAG = "RangeCond=";
        
        /**
         * Bit set for the flags: 1 range value, 2 no lower bound, 4 no upper bound, 8 include
         * upper bound, 16 include lower bound, 32 null value, 64 no value, 128 condition range.
         * For example, a range with an inclusive lower bound and no upper bound is 1 + 4 + 16 =
         * 21.
         */
        int m_ulOptions;
        
        String m_sStart;
        String m_sEnd;
        String m_sDescription;
        
        String m_sDisplayStart;
        String m_sDisplayEnd;
        
        /**
         * Kept as text so it is written to and read from the URL unchanged; setRangeCondition
         * stores the decimal form of an int and getRangeCondition parses it back.
         */
        String m_sRangeCondition;
        
        /**
         * Null when no ancestors were set; makeURL then leaves out the Ancestors tag, as it also
         * does for an empty list.
         */
        List<String> ancestors;
        
        /**
         * A new value has empty text fields, no ancestors and every flag cleared, so makeURL still
         * writes the End, Start, Options, Desc, DisplayEnd and DisplayStart tags, each with an
         * empty value.
         */
        public WireValue()
        {
            m_ulOptions = 0;
            m_sStart = "";
            m_sEnd = "";
            m_sDescription = "";
            ancestors = null;
            m_sDisplayStart = "";
            m_sDisplayEnd = "";
            m_sRangeCondition = "";			
        }
        
        public String getStartValue()
        {
            return m_sStart;
        }
        
        public String getEndValue()
        {
            return m_sEnd;
        }
        
        public String getDescription()
        {
            return m_sDescription;
        }
        
        public List<String> getAncestors()
        {
            return ancestors;
        }
        
        public void setStartValue(String s)
        {
            m_sStart = s;
        }
        
        public void setEndValue(String s)
        {
            m_sEnd = s;
        }
        
        public void setDescription(String s)
        {
            m_sDescription = s;
        }
        
        /**
         * Only stores the number; makeURL writes it out only if setIsConditionRangeValue(true) has
         * also set bit 128.
         */
        public void setRangeCondition(int rangeCondition)
        {
            m_sRangeCondition = String.valueOf(rangeCondition);
        }
        
        /**
         * Stores a read-only view rather than a copy, so later changes the caller makes to the
         * passed list still show through, while callers of getAncestors cannot change it.
         */
        public void setAncestors(List<String> ancestors)
        {
            this.ancestors = ancestors == null 
                ? null
                : Collections.unmodifiableList(ancestors);
        }
        
        public boolean getRangeValue()
        {
            return (m_ulOptions & 1) != 0;
        }
        
        public boolean getRangeValueNoLowerBound()
        {
            return (m_ulOptions & 2) != 0;
        }
        
        public boolean getRangeValueNoUpperBound()
        {
            return (m_ulOptions & 4) != 0;
        }
        public boolean getRangeValueIncludeUpperBound()
        {
            return (m_ulOptions & 8) != 0;
        }
        
        
        public boolean getRangeValueIncludeLowerBound()
        {
            return (m_ulOptions & 16) != 0;

        }
        
        /**
         * Null value (32) and no value (64) are separate bits, so both can be set at the same
         * time.
         */
        public boolean getIsNullValue()
        {
            return (m_ulOptions & 32) != 0;
        }

        public boolean getIsNoValue()
        {
            return (m_ulOptions & 64) != 0;

        }
        
        public boolean getIsConditionRangeValue()
        {
            return (m_ulOptions & 128) != 0;
        }
    
        /**
         * Each flag setter ORs its bit in to set it and ANDs with the complement to clear it,
         * leaving the other bits alone; for example, clearing 4 from 21 gives 17.
         */
        public void setRangeValue(boolean set)
        {
            if (set)
            {
                m_ulOptions |= 1;
            }
            else
            {
                m_ulOptions &= ~1;
            }
        }
        
        public void setRangeValueNoLowerBound(boolean set)
        {
            if (set)
            {
                m_ulOptions |= 2;
            }
            else
            {
                m_ulOptions &= ~2;
            }
        }
        
        public void setRangeValueNoUpperBound(boolean set)
        {
            if (set)
            {
                m_ulOptions |= 4;
            }
            else
            {
                m_ulOptions &= ~4;
            }
        }
            
        public void setRangeValueIncludeUpperBound(boolean set)
        {
            if (set)
            {
                m_ulOptions |= 8;
            }
            else
            {                  
                  m_ulOptions &= ~8;
            }                     
         }
        
        public void setRangeValueIncludeLowerBound(boolean set)
        {                      
            if (set)
            {             
                m_ulOptions |= 16;
            }
            else                   
            {
                  m_ulOptions &= ~16;
            }          
        }
                    
                
        public void setIsNullValue(boolean set)
        {       
            if (set)
            {
                m_ulOptions |= 32;
            }         
            else
            {
                m_ulOptions &= ~32;
            }
        }
            
        public void setIsNoValue(boolean set)
        {                      
            if (set)
            {
                m_ulOptions |= 64;
            }
            else         
            {
                m_ulOptions &= ~64;
            }
        }
                    
        public void setIsConditionRangeValue(boolean set)
        {             
            if (set)
            {
                m_ulOptions |= 128;
            }
            else
            {
                m_ulOptions &= ~128;
            }
        }
                          
        /**
         * Fills this object from a string in the form makeURL writes, and returns false for a null
         * string or for a piece whose tag is unknown. Fields already set from earlier pieces stay
         * set when false is returned, and a non-numeric Options value throws NumberFormatException
         * instead of returning false.
         */
        public boolean initObjectFromURL(final String url)
        {
            if (url == null)
            {
                return false;
            }
            int beginIndex = 0;
            int endIndex;
            String temp2 = null;
            // keep searching for names and values from the current location
            while ((endIndex = url.indexOf('&', beginIndex)) >= 0)
            {
                // Each piece is cut at a raw '&' and only then decoded, so the separators are
                // found before any value is decoded.
                temp2 = url.substring(beginIndex, endIndex);
                beginIndex = endIndex + 1;
                temp2 = URLDecoder.decode(temp2);
                if (!setPropertyValue(temp2))
                {
                    // if false, there is an unrecognized
                    // property name
                    return false;
                }
            }
            // set the last property
            temp2 = url.substring(beginIndex);
            // The text after the last '&' (the whole string when there is none) is the final
            // piece; the loop handles only pieces that are followed by '&'.
            temp2 = URLDecoder.decode(temp2);
            if (!setPropertyValue(temp2))
            {
                return false;
            }

            

            return true;
        }
        
        /**
         * Pieces come out in this order: End, Start, Options, then Desc when the description is
         * not null, Ancestors when the list is not empty, DisplayEnd, DisplayStart, and RangeCond
         * only when the condition-range flag is set. The options number is appended as is, without
         * encoding.
         */
        public String makeURL()
        {
            String sURL = END_TAG + URLEncoder.encode(m_sEnd)+
                "&" + START_TAG + URLEncoder.encode(m_sStart)+
                "&" + OPTIONS_TAG +  m_ulOptions;
            if (m_sDescription != null)
            {
                sURL += "&" + DESCRIPTION_TAG + URLEncoder.encode(m_sDescription);
            }
            if (null != ancestors && !ancestors.isEmpty())
            {      
                String[] stringArray = new String[ancestors.size()];
                int i = 0;
                for (Iterator<String> it = ancestors.iterator(); it.hasNext();)
                {
                    String element = it.next();
                    stringArray[i++] = element;
                }
                // The list is first copied into an array because the helper takes a String array;
                // ':' is passed to it as the separator, the same character setPropertyValue passes
                // when splitting the value back.
                sURL += "&" + ANCESTORS_TAG + CacheServerMsgHelper.makeStringArrayMessageFast(stringArray, ':', true);
            }
            sURL += "&" + DISPLAY_END_TAG + URLEncoder.encode(m_sDisplayEnd)+            
            "&" + DISPLAY_START_TAG + URLEncoder.encode(m_sDisplayStart);
            // A stored condition on a value without bit 128 is not written, so after a round trip
            // it reads back as empty and getRangeCondition gives 0.
            if (getIsConditionRangeValue() && null != m_sRangeCondition)
            {
                sURL += "&"+RANGECONDITION_TAG + URLEncoder.encode(m_sRangeCondition);
            }
            return sURL;
        }
        
        /**
         * A piece matches only when it begins with a tag (indexOf must return 0), and everything
         * after the tag is stored. Returning false on no match makes initObjectFromURL stop at
         * that piece.
         */
        private boolean setPropertyValue(String val)
        {
            int index = 0;
            // the display tags are checked first since they contain END_TAG and START_TAG
            if ( ( index = val.indexOf(DISPLAY_END_TAG) ) == 0)
            {
                m_sDisplayEnd = val.substring(index +
                    DISPLAY_END_TAG.length());
            }           
            else if ( ( index = val.indexOf(DISPLAY_START_TAG) ) == 0)
            {
                m_sDisplayStart = val.substring(index +
                        DISPLAY_START_TAG.length());
                    }
                        
            else if ( ( index = val.indexOf(END_TAG) ) == 0)
            {
                m_sEnd = val.substring(index +
                    END_TAG.length());
            }            
            else if ( ( index = val.indexOf(START_TAG) ) == 0)
            {
                m_sStart = val.substring(index +
                    START_TAG.length());
            }                           
            else if ( ( index = val.indexOf(OPTIONS_TAG) ) == 0)
            {
                // Replaces every flag at once with the parsed number; for example, "Options=21"
                // sets range value, no upper bound and include lower bound, and clears all the
                // others.
                m_ulOptions = Integer.parseInt(
                    val.substring(index + OPTIONS_TAG.length()));
            }           
            else if ( ( index = val.indexOf(DESCRIPTION_TAG) ) == 0)
            {
                m_sDescription = val.substring(index + DESCRIPTION_TAG.length());
            }
            else if ( ( index = val.indexOf(ANCESTORS_TAG) ) == 0)
            {
                // The parsed array is wrapped by Arrays.asList and then by setAncestors, so the
                // stored list is a read-only view of a fixed-size list backed by that array.
                String[] ancestorArray = CacheServerMsgHelper.parseToStringArrayFast(
                    val.substring(index + ANCESTORS_TAG.length()), ':', true);
                setAncestors(Arrays.asList(ancestorArray));            
            }
            else if ( ( index = val.indexOf(RANGECONDITION_TAG) ) == 0)
            {
                m_sRangeCondition = val.substring(index + RANGECONDITION_TAG.length());
            }
            else
            {
                return false;
            }
            return true;
        }
        
        /**
         * Returns 0 both when no condition is stored and when the stored text is not a number, so
         * callers cannot tell either case apart from an explicit 0.
         */
        public int getRangeCondition()
        {
            int rangeConditionValue = 0; // invalid by default, so if undefined > don't support by default.
            try
            {
                if (null != m_sRangeCondition && m_sRangeCondition.length() > 0)
                {
                   rangeConditionValue = Integer.parseInt (m_sRangeCondition);   
                } 
            }
            catch(NumberFormatException nfe)
            {
                // nothing to do, will return 0
            }
            return rangeConditionValue;
        }
        
        public String getDisplayStartValue()
        {
            return m_sDisplayStart;
        }
        
        public String getDisplayEndValue()
        {
            return m_sDisplayEnd;
        }
            
        public void setDisplayStartValue(String s)
        {
            m_sDisplayStart = s;
        }
        
        public void setDisplayEndValue(String s)
        {
            m_sDisplayEnd = s;
        }  
        
    }
