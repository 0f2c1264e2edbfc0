/*
 * Builds a PacketData for one of four request types by pairing that type's fixed field names, in
 * order, with the caller's values.
 */
package com.sysavex.motplib.network;

import com.sysavex.motplib.constants.NetworkDefine;

import org.apache.http.message.BasicNameValuePair;

public class PacketDataCreater implements NetworkDefine
{
	/**
	 * Set by each createPacketData call and kept on the instance, so calls made at the same time
	 * on one instance share it.
	 */
	private String DATASET[] = null;
	private final String SYNC_SYSTEM_TIME[] = {"serial","tokenname","devicetime"};
	private final String REQUEST_REUSE_SERIAL[] = {"serial","tokenname","cpid","cpuser","cppassword"};
	private final String REGISTER_REUSE_SERIAL[] = {"oldserial","oldtoken","newserial","newtoken","cpid","cpuser","cppassword"};
	private final String UPDATE_USER_HWINFO[] = {"cpid","tokenname","serial"};
	private final String TEST[] = {"ProtocolVersion","MessageCode","OtpCaId","EncAlgorithm","EncKeySize","TokenName","CommId","Platform","PhoneModel","PhoneNumber","SupportImageFormat","SupportImageSize"};
	
	/**
	 * Each value goes through String.valueOf, so null becomes "null". Extra arguments are ignored
	 * and too few return null. For example, SYNC_SYSTEM_TIME with ("S1", "T", 12345L) gives
	 * serial=S1, tokenname=T, devicetime=12345.
	 */
	public PacketData createPacketData(ID type,String url,Object...args)
	{
		PacketData pd = new PacketData();
		
		pd.setUrl(url);
		
		if(type == ID.SYNC_SYSTEM_TIME)
		{
			DATASET = SYNC_SYSTEM_TIME;
		}else if(type == ID.REQUEST_REUSE_SERIAL)
		{
			DATASET = REQUEST_REUSE_SERIAL;
		}else if(type == ID.REGISTER_REUSE_SERIAL)
		{
			DATASET = REGISTER_REUSE_SERIAL;
		}else if(type == ID.UPDATE_USER_HWINFO)
		{
			DATASET = UPDATE_USER_HWINFO;
		}

		if(args.length < DATASET.length)
			return null;

		for(int i=0;i<DATASET.length;i++)
			pd.getNameValuePairs().add(new BasicNameValuePair(DATASET[i],String.valueOf(args[i])));

		return pd;
	}
}
