/*
 * Wraps JGit operations in static helpers: opening a repository from a working directory, reading
 * commit messages, cloning, committing, merging, pulling, pushing, listing branches by prefix and
 * tagging. The merge, push and pull helpers check out the given branch first when it is non-null,
 * so they change the working tree as a side effect. Push, pull and tag pushing configure their
 * transport through SshTransportConfigCallback, while cloning takes a CredentialsProvider such as
 * the non-interactive one from createCredential.
 */
package com.dalverix.project.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ListBranchCommand;
import org.eclipse.jgit.api.MergeCommand;
import org.eclipse.jgit.api.TagCommand;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.errors.UnsupportedCredentialItem;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.transport.CredentialItem;
import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.RefSpec;
import org.eclipse.jgit.transport.URIish;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RepositoryUtls {

	private static final Logger LOG = LoggerFactory.getLogger(RepositoryUtls.class);

	/**
	 * Points the builder at the .git directory under dir; for example, dir "/work/app" opens
	 * "/work/app/.git".
	 */
	public static Repository getRepositoryFromDir(String dir) throws IOException {
		FileRepositoryBuilder builder = new FileRepositoryBuilder();
		Path path = Paths.get(dir, ".git");
		File file = path.toFile();

		return builder.setGitDir(file).build();
	}

	/**
	 * Returns full commit messages reachable from the branch head, in RevWalk order starting at
	 * the head, stopping before the commit whose id equals commit; a null commit, or one never
	 * reached, yields the whole history.
	 */
	public static List<String> getLogsSinceCommit(Repository repository, String branch, String commit)
			throws IOException {

		// A null branch means the repository's current branch name.
		if (branch == null) {
			branch = repository.getBranch();
		}
		Ref head = repository.findRef("refs/heads/" + branch);

		List<String> commits = new ArrayList<>();
		// If no local branch by that name exists, the result is an empty list.
		if (head != null) {

			try (RevWalk revWalk = new RevWalk(repository);) {

				revWalk.markStart(revWalk.parseCommit(head.getObjectId()));

				// collect messages from the branch head back to (excluding) the given commit
				for (RevCommit revCommit : revWalk) {
					// Compares the full hex id, so an abbreviated id such as its first seven
					// characters never matches and the walk runs to the root.
					if (revCommit.getId().getName().equals(commit)) {
						break;
					}

					commits.add(revCommit.getFullMessage());
				}
				revWalk.dispose();
			}
		}

		return commits;
	}

	public static List<String> getLogs(Repository repository) throws IOException {
		return getLogsSinceCommit(repository, null, null);
	}

	public static List<String> getLogsSinceCommit(Repository repository, String commit) throws IOException {
		return getLogsSinceCommit(repository, null, commit);
	}

	/**
	 * Clones repoUrl into cloneDir, using provider for credential prompts, and returns a Git
	 * handle on the new repository.
	 */
	public static Git fromCloneRepository(String repoUrl, String cloneDir, CredentialsProvider provider)
			throws GitAPIException {

		return Git.cloneRepository().setCredentialsProvider(provider)
				.setURI(repoUrl).setDirectory(new File(cloneDir)).call();

	}

	public static void commit(Git git, String message, CredentialsProvider provider) throws GitAPIException {
		// Stages every change under the working tree with the pattern ".", then commits it with
		// message.
		git.add().addFilepattern(".").call();

		git.commit().setMessage(message).call();

	}

	public static void merge(Git git, String branch, String mergebranch) throws GitAPIException, IOException {

		if (branch != null) {
			git.checkout().setName(branch).call();
		}

		Repository repository = git.getRepository();

		// mergebranch is resolved as a ref name, so either "develop" or "refs/heads/develop" can
		// be given.
		Ref ref = repository.getRef(mergebranch);

		MergeCommand merge = git.merge();
		merge.include(ref);
		merge.setCommit(true);
		merge.call();

	}

	public static void push(Git git, String branch) throws GitAPIException, IOException {
		if (branch != null) {
			git.checkout().setName(branch).call();
		}

		// Pushes to origin with a refspec naming the given branch, or the current branch when none
		// is given.
		git.push().setTransportConfigCallback(new SshTransportConfigCallback()).setRemote("origin")
				.setRefSpecs(new RefSpec(branch != null ? branch : git.getRepository().getBranch())).call();
	}

	public static List<Ref> getBranches(Git git, String likeBranch) throws GitAPIException, IOException {

		// ALL also lists remote-tracking refs, but these fail the refs/heads/ prefix test below
		// and are dropped.
		List<Ref> refs = git.branchList().setListMode(ListBranchCommand.ListMode.ALL).call();

		String name = "refs/heads/" + likeBranch;

		List<Ref> refsList = new ArrayList<Ref>();

		for (Ref ref : refs) {

			// Keeps names that start with refs/heads/ plus likeBranch but differ from it: for
			// "release", "refs/heads/release-1.0" and "refs/heads/release/2" are kept, while
			// "refs/heads/release" itself is not.
			if (!ref.getName().startsWith(name)) {
				continue;
			}
			if (!ref.getName().equals(name)) {
				refsList.add(ref);
			}

		}

		return refsList;
	}

	public static List<String> getStringBranches(Git git, String likeBranch) throws GitAPIException, IOException {
		List<Ref> refs = getBranches(git, likeBranch);

		List<String> bList = new ArrayList<String>();
		for (Ref ref : refs) {
			// Strips the prefix; for example, "refs/heads/release-1.0" becomes "release-1.0".
			String refName = ref.getName().replace("refs/heads/", "");
			bList.add(refName);
		}

		return bList;

	}

	public static void pull(Git git, String branch) throws IOException, GitAPIException {
		if (branch != null) {
			git.checkout().setName(branch).call();
		}

		// Pulls from origin into whichever branch is now checked out.
		git.pull().setTransportConfigCallback(new SshTransportConfigCallback()).setRemote("origin").call();

	}

	public static void checkout(Git git, String branch) throws IOException, GitAPIException {

		git.checkout().setName(branch).call();

	}

	public static CredentialsProvider createCredential() {
		// answers "no" to every yes/no prompt, so an unknown or changed host key is refused
		return new CredentialsProvider() {

			@Override
			public boolean supports(CredentialItem... items) {
				// Claims support as soon as any requested item is a yes/no question.
				for (CredentialItem item : items)
					if (item instanceof CredentialItem.YesNoType)
						return true;

				return false;
			}

			@Override
			public boolean get(URIish uri, CredentialItem... items) throws UnsupportedCredentialItem {
				// Only the first yes/no item is answered; returning false for a request without
				// one tells JGit the provider could not supply the items.
				for (CredentialItem item : items) {
					if (item instanceof CredentialItem.YesNoType) {
						((CredentialItem.YesNoType) item).setValue(false);
						return true;
					}
				}

				return false;
			}

			@Override
			public boolean isInteractive() {
				return false;
			}
		};
	}

	/**
	 * Creates tag tagId with message on the current HEAD, checks out master, then pushes tags; a
	 * failure in either stage is rethrown as a RuntimeException.
	 */
	public static void tag2Push(Git git, String message, String tagId, String master) {

		TagCommand tag = git.tag();

		try {
			tag.setName(tagId).setMessage(message).call();

			checkout(git, master);

		} catch (Exception e) {
			throw new RuntimeException("create tag error", e);
		}

		try {
			// No remote is set, so JGit's default remote is used, and setPushTags sends the tags.
			git.push().setPushTags().setTransportConfigCallback(new SshTransportConfigCallback()).call();

		} catch (GitAPIException e) {
			LOG.error("error", e);
			throw new RuntimeException("PushTags tag error", e);

		}

	}

}
