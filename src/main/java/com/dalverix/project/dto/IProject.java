/*
 * Read-only project view: id, name, base project, sons and ap lists.
 */
package com.dalverix.project.dto;

import java.util.List;

public interface IProject {
	
	public String getId();

	public String getName();
	
	public List<String> getSons();
	
	public String getProject();
	
	public List<String> getAp();
}
