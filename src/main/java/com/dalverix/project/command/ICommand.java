/*
 * Single-method contract for a step that CommandClient queues and runs.
 */
package com.dalverix.project.command;

public interface ICommand {
    void exec();
}
