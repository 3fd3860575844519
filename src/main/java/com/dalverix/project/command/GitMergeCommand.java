/*
 * Hands two branch names to RepositoryUtls.merge when run. The action name lists mergebranch
 * first, then branch.
 */
package com.dalverix.project.command;

import com.dalverix.project.utils.RepositoryUtls;

import org.eclipse.jgit.api.Git;

public class GitMergeCommand extends AbtractMonCommand {

    final Git git;
    final String branch;
    final String mergebranch;

    public GitMergeCommand(Git git, String branch, String mergebranch) {
        this.git = git;
        this.branch = branch;
        this.mergebranch = mergebranch;
    }

    public String getActinoName() {
        return "git " + this.mergebranch + "meger " + this.branch;
    }


    protected void myExecute() throws Exception {
        // Arguments go in constructor order, branch then mergebranch, so swapping them changes
        // what is merged.
        RepositoryUtls.merge(this.git, this.branch, this.mergebranch);
    }
}
