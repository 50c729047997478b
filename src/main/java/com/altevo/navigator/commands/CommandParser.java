/*
 * Reads lines of the form "$name" or "$name=arg1;arg2" from an input stream, passes each to the
 * shared CmdHandler and writes its reply as one line to the output. Subclasses provide the
 * transport hooks: awaitReply is called by the handler while a message waits for an answer, and
 * finishReading runs after the stream ends.
 */
package com.altevo.navigator.commands;

import com.altevo.navigator.PlayerBase;
import com.altevo.utils.log.LogCore;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

abstract public class CommandParser
{
    public final CmdHandler handler;

    public CommandParser(CmdHandler handler)
    {
        this.handler = handler;
    }

    public abstract String getCommandName();

    /** Called by processStream() once the input stream ends. */
    public abstract void finishReading(BufferedReader bf);

    public abstract void close();

    public abstract void awaitReply();

    /**
     * Loops until readLine returns null; the PrintWriter flushes on each println, so every reply
     * is sent at once. Example: "$destination=50.5,14.4;navigate" gives the command "destination"
     * and the args "50.5,14.4" and "navigate".
     */
    public final void processStream(InputStream inputStream, OutputStream outputStream)
    {
        try
        {
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
            PrintWriter out = new PrintWriter(outputStream, true);
            String msg;
            while((msg = bf.readLine()) != null)
            {
                int eq = msg.indexOf("=");
                // The command name ends at the first "="; a line that does not start with "$" gets
                // "error" and reading goes on.
                String command = msg.startsWith("$") ? (eq == -1 ? msg.substring(1) : msg.substring(1, eq)) : null;
                if(command == null)
                {
                    out.println("error");
                }
                else
                {
                    // With no "=" start is -1 and args is null, so the command gets no
                    // arguments.
                    int start = (eq == -1) ? -1 : eq + 1;
                    String[] args = (start == -1) ? null : msg.substring(start).split(";");
                    // Logged only when PlayerBase.defaultMode is 3 or higher.
                    if (PlayerBase.defaultMode >= 3)
                        LogCore.defaultLogger.info("Remote command: '" + msg + "'");
                    out.println(handler.handleCommand(this, command, args));
                }
            }
            finishReading(bf);
        }
        catch(Exception e)
        {
            // A failure while reading ends processing without calling finishReading.
            e.printStackTrace();
        }
    }
}
