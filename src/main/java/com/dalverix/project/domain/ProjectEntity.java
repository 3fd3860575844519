/*
 * Maps one row of table t_project: projectId as primary key, a patten, path and changelog string,
 * four environment branch names, the branch new branches are created from, and the isBackDevlop
 * flag. Because @Id sits on a field, the persistence provider reads and writes the fields directly
 * rather than through the accessors.
 */
package com.dalverix.project.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "t_project")
public class ProjectEntity {

	@Id
	private String projectId;
	private String patten;
	private String path;
	private String changelog;
	private String devlopBranch;
	private String sitBranch;	
	private String uatBranch;
	private String masterBranch;
	/**
	 * This default only applies to entities built with new; loading a row overwrites it with the
	 * stored value, and the same holds for isBackDevlop.
	 */
	private String createNewBranchByBranch = "master";
	/**
	 * Package-private unlike the other fields, yet still mapped, because field access persists
	 * every non-static, non-transient field; it defaults to true.
	 */
	boolean isBackDevlop = true;
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getPatten() {
		return patten;
	}
	public void setPatten(String patten) {
		this.patten = patten;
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
	/**
	 * The accessors use JavaBean boolean naming, so the bean property is backDevlop while the
	 * field itself is isBackDevlop.
	 */
	public boolean isBackDevlop() {
		return isBackDevlop;
	}
	public void setBackDevlop(boolean isBackDevlop) {
		this.isBackDevlop = isBackDevlop;
	}
	
	
	
}
