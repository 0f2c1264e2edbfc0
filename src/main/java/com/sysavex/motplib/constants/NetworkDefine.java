package com.sysavex.motplib.constants;

public interface NetworkDefine {
	enum ID { SYNC_SYSTEM_TIME, REQUEST_REUSE_SERIAL, REGISTER_REUSE_SERIAL, UPDATE_USER_HWINFO }
}
