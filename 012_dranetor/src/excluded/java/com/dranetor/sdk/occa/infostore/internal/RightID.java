/*
 * Holds a numeric right ID with optional resource keys for its description and category. Equality
 * and hashing use only the numeric ID, so the class matches any IRightID with the same ID and
 * works in hash sets. Descriptions come from resource bundles, with fallbacks when no text is
 * found.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.IRightID;

import java.util.Locale;

public class RightID implements IRightID, IPersistRightID {
    protected int rightID;
    private String descriptionID;
    private String categoryID;

    /** constructor */
    public RightID(int rightID, String descriptionID, String categoryID) {
        this.categoryID = categoryID;
        this.descriptionID = descriptionID;
        this.rightID = rightID;
    }

    /**
     * Leaves both resource keys null, so descriptions fall back to the hex-key lookup and the
     * category is empty.
     */
    public RightID(int rightID) {
        this.rightID = rightID;
    }

    public boolean equals(Object obj) {
        if (obj instanceof  IRightID) {
            IRightID o = (IRightID)obj;
            // Compares only the numeric ID, so any IRightID implementation with the same ID counts
            // as equal.
            return (this.rightID == o.getID());
        } else {
            return false;
        }

    }

    public int hashCode() {
        return this.rightID;
    }


    public String getDescription(Locale aLocale) {
        // look up an SDK resource file for this one
        String message = null;
        if (this.descriptionID != null && this.descriptionID.length() != 0) {
            message = ServerMsgResourcesBundle.getString(this.descriptionID, aLocale);
        } else {
            // otherwise try the resource file in internal.infostore
            String key = Integer.toString(this.rightID, 16);
            message = InfoStoreResourceBundle.getString(key, aLocale);
        }

        if (message == null) {
            // unrecognised right; display a generic message instead
            int errorid = 61208;
            // Falls back to the server message for ID 61208, and then to the "unknown" entry.
            message = ServerMsgResourcesBundle.getString(String.valueOf(errorid), aLocale);
            if (message == null) {
                message = InfoStoreResourceBundle.getString("unknown", aLocale);
            }
        }
        return message;
    }

    /**
     * Returns "" when there is no category key; otherwise returns whatever the bundle gives for
     * the key.
     */
    public String getCategory(Locale aLocale) {
        // look up an SDK resource file for this one
        if (this.categoryID != null && this.categoryID.length() > 0) {
            return ServerMsgResourcesBundle.getString(this.categoryID, aLocale);
        } else {
            return "";
        }
    }

    // Methods for IPersistRightID
    public String getDescriptionID() {
        return this.descriptionID;
    }

    public String getCategoryID() {
        return this.categoryID;
    }

    // IRightID
    public int getID() {
        return this.rightID;
    }

    public boolean isOwner() {
        // owner rights carry this flag bit
        return (this.rightID & 0x20000000) != 0;
    }

    /**
     * Always uses the English description.
     */
    public String toString() {
        return getDescription(Locale.ENGLISH);
    }
}
