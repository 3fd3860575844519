/*
 * Every test starts from a fresh fixture and a new controller, takes the form from the controller
 * itself, calls the controller methods the buttons call, then checks the widgets, the clipboard,
 * the clone and origin. close cancels the controller's timer and closes the clone before the next
 * test rebuilds the fixture.
 */
package com.dalverix.project.controller;

import static com.dalverix.project.Fixture.*;
import static org.junit.Assert.*;

import com.dalverix.project.form.GitForm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.swing.JList;

import org.apache.commons.io.FileUtils;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each action as the window's button runs it: through GitController with its real GitForm. */
public class GitControllerTest {
	private Git git;
	private GitController controller;
	private GitForm form;

	@Before
	public void open() throws Exception {
		// The fixture must exist before the controller is built; the first test finds the form
		// already filled from projects.json.
		git = create();
		controller = new GitController();
		form = controller.getForm();
	}

	@After
	public void close() {
		// Stops the polling so it does not run on into the next test's rebuilt fixture.
		controller.getTimer().cancel();
		git.close();
	}

	/**
	 * Fills the three fields that makeTag, doMakeChangeLog and doToMaster use in these tests.
	 */
	private void release(String tag) {
		form.getTagField().setText(tag);
		form.getTitleField().setText("title");
		form.getNotePane().setText("note");
	}

	private int originTags() throws Exception {
		// Counts tags in origin, so it shows what was pushed, not what exists only in the clone.
		return Git.open(ORIGIN).tagList().call().size();
	}

	@Test
	public void opensOnFirstProjectAndPollsBranch() throws Exception {
		assertEquals(2, form.getComboBox().getItemCount());
		assertEquals("P_AP(feature/devp1)", form.getComboBox().getItemAt(0));
		assertEquals("P_LIB(feature/devp1)", form.getComboBox().getItemAt(1));
		assertEquals(CLONE.getPath(), form.getPathField().getText());
		assertEquals(CHANGELOG.getPath(), form.getChangelogField().getText());
		assertEquals("feature/devp1", form.getBtnBranch().getText());
		// The sub-branch list shows feature/devp1_x from the fixture.
		assertEquals("feature/devp1_x", find(form.getContentPane(), JList.class).getModel().getElementAt(0));

		// a poll that finds no repository is skipped, and polling goes on
		String path = controller.getSelectGitProjectDTO().getPath();
		// For 3.1 seconds the project points at a folder without a repository, letting the timer
		// poll it; after the path is restored, the updated button shows polling continued.
		controller.getSelectGitProjectDTO().setPath(DIR.getPath());
		Thread.sleep(3100);
		controller.getSelectGitProjectDTO().setPath(path);
		git.checkout().setName("master").call();
		// Waits at most 50 times 100 ms, five seconds, for the poll to see master.
		for (int i = 0; i < 50 && !"master".equals(form.getBtnBranch().getText()); i++) {
			Thread.sleep(100);
		}
		assertEquals("master", form.getBtnBranch().getText());
		// On master the button is enabled; backToDevelop shows it disabled once on the develop
		// branch.
		assertTrue(form.getBtnBranch().isEnabled());
	}

	@Test
	public void switchesProject() {
		// Selecting the item fires the combo listener, which loads P_LIB's changelog and pattern.
		form.getComboBox().setSelectedItem("P_LIB(feature/devp1)");
		assertEquals(new File(DIR, "LIB.md").getPath(), form.getChangelogField().getText());
		assertEquals("v.+", form.getPattenField().getText());
	}

	@Test
	public void backToDevelop() throws Exception {
		git.checkout().setName("master").call();
		controller.backDev();
		assertEquals("feature/devp1", git.getRepository().getBranch());
		assertFalse(form.getBtnBranch().isEnabled());
	}

	@Test
	public void copiesLexicallyGreatestTag() throws Exception {
		controller.copyMaxTagNo();
		// With no tags the copied value is empty.
		assertEquals("", controller.getDto().getCopyValue());

		git.tag().setName("v1.10").call();
		// Both match v[0-9.]+; lexical order puts v1.9 above v1.10 since '9' sorts after '1'.
		git.tag().setName("v1.9").call();
		controller.copyMaxTagNo();
		assertEquals("v1.9", form.getTagField().getText());
		assertEquals("v1.9", clipboard());
	}

	@Test
	public void copiesChangeRequestTexts() throws Exception {
		form.getTagField().setText("v2.0");
		controller.copyRange();
		// Texts come from the fixture templates, son P_LIB first, one line per entry.
		assertEquals("P/P_LIB v2.0\nP/P_AP v2.0", clipboard());
		controller.copyQA();
		assertEquals("1.P_LIB QA v2.0\n2.P_AP QA v2.0", clipboard());
		controller.copyOP();
		assertEquals("P_AP_a1 OP v2.0\nP_AP_a2 OP v2.0", clipboard());
	}

	@Test
	public void blankTagCopiesNothing() throws Exception {
		// Seeds the clipboard so a copy with the tag field blank can be seen to change nothing.
		StringSelection kept = new StringSelection("kept");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(kept, kept);
		controller.copyRange();
		assertEquals("kept", clipboard());
	}

	@Test
	public void createsFeatureBranch() throws Exception {
		// The name gets the feature/ prefix, is checked out and pushed to origin.
		controller.getDto().setNewBranch("login");
		controller.createNewBranch();
		assertEquals("feature/login", git.getRepository().getBranch());
		assertNotNull(Git.open(ORIGIN).getRepository().exactRef("refs/heads/feature/login"));

		controller.init();
		assertEquals("P_AP(feature/login)", form.getComboBox().getItemAt(1));
	}

	@Test
	public void tagsMasterAndReturnsToDevelop() throws Exception {
		// The tag must point at master's commit as it was; ^{commit} peels a tag object.
		ObjectId master = git.getRepository().resolve("master");
		release("v1.0");
		controller.makeTag();
		assertEquals(master, Git.open(ORIGIN).getRepository().resolve("v1.0^{commit}"));
		assertEquals("feature/devp1", git.getRepository().getBranch());
	}

	@Test
	public void makeTagRefusesBlankFieldsAndExistingTag() throws Exception {
		// Each of the three calls leaves one field blank: a tag of one space, an empty title, an
		// empty note.
		release(" ");
		controller.makeTag();
		release("v1.0");
		form.getTitleField().setText("");
		controller.makeTag();
		release("v1.0");
		form.getNotePane().setText("");
		controller.makeTag();
		assertEquals(0, git.tagList().call().size());

		// With v1.0 already in the clone, makeTag pushes nothing.
		git.tag().setName("v1.0").call();
		release("v1.0");
		controller.makeTag();
		assertEquals(0, originTags());
	}

	@Test
	public void appendsChangelogEntryOnce() throws Exception {
		// x1.0 does not match v[0-9.]+, so no changelog is written.
		release("x1.0");
		controller.doMakeChangeLog();
		assertFalse(CHANGELOG.exists());

		release("v1.0");
		controller.doMakeChangeLog();
		String entry = FileUtils.readFileToString(CHANGELOG, StandardCharsets.UTF_8);
		assertTrue(entry.contains("**v1.0**") && entry.contains("變更原因：title") && entry.contains("Note：note"));

		// A second run for the same tag leaves the file as it was.
		controller.doMakeChangeLog();
		assertEquals(entry, FileUtils.readFileToString(CHANGELOG, StandardCharsets.UTF_8));
	}

	@Test
	public void updatesDevelopAndSubBranchFromSit() throws Exception {
		// The commit reaches origin's r_sit from another clone, so the update has to fetch it
		// before it can be in both branches.
		RevCommit sit = pushFromOther("r_sit");
		controller.doUpdateBySit();
		assertTrue(holds(CLONE, "feature/devp1", sit));
		assertTrue(holds(CLONE, "feature/devp1_x", sit));
	}

	@Test
	public void developGoesToSit() throws Exception {
		// The commit exists only on the local develop branch before doToSit.
		RevCommit dev = commit(git, "dev.txt");
		controller.doToSit();
		assertTrue(holds(ORIGIN, "r_sit", dev));
		assertEquals("feature/devp1", git.getRepository().getBranch());
	}

	@Test
	public void sitGoesToUat() throws Exception {
		git.checkout().setName("r_sit").call();
		RevCommit sit = commit(git, "sit.txt");
		controller.doToUat();
		assertTrue(holds(ORIGIN, "r_uat", sit));
	}

	@Test
	public void uatGoesToMasterOnlyWithDevelopNameTyped() throws Exception {
		git.checkout().setName("r_uat").call();
		RevCommit uat = commit(git, "uat.txt");
		release("v1.0");
		// A prefix of the develop name is refused; only the exact name moves r_uat to master and
		// pushes the tag.
		controller.getDto().setEnterDev("feature/devp");
		controller.doToMaster();
		assertFalse(holds(ORIGIN, "master", uat));

		controller.getDto().setEnterDev("feature/devp1");
		controller.doToMaster();
		assertTrue(holds(ORIGIN, "master", uat));
		assertEquals(1, originTags());
	}
}
