// The client side of the central server stand-in's web service QueryService: the POJO through which it is called.
// Each call is a SOAP request over the service client that the POJO manager built on the bip transport.
package com.dranetor.stub.cms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.xml.namespace.QName;
import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.ServiceClient;

public class QueryServiceClient
{
    private final ServiceClient client;

    QueryServiceClient(ServiceClient client)
    {
        this.client = client;
    }

    /** The names of the objects that a repository query finds, in its order. */
    public List<String> names(String query) throws AxisFault
    {
        OMFactory f = OMAbstractFactory.getOMFactory();
        OMNamespace ns = f.createOMNamespace(TransportServant.NAMESPACE, "q");
        OMElement request = f.createOMElement("names", ns);
        f.createOMElement("query", ns, request).setText(query);
        OMElement answer = client.sendReceive(new QName("names"), request);
        List<String> names = new ArrayList<>();
        for (Iterator<?> it = answer.getChildElements(); it.hasNext();) {
            names.add(((OMElement) it.next()).getText());
        }
        return names;
    }
}
