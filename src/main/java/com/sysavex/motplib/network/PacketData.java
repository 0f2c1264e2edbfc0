/*
 * Carries a target URL, null until set, and a list of form fields; the getter returns the live
 * list, so callers add fields to it directly.
 */
package com.sysavex.motplib.network;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class PacketData {
	private String url;
	private ArrayList<NameValuePair> nameValuePairs;	

	public PacketData()
	{
		url = null;
		nameValuePairs = new ArrayList<NameValuePair>();
	}

	public ArrayList<NameValuePair> getNameValuePairs() {
		return nameValuePairs;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
