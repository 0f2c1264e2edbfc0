package com.quavonex.cbzbank;

public class BlankPageRunnable implements Runnable
{
    public final WebBridgeActionHandler this$1;

    public BlankPageRunnable(final WebBridgeActionHandler this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        // Replaces the current page with an empty one.
        this.this$1.host.loadWebViewUrl("about:blank");
    }
}
