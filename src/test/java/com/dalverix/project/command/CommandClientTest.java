/*
 * Runs command objects on the fixture clone and checks which branch is checked out afterwards.
 */
package com.dalverix.project.command;

import static org.junit.Assert.*;

import com.dalverix.project.Fixture;

import org.eclipse.jgit.api.Git;
import org.junit.Test;

public class CommandClientTest {

	@Test
	public void stopsAtFirstFailingCommand() throws Exception {
		try (Git git = Fixture.create()) {
			CommandClient client = CommandFactory.newCommand(Fixture.CLONE.getPath());
			// The failing checkout is queued first; had exec gone on, the clone would end up on
			// r_sit.
			client.addCheckoutCommand("missing");
			client.addCheckoutCommand("r_sit");
			try {
				client.exec();
				fail();
			} catch (RuntimeException e) {
				assertEquals("feature/devp1", git.getRepository().getBranch());
			}
		}
	}

	@Test
	public void backStaysOnSubBranchElseReturnsToDevelop() throws Exception {
		try (Git git = Fixture.create()) {
			git.checkout().setName("feature/devp1_x").call();
			// From the sub-branch feature/devp1_x the flag true keeps it; from r_sit false stays
			// put and true moves to feature/devp1.
			new GitBackCommand(git, "feature/devp1", true).exec();
			assertEquals("feature/devp1_x", git.getRepository().getBranch());

			git.checkout().setName("r_sit").call();
			new GitBackCommand(git, "feature/devp1", false).exec();
			assertEquals("r_sit", git.getRepository().getBranch());
			new GitBackCommand(git, "feature/devp1", true).exec();
			assertEquals("feature/devp1", git.getRepository().getBranch());
		}
	}
}
