/*
 * Builds report channels from http URLs and extra query values. It reads back the request URL that
 * getStatusText gives for a page request and for an export request, checking which query pairs
 * appear and how often. Host is a silent ViewerContext: it answers with English strings and drops
 * every message.
 */
package com.torvevia.priterio.viewer.core.http;

import static org.junit.jupiter.api.Assertions.*;

import com.torvevia.priterio.viewer.core.CoreStrings;
import com.torvevia.priterio.viewer.core.PageRequest;
import com.torvevia.priterio.viewer.core.ReportChannel;
import com.torvevia.priterio.viewer.core.ViewerContext;

import java.net.URL;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * A report on a web server: the channel takes logons, parameter values and session values from
 * the URL and writes them into each request it builds.
 */
class ReportUrlBuilderTest
{
	static class Host implements ViewerContext
	{
		public CoreStrings getCoreStrings() { return new CoreStrings( Locale.ENGLISH ); }
		public URL getDocumentURL() { return null; }
		public boolean isRunningInBrowser() { return false; }
		public void showErrorMessage( String message ) { }
		public void showNormalMessage( String message ) { }
		public void showDocument( URL url, String target ) { }
		public void reset() { }
		public void restart() { }
	}

	@Test
	void pageRequestCarriesQueryValues()
	{
		Host host = new Host();
		ReportChannel channel = ReportChannel.createChannel( host, new ReportChannel.ChannelRequest( null,
				"http://server/reports/sales.rpt?prompt0=5&user0=bob&sf=key1&gf=src2&mode=x", "Sales", null, null, null ), false );
		// An http URL gives a ReportUrlBuilder rather than a file channel.
		assertTrue( channel instanceof ReportUrlBuilder );

		PageRequest request = new PageRequest( host );
		// The group path {2, 1} goes into the URL joined by a dash as brch=2-1, and page 3 as
		// page=3.
		request.initPage( null, new int[] { 2, 1 }, 3, false, true, false );
		String url = channel.getStatusText( request );

		// The URL keeps the report address up to the question mark and puts viewer=java as the
		// first pair.
		assertTrue( url.startsWith( "http://server/reports/sales.rpt?viewer=java&" ), url );
		assertTrue( url.contains( "cmd=get_pg" ), url );
		assertTrue( url.contains( "&brch=2-1" ), url );
		assertTrue( url.contains( "&page=3" ), url );
		assertTrue( url.contains( "&incomplete_page=1" ), url );
		// sf and gf from the original URL come back as their own &-prefixed pairs; prompt0, user0
		// and mode are carried over as given.
		assertTrue( url.contains( "&sf=key1" ), url );
		assertTrue( url.contains( "&gf=src2" ), url );
		assertTrue( url.contains( "prompt0=5" ), url );
		assertTrue( url.contains( "user0=bob" ), url );
		assertTrue( url.contains( "mode=x" ), url );
	}

	@Test
	void queryValuesAreSentOnce()
	{
		Host host = new Host();
		// Here the query values come in the fourth ChannelRequest argument, not in the URL.
		ReportChannel channel = ReportChannel.createChannel( host, new ReportChannel.ChannelRequest( null,
				"http://server/r.rpt", "R", "prompt0=5&mode=x", null, null ), false );
		PageRequest request = new PageRequest( host );
		request.initPage( null, null, 1, false, true, false );
		String url = channel.getStatusText( request );
		assertTrue( url.contains( "prompt0=5" ), url );
		// An equal first and last index means the pair occurs exactly once in the URL.
		assertEquals( url.indexOf( "prompt0=5" ), url.lastIndexOf( "prompt0=5" ), url );
		assertTrue( url.contains( "mode=x" ), url );
		assertEquals( url.indexOf( "mode=x" ), url.lastIndexOf( "mode=x" ), url );
	}

	@Test
	void exportRangeIsWrittenWithOpenEnds()
	{
		Host host = new Host();
		ReportChannel channel = ReportChannel.createChannel( host, new ReportChannel.ChannelRequest( null,
				"http://server/r.rpt", "R", null, null, null ), false );
		PageRequest request = new PageRequest( host );
		// The export request carries PDF and the numbers 3 and 0. The URL uses cmd=export with the
		// format u2fpdf:0 and an export_opt pair, and has no page pair.
		request.initExport( null, null, ReportChannel.FORMAT_PDF, 3, 0 );
		String url = channel.getStatusText( request );
		assertTrue( url.contains( "cmd=export" ), url );
		assertTrue( url.contains( "&export_fmt=u2fpdf:0" ), url );
		assertTrue( url.contains( "&export_opt=" ), url );
		assertFalse( url.contains( "&page=" ), url );
	}
}
