package com.telsarel.smarthomewater.websocket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * One WebSocket connection, carried by Java-WebSocket's client on its own threads. Each event is
 * posted to the main thread for the listener; once disconnect() has run, none is passed on.
 */
public class WebSocketConnection {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private WebSocketListener listener;
	private WebSocketClient client;
	// read and written on the main thread only
	private boolean closed = false;

	/**
	 * Starts connecting to a ws:// address. A connect that fails reports onClose, like a lost
	 * connection.
	 */
	public void connect(String url, WebSocketListener listener) {
		this.listener = listener;
		try {
			client = new Client(new URI(url));
		} catch (URISyntaxException e) {
			handler.post(() -> {
				if (!closed)
					this.listener.onClose(CloseFrame.NEVER_CONNECTED, e.getMessage());
			});
			return;
		}
		client.connect();
	}

	public void sendTextMessage(String payload) {
		client.send(payload);
	}

	public void disconnect() {
		closed = true;
		if (client != null)
			client.close();
	}

	private byte[] bytes(ByteBuffer buffer) {
		byte[] data = new byte[buffer.remaining()];
		buffer.get(data);
		return data;
	}

	private class Client extends WebSocketClient {
		Client(URI uri) {
			super(uri);
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			handler.post(() -> {
				// Java-WebSocket's close() does nothing before the connection opens, so a
				// connection disconnected while connecting is closed here.
				if (closed)
					close();
				else
					listener.onOpen();
			});
		}

		@Override
		public void onMessage(String message) {
			handler.post(() -> {
				if (!closed)
					listener.onTextMessage(message);
			});
		}

		@Override
		public void onMessage(ByteBuffer message) {
			byte[] data = bytes(message);
			handler.post(() -> {
				if (!closed)
					listener.onBinaryMessage(data);
			});
		}

		@Override
		public void onWebsocketPong(WebSocket conn, Framedata frame) {
			byte[] data = bytes(frame.getPayloadData());
			handler.post(() -> {
				if (!closed)
					listener.onPong(data);
			});
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
			handler.post(() -> {
				if (!closed)
					listener.onClose(code, reason);
			});
		}

		/**
		 * Java-WebSocket follows an error that ends the connection (a failed connect included)
		 * with onClose, which reports it; so an error is only logged.
		 */
		@Override
		public void onError(Exception ex) {
			Log.v("smart home websocket/grape_smart", "error: " + ex);
		}
	}
}
