package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.ITranslatableResource;
import com.dranetor.sdk.occa.report.definition.ITranslatableWithFormulas;
import com.dranetor.sdk.occa.report.definition.TranslatableStringId;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.lib.Strings;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * An alert keeps each formula in two forms: the current IDataConditionFormula pair and the legacy
 * IFilter/IFormulaField pair. The legacy getters derive their object from the current one on first
 * use, and both forms are copied, compared and saved side by side.
 */
public class Alert implements IAlert, IXMLSerializable, ITranslatableWithFormulas, ITranslatableResource
{
    // Storage for the name of the Alert.
    private String m_sName = null;

    // Storage for the default message string.
    private String m_sDefaultMessage = null;

    // Storage for the message to be displayed when the alert is triggered
    private String m_sTriggeredMessage;

    // Storage for the number of alert instances.
    private int m_nInstances;

    // Storage for whether the alert is enabled.
    private boolean m_bEnable = false;

    // Storage for the formula storing the alert message in Suspect mode.
    private IDataConditionFormula m_MessageFormula = null;

    // Storage for the formula storing the alert condition formula.
    private IDataConditionFormula m_ConditionFormula = null;

    // This is the legacy representation for a formula that stores the alert message in Suspect Mode.
    // This is used for backward compatibility with the object model where the Condition formula and
    // Message formula are Filters and Formula Fields respectively.
    private IFormulaField m_LegacyMessageFormula = null;

    // This is the legacy representation for the condition filter
    private IFilter m_LegacyConditionFilter = null;

    /**
     * Constructor
     */
    public Alert( IAlert src )
    {
        // The source drives a deep copy into this new alert, so a null source throws before any
        // field is set.
        src.copyTo( this, true );
    }

    /**
     * Constructor
     */
    public Alert()
    {
    }

    /**
     * This method makes a copy of this object.
     * @param deepClone if true then the SDK makes a deep
     *       copy of this object; therefore, the returned
     *       object contains the same object data, but
     *       has different handles for all of the member and
     *       sub-member objects; otherwise, the member objects
     *       only have the same handles as the original object.
     * @return the copied object of this type.
     */
    public Object clone( boolean deepClone )
    {
        Alert oAlert = new Alert();
        copyTo( oAlert, deepClone );
        return oAlert;
    }

    /**
     * This method makes a deep or shallow copy of this object
     * and copies it into the passed object.
     * @param destObject the object being copied to.
     * @param deepCopy if true then the object contains the same object data, but
     *       has different handles for all of the member and
     *       sub-member objects; otherwise, the member objects
     *       only have the same handles as the original object.
     */
    public void copyTo( Object destObject, boolean deepCopy )
    {
        if( destObject == null )
        {
            throw new ReportSDKNullPointerException( "CRSDK00001325" );
        }

        if( ! (destObject instanceof Alert) )
        {
            throw new ReportSDKClassCastException( "CRSDK00001850" );
        }

        Alert destAlert = (Alert)destObject;
        destAlert.setName( m_sName );
        destAlert.setMessage( m_sDefaultMessage );
        destAlert.setEnable( m_bEnable );
        destAlert.setTriggeredMessage( m_sTriggeredMessage );
        destAlert.setNumInstances( m_nInstances );

        // The two current formulas are copied before the legacy pair, and the order matters: the
        // legacy getters called further down on the destination derive their object from whatever
        // current formula the destination holds at that moment. When CloneUtil.canCopyTo accepts
        // the destination's existing member, that member is overwritten in place and keeps its
        // handle; otherwise a clone replaces it.
        if ( (m_ConditionFormula != null) && deepCopy )
        {
            if ( com.dranetor.client.helper.CloneUtil.canCopyTo( m_ConditionFormula, destAlert.getAlertConditionFormula() ) )
            {
                m_ConditionFormula.copyTo( destAlert.getAlertConditionFormula(), deepCopy );
            }
            else
            {
                destAlert.setAlertConditionFormula( (IDataConditionFormula)m_ConditionFormula.clone( deepCopy ) );
            }
        }
        else
        {
            // On a shallow copy the destination shares the source's object. A null source member
            // clears whatever the destination held.
            destAlert.setAlertConditionFormula( m_ConditionFormula );
        }

        if ( (m_MessageFormula != null) && deepCopy )
        {
            if ( com.dranetor.client.helper.CloneUtil.canCopyTo( m_MessageFormula, destAlert.getAlertMessageFormula() ) )
            {
                m_MessageFormula.copyTo( destAlert.getAlertMessageFormula(), deepCopy );
            }
            else
            {
                // Goes through setAlertMessageFormula, which stamps the clone with
                // AlertConditionFormulaType.alertMessage.
                destAlert.setAlertMessageFormula( (IDataConditionFormula)m_MessageFormula.clone( deepCopy ) );
            }
        }
        else
        {
            destAlert.setAlertMessageFormula( m_MessageFormula );
        }

        if ( (m_LegacyMessageFormula != null) && deepCopy )
        {
            // Calling getMessageFormula here can first build a legacy formula on the destination
            // from the message formula copied above, and that object then receives the source's
            // legacy contents.
            if ( com.dranetor.client.helper.CloneUtil.canCopyTo( m_LegacyMessageFormula, destAlert.getMessageFormula() ) )
            {
                m_LegacyMessageFormula.copyTo( destAlert.getMessageFormula(), deepCopy );
            }
            else
            {
                destAlert.setMessageFormula( (IFormulaField)m_LegacyMessageFormula.clone( deepCopy ) );
            }
        }
        else
        {
            destAlert.setMessageFormula( m_LegacyMessageFormula );
        }

        if ( (m_LegacyConditionFilter != null) && deepCopy )
        {
            if ( com.dranetor.client.helper.CloneUtil.canCopyTo( m_LegacyConditionFilter, destAlert.getConditionFilter() ) )
            {
                m_LegacyConditionFilter.copyTo( destAlert.getConditionFilter(), deepCopy );
            }
            else
            {
                destAlert.setConditionFilter( (IFilter)m_LegacyConditionFilter.clone( deepCopy ) );
            }
        }
        else
        {
            destAlert.setConditionFilter( m_LegacyConditionFilter );
        }
    }

    public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded )
    {
        // The child is created from the attributes whatever the element name, and it is always
        // returned. Only the four names below are kept. A null result leaves the matching field
        // unchanged.
        Object obj = ClassFactory.createObject( attrs, ctxt, bLoaded );

        // "MessageFormula" holds the legacy IFormulaField, while "MessageFormula2" holds the
        // current IDataConditionFormula. The element names must stay paired with these casts and
        // with the names saveContents writes.
        if ( eleName.equals( "MessageFormula" ) && obj != null )
        {
            m_LegacyMessageFormula = (IFormulaField)obj;
        }
        else if ( eleName.equals( "MessageFormula2" ) && obj != null )
        {
            m_MessageFormula = (IDataConditionFormula)obj;
        }
        else if ( eleName.equals( "ConditionFormula" ) && obj != null )
        {
            m_ConditionFormula = (IDataConditionFormula)obj;
        }
        else if ( eleName.equals( "ConditionFilter" ) && obj != null )
        {
            m_LegacyConditionFilter = (IFilter)obj;
        }

        return obj;
    }

    public void endElement( String eleName, Map objState )
    {
    }

    /**
     * Accessor method to get the filter used for the alert criteria
     */
    public IFilter getConditionFilter()
    {
        // Built once from the condition formula and then cached. Later changes to the condition
        // formula are not carried into this filter. Because saveContents writes the cached filter,
        // calling this getter changes what a later save writes. With neither form set it returns
        // null.
        if ( (m_LegacyConditionFilter == null) && (m_ConditionFormula != null) )
        {
            m_LegacyConditionFilter = new Filter();
            m_LegacyConditionFilter.setFormulaNullTreatment( m_ConditionFormula.getFormulaNullTreatment() );
            m_LegacyConditionFilter.setSyntax( m_ConditionFormula.getSyntax() );
            m_LegacyConditionFilter.setText( m_ConditionFormula.getText() );
        }
        return m_LegacyConditionFilter;
    }

    /**
     * Accessor method to set the formula used for the alert criteria
     */
    public void setConditionFilter( IFilter conditionFilter )
    {
        m_LegacyConditionFilter = conditionFilter;
    }

    /**
     * Accessor method to get the formula used for the alert criteria
     */
    public IDataConditionFormula getAlertConditionFormula()
    {
        return m_ConditionFormula;
    }

    /**
     * Method to get the default message of the alert.
     * @see #setMessage
     */
    public String getMessage()
    {
        return m_sDefaultMessage;
    }

    /**
     * Accessor method to get the formula used to compose the alert message
     * in Suspect mode.
     */
    public IFormulaField getMessageFormula()
    {
        // Same lazy derivation as getConditionFilter, with the same caching and saving effects. It
        // also sets field metadata: the fixed name "AlertMessageFormula", string type, and the
        // length FieldHelper reports for a string field.
        if ( (m_LegacyMessageFormula == null) && (m_MessageFormula != null) )
        {
            m_LegacyMessageFormula = new FormulaField();
            m_LegacyMessageFormula.setFormulaNullTreatment( m_MessageFormula.getFormulaNullTreatment() );
            m_LegacyMessageFormula.setSyntax( m_MessageFormula.getSyntax() );
            m_LegacyMessageFormula.setText( m_MessageFormula.getText() );

            m_LegacyMessageFormula.setName( "AlertMessageFormula" );
            m_LegacyMessageFormula.setType( FieldValueType.stringField );
            m_LegacyMessageFormula.setLength( FieldHelper.getFieldValueSize( FieldValueType.stringField ) );
        }

        return m_LegacyMessageFormula;
    }

    /**
     * Accessor method to set the formula used to compose the alert message
     * in Suspect mode.
     */
    public void setMessageFormula( IFormulaField messageFormula )
    {
        m_LegacyMessageFormula = messageFormula;
    }

    /**
     * Accessor method to get the formula used to compose the alert message
     * in Suspect mode.
     */
    public IDataConditionFormula getAlertMessageFormula()
    {
        return m_MessageFormula;
    }

    /**
     * Method to get the name of the alert.
     * @see #setName
     */
    public String getName()
    {
        return m_sName;
    }

    /**
     * This method compares the member data of this object
     * to the member data of the specified object. It
     * returns true if they are the same or false otherwise.
     * @param obj the object being compared.
     * @return true if the specified object has the same
     *         member data as this object; otherwise,
     *         it returns false.
     */
    public boolean hasContent( Object obj )
    {
        if ( obj == null )
        {
            return false;
        }

        if ( !(obj instanceof IAlert) )
        {
            return false;
        }

        IAlert oSrcAlert = (IAlert)obj;
        if ( m_bEnable != oSrcAlert.isEnable() )
        {
            return false;
        }

        if (m_nInstances != ((Alert) oSrcAlert).getNumInstances())
            return false;
        if ( !com.dranetor.client.helper.CloneUtil.equalStrings( m_sName, oSrcAlert.getName() ) )
        {
            return false;
        }

        if ( !com.dranetor.client.helper.CloneUtil.equalStrings( m_sDefaultMessage, oSrcAlert.getMessage() ) )
        {
            return false;
        }

        if ( !com.dranetor.client.helper.CloneUtil.equalStrings(m_sTriggeredMessage, ((Alert)oSrcAlert).getTriggeredMessage() ) )
        {
            return false;
        }

        if ( !com.dranetor.client.helper.CloneUtil.hasContent( getAlertMessageFormula(), oSrcAlert.getAlertMessageFormula() ) )
        {
            return false;
        }

        if ( !com.dranetor.client.helper.CloneUtil.hasContent( getAlertConditionFormula(), oSrcAlert.getAlertConditionFormula() ) )
        {
            return false;
        }

        // The legacy getters used here and below can create and cache legacy objects on this
        // alert, and on the other one when it is an Alert. A comparison can therefore change what
        // both alerts later save.
        if ( !com.dranetor.client.helper.CloneUtil.hasContent( getMessageFormula(), oSrcAlert.getMessageFormula() ) )
        {
            return false;
        }

        if ( !com.dranetor.client.helper.CloneUtil.hasContent( getConditionFilter(), oSrcAlert.getConditionFilter() ) )
        {
            return false;
        }

        return true;
    }

    /**
     * Method to get whether alert is enable.
     */
    public boolean isEnable()
    {
        return m_bEnable;
    }

    /**
     * Method to parse the message formula as specified in SUSPECT mode into several parsed SFRs.
     * @return an array of the names in curly brackets in the message formula. If no message
     * formula is set or its text is null, then this method returns null.
     */
    public String[] parseMessageFormula()
    {
        if ( m_MessageFormula == null )
        {
            return null;
        }

        String sFormulaText = m_MessageFormula.getText();
        if ( sFormulaText == null )
        {
            return null;
        }

        Strings theStrings = new Strings();

        // Collects the text between each "{" and the next "}". Example: "Total {Orders.Amount} in
        // {Region}" yields "Orders.Amount" and "Region". "{a{b}" yields "a{b", "{}" yields an
        // empty string, and an unclosed "{" ends the scan, so it and anything after it are
        // dropped. With no braces, no entries are added.
        int nStartIndex = sFormulaText.indexOf( "{" );
        int nEndIndex;
        while ( nStartIndex >= 0 )
        {
            nEndIndex = sFormulaText.indexOf( "}", nStartIndex + 1 );
            // indexOf gives -1 when no "}" follows; the search starts past position 0, so a found
            // brace is always above 0.
            if ( nEndIndex > 0 )
            {
                theStrings.add( sFormulaText.substring( nStartIndex + 1, nEndIndex ) );
            }
            else
            {
                break;
            }

            nStartIndex = sFormulaText.indexOf( "{", nEndIndex + 1 );
        }

        return theStrings.toStringArray();
    }

    /**
     * Method to get the alert message firing.
    */
    public String getTriggeredMessage()
    {
        return m_sTriggeredMessage;
    }

    /**
     * Element names not listed here are ignored. Formula children arrive through createMember
     * instead.
     */
    public void readElement( String eleName, String sVal, Attributes attrs, Map objState )
    {
        if ( eleName.equals( "Name" ) )
        {
            m_sName = sVal;
        }
        else if ( eleName.equals( "Message" ) )
        {
            m_sDefaultMessage = sVal;
        }
        else if ( eleName.equals( "TriggeredMessage" ) )
        {
            m_sTriggeredMessage = sVal;
        }
        else if ( eleName.equals( "Instances" ) )
        {
            m_nInstances = XMLConverter.getInt(sVal);
        }
        else if ( eleName.equals( "Enable" ) )
        {
            m_bEnable = XMLConverter.getBooleanValue( sVal );
        }
    }

    public void save( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
    {
        // The root element is always "PriteRio.Alert"; the class name only feeds the header
        // attributes.
        String sTypeName = XMLConverter.getXMLFromClassName( this.getClass().getName() );
        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );

        writer.writeStartElement( "PriteRio.Alert", attrs );
        saveContents( writer, ctxt );
        writer.writeEndElement( "PriteRio.Alert" );
    }

    public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt ) throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    public void saveContents( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
    {
        // Both formula forms are written. These element names must match the ones tested in
        // createMember and readElement.
        writer.writeTextElement( "Name", m_sName, null );
        writer.writeTextElement( "Message", m_sDefaultMessage, null );
        writer.writeBooleanElement( "Enable", m_bEnable, null );

        writer.writeObjectElement( (IXMLSerializable)m_MessageFormula, "MessageFormula2", ctxt );
        writer.writeObjectElement( (IXMLSerializable)m_ConditionFormula, "ConditionFormula", ctxt );
        writer.writeObjectElement( (IXMLSerializable)m_LegacyMessageFormula, "MessageFormula", ctxt );
        writer.writeObjectElement( (IXMLSerializable)m_LegacyConditionFilter, "ConditionFilter", ctxt );
        writer.writeTextElement("TriggeredMessage", m_sTriggeredMessage, null);
        writer.writeIntElement("Instances", m_nInstances, null);

    }

    /**
     * Accessor method to set the formula used for the alert criteria
     */
    public void setAlertConditionFormula( IDataConditionFormula newConditionFormula )
    {
        m_ConditionFormula = newConditionFormula;
    }

    /**
     * Method to specify if the alert is to be enable.
     */
    public void setEnable( boolean newEnable )
    {
        m_bEnable = newEnable;
    }

    /**
     * Method to set the default message of the alert.
     * @see #getMessage
     */
    public void setMessage( String newMessage )
    {
        m_sDefaultMessage = newMessage;
    }

    /**
     * Accessor method to set the formula used to compose the alert message
     * in Suspect mode.
     */
    public void setAlertMessageFormula( IDataConditionFormula newMessageFormula )
    {
        // The passed object itself is marked as an alertMessage formula, so the caller's formula
        // is changed. Null clears the message formula without error. setAlertConditionFormula does
        // no such marking.
        m_MessageFormula = newMessageFormula;

        if ( m_MessageFormula != null )
        {
            m_MessageFormula.setConditionFormulaType( AlertConditionFormulaType.alertMessage );
        }
    }

    /**
     * Method to set the name of the alert.
     * @see #getName
     */
    public void setName( String newName )
    {
        m_sName = newName;
    }

    /**
     * Method to set the alert message firing.
    */
    public void setTriggeredMessage(String message)
    {
        m_sTriggeredMessage = message;
    }

    public void startElement( String eleName, Map objState, Attributes attrs )
    {
    }

    public void setNumInstances(int nInstances)
    {
        m_nInstances = nInstances;
    }
    public int getNumInstances()
    {
        return m_nInstances;
    }

    private static final TranslatableStringId ID_DEFAULT_MESSAGE = new TranslatableStringId("DefaultMessage");

    private static final TranslatableStringId ID_TRIGGERED_MESSAGE = new TranslatableStringId("TriggeredMessage");

    private static final TranslatableStringId ID_DEFAULT_MESSAGE_FORMULA = new TranslatableStringId("DefaultMessageFormula");

    private static final TranslatableStringId ID_TRIGGERED_MESSAGE_FORMULA = new TranslatableStringId("TriggeredMessageFormula");


    @Override
    public List<TranslatableStringId> getTranslatableStringIds() {
        // The ids come in a fixed order. Each id is resolved by getTranslatableString,
        // setTranslatableString and the label lookup below.
        List<TranslatableStringId> result = new ArrayList<>();
        result.add(ID_DEFAULT_MESSAGE);
        result.add(ID_TRIGGERED_MESSAGE);
        result.add(ID_DEFAULT_MESSAGE_FORMULA);
        result.add(ID_TRIGGERED_MESSAGE_FORMULA);
        return result;
    }

    @Override
    public String getTranslatableString(TranslatableStringId id) {
        if (ID_DEFAULT_MESSAGE.equals(id)) return getMessage();
        if (ID_TRIGGERED_MESSAGE.equals(id)) return getTriggeredMessage();
        // For formula ids the translatable text is the formula's text. An unset formula, or an
        // unknown id, gives null.
        IFormula formula = getFormula(id);
        if (formula != null) return formula.getText();
        return null;
    }

    @Override
    public void setTranslatableString(TranslatableStringId id, String newText) {
        if (ID_DEFAULT_MESSAGE.equals(id)) setMessage(newText);
        else if (ID_TRIGGERED_MESSAGE.equals(id)) setTriggeredMessage(newText);
        else {
            // Text for an unset formula is dropped; no formula is created to hold it.
            IFormula formula = getFormula(id);
            if (formula != null) formula.setText(newText);
        }
    }

    @Override
    public String getTranslatableStringLabelResourceID(TranslatableStringId id) {
        if (ID_DEFAULT_MESSAGE.equals(id)) return "Label_Default_Message";
        if (ID_TRIGGERED_MESSAGE.equals(id)) return "Label_Triggered_Message";
        if (ID_DEFAULT_MESSAGE_FORMULA.equals(id)) return "Label_Default_Message_Formula";
        if (ID_TRIGGERED_MESSAGE_FORMULA.equals(id)) return "Label_Triggered_Message_Formula";
        return null;
    }

    @Override
    public IFormula getFormula(TranslatableStringId id) {
        if (ID_DEFAULT_MESSAGE_FORMULA.equals(id)) return getAlertMessageFormula();
        if (ID_TRIGGERED_MESSAGE_FORMULA.equals(id)) return getAlertConditionFormula();
        return null;
    }

    @Override
    public IClone getTranslatableObject() {
        return this;
    }

    @Override
    public String getImageKey()
    {
        return null;
    }
}
