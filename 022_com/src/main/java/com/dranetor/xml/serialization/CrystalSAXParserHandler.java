package com.dranetor.xml.serialization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that rebuilds IXMLSerializable objects from the XML that they wrote.
 * <p>
 * The root element gives the result object (class from its xsi:type, else from its name). Every
 * element inside an object is first announced to that object (startElement), then offered to it as
 * a member (createMember): a member object that it returns receives the elements inside the
 * member's element in turn; otherwise the element is a plain element of the same object, whose
 * text goes to readElement at its end (IAdvancedXMLSerializable objects may take the text chunk by
 * chunk through readElementCharacters instead). Every element ends with endElement on the object
 * it belongs to, and an object's own element then ends with endElement("") on the object itself; an
 * xsi:nil plain element gives readElement null. A member that createMember marks as loaded (a copy of an identical object read
 * earlier) skips the content of its element. Each object has its own state map for the calls; when
 * the save option has a time zone, the map holds its id under CLIENT_TIMEZONE_DESP.
 * <p>
 * Validation errors are ignored (the documents have no grammar); fatal errors end the parse.
 */
public class CrystalSAXParserHandler extends DefaultHandler
{
    /** State map key of the time zone id of the dates read. */
    public static final String CLIENT_TIMEZONE_DESP = "CLIENT_TIMEZONE_DESP";

    protected XMLSerializationContext m_SerializationContext = new XMLSerializationContext();

    /** The object whose element is being read, or null before the root element. */
    protected Object m_CurrentObject = null;

    private Object m_ResultObject = null;

    private SaveOption m_SaveOption = null;

    private ResourceBundle m_ClassMapping = null;

    private final ArrayList<Frame> m_Frames = new ArrayList<Frame>();

    /** One open element. */
    private static final class Frame
    {
        /** The object that the element belongs to (for an object element: the object itself). */
        final Object owner;
        final Map<Object, Object> state;
        /** true for the element of an object, false for a plain element of owner. */
        final boolean objectElement;
        /** true for an element whose content is ignored. */
        final boolean skip;
        final String name;
        final Attributes attrs;
        final StringBuilder text = new StringBuilder();

        Frame(Object owner, Map<Object, Object> state, boolean objectElement, boolean skip, String name, Attributes attrs)
        {
            this.owner = owner;
            this.state = state;
            this.objectElement = objectElement;
            this.skip = skip;
            this.name = name;
            this.attrs = attrs;
        }
    }

    public CrystalSAXParserHandler()
    {
    }

    public void setSaveOption(SaveOption saveOption)
    {
        m_SaveOption = saveOption;
    }

    /**
     * @param classMapping type names to class names, searched before XMLConverter's mappings; null
     *        for none
     */
    public void setClassMapping(ResourceBundle classMapping)
    {
        m_ClassMapping = classMapping;
    }

    /**
     * @return the object of the root element of the last document read, or null
     */
    public Object getResultObject()
    {
        return m_ResultObject;
    }

    /**
     * Forgets the last document, so that an unrelated one can be read.
     */
    public void reset()
    {
        m_Frames.clear();
        m_CurrentObject = null;
        m_ResultObject = null;
        m_SerializationContext = new XMLSerializationContext();
    }

    public void startDocument() throws SAXException
    {
        reset();
        ClassFactory.setClassMapping(m_ClassMapping);
    }

    public void endDocument() throws SAXException
    {
        ClassFactory.setClassMapping(null);
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        String name = (qName != null && qName.length() > 0) ? qName : localName;
        Attributes attrs = new AttributesImpl(attributes);
        if (m_SerializationContext == null)
            m_SerializationContext = new XMLSerializationContext();

        if (m_Frames.isEmpty())
        {
            startRoot(name, attrs);
            return;
        }

        Frame top = top();
        if (top.skip)
        {
            m_Frames.add(new Frame(top.owner, top.state, false, true, name, attrs));
            return;
        }
        if (!(top.owner instanceof IXMLSerializable))
        {
            // an element of an object that reads no XML: its content is ignored
            m_Frames.add(new Frame(top.owner, top.state, false, true, name, attrs));
            return;
        }

        IXMLSerializable owner = (IXMLSerializable)top.owner;
        owner.startElement(name, top.state, attrs);
        boolean[] loaded = new boolean[] { false };
        Object member = owner.createMember(name, attrs, m_SerializationContext, top.state, loaded);
        if (member != null)
        {
            m_Frames.add(new Frame(member, newState(), true, loaded[0], name, attrs));
            m_CurrentObject = member;
        }
        else
        {
            m_Frames.add(new Frame(owner, top.state, false, false, name, attrs));
        }
    }

    private void startRoot(String name, Attributes attrs)
    {
        boolean[] loaded = new boolean[] { false };
        Object root = ClassFactory.createObject(attrs, m_SerializationContext, loaded);
        if (root == null)
        {
            AttributesImpl typed = new AttributesImpl(attrs);
            typed.addAttribute(SerializationHelper.XMLSCHEMA_INSTANCE, "type", "xsi:type", "CDATA", name);
            root = ClassFactory.createObject(typed, m_SerializationContext, loaded);
        }
        m_ResultObject = root;
        m_CurrentObject = root;
        m_Frames.add(new Frame(root, newState(), true, loaded[0], name, attrs));
    }

    public void characters(char[] ch, int start, int length) throws SAXException
    {
        if (m_Frames.isEmpty())
            return;
        Frame top = top();
        if (top.skip || top.objectElement)
            return;
        if (top.owner instanceof IAdvancedXMLSerializable)
        {
            char[] chunk = new char[length];
            System.arraycopy(ch, start, chunk, 0, length);
            if (((IAdvancedXMLSerializable)top.owner).readElementCharacters(top.name, chunk, top.attrs, top.state))
                return;
        }
        top.text.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (m_Frames.isEmpty())
            return;
        Frame frame = m_Frames.remove(m_Frames.size() - 1);
        // an object's own element ends with an endElement call with an empty name on the object
        if (frame.objectElement && !frame.skip && frame.owner instanceof IXMLSerializable)
            ((IXMLSerializable)frame.owner).endElement("", frame.state);
        if (m_Frames.isEmpty())
        {
            // end of the root element
            m_CurrentObject = null;
            return;
        }
        Frame parent = top();
        if (frame.skip && !frame.objectElement)
            return;

        if (frame.objectElement)
        {
            // a member object is complete; its element ends in the object that holds it
            m_CurrentObject = parent.owner;
            if (!parent.skip && parent.owner instanceof IXMLSerializable)
                ((IXMLSerializable)parent.owner).endElement(frame.name, parent.state);
        }
        else
        {
            IXMLSerializable owner = (IXMLSerializable)frame.owner;
            // an xsi:nil element holds a null value
            String text = "true".equals(frame.attrs.getValue("xsi:nil")) ? null : frame.text.toString();
            owner.readElement(frame.name, text, frame.attrs, frame.state);
            owner.endElement(frame.name, frame.state);
        }
    }

    private Frame top()
    {
        return m_Frames.get(m_Frames.size() - 1);
    }

    private Map<Object, Object> newState()
    {
        Map<Object, Object> state = new HashMap<Object, Object>();
        if (m_SaveOption != null)
            state.put(CLIENT_TIMEZONE_DESP, m_SaveOption.getTimeZone().getID());
        return state;
    }
}
