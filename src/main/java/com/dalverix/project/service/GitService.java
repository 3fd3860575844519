/*
 * Runs a release workflow on local git repositories. Each workflow method checks fields of a
 * GitDto, queues branch operations on a CommandClient built for the repository path, and runs them
 * with exec. Tag lookups go directly through JGit. Project settings are kept in a JSON file at the
 * Config projects path: loadProject seeds that file from getBlank when it is absent, and
 * saveProject appends an entry after creating a branch. Changelog writing is a separate step,
 * makeChangeLog, which appends a dated entry only for a tag id that matches the project pattern
 * and is not yet recorded.
 */
package com.dalverix.project.service;

import com.dalverix.project.command.CommandClient;
import com.dalverix.project.command.CommandFactory;
import com.dalverix.project.dto.GitDto;
import com.dalverix.project.dto.GitProjectDTO;
import com.dalverix.project.dto.GitProjectDTOs;
import com.dalverix.project.utils.Config;
import com.dalverix.project.utils.GitUtls;
import com.dalverix.project.utils.JsonUtils;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ListTagCommand;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.Ref;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances come only from createGitService, since the constructor is private. No repository is
 * held between calls; each method opens git again from the path in the dto.
 */
public class GitService {

	private static final String UTF_8 = "UTF-8";
	/**
	 * One shared formatter stamps both date lines of every changelog entry, to the millisecond.
	 */
	private SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	private static final Logger LOG = LoggerFactory.getLogger(GitService.class);

	public static GitService createGitService() {
		return new GitService();
	}

	private GitService() {
	}

	/**
	 * On first use the settings file is created empty and then overwritten with the blank sample
	 * set, so the caller gets getBlank's entries. If createNewFile fails, the stack trace is
	 * printed and the save is still attempted.
	 */
	public GitProjectDTOs loadProject() {
		Config instanct = Config.getInstanct();
		if (!new File(instanct.getProjectsPath()).exists()) {
			try {
				new File(instanct.getProjectsPath()).createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			JsonUtils.save(instanct.getProjectsPath(), getBlank());
		}

		return JsonUtils.form(instanct.getProjectsPath(), GitProjectDTOs.class);
	}

	/**
	 * Clears copyValue first, so a failure leaves it empty rather than holding a stale tag. Tags
	 * are sorted by full ref name in descending string order, so "refs/tags/v1.9" comes ahead of
	 * "refs/tags/v1.10" because '9' > '1'. The first one, without its prefix, goes both to the dto
	 * and to the system clipboard.
	 */
	public void copyMaxTag(GitDto dto) {
		try {
			dto.setCopyValue("");
			Git git = GitUtls.getGit(dto.getGitPath());
			ListTagCommand tagList = git.tagList();
			List<Ref> call = tagList.call();
			call.sort(new Comparator<Ref>() {
				@Override
				public int compare(Ref o1, Ref o2) {
					return o2.getName().compareTo(o1.getName());
				}
			});
			// This RuntimeException is not one of the caught types, so it reaches the caller as
			// thrown.
			if (call.isEmpty()) {
				throw new RuntimeException("尚未建立TAG");
			}
			String tagName = call.get(0).getName().replace("refs/tags/", "");
			dto.setCopyValue(tagName);
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection ss = new StringSelection(tagName);
			cb.setContents(ss, ss);
		} catch (IOException | GitAPIException e) {
			throw new RuntimeException("建立異常", e);
		}

	}

	public static void main(String[] args) {
		try {
			Git git = GitUtls.getGit("D:\\JAVA_WORKSPACE\\GIT-WORKSAPCE\\PCLMS_BK");
			ListTagCommand tagList = git.tagList();
			List<Ref> call = tagList.call();
			Collections.sort(call);
		} catch (IOException | GitAPIException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a parent entry that names the child's project id in its sons list. The child has an
	 * empty ap list and no sons set.
	 */
	public GitProjectDTOs getBlank() {
		GitProjectDTO parentProject = new GitProjectDTO();
		parentProject.setProjectId("PCLMS_AP");
		parentProject.setPatten("v.[0-9/.]+");
		parentProject.setPath("D:/JAVA_WORKSPACE/GIT-WORKSAPCE/PCLMS_AP");
		parentProject.setChangelog("D:/JAVA_WORKSPACE/GIT-WORKSAPCE/PCLMS_AP/CHANGELOG.md");
		parentProject.setDevlopBranch("feature/devp1");
		parentProject.setSitBranch("r_sit");
		parentProject.setUatBranch("r_uat");
		parentProject.setMasterBranch("master");
		parentProject.setCreateNewBranchByBranch("master");
		parentProject.setAp(Arrays.asList("pap2a", "pap2b"));
		parentProject.setSons(Arrays.asList("PCLMS_LIBS"));

		GitProjectDTO sonProject = new GitProjectDTO();
		sonProject.setProjectId("PCLMS_LIBS");
		sonProject.setPatten("v.[0-9/.]+");
		sonProject.setPath("D:/JAVA_WORKSPACE/GIT-WORKSAPCE/PCLMS_LIBS");
		sonProject.setChangelog("D:/JAVA_WORKSPACE/GIT-WORKSAPCE/PCLMS_LIBS/CHANGELOG.md");
		sonProject.setDevlopBranch("feature/devp1");
		sonProject.setSitBranch("r_sit");
		sonProject.setUatBranch("r_uat");
		sonProject.setMasterBranch("master");
		sonProject.setCreateNewBranchByBranch("master");
		sonProject.setAp(Arrays.asList());

		GitProjectDTOs gitProjectDTOs = new GitProjectDTOs();
		gitProjectDTOs.getList().add(parentProject);
		gitProjectDTOs.getList().add(sonProject);
		return gitProjectDTOs;
	}

	/**
	 * The branch is created from the entry's createNewBranchByBranch before the settings are
	 * touched. The file is reloaded, extended, sorted and rewritten only after exec returns.
	 */
	public void saveProject(GitDto dto, GitProjectDTO gitProjectDTO) {
		CommandClient newCommand = CommandFactory.newCommand(dto.getGitPath());
		newCommand.setCommandLister(dto);
		newCommand.addCreateBrach(dto.getNewBranch(), gitProjectDTO.getCreateNewBranchByBranch());
		newCommand.exec();
		GitProjectDTOs list = loadProject();
		list.getList().add(gitProjectDTO);
		Config instanct = Config.getInstanct();
		Collections.sort(list.getList());
		JsonUtils.save(instanct.getProjectsPath(), list);
	}

	/**
	 * Blank checks run in order: tag id, then title, then note, and the first blank field raises.
	 * The tag map is checked before any command is queued, so a duplicate tag stops the call with
	 * no git changes. The queue then checks out master, tags it, and returns to develop when
	 * isBackDev is set.
	 */
	public void createTag(GitDto dto) {
		if (StringUtils.isBlank(dto.getTagId())) {
			throw new RuntimeException("TAG不得空白");
		}

		if (StringUtils.isBlank(dto.getTitle())) {
			throw new RuntimeException("變更原因不得空白");
		}

		if (StringUtils.isBlank(dto.getNote())) {
			throw new RuntimeException("備註不得空白");
		}
		try {
			Git git = GitUtls.getGit(dto.getGitPath());
			Map<String, Ref> tags = git.getRepository().getTags();
			if (tags.containsKey(dto.getTagId())) {
				throw new RuntimeException("TAG已經存在");
			}
		} catch (IOException e1) {
			throw new RuntimeException(e1.getMessage(), e1);
		}
		CommandClient newCommand = CommandFactory.newCommand(dto.getGitPath());
		newCommand.setCommandLister(dto);
		newCommand.addCheckoutCommand(dto.getMasterBranche());
		newCommand.addTag(dto.getTitle(), dto.getTagId(), dto.getMasterBranche());
		newCommand.addBackCommand(dto.getDevlopBranche(), dto.isBackDev());
		newCommand.exec();
	}

	/**
	 * Both branches are pulled before the develop/sit merge, and then every extra branch from
	 * getBranchs is merged with develop. getBranchs must not be null, because the loop
	 * dereferences it.
	 */
	public void updateBySit(GitDto dto) {
		if (StringUtils.isBlank(dto.getDevlopBranche())) {
			throw new RuntimeException("開發分支不得空白");
		}
		if (StringUtils.isBlank(dto.getSitBranche())) {
			throw new RuntimeException("測試分支不得空白");
		}
		CommandClient newCommand = CommandFactory.newCommand(dto.getGitPath());
		newCommand.setCommandLister(dto);
		newCommand.addPullCommand(dto.getDevlopBranche());
		newCommand.addPullCommand(dto.getSitBranche());
		newCommand.addMergeCommand(dto.getDevlopBranche(), dto.getSitBranche());
		List<String> branchs = dto.getBranchs();
		for (String branch : branchs) {
			newCommand.addMergeCommand(branch, dto.getDevlopBranche());
		}
		newCommand.addBackCommand(dto.getDevlopBranche(), dto.isBackDev());
		newCommand.exec();
	}

	/**
	 * tagId must be non-null. String.matches needs the whole id to fit the pattern: with
	 * "v.[0-9/.]+", "v1.2.3" passes and "v1.2.3-rc" fails.
	 */
	public void makeChangeLog(GitDto dto) {
		String tagId = dto.getTagId();
		if (!tagId.matches(dto.getPatten())) {
			throw new RuntimeException("ver not match Pattern :" + tagId);
		}

		String file = dto.getChangePaht();
		File changFile = new File(file);
		List<String> readLines = new ArrayList<>();

		try {
			// A missing changelog is created empty, so readLines yields no lines and the duplicate
			// check passes. Any IO failure is rethrown without its cause.
			if (!changFile.exists()) {
				changFile.createNewFile();
			}
			readLines = FileUtils.readLines(changFile, UTF_8);

		} catch (IOException e) {
			throw new RuntimeException("NOT FILE CHANGELOG.md :" + file);
		}

		// refuse to add a second entry for a tag already recorded in the changelog
		for (String line : readLines) {
			// The check is a substring match on any line, so tag "v1.2" is also refused once
			// "v1.2.3" appears anywhere in the file.
			if (line.contains(tagId)) {
				throw new RuntimeException("CHANGELOG.md 已經有該版註記，若要新增請清除改版本註記" + tagId);
			}
		}
		appendChangeLog(dto);

	}

	/**
	 * Called only after makeChangeLog has validated the tag. The file is opened in append mode as
	 * UTF-8, so earlier entries stay in place.
	 */
	private void appendChangeLog(GitDto dto) {
		BufferedWriter fileWriter;
		String file = dto.getChangePaht();
		LOG.info(" file:" + new File(file).getAbsolutePath());

		fileWriter = null;
		try {
			// Failure to open the stream is logged and turned into a RuntimeException that has no
			// cause attached.
			fileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), UTF_8));
		} catch (IOException e) {
			LOG.info("IOException:" + e);
			throw new RuntimeException("file not exist:" + file);
		}

		try {

			// Writes a separator, the bold tag id, creation and change times from two separate
			// Date calls (they can differ by a millisecond), the title, two empty fields and the
			// note.
			fileWriter.write(String.format("\n------\n"));
			fileWriter.write(String.format("**%s**\n", dto.getTagId()));
			fileWriter.write(String.format("- 建立日期：%s\n", sdFormat.format(new Date())));
			fileWriter.write(String.format("- 變更時間：%s\n", sdFormat.format(new Date())));
			fileWriter.write(String.format("- 變更原因：%s\n", dto.getTitle()));
			fileWriter.write(String.format("- 變更單號：%s\n", ""));
			fileWriter.write(String.format("- 相關連結：%s\n", ""));
			fileWriter.write(String.format("- Note：%s\n", dto.getNote()));
			fileWriter.write(String.format("   \n\n"));
			fileWriter.flush();
			fileWriter.close();

		} catch (IOException e) {
			LOG.info("IOException:" + e);
			throw new RuntimeException("write CHANGELOG.md error:" + file, e);
		} finally {
			// Closes the writer if a write fails before the explicit close is reached.
			IOUtils.closeQuietly(fileWriter);
		}
	}

	/**
	 * Pulls only sit, merges develop and sit in both argument orders, and pushes only sit. Develop
	 * is not pushed here.
	 */
	public void toSit(GitDto dto) {
		if (StringUtils.isBlank(dto.getDevlopBranche())) {
			throw new RuntimeException("開發分支不得空白");
		}
		if (StringUtils.isBlank(dto.getSitBranche())) {
			throw new RuntimeException("測試分支不得空白");
		}
		CommandClient newCommand = CommandFactory.newCommand(dto.getGitPath());
		newCommand.setCommandLister(dto);
		newCommand.addPullCommand(dto.getSitBranche());
		newCommand.addMergeCommand(dto.getDevlopBranche(), dto.getSitBranche());
		newCommand.addMergeCommand(dto.getSitBranche(), dto.getDevlopBranche());
		newCommand.addPushCommand(dto.getSitBranche());
		newCommand.addBackCommand(dto.getDevlopBranche(), dto.isBackDev());
		newCommand.exec();

	}

	/**
	 * Develop is required even though it is not merged, because it is the branch to return to
	 * afterwards. Both uat and sit are pushed after the two-way merge.
	 */
	public void toUat(GitDto dto) {
		if (StringUtils.isBlank(dto.getDevlopBranche())) {
			throw new RuntimeException("開發分支不得空白");
		}
		if (StringUtils.isBlank(dto.getSitBranche())) {
			throw new RuntimeException("測試分支不得空白");
		}
		if (StringUtils.isBlank(dto.getUatBranche())) {
			throw new RuntimeException("驗證分支不得空白");
		}

		CommandClient newCommand = CommandFactory.newCommand(dto.getGitPath());
		newCommand.setCommandLister(dto);
		newCommand.addPullCommand(dto.getUatBranche());
		newCommand.addMergeCommand(dto.getUatBranche(), dto.getSitBranche());
		newCommand.addMergeCommand(dto.getSitBranche(), dto.getUatBranche());
		newCommand.addPushCommand(dto.getUatBranche());
		newCommand.addPushCommand(dto.getSitBranche());
		newCommand.addBackCommand(dto.getDevlopBranche(), dto.isBackDev());
		newCommand.exec();
	}

	/**
	 * Needs every field that createTag checks, plus all four branch names. The tag is checked
	 * before queuing, so an existing tag aborts the call with nothing run.
	 */
	public void toMaster(GitDto dto) {
		if (StringUtils.isBlank(dto.getDevlopBranche())) {
			throw new RuntimeException("開發分支不得空白");
		}
		if (StringUtils.isBlank(dto.getSitBranche())) {
			throw new RuntimeException("測試分支不得空白");
		}
		if (StringUtils.isBlank(dto.getUatBranche())) {
			throw new RuntimeException("驗證分支不得空白");
		}
		if (StringUtils.isBlank(dto.getMasterBranche())) {
			throw new RuntimeException("Master分支不得空白");
		}
		if (StringUtils.isBlank(dto.getTagId())) {
			throw new RuntimeException("TAG不得空白");
		}

		if (StringUtils.isBlank(dto.getTitle())) {
			throw new RuntimeException("變更原因不得空白");
		}

		if (StringUtils.isBlank(dto.getNote())) {
			throw new RuntimeException("備註不得空白");
		}
		try {
			Git git = GitUtls.getGit(dto.getGitPath());
			Map<String, Ref> tags = git.getRepository().getTags();
			if (tags.containsKey(dto.getTagId())) {
				throw new RuntimeException("TAG已經存在");
			}
		} catch (IOException e1) {
			throw new RuntimeException(e1.getMessage(), e1);
		}

		CommandClient newCommand = CommandFactory.newCommand(dto.getGitPath());
		newCommand.setCommandLister(dto);
		// Queue order: pull master, merge master with uat, push master and uat, return to develop,
		// check out master, tag it, and return to develop again. No push of the new tag is queued
		// here.
		newCommand.addPullCommand(dto.getMasterBranche());		
		newCommand.addMergeCommand(dto.getMasterBranche(), dto.getUatBranche());
		newCommand.addPushCommand(dto.getMasterBranche());
		newCommand.addPushCommand(dto.getUatBranche());		
		newCommand.addBackCommand(dto.getDevlopBranche(), dto.isBackDev());
		newCommand.addCheckoutCommand(dto.getMasterBranche());
		newCommand.addTag(dto.getTitle(), dto.getTagId(), dto.getMasterBranche());
		newCommand.addBackCommand(dto.getDevlopBranche(), dto.isBackDev());
		newCommand.exec();

	}

}
