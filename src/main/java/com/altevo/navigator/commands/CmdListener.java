/*
 * Marker interface with no members; CmdHandler implements it.
 */
package com.altevo.navigator.commands;

public interface CmdListener
{
}
