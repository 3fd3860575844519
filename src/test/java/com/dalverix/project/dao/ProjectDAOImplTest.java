/*
 * Saves one ProjectEntity through ProjectDAOImpl into an in-memory H2 database whose table
 * Hibernate creates, then reads it back by id and as a full list.
 */
package com.dalverix.project.dao;

import static org.junit.Assert.*;

import com.dalverix.project.domain.ProjectEntity;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;

public class ProjectDAOImplTest {

	@Test
	public void savesAndFinds() {
		SessionFactory factory = new Configuration().addAnnotatedClass(ProjectEntity.class)
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:projects")
				.setProperty("hibernate.hbm2ddl.auto", "create").buildSessionFactory();
		ProjectDAO dao = new ProjectDAOImpl();
		try (Session session = factory.openSession()) {
			session.beginTransaction();
			ProjectEntity entity = new ProjectEntity();
			entity.setProjectId("P_AP");
			entity.setDevlopBranch("feature/devp1");
			dao.save(session, entity);
			// flush writes the insert and clear empties the session, so the finds below read from
			// the database rather than returning the saved object.
			session.flush();
			session.clear();

			assertEquals("feature/devp1", dao.findById(session, "P_AP").get().getDevlopBranch());
			assertEquals(1, dao.findAll(session).size());
			// An unknown id yields an empty Optional.
			assertFalse(dao.findById(session, "P_LIB").isPresent());
		} finally {
			factory.close();
		}
	}
}
