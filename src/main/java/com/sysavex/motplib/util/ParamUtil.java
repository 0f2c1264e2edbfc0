package com.sysavex.motplib.util;

import java.util.Hashtable;

public class ParamUtil {
	/** Splits "k=v&k=v" on the first '=' of each pair; values are left as sent. */
	public Hashtable<String, String> getKeyValue(String s) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				ht.put(pair.substring(0, i), pair.substring(i + 1));
			}
		}
		return ht;
	}
}
