/*
 * Pushes a named branch through RepositoryUtls when run, reporting progress through the inherited
 * listener and stopping the queue if the push throws.
 */
package com.dalverix.project.command;

import com.dalverix.project.utils.RepositoryUtls;

import org.eclipse.jgit.api.Git;

public class GitPushCommand extends AbtractMonCommand {
    private Git git;
    private String branch;

    public GitPushCommand(Git git, String branch) {
        this.git = git;
        this.branch = branch;
    }

    public String getActinoName() {
        return "git push " + this.branch;
    }


    protected void myExecute() throws Exception {
        RepositoryUtls.push(this.git, this.branch);
    }
}
