package com.quavonex.cbzbank;

public class WebViewMainActivity$14$26 implements Runnable
{
    public final WebBridgeActionHandler this$1;

    public WebViewMainActivity$14$26(final WebBridgeActionHandler this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        // Replaces the current page with an empty one.
        this.this$1.host.loadWebViewUrl("about:blank");
    }
}
