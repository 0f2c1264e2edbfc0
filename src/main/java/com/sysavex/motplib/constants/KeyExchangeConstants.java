package com.sysavex.motplib.constants;

public class KeyExchangeConstants {
	public enum KeyExchangeCode {
		NO_SUCCESS_HTTPSTATUSCODE(896, "HTTP status is not 200"),
		NO_SUCCESS_STATUS(891, "server status is not 0"),
		WRONG_PROTOCOL_VERSION(892, "wrong protocol version"),
		WRONG_MESSAGE_CODE(893, "wrong message code"),
		NOT_EXIST_CONTENTS(894, "required contents missing");

		private final int code;
		private final String message;

		KeyExchangeCode(int code, String message) {
			this.code = code;
			this.message = message;
		}

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}
}
