/*
 * Pulls a named branch through RepositoryUtls when run, reporting progress through the inherited
 * listener and stopping the queue if the pull throws.
 */
package com.dalverix.project.command;

import com.dalverix.project.utils.RepositoryUtls;

import org.eclipse.jgit.api.Git;

public class GitPullCommand extends AbtractMonCommand {
    private Git git;
    private String branch;

    public GitPullCommand(Git git, String branch) {
        this.git = git;
        this.branch = branch;
    }

    public String getActinoName() {
        return "git pull " + this.branch;
    }


    protected void myExecute() throws Exception {
        RepositoryUtls.pull(this.git, this.branch);
    }
}
