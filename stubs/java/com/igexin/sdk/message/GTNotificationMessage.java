package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's GTNotificationMessage (not served by any registry): a
 * notification shown by the push server; the stand-in sends none, it only types
 * GTIntentService's callbacks.
 */
public class GTNotificationMessage {
}
