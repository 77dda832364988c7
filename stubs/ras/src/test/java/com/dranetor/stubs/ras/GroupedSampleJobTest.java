package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.data.IDataDefinition;

import org.junit.jupiter.api.Test;

/** The grouped sample opens in the report client with its group. */
class GroupedSampleJobTest extends StandInTest
{
    @Test
    void theOrdersByCustomerSampleOpensWithItsGroup() throws Exception
    {
        IDataDefinition dataDef = open("ras://reports/orders-by-customer.rpt").getDataDefinition();

        assertEquals("{Orders.Customer}", dataDef.getGroups().getGroup(0).getConditionField().getFormulaForm());
    }
}
