/*
 * Runs the console mains with their output captured and checks the text they print, then opens the
 * project table window and inspects its JTable. Output goes to one buffer through System.out and
 * System.err until restore puts the saved streams back after each test.
 */
package com.dalverix.project;

import static org.junit.Assert.*;

import com.dalverix.project.form.GitConfigForm;
import com.dalverix.project.utils.LangUtls;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** The console mains and the project table window, started as their users start them. */
public class MainsTest {
	private final PrintStream out = System.out;
	private final PrintStream err = System.err;
	/**
	 * JUnit makes a new instance per test, so the buffer starts empty for each.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	private String run(Runnable main) throws Exception {
		// Autoflush and UTF-8 make everything printed before main returns readable with the
		// decoding below.
		PrintStream capture = new PrintStream(printed, true, "UTF-8");
		System.setOut(capture);
		System.setErr(capture);
		main.run();
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	@After
	public void restore() {
		System.setOut(out);
		System.setErr(err);
	}

	@Test
	public void versionMarkPrintsTheThreeSections() throws Exception {
		// Only projects.json is needed, so the repository is closed right away.
		Fixture.create().close();
		// Standard input supplies the project id P_AP and the tag v3.0.
		System.setIn(new ByteArrayInputStream("P_AP v3.0\n".getBytes(StandardCharsets.UTF_8)));
		String text = run(() -> VersionMark.main(new String[0]));
		// The range lists the son before the project, QA lines are numbered, and OP has one line
		// per ap entry of P_AP.
		assertTrue(text, text.contains("=====範圍=====\nP/P_LIB v3.0\nP/P_AP v3.0\n=====QA=====\n1.P_LIB QA v3.0\n"
				+ "2.P_AP QA v3.0\n=====OP=====\nP_AP_a1 OP v3.0\nP_AP_a2 OP v3.0\n"));
		try {
			// An unknown project id fails with a message naming it.
			new VersionMark("P_NONE", "v3.0").showRange();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("P_NONE"));
		}
	}

	@Test
	public void newTagPrintsMatch() throws Exception {
		assertEquals("true", run(() -> NewTag.main(new String[0])));
	}

	@Test
	public void langUtlsPrintsTip() throws Exception {
		String text = run(() -> LangUtls.main(new String[0])).trim();
		assertTrue(text, text.contains("SIT") && !text.equals("null"));
	}

	@Test
	public void configFormShowsEmptyTable() throws Exception {
		GitConfigForm.main(new String[0]);
		// The empty task runs only after anything main put on the event queue, so the window
		// search sees the finished frame.
		EventQueue.invokeAndWait(() -> {
		});
		// Frames left by other tests can be listed, so only a visible GitConfigForm counts.
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof GitConfigForm && frame.isVisible()) {
				JTable table = Fixture.find(((GitConfigForm) frame).getContentPane(), JTable.class);
				assertEquals(8, table.getColumnCount());
				assertEquals("專案代碼", table.getColumnName(0));
				assertEquals(0, table.getRowCount());
				frame.dispose();
				return;
			}
		}
		fail("no GitConfigForm shown");
	}
}
