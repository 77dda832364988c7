/*
 * Compares two rights for RightsSortCriteria using the criterion's sort index to pick the field.
 * Indices 0 to 3 read IRightIDBase members directly. Indices 4, 5, 7 and 10 compare through
 * IRightBase, 6 and 9 through IRightID, and 8 uses IRightID when both rights are one and
 * IRightBase otherwise. A right that lacks the needed subtype is compared as null and sorts first.
 * The final result is negated when the sort type is 1.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.misc.ObjectUtils;
import com.dranetor.sdk.occa.infostore.IRightBase;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.IRightIDBase;
import com.dranetor.sdk.occa.infostore.RightsSortCriteria;
import com.dranetor.sdk.occa.infostore.RightsSortCriterion;

import java.util.Locale;

public abstract class AbstractSortHelper implements RightsSortCriteria.ISortHelper {

    /**
     * Sorts the two rights based on the passed criterion member.
     * @param right1 the first right to compare
     * @param right2 the second right to compare to
     * @param sortCrit the criterion member to use for sorting.
     * @param locale the locale to use.
     * @return a negative value to sort right1 before right2; 0 if they are the same; a positive value to sort right2 first.
     */
    public int sort(IRightIDBase right1, IRightIDBase right2, RightsSortCriterion sortCrit, Locale locale) {
        // An index that no case handles leaves the result at 0, so the two rights compare as
        // equal.
        int result = 0;
        int index = sortCrit.getSortIndex();

        //cast the right types.
        IRightID rightID1 = null;
        IRightID rightID2 = null;
        // Each right is cast only to the subtypes it actually implements. Any other reference
        // stays null and is handled by the null rules of the private compare methods.
        if (right1 instanceof IRightID) {
            rightID1 = (IRightID)right1;
        }
        if (right2 instanceof IRightID) {
            rightID2 = (IRightID)right2;
        }
        IRightBase rightBase1 = null;
        IRightBase rightBase2 = null;
        if (right1 instanceof IRightBase) {
            rightBase1 = (IRightBase)right1;
        }
        if (right2 instanceof IRightBase) {
            rightBase2 = (IRightBase)right2;
        }
        int id1;
        int id2;
        boolean owner1;
        boolean owner2;

        switch (index) {

            case 0:
                id1 = right1.getID();
                id2 = right2.getID();
                // Comparing with < and == instead of subtracting keeps the result within -1..1 and
                // cannot overflow. For example, IDs 3 and 7 give -1.
                result = (id1<id2)? -1 : (id1 == id2)? 0 : 1;
                break;

            case 1:
                id1 = right1.getBaseID();
                id2 = right2.getBaseID();
                result = (id1<id2)? -1 : (id1 == id2)? 0 : 1;
                break;

            case 2:
                id1 = right1.getRightPluginType();
                id2 = right2.getRightPluginType();
                result = (id1<id2)? -1 : (id1 == id2)? 0 : 1;
                break;

            case 3:
                owner1 = right1.isOwner();
                owner2 = right2.isOwner();
                // Owners sort first: if right1 is an owner and right2 is not, the result is -1.
                result = (owner1 == owner2)? 0 : (owner1)? -1 : 1;
                break;

            case 4:
            case 5:
            case 7:
            case 10:
                result = this.compare(rightBase1, rightBase2, index, locale);
               break;

            case 6:
            case 9:
                result = this.compare(rightID1, rightID2, index, locale);
                break;

            case 8:
                //sort by the right IDs when both rights have one
                if ((rightID1 != null) && (rightID2 != null))
                    result = this.compare(rightID1, rightID2, index, locale);
                else
                    result = this.compare(rightBase1, rightBase2, index, locale);
                break;
        }

        // Sort type 1 reverses the order: the -1 from IDs 3 and 7 becomes 1.
        if (sortCrit.getSortType() == 1) {
            result = -result;  //invert the sort
        }

        return result;
    }

    private int compare(IRightBase right1, IRightBase right2,
                        int index, Locale locale) {
        // Identical references, including two nulls, compare as equal. Otherwise a null right
        // sorts before a non-null one.
        if (right1 == right2) {
            return 0;
        }
        if (right1 == null) {
            return -1;
        }
        if (right2 == null) {
            return 1;
        }
        int result = 0;

        switch (index) {
            case 4:
                result = ObjectUtils.compareToIgnoreCase(right1.getScope(),
                                                         right2.getScope());
                break;

            case 5:
                result = ObjectUtils.compareToIgnoreCase(right1.getObjectType(),
                                                         right2.getObjectType());
                break;

            case 7:
                // Rights are ordered by the state that AbstractFilterHelper derives for each of
                // them.
                result = ObjectUtils.compareTo(
                        AbstractFilterHelper.getRightState(right1),
                        AbstractFilterHelper.getRightState(right2));
                break;

            case 10:
                // Inherited rights map to 1 and others to 0, so non-inherited rights come first in
                // the normal order.
                int inherit1 = this.getInheritance(right1);
                int inherit2 = this.getInheritance(right2);
                result = (inherit1 < inherit2)? -1 : (inherit1 == inherit2)? 0 : 1;
                break;

            case 8:
                result = ObjectUtils.compareToIgnoreCase(right1.getDescription(locale),
                                                         right2.getDescription(locale));
                break;
        }
        return result;
    }

    private int compare(IRightID right1, IRightID right2,
                        int index, Locale locale) {
        // Uses the same null rules as the IRightBase overload. Index 8 reaches this method only
        // when both rights are IRightID instances.
        if (right1 == right2) {
            return 0;
        }
        if (right1 == null) {
            return -1;
        }
        if (right2 == null) {
            return 1;
        }
        int result = 0;

        switch (index) {
            case 6:
                result = ObjectUtils.compareToIgnoreCase(right1.getCollection(locale),
                                                         right2.getCollection(locale));
                break;
            case 8:
                result = ObjectUtils.compareToIgnoreCase(right1.getDescription(locale),
                                                         right2.getDescription(locale));
                break;
            case 9:
                result = ObjectUtils.compareToIgnoreCase(right1.getCategory(locale),
                                                         right2.getCategory(locale));
                break;
        }
        return result;
    }

    private int getInheritance(IRightBase right) {
        return (AbstractFilterHelper.isInherited(right)) ? 1 : 0;
    }
}
