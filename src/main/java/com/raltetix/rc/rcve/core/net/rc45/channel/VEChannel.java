/*
 * Wraps an rc45 Channel so subclasses can decode incoming messages and send typed messages, while
 * keeping a running count of bytes written. The constructor routes each received message to
 * handleMessage and watches state changes. On CONNECTING to CONNECTED it starts a fresh writing
 * queue and schedules a repeating nop send. On DISCONNECTING to IDLE it clears and quits that
 * queue. The queue reference is shared by the listener, the nop action and the async senders,
 * which all touch it under this object's monitor.
 */
package com.raltetix.rc.rcve.core.net.rc45.channel;

import com.raltetix.net.rc45.channel.Channel;
import com.raltetix.net.rc45.channel.ChannelState;
import com.raltetix.net.rc45.channel.MessageReceiver;
import com.raltetix.net.rc45.model.Message;
import com.raltetix.net.rc45.model.RelayInfo;
import com.raltetix.util.DispatchQueue;
import com.raltetix.util.log.RLog;

public abstract class VEChannel {
	private static final long NOP_INTERVAL = 10000L;
	
	private DispatchQueue writingQueue;
	
	/**
	 * Counts the payload bytes handed to writeMessage and is reset only by resetWrittenDataSize.
	 */
	private volatile long writtenDataSize;
	
	/**
	 * Runs on the writing queue, sends one message, then reposts itself after NOP_INTERVAL. The
	 * chain ends once the channel is neither CONNECTED nor RECONNECTING, or once the queue has
	 * been torn down.
	 */
	private final Runnable sendNopAction = new Runnable() {
		@Override
		public void run() {
			if(channel.getCurrentState() != ChannelState.CONNECTED &&
			   channel.getCurrentState() != ChannelState.RECONNECTING
			) {
				RLog.w("Finish Send Nop Action [" + 
			        channel.getChannelName() + ", " + 
			        channel.getCurrentState() + "]"
				);
				return;
			}
		    
			sendMessage(201, 2);
			
			// Locked because the state listener may null the queue between the send and the
			// repost.
			synchronized (VEChannel.this) {
				if(writingQueue != null) writingQueue.postRunnable(this, NOP_INTERVAL);
			}
		}
	};
	
	public final Channel channel;
	
	VEChannel(  final Channel channel  ) {
		this.channel = channel;
		channel.setMessageReceiver(new MessageReceiver() {
			@Override public void onMessageReceived(Message message) {
				handleMessage(message);
			}
		});
		channel.addOnStateChangedListener(new Channel.OnStateChangedListener() {
			@Override
			public void onStateChanged(ChannelState oldState, ChannelState newState) {
				if(oldState == ChannelState.CONNECTING && newState == ChannelState.CONNECTED) {
					synchronized (VEChannel.this) {
						// A new queue is built for each connection, so the nop chain restarts with
						// its first send one interval after connecting.
						writingQueue = new DispatchQueue("WritingQueue(" + channel.getChannelName() + ")"); 
						writingQueue.postRunnable(sendNopAction, NOP_INTERVAL);
					}
					
				} else if(oldState == ChannelState.DISCONNECTING && newState == ChannelState.IDLE) {
					synchronized (VEChannel.this) {
						if(writingQueue != null) {
							// Pending runnables, including a scheduled nop and any queued async
							// sends, are dropped before the queue thread stops.
							writingQueue.cleanupQueue();
							writingQueue.quit();
							writingQueue = null;
						}
					}
				}
			}
		});
	}

	/**
	 * The data size is added even when writeMessage returns false, so the counter reflects
	 * attempted rather than confirmed output.
	 */
	private boolean sendMessage(Message message) {
		boolean result =  channel.writeMessage(message);
		writtenDataSize += message.getDataSize(); 
		return result;
	}
	
	public boolean connect(  String guid, RelayInfo relayInfo  ) {
		return channel.connect(guid, relayInfo);
	}
	
	public void disconnect() {
		channel.disconnect();
	}
	
	public ChannelState getCurrentState() {
		return channel.getCurrentState();
	}
	
	public long getWrittenDataSize() {
		return writtenDataSize;
	}
	
	protected abstract void handleMessage(Message message);
	
	protected void handleUnknownMessage(Message message) {
		RLog.e(channel.getChannelName() + " Unknown Message = [" + message + "]");
	}
	
	public void resetWrittenDataSize() {
		writtenDataSize = 0L;
	}
	
	protected boolean sendMessage(int messageType, int relayId) {
		return sendMessage(new Message(messageType, relayId));
	}
	
	protected boolean sendMessage(int messageType, int relayId, byte[] data) {
		return sendMessage(new Message(messageType, relayId, data));
	}
	
	protected boolean sendMessage(int messageType, int relayId, byte[] data, int dataSize) {
		return sendMessage(new Message(messageType, relayId, data, dataSize));
	}
	
	protected boolean sendMessage(int messageType, int relayId, byte[] data, int dataSize, int dataOffset) {
		return sendMessage(new Message(messageType, relayId, data, dataSize, dataOffset));
	}
	
	/**
	 * Before the first connection and after teardown the queue is null, and the message is
	 * silently dropped. Otherwise the send runs later on the queue thread, and the result of
	 * writeMessage is not reported back.
	 */
	protected synchronized void sendMessageAsync(final int messageType, final int relayId) {
	    if(writingQueue == null) return;
	    writingQueue.postRunnable(new Runnable() {
	        @Override
            public void run() {
                sendMessage(messageType, relayId);
            }
	    });
	}
	
	/**
	 * The array reference is captured, so its contents are read only when the queued send runs.
	 */
	protected synchronized void sendMessageAsync(final int messageType, final int relayId, final byte[] data) {
	    if(writingQueue == null) return;
	    writingQueue.postRunnable(new Runnable() {
	        @Override
            public void run() {
                sendMessage(messageType, relayId, data);
            }
	    });
	}
	
	protected synchronized void sendMessageAsync(final int messageType, final int relayId, final byte[] data, final int dataSize) {
	    if(writingQueue == null) return;
	    writingQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                sendMessage(messageType, relayId, data, dataSize);
            }
        });
	}
	
}
