/*
 * Opens a JGit Git handle on the repository whose .git directory lies directly under the given
 * working-directory path.
 */
package com.dalverix.project.utils;

import java.io.IOException;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Repository;

public class GitUtls {

    public static Git getGit(String path) throws IOException {

        Repository repositoryFromDir = RepositoryUtls.getRepositoryFromDir(path);
        return new Git(repositoryFromDir);
    }

}
