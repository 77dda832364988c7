package com.torvevia.sdk.plugin.desktop.recyclebin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Factory class for recycle bin object. Used by the plug-in manager to create instances of recycle bin object.
 */
public class RecycleBinObjectFactory implements IPluginFactory {

	@Override
	public Object makePlugin(final String pluginType) throws SDKException {
		// The match is case-sensitive, and only "desktop" is supported. A null pluginType causes a
		// NullPointerException.
		if (pluginType.equals("desktop")) {
			return new RecycleBinObject();
		}
		throw new SDKException.PluginNotFound(RecycleBinObject.PROGID + pluginType);
	}

	@Override
	public String getLocalizedName(final Locale loc) {
		// The same unlocalized KIND is returned whatever the locale.
		return RecycleBinObject.KIND;
	}

	public String getLocalizedDescription(final Locale loc) {
		/*
		 * There is no localized description in this particular plug-in, so just return an empty string.
		 */
		return "";
	}

}
