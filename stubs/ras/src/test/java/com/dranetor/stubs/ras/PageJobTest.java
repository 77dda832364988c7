package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFPageFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.ETFTotallerTreeFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupTreeNode;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLine;
import com.dranetor.sdk.occa.report.reportsource.DrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.FindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerRequestContext;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** View and navigate pages, search, drill. */
class PageJobTest extends StandInTest
{
    @Test
    void theReportSourceShowsTheRecordsOnPagesFindsATextAndDrillsIntoAGroup() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        // tall top and bottom margins leave room for two records a page
        doc.getPrintOutputController().modifyPageMargins(0, 0, 7200, 7200);
        IReportSource source = doc.getReportSource();
        PageRequestContext context = new PageRequestContext();
        assertEquals(3, source.getLastPageNumber(context));
        assertEquals(List.of("OrderID", "Customer", "Amount", "1", "Alfreds", "45.5", "2", "Bon app'", "120.0"), texts(page(source, context, 1)));
        assertEquals(List.of("OrderID", "Customer", "Amount", "5", "Du monde entier", "150.0"), texts(page(source, context, 3)));
        FindTextRequestContext find = new FindTextRequestContext(context);
        find.setText("chop-SUEY");
        assertEquals(2, source.findText(find));

        doc.getPrintOutputController().modifyPageMargins(0, 0, 0, 0);
        Group byCustomer = new Group();
        byCustomer.setConditionField(doc.getDatabase().getTables().getTable(0).getDataFields().getField(1));
        doc.getDataDefController().getGroupController().add(-1, byCustomer);
        List<String> groups = new ArrayList<String>();
        TotallerRequestContext tree = new TotallerRequestContext(context);
        for (Object node : new ETFTotallerTreeFactory().getGroupTree(new DataInputStream(source.getTotaller(tree))).getTreeRoot().getSubGroups())
        {
            groups.add(((GroupTreeNode) node).getName());
        }
        assertEquals(List.of("Alfreds", "Bon app'", "Chop-suey", "Du monde entier"), groups);

        Page page = page(source, context, 1);
        DrillDownRequestContext drill = new DrillDownRequestContext(context);
        for (Object section : page.getSections())
        {
            if (((Section) section).getGroupInfo() != null && "Bon app'".equals(((Section) section).getGroupInfo().getGroupName()))
            {
                drill.setYPosition(((Section) section).getY());
            }
        }
        PageRequestContext drilled = new PageRequestContext(context);
        drilled.setTotallerNodeID(source.drillGraph(drill));
        assertEquals(List.of("Bon app'", "2", "Bon app'", "120.0"), texts(page(source, drilled, 1)).subList(3, 7));
        assertEquals(7, texts(page(source, drilled, 1)).size());
    }

    private static Page page(IReportSource source, PageRequestContext context, int number) throws Exception
    {
        PageRequestContext at = new PageRequestContext(context);
        at.setPageNumber(number);
        return new EPFPageFactory().getPage(new DataInputStream(source.getPage(at)));
    }

    /** The texts of the page's fields and text objects, top to bottom. */
    private static List<String> texts(Page page)
    {
        List<String> texts = new ArrayList<String>();
        for (Object section : page.getSections())
        {
            for (Object object : ((Section) section).getReportObjects())
            {
                if (object instanceof Field)
                {
                    texts.addAll(((Field) object).getLinesOfText());
                }
                else if (object instanceof Text)
                {
                    for (Object paragraph : ((Text) object).getParagraphs())
                    {
                        for (Object line : ((com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraph) paragraph).getTextLines())
                        {
                            for (Object element : ((TextLine) line).getParagraphElements())
                            {
                                texts.add(((TextElement) element).getText());
                            }
                        }
                    }
                }
            }
        }
        return texts;
    }
}
