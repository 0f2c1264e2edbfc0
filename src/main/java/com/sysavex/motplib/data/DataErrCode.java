package com.sysavex.motplib.data;

public enum DataErrCode { DATABASE_ERROR }
