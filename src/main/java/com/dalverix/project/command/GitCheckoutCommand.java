/*
 * Checks out a named branch through JGit when run, with the branch name shown in its reported
 * action.
 */
package com.dalverix.project.command;

import org.eclipse.jgit.api.Git;

public class GitCheckoutCommand extends AbtractMonCommand {
    private Git git;
    private String branch;

    public GitCheckoutCommand(Git git, String branch) {
        this.git = git;
        this.branch = branch;
    }

    public String getActinoName() {
        return "git Checkout " + this.branch;
    }


    protected void myExecute() throws Exception {
        this.git.checkout().setName(this.branch).call();
    }
}
