/*
 * Tests XmlRowSetParser by parsing small Orders documents held in strings and checking the rows it
 * produces. Each test builds the table descriptions with tables and wraps the document in a parser
 * restricted by a table of subtree keys. readOrders then pulls row sets until isNoMoreData turns
 * true, keeping only the Orders/Order rows, and value reads field values back by name. The cases
 * cover reading each row, filling Internal_ID, skipping unlisted elements and attributes, a root
 * outside the entry path, a malformed document, and the static name helpers.
 */
package com.dranetor.data.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbValueType;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

class XmlRowSetParserTest
{
    /**
     * These are the two levels of the entry path, root first. The Order table is built as a child
     * of Orders.
     */
    private static final QName ORDERS = new QName("Orders");
    private static final QName ORDER = new QName("Order");

    // Orders/Order rows with an Id attribute and Customer and Amount elements.
    private static List tables(boolean internalId) throws WsdlException
    {
        // Orders has no parent and no fields. The check in readOrders expects the child table's
        // name to join the two levels as Orders/Order.
        TableInfo orders = new TableInfo(ORDERS, null);
        TableInfo order = new TableInfo(ORDER, orders);
        order.addField(new FieldInfo(order.getName(), new QName("Id"), DbValueType._int32sValue, 4));
        order.addField(new FieldInfo(order.getName(), new QName("Customer"), DbValueType._stringValue, 50));
        order.addField(new FieldInfo(order.getName(), new QName("Amount"), DbValueType._numberValue, 8));
        // Internal_ID never appears in the documents. The numbering test expects the parser to
        // fill it with 1, 2, 3 in row order.
        if (internalId)
            order.addField(new FieldInfo(order.getName(), new QName("Internal_ID"), DbValueType._int32sValue, 4));
        // The parent comes before the child in the list. The list is copied into an ArrayList, so
        // it is mutable rather than the fixed-size Arrays.asList view.
        return new ArrayList(Arrays.asList(new TableInfo[] { orders, order }));
    }

    private static XmlRowSetParser parser(String xml, List tables)
            throws WsdlException
    {
        // The entry path lists element names from the root down: Orders, then Order.
        XmlRowSetParser parser = new XmlRowSetParser(new StringReader(xml), tables,
                Arrays.asList(new QName[] { ORDERS, ORDER }), new ArrayList());
        // Each key is an element path with the names run together and no separator, root first. An
        // element whose path is absent, such as OrdersOrderExtra, is not read, so the nested
        // Customer holding Nobody never reaches the row. Attributes such as Id need no key.
        Hashtable keys = new Hashtable();
        keys.put("Orders", Boolean.TRUE);
        keys.put("OrdersOrder", Boolean.TRUE);
        keys.put("OrdersOrderCustomer", Boolean.TRUE);
        keys.put("OrdersOrderAmount", Boolean.TRUE);
        parser.setValidSubtreeKeys(keys);
        return parser;
    }

    // Reads the whole document, one Order row a call, and returns the Order rows.
    private static List readOrders(XmlRowSetParser parser) throws WsdlException
    {
        List rows = new ArrayList();
        // A returned list may also hold row sets for other tables; the name check below filters
        // them out.
        while (!parser.isNoMoreData())
        {
            List rowSets = parser.getRowSets();
            for (int i = 0; i < rowSets.size(); i++)
            {
                RowSet rowSet = (RowSet) rowSets.get(i);
                // Only rows of the child table are collected.
                if (rowSet.getTableInfo().getName().equals("Orders/Order"))
                    for (int j = 0; j < rowSet.size(); j++)
                        rows.add(rowSet.get(j));
            }
        }
        return rows;
    }

    private static String value(TableInfo row, String field)
    {
        FieldInfo f = row.getField(new QName(field));
        // A field missing from the row yields null instead of throwing. This lets tests assert
        // that an element never supplied a value.
        return f == null ? null : f.getValue();
    }

    @Test
    void readsEachRowOfADocument() throws Exception
    {
        String xml = "<Orders>"
                + "<Order Id=\"1\"><Customer>Ann</Customer><Amount>12.5</Amount></Order>"
                + "<Order Id=\"2\"><Customer>Bob</Customer><Amount>3</Amount></Order>"
                + "</Orders>";
        // Values come back as the document's text, so 12.5 and 3 stay strings even though Amount
        // is a number field.
        List rows = readOrders(parser(xml, tables(false)));

        assertEquals(2, rows.size());
        TableInfo first = (TableInfo) rows.get(0);
        TableInfo second = (TableInfo) rows.get(1);
        assertEquals("1", value(first, "Id"));
        assertEquals("Ann", value(first, "Customer"));
        assertEquals("12.5", value(first, "Amount"));
        assertEquals("2", value(second, "Id"));
        assertEquals("Bob", value(second, "Customer"));
        assertEquals("3", value(second, "Amount"));
    }

    @Test
    void numbersRowsOfATableWithAnInternalId() throws Exception
    {
        // The Id values 7, 8 and 9 play no part in Internal_ID, which counts rows from 1 in
        // document order.
        String xml = "<Orders><Order Id=\"7\"/><Order Id=\"8\"/><Order Id=\"9\"/></Orders>";
        List rows = readOrders(parser(xml, tables(true)));

        assertEquals(3, rows.size());
        assertEquals("1", value((TableInfo) rows.get(0), "Internal_ID"));
        assertEquals("2", value((TableInfo) rows.get(1), "Internal_ID"));
        assertEquals("3", value((TableInfo) rows.get(2), "Internal_ID"));
    }

    @Test
    void skipsElementsOutsideTheValidSubtrees() throws Exception
    {
        String xml = "<Orders><Order Id=\"1\" Other=\"x\">"
                + "<Extra><Customer>Nobody</Customer></Extra>"
                + "<Customer>Ann</Customer></Order></Orders>";
        List rows = readOrders(parser(xml, tables(false)));

        assertEquals(1, rows.size());
        TableInfo row = (TableInfo) rows.get(0);
        assertEquals("Ann", value(row, "Customer"));
        // Other is an attribute in the document but has no FieldInfo, so the row has no field of
        // that name.
        assertNull(row.getField(new QName("Other")));
        // Amount is a declared field but is absent from this Order, so its value stays null.
        assertNull(value(row, "Amount"));
    }

    @Test
    void stopsAtTheFirstElementOutsideTheEntryPath() throws Exception
    {
        // The root is Catalog, not Orders, so the very first element already leaves the entry
        // path.
        XmlRowSetParser parser = parser("<Catalog><Order Id=\"1\"/></Catalog>", tables(false));

        // One read reaches the end. The later call shows that reading past the end returns an
        // empty list rather than failing.
        parser.getRowSets();

        assertTrue(parser.isNoMoreData());
        assertEquals(0, parser.getRowSets().size());
    }

    @Test
    void reportsABrokenDocument() throws Exception
    {
        // Customer is still open when </Order> arrives. This parse error surfaces as a
        // WsdlException carrying the invalid-argument error.
        XmlRowSetParser parser = parser("<Orders><Order Id=\"1\"><Customer>Ann</Order></Orders>",
                tables(false));

        WsdlException e = assertThrows(WsdlException.class, () -> readOrders(parser));
        assertEquals(DbError._DbErr_InvalidArgument, e.getError().value());
    }

    @Test
    void comparesNamesByPrefixAndLocalName()
    {
        // The two names differ only in namespace URI and still compare equal, while prefix p
        // against no prefix does not. Comparison therefore uses the prefix and local part and
        // ignores the URI.
        assertTrue(XmlRowSetParser.isEqual(new QName("urn:a", "Row"), new QName("urn:b", "Row")));
        assertFalse(XmlRowSetParser.isEqual(new QName("urn:a", "Row", "p"), new QName("urn:a", "Row")));
        // The prefix and local part are joined with a colon.
        assertEquals("p:Row", XmlRowSetParser.prefixAndLocal(new QName("urn:a", "Row", "p")));
    }
}
