/*
 * Serializable, sortable description of one git project that carries the same configuration fields
 * as the persisted entity, plus two string lists, sons and ap. As an IProject it returns projectId
 * as both id and name. It derives the base project by cutting projectId at its last underscore.
 * Sorting compares projectId alone.
 */
package com.dalverix.project.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GitProjectDTO implements Serializable , Comparable<GitProjectDTO>,IProject {

	private static final long serialVersionUID = 1L;
	
	private String projectId;
	private String patten;
	private String path;
	private String changelog;
	private String devlopBranch;
	private String sitBranch;	
	private String uatBranch;
	private String masterBranch;
	private String createNewBranchByBranch = "master";
	boolean isBackDevlop = true;
	
	/**
	 * Both lists start empty; the getters return the live lists, and the setters store the given
	 * reference without copying it.
	 */
	private List<String> sons = new ArrayList<>();
	
	private List<String> ap = new ArrayList<>();
	
	public String getPatten() {
		return patten;
	}
	public void setPatten(String patten) {
		this.patten = patten;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getChangelog() {
		return changelog;
	}
	public void setChangelog(String changelog) {
		this.changelog = changelog;
	}
	public String getDevlopBranch() {
		return devlopBranch;
	}
	public void setDevlopBranch(String devlopBranch) {
		this.devlopBranch = devlopBranch;
	}
	public String getSitBranch() {
		return sitBranch;
	}
	public void setSitBranch(String sitBranch) {
		this.sitBranch = sitBranch;
	}
	public String getUatBranch() {
		return uatBranch;
	}
	public void setUatBranch(String uatBranch) {
		this.uatBranch = uatBranch;
	}
	public String getMasterBranch() {
		return masterBranch;
	}
	public void setMasterBranch(String masterBranch) {
		this.masterBranch = masterBranch;
	}
	public String getCreateNewBranchByBranch() {
		return createNewBranchByBranch;
	}
	public void setCreateNewBranchByBranch(String createNewBranchByBranch) {
		this.createNewBranchByBranch = createNewBranchByBranch;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public boolean isBackDevlop() {
		return isBackDevlop;
	}
	public void setBackDevlop(boolean isBackDevlop) {
		this.isBackDevlop = isBackDevlop;
	}
	@Override
	public int compareTo(GitProjectDTO o) {		
		// Uses plain String ordering on projectId, which must be non-null on both sides or a
		// NullPointerException follows; the order is lexical, so "app_10" sorts before "app_9"
		// because '1' precedes '9'.
		return this.projectId.compareTo(o.getProjectId());
	}
	@Override
	public String getProject() {
		// Takes the text before the last underscore, so "shop_api_dev" gives "shop_api"; an id
		// with no underscore comes back whole, and a null id gives null.
		return StringUtils.substringBeforeLast(getProjectId(), "_"); 
	}
	public List<String> getSons() {
		return sons;
	}
	public void setSons(List<String> sons) {
		this.sons = sons;
	}
	public List<String> getAp() {
		return ap;
	}
	public void setAp(List<String> ap) {
		this.ap = ap;
	}
	@Override
	public String getId() {
		// Id and name are the same value, so anything keyed by either one sees projectId.
		return getProjectId();
	}
	@Override
	public String getName() {
		return getProjectId();
	}
	
	

}
