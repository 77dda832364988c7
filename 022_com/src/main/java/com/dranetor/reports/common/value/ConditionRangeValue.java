/*
 * Pairs a RangeValue with a RangeCondition, such as Between or GreaterThan, to form a
 * condition-range formula value. The reported value type is derived from the wrapped range's base
 * type, and Load and LoadFromArchive go the other way, from a condition-range type back to the
 * range type. The value is written as the range followed by the condition code. The stream form
 * stores that code as an int, and the archive form stores it as an unsigned 16-bit value.
 * RangeCondition is a closed set of shared instances, so conditions compare by reference.
 */
package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IInputArchive;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataInput;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.IOException;
import java.util.Comparator;

/**
 * ConditionRangeValue is a range value which also has a RangeCondition
 * associated with it.
 */
public class ConditionRangeValue extends FormulaValue
{

  /**
   * The RangeValue for this ConditionRangeValue value
   */
  private RangeValue rangeValue = null;

  /**
   * The RangeCondition for this ConditionRangeValue value
   */
  private RangeCondition rangeCondition = RangeCondition.Equal;

  /**
   * The two field initializers above are always overwritten here; instances come only from the
   * static factories and the loaders.
   */
  private ConditionRangeValue(RangeValue rv, RangeCondition rc)
  {
    rangeValue = rv;
    rangeCondition = rc;
  }


  /**
   * A single value is first turned into a range and then paired with Equal.
   */
  public static ConditionRangeValue fromSingleValue(FormulaValue value)
  {
    RangeValue cv=RangeValue.fromSingleValue(value);
    return fromRangeValueAndRangeCondition(cv, RangeCondition.Equal);
  }

  public static ConditionRangeValue fromRangeValueAndRangeCondition(RangeValue rv,
                                                                    RangeCondition rc)
  {
    return new ConditionRangeValue(rv, rc);
  }

  public void store(ValueType type, ExtendedDataOutput out) throws IOException
  {
    assert type == getValueType();
    // The range is written under its own value type, followed by the condition's int code; Load
    // reads them back in the same order.
    rangeValue.store(rangeValue.getValueType(), out);
    out.writeInt(rangeCondition.intVal);
  }

  public void storeToArchive(ValueType type, IOutputArchive ar) throws ArchiveException
  {
    assert type == getValueType();
    rangeValue.storeToArchive(rangeValue.getValueType(), ar);
    // The archive keeps the condition as an unsigned 16-bit number, which LoadFromArchive reads
    // with loadInt16u.
    ar.storeInt16u(rangeCondition.intVal);
  }
  
  public static ConditionRangeValue LoadFromArchive( ValueType type, IInputArchive ar ) throws ArchiveException
  {
    assert type.isConditionRange();
    // The condition-range type is reduced to its base type and then to the matching range type, so
    // the range is decoded with the same type that getValueType reports.
    ValueType vt=type.getBaseValueType();
    RangeValue lrv= RangeValue.LoadFromArchive(vt.getRangeValueType(), ar);
    int crv = ar.loadInt16u();
    // fromInt throws IllegalArgumentException for codes outside 0 to 10.
    return new ConditionRangeValue(lrv, RangeCondition.fromInt(crv));
  }

  public static ConditionRangeValue Load(ValueType type, ExtendedDataInput in)
          throws IOException
  {
    assert type.isConditionRange();
    ValueType vt=type.getBaseValueType();
    RangeValue lrv=RangeValue.Load(vt.getRangeValueType(), in);
    int crv=in.readInt();
    return new ConditionRangeValue(lrv, RangeCondition.fromInt(crv));
  }


  public int getEncodedSizeForArchive(ValueType type)
  {
    assert type == getValueType();
    // Adds 8 to the range's archive size, counted under the non-range type, and then 4 for the
    // condition.
    int totalSize = 8;
    totalSize += rangeValue.getEncodedSizeForArchive(type.getNonRangeValueType());
    totalSize += 4; //and the condition enum.
    return totalSize;
  }
  public int getEncodedSize(ValueType type)
  {
    assert type == getValueType();
    // Adds 4, the range's size under this value's own type, and 4 for the condition int that store
    // writes.
    int totalSize = 4;
    totalSize += rangeValue.getEncodedSize(type);
    totalSize += 4; //and the condition enum.
    return totalSize;
  }

  public ValueType getValueType()
  {
    // The type follows the wrapped range, so a range over numbers reports the numeric
    // condition-range type.
    ValueType vt=rangeValue.getValueType().getBaseValueType();
    return vt.getConditionRangeValueType();
  }

  public boolean equals(Object obj, boolean caseInsensitive)
  {
    if (obj == this)
    {
      return true;
    }
    if (obj == null || obj.getClass() != getClass())
    {
      return false;
    }
    ConditionRangeValue otherConditionRange = (ConditionRangeValue) obj;
    // Delegates to RangeValue.equals for the range. The condition check can use != because
    // conditions are shared constants.
    if (!this.rangeValue.equals(otherConditionRange.rangeValue))
    {
      return false;
    }
    if (this.rangeCondition != otherConditionRange.rangeCondition)
    {
      return false;
    }
    return true;
  }

  public int compareTo(Object obj, Comparator<String> stringComparator)
  {
    // Condition ranges have no ordering, so any sort or comparison that reaches this method fails.
    throw new UnsupportedOperationException();
  }

  public RangeValue getRangeValue()
  {
    return rangeValue;
  }

  public RangeCondition getRangeCondition()
  {
    return rangeCondition;
  }

  public int hashCode(boolean caseInsensitive)
  {
    int result = 17;
    // For example, with a range hash h and the Between condition (code 1), the result is
    // 37*(37*17+h)+1.
    result = 37 * result + rangeValue.hashCode(caseInsensitive);
    result = 37 * result + rangeCondition.intVal;
    return result;
  }

  public String toString()
  {
    return "r(" + rangeValue.toString() + ":" +
            rangeCondition.toString() + ")";
  }

  /**
   * A closed set of conditions with a private constructor. fromInt returns the shared constants
   * below, so code compares conditions by reference.
   */
  public static final class RangeCondition
  {
    private final int intVal;
    private RangeCondition( int val )
    {
      this.intVal=val;
    }

    /**
     * These codes are what store and storeToArchive persist, so changing a number changes the
     * meaning of saved data.
     */
    public static final int _equal         =  0;
    public static final int _between       =  1;
    public static final int _greaterThan   =  2;
    public static final int _greaterEqual  =  3;
    public static final int _lessThan      =  4;
    public static final int _lessEqual     =  5;
    public static final int _containsPattern = 6;
    public static final int _notEqual      =  7;
    public static final int _notBetween    =  8;
    public static final int _isNull        =  9;
    public static final int _isNotNull     = 10;


    /**
     * RangeCondition::Equal "=" Condition, 5=5, 4=4
     */
    public static final RangeCondition Equal         = new RangeCondition(_equal);

    /**
     * RangeCondition::Between - "Between" value1 And value2
     */
    public static final RangeCondition Between       = new RangeCondition(_between);

    public static final RangeCondition GreaterThan   = new RangeCondition(_greaterThan);

    public static final RangeCondition GreaterEqual  = new RangeCondition(_greaterEqual);

    public static final RangeCondition LessThan      = new RangeCondition(_lessThan);

    public static final RangeCondition LessEqual     = new RangeCondition(_lessEqual);

    public static final RangeCondition ContainsPattern = new RangeCondition(_containsPattern);

    /**
     * The opposite of Equal, i.e., 5 is not equal to 4
     */
    public static final RangeCondition NotEqual      = new RangeCondition(_notEqual);

    public static final RangeCondition NotBetween   = new RangeCondition(_notBetween);

    public static final RangeCondition IsNull        = new RangeCondition(_isNull);

    public static final RangeCondition IsNotNull     = new RangeCondition(_isNotNull);

    public static RangeCondition fromInt(int i)
    {
      // The range check rejects bad codes before the switch, so each code from 0 to 10 maps to its
      // matching constant.
      if(i<0 || i> 10)
        throw new IllegalArgumentException();
      switch(i)
      {
        case _equal: return Equal;
        case _between: return Between;
        case _greaterThan: return GreaterThan;
        case _greaterEqual: return GreaterEqual;
        case _lessThan: return  LessThan;
        case _lessEqual: return LessEqual;
        case _containsPattern: return ContainsPattern;
        case _notEqual: return  NotEqual;
        case _notBetween: return NotBetween;
        case _isNull: return IsNull;
        case _isNotNull: return IsNotNull;
        default:
          assert false;
          return new RangeCondition(_equal);
      }
    }


    public int value()
    {
      return this.intVal;
    }
  }
}
