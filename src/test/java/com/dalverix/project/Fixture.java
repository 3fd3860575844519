/*
 * Rebuilds a fixed git setup on disk for the tests and offers small helpers around it. create must
 * run first: it deletes the fixture folder, builds the clone, sets up its remote and tracking,
 * makes the bare origin from it and writes projects.json into the working directory, returning the
 * open clone. commit, pushFromOther and holds then work on those paths, while clipboard and find
 * read the desktop clipboard and search Swing windows. All state lives in shared files, so each
 * create wipes whatever the previous test left.
 */
package com.dalverix.project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;

/**
 * A bare origin and a clone with master, r_sit, r_uat, feature/devp1 and feature/devp1_x, each
 * tracking origin, and projects.json in the working folder naming the clone twice: project P_AP
 * and its son P_LIB.
 */
public class Fixture {
	/**
	 * Absolute so the paths written into projects.json, and compared by the tests, do not depend
	 * on how they are later resolved.
	 */
	public static final File DIR = new File("fixture").getAbsoluteFile();
	public static final File ORIGIN = new File(DIR, "origin.git");
	public static final File CLONE = new File(DIR, "clone");
	public static final File CHANGELOG = new File(DIR, "CHANGELOG.md");
	/**
	 * master is listed for its tracking settings only; init already made it, so the loop skips
	 * creating it.
	 */
	static final String[] BRANCHES = { "master", "r_sit", "r_uat", "feature/devp1", "feature/devp1_x" };

	public static Git create() throws Exception {
		FileUtils.deleteDirectory(DIR);
		Git git = Git.init().setDirectory(CLONE).call();
		// A first commit is needed before branchCreate, which has no start point in an empty
		// repository.
		commit(git, "init.txt");
		StoredConfig config = git.getRepository().getConfig();
		// The remote points at origin before origin exists; origin is only created further down,
		// by cloning this clone.
		config.setString("remote", "origin", "url", ORIGIN.getPath());
		config.setString("remote", "origin", "fetch", "+refs/heads/*:refs/remotes/origin/*");
		for (String branch : BRANCHES) {
			if (!branch.equals("master")) {
				git.branchCreate().setName(branch).call();
			}
			config.setString("branch", branch, "remote", "origin");
			config.setString("branch", branch, "merge", "refs/heads/" + branch);
		}
		config.save();
		// Cloning the clone as bare with all branches gives origin the same five branches at the
		// same commit.
		Git.cloneRepository().setBare(true).setCloneAllBranches(true).setURI(CLONE.toURI().toString())
				.setDirectory(ORIGIN).call().close();
		git.fetch().call();
		// Leaves the clone on the develop branch that both projects name.
		git.checkout().setName("feature/devp1").call();
		// Written with single quotes for readability; they become double quotes before saving, so
		// no value may contain a quote. The placeholders are id, tag pattern, path, changelog,
		// sons and ap.
		String project = "{'projectId':'%s','patten':'%s','path':'%s','changelog':'%s','devlopBranch':'feature/devp1',"
				+ "'sitBranch':'r_sit','uatBranch':'r_uat','masterBranch':'master','sons':[%s],'ap':[%s]}";
		// P_AP gets son P_LIB and ap entries a1 and a2; P_LIB has neither, a looser pattern and
		// its own changelog LIB.md. The rang, qa and op templates feed the copy texts the tests
		// expect.
		String json = "{'list':[" + String.format(project, "P_AP", "v[0-9.]+", CLONE, CHANGELOG, "'P_LIB'", "'a1','a2'")
				+ "," + String.format(project, "P_LIB", "v.+", CLONE, new File(DIR, "LIB.md"), "", "")
				+ "],'rang':'#{project}/#{id} #{tag}','qa':'#{id} QA #{tag}','op':'#{id} OP #{tag}'}";
		// projects.json sits outside DIR, so deleteDirectory leaves it, and each create overwrites
		// it.
		FileUtils.writeStringToFile(new File("projects.json"), json.replace('\'', '"'), StandardCharsets.UTF_8);
		return git;
	}

	public static RevCommit commit(Git git, String file) throws Exception {
		// Each file's content and commit message are its own name.
		FileUtils.writeStringToFile(new File(git.getRepository().getWorkTree(), file), file, StandardCharsets.UTF_8);
		git.add().addFilepattern(file).call();
		return git.commit().setMessage(file).call();
	}

	/** Commits on the branch in a second clone of origin and pushes it, as another developer would. */
	public static RevCommit pushFromOther(String branch) throws Exception {
		// DIR/other is cleared only by create.
		try (Git other = Git.cloneRepository().setURI(ORIGIN.toURI().toString()).setBranch(branch)
				.setDirectory(new File(DIR, "other")).call()) {
			RevCommit commit = commit(other, "other.txt");
			other.push().add(branch).call();
			return commit;
		}
	}

	/** Whether the ref of the repository holds the commit. */
	public static boolean holds(File dir, String ref, ObjectId commit) throws Exception {
		try (Repository repository = Git.open(dir).getRepository(); RevWalk walk = new RevWalk(repository)) {
			ObjectId head = repository.resolve(ref);
			// A missing ref gives false; hasObject guards against a commit made in another
			// repository, which parseCommit could not read here. isMergedInto also counts the tip
			// itself, so a commit that is exactly the ref's head holds.
			return head != null && repository.hasObject(commit) && walk.isMergedInto(walk.parseCommit(commit), walk.parseCommit(head));
		}
	}

	public static String clipboard() throws Exception {
		// Throws if the clipboard holds no text.
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	/**
	 * Depth-first in component order: a component of the type is returned before its children are
	 * searched, and null comes back when nothing matches.
	 */
	public static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			Object found = type.isInstance(component) ? component
					: component instanceof Container ? find((Container) component, type) : null;
			if (found != null) {
				return type.cast(found);
			}
		}
		return null;
	}
}
