package com.dranetor.ReportViewer;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/**
 * The desktop viewer bean on the sample page file set that README opens: it shows the report's
 * first page, and its toolbar moves through the pages.
 */
class ReportViewerBeanTest
{
	/** one missing accessor, listener method or method drops every descriptor of its kind */
	@Test
	void beanInfoDescriptorsAllResolve()
	{
		ReportViewerBeanBeanInfo info = new ReportViewerBeanBeanInfo();
		assertEquals( 34, info.getPropertyDescriptors().length );
		assertEquals( 3, info.getEventSetDescriptors().length );
		assertEquals( 10, info.getMethodDescriptors().length );
	}

	@Test
	void opensPageFilesAndToolbarNavigates() throws Exception
	{
		assumeFalse( GraphicsEnvironment.isHeadless(), "the bean is an applet: it needs a display (run under Xvfb)" );
		String first = new File( "../006_com/samples/sales1.epf" ).getAbsolutePath();
		ReportViewerBean bean = onEventThread( () -> new ReportViewerBean() );
		EventQueue.invokeAndWait( () -> bean.setReportName( first ) );

		await( () -> bean.getCurrentPageNumber() == 1 && bean.isLastPageNumberKnown() );
		assertEquals( 3, onEventThread( () -> bean.getLastPageNumber() ) );
		assertEquals( "Report", onEventThread( () -> bean.getCurrentViewName() ) );

		EventQueue.invokeAndWait( () -> button( bean.getContentPane(), ">" ).doClick() );
		await( () -> bean.getCurrentPageNumber() == 2 );
		EventQueue.invokeAndWait( () -> button( bean.getContentPane(), ">|" ).doClick() );
		await( () -> bean.getCurrentPageNumber() == 3 );
		EventQueue.invokeAndWait( () -> button( bean.getContentPane(), "|<" ).doClick() );
		await( () -> bean.getCurrentPageNumber() == 1 );
		// a local page file set cannot be printed or exported
		assertFalse( onEventThread( () -> bean.isPrintingPossible() || bean.isExportingPossible() ) );
	}

	private static AbstractButton button( Container c, String text )
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof AbstractButton && text.equals( ((AbstractButton)k).getText() ))
				return (AbstractButton)k;
			if (k instanceof Container)
			{
				AbstractButton b = button( (Container)k, text );
				if (b != null)
					return b;
			}
		}
		return null;
	}

	private static <T> T onEventThread( Callable<T> call ) throws Exception
	{
		Object[] result = new Object[1];
		EventQueue.invokeAndWait( () -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				throw new RuntimeException( e );
			}
		} );
		return (T)result[0];
	}

	/** the bean's state follows its commands on the event thread */
	private static void await( Callable<Boolean> condition ) throws Exception
	{
		for (int i = 0; i < 500 && !onEventThread( condition ); i++)
			Thread.sleep( 10 );
		assertTrue( onEventThread( condition ) );
	}
}
