/*
 * Creates a branch from a source branch, pushes it, and leaves the new branch checked out.
 */
package com.dalverix.project.command;

import com.dalverix.project.utils.RepositoryUtls;

import org.eclipse.jgit.api.Git;

public class GitCreateBrachCommand extends AbtractMonCommand {
    final String newBrachName;
    final String sourceBrach;
    final Git git;

    public GitCreateBrachCommand(Git git, String newBrachName, String sourceBrach) {
        this.newBrachName = newBrachName;
        this.sourceBrach = sourceBrach;
        this.git = git;
    }

    public String getActinoName() {
        return "git new Brach " + this.newBrachName + " by" + this.sourceBrach;
    }


    protected void myExecute() throws Exception {
        // branchCreate without a start point uses the current HEAD, so the source must be checked
        // out first.
        RepositoryUtls.checkout(this.git, this.sourceBrach);
        this.git.branchCreate().setName(this.newBrachName).call();
        // Pushed before switching to it, so a failed push leaves the source branch checked out.
        RepositoryUtls.push(this.git, this.newBrachName);
        RepositoryUtls.checkout(this.git, this.newBrachName);
    }
}
