/*
 * Defines a JCA security Provider and installs it once per process. The constructor passes a name,
 * version 0.1 and info string to Provider, then runs a PrivilegedInit action on the new instance
 * through AccessController.doPrivileged. registerServices fills the provider's property table with
 * decoded key/value pairs. install() creates an instance and inserts it into the Security provider
 * list, either at a position found by matching a provider name or at the end, and records success
 * in a static flag.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.PopupWindows;
import com.quarira.transkey.pattern.zhanghai.AlgorithmStrings;

import java.security.AccessController;
import java.security.Provider;
import java.security.Security;

public final class TransKeyProvider extends Provider {
    public static final String PLACEHOLDER_NAME = "";
    private static final String PLACEHOLDER_VALUE = "";
    /**
     * Read and written only under the class lock in install(), so concurrent callers install at
     * most one instance; it stays false when installation throws, so a later call retries.
     */
    private static boolean installed = false;

    public TransKeyProvider() {
        super(PLACEHOLDER_NAME, 0.1d, PLACEHOLDER_VALUE);
        // The init action runs with this class's own permissions rather than those of every caller
        // on the stack.
        AccessController.doPrivileged(new PrivilegedInit(this));
    }

    /**
     * Each put stores a pair in the Provider's Properties map, so a later put with an equal key
     * replaces the earlier value.
     */
    final void registerServices() {
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));

        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));

        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));

        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));

        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));

        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));

        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
        put(AlgorithmStrings.decode(PLACEHOLDER_NAME), PopupWindows.decodeString(""));
    }

    public static void install()
    {
        synchronized (TransKeyProvider.class) {
            if (!installed) {
                try {
                    TransKeyProvider provider = new TransKeyProvider();
                    // Providers come back in preference order, with index 0 the most preferred.
                    Provider[] providers = Security.getProviders();
                    for (int i = 0; i < providers.length; i++) {
                        if (providers[i].getName().equals(AlgorithmStrings.decode(PLACEHOLDER_NAME))) {
                            // insertProviderAt numbers positions from 1, and the 0-based index i
                            // is passed to it unchanged.
                            Security.insertProviderAt(provider, i);
                            installed = true;
                            return;
                        }
                    }
                    // With no name match, the provider is appended with the lowest preference.
                    Security.addProvider(provider);
                    installed = true;
                } catch (SecurityException e) {
                    System.out.println(PopupWindows.decodeString("") + e);
                }
            }
        }
    }
}
