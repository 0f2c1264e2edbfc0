package com.lordara.asn1.useful;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Locale;

/** A distinguished name as its list of TYPE=value pairs, most specific first ("CN=a, O=b, C=KR"). */
public class Name implements Principal {
    private final ArrayList<String[]> rdns = new ArrayList<String[]>();

    public Name(String dn) {
        for (String part : dn.split("(?<!\\\\),")) {
            int eq = part.indexOf('=');
            if (eq > 0) rdns.add(new String[] { part.substring(0, eq).trim().toUpperCase(Locale.ROOT), part.substring(eq + 1).trim() });
        }
    }

    /** The values of the attribute type (e.g. "CN"), in order. */
    public String[] get(String type) {
        ArrayList<String> out = new ArrayList<String>();
        for (String[] r : rdns) {
            if (r[0].equalsIgnoreCase(type)) out.add(r[1]);
        }
        return out.toArray(new String[0]);
    }

    /** The name as its folder is named in the certificate store: "cn=…,ou=…,o=…,c=…". */
    public String getName() {
        StringBuilder sb = new StringBuilder();
        for (String[] r : rdns) {
            if (sb.length() > 0) sb.append(',');
            sb.append(r[0].toLowerCase(Locale.ROOT)).append('=').append(r[1]);
        }
        return sb.toString();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] r : rdns) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(r[0]).append('=').append(r[1]);
        }
        return sb.toString();
    }

    public boolean equals(Object o) {
        if (!(o instanceof Name)) return false;
        return toString().equalsIgnoreCase(o.toString());
    }

    public int hashCode() {
        return toString().toLowerCase(Locale.ROOT).hashCode();
    }
}
