/*
 * Holds the inputs and outcome of one git operation as a plain mutable bean: repository path,
 * project and tag ids, title, note, the four environment branch names, a branch list and
 * new-branch details. Through AbtractMonCommand.CommandLister, a command reports text by calling
 * message(), which goes to setMessage. That method hands the text to the current MessageListener
 * and then stores it for getMessage. A caller that wants each message as it arrives installs a
 * listener with setListener before running the command.
 */
package com.dalverix.project.dto;

import com.dalverix.project.command.AbtractMonCommand;

import java.util.ArrayList;
import java.util.List;

public class GitDto implements AbtractMonCommand.CommandLister {
	private String gitPath;

	private String projectId;
	private String tagId;
	
	private String title; 
	private String note;
	
	private String patten;
	private String projectDTOs;
	/**
	 * Starts as an empty string, as do newBranch and enterDev, while most other text fields start
	 * null.
	 */
	private String changePaht= "";
	
	private String devlopBranche;
	private String sitBranche;	
	private String uatBranche;
	private String masterBranche;
	
	/**
	 * Starts empty; getBranchs returns this same list and setBranchs stores the given reference,
	 * so callers share it rather than receiving a copy.
	 */
	private List<String> branchs = new ArrayList<>(); 
	
	private boolean isBackDev = true;
	private String newBranch = ""; 
	
	/**
	 * Remains null until setNewBranchDTO is called, so readers must check for null.
	 */
	private GitProjectDTO newBranchDTO = null;
	
	private boolean isCreateTag = false;
	
	private String enterDev = "";
	
	private String copyValue;
	
	/**
	 * The default no-op listener lets setMessage run before any setListener call; passing null to
	 * setListener makes later setMessage calls throw NullPointerException.
	 */
	private MessageListener listener = new MessageListener(){
		@Override
		public void getMessage(String action){}
	};
	
	public String getCopyValue() {
		return copyValue;
	}
	public void setCopyValue(String copyValue) {		
		this.copyValue = copyValue;
	}
	
	
	public boolean isCreateTag() {
		return isCreateTag;
	}
	public void setCreateTag(boolean isCreateTag) {
		this.isCreateTag = isCreateTag;
	}
	public void setListener(MessageListener listener){
		this.listener= listener;
	}
	
	private String message = "";	
	
	public String getMessage() {
		return message;
	}


	public void setMessage(String action) {
		// The listener is notified before the field changes, so during the callback getMessage
		// still returns the previous text; after setMessage("a") and then setMessage("b"), a
		// listener that calls getMessage sees "a".
		listener.getMessage(action);
		this.message = action;
	}
	

	public String getChangePaht() {
		return changePaht;
	}


	public void setChangePaht(String changePaht) {
		this.changePaht = changePaht;
	}


	public String getProjectId() {
		return projectId;
	}


	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}


	public String getTagId() {
		return tagId;
	}


	public void setTagId(String tagId) {
		this.tagId = tagId;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}


	public String getPatten() {
		return patten;
	}


	public void setPatten(String patten) {
		this.patten = patten;
	}


	public String getProjectDTOs() {
		return projectDTOs;
	}


	public void setProjectDTOs(String projectDTOs) {
		this.projectDTOs = projectDTOs;
	}


	public String getDevlopBranche() {
		return devlopBranche;
	}


	public void setDevlopBranche(String devlopBranche) {
		this.devlopBranche = devlopBranche;
	}


	public String getSitBranche() {
		return sitBranche;
	}


	public void setSitBranche(String sitBranche) {
		this.sitBranche = sitBranche;
	}


	public String getUatBranche() {
		return uatBranche;
	}


	public void setUatBranche(String uatBranche) {
		this.uatBranche = uatBranche;
	}


	public String getMasterBranche() {
		return masterBranche;
	}


	public void setMasterBranche(String masterBranche) {
		this.masterBranche = masterBranche;
	}


	public boolean isBackDev() {
		return isBackDev;
	}


	public void setBackDev(boolean isBackDev) {
		this.isBackDev = isBackDev;
	}


	public String getEnterDev() {
		return enterDev;
	}


	public void setEnterDev(String enterDev) {
		this.enterDev = enterDev;
	}

	public String getGitPath() {
		return gitPath;
	}
	public void setGitPath(String gitPath) {
		this.gitPath = gitPath;
	}
	public List<String> getBranchs() {
		return branchs;
	}
	public void setBranchs(List<String> branchs) {
		this.branchs = branchs;
	}
	public String getNewBranch() {
		return newBranch;
	}
	public void setNewBranch(String newBranch) {
		this.newBranch = newBranch;
	}
	public GitProjectDTO getNewBranchDTO() {
		return newBranchDTO;
	}
	public void setNewBranchDTO(GitProjectDTO newBranchDTO) {
		this.newBranchDTO = newBranchDTO;
	}
	@Override
	public void message(String action)
	{
		// Routes each command callback through setMessage, so the text both reaches the listener
		// and becomes the stored message.
		setMessage(action);
	}
	
	
	/**
	 * Its single method receives each message text as it is set and returns nothing.
	 */
	public interface MessageListener
	{
		public void getMessage(String action);
	}

}
