/*
 * Runs Hibernate reads and writes against one SessionFactory that is built on first use and shared
 * by every instance, while each instance keeps its own Session. Most public methods take one of
 * two paths. Without a transaction flag, or with the flag false, a method opens or reuses the
 * session, begins a transaction, does its work, commits and closes the session; on a
 * RuntimeException it rolls back and rethrows. With the flag true, a method works on the
 * instance's session with no transaction handling, so the caller must first call beginTransaction
 * and later commitTransaction or rollbackTransaction on the same instance. Criteria queries are
 * built from ParameterEntity filters by getCriterion and from {field, direction} pairs by
 * getOrder.
 */
package ixlavik.util.hibernate;

import ixlavik.loginfo.SelfLogger;
import ixlavik.util.entities.ParameterEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.service.ServiceRegistryBuilder;

/**
 * Hibernate数据库操作类 类名： HibernateDBase
 */
public class HibernateDBase {
	/**
	 * Set only on the instance whose createSession builds the shared factory; on every other
	 * instance these stay null.
	 */
	private Configuration config = null;
	private ServiceRegistry serviceRegistry = null;
	/**
	 * Built once on first use by createSession and shared by every instance; the null check and
	 * the build hold the class lock, so concurrent first calls build it only once.
	 */
	private static SessionFactory sf = null; // 单例模式只允许一个sessionFactory实例
	/**
	 * Owned by this instance and reused while open; the flag-true overloads use it directly and
	 * never open it themselves.
	 */
	private Session session = null;

	// 创建连接
	private void createSession() {
		// Taken before the lock, so the logged elapsed times also include any wait for another
		// thread's factory build.
		long longStart = System.currentTimeMillis();
		synchronized (HibernateDBase.class) {
			if (sf == null) {
				// configure() with no arguments reads Hibernate's default configuration resource
				// from the classpath.
				config = new Configuration().configure();
				serviceRegistry = new ServiceRegistryBuilder().applySettings(
						config.getProperties()).buildServiceRegistry();
				sf = config.buildSessionFactory(serviceRegistry);
				SelfLogger
						.debug("BI.Service.Runtime", "CreateSession 创建SessionFactory "
								+ (System.currentTimeMillis() - longStart));
			}
		}
		// A session that is still open is kept, so calls between beginTransaction and
		// commitTransaction share one session.
		if (session == null || !(session.isOpen())) {
			session = sf.getCurrentSession();
			SelfLogger.debug("BI.Service.Runtime", "CreateSession 得到Session "
					+ (System.currentTimeMillis() - longStart));
		}
	}

	/*
	 * 关闭连接
	 */
	private void closeSession() {
		if (session != null && session.isOpen()) {
			// Clearing detaches every entity loaded through this session before it closes, so
			// returned entities are detached objects.
			session.clear();
			session.close();
		}
	}

	/**
	 * Runs sQuery as native SQL; each row comes back as Hibernate returns it for SQL queries, an
	 * Object[] for several columns or a single value for one column.
	 */
	public List getList(String sQuery) {
		SelfLogger.inputParam(sQuery);

		createSession();
		Transaction tx = session.beginTransaction();
		List listReturn = null;
		try {
			Query queryObject = session.createSQLQuery(sQuery);

			listReturn = queryObject.list();
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		closeSession();
		SelfLogger.outputParam(listReturn);
		return listReturn;
	}

	/**
	 * Loads entities of classEntity that match every filter in arrParam, sorted by sOrder.
	 */
	public List getList(Class classEntity,
			ArrayList<ParameterEntity> arrParam, String[][] sOrder) {
		SelfLogger.inputParam(classEntity, arrParam, sOrder);

		List listReturn = null;
		createSession();
		Transaction tx = session.beginTransaction();

		try {
			Criteria criteria = session.createCriteria(classEntity);
			// A null or empty arrParam adds no restriction; each filter is added to the Criteria,
			// so all of them must hold together.
			for (int i = 0; arrParam != null && i < arrParam.size(); i++) {
				ParameterEntity paramEntity = arrParam.get(i);
				criteria = criteria.add(getCriterion(paramEntity));
			}

			// Each row of sOrder is {field, direction}, and earlier rows take priority in the
			// sort; each row needs at least two elements.
			for (int i = 0; sOrder != null && i < sOrder.length; i++) {
				criteria = criteria.addOrder(getOrder(sOrder[i][0], sOrder[i][1]));
			}

			listReturn = criteria.list();
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		closeSession();
		SelfLogger.outputParam(listReturn);
		return listReturn;
	}

	/**
	 * For example ("name", "DESC") gives a descending order on name, while "asc", null-free text
	 * such as "x" or anything other than "desc" in any case gives an ascending order.
	 */
	private Order getOrder(String sField, String sOrderType) {
		SelfLogger.inputParam(sField, sOrderType);

		Order orderReturn = null;
		if (sOrderType.equalsIgnoreCase("desc"))
			orderReturn = Order.desc(sField);
		else
			orderReturn = Order.asc(sField);
		SelfLogger.outputParam(orderReturn);
		return orderReturn;
	}

	/**
	 * Inserts the entity in its own transaction.
	 */
	public void saveEntity(Object entityValue) {
		SelfLogger.inputParam(entityValue);

		createSession();
		Transaction tx = session.beginTransaction();
		try {
			session.save(entityValue);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		closeSession();
	}
	/**
	 * Lets Hibernate choose between insert and update for the entity, in its own transaction.
	 */
	public void saveOrUpdateEntity(Object entityValue) {
		SelfLogger.inputParam(entityValue);

		createSession();
		Transaction tx = session.beginTransaction();
		try {
			session.saveOrUpdate(entityValue);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		closeSession();
	}

	/**
	 * Updates the entity in its own transaction.
	 */
	public void updateEntity(Object entityValue) {
		SelfLogger.inputParam(entityValue);

		createSession();
		Transaction tx = session.beginTransaction();
		try {
			session.update(entityValue);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		closeSession();
	}

	/**
	 * Same as the three-argument Criteria getList plus paging: nFirstResult is a zero-based offset
	 * and nMaxResult a row limit, so 20 and 10 return rows 21 to 30 of the sorted result.
	 */
	public List getList(Class classEntity,
			ArrayList<ParameterEntity> arrParam, String[][] sOrder,
			int nFirstResult, int nMaxResult) {
		SelfLogger.inputParam(classEntity, arrParam, sOrder, nFirstResult,
				nMaxResult);

		List listReturn = null;
		createSession();
		Transaction tx = session.beginTransaction();

		try {
			Criteria criteria = session.createCriteria(classEntity);
			for (int i = 0; arrParam != null && i < arrParam.size(); i++) {
				ParameterEntity paramEntity = arrParam.get(i);
				criteria = criteria.add(getCriterion(paramEntity));
			}

			for (int i = 0; sOrder != null && i < sOrder.length; i++) {
				criteria = criteria.addOrder(getOrder(sOrder[i][0], sOrder[i][1]));
			}

			criteria.setFirstResult(nFirstResult);
			criteria.setMaxResults(nMaxResult);

			listReturn = criteria.list();
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		closeSession();
		SelfLogger.outputParam(listReturn);
		return listReturn;
	}

	/**
	 * Turns one ParameterEntity into a Criterion; a null param or an operator symbol matching no
	 * branch gives null.
	 */
	private Criterion getCriterion(ParameterEntity param) {
		SelfLogger.inputParam(param);

		Criterion criterionReturn = null;
		if (param != null) {
			// Symbols are compared ignoring case but must match exactly, so "IS NULL" matches
			// while "isnull" does not.
			if (param.getOprSymbol().equalsIgnoreCase("=")) {
				criterionReturn = Restrictions.eq(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase(">")) {
				criterionReturn = Restrictions.gt(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase(">=")) {
				criterionReturn = Restrictions.ge(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase("<")) {
				criterionReturn = Restrictions.lt(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase("<=")) {
				criterionReturn = Restrictions.le(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase("<>")) {
				criterionReturn = Restrictions.ne(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase("is null")) {
				// The null tests use only the parameter name; any value is ignored.
				criterionReturn = Restrictions.isNull(param.getParameterName());
			} else if (param.getOprSymbol().equalsIgnoreCase("is not null")) {
				criterionReturn = Restrictions.isNotNull(param.getParameterName());
			} else if (param.getOprSymbol().equalsIgnoreCase("like")) {
				// No wildcards are added, so the value must carry its own, for example "abc%" for
				// names starting with abc.
				criterionReturn = Restrictions
						.like(param.getParameterName(), param.getValue());
			} else if (param.getOprSymbol().equalsIgnoreCase("in")) {
				// The value must be a Collection; any other type fails this cast with a
				// ClassCastException.
				Collection cValue = (Collection) param.getValue();

				criterionReturn = Restrictions.in(param.getParameterName(), cValue);
			} else if (param.getOprSymbol().equalsIgnoreCase("not in")) {
				Collection cValue = (Collection) param.getValue();
				criterionReturn = Restrictions.not(Restrictions.in(param.getParameterName(),
						cValue));
			} else if (param.getOprSymbol().equalsIgnoreCase("or")) {
				// The value must be a list of ParameterEntity; each is converted by a recursive
				// call, so an item can itself be an "or" group, and a null list leaves the result
				// null.
				ArrayList<ParameterEntity> arrValue = (ArrayList<ParameterEntity>) param
						.getValue();
				Criterion[] arrCE = null;
				if (arrValue != null) {
					arrCE = new Criterion[arrValue.size()];
					for (int i = 0; i < arrValue.size(); i++) {
						arrCE[i] = getCriterion(arrValue.get(i));
					}

					criterionReturn = Restrictions.or(arrCE);
				}
			}

		}
		SelfLogger.outputParam(criterionReturn);
		return criterionReturn;
	}

	/**
	 * Returns the first entity matching param, or null when none matches; with several matches and
	 * no order set, which one comes first is up to the database.
	 */
	public Object getDBEntity(Class classEntity, ParameterEntity param) {
		SelfLogger.inputParam(classEntity, param);

		createSession();
		Transaction tx = session.beginTransaction();

		List listReturn = null;
		try {
			Criteria criteria = session.createCriteria(classEntity);
			criteria = criteria.add(getCriterion(param));

			listReturn = criteria.list();
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		closeSession();

		Object objReturn = null;
		if (listReturn != null && listReturn.size() > 0)
			objReturn = listReturn.get(0);
		SelfLogger.outputParam(objReturn);
		return objReturn;
	}

	public void deleteEntity( Object entityValue) {
		SelfLogger.inputParam(entityValue);

		createSession();
		Transaction tx = session.beginTransaction();
		try {
			session.delete(entityValue);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		closeSession();
	}

	/**
	 * Runs every statement in one transaction, so a failure in any of them rolls back those
	 * already executed before it is rethrown.
	 */
	public int executeSql(String... Sqls) {
		SelfLogger.inputParam((Object[]) Sqls);

		createSession();
		Transaction tx = session.beginTransaction();

		try {
			for (int i = 0; i < Sqls.length; i++) {
				String sQuery = Sqls[i];
				Query queryObject = session.createSQLQuery(sQuery);
				queryObject.executeUpdate();
			}
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		closeSession();
		SelfLogger.outputParam(0);
		// Returns 0 whatever the affected row counts were.
		return 0;
	}

	/**
	 * Loads by primary key and deletes only if a row was found, so an unknown key does nothing;
	 * objPrimaryValue must be Serializable.
	 */
	public void deleteEntity(Class classEntity, Object objPrimaryValue) {
		SelfLogger.inputParam(classEntity, objPrimaryValue);

		createSession();
		Transaction tx = session.beginTransaction();

		try {
			Object objValue = session.get(classEntity, (Serializable) objPrimaryValue);
			if(objValue != null)
				session.delete(objValue);
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		closeSession();
	}

	/**
	 * Native SQL with paging; for example 0 and 50 return the first 50 rows.
	 */
	public List getList(String sQuery, int nFirstResult, int nMaxResult) {
		SelfLogger.inputParam(sQuery, nFirstResult, nMaxResult);

		createSession();
		Transaction tx = session.beginTransaction();
		List listReturn = null;
		try {
			Query queryObject = session.createSQLQuery(sQuery);

			queryObject.setFirstResult(nFirstResult);
			queryObject.setMaxResults(nMaxResult);
			listReturn = queryObject.list();
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		closeSession();
		SelfLogger.outputParam(listReturn);
		return listReturn;
	}

	/**
	 * 开始事务
	 */
	public Transaction  beginTransaction() {
		// Opens or reuses this instance's session and starts a transaction that stays open for the
		// flag-true overloads until commitTransaction or rollbackTransaction.
		createSession();
		Transaction tx = session.beginTransaction();
		
		return tx;
	}
	
	/**
	 * 提交事务
	 */
	public void  commitTransaction(Transaction tx) {
		// Commits, then closes this instance's session, so the next call opens a fresh one.
		tx.commit();
		closeSession();
	}
	
	/**
	 * 回滚事务
	 */
	public void rollbackTransaction(Transaction tx){
		// Rolls back, then closes this instance's session as commitTransaction does.
		tx.rollback();
		closeSession();
	}
	/**
	 * False delegates to the self-contained version; true runs the same Criteria query inside the
	 * caller's open transaction.
	 */
	public List getList(boolean isBeginTransaction, Class classEntity,
			ArrayList<ParameterEntity> arrParam, String[][] sOrder) {
		SelfLogger.inputParam(isBeginTransaction, classEntity, arrParam,
				sOrder);

		List listReturn = null;

		if (!isBeginTransaction) {
			listReturn = this.getList(classEntity, arrParam, sOrder);
		} else {

			// Uses the session started by beginTransaction on this instance without checking it.
			Criteria criteria = session.createCriteria(classEntity);
			for (int i = 0; arrParam != null && i < arrParam.size(); i++) {
				ParameterEntity paramEntity = arrParam.get(i);
				criteria = criteria.add(getCriterion(paramEntity));
			}

			for (int i = 0; sOrder != null && i < sOrder.length; i++) {
				criteria = criteria.addOrder(getOrder(sOrder[i][0], sOrder[i][1]));
			}

			
			listReturn = criteria.list();
			
		}
		SelfLogger.outputParam(listReturn);
		return listReturn;
	}
	
	
	/**
	 * Paged form of the flag overload; false delegates to the paging getList with its own
	 * transaction.
	 */
	public List getList(boolean isBeginTransaction, Class classEntity,
			ArrayList<ParameterEntity> arrParam, String[][] sOrder, int nFirstResult,
			int nMaxResult) {
		SelfLogger.inputParam(isBeginTransaction, classEntity, arrParam,
				sOrder,nFirstResult,nMaxResult);

		List listReturn = null;

		if (!isBeginTransaction) {
			listReturn = this.getList(classEntity, arrParam, sOrder,nFirstResult,
					 nMaxResult);
		} else {

			Criteria criteria = session.createCriteria(classEntity);
			for (int i = 0; arrParam != null && i < arrParam.size(); i++) {
				ParameterEntity paramEntity = arrParam.get(i);
				criteria = criteria.add(getCriterion(paramEntity));
			}

			for (int i = 0; sOrder != null && i < sOrder.length; i++) {
				criteria = criteria.addOrder(getOrder(sOrder[i][0], sOrder[i][1]));
			}

			criteria.setFirstResult(nFirstResult);
			criteria.setMaxResults(nMaxResult);
			listReturn = criteria.list();
		}
		SelfLogger.outputParam(listReturn);
		return listReturn;
	}
	/**
	 * Native SQL with paging; false delegates to the self-contained paged SQL getList.
	 */
	public List getList(boolean isBeginTransaction, String sQuery, int nFirstResult, int nMaxResult) {
		SelfLogger.inputParam(isBeginTransaction, sQuery,nFirstResult,nMaxResult);

		List listReturn = null;

		if (!isBeginTransaction) {
			listReturn = this.getList(sQuery,nFirstResult,nMaxResult);
		} else {
			Query queryObject = session.createSQLQuery(sQuery);

			queryObject.setFirstResult(nFirstResult);
			queryObject.setMaxResults(nMaxResult);
			listReturn = queryObject.list();
		}
		SelfLogger.outputParam(listReturn);
		return listReturn;
	}
	
	/**
	 * Native SQL without paging; true runs it on the caller's open session.
	 */
	public List getList(boolean isBeginTransaction, String sQuery) {
		SelfLogger.inputParam(isBeginTransaction, sQuery);

		List listReturn = null;

		if (!isBeginTransaction) {
			listReturn = this.getList(sQuery);
		} else {
			Query queryObject = session.createSQLQuery(sQuery);
			listReturn = queryObject.list();
		}
		SelfLogger.outputParam(listReturn);
		return listReturn;
	}

	/**
	 * True stages the change in the caller's transaction; it is written at commitTransaction, or
	 * dropped on rollback.
	 */
	public void saveOrUpdateEntity(boolean isBeginTransaction, Object entityValue) {
		SelfLogger.inputParam(isBeginTransaction,entityValue);
		
		if (!isBeginTransaction) {
			this.saveOrUpdateEntity(entityValue);
		} else {
			session.saveOrUpdate(entityValue);
		}
	}

	/**
	 * True saves inside the caller's transaction with no commit here.
	 */
	public void saveEntity(boolean isBeginTransaction, Object entityValue) {
		SelfLogger.inputParam(isBeginTransaction,entityValue);


		if (!isBeginTransaction) {
			this.saveEntity(entityValue);
		} else {
			session.save(entityValue);
		}
	}
	
	/**
	 * True deletes inside the caller's transaction with no commit here.
	 */
	public void deleteEntity(boolean isBeginTransaction, Object entityValue) {
		SelfLogger.inputParam(isBeginTransaction,entityValue);
		if (!isBeginTransaction) {
			this.deleteEntity(entityValue);
		} else {
			session.delete(entityValue);
		}
	}
	/**
	 * True loads by key and deletes inside the caller's transaction; an unknown key does nothing.
	 */
	public void deleteEntity(boolean isBeginTransaction, Class classEntity, Object objPrimaryValue) {
		SelfLogger.inputParam(isBeginTransaction,classEntity,objPrimaryValue);

		if (!isBeginTransaction) {
			this.deleteEntity(classEntity,objPrimaryValue);
		} else {
			Object objValue = session.get(classEntity, (Serializable) objPrimaryValue);
			if(objValue != null)
				session.delete(objValue);
		}
	}

	/**
	 * True updates inside the caller's transaction with no commit here.
	 */
	public void updateEntity(boolean isBeginTransaction, Object entityValue) {
		SelfLogger.inputParam(entityValue);

		if (!isBeginTransaction) {
			this.updateEntity(entityValue);
		} else {
			session.update(entityValue);
		}
	}

	/**
	 * True returns the first match found in the caller's transaction, or null when none matches.
	 */
	public Object getDBEntity(boolean isBeginTransaction, Class classEntity,
			ParameterEntity param) {
		SelfLogger.inputParam(isBeginTransaction, classEntity, param);

		Object objReturn = null;

		if (!isBeginTransaction) {
			objReturn = this.getDBEntity(classEntity, param);
		} else {

			Criteria criteria = session.createCriteria(classEntity);
			criteria = criteria.add(getCriterion(param));
			List listReturn = criteria.list();
			
			if (listReturn != null && listReturn.size() > 0)
				objReturn = listReturn.get(0);
		}
		SelfLogger.outputParam(objReturn);
		return objReturn;
	}
	
	/**
	 * True runs each statement in the caller's transaction, so a later rollbackTransaction undoes
	 * all of them; returns 0 either way.
	 */
	public int executeSql(boolean isBeginTransaction, String... Sqls) {
		SelfLogger.inputParam(isBeginTransaction, (Object[]) Sqls);

		if (!isBeginTransaction) {
			this.executeSql(Sqls);
		} else {
			for (int i = 0; i < Sqls.length; i++) {
				String sQuery = Sqls[i];
				Query queryObject = session.createSQLQuery(sQuery);
				queryObject.executeUpdate();
			}
		}
		SelfLogger.outputParam(0);
		return 0;
	}
	
	/**
	 * 
	 * @param isBeginTransaction 是否使用开启的事务
	 */
	public Object getDBEntity(boolean isBeginTransaction, Class classEntity,
			ArrayList<ParameterEntity> arrParam) {
		SelfLogger.inputParam(isBeginTransaction, classEntity, arrParam);

		Object objReturn = null;

		//如果不使用已开启的事务，做以下操作
		if (!isBeginTransaction) {
			objReturn = this.getDBEntity(classEntity,
					arrParam);
		} else {

			Criteria criteria = session.createCriteria(classEntity);
			for (int i = 0; arrParam != null && i < arrParam.size(); i++) {
				ParameterEntity paramEntity = arrParam.get(i);
				criteria = criteria.add(getCriterion(paramEntity));
			}

			List listReturn = criteria.list();
			
			if (listReturn != null && listReturn.size() > 0)
				objReturn = listReturn.get(0);
		}
		SelfLogger.outputParam(objReturn);
		return objReturn;
	}

	/**
	 * Like the single-filter getDBEntity but with every filter in arrParam applied together; a
	 * null list matches all rows and returns the first.
	 */
	public Object getDBEntity(Class classEntity,ArrayList<ParameterEntity> arrParam) {
		SelfLogger.inputParam(classEntity,arrParam);
		
		createSession();
		Transaction tx = session.beginTransaction();
		
		List listReturn = null;
		try {
			Criteria criteria = session.createCriteria(classEntity);
			for (int i = 0; arrParam != null && i < arrParam.size(); i++) {
				ParameterEntity paramEntity = arrParam.get(i);
				criteria = criteria.add(getCriterion(paramEntity));
			}
		
			listReturn = criteria.list();
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		closeSession();
		
		Object objReturn = null;
		if (listReturn != null && listReturn.size() > 0)
			objReturn = listReturn.get(0);
		SelfLogger.outputParam(objReturn);
		return objReturn;
	}

	/**
	 * Unlike the getList overloads, this parses Sql as HQL, not native SQL.
	 */
	public Object getUniqueResult(String Sql) {
		SelfLogger.inputParam(Sql);

		createSession();
		Transaction tx = session.beginTransaction();
		
		Object objReturn = null;
		try {
			Query queryObject = session.createQuery(Sql);
			// Returns null when nothing matches and throws Hibernate's NonUniqueResultException
			// when more than one row matches.
			objReturn = queryObject.uniqueResult();
		
			tx.commit();
		} catch (RuntimeException e) {
			tx.rollback();
			throw e;
		}
		this.closeSession();
		
		SelfLogger.outputParam(objReturn);
		return objReturn;
	}
	/**
	 * True runs the HQL on the caller's open session with no commit here.
	 */
	public Object getUniqueResult(boolean isBeginTransaction,String Sql) {
		SelfLogger.inputParam(isBeginTransaction,Sql);

		Object objReturn = null;
		// 如果不使用已开启的事务，做以下操作
		if (!isBeginTransaction) {
			objReturn = getUniqueResult(Sql);
		} else {
			Query queryObject = session.createQuery(Sql);
			objReturn = queryObject.uniqueResult();
		}
		
		SelfLogger.outputParam(objReturn);
		return objReturn;
	}
	
}
