/*
 * Runnable that, when run, makes the parent handler's host load about:blank into its web view,
 * replacing the page shown with an empty one.
 */
package com.quavonex.cbzbank;

public class BlankPageRunnable implements Runnable
{
    public final WebBridgeActionHandler parent;

    public BlankPageRunnable(final WebBridgeActionHandler parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        this.parent.host.loadWebViewUrl("about:blank");
    }
}
