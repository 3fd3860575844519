package com.dalverix.project.dao;

import com.dalverix.project.domain.MemoEntity;

import java.util.List;
import java.util.Optional;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class MemoDAOImpl implements MemoDAO {
	private static final MemoDAO INSTANCT = new MemoDAOImpl();

	public static MemoDAO getInstanct() {
		return INSTANCT;
	}

	@Override
	public Optional<MemoEntity> queryLastByProject(Session session, String ProjectId) {
		Criteria c = session.createCriteria(MemoEntity.class);
		c.add(Restrictions.eq("projectId", ProjectId));
		// Descending order puts the memo with the largest "no" first, and that one is returned; an
		// unknown project gives an empty Optional.
		c.addOrder(Order.desc("no"));
		List<MemoEntity> list = c.list();
		return list.isEmpty() ? Optional.empty() : Optional.of(list.get(0));
	}

	@Override
	public List<MemoEntity> queryByProject(Session session, String ProjectId) {
		Criteria c = session.createCriteria(MemoEntity.class);
		c.add(Restrictions.eq("projectId", ProjectId));
		// Newest-first by "no", as above; no match gives an empty list.
		c.addOrder(Order.desc("no"));
		return c.list();
	}

	@Override
	public void saveMemoProject(Session session, MemoEntity memo) {
		// Only schedules the insert; it reaches the database when the caller's session flushes or
		// commits.
		session.save(memo);
	}
}
