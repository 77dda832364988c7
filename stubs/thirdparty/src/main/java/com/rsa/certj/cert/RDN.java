// Stand-in for the SSL/certificate toolkit's relative distinguished name: its attributes in the order
// added, written joined with "+".
package com.rsa.certj.cert;

import java.util.ArrayList;
import java.util.List;

public class RDN {
    private final List<AttributeValueAssertion> attributes = new ArrayList<AttributeValueAssertion>();

    public void addNameAVA(AttributeValueAssertion ava) {
        attributes.add(ava);
    }

    public int getAttributeCount() {
        return attributes.size();
    }

    public AttributeValueAssertion getAttributeByIndex(int index) throws NameException {
        if (index < 0 || index >= attributes.size())
            throw new NameException("No attribute at index " + index);
        return attributes.get(index);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < attributes.size(); ++i) {
            if (i > 0)
                b.append('+');
            b.append(attributes.get(i));
        }
        return b.toString();
    }
}
