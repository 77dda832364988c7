/*
 * Describes a document's summary: author, comments, keywords, subject, title, revision number,
 * last-saved-by and whether it is saved with a preview, each with a getter and setter.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.definition.TranslatableStringId;
import com.dranetor.sdk.occa.report.lib.IClone;
import java.util.List;

/**
 * The methods of a {@link SummaryInfo} that callers use through the ISummaryInfo type.
 */
public interface ISummaryInfo extends IClone
{
    String getAuthor();

    String getComments();

    boolean getIsSavingWithPreview();

    String getKeywords();

    String getSubject();

    String getTitle();

    /**
     * The revision number is held as a String here, not as a number.
     */
    String getRevisionNumber();

    String getLastSavedBy();

    void setAuthor(String author);

    void setComments(String comments);

    void setIsSavingWithPreview(boolean isSavingWithPreview);

    void setKeywords(String keywords);

    void setSubject(String subject);

    void setTitle(String title);

    void setRevisionNumber(String revisionNumber);

    void setLastSavedBy(String lastSavedBy);

    /**
     * Translatable texts are addressed by id: list the ids, then read or write the text, or the
     * label resource ID, for each one.
     */
    List<TranslatableStringId> getTranslatableStringIds();

    String getTranslatableString(TranslatableStringId id);

    void setTranslatableString(TranslatableStringId id, String newText);

    String getTranslatableStringLabelResourceID(TranslatableStringId id);

    IClone getTranslatableObject();

    String getImageKey();
}
