/*
 * Checks that a foreign key info saved to an XML string and read back through the serialization
 * helper still holds its primary key table, with that table's name.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.client.helper.XMLSerializationHelper;

import org.junit.jupiter.api.Test;

class ForeignKeyInfoTest
{
    @Test
    void aSavedForeignKeyInfoLoadsBackWithItsTable() throws Exception
    {
        ForeignKeyInfo info = new ForeignKeyInfo();
        Table orders = new Table();
        orders.setName("Orders");
        info.setPrimaryKeyTable(orders);

        ForeignKeyInfo back = (ForeignKeyInfo) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(info));

        assertEquals("Orders", back.getPrimaryKeyTable().getName());
    }
}
