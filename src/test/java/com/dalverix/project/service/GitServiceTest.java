/*
 * Checks that each GitService flow rejects a blank branch name before running any command, and how
 * loadProject handles a missing or unwritable projects file. Tests that change the shared Config
 * path put projects.json back in finally.
 */
package com.dalverix.project.service;

import static org.junit.Assert.*;

import com.dalverix.project.dto.GitDto;
import com.dalverix.project.dto.GitProjectDTO;
import com.dalverix.project.utils.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

public class GitServiceTest {
	private final GitService service = GitService.createGitService();

	private void refuses(Consumer<GitDto> flow, String devlop, String sit, String uat, String master) {
		List<String> messages = new ArrayList<>();
		GitDto dto = new GitDto();
		// No repository is needed: the path does not exist, and the refusal must come before
		// anything touches it.
		dto.setGitPath(new File("none").getAbsolutePath());
		// Collects progress messages; the list staying empty shows no command started.
		dto.setListener(messages::add);
		dto.setDevlopBranche(devlop);
		dto.setSitBranche(sit);
		dto.setUatBranche(uat);
		dto.setMasterBranche(master);
		try {
			flow.accept(dto);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("分支不得空白"));
		}
		assertTrue(messages.isEmpty());
	}

	@Test
	public void flowsRefuseBlankBranchBeforeAnyCommand() {
		for (Consumer<GitDto> flow : Arrays.<Consumer<GitDto>>asList(service::updateBySit, service::toSit,
				service::toUat, service::toMaster)) {
			// A develop name of one space counts as blank, as does an empty sit name, in all four
			// flows.
			refuses(flow, " ", "r_sit", "r_uat", "master");
			refuses(flow, "d", "", "r_uat", "master");
		}
		// The uat branch matters to toUat and toMaster, and master, here null, to toMaster.
		refuses(service::toUat, "d", "r_sit", "", "master");
		refuses(service::toMaster, "d", "r_sit", "", "master");
		refuses(service::toMaster, "d", "r_sit", "r_uat", null);
	}

	@Test
	public void loadProjectWritesSamplesWhenMissing() {
		File file = new File("missing.json");
		// Deleting the file first makes loadProject take the missing-file path and write samples.
		file.delete();
		Config.getInstanct().setProjectsPath(file.getPath());
		try {
			List<GitProjectDTO> list = service.loadProject().getList();
			assertEquals("PCLMS_AP", list.get(0).getProjectId());
			assertEquals("PCLMS_LIBS", list.get(1).getProjectId());
			assertTrue(file.exists());
		} finally {
			Config.getInstanct().setProjectsPath("projects.json");
		}
	}

	@Test
	public void loadProjectFailsWhenSamplesCannotBeWritten() {
		// no-folder does not exist, so writing the samples fails and the error names the file.
		Config.getInstanct().setProjectsPath(new File("no-folder", "projects.json").getPath());
		try {
			service.loadProject();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("projects.json"));
		} finally {
			Config.getInstanct().setProjectsPath("projects.json");
		}
	}
}
