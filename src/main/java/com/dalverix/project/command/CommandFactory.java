/*
 * Opens the repository found at a directory path and wraps it in a Git handle for a new
 * CommandClient.
 */
package com.dalverix.project.command;

import com.dalverix.project.utils.RepositoryUtls;

import java.io.IOException;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Repository;

public class CommandFactory {
    public CommandFactory() {
    }

    public static CommandClient newCommand(String gitPaht) {
        try {
            Repository repositoryFromDir = RepositoryUtls.getRepositoryFromDir(gitPaht);
            return new CommandClient(new Git(repositoryFromDir));
        } catch (IOException e) {
            throw new RuntimeException("NOT FINE Repository in path:" + gitPaht);
        }
    }
}
