package com.raltetix.net.rc45.channel;

import com.raltetix.net.rc45.model.Message;

public interface MessageReceiver {
    void onMessageReceived(Message message);
}
