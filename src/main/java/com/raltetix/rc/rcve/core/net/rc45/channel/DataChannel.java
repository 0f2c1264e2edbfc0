/*
 * Handles the control side of one session channel: handleMessage routes each incoming message by
 * payload type to a group handler, and that handler switches on the message id. Most handlers
 * either notify the registered listeners or update shared state held by the VESocket singleton and
 * the static CameraStreamInfo.bitrate. The many public send methods each emit one fixed payload
 * type and id through sendMessageAsync inherited from VEChannel, and text payloads are encoded as
 * UTF-16LE. A Draw Info message must arrive before the Draw Data messages that use it, because the
 * drawing object it builds is kept in a field between messages. A terminal info request is
 * answered with a burst of device, stream, speaker and network replies.
 */
package com.raltetix.rc.rcve.core.net.rc45.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.telephony.TelephonyManager;

import com.raltetix.net.rc45.channel.Channel;
import com.raltetix.net.rc45.model.Message;
import com.raltetix.net.rc45.protocol.Rc45Interface;
import com.raltetix.rc.rcve.core.drawing.object.ArrowShapeDrawingObject;
import com.raltetix.rc.rcve.core.drawing.object.EllipseShapeDrawingObject;
import com.raltetix.rc.rcve.core.drawing.object.FreeLineDrawingObject;
import com.raltetix.rc.rcve.core.drawing.object.IDrawingObject;
import com.raltetix.rc.rcve.core.drawing.object.RectShapeDrawingObject;
import com.raltetix.rc.rcve.core.drawing.object.StraightLineDrawingObject;
import com.raltetix.rc.rcve.core.function.SpeakerPhone;
import com.raltetix.rc.rcve.core.manager.ContextContainer;
import com.raltetix.rc.rcve.core.net.rc45.VEConnectionInfo;
import com.raltetix.rc.rcve.core.net.rc45.VESocket;
import com.raltetix.rc.rcve.core.stream.Bitrate;
import com.raltetix.rc.rcve.core.stream.CameraStreamInfo;
import com.raltetix.rc.rcve.core.util.CopyOnWriteArrayListEx;
import com.raltetix.rc.rcve.core.util.DeviceInfo;
import com.raltetix.rc.rcve.core.util.NetworkUtil;
import com.raltetix.util.log.RLog;

import java.nio.ByteBuffer;
import java.util.List;

public class DataChannel extends VEChannel {

	/**
	 * Used for every text payload in both directions; UTF-16LE uses two bytes per character, so
	 * "480;640" becomes 14 bytes.
	 */
	public final static String CHARSET_NET = "UTF-16LE";

	/**
	 * volatile is needed so the unlocked first check in getSpeakerPhoneInstance never sees a
	 * partly built instance from another thread.
	 */
	private volatile SpeakerPhone speakerPhone;
	private final Object speakerPhoneSyncObj = new Object();

	// Enterprise Server Option
	private boolean usesEnterpriseTerminalInfo = false;

	// Drawing mode
	private IDrawingObject drawingObject;

	/**
	 * These single-slot listeners are replaced by their setters, and null means the matching
	 * messages are dropped without error.
	 */
	private CameraModeMessageListener cameraModeMessageListener = null;
	private CameraControlMessageListener cameraControlMessageListener = null;

	/**
	 * More than one document listener can be registered, and each is called in list order by the
	 * notify methods.
	 */
	private List<DocMessageListener> docMessageListener = new CopyOnWriteArrayListEx<DocMessageListener>();

	private final List<IdentityCodeReceiver> identityCodeReceiverList = new CopyOnWriteArrayListEx<IdentityCodeReceiver>();
	/**
	 * Receives chat text, GPS, record and screen capture requests.
	 */
	private DataChannelEventListener dataChannelEventListener = null;
	private DrawMessageListener drawMessageListener = null;

	public DataChannel(Channel channel) {
		super(channel);
	}

	/**
	 * Handles payload type 0xC8: 0x04 opens a sub-channel and 0x08 starts disconnecting the whole
	 * socket.
	 */
	private void handleChannelMessage(Message message) {
		switch (message.getMessageId()) {
		case (byte) 0x04:

			RLog.i("receive a Open Channel message");

			try {

				// The GUID skips the first 5 bytes and the last 2 bytes, so a dataSize of 47
				// yields 40 bytes, or 20 UTF-16LE characters. A dataSize below 7 makes the array
				// size negative, which throws and is only logged by the catch.
				byte[] guidBytes = new byte[message.getDataSize() - 7];
				System.arraycopy(message.getData(), 5, guidBytes, 0, message.getDataSize() - 7);
				// Byte 0 carries the id of the channel to connect.
				byte channelID = message.getData()[0];
				String guid = new String(guidBytes, CHARSET_NET);

				RLog.d("Channel: %s, GUID: %s  ", (int) channelID, guid);

				VESocket.getInstance().connectChannel(channelID, guid);

			} catch (Exception e) {
				RLog.w(e.getMessage());
			}

			break;

		case (byte) 0x08:

			RLog.i("receive a Close Channel message");

			VESocket.getInstance().startDisconnection();
			break;
		default:
			handleUnknownMessage(message);
			break;
		}
	}

	/**
	 * Handles payload type 0xE7: 0x28 carries chat text, and 0xA5 asks for the customer id.
	 */
	private void handleMobileMessage(Message message) {

		String chatText = null;

		switch (message.getMessageId()) {

		case (byte) 0x28:

			try {

				// Decodes the whole data array rather than getDataSize() bytes. Windows line ends
				// are then turned into "\n" and outer whitespace is trimmed before listeners see
				// the text.
				chatText = new String(message.getData(), CHARSET_NET);

				chatText = chatText.replaceAll("\r\n", "\n");
				chatText = chatText.trim();

				RLog.d("received a Chat message :: " + chatText);

				notifyReceiveChatTextMessage(chatText);

			} catch (Exception e) {
				RLog.e(e);
			}

			break;

		case 0xA5:

			sendCustomerId();

			break;
		default:
			handleUnknownMessage(message);
			break;
		}
	}

	/**
	 * Answers a terminal info request with seven messages in this fixed order, starting with the
	 * terminal info itself. The speaker state call creates the SpeakerPhone if it does not exist
	 * yet.
	 */
	private void handleTerminalInfoMessage() {
		RLog.d("received a Terminal Info message");

		// send terminal info message.
		sendTerminalInfoMessage();

		// Video Frame Size message
		sendVideoFrameSizeMessage();

		// Set bitrate
		sendBitrateInfoMessage();

		sendSpeakerStateMessage();

		sendMobileInfoMessage();

		sendMobileKeyMap();

		// network info
		sendNetworkInfoMessage();
	}

	/**
	 * Handles payload type 0xF0, covering camera selection, pause and play, GPS, bitrate, focus,
	 * speaker, flash, identity code and PIP options.
	 */
	private void handleVpMessage(Message message) {

		RLog.v("receive a VP message :: " + message.getMessageId());

		switch (message.getMessageId()) {
		case (byte) 0x00:

			notifyReceiveFrontCamMessage();
			break;

		case (byte) 0x04:

			notifyReceiveRearCamMessage();
			break;

		case (byte) 0x05:

			notifyReceivePauseCamMessage();
			break;

		case (byte) 0x06:

			notifyReceivePlayCamMessage();
			break;

		case (byte) 0x07:

			RLog.e("RCVE is not supported change mode :: request mode = picture");
			break;

		case (byte) 0x08:

			RLog.e("RCVE is not supported change mode :: request mode = video");
			break;

		case (byte) 0x09:

			notifyReceiveGPSMessage();
			break;

		case (byte) 0x25:

			try {
				byte[] data = message.getData();
				// The last 2 bytes are left out of the payload. The size check rejects a negative
				// size or one larger than the array before the copy.
				int payloadSize = message.getDataSize() - 2;

				if (data == null || payloadSize < 0 || payloadSize > data.length) {
					RLog.w("invalid change Bitrate message size :: " + message.getDataSize());
					break;
				}

				byte[] _payload = new byte[payloadSize];
				System.arraycopy(data, 0, _payload, 0, payloadSize);

				String val = new String(_payload, CHARSET_NET);

				RLog.i("received a change Bitrate message :: " + val);

				// The text must be a decimal integer; anything else makes Integer.valueOf throw,
				// and the catch only logs it. A value that Bitrate.getBitrate does not map returns
				// null and is ignored.
				Bitrate bitrate = Bitrate.getBitrate(Integer.valueOf(val));

				if (bitrate != null) {
					// The shared static bitrate is set before the stream channel is told to
					// change, so changeBitrate runs with the new value already in place.
					CameraStreamInfo.bitrate = bitrate;
					VESocket.getInstance().getStreamChannel().changeBitrate();
				}

			} catch (Exception e) {
				RLog.e(e);
			}
			break;

		case (byte) 0x26:

			notifyReceiveCamFocusMessage();
			break;

		case (byte) 0x29:
			// The sign values 41 and 42 are the decimal forms of ids 0x29 and 0x2A, and
			// procSpeakerPhone echoes them back as 0x15 or 0x16.
			procSpeakerPhone(41);
			break;

		case (byte) 0x2A:
			procSpeakerPhone(42);
			break;

		case (byte) 0x2B:

			notifyReceiveFlashOnMessage();
			break;

		case (byte) 0x2C:

			notifyReceiveFlashOffMessage();
			break;

		case 0xC9: // Receive Identity Code

			if (message.getData() == null || message.getData().length < 1) {
				break;
			}

			// Masking reads the byte as unsigned, so a byte of -1 yields 255 and codes range from
			// 0 to 255.
			int identityCode = message.getData()[0] & 0xFF;

			RLog.d("Identity Code = " + identityCode);

			notifyReceivedIdentityCode(identityCode);

			break;

		case 0xD2:

			RLog.d("PIP Group Image is enabled");

			// Stores the enabled option with the message data and clears PIP readiness, which
			// sendSubStreamDecoderReadyMessage later waits on.
			VESocket.getInstance().getConnectionInfo().setPipGroupImageOption(true, message.getData());
			VESocket.getInstance().getConnectionInfo().setPipReady(false);
			break;

		case 0xD3:

			RLog.d("PIP Group Image is disabled");

			VESocket.getInstance().getConnectionInfo().setPipGroupImageOption(false, message.getData());
			break;

		default:
			handleUnknownMessage(message);
			break;
		}
	}

	private void notifyReceiveCamFocusMessage() {

		if (cameraControlMessageListener != null) {
			cameraControlMessageListener.onReceiveCamFocusMessage();
		}
	}

	private void notifyReceiveChatTextMessage(String chatText) {

		if (dataChannelEventListener != null) {
			dataChannelEventListener.onReceiveChatTextMessage(chatText);
		}
	}

	private void notifyReceiveDocSharingModeDataMessage(Bitmap bitmap) {

		for (DocMessageListener docMsgListener : docMessageListener) {
			docMsgListener.onReceiveDocSharingModeDataMessage(bitmap);
		}
	}

	private void notifyReceiveDocSharingModeEndMessage() {

		for (DocMessageListener docMsgListener : docMessageListener) {
			docMsgListener.onReceiveDocSharingModeEndMessage();
		}
	}

	private void notifyReceiveDocSharingModeStartMessage() {

		for (DocMessageListener docMsgListener : docMessageListener) {
			docMsgListener.onReceiveDocSharingModeStartMessage();
		}
	}

	private void notifyReceiveDrawClearMessage() {

		if (drawMessageListener != null) {
			drawMessageListener.onReceiveDrawClearMessage();
		}
	}

	private void notifyReceiveDrawDataMessage(IDrawingObject drawingObject, byte[] data) {

		if (drawMessageListener != null) {
			drawMessageListener.onReceiveDrawDataMessage(drawingObject, data);
		}
	}

	private void notifyReceiveDrawInfoMessage(IDrawingObject drawingObject) {

		if (drawMessageListener != null) {
			drawMessageListener.onReceiveDrawInfoMessage(drawingObject);
		}
	}

	private void notifyReceiveFlashOffMessage() {

		if (cameraControlMessageListener != null) {
			cameraControlMessageListener.onReceiveFlashOffMessage();
		}
	}

	private void notifyReceiveFlashOnMessage() {

		if (cameraControlMessageListener != null) {
			cameraControlMessageListener.onReceiveFlashOnMessage();
		}
	}

	private void notifyReceiveFrontCamMessage() {

		if (cameraModeMessageListener != null) {
			cameraModeMessageListener.onReceiveFrontCamMessage();
		}
	}

	private void notifyReceiveGPSMessage() {

		if (dataChannelEventListener != null) {
			dataChannelEventListener.onReceiveGPSMessage();
		}
	}

	private void notifyReceivePauseCamMessage() {

		if (cameraControlMessageListener != null) {
			cameraControlMessageListener.onReceivePauseCamMessage();
		}
	}

	private void notifyReceivePlayCamMessage() {

		if (cameraControlMessageListener != null) {
			cameraControlMessageListener.onReceivePlayCamMessage();
		}
	}

	private void notifyReceiveRearCamMessage() {

		if (cameraModeMessageListener != null) {
			cameraModeMessageListener.onReceiveRearCamMessage();
		}
	}

	private void notifyReceiveRecordMessage() {

		if (dataChannelEventListener != null) {
			dataChannelEventListener.onReceiveRecordMessage();
		}
	}

	private void notifyReceiveScreenCaptureMessage() {

		if (dataChannelEventListener != null) {
			dataChannelEventListener.onReceiveScreenCaptureMessage();
		}
	}

	private void notifyReceivedIdentityCode(int code) {

		for (IdentityCodeReceiver receiver : identityCodeReceiverList) {
			receiver.onReceiveIdentityCode(code);
		}
	}

	/**
	 * Sends the connection's additional info as 0xE7/0xA4 in reply to 0xA5, and a null value is
	 * sent as an empty string. The payload is the UTF-16LE bytes followed by two zero bytes, since
	 * new arrays start zeroed, so "AB" gives 4 + 2 = 6 bytes.
	 */
	private void sendCustomerId() {

		String customerIdStr = VESocket.getInstance().getConnectionInfo().getAdditionalInfo();

		if (customerIdStr == null) {
			customerIdStr = "";
		}

		RLog.v("sendCustomerId() :: " + customerIdStr.length());

		byte[] payload = null;
		byte[] sourceBytes = null;

		try {

			sourceBytes = customerIdStr.getBytes(CHARSET_NET);

			payload = new byte[sourceBytes.length + 2];
			System.arraycopy(sourceBytes, 0, payload, 0, sourceBytes.length);

			sendMessageAsync(0xE7, 0xA4, payload);

		} catch (Exception e) {
			RLog.w(e);
		}
	}

	// send mobile info (local IP and model name)
	private void sendMobileInfoMessage() {

		RLog.d("sendMobileInfoMessage");

		String ip = NetworkUtil.getLocalIpAddress();

		StringBuilder info = new StringBuilder();
		// The fields are joined with "&/", as in "ip&/model".
		info.append(ip).append("&/").append(DeviceInfo.getModelName());

		byte[] payload = null, sourceBytes = null;
		try {
			sourceBytes = info.toString().getBytes(CHARSET_NET);
			// Two extra zero bytes follow the text, the same layout as sendCustomerId.
			payload = new byte[sourceBytes.length + 2];

			System.arraycopy(sourceBytes, 0, payload, 0, sourceBytes.length);

			RLog.i("rcpMobileInformation : " + info);

			sendMessageAsync(0xE7, (byte) 0xA0, payload, payload.length);
		} catch (Exception e) {
			RLog.w(e);
		}
	}

	// send mobile key map info
	private void sendMobileKeyMap() {

		RLog.d("sendMobileKeyMap()");

		StringBuilder info = new StringBuilder();
		// Firmware, manufacturer and the fixed 480 and 640 are joined with "&/". These two numbers
		// match the "480;640" frame size sent by sendVideoFrameSizeMessage.
		info.append(DeviceInfo.getFirmwareVersion()).append("&/").append(DeviceInfo.getManufacturer()).append("&/").append(String.valueOf(480)).append("&/").append(String.valueOf(640));

		byte[] payload = null, srcBytes = null;
		try {
			srcBytes = info.toString().getBytes(CHARSET_NET);
			payload = new byte[srcBytes.length + 2];

			System.arraycopy(srcBytes, 0, payload, 0, srcBytes.length);

			RLog.i("rcpMobileInformation : " + info);

			sendMessageAsync(0xE7, (byte) 0x9B, payload, payload.length);
		} catch (Exception e) {
			RLog.w(e);
		}
	}

	/**
	 * Builds an 8-byte body of two shorts, each 4, and an int that is 64 when the enterprise
	 * option is set and 1 otherwise. The byte order is whatever allocateRcBuffer sets up.
	 */
	private void sendTerminalInfoMessage() {

		RLog.i("sendTerminalInfoMessage : usesEnterpriseTerminalInfo - " + usesEnterpriseTerminalInfo);

		ByteBuffer buffer = Rc45Interface.getInstance().allocateRcBuffer(8);

		if (usesEnterpriseTerminalInfo) {

			buffer.putShort((short) 4);
			buffer.putShort((short) 4);
			buffer.putInt(64);

		} else {

			buffer.putShort((short) 4);
			buffer.putShort((short) 4);
			buffer.putInt(1);
		}

		sendMessageAsync(0xEF, (byte) 0x01, buffer.array());
	}

	private void sendVideoFrameSizeMessage() {

		try {
			// Unlike the mobile info messages, no trailing zero bytes are added here.
			byte[] sourceBytes = "480;640".getBytes(CHARSET_NET);
			sendMessageAsync(0xF0, (byte) 0x14, sourceBytes);
		} catch (Exception e) {
			RLog.w(e);
		}
	}

	public void addDocMessageListener(DocMessageListener docMessageListener) {
		this.docMessageListener.add(docMessageListener);
	}

	public void addIdentityCodeReceiver(IdentityCodeReceiver receiver) {
		identityCodeReceiverList.add(receiver);
	}

	/**
	 * Expects at least six bytes: byte 0 is the shape type, bytes 1 to 3 are red, green and blue,
	 * byte 4 is skipped, and byte 5 is the line width. Fewer bytes make ByteBuffer.get throw
	 * BufferUnderflowException, and nothing here catches it.
	 */
	public IDrawingObject getDrawingObject(byte[] drawInfoBytes) {

		ByteBuffer buffer = ByteBuffer.wrap(drawInfoBytes);

		int type = 0xFF & buffer.get();
		int r = 0xFF & buffer.get();
		int g = 0xFF & buffer.get();
		int b = 0xFF & buffer.get();

		buffer.get();

		char lineWidth = (char) buffer.get();
		int color = Color.rgb(r, g, b);

		Paint paint = new Paint();

		paint.setColor(color);
		// The stroke is 3 wider than the sent width, so a width byte of 2 gives a stroke of 5.0.
		paint.setStrokeWidth(lineWidth + 3.0F);

		paint.setAntiAlias(true);

		IDrawingObject drawingObject = null;

		// Types 0 to 4 map to free line, straight line, rectangle, ellipse and arrow. Only the
		// rectangle and ellipse are set to outline style, and any other type returns null.
		switch (type) {

		case 0:
			drawingObject = new FreeLineDrawingObject();
			break;

		case 1:
			drawingObject = new StraightLineDrawingObject();
			break;

		case 2:
			drawingObject = new RectShapeDrawingObject();
			paint.setStyle(Paint.Style.STROKE);
			break;

		case 3:
			drawingObject = new EllipseShapeDrawingObject();
			paint.setStyle(Paint.Style.STROKE);
			break;

		case 4:
			drawingObject = new ArrowShapeDrawingObject();
			break;

		default:
			return null;
		}

		drawingObject.setPaint(paint);

		return drawingObject;
	}

	/**
	 * Double-checked lazy creation: the inner check stops two threads that both passed the outer
	 * check from building two instances.
	 */
	public SpeakerPhone getSpeakerPhoneInstance() {
		if (speakerPhone == null) {
			synchronized (speakerPhoneSyncObj) {
				if (speakerPhone == null) {
					speakerPhone = new SpeakerPhone(ContextContainer.getInstance().getApplicationContext());
				}
			}
		}
		return speakerPhone;
	}

	/**
	 * Handles payload type 0xF3: start, end, and a data message holding an encoded image.
	 */
	public void handleDocSharingMessage(Message message) {

		switch (message.getMessageId()) {
		case (byte) 0x00:

			RLog.i("received a Document Sharing Mode Start message");
			notifyReceiveDocSharingModeStartMessage();
			break;

		case (byte) 0x01:

			RLog.i("received a Document Sharing Mode End message");
			notifyReceiveDocSharingModeEndMessage();
			break;

		case (byte) 0x02:
			RLog.i("received a Document Sharing Mode Data message");
			// BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so listeners
			// can receive a null bitmap.
			notifyReceiveDocSharingModeDataMessage(BitmapFactory.decodeByteArray(message.getData(), 0, message.getDataSize()));
			break;

		default:
			handleUnknownMessage(message);
			break;
		}
	}

	@Override
	public void handleMessage(Message message) {

		// Here 0xC9 is a payload type and is ignored. Inside handleVpMessage, 0xC9 is a message id
		// and carries the identity code.
		switch (message.getPayloadType()) {

		case 0xCC:

			handleDrawMessage(message);
			break;

		case 0xC8:

			handleChannelMessage(message);
			break;

		case 0xC9:

			// ignored
			break;

		case 0xDD:

			RLog.e("Voice Chat Message is disabled :: " + message);

			break;

		case 0xE7:

			handleMobileMessage(message);
			break;

		case 0xF0:

			handleVpMessage(message);
			break;

		case 0xEF:

			// Any message under 0xEF triggers the terminal info reply whatever its id; 0xE8 and
			// 0xEB below are likewise handled without reading the id.
			handleTerminalInfoMessage();
			break;

		case 0xE8:

			notifyReceiveRecordMessage();
			break;

		case 0xEB:

			notifyReceiveScreenCaptureMessage();
			break;

		case 0xF3:

			handleDocSharingMessage(message);
			break;

		case 0xD9:

			RLog.v("Option message is disabled :: " + message);
			break;

		default:
			handleUnknownMessage(message);
			break;
		}
	}

	/**
	 * Handles payload type 0xCC. Start and End are only logged, Info replaces the stored drawing
	 * object, and Clear is passed to the listener.
	 */
	private void handleDrawMessage(Message message) {

		switch (message.getMessageId()) {

		case (byte) 0x00:

			RLog.i("received a Draw Start message");
			break;

		case (byte) 0x01:

			RLog.i("received a Draw End message");

			break;

		case (byte) 0x02:

			RLog.d("received a Draw Info message");

			if (message.getData() == null) {
				break;
			}

			// An unknown shape type stores null, and that null is also passed to listeners with
			// later Draw Data messages.
			drawingObject = getDrawingObject(message.getData());

			notifyReceiveDrawInfoMessage(drawingObject);
			break;

		case (byte) 0x03:

			RLog.d("received a Draw Data message");

			if (message.getData() == null) {
				break;
			}

			// Uses the object from the most recent Draw Info message; before any Info has arrived
			// the field is still null.
			notifyReceiveDrawDataMessage(drawingObject, message.getData());

			break;

		case (byte) 0x07:

			RLog.i("received a Draw Clear message");

			notifyReceiveDrawClearMessage();
			break;

		default:
			handleUnknownMessage(message);
			break;
		}
	}

	/**
	 * Only 42 stops the speakerphone, and every other value starts it. The same sign is then
	 * reported back to the peer.
	 */
	public void procSpeakerPhone(int sign) {

		if (sign == 42) {
			getSpeakerPhoneInstance().stopSpeakerPhone();
		} else {
			getSpeakerPhoneInstance().startSpeakerPhone();
		}

		sendSpeakerStateMessage(sign);
	}

	public void removeDocMessageListener(DocMessageListener docMessageListener) {
		this.docMessageListener.remove(docMessageListener);
	}

	public void removeIdentityCodeReceiver(IdentityCodeReceiver receiver) {
		identityCodeReceiverList.remove(receiver);
	}

	public void sendAppForegroundMessage() {

		RLog.i("sendAppForegroundMessage");
		sendMessageAsync(0xF0, (byte) 0x23);
	}

	public void sendBitrateInfoMessage() {

		try {

			RLog.i("sendBitrateInfoMessage : " + CameraStreamInfo.bitrate);

			byte[] sourceBytes = (CameraStreamInfo.bitrate.level + ";" + CameraStreamInfo.bitrate.val)
					.getBytes(CHARSET_NET);
			sendMessageAsync(0xF0, (byte) 0x12, sourceBytes);

		} catch (Exception e) {
			RLog.w(e);
		}
	}

	public void sendCameraAutoFocusFinishedMessage() {

		RLog.d("sendCameraAutoFocusFinishedMessage");
		sendMessageAsync(0xF0, (byte) 0x13);
	}

	public void sendCameraOpenErrorMessage() {

		sendMessageAsync(0xF0, (byte) 0x03);

	}

	public void sendCameraStreamingStartedMessage() {

		sendMessageAsync(0xF0, (byte) 0x06);

	}

	public void sendCameraStreamingStoppedMessage() {
		sendMessageAsync(0xF0, (byte) 0x11);
	}

	public void sendChangeCameraAgreedMessage() {

		sendMessageAsync(0xF0, (byte) 0x01);

	}

	public void sendChangeCameraRejectedMessage() {

		sendMessageAsync(0xF0, (byte) 0x02);
	}

	public void sendDisconnect() {
		// Uses sendMessage rather than sendMessageAsync, and sends the same 0xC8/0x08 pair that
		// handleChannelMessage treats as Close Channel when received.
		sendMessage(0xC8, (byte) 0x08);
	}

	public void sendDrawingDataMessage(int id, byte[] data, int size) {

		try {
			RLog.i("sendDrawingDataMessage : " + size);

			// The id becomes the message id under draw payload 0xCC, and size gives how many bytes
			// of data are sent.
			sendMessageAsync(0xCC, id, data, size);
		} catch (Exception e) {
			RLog.w(e);
		}
	}

	/**
	 * Reports flash state with ids 0x19 and 0x1A, which differ from the 0x17 and 0x18 used by
	 * sendFlashOnMessage and sendFlashOffMessage.
	 */
	public void sendFlashInfoMessage(boolean flashOn) {

		try {
			RLog.i("sendFlashInfoMessage :: " + flashOn);

			if (flashOn) {
				sendMessageAsync(0xF0, (byte) 0x19);
			} else {
				sendMessageAsync(0xF0, (byte) 0x1A);
			}

		} catch (Exception e) {
			RLog.w(e);
		}
	}

	public void sendFlashOffMessage() {

		sendMessageAsync(0xF0, (byte) 0x18);

	}

	public void sendFlashOnMessage() {

		sendMessageAsync(0xF0, (byte) 0x17);
	}

	public void sendFrontCameraOpenedMessage() {

		sendMessageAsync(0xF0, (byte) 0x00);

	}

	public void sendGpsInfoMessage(String location) {

		try {
			RLog.d("sendGpsInfoMessage :: " + location);
			// A null location throws here, and the catch only logs it. Id 0x0A is also used with
			// no body by sendRecordGpsAgreedMessage.
			byte[] sourceBytes = location.getBytes(CHARSET_NET);
			sendMessageAsync(0xF0, (byte) 0x0A, sourceBytes);
		} catch (Exception e) {
			RLog.w(e);
		}
	}

	public void sendLowBatteryWarningMessage() {
		RLog.i("sendLowBatteryWarningMessage");

		sendMessageAsync(0xF0, (byte) 0x22);
	}

	// send network info
	public void sendNetworkInfoMessage() {

		RLog.d("sendNetworkInfoMessage()");

		Context context = ContextContainer.getInstance().getApplicationContext();

		// On Wi-Fi only 0xE7/0x64 is sent; otherwise the cellular type picks the message id.
		if (NetworkUtil.isWifiConnected(context)) {

			RLog.d("rcpMobileWIFIResponse");
			sendMessageAsync(0xE7, (byte) 0x64);

		} else {

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			// LTE is the fallback when reading the network type throws, such as without phone
			// state permission or when getSystemService returns null.
			int networkType = TelephonyManager.NETWORK_TYPE_LTE;
			try {
				networkType = telephonyManager.getNetworkType();
			} catch (Exception exception) {
				RLog.d("Cannot resolve network type. You need to grant permission to get phone state.");
			}
			RLog.d("rcpMobileMobileNetworkResponse - " + networkType);
			sendMessageAsync(0xE7, getNetWorkGeneration(networkType));
		}
	}

	/**
	 * Maps Android network types to message ids: the five listed 2G types give 0x67, LTE gives
	 * 0x68, and every other type gives 0x65. For example, NETWORK_TYPE_EDGE gives 0x67.
	 */
	private int getNetWorkGeneration(int networkType) {
		switch (networkType) {

		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 0x67;

		case TelephonyManager.NETWORK_TYPE_LTE:
			return 0x68;

		default:
			return 0x65;
		}
	}

	public void sendPictureModeMessage() {
		sendMessageAsync(0xF0, (byte) 0x07);
	}

	public void sendRearCameraOpenedMessage() {

		sendMessageAsync(0xF0, (byte) 0x04);
	}

	public void sendRecordGpsAgreedMessage() {
		sendMessageAsync(0xF0, (byte) 0x0A);
	}

	public void sendRecordGpsRejectedMessage() {
		sendMessageAsync(0xF0, (byte) 0x0B);
	}

	public void sendScreenCaptureAgreedMessage() {

		RLog.d("sendScreenCaptureAgreedMessage");
		sendMessageAsync(0xEB, (byte) 0x01);
	}

	public void sendScreenCaptureRejectedMessage() {

		RLog.d("sendScreenCaptureRejectedMessage");
		sendMessageAsync(0xEB, (byte) 0x02);

	}

	public void sendScreenRecordAgreedMessage() {

		sendMessageAsync(0xE8, (byte) 0x03);
	}

	public void sendScreenRecordRejectedMessage() {

		sendMessageAsync(0xE8, (byte) 0x04);

	}

	public void sendSpeakerStateMessage() {

		RLog.d("sendSpeakerStateMessage()");

		// Converts the current speaker state into sign 21 or 22 for the overload below.
		if (getSpeakerPhoneInstance().isSpeakerPhoneOn()) {
			sendSpeakerStateMessage(21);
		} else {
			sendSpeakerStateMessage(22);
		}
	}

	public void sendSpeakerStateMessage(int sign) {
		try {
			RLog.i("sendSpeakerStateMessage : " + sign);

			// Signs 41 and 21 send 0x15 and signs 42 and 22 send 0x16, so incoming toggles and
			// state queries share those ids. Any other sign is sent as the message id itself.
			if (sign == 41 || sign == 21) {
				sendMessageAsync(0xF0, (byte) 0x15);
			} else if (sign == 42 || sign == 22) {
				sendMessageAsync(0xF0, (byte) 0x16);
			} else {
				sendMessageAsync(0xF0, sign);
			}

		} catch (Exception e) {
			RLog.w(e);
		}
	}

	public void sendStreamingStartedMessage() {
		RLog.d("sendStreamingStartedMessage");
		sendMessageAsync(0xF0, (byte) 0x10);
	}

	public void sendStreamingStoppedByAppChangedMessage() {

		RLog.d("sendStreamingStoppedByAppChangedMessage");
		sendMessageAsync(0xF0, (byte) 0x1C);
	}

	public void sendStreamingStoppedByHomeKeyMessage() {

		RLog.d("sendStreamingStoppedByHomeKeyMessage");
		sendMessageAsync(0xF0, (byte) 0x1D);
	}

	public void sendStreamingStoppedByPoewKeyMessage() {

		RLog.d("sendStreamingStoppedByPoewKeyMessage");
		sendMessageAsync(0xF0, (byte) 0x1B);
	}

	/**
	 * 서브 스트리밍에서 라이브러리가 준비되었을 때.
	 */
	public void sendSubStreamDecoderReadyMessage() {

		// A null value means PIP readiness is not known yet, true sends 0xF0 with id 200, and
		// false only logs.
		VEConnectionInfo.OnOptionChangeListener<Boolean> listener = new VEConnectionInfo.OnOptionChangeListener<Boolean>() {

			@Override
			public void onChange(Boolean value) {

				if (value == null) {
					RLog.v("waiting for PIP is Ready ...");
				} else if (value) {

					RLog.d("PIP is enabled");

					sendMessageAsync(0xF0, 200);

				} else {
					RLog.d("PIP is disabled");
				}
			}
		};

		// The listener is handed to getPipReady and is also called at once with its result, so the
		// current state is handled right away.
		listener.onChange(VESocket.getInstance().getConnectionInfo().getPipReady(listener));
	}

	public void sendVideoModeMessage() {
		sendMessageAsync(0xF0, (byte) 0x08);
	}

	public void setCameraControlMessageListener(CameraControlMessageListener cameraControlMessageListener) {
		this.cameraControlMessageListener = cameraControlMessageListener;
	}

	public void setCameraModeMessageListener(CameraModeMessageListener cameraModeMessageListener) {
		this.cameraModeMessageListener = cameraModeMessageListener;
	}

	public void setDataChannelEventListener(DataChannelEventListener dataChannelEventListener) {
		this.dataChannelEventListener = dataChannelEventListener;
	}

	public void setDrawMessageListener(DrawMessageListener drawMessageListener) {
		this.drawMessageListener = drawMessageListener;
	}

	/**
	 * The flag is read only when a terminal info request arrives, so it must be set before that
	 * request to change the reply.
	 */
	public void setUsesEnterpriseTerminalInfo(boolean usesEnterpriseTerminalInfo) {
		this.usesEnterpriseTerminalInfo = usesEnterpriseTerminalInfo;
	}
}
