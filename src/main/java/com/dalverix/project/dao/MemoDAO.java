/*
 * Memo reads and writes keyed by project id, each running on a Hibernate Session the caller
 * supplies.
 */
package com.dalverix.project.dao;

import com.dalverix.project.domain.MemoEntity;

import java.util.List;
import java.util.Optional;

import org.hibernate.Session;

public interface MemoDAO {

	/**
	 * Empty when the project has no memos; otherwise the memo with the largest "no".
	 */
	Optional<MemoEntity> queryLastByProject(Session session, String ProjectId);

	List<MemoEntity> queryByProject(Session session, String ProjectId);

	void saveMemoProject(Session session, MemoEntity memo);
}
