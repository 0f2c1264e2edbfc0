/*
 * Callback for one string message; AutoAccessTask implements it to receive codes.
 */
package com.raltetix.rs.activity;

public interface MessageCallback {
    void onMessage(String message);
}
