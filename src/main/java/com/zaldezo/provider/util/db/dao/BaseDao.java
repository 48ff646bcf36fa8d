package com.zaldezo.provider.util.db.dao;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Subclasses must extend BaseDao directly, with a concrete entity class as the type argument.
 */
public abstract class BaseDao<T> extends com.e.a.a.d.b_2 {

    /**
     * The class for {@code T}
     */
    protected Class<T> entityClass;

    public BaseDao () {
        entityClass = resolveEntityClass();
    }

    @SuppressWarnings("unchecked")
    private Class<T> resolveEntityClass () {
        // This throws ClassCastException for a subclass of a subclass, a raw subclass, or a
        // type-variable argument.
        ParameterizedType thisType = (ParameterizedType) getClass().getGenericSuperclass();
        Type[] types = thisType.getActualTypeArguments();
        return (Class<T>) types[0];
    }

    public long insert (T entity) {
        com.e.a.a.c.b.b_2 insertStatement = e();
        insertStatement.a(entity);
        // Only the first element of the returned array is used. One entity gives one value.
        return insertStatement.c()[0];
    }

    public long[] insertAll (List<T> entities) {
        return insertAllWithCallback(entities, null);
    }

    public long[] insertAllWithCallback (List<T> entities, com.e.a.a.c.b.a_2 callback) {
        // Conflicting rows use REPLACE. Callers that need another policy call
        // insertAllWithConflict.
        return insertAllWithConflict(entities, com.e.a.a.c.a_2.REPLACE, callback);
    }

    public long[] insertAllWithConflict (List<T> entities, com.e.a.a.c.a_2 conflictAlgorithm, com.e.a.a.c.b.a_2 callback) {
        com.e.a.a.c.b.b_2 insertStatement = e();
        insertStatement.a(entities);
        return insertStatement.a(conflictAlgorithm, callback);
    }

    @Override
    public com.e.a.a.c.c.a_2 a () {
        return super.a();
    }

    /**
     * Returns the count that the statement reports.
     */
    public int executeUpdate (String where, String[] whereArgs) {
        com.e.a.a.c.a.a_2 statement = f();
        statement.a(where, whereArgs);
        return statement.c();
    }
}
