/*
 * Keeps one shared, mutable setting, the projects JSON path (a relative file name by default),
 * reached through the single static instance.
 */
package com.dalverix.project.utils;

public class Config {

	private static Config CONFIG = new Config();

	private String projectsPath = "projects.json";

	
	public String getProjectsPath() {
		return projectsPath;
	}

	private Config() {

	}

	public void setProjectsPath(String projectsPath) {
		this.projectsPath = projectsPath;
	}

	public static Config getInstanct() {
		return CONFIG;
	}

}
