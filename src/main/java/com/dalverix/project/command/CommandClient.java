/*
 * Queues git commands against one shared Git handle and runs them in the order they were added.
 * Each add method builds a command bound to that handle and gives it the listener current at that
 * moment, so setCommandLister must be called before adding commands for their messages to reach
 * it. exec runs the queue in order, and because each command rethrows on failure, the first
 * failure skips all the rest.
 */
package com.dalverix.project.command;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;

public class CommandClient {
    public Git git;
    /**
     * Commands are never removed, so calling exec twice reruns the whole queue from the start.
     */
    private List<ICommand> commands = new ArrayList<>();
    private AbtractMonCommand.CommandLister commandLister = new AbtractMonCommand.CommandLister() {
        @Override
        public void message(String action) {
        }
    };

    public void setCommandLister(AbtractMonCommand.CommandLister commandLister) {
        this.commandLister = commandLister;
    }

    public CommandClient(Git git) {
        this.git = git;
    }

    public void addPullCommand(String branch) {
        GitPullCommand gitPullCommand = new GitPullCommand(this.git, branch);
        gitPullCommand.setCommandLister(commandLister);
        commands.add(gitPullCommand);
    }

    public void addPushCommand(String branch) {
        GitPushCommand gitPushCommand = new GitPushCommand(git, branch);
        gitPushCommand.setCommandLister(commandLister);
        commands.add(gitPushCommand);
    }

    public void addMergeCommand(String branch, String mergebranch) {
        GitMergeCommand gitMergeCommand = new GitMergeCommand(this.git, branch, mergebranch);
        gitMergeCommand.setCommandLister(commandLister);
        commands.add(gitMergeCommand);
    }

    /**
     * The message, tag id and branch arguments are passed on to GitTagPushCommand in this same
     * order.
     */
    public void addTag(String message, String tagId, String master) {
        GitTagPushCommand gitTagPushCommand = new GitTagPushCommand(git, message, tagId, master);
        gitTagPushCommand.setCommandLister(commandLister);
        commands.add(gitTagPushCommand);
    }

    public void addCheckoutCommand(String branch) {
        GitCheckoutCommand gitCheckoutCommand = new GitCheckoutCommand(git, branch);
        gitCheckoutCommand.setCommandLister(commandLister);
        commands.add(gitCheckoutCommand);
    }

    /**
     * isBackdev decides whether GitBackCommand may switch to the given branch instead of staying
     * on the current one.
     */
    public void addBackCommand(String branch, boolean isBackdev) {
        GitBackCommand gitBackCommand = new GitBackCommand(git, branch, isBackdev);
        gitBackCommand.setCommandLister(commandLister);
        commands.add(gitBackCommand);
    }

    public void addCreateBrach(String newBrachName, String sourceBrach) {
        GitCreateBrachCommand gitCreateBrachCommand = new GitCreateBrachCommand(git, newBrachName, sourceBrach);
        gitCreateBrachCommand.setCommandLister(commandLister);
        commands.add(gitCreateBrachCommand);
    }

    /**
     * A command added here keeps its own listener; the client's listener is not applied to it.
     */
    public void add(ICommand iCommand) {
        commands.add(iCommand);
    }

    public void exec() {
        for (ICommand command : this.commands) {
            command.exec();
        }
    }
}
