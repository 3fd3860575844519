/*
 * Desktop controller that ties a GitForm window to GitService for a list of configured project
 * repositories. The constructor builds the form, then init loads the projects, selects the first
 * one, starts a timer that polls the checked-out branch, and fills the view. Each action first
 * calls setFormData to copy the form fields into the shared GitDto, then hands that dto to the
 * service or a CommandClient and reports the result through form.showMessage. selectGitProjectDTO
 * is the current project and is read by the view, the timer task and setFormData.
 */
package com.dalverix.project.controller;

import com.dalverix.project.VersionMark;
import com.dalverix.project.command.AbtractMonCommand;
import com.dalverix.project.command.CommandClient;
import com.dalverix.project.command.CommandFactory;
import com.dalverix.project.dto.GitDto;
import com.dalverix.project.dto.GitProjectDTO;
import com.dalverix.project.dto.GitProjectDTOs;
import com.dalverix.project.form.GitForm;
import com.dalverix.project.service.GitService;
import com.dalverix.project.utils.RepositoryUtls;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.Repository;

public class GitController implements AbtractMonCommand.CommandLister {
	/**
	 * Shared by every action and overwritten field by field on each setFormData call; the
	 * constructor registers the form as its listener.
	 */
	private GitDto dto = new GitDto();
	private GitForm form;
	private GitService service = GitService.createGitService();
	GitProjectDTOs loadProject;

	/**
	 * Keyed by the same text as the combo box items, so a selected item maps back to its project;
	 * project "app" with develop branch "dev" is stored as "app(dev)".
	 */
	private Map<String, GitProjectDTO> gitProjectDTOMap = new HashMap<>();
	private GitProjectDTO selectGitProjectDTO;
	private Timer timer = new Timer();

	/**
	 * The form must exist before init, because init fills its combo box and fields; the dto
	 * listener is attached only after init succeeds.
	 */
	public GitController() {
		form = new GitForm(this);
		init();
		dto.setListener(form);
	}

	public static void main(String[] args) {
		new GitController().start();
	}

	public void start() {
		form.show();
	}

	/**
	 * Checks out the develop branch through a CommandClient that reports back via message. On
	 * success the branch button shows that branch and is disabled, matching the timer rule that
	 * enables it only off the develop branch.
	 */
	public void backDev() {
		setFormData();

		try {
			CommandClient newCommand = CommandFactory.newCommand(dto.getGitPath());
			newCommand.setCommandLister(this);
			newCommand.addCheckoutCommand(dto.getDevlopBranche());
			newCommand.exec();
			form.getBtnBranch().setText(dto.getDevlopBranche());
			form.getBtnBranch().setEnabled(false);
		} catch (Exception e) {
			form.getBtnBranch().setEnabled(true);
			form.showMessage("切換失敗:" + e.getMessage());
		}
	}

	/**
	 * Throws when no projects are configured, since later code assumes selectGitProjectDTO is
	 * non-null. When two projects share a key, the map keeps the later one but the combo box still
	 * lists both items.
	 */
	public void init() {
		loadProject = service.loadProject();

		List<GitProjectDTO> list = loadProject.getList();

		if (list.isEmpty()) {
			throw new RuntimeException("至少一組專案");
		}

		gitProjectDTOMap.clear();

		for (GitProjectDTO projectDTO : list) {
			gitProjectDTOMap.put(projectDTO.getProjectId() + "(" + projectDTO.getDevlopBranch() + ")", projectDTO);
		}

		// The first configured project is the default selection.
		selectGitProjectDTO = list.get(0);

		form.getComboBox().removeAllItems();

		for (GitProjectDTO projectDTO : list) {
			form.getComboBox().addItem(projectDTO.getProjectId() + "(" + projectDTO.getDevlopBranch() + ")");
		}

		nowBranch();
		setView();

	}

	/**
	 * The service fills dto's copy value, which is then placed in the tag field for reuse by the
	 * tag-based actions.
	 */
	public void copyMaxTagNo() {
		try {
			setFormData();
			service.copyMaxTag(dto);
			form.showMessage("已複製");
			form.getTagField().setText(dto.getCopyValue());
		} catch (Exception e) {
			form.showMessage(e.getMessage());
		}

	}

	public void copyRange() {
		setFormData();
		// A null result means getMakr has already shown the error, so nothing is copied.
		VersionMark makr = getMakr(selectGitProjectDTO);
		if (makr == null) {
			return;
		}

		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();

		StringSelection ss = new StringSelection(makr.showRange());

		// The same StringSelection acts as both the contents and the clipboard owner.
		cb.setContents(ss, ss);
	}

	/**
	 * Builds the VersionMark from the field this.selectGitProjectDTO and the tag text. A blank tag
	 * is reported and turned into a null return. The "copied" message is shown before the caller
	 * writes to the clipboard.
	 */
	private VersionMark getMakr(GitProjectDTO selectGitProjectDTO) {
		try {
			if (StringUtils.isBlank(dto.getTagId())) {
				throw new RuntimeException("TAG不得空白");
			}
			form.showMessage("已複製");
			return new VersionMark(this.selectGitProjectDTO.getProjectId(), dto.getTagId());

		} catch (Exception e) {
			form.showMessage(e.getMessage());
		}

		return null;
	}

	public void copyQA() {
		setFormData();
		VersionMark makr = getMakr(selectGitProjectDTO);
		if (makr == null) {
			return;
		}

		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();

		// Same flow as copyRange, differing only in the VersionMark text placed on the clipboard.
		StringSelection ss = new StringSelection(makr.showQA());

		cb.setContents(ss, ss);
	}

	public void copyOP() {
		setFormData();
		VersionMark makr = getMakr(selectGitProjectDTO);
		if (makr == null) {
			return;
		}

		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();

		// Same flow as copyRange, differing only in the VersionMark text placed on the clipboard.
		StringSelection ss = new StringSelection(makr.showOP());

		cb.setContents(ss, ss);
	}

	/**
	 * Each call adds another task to the one Timer, first run after 10 ms and then every 3000 ms.
	 * The task reads selectGitProjectDTO on each run, so it follows project changes.
	 */
	public void nowBranch() {

		// Poll the checked-out branch every 3 seconds and refresh the branch button
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {

				Repository repositoryFromDir;
				try {
					repositoryFromDir = RepositoryUtls.getRepositoryFromDir(selectGitProjectDTO.getPath());
				} catch (IOException e) {
					// An exception thrown from a TimerTask would end the Timer's thread, so this poll
					// is only skipped and the next one tries the path again.
					return;
				}

				try {
					form.getBtnBranch().setText(repositoryFromDir.getBranch());

					// The button is enabled only while another branch is checked out, which lets
					// the user switch back through backDev.
					form.getBtnBranch().setEnabled(!StringUtils.equals(repositoryFromDir.getBranch(), selectGitProjectDTO.getDevlopBranch()));
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}, 10, 3000);

	}

	/**
	 * Adds a "feature/" prefix unless the name already contains "feature" anywhere: "login"
	 * becomes "feature/login", while "my-feature" stays unchanged. A serialized copy is used so
	 * that the selected project keeps its own develop branch.
	 */
	public void createNewBranch() {

		GitProjectDTO clone = SerializationUtils.clone(selectGitProjectDTO);
		if(!dto.getNewBranch().contains("feature")){
			String newBrString = "feature/"+dto.getNewBranch();
			dto.setNewBranch(newBrString);
		}

		clone.setDevlopBranch(dto.getNewBranch());

		// Runs after the branch name is adjusted; setFormData does not touch the new-branch value.
		setFormData();
		dto.setNewBranchDTO(clone);

		service.saveProject(dto,clone);

	}

	/**
	 * The argument must be a key of gitProjectDTOMap; for an unknown key the lookup returns null
	 * and setView then fails when it reads the project.
	 */
	public void changeProject(String selectedItem) {

		selectGitProjectDTO = gitProjectDTOMap.get(selectedItem);

		setView();
	}

	/**
	 * Fills the fields from the selected project. A path that is not a repository raises
	 * RuntimeException, while a failed branch listing leaves the form with an empty list.
	 */
	private void setView() {
		form.getComboBox().setSelectedItem(selectGitProjectDTO.getProjectId());
		form.getPathField().setText(selectGitProjectDTO.getPath());
		form.getPattenField().setText(selectGitProjectDTO.getPatten());
		form.getChangelogField().setText(selectGitProjectDTO.getChangelog());

		form.getDevlopField().setText(selectGitProjectDTO.getDevlopBranch());
		form.getSitField().setText(selectGitProjectDTO.getSitBranch());
		form.getUatField().setText(selectGitProjectDTO.getUatBranch());
		form.getMasterField().setText(selectGitProjectDTO.getMasterBranch());

		Repository repositoryFromDir;
		try {
			repositoryFromDir = RepositoryUtls.getRepositoryFromDir(selectGitProjectDTO.getPath());
		} catch (IOException e) {
			throw new RuntimeException("NOT FINE Repository in path:" + selectGitProjectDTO.getPath());
		}

		try {
			form.getBtnBranch().setText(repositoryFromDir.getBranch());
		} catch (IOException e) {
			e.printStackTrace();
		}

		List<String> brahches = new ArrayList<>();
		Git git = new Git(repositoryFromDir);
		try {
			brahches = RepositoryUtls.getStringBranches(git, selectGitProjectDTO.getDevlopBranch());
		} catch (GitAPIException | IOException e1) {
			e1.printStackTrace();
		}

		form.setList(brahches);
	}

	/**
	 * Also refreshes the branch button text as a side effect, so every setFormData call opens the
	 * repository on disk.
	 */
	private List<String> getBranch() {
		Repository repositoryFromDir;
		try {
			repositoryFromDir = RepositoryUtls.getRepositoryFromDir(selectGitProjectDTO.getPath());
		} catch (IOException e) {
			throw new RuntimeException("NOT FINE Repository in path:" + selectGitProjectDTO.getPath());
		}

		try {
			form.getBtnBranch().setText(repositoryFromDir.getBranch());
		} catch (IOException e) {
			e.printStackTrace();
		}

		Git git = new Git(repositoryFromDir);
		try {
			return RepositoryUtls.getStringBranches(git, selectGitProjectDTO.getDevlopBranch());
		} catch (GitAPIException | IOException e) {
			e.printStackTrace();
			return new ArrayList<>();
		}

	}

	public void makeTag() {
		setFormData();
		try {
			service.createTag(dto);
			form.showMessage("TAG建立完成");
		} catch (Exception e) {
			form.showMessage(e.getMessage());
		}

	}

	public void doMakeChangeLog() {
		setFormData();

		try {
			// Checks tag, title and note in this order and reports only the first blank one.
			if (StringUtils.isBlank(dto.getTagId())) {
				throw new RuntimeException("TAG不得空白");
			}
			if (StringUtils.isBlank(dto.getTitle())) {
				throw new RuntimeException("變更原因不得空白");
			}
			if (StringUtils.isBlank(dto.getNote())) {
				throw new RuntimeException("備註不得空白");
			}

			service.makeChangeLog(dto);

			form.showMessage("產生成功 ");
		} catch (Exception e) {
			form.showMessage(e.getMessage());
		}

	}

	/**
	 * Requires a selected combo item and a readable repository path; getBranch throws
	 * RuntimeException otherwise. Actions that call this inside their try block show that failure
	 * as a message.
	 */
	private void setFormData() {

		dto.setGitPath(form.getPathField().getText());
		dto.setPatten(form.getPattenField().getText());
		dto.setTitle(form.getTitleField().getText());
		dto.setTagId(form.getTagField().getText());
		dto.setProjectId(form.getComboBox().getSelectedItem().toString());
		dto.setNote(form.getNotePane().getText());
		dto.setChangePaht(selectGitProjectDTO.getChangelog());

		dto.setDevlopBranche(form.getDevlopField().getText());
		dto.setSitBranche(form.getSitField().getText());
		dto.setUatBranche(form.getUatField().getText());
		dto.setMasterBranche(form.getMasterField().getText());

		dto.setBranchs(getBranch());

		dto.setBackDev(selectGitProjectDTO.isBackDevlop());

	}

	public void doUpdateBySit() {

		try {
			setFormData();

			service.updateBySit(dto);

			form.showMessage("更新成功");
		} catch (Exception e) {
			form.showMessage(e.getMessage());
		}

	}

	public void doToSit() {
		try {
			setFormData();
			service.toSit(dto);
			form.showMessage("ToSit成功");
		} catch (Exception e) {
			form.showMessage(e.getMessage());
		}

	}

	public void doToUat() {
		try {
			setFormData();
			service.toUat(dto);
			form.showMessage("ToUat成功");
		} catch (Exception e) {
			form.showMessage(e.getMessage());
		}

	}

	public void doToMaster() {
		try {
			setFormData();

			// Proceeds only when the dto's entered develop value, which setFormData does not fill,
			// equals the project's develop branch.
			if (!StringUtils.equals(selectGitProjectDTO.getDevlopBranch(), dto.getEnterDev())) {
				throw new RuntimeException("輸入內容:" + dto.getEnterDev() + ",不同於開發分支");
			}

			service.toMaster(dto);
			form.showMessage("ToMaster成功");
		} catch (Exception e) {
			form.showMessage(e.getMessage());
		}

	}

	public GitDto getDto() {
		return dto;
	}

	public void setDto(GitDto dto) {
		this.dto = dto;
	}

	public GitForm getForm() {
		return form;
	}

	public void setForm(GitForm form) {
		this.form = form;
	}

	public GitService getService() {
		return service;
	}

	public void setService(GitService service) {
		this.service = service;
	}

	public GitProjectDTOs getLoadProject() {
		return loadProject;
	}

	public void setLoadProject(GitProjectDTOs loadProject) {
		this.loadProject = loadProject;
	}

	public Map<String, GitProjectDTO> getGitProjectDTOMap() {
		return gitProjectDTOMap;
	}

	public void setGitProjectDTOMap(Map<String, GitProjectDTO> gitProjectDTOMap) {
		this.gitProjectDTOMap = gitProjectDTOMap;
	}

	public GitProjectDTO getSelectGitProjectDTO() {
		return selectGitProjectDTO;
	}

	public void setSelectGitProjectDTO(GitProjectDTO selectGitProjectDTO) {
		this.selectGitProjectDTO = selectGitProjectDTO;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	/**
	 * Callback from CommandClient; it stores the reported text in dto, whose listener is the form.
	 */
	@Override
	public void message(String action) {
		dto.setMessage(action);
	}

}
