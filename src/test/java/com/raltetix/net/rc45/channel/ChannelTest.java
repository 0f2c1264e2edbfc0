package com.raltetix.net.rc45.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raltetix.net.rc45.model.Message;
import com.raltetix.net.rc45.model.RelayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.RcRelay;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelTest {
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void aSessionCarriesMessagesBothWaysAndEndsWhenTheRelayCloses() throws Exception {
        RcRelay relay = new RcRelay("guid-1");
        try {
            RelayInfo info = new RelayInfo.Builder().setVHubInfo("127.0.0.1", relay.port()).build();
            assertFalse(new Channel(3, "WRONG", false).connect("guid-2", info));

            Channel channel = new Channel(1, "DATA", false);
            List<Message> messages = new CopyOnWriteArrayList<>();
            List<ChannelState> states = new CopyOnWriteArrayList<>();
            channel.setMessageReceiver(messages::add);
            channel.addOnStateChangedListener((old, now) -> states.add(now));
            assertTrue(channel.connect("guid-1", info));
            Socket session = relay.nextSession();

            RcRelay.send(session, 0xF0, 0xC9, new byte[] {2});
            RcRelay.send(session, 0xC9, 2, null);
            waitFor(() -> messages.size() == 2);
            assertEquals(0xF0, messages.get(0).getPayloadType());
            assertEquals(0xC9, messages.get(0).getMessageId());
            assertArrayEquals(new byte[] {2}, messages.get(0).getData());
            assertEquals(2, messages.get(1).getMessageId());

            assertTrue(channel.writeMessage(new Message(0xF0, 0x14, "480;640".getBytes())));
            waitFor(() -> !relay.received.isEmpty());
            assertArrayEquals(new int[] {0xF0, 0x14}, relay.received.get(0));
            assertEquals("480;640", new String(relay.receivedData.get(0)));

            session.getOutputStream().write(new byte[] {(byte) 0xF0, 9, 0});
            session.close();
            waitFor(() -> channel.getCurrentState() == ChannelState.DISCONNECTED);
            assertEquals(2, messages.size());
            assertEquals("[CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED]", states.toString());
            assertFalse(channel.writeMessage(new Message(0xC9, 2)));
            channel.release();
            assertEquals(ChannelState.IDLE, channel.getCurrentState());
        } finally {
            relay.stop();
        }
    }
}
