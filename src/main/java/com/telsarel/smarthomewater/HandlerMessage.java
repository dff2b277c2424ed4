package com.telsarel.smarthomewater;

/**
 * Message codes of the screens' handlers; a code is its ordinal, so values()[msg.what] finds it.
 */
enum HandlerMessage {
	M_WAIT, M_RELOGIN, M_SUCCESS, M_FAIL, M_TIMEOUT;

	int code() {
		return ordinal();
	}
}
