/*
 * Base for the manager classes. Every read and write runs inside call, which opens a Hibernate
 * session and transaction for the outermost call on a thread. The session is kept in a
 * thread-local, so nested calls such as find inside saveLaws join the same transaction. Subclasses
 * reach the session only through getSession inside call or transact lambdas, and query through
 * find or findFirst with name and value pairs. The session closes when the outermost call returns,
 * so returned entities are detached.
 */
package com.briraria.app.xflow.qms.manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.query.Query;

import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.WorkLog;

/**
 * 各管理器的基类：按编号读取、保存、删除对象，执行 HQL。
 * 每个操作在自己的 Session 与事务中进行，操作中再调用的读写使用同一个 Session。
 */
public abstract class BaseManager {

    /**
     * Holds the outermost call's session for this thread; it is null outside any call.
     */
    private static final ThreadLocal<Session> current = new ThreadLocal<Session>();

    /** 当前操作的 Session，只在 call / transact 中使用 */
    protected Session getSession() {
        return current.get();
    }

    /** 在一个事务中执行并返回结果，出错时回滚 */
    protected <T> T call(Supplier<T> work) {
        if (current.get() != null) {
            // A nested call just runs the work inside the outer transaction; commit, rollback and
            // any exception are left to the outer call.
            return work.get();
        }
        Session session = HibernateUtil.openSession();
        current.set(session);
        Transaction tx = null;
        try {
            tx = session.beginTransaction();
            T result = work.get();
            tx.commit();
            return result;
        } catch (RuntimeException e) {
            if (tx != null) {
                tx.rollback();
            }
            throw e;
        } finally {
            // The thread-local is cleared before closing, so the next call on this thread opens a
            // fresh session.
            current.remove();
            session.close();
        }
    }

    /** 在一个事务中执行，出错时回滚 */
    protected void transact(Runnable work) {
        call(() -> {
            work.run();
            return null;
        });
    }

    public Object get(Class<?> clazz, Serializable id) {
        return call(() -> getSession().get(clazz, id));
    }

    /** 按样例对象的类读取 */
    public Object get(Object object, Serializable id) {
        return get(object.getClass(), id);
    }

    @SuppressWarnings("rawtypes")
    public List getAll(Class<?> clazz) {
        // The HQL entity name is the fully qualified class name.
        return find("from " + clazz.getName());
    }

    /** 按给出的 HQL 原样查询 */
    @SuppressWarnings("rawtypes")
    public List getByHQL(String hql) {
        return find(hql);
    }

    public void save(Object object) {
        transact(() -> getSession().saveOrUpdate(object));
    }

    public void delete(Object object) {
        transact(() -> getSession().delete(object));
    }

    public void delete(Collection<?> objects) {
        // All deletions share one transaction, so one failure rolls back the whole batch.
        transact(() -> objects.forEach(getSession()::delete));
    }

    public void removeObject(Object object) {
        delete(object);
    }

    /** 带命名参数的查询，参数按 name, value 成对给出 */
    @SuppressWarnings("rawtypes")
    protected List find(String hql, Object... params) {
        return call(() -> {
            Query query = getSession().createQuery(hql);
            // Parameters come in pairs: params[i] is the name and params[i + 1] the value; e.g.
            // ("o", name, "l", id) binds :o and :l.
            for (int i = 0; i < params.length; i += 2) {
                query.setParameter((String) params[i], params[i + 1]);
            }
            return query.list();
        });
    }

    /** 第一条结果，没有时为 null */
    protected Object findFirst(String hql, Object... params) {
        List<?> list = find(hql, params);
        // find runs the full query, and only its first element is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /** 对象的法规换成给出的列表，null 时不变；列表中别的对象的法规存为副本，那个对象的法规不变 */
    protected void saveLaws(String objectName, String linkId, List<QmsLaw> laws) {
        if (laws == null) {
            return;
        }
        transact(() -> {
            // Existing law rows for this object whose ids are not among the given laws are
            // deleted.
            List<String> keep = new ArrayList<String>();
            for (QmsLaw law : laws) {
                keep.add(law.getId());
            }
            // This find joins the same transaction through the thread-local session.
            for (Object id : find("select id from QmsLaw where objectName = :o and linkId = :l", "o", objectName,
                    "l", linkId)) {
                if (!keep.contains(id)) {
                    getSession().createQuery("delete from QmsLaw where id = :id").setParameter("id", id)
                            .executeUpdate();
                }
            }
            for (QmsLaw law : laws) {
                // A law already linked to another object, by a different linkId or objectName, is
                // replaced by law.copy(); unlinked laws and this object's own laws are saved as
                // they are.
                if (law.getLinkId() != null && !(law.getLinkId().equals(linkId) && objectName.equals(law.getObjectName()))) {
                    law = law.copy();
                }
                law.setObjectName(objectName);
                law.setLinkId(linkId);
                getSession().saveOrUpdate(law);
            }
        });
    }

    /** 保存对象的工作日志，null 时不变 */
    protected void saveWorkLogs(String objectName, String linkId, List<WorkLog> logs) {
        if (logs == null) {
            return;
        }
        transact(() -> {
            // All logs are linked to this object and saved in one transaction; a log that was
            // linked elsewhere is moved, not copied.
            for (WorkLog log : logs) {
                log.setObjectName(objectName);
                log.setLinkId(linkId);
                getSession().saveOrUpdate(log);
            }
        });
    }
}
