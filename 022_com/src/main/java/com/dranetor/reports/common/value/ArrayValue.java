/*
 * Holds an unmodifiable list of formula values of one element type, and writes, reads, sizes,
 * compares and hashes it one element at a time. The stream form and the archive form have the same
 * layout: a 4-byte count, then each element written with the element type. Load and
 * LoadFromArchive read that layout back through FormulaValue's type dispatch.
 */
package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IInputArchive;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataInput;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list of values of one type (discrete values, ranges or condition ranges). Stored as the
 * count and then each element as a value of the element type.
 */
public class ArrayValue extends FormulaValue
{
    /**
     * Element type without the array flag; it is passed to each element's store, load and size
     * calls.
     */
    private final ValueType elementType;
    private final List<FormulaValue> elements;

    private ArrayValue(ValueType elementType, List<FormulaValue> elements)
    {
        this.elementType = elementType;
        // Copying into an unmodifiable list keeps later changes to the caller's list out of this
        // value and makes getValues read-only.
        this.elements = Collections.unmodifiableList(new ArrayList<FormulaValue>(elements));
    }

    /**
     * @param elementType the type of the elements (not an array type)
     */
    public static ArrayValue fromValues(ValueType elementType, List<FormulaValue> elements)
    {
        return new ArrayValue(elementType, elements);
    }

    public List<FormulaValue> getValues()
    {
        return elements;
    }

    public ValueType getValueType()
    {
        // Adds the array flag back, so getNonArrayValueType on this result gives elementType again
        // when the array is loaded.
        return elementType.getArrayValueType();
    }

    public void store(ValueType type, ExtendedDataOutput out) throws IOException
    {
        // The type argument is not used; the count goes first so that Load knows how many elements
        // to read.
        out.writeInt(elements.size());
        for (FormulaValue element : elements)
            element.store(elementType, out);
    }

    public void storeToArchive(ValueType type, IOutputArchive ar) throws ArchiveException
    {
        ar.storeInt32(elements.size());
        for (FormulaValue element : elements)
            element.storeToArchive(elementType, ar);
    }

    /**
     * @param type the array type; without its array flag it is the type of the elements
     */
    public static ArrayValue Load(ValueType type, ExtendedDataInput in) throws IOException
    {
        ValueType elementType = type.getNonArrayValueType();
        // A negative count makes the ArrayList constructor below throw IllegalArgumentException;
        // zero gives an empty array.
        int count = in.readInt();
        List<FormulaValue> elements = new ArrayList<FormulaValue>(count);
        for (int i = 0; i < count; i++)
            elements.add(FormulaValue.Load(elementType, in));
        return new ArrayValue(elementType, elements);
    }

    public static ArrayValue LoadFromArchive(ValueType type, IInputArchive ar) throws ArchiveException
    {
        ValueType elementType = type.getNonArrayValueType();
        int count = ar.loadInt32();
        List<FormulaValue> elements = new ArrayList<FormulaValue>(count);
        for (int i = 0; i < count; i++)
            elements.add(FormulaValue.LoadFromArchive(elementType, ar));
        return new ArrayValue(elementType, elements);
    }

    public int getEncodedSize(ValueType type)
    {
        // Starts at 4 for the count. For example, two booleans take 4 + 1 + 1 = 6 bytes here and 4
        // + 2 + 2 = 8 in the archive form.
        int size = 4;
        for (FormulaValue element : elements)
            size += element.getEncodedSize(elementType);
        return size;
    }

    public int getEncodedSizeForArchive(ValueType type)
    {
        int size = 4;
        for (FormulaValue element : elements)
            size += element.getEncodedSizeForArchive(elementType);
        return size;
    }

    public boolean equals(Object obj, boolean caseInsensitive)
    {
        if (obj == this)
            return true;
        // Needs the exact class. A different size or any unequal pair makes the arrays differ, and
        // two empty arrays are equal.
        if (obj == null || obj.getClass() != getClass())
            return false;
        List<FormulaValue> others = ((ArrayValue)obj).elements;
        if (others.size() != elements.size())
            return false;
        for (int i = 0; i < elements.size(); i++)
        {
            if (!elements.get(i).equals(others.get(i), caseInsensitive))
                return false;
        }
        return true;
    }

    /**
     * Element by element; a shorter array that matches the start of a longer one comes first.
     */
    public int compareTo(Object obj, Comparator<String> stringComparator)
    {
        // The cast throws ClassCastException for a value of another kind. Example: [1, 2] against
        // [1, 2, 3] finds the first two pairs equal, then compare(2, 3) gives -1.
        List<FormulaValue> others = ((ArrayValue)obj).elements;
        int n = Math.min(elements.size(), others.size());
        for (int i = 0; i < n; i++)
        {
            int result = elements.get(i).compareTo(others.get(i), stringComparator);
            if (result != 0)
                return result;
        }
        return compare(elements.size(), others.size());
    }

    public int hashCode(boolean caseInsensitive)
    {
        // Uses the same 31-based scheme as List.hashCode but with each element's case-aware hash,
        // so arrays equal under a case flag hash alike; an empty array hashes to 1.
        int result = 1;
        for (FormulaValue element : elements)
            result = 31 * result + element.hashCode(caseInsensitive);
        return result;
    }

    public String toString()
    {
        // Element strings in list form, such as [true, false] for two booleans.
        return elements.toString();
    }
}
