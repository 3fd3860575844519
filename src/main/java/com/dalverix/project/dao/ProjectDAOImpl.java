/*
 * Implements the project DAO with Hibernate Criteria queries and Session.save, working only inside
 * the session handed in; it never opens, commits or closes one.
 */
package com.dalverix.project.dao;

import com.dalverix.project.domain.ProjectEntity;

import java.util.List;
import java.util.Optional;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class ProjectDAOImpl implements ProjectDAO {

	@Override
	public List<ProjectEntity> findAll(Session openSession) {
		Criteria createCriteria = openSession.createCriteria(ProjectEntity.class);
		return createCriteria.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Optional<ProjectEntity> findById(Session openSession, String projectId) {
		// Filters on the projectId property; since that is the @Id, at most one row can match, so
		// the first element or an empty Optional is the whole result.
		Criteria createCriteria = openSession.createCriteria(ProjectEntity.class);
		createCriteria.add(Restrictions.eq("projectId", projectId));
		List<ProjectEntity> list = createCriteria.list();
		return list.isEmpty() ? Optional.empty() : Optional.of(list.get(0));
	}

	@Override
	public void save(Session openSession, ProjectEntity entity) {
		// Registers the entity with the session for insert; projectId must already be set because
		// the entity declares no generated key.
		openSession.save(entity);
	}

}
