/*
 * Checks push against the fixture and the answer the credential provider gives to a host key
 * question.
 */
package com.dalverix.project.utils;

import static org.junit.Assert.*;

import com.dalverix.project.Fixture;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.transport.CredentialItem;
import org.eclipse.jgit.transport.URIish;
import org.junit.Test;

public class RepositoryUtlsTest {

	@Test
	public void pushWithoutBranchPushesCurrentBranch() throws Exception {
		try (Git git = Fixture.create()) {
			RevCommit dev = Fixture.commit(git, "dev.txt");
			// A null branch pushes the current one, feature/devp1.
			RepositoryUtls.push(git, null);
			assertTrue(Fixture.holds(Fixture.ORIGIN, "feature/devp1", dev));
		}
	}

	@Test
	public void credentialRefusesHostKeyPrompt() throws Exception {
		CredentialItem.YesNoType prompt = new CredentialItem.YesNoType("The authenticity of host can't be established.");
		RepositoryUtls.createCredential().get(new URIish("ssh://git@localhost/p.git"), prompt);
		// false answers the prompt with no, so an unknown host is not accepted.
		assertFalse(prompt.getValue());
	}
}
