/*
 * Checks summary fields and provides the field and group helpers that the other tests in this
 * package share. dbField builds a database field from table alias, name, type and length, and
 * group builds a dynamic proxy of IGroup. The tests follow how the operation decides the formula
 * form and value type, how copies treat the group, and how a group index read from XML is kept
 * until a group is bound.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class SummaryFieldTest
{
    /**
     * The alias and name give the field's formula form, as {Orders.Amount} in the checks below.
     */
    static DBField dbField(String table, String name, FieldValueType type, int length)
    {
        DBField field = new DBField();
        field.setTableAlias(table);
        field.setName(name);
        field.setType(type);
        field.setLength(length);
        return field;
    }

    /** A group that answers for its condition field and index only. */
    static IGroup group(final IField conditionField, int index)
    {
        // The index lives in a one-element array because the lambda can capture only effectively
        // final locals, yet setGroupIndex must change it.
        final int[] groupIndex = { index };
        return (IGroup) Proxy.newProxyInstance(IGroup.class.getClassLoader(), new Class[] { IGroup.class },
            (proxy, method, args) -> {
                switch (method.getName())
                {
                    case "getConditionField":
                        return conditionField;
                    case "getGroupIndex":
                        return groupIndex[0];
                    case "setGroupIndex":
                        groupIndex[0] = (Integer) args[0];
                        return null;
                    // hashCode and equals go by identity so a proxy can be compared and kept in
                    // collections; any other call, toString included, throws.
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        throw new UnsupportedOperationException(method.getName());
                }
            });
    }

    /**
     * Amount is a currency field of length 8, so the checks below can tell operations that keep
     * the field's type from those that set their own.
     */
    private final DBField amount = dbField("Orders", "Amount", FieldValueType.currencyField, 8);
    /**
     * The country group has index 0, and its condition field becomes the second argument of the
     * per-group formula forms.
     */
    private final IGroup byCountry = group(dbField("Orders", "Country", FieldValueType.stringField, 20), 0);

    @Test
    void summaryPerGroupWritesItsFormulaAndTakesItsValueType()
    {
        SummaryField sum = new SummaryField();
        sum.setSummarizedField(amount);
        sum.setGroup(byCountry);

        assertEquals(FieldKind.summaryField, sum.getKind());
        assertEquals("Sum ({Orders.Amount}, {Orders.Country})", sum.getFormulaForm());
        // The long name is Sum of, followed by the field's long name; it has no group part.
        assertEquals("Sum of Orders.Amount", sum.getLongName(null));
        // a sum of currency stays currency
        assertEquals(FieldValueType.currencyField, sum.getType());

        sum.setOperation(SummaryOperation.count);
        assertEquals("Count ({Orders.Amount}, {Orders.Country})", sum.getFormulaForm());
        // Count sets its own type and length, a signed 32-bit integer of 4 bytes, in place of the
        // currency field's.
        assertEquals(FieldValueType.int32sField, sum.getType());
        assertEquals(4, sum.getLength());

        sum.setOperation(SummaryOperation.variance);
        // Variance gives a number field instead of currency.
        assertEquals(FieldValueType.numberField, sum.getType());
        assertEquals(8, sum.getLength());

        sum.setOperation(SummaryOperation.maximum);
        // Maximum, like sum, takes the summarized field's type again after the operations above.
        assertEquals(FieldValueType.currencyField, sum.getType());
    }

    @Test
    void grandTotalAndParameterizedOperationsFormulaForms()
    {
        SummaryField total = new SummaryField();
        total.setSummarizedField(amount);
        total.setOperation(SummaryOperation.average);
        // With no group set, the formula form has only the field, so this is a grand total.
        assertEquals("Average ({Orders.Amount})", total.getFormulaForm());

        total.setOperation(SummaryOperation.nthLargest);
        // For N-th largest, the parameter comes first in the formula form, before the field.
        total.setOperationParameter(3);
        assertEquals("NthLargest (3, {Orders.Amount})", total.getFormulaForm());

        // A null operation is rejected with the SDK's own exception and the earlier operation is
        // kept.
        assertThrows(ReportSDKIllegalArgumentException.class, () -> total.setOperation(null));
        assertEquals(SummaryOperation.nthLargest, total.getOperation());
    }

    @Test
    void copiesShareTheGroupOrTakeTheContainerGroup()
    {
        SummaryField sum = new SummaryField();
        sum.setSummarizedField(amount);
        sum.setGroup(byCountry);

        // A deep clone copies the summarized field but shares the same group object.
        SummaryField clone = (SummaryField) sum.clone(true);
        assertSame(byCountry, clone.getGroup());
        assertNotSame(amount, clone.getSummarizedField());
        assertTrue(sum.hasContent(clone));

        IGroup other = group(dbField("Orders", "City", FieldValueType.stringField, 20), 1);
        SummaryField rebuilt = new SummaryField();
        // copyTo takes the target group as its third argument, so the copy is bound to City
        // instead and its index, 1, comes from that group.
        sum.copyTo(rebuilt, true, other);
        assertSame(other, rebuilt.getGroup());
        assertEquals(1, rebuilt.getGroupIndex());
        // The copy differs from the source only in its group, and that is enough for hasContent to
        // return false.
        assertFalse(sum.hasContent(rebuilt));

        clone.setOperation(SummaryOperation.minimum);
        // Changing only the operation also makes the clone differ from the source.
        assertFalse(sum.hasContent(clone));
    }

    @Test
    void groupIndexReadBeforeTheGroupIsBoundIsKept()
    {
        SummaryField read = new SummaryField();
        // Reading a GroupIndex element sets the index even though no group is bound.
        read.readElement("GroupIndex", "2", null, null);
        assertEquals(2, read.getGroupIndex());

        // a copy of an unbound field keeps the index, so the data definition can bind it later
        SummaryField copy = (SummaryField) read.clone(false);
        assertEquals(2, copy.getGroupIndex());

        copy.setGroup(byCountry);
        // Binding a group replaces the read index with that group's own, 0.
        assertEquals(0, copy.getGroupIndex());
        copy.setGroup(null);
        // Unbinding gives -1, not the earlier read value 2.
        assertEquals(-1, copy.getGroupIndex());
    }
}
