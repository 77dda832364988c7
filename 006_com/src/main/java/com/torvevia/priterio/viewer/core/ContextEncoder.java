package com.torvevia.priterio.viewer.core;

/**
 * Group paths as requests carry them: as index arrays, and as text for URLs and file names, with
 * the indexes joined by '-' (e.g. {2,5,1} gives "2-5-1").
 */
public class ContextEncoder
{
	/** the path of the group, or null for none */
	public static int[] encode( LinkTarget target )
	{
		return target == null ? null : target.getPath();
	}

	/** the path as text; an empty text for none */
	public static String encode( int[] path )
	{
		StringBuffer out = new StringBuffer();
		if (path != null)
		{
			for (int i = 0; i < path.length; i++)
			{
				if (i > 0)
					out.append( '-' );
				out.append( path[i] );
			}
		}
		return out.toString();
	}

	/** the path as the part of a page file name */
	public static String encodePages( int[] pages )
	{
		return encode( pages );
	}
}
