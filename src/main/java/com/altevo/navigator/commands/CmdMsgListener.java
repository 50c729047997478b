/*
 * Callback told that CmdHandler has a message pending and whether it expects an answer.
 */
package com.altevo.navigator.commands;

public interface CmdMsgListener
{
    public void onMessageReady(boolean askUser);
}
