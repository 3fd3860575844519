/*
 * Contract for looking up one project by id, getting all parsed projects, and collecting a project
 * together with its sons.
 */
package com.dalverix.project;

import com.dalverix.project.dto.GitProjectDTOs;
import com.dalverix.project.dto.IProject;

import java.util.List;

public interface IPrejectCompent {

    IProject getProject(String id);

    GitProjectDTOs getProjects();

    List<IProject> getRelateProject(String id);
}
