/*
 * Persistence contract for project entities; every method takes a caller-supplied Hibernate
 * Session, so the caller opens, transacts and closes it.
 */
package com.dalverix.project.dao;

import com.dalverix.project.domain.ProjectEntity;

import java.util.List;
import java.util.Optional;

import org.hibernate.Session;

public interface ProjectDAO {

	Optional<ProjectEntity> findById(Session session, String projectId);
	List<ProjectEntity> findAll(Session session);
	void save(Session session, ProjectEntity entity);
	
}
