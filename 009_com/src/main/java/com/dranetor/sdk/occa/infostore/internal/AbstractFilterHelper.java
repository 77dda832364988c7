/*
 * Decides whether one right matches one filter criterion. The public filter reads the criterion's
 * field index, operator and value, and compares ID, base ID, plugin type and owner directly. It
 * sends the other indices to a private overload for IRightBase or for IRightID, depending on which
 * interface the right implements. Operator 0 keeps the equality result and any other operator
 * inverts it, and an unknown index gives false. Static helpers derive the inherited flag and the
 * granted, denied or unspecified state that these comparisons use.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.misc.ObjectUtils;
import com.dranetor.sdk.occa.infostore.IEffectiveRight;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IRightBase;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRightIDBase;
import com.dranetor.sdk.occa.infostore.IRightsView;
import com.dranetor.sdk.occa.infostore.RightsFilterCriteria;
import com.dranetor.sdk.occa.infostore.RightsFilterCriterion;

import java.util.Locale;

public abstract class AbstractFilterHelper implements RightsFilterCriteria.IFilterHelper
{
	   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.AbstractFilterHelper");
	   //Constructors.
	   public AbstractFilterHelper()
	   {
	   }

	   /**
	    * A right may implement IRightID, IRightBase, both or neither; the variable for an
	    * interface it lacks stays null, and the private overloads return false for null.
	    */
	   public boolean filter(IRightIDBase right, RightsFilterCriterion criterion, Locale locale)
	   {
	      boolean                         isMatch = true;
	      int                          index = criterion.getFilterIndex();
	      int                           op = criterion.getOperator();
	      Object                        value = criterion.getValue();
	      IRightID                     rightID = null;
	      IRightBase                  rightBase = null;


	      if (right instanceof IRightID)
	         rightID = (IRightID) right;

	      if (right instanceof IRightBase)
	         rightBase = (IRightBase) right;

	      // operator 0 means "equal", any other value negates the comparison
	      switch (index)
	      {
	         case 0:
	            // The comparison with op == 0 keeps equality for operator 0 and negates it
	            // otherwise. Example: ID 5, value Integer 5, op 0 gives true; the same with op 1
	            // gives false.
	            isMatch = ((op == 0) ==
	                           ObjectUtils.equals(new Integer(right.getID()), value));
	            break;

	         case 1:
	            isMatch = ((op == 0) ==
	                           ObjectUtils.equals(new Integer(right.getBaseID()), value));
	            break;

	         case 2:
	            isMatch = ((op == 0) ==
	                           ObjectUtils.equals(new Integer(right.getRightPluginType()), value));
	            break;

	         case 3:
	            isMatch = ((op == 0) ==
	                           ObjectUtils.equals(new Boolean(right.isOwner()), value));
	            break;

	         case 4:
	         case 5:
	         case 10:
	            isMatch = filter(rightBase, index, op, value, locale);
	            break;

	         case 6:
	         case 9:
	            isMatch = filter(rightID, index, op, value, locale);
	            break;

	         // State filtering: a right that is only an IRightID has no grant data, so it is
	         // treated as UNSPECIFIED. A right implementing neither interface keeps the initial
	         // true.
	         case 7:
	            if (rightBase != null)
	               isMatch = filter(rightBase, index, op, value, locale);
	            else if (rightID != null)
	               isMatch = ((op == 0) ==
	                              ObjectUtils.equals(value, IRightsView.RightState.UNSPECIFIED));
	            break;

	         // Description prefers the IRightID localized text and falls back to the IRightBase
	         // one, which returns false if that is also null.
	         case 8:
	            if (rightID != null)
	               isMatch = filter(rightID, index, op, value, locale);
	            else
	               isMatch = filter(rightBase, index, op, value, locale);
	            break;

	         default:
	            // Unknown Filter Index
	            isMatch = false;
	            break;
	      }

	      return isMatch;
	   }

	   private boolean filter(IRightBase right, int index, int op, Object value,
	                          Locale locale)
	   {
	      boolean isMatch;

	      if (right == null)
	         return false;

	      switch (index)
	      {
	         case 7:
	            Integer state = getRightState(right);
	            isMatch = ((op == 0) ==
	                           ObjectUtils.equals(state, value));

	            break;

	         case 4:
	            // Because && binds looser than ==, a non-String value never matches, even with a
	            // negating operator; the scope compare ignores case.
	            isMatch = ((value instanceof String) &&
	                       (op == 0) ==
	                           ObjectUtils.equalsIgnoreCase(right.getScope(), (String) value));
	            break;

	         case 5:
	            isMatch = ((value instanceof String) &&
	                       (op == 0) ==
	                           ObjectUtils.equalsIgnoreCase(right.getObjectType(), (String) value));
	            break;

	         case 8:
	            String description = right.getDescription(locale);
	            isMatch = ((value instanceof String) &&
	                       (op == 0) ==
	                           ObjectUtils.equalsIgnoreCase(description, (String) value));
	            break;

	         case 10:
	            // Index 10 compares the value to a Boolean of the derived inherited flag, so the
	            // value must be a Boolean to match under op 0.
	            boolean inherited = isInherited(right);
	            isMatch = ((op == 0) ==
	                           ObjectUtils.equals(value, Boolean.valueOf(inherited)));
	            break;

	         default:
	            // Unknown Filter Index
	            isMatch = false;
	            break;
	      }

	      return isMatch;
	   }

	   private boolean filter(IRightID right, int index, int op, Object value,
	                          Locale locale)
	   {
	      boolean isMatch;

	      if (right == null)
	         return false;

	      switch (index)
	      {
	         // Category and collection are fetched for the given locale and compared ignoring
	         // case.
	         case 9:
	            String category = right.getCategory(locale);
	            isMatch = ((value instanceof String) &&
	                     (((op == 0) ==
	                          ObjectUtils.equalsIgnoreCase(category, (String) value))));
	            break;

	         case 6:
	            String collection = right.getCollection(locale);
	            isMatch = ((value instanceof String) &&
	                       (op == 0) ==
	                           ObjectUtils.equalsIgnoreCase(collection, (String) value));
	            break;

	         case 8:
	            String description = right.getDescription(locale);
	            isMatch = ((value instanceof String) &&
	                       (op == 0) ==
	                           ObjectUtils.equalsIgnoreCase(description, (String) value));
	            break;

	         default:
	            // Unknown Filter Index
	            isMatch = false;
	            break;
	      }

	      return isMatch;
	   }

	   /**
	    * Explicit rights are never inherited. An effective right counts as not inherited only when
	    * it is specified and not marked inherited. Anything else, such as an unspecified effective
	    * right or a plain IRightBase, counts as inherited.
	    */
	   static boolean isInherited(IRightBase right)
	   {
	      if (right instanceof IExplicitRight)
	         return false;

	      if ((right instanceof IEffectiveRight))
	      {
	         IEffectiveRight right_ef = (IEffectiveRight) right;

	         if ( right.isSpecified() && !right_ef.isInherited() )
	            return false;
	      }

	      return true;
	   }

	   /**
	    * Yields UNSPECIFIED unless the right is specified; a specified right yields GRANTED or
	    * DENIED by isGranted.
	    */
	   static Integer getRightState(IRightBase right)
	   {
	      Integer state = IRightsView.RightState.UNSPECIFIED;

	      if (right.isSpecified())
	         state = right.isGranted() ? IRightsView.RightState.GRANTED : IRightsView.RightState.DENIED;

	      return state;
	   }
}
