/*
 * Callback contract for receiving a status message as plain text.
 */
package com.dalverix.project.command;

public interface IMessage {
    void updateMessage(String message);
}
