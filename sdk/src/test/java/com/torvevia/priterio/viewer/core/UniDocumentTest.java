/*
 * Writes small page files and a group file to a temporary folder in the binary layout the file
 * channel reads. It opens them through a UniDocument and checks page reading, counting, text
 * search, group results and the failures. PageWriter builds each file as a header followed by
 * typed records. open() lays out three pages named base plus page number plus .epf, and a base.etf
 * file with two groups. Host stands in for the viewer and records each message, so a test can
 * count them.
 */
package com.torvevia.priterio.viewer.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The viewer core reading local page files: a file channel serves the pages of a report, the
 * document fetches, caches, counts and searches them.
 */
class UniDocumentTest
{
	@BeforeAll
	static void headless()
	{
		// Runs once before all tests so that AWT code can run without a display.
		System.setProperty( "java.awt.headless", "true" );
	}

	/** the viewer host: English strings, no browser; messages are recorded */
	static class Host implements ViewerContext, DocumentObserver
	{
		final CoreStrings strings = new CoreStrings( Locale.ENGLISH );
		/**
		 * Error and normal messages are stored alike; fileChannelNeedsFirstPage expects exactly
		 * one entry here.
		 */
		final Vector messages = new Vector();
		/**
		 * Counts reset and restart calls together.
		 */
		int resets;

		public CoreStrings getCoreStrings() { return strings; }
		public URL getDocumentURL() { return null; }
		public boolean isRunningInBrowser() { return false; }
		public void showErrorMessage( String message ) { messages.addElement( message ); }
		public void showNormalMessage( String message ) { messages.addElement( message ); }
		public void showDocument( URL url, String target ) { }
		public void reset() { resets++; }
		public void restart() { resets++; }
		public void addObserver( Job job ) { }
		public void removeObserver( Job job ) { }
	}

	/** builds a page stream: header, records, end record */
	static class PageWriter
	{
		/**
		 * out writes into bytes, so the header and every record end up in one buffer that writeTo
		 * copies to a file.
		 */
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream( bytes );

		/**
		 * The header is a short 1 followed by three length-prefixed strings: "Sales" and two empty
		 * ones.
		 */
		PageWriter() throws IOException
		{
			out.writeShort( 1 );
			writeString( out, "Sales" );
			writeString( out, "" );
			writeString( out, "" );
		}

		/**
		 * A string is a two-byte count of its UTF-8 bytes followed by those bytes, so "West" takes
		 * 2 + 4 = 6 bytes.
		 */
		static void writeString( DataOutputStream out, String s ) throws IOException
		{
			byte[] b = s.getBytes( "UTF-8" );
			out.writeShort( b.length );
			out.write( b );
		}

		/**
		 * Each record is a two-byte type, a four-byte body length and then the body. A text record
		 * for "Region East" has a body of 16 + 2 + 11 = 29 bytes.
		 */
		DataOutputStream record( int type, ByteArrayOutputStream body ) throws IOException
		{
			out.writeShort( type );
			out.writeInt( body.size() );
			body.writeTo( out );
			return out;
		}

		/**
		 * The body holds the page number, the total, the last-page flag, then 12240, 15840 and
		 * four times 720. open() writes -1 as the total for pages 1 and 2, and 3 with the flag
		 * true only for page 3.
		 */
		PageWriter info( int number, int total, boolean last ) throws IOException
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream( b );
			d.writeInt( number );
			d.writeInt( total );
			d.writeBoolean( last );
			d.writeInt( 12240 );
			d.writeInt( 15840 );
			for (int i = 0; i < 4; i++)
				d.writeInt( 720 );
			record( Record.TYPE_PAGE_INFO, b );
			return this;
		}

		/**
		 * The body holds x, y, then 1440 and 240, then the text as a length-prefixed string.
		 */
		PageWriter text( int x, int y, String text ) throws IOException
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream( b );
			d.writeInt( x );
			d.writeInt( y );
			d.writeInt( 1440 );
			d.writeInt( 240 );
			writeString( d, text );
			record( Record.TYPE_PAGE_TEXT, b );
			return this;
		}

		/**
		 * The body holds the path length as a short, each path index as an int, the name, the
		 * start page and a false flag. group("West", 2, 1) gives the top-level path {1} starting
		 * on page 2.
		 */
		PageWriter group( String name, int start, int... path ) throws IOException
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream( b );
			d.writeShort( path.length );
			for (int p : path)
				d.writeInt( p );
			writeString( d, name );
			d.writeInt( start );
			d.writeBoolean( false );
			record( Record.TYPE_GROUP, b );
			return this;
		}

		/**
		 * Passing false leaves off the end record; truncatedPageFails uses this to cut its page
		 * short.
		 */
		void writeTo( File file, boolean end ) throws IOException
		{
			if (end)
				out.writeShort( Record.TYPE_END );
			try (FileOutputStream f = new FileOutputStream( file )) {
				bytes.writeTo( f );
			}
		}
	}

	@TempDir
	Path dir;

	private UniDocument open( Host host ) throws IOException
	{
		String base = dir.resolve( "sales" ).toString();
		// Page files are named base plus page number plus .epf, and the channel is opened on page
		// 1's file. Only page 3 carries a known total and the last flag.
		new PageWriter().info( 1, -1, false ).text( 720, 720, "Region East" ).writeTo( new File( base + "1.epf" ), true );
		new PageWriter().info( 2, -1, false ).text( 720, 720, "Region West" ).writeTo( new File( base + "2.epf" ), true );
		new PageWriter().info( 3, 3, true ).text( 720, 720, "Grand Total" ).writeTo( new File( base + "3.epf" ), true );
		// The group file shares the base name with the .etf ending. It holds East at path {0}
		// starting on page 1 and West at path {1} starting on page 2.
		new PageWriter().group( "East", 1, 0 ).group( "West", 2, 1 ).writeTo( new File( base + ".etf" ), true );
		ReportChannel channel = ReportChannel.createChannel( host,
				new ReportChannel.ChannelRequest( null, base + "1.epf", "Sales", null, null, null ), false );
		// For a plain file path, createChannel is expected to give the file channel.
		assertTrue( channel instanceof FileReportChannel );
		return new UniDocument( host, host, channel, 0, true );
	}

	@Test
	void readsPagesOfLocalReport() throws IOException
	{
		Host host = new Host();
		UniDocument doc = open( host );

		// Page 2 is requested first, before pages 1 and 3.
		Page page = doc.getPage( null, 2, true, true, true, true );
		assertNotNull( page );
		assertTrue( page.isComplete() );
		assertEquals( 2, page.getPageNumber() );
		// The search ignores case: "west" matches "Region West" and "east" is absent from this
		// page.
		assertNotNull( page.findText( "west", 0 ) );
		assertNull( page.findText( "east", 0 ) );

		// the page count is unknown until the last page was read
		assertFalse( doc.isFinished() );
		// Only page 3 carries the total 3. After the count is asked for, the document reports
		// itself finished.
		assertEquals( 3, doc.getPageCount( null ) );
		assertTrue( doc.isFinished() );

		// Searching from page 1 for "total" passes pages 1 and 2 and lands on page 3, the page
		// flagged as last.
		Page found = doc.findPageByText( null, "total", 1 );
		assertNotNull( found );
		assertEquals( 3, found.getPageNumber() );
		assertTrue( found.isLastPage() );
	}

	@Test
	void readsGroupResults() throws IOException
	{
		Host host = new Host();
		UniDocument doc = open( host );

		ResultSet result = doc.getResult( null );
		assertNotNull( result );
		assertTrue( result.isComplete() );
		LinkTarget west = result.getTarget( new int[] { 1 } );
		assertEquals( "West", west.getName() );
		assertEquals( 2, west.getStartPage() );
		// The root target has the two one-level groups of the .etf file, East and West, as its
		// subgroups.
		assertEquals( 2, countSubgroups( result.getRootTarget() ) );
	}

	private static int countSubgroups( LinkTarget t )
	{
		int n = 0;
		// next() sits in the loop header, so each subgroup is counted once and never used.
		for (java.util.Iterator i = t.subgroups(); i.hasNext(); i.next())
			n++;
		return n;
	}

	@Test
	void textSearchStartsAtTheGivenPage() throws IOException
	{
		UniDocument doc = open( new Host() );

		// no page is read yet: the search begins at page 2, not before it
		Page found = doc.findPageByText( null, "region", 2 );
		assertNotNull( found );
		// Page 1 also contains "region", so getting page 2 back shows the start page is honoured.
		assertEquals( 2, found.getPageNumber() );
	}

	@Test
	void groupResultsAreRequestedBeforeAnyWereRead() throws IOException
	{
		UniDocument doc = open( new Host() );

		// The result is requested before any group record was read; getResult must still come back
		// with the groups.
		doc.requestResultFor( null, null );
		ResultSet result = doc.getResult( null );
		assertNotNull( result );
		assertEquals( "West", result.getTarget( new int[] { 1 } ).getName() );
	}

	@Test
	void missingPageFailsWithoutHanging() throws IOException
	{
		Host host = new Host();
		UniDocument doc = open( host );

		// No file exists for page 7; the call returns null and the test finishing shows it did not
		// wait.
		assertNull( doc.getPage( null, 7, true, true, true, true ) );
	}

	@Test
	void truncatedPageFails() throws IOException
	{
		Host host = new Host();
		String base = dir.resolve( "cut" ).toString();
		// Written without the end record, so the file stops right after the text record.
		new PageWriter().info( 1, -1, false ).text( 0, 0, "half" ).writeTo( new File( base + "1.epf" ), false );
		// The constructor is called directly here instead of going through createChannel.
		ReportChannel channel = new FileReportChannel( host, base + "1.epf", "Cut" );
		UniDocument doc = new UniDocument( host, host, channel, 0, true );

		// A page file missing its end record gives null, not a partial page.
		assertNull( doc.getPage( null, 1, true, true, true, true ) );
	}

	@Test
	void fileChannelNeedsFirstPage()
	{
		Host host = new Host();
		// Constructing the file channel on a missing first page throws.
		assertThrows( java.io.FileNotFoundException.class,
				() -> new FileReportChannel( host, dir.resolve( "none" ).toString(), "None" ) );
		// createChannel reports the failure and gives no channel
		assertNull( ReportChannel.createChannel( host,
				new ReportChannel.ChannelRequest( null, dir.resolve( "none" ).toString(), "None", null, null, null ), false ) );
		// The one recorded message is that report; the direct constructor call before it added
		// none.
		assertEquals( 1, host.messages.size() );
	}
}
