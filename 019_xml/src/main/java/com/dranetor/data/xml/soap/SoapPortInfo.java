/*
 * Holds the SOAP settings needed to call one WSDL operation on one port: endpoint address,
 * SOAPAction, style, transport, and the use and namespace of the input and output bodies. The
 * five-argument constructor reads the address and binding style from the port. SOAPAction and the
 * body uses need a BindingOperation, which setBindingOperation stores and reads at once. The style
 * comes from whichever of setPort and setBindingOperation last found a non-empty one. The defaults
 * (document style, literal use, HTTP transport, timeout 60000) stay in force when the WSDL has no
 * matching extension.
 */
package com.dranetor.data.xml.soap;

import java.util.List;

import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;

public class SoapPortInfo
{
    /**
     * the whole endpoint can be overriden with this property
     */
    private String endpointOverride = null;
    /**
     * The value is cleared on every read of the address, so a port without a SOAP address leaves
     * it empty.
     */
    private String endpointAddress = ""; 	            // the endpoint where the service resides
    private String soapAction = "";
    private Service service = null;
    private Port port = null;
    private Operation operation = null;
    private String targetNamespace = "";
    private String portName = "";
    /**
     * Taken from the same input soap:body that supplies inputUse, so it stays empty when no input
     * body declares a use.
     */
    private String bodyNamespace = ""; 			
    private Definition definition;
    private BindingOperation bindingOperation = null;    
    /**
     * Replaced only together with style, from a soap:binding that has a non-empty style.
     */
    private String transportUri = "http://schemas.xmlsoap.org/soap/http";
    /**
     * Operation-level style from readSoapAction and binding-level style from readBindingStyle both
     * write here; the later read wins.
     */
    private String style = "document";
    private String inputUse = "literal";
    private String outputUse = "literal";    
    private String soapHeader = "";
    private Integer timeout = new Integer(60000);
    
    public SoapPortInfo()
    {
    }
    
    /**
     * Construct a soap port info. class and read the SOAP settings of the port.
     * 
     * @param service service of the port
     * @param port port to use to execute operations
     * @param operation operation to execute
     * @param targetNamespace namespace for the message
     * @param portName name of the port
     */
    public SoapPortInfo(Service service, Port port, Operation operation, String targetNamespace, String portName)
    {
        this.service = service;
        this.port = port;
        this.operation = operation;
        this.targetNamespace = targetNamespace;
        this.portName = portName;
        // The lookups that depend on a BindingOperation do nothing here because none is set yet;
        // setBindingOperation has to be called afterwards to load the action and uses.
        initialize();
    }
    
    /**
     * set the endpoint override.
     *
     * @param endpointOverride endpoint override
     */
    public void setEndpointOverride(String endpointOverride)
    {
        this.endpointOverride = endpointOverride;
    }
    
    /**
     * return the endpoint override
     *
     * @return endpoint override or null if not present
     */
    public String getEndpointOverride()
    {
        return endpointOverride;
    }
    
    /**
     * return true if a non-blank endpoint override is present
     *
     * @return true if endpoint override is present
     */
    public boolean hasEndpointOverride()
    {
        // A whitespace-only override counts as absent.
        if (null != endpointOverride && ! endpointOverride.trim().equals("") )
        {
            return true;
        }
        return false;
    }

    public Operation getOperation()
    {
        return operation;
    }

    public void setOperation(Operation operation)
    {
        this.operation = operation;
    }

    public String getPortName()
    {
        return portName;
    }

    public void setPortName(String portName)
    {
        this.portName = portName;
    }

    public Port getPort()
    {
        return port;
    }

    public void setPort(Port port)
    {
        // Rereads style, transport and address from the new port; a non-empty binding style
        // replaces any operation style read earlier.
        this.port = port;
        readBindingStyle();
        readEndpointAddress();        
    }

    public Service getService()
    {
        return service;
    }

    public void setService(Service service)
    {
        this.service = service;
    }
    
    public String getTargetNamespace()
    {
        return targetNamespace;
    }
    
    public void setTargetNamespace(String targetNamespace)
    {
        this.targetNamespace = targetNamespace;
    }
    
    public String getSoapAction()
    {
        return soapAction;
    }
    
    public String getEndpointAddress()
    {
        return endpointAddress;
    }
    
    public Definition getDefinition()
    {
        return definition;
    }
    
    public void setDefinition(Definition definition)
    {
        this.definition = definition;
    }
    
    public void setBindingOperation(BindingOperation bindingOperation)
    {
        // Loads SOAPAction, operation style and body uses; a non-empty operation style replaces
        // the binding style.
        this.bindingOperation = bindingOperation;
        readSoapAction();
        readBindingUses();
    }
    
    public BindingOperation getBindingOperation()
    {
        return bindingOperation;
    }

    public String getStyle()
    {
        return style;
    }

    public String getInputUse()
    {
        return inputUse;
    }
    
    public String getOutputUse()
    {
        return outputUse;
    }
    
    public String getBodyNamespace()
    {
        return bodyNamespace;
    }
    
	public String getTransportProtocol()
	{
		// Maps the transport URI to a short name by testing keywords in order. For example, a URI
		// containing "jms" after its first character gives "jms", and an unmatched URI gives
		// "local". Because the test is indexOf > 0, a keyword at position 0 is not counted.
		String protocol = "http";
		if ( transportUri.equalsIgnoreCase("http://schemas.xmlsoap.org/soap/http") )
			protocol = "http";
		else if ( transportUri.toLowerCase().indexOf("tcp") > 0 )
			protocol = "tcp";
		else if ( transportUri.toLowerCase().indexOf("mail") > 0 )
			protocol = "mail";
		else if ( transportUri.toLowerCase().indexOf("jms") > 0 )
			protocol = "jms";
		else if ( transportUri.toLowerCase().indexOf("ftp") > 0 )
			protocol = "ftp";
		else
			protocol = "local";
		return protocol;
	}
    
    public String getSoapHeader()
    {
        return soapHeader;
    }
    
    public void setSoapHeader(String soapHeader)
    {
        this.soapHeader = soapHeader;
    }

    /**
     * Takes the use and namespace from the first input soap:body with a non-empty use, and the use
     * from the first such output body. Where none exists, the literal defaults stay.
     */
    private void readBindingUses()
    {
        if (null != bindingOperation)
        {
            BindingInput inp = bindingOperation.getBindingInput();
            inp.getExtensibilityElements();
            List eList = inp.getExtensibilityElements();
            for (int i = 0; i < eList.size(); i++)
            {
                ExtensibilityElement element = (ExtensibilityElement) eList.get(i);
                if (null != element)
                    if (element instanceof SOAPBody)
                    {
                        SOAPBody body = (SOAPBody)element;
                        if (body.getUse() != null &&
                                !body.getUse().equals("") )
                        {
                            inputUse=  body.getUse();
                            bodyNamespace = body.getNamespaceURI();
                            break;
                        }
                    }
            }
            BindingOutput outp = bindingOperation.getBindingOutput();
            eList = outp.getExtensibilityElements();
            for (int i = 0; i < eList.size(); i++)
            {
                ExtensibilityElement element = (ExtensibilityElement) eList.get(i);
                if (null != element)
                    if (element instanceof SOAPBody)
                    {
                        SOAPBody body = (SOAPBody)element;
                        if (body.getUse() != null &&
                                ! body.getUse().equals("") )
                        {
                            outputUse =  body.getUse();
                            break;
                        }
                    }
            }
        }
    }
    
    private void initialize()
    {
        readEndpointAddress();
        readSoapAction();
        readBindingStyle();
        readBindingUses();
    }

    private void readEndpointAddress()
    {
        // Reset first so a port without a soap:address does not keep the previous port's address.
        endpointAddress = "";
        List eList = port.getExtensibilityElements();
        for (int i = 0; i < eList.size(); i++)
        {
            ExtensibilityElement element = (ExtensibilityElement) eList.get(i);
            if (null != element)
                if (element instanceof SOAPAddress)
                {
                    endpointAddress = ((SOAPAddress) element).getLocationURI();
                    break;
                }
        }        
    }    

    /**
     * SOAPAction is taken from each soap:operation visited. The loop stops only at one with a
     * non-empty style, so with several such elements and no style, the last one's action remains.
     */
    private void readSoapAction()
    {
        if (null != bindingOperation)
        {
            List eList = bindingOperation.getExtensibilityElements();
            for (int i = 0; i < eList.size(); i++)
            {
                ExtensibilityElement element = (ExtensibilityElement) eList.get(i);
                if (null != element)
                    if (element instanceof SOAPOperation)
                    {
                        SOAPOperation op = (SOAPOperation) element;
                        soapAction = op.getSoapActionURI();
                        if (op.getStyle() != null &&
                                ! op.getStyle().equals("") )
                        {
                            style =  op.getStyle();
                            break;                            
                        }
                    }
            }
        }        
    }


    /**
     * Reads the style and transport from the first soap:binding that has a non-empty style;
     * otherwise both keep their earlier values.
     */
    private void readBindingStyle()
    {
        List eList = port.getBinding().getExtensibilityElements();
        for (int i = 0; i < eList.size(); i++)
        {
            ExtensibilityElement element = (ExtensibilityElement) eList.get(i);
            if (null != element)
                if (element instanceof SOAPBinding)
                {
                    SOAPBinding sb = (SOAPBinding) element;
                    if (sb.getStyle() != null &&
                    	! sb.getStyle().equals("") )
                    {
                        style =  sb.getStyle();
                        transportUri =  sb.getTransportURI();                        
                        break;
                    }
                }
        }
        getTransportProtocol();
    }

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}
	
	public Integer getTimeout() {
		return timeout;
	}
}
