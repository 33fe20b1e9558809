package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's GTCmdMessage (not served by any registry): the result of a
 * push command; the stand-in sends none, it only types GTIntentService's callback.
 */
public class GTCmdMessage {
}
