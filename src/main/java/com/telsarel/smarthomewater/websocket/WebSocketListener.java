package com.telsarel.smarthomewater.websocket;

/**
 * Receives the events of one WebSocketConnection, on the main thread.
 */
public interface WebSocketListener {
	public void onOpen();
	public void onClose(int code, String reason);
	public void onTextMessage(String payload);
	public void onBinaryMessage(byte[] payload);
	public void onPong(byte[] payload);
}
