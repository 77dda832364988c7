/*
 * Collects the settings of one cache server request and turns them into a URL query string plus an
 * optional byte body. Most setters write one value into a PropertyBag2 keyed by ReportPropertyIds.
 * The flag setters instead toggle bits of one int, which toUrlString copies into that bag only
 * when it builds the string. The list setters flatten each element into one indexed ampersand
 * string. The block setters put UTF-8 text into the byte body and store a PackedBlocks table of
 * names, offsets and sizes as a property. Callers therefore make every setter call before
 * toUrlString, and they read getData separately.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class CacheServerRequest
{

	// Constructors
	public CacheServerRequest()
	{
		cookie = "";
		data = null;
		properties = new PropertyBag2();
		// 2466 is 2048 + 256 + 128 + 32 + 2, so FLAG_2, FLAG_32, FLAG_128, FLAG_256 and FLAG_2048
		// start set and every other bit starts clear.
		flags = 2466;
		units = null;
		infoProviders = null;
		optionList = null;
	}

	// Accessors
	public byte[] getData()
	{
		// Returns the field itself rather than a copy. It stays null until setFeatureUnit,
		// setUnitsBundle, setFeedback or setPayload completes, and each of those replaces it.
		return data;
	}

	/**
	 * The mask 0xfffffbff has every bit but 0x400 set, so clearing leaves the other flags as they
	 * were; each setFlag method uses the same set-or-mask pattern for its own bit.
	 */
	public void setFlag1024(boolean flag)
	{
		if (flag)
		{
			flags |= 0x400;
		} else
		{
			flags &= 0xfffffbff;
		}
	}

	// Methods
	public String toUrlString()
	{
		// The cookie is inserted as stored, already encoded twice by setCookie; with no setCookie
		// call the prefix ends in Cookie%3D with nothing after it.
		String prefix = "CCacheServerReq?CacheSvrReqInfo=CCacheServerReqInfo%3FCookie%3D" + cookie;
		// The flags reach the bag only at this line, so bit changes made after toUrlString returns
		// show up only on the next call; each call overwrites the option entry rather than adding
		// one.
		properties.setValue(ReportPropertyIds.option, new Integer(flags));
		URLPacker urlpacker = new URLPacker();
		String packedProperties = (String) urlpacker.pack(properties);

		// The packed bag is URL-encoded once more so that its own separators stay inside the
		// single CacheSvrReqMsg parameter. The byte body from getData is not part of this string.
		return prefix + "&CacheSvrReqMsg=CCacheServerReqMsg%3F" + UrlEncoder.encode(packedProperties);
	}

	public void setCookie(String s)
	{
		// The prefix in toUrlString already writes the nested value in escaped form (%3F, %3D) and
		// does not encode the cookie again, so both layers of encoding are applied here.
		cookie = UrlEncoder.encode(UrlEncoder.encode(s));
	}

	public void setRequestKey(int i)
	{
		properties.setValue(ReportPropertyIds.requestKey, new Integer(i));
	}

	public void setPageNumber(int i)
	{
		properties.setValue(ReportPropertyIds.pageNumber, new Integer(i));
	}

	public void setGroupPath(String s)
	{
		properties.setValue(ReportPropertyIds.groupPath, s);
	}

	public void setPageRange(int i, int j)
	{
		properties.setValue(ReportPropertyIds.xPos, new Integer(i));
		properties.setValue(ReportPropertyIds.yPos, new Integer(j));
	}

	public void setSearchParameters(String s)
	{
		properties.setValue(ReportPropertyIds.searchParameters, s);
	}

	public void setFlag1(boolean flag)
	{
		if (flag)
		{
			flags |= 1;
		} else
		{
			flags &= 0xfffffffe;
		}
	}

	public void setFlag2(boolean flag)
	{
		if (flag)
		{
			flags |= 2;
		} else
		{
			flags &= 0xfffffffd;
		}
	}

	public void setFlag4(boolean flag)
	{
		if (flag)
		{
			flags |= 4;
		} else
		{
			flags &= 0xfffffffb;
		}
	}

	public void setFlag8(boolean flag)
	{
		if (flag)
		{
			flags |= 8;
		} else
		{
			flags &= 0xfffffff7;
		}
	}

	void setFlag16(boolean flag)
	{
		if (flag)
		{
			flags |= 0x10;
		} else
		{
			flags &= 0xffffffef;
		}
	}

	public void setFlag32(boolean flag)
	{
		if (flag)
		{
			flags |= 0x20;
		} else
		{
			flags &= 0xffffffdf;
		}
	}

	/**
	 * Writes four separate properties; the index is boxed as an Integer and the three strings are
	 * stored as given.
	 */
	public void setUnitInfo(String dll, int index, String extension, String baseUrl)
	{
		properties.setValue(ReportPropertyIds.xDll, dll);
		properties.setValue(ReportPropertyIds.xIndex, new Integer(index));
		properties.setValue(ReportPropertyIds.xExtension, extension);
		properties.setValue(ReportPropertyIds.xBaseUrl, baseUrl);
	}

	/**
	 * Shorthand for setOptionsFull with splitting off, an empty target file and start byte 0, so
	 * those three entries are overwritten even if an earlier setOptionsFull call set them.
	 */
	public void setOptions(boolean useDefaultOptions, boolean hasPropertyOptions, String propertyOptions)
	{
		setOptionsFull(useDefaultOptions, hasPropertyOptions, propertyOptions, false, "", 0);
	}

	public void setOptionsFull(boolean useDefaultOptions, boolean hasPropertyOptions, String propertyOptions, boolean supportsSplitting, String targetFile, int startByte)
	{
		
		// Booleans here are stored as Integer 1 or 0 rather than as Boolean; supportsSplitting and
		// setSearchForward follow the same rule.
		if (useDefaultOptions)
		{
			properties.setValue(ReportPropertyIds.defaultOptions, new Integer(1));
		} else
		{
			properties.setValue(ReportPropertyIds.defaultOptions, new Integer(0));
		}
		// The options string is written only when hasPropertyOptions is set. A string stored by an
		// earlier call stays in the bag when hasPropertyOptions is false.
		if (hasPropertyOptions)
		{
			properties.setValue(ReportPropertyIds.xsPropertyFlag, new Integer(1));
			properties.setValue(ReportPropertyIds.xsPropertyOptions, propertyOptions);
		} else
		{
			properties.setValue(ReportPropertyIds.xsPropertyFlag, new Integer(0));
		}
		properties.setValue(ReportPropertyIds.xsSupportsSplitting, new Integer(supportsSplitting ? 1 : 0));
		properties.setValue(ReportPropertyIds.xsTargetFile, targetFile);
		properties.setValue(ReportPropertyIds.xsStartByte, new Integer(startByte));
	}

	public void setReportSection(int i)
	{
		properties.setValue(ReportPropertyIds.reportSection, new Integer(i));
	}

	public void setSearchForward(boolean flag)
	{
		if (flag)
		{
			properties.setValue(ReportPropertyIds.searchForward, new Integer(1));
		} else
		{
			properties.setValue(ReportPropertyIds.searchForward, new Integer(0));
		}
	}

	public void setAutoSubReportParameters(String s)
	{
		properties.setValue(ReportPropertyIds.autoSubReportParameters, s);
	}

	public void setRecordSelection(String s)
	{
		properties.setValue(ReportPropertyIds.recordSelection, s);
	}

	public void setBizRuleSet(String s)
	{
		properties.setValue(ReportPropertyIds.bizRuleSet, s);
	}

	public void setGroupSelection(String s)
	{
		properties.setValue(ReportPropertyIds.groupSelection, s);
	}

	public void setSearchFormula(String s)
	{
		properties.setValue(ReportPropertyIds.searchFormula, s);
	}

	public void setGroupPathIncludeTotals(String s)
	{
		properties.setValue(ReportPropertyIds.groupPathIncludeTotals, s);
	}

	/**
	 * Flattens the list into index=value pairs joined by '&'; for example, two entries serializing
	 * to A and B give 0=A&1=B. An empty list stores an empty string, and a null list throws
	 * NullPointerException at units.size(). The list itself is kept by reference in units.
	 */
	public void setUnits(List list)
	{
		units = list;
		String s = "";
		for (int i = 0; i < units.size(); i++)
		{
			// Every element must be a ParameterSettings, otherwise the cast throws
			// ClassCastException and dbLogons keeps its earlier value, because the property is
			// written only after the loop.
			ParameterSettings parametersettings = (ParameterSettings) list.get(i);
			if (i > 0)
			{
				s = s + '&';
			}
			s = s + i;
			s = s + '=';
			s = s + parametersettings.serialize();
		}

		properties.setValue(ReportPropertyIds.dbLogons, s);
	}

	/**
	 * Same indexed format as setUnits, built from each PromptSettings encoded bag and stored under
	 * prompts; the list is kept in infoProviders.
	 */
	public void setInfoProviders(List list)
	{
		infoProviders = list;
		String s = "";
		for (int i = 0; i < infoProviders.size(); i++)
		{
			PromptSettings promptsettings = (PromptSettings) infoProviders.get(i);
			if (i > 0)
			{
				s = s + '&';
			}
			s = s + i;
			s = s + '=';
			s = s + promptsettings.getEncodedBag();
		}

		properties.setValue(ReportPropertyIds.prompts, s);
	}

	/**
	 * Unlike setInfoProviders, this does not keep the list in a field and writes the result to
	 * groupPathList; i is stored as an int under groupPathFormat before the list is walked.
	 */
	public void setInfoProvidersWithType(List list, int i)
	{
		properties.setInt(ReportPropertyIds.groupPathFormat, i);
		String s = "";
		for (int j = 0; j < list.size(); j++)
		{
			PromptSettings promptsettings = (PromptSettings) list.get(j);
			if (j > 0)
			{
				s = s + '&';
			}
			s = s + j;
			s = s + '=';
			s = s + promptsettings.getEncodedBag();
		}

		properties.setValue(ReportPropertyIds.groupPathList, s);
	}

	/**
	 * Same indexed format, built from each GroupSortSpec encoded bag and stored under sortInfo;
	 * the list is kept in optionList.
	 */
	public void setOptionList(List list)
	{
		optionList = list;
		String s = "";
		for (int i = 0; i < optionList.size(); i++)
		{
			GroupSortSpec groupsortspec = (GroupSortSpec) list.get(i);
			if (i > 0)
			{
				s = s + '&';
			}
			s = s + i;
			s = s + '=';
			s = s + groupsortspec.getEncodedBag();
		}

		properties.setValue(ReportPropertyIds.sortInfo, s);
	}

	public void setRange(String objectName, String dataContext, int pageNumber, int pageSize)
	{
		properties.setValue(ReportPropertyIds.reportPartObjectName, objectName);
		properties.setValue(ReportPropertyIds.reportPartDataContext, dataContext);
		properties.setValue(ReportPropertyIds.reportPartPageNumber, new Integer(pageNumber));
		properties.setValue(ReportPropertyIds.reportPartPageSize, new Integer(pageSize));
	}

	/**
	 * Combines three writes: the bookmark string, bit 0x40 of flags, and i as reportPartOptions.
	 * The bit reaches the bag only when toUrlString runs.
	 */
	public void setFlag64(String s, boolean flag, int i)
	{
		properties.setValue(ReportPropertyIds.reportPartBookmark, s);
		if (flag)
		{
			flags |= 0x40;
		} else
		{
			flags &= 0xffffffbf;
		}
		properties.setValue(ReportPropertyIds.reportPartOptions, new Integer(i));
	}

	public void setFlag128(boolean flag)
	{
		if (flag)
		{
			flags |= 0x80;
		} else
		{
			flags &= 0xffffff7f;
		}
	}

	public void setLocaleID(String s)
	{
		properties.setValue(ReportPropertyIds.localeId, s);
	}

	public void setLogonId(String s)
	{
		properties.setValue(ReportPropertyIds.logonId, s);
	}

	public void setFlag256(boolean flag)
	{
		if (flag)
		{
			flags |= 0x100;
		} else
		{
			flags &= 0xfffffeff;
		}
	}

	/**
	 * Builds a one-block body. The block named units.dcp starts at offset 0, since the stream is
	 * still empty, and spans the UTF-8 length of the print user text. The table goes under
	 * bizRuleResolvePrompt and the bytes replace data.
	 */
	public void setFeatureUnit(PrintUserHolder printuserholder)
	{
		PackedBlocks packedblocks = new PackedBlocks();
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		try
		{
			byte printUserBytes[] = printuserholder.getPrintUser().getBytes("UTF-8");
			packedblocks.addBlock("units.dcp", bytearrayoutputstream.size(), printUserBytes.length);
			bytearrayoutputstream.write(printUserBytes, 0, printUserBytes.length);
		}
		catch (UnsupportedEncodingException unsupportedencodingexception)
		{
			// On an encoding failure neither the property nor data is changed; every Java platform
			// must support UTF-8, so this branch is not expected to run.
			return;
		}
		String s = packedblocks.serialize();
		properties.setValue(ReportPropertyIds.bizRuleResolvePrompt, s);
		data = bytearrayoutputstream.toByteArray();
	}

	/**
	 * Each block's offset is the stream size before its bytes are written, so the blocks sit end
	 * to end. For example, texts of 3, 5 and 2 bytes give units.dcp at 0 size 3, infoprovider.dcp
	 * at 3 size 5 and option.dcp at 8 size 2, in a 10-byte data array.
	 */
	public void setUnitsBundle(UnitsSettings unitssettings, PrintIpHolder printipholder, CookieHolder cookieholder)
	{
		PackedBlocks packedblocks = new PackedBlocks();
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		try
		{
			byte unitsBytes[] = unitssettings.getUnits().getBytes("UTF-8");

			packedblocks.addBlock("units.dcp", bytearrayoutputstream.size(), unitsBytes.length);
			bytearrayoutputstream.write(unitsBytes, 0, unitsBytes.length);
			byte printIpBytes[] = printipholder.getPrintIp().getBytes("UTF-8");

			packedblocks.addBlock("infoprovider.dcp", bytearrayoutputstream.size(), printIpBytes.length);
			bytearrayoutputstream.write(printIpBytes, 0, printIpBytes.length);
			byte tokenBytes[] = cookieholder.getToken().getBytes("UTF-8");
			packedblocks.addBlock("option.dcp", bytearrayoutputstream.size(), tokenBytes.length);
			bytearrayoutputstream.write(tokenBytes, 0, tokenBytes.length);
		}
		catch (UnsupportedEncodingException unsupportedencodingexception)
		{
			return;
		}
		// The table goes under bizRuleStartPrompt, an id apart from the other block methods, but
		// data holds only the bytes of whichever block method ran last.
		String s = packedblocks.serialize();
		properties.setValue(ReportPropertyIds.bizRuleStartPrompt, s);
		data = bytearrayoutputstream.toByteArray();
	}

	/**
	 * Single block named feedback.dcp at offset 0, with its table stored under
	 * bizRuleProcessPrompt and its bytes replacing data.
	 */
	public void setFeedback(PrintFallbackHolder printfallbackholder)
	{
		PackedBlocks packedblocks = new PackedBlocks();
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		try
		{
			byte fallbackBytes[] = printfallbackholder.getPrintFallback().getBytes("UTF-8");

			packedblocks.addBlock("feedback.dcp", bytearrayoutputstream.size(), fallbackBytes.length);
			bytearrayoutputstream.write(fallbackBytes, 0, fallbackBytes.length);
		}
		catch (UnsupportedEncodingException unsupportedencodingexception)
		{
			return;
		}
		String s = packedblocks.serialize();
		properties.setValue(ReportPropertyIds.bizRuleProcessPrompt, s);
		data = bytearrayoutputstream.toByteArray();
	}

	void setShowOnPanel(String s)
	{
		properties.setValue(ReportPropertyIds.showOnPanel, s);
	}

	public void setSizeInfo(long levelCount, long structureChildCount, String nodeCount)
	{
		properties.setValue(ReportPropertyIds.totalNumberLevels, levelCount);
		properties.setValue(ReportPropertyIds.totalStructureChildren, structureChildCount);
		properties.setValue(ReportPropertyIds.totalNodes, nodeCount);
	}

	public void setMaxDefaultValues(int i)
	{
		properties.setInt(ReportPropertyIds.maxDefaultValues, i);
	}

	public void setExportFormatName(String s)
	{
		properties.setValue(ReportPropertyIds.exportFormatName, s);
	}

	public void setExportInfoType(String s)
	{
		properties.setValue(ReportPropertyIds.exportInfoType, s);
	}

	/**
	 * The LevelOptions string is stored first, so it stays set even if encoding s fails
	 * afterwards. The text s goes into data as raw UTF-8 with no block table, and a null s throws
	 * NullPointerException.
	 */
	public void setPayload(LevelOptions levelOptions, String s)
	{
		properties.setValue(ReportPropertyIds.groupListOfValues, levelOptions.toBagString());
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		try
		{
			byte payloadBytes[] = s.getBytes("UTF-8");
			bytearrayoutputstream.write(payloadBytes, 0, payloadBytes.length);
		}
		catch (UnsupportedEncodingException unsupportedencodingexception)
		{
			return;
		}

		data = bytearrayoutputstream.toByteArray();
	}

	/**
	 * Rebuilds a new LevelOptions on each call from the string setPayload stored, and returns null
	 * when that string is not in the bag.
	 */
	public LevelOptions getPayload()
	{
		String s = properties.getString(ReportPropertyIds.groupListOfValues);
		if (s == null)
		{
			return null;
		}

		LevelOptions levelOptions = new LevelOptions();
		levelOptions.load(s);
		return levelOptions;

	}

	// Static Data Members
	public static final int FLAG_1 = 1;
	public static final int FLAG_2 = 2;
	public static final int FLAG_4 = 4;
	public static final int FLAG_8 = 8;
	public static final int FLAG_16 = 16;
	public static final int FLAG_32 = 32;
	public static final int FLAG_64 = 64;
	public static final int FLAG_128 = 128;
	public static final int FLAG_256 = 256;
	public static final int FLAG_512 = 512;
	public static final int FLAG_1024 = 1024;
	public static final int FLAG_2048 = 2048;
	public static final int MODE_NONE = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	public static final int MODE_5 = 5;
	public static final int MODE_6 = 6;
	public static final int MODE_7 = 7;
	public static final int MODE_8 = 8;
	public static final int MODE_9 = 9;
	public static final int MODE_10 = 10;
	public static final int MODE_11 = 11;
	public static final int MODE_12 = 12;
	public static final int MODE_13 = 13;
	public static final int MODE_14 = 14;
	public static final int MODE_15 = 15;
	public static final int MODE_16 = 16;
	public static final int MODE_17 = 17;
	public static final int MODE_18 = 18;
	public static final int MODE_20 = 20;
	public static final int MODE_21 = 21;
	public static final int MODE_22 = 22;
	public static final int MODE_23 = 23;
	public static final int MODE_24 = 24;
	public static final int MODE_25 = 25;
	public static final int MODE_26 = 26;
	public static final int MODE_27 = 27;
	/**
	 * Same text as the literal that toUrlString concatenates, which uses its own copy rather than
	 * this constant.
	 */
	public static final String REQUEST_PREFIX = "CCacheServerReq?CacheSvrReqInfo=CCacheServerReqInfo%3FCookie%3D";
	public static final String MESSAGE_PREFIX = "&CacheSvrReqMsg=CCacheServerReqMsg%3F";

	// Data Members
	private String cookie;
	/**
	 * UTF-8 body bytes, kept apart from the property bag and read through getData.
	 */
	private byte data[];
	/**
	 * Holds every setting except the flag bits. toUrlString packs the whole bag, so entries
	 * persist across calls until they are overwritten.
	 */
	private PropertyBag2 properties;
	/**
	 * Bit set, written into the bag as the option property only inside toUrlString.
	 */
	private int flags;
	/**
	 * This field and the next two hold the last lists passed to setUnits, setInfoProviders and
	 * setOptionList, by reference.
	 */
	private List units;
	private List infoProviders;
	private List optionList;

}
