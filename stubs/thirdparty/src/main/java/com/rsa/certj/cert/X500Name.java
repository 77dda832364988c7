// Stand-in for the SSL/certificate toolkit's distinguished name: a javax.security.auth.x500.X500Principal.
package com.rsa.certj.cert;

import javax.security.auth.x500.X500Principal;

public class X500Name {
    private final X500Principal principal;

    public X500Name(X500Principal principal) {
        this.principal = principal;
    }

    /** Parses an RFC 2253 / RFC 1779 name such as "C=CA, O=Org, CN=name". */
    public X500Name(String name) throws NameException {
        try {
            this.principal = new X500Principal(name);
        } catch (IllegalArgumentException e) {
            throw new NameException(e.getMessage());
        }
    }

    public X500Principal toPrincipal() {
        return principal;
    }

    public byte[] getEncoded() {
        return principal.getEncoded();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof X500Name && ((X500Name) o).principal.equals(principal);
    }

    @Override
    public int hashCode() {
        return principal.hashCode();
    }

    @Override
    public String toString() {
        return principal.getName(X500Principal.RFC2253);
    }
}
