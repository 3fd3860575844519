/*
 * Checks out a branch chosen when the command runs. It normally picks the branch current at that
 * moment. With isBackDev set, it switches to the given branch unless the current one equals it or
 * is among the names getStringBranches returns for it.
 */
package com.dalverix.project.command;

import com.dalverix.project.utils.RepositoryUtls;

import java.util.List;

import org.eclipse.jgit.api.Git;

public class GitBackCommand extends AbtractMonCommand {
    private Git git;
    private String branch;
    private boolean isBackDev;

    public GitBackCommand(Git git, String devBranch, boolean isBackDev) {
        this.git = git;
        this.branch = devBranch;
        this.isBackDev = isBackDev;
    }

    public String getActinoName() {
        return "git back checkout";
    }


    protected void myExecute() throws Exception {
        // Read at execution time, so it reflects checkouts done by commands that ran earlier in
        // the same queue.
        String backBranch = this.git.getRepository().getBranch();
        if (this.isBackDev) {
            List<String> stringBranches = RepositoryUtls.getStringBranches(this.git, this.branch);
            stringBranches.add(this.branch);
            if (!stringBranches.contains(backBranch)) {
                backBranch = this.branch;
            }
        }

        this.git.checkout().setName(backBranch).call();
    }
}
