/*
 * Hands a tag message, a tag id and a branch name to RepositoryUtls.tag2Push when run, naming the
 * tag and branch in its reported action.
 */
package com.dalverix.project.command;

import com.dalverix.project.utils.RepositoryUtls;

import org.eclipse.jgit.api.Git;

public class GitTagPushCommand extends AbtractMonCommand {
    final Git git;
    final String message;
    final String tagId;
    final String master;

    /**
     * No spaces surround by, so tag v1 with branch main reads as git push v1bymain.
     */
    public String getActinoName() {
        return "git push " + this.tagId + "by" + this.master;
    }

    public GitTagPushCommand(Git git, String message, String tagId, String master) {
        this.git = git;
        this.message = message;
        this.tagId = tagId;
        this.master = master;
    }


    protected void myExecute() throws Exception {
        RepositoryUtls.tag2Push(this.git, this.message, this.tagId, this.master);
    }
}
