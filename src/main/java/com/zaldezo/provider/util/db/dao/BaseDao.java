/*
 * Generic base for table accessors: each subclass names its entity type as the type argument, and
 * the constructor reads that argument by reflection into entityClass. The insert helpers create an
 * insert statement from the inherited table, add one entity or a list, and execute it. The list
 * variants chain insertAll to insertAllWithCallback to insertAllWithConflict, so a bulk insert
 * uses REPLACE and no progress callback unless insertAllWithConflict is called directly.
 */
package com.zaldezo.provider.util.db.dao;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class BaseDao<T> extends com.e.a.a.d.Table {

    /**
     * The class for {@code T}
     */
    protected Class<T> entityClass;

    /**
     * Resolved once per instance in the base constructor, so entityClass is already set when a
     * subclass constructor body runs.
     */
    public BaseDao () {
        entityClass = resolveEntityClass();
    }

    @SuppressWarnings("unchecked")
    private Class<T> resolveEntityClass () {
        // Works only when the runtime class directly extends BaseDao with a concrete argument. For
        // example, ConversationDao extends BaseDao<ConversationEntity> and yields
        // ConversationEntity.class, but a subclass of ConversationDao would have a plain Class
        // superclass and this cast would throw ClassCastException.
        ParameterizedType thisType = (ParameterizedType) getClass().getGenericSuperclass();
        Type[] types = thisType.getActualTypeArguments();
        // A type argument that is itself parameterized or a type variable is not a Class, so this
        // cast would fail for it.
        return (Class<T>) types[0];
    }

    public long insert (T entity) {
        com.e.a.a.c.b.InsertStatement insertStatement = createInsertStatement();
        insertStatement.add(entity);
        // Only one entity was added, so only the first element of the returned array is read.
        return insertStatement.execute()[0];
    }

    public long[] insertAll (List<T> entities) {
        // Null means no progress callback.
        return insertAllWithCallback(entities, null);
    }

    public long[] insertAllWithCallback (List<T> entities, com.e.a.a.c.b.ProgressCallback callback) {
        // Fixes the conflict algorithm at REPLACE; call insertAllWithConflict to choose another.
        return insertAllWithConflict(entities, com.e.a.a.c.ConflictAlgorithm.REPLACE, callback);
    }

    public long[] insertAllWithConflict (List<T> entities, com.e.a.a.c.ConflictAlgorithm conflictAlgorithm, com.e.a.a.c.b.ProgressCallback callback) {
        com.e.a.a.c.b.InsertStatement insertStatement = createInsertStatement();
        insertStatement.addAll(entities);
        return insertStatement.execute(conflictAlgorithm, callback);
    }

    @Override
    public com.e.a.a.c.c.UpdateStatement createUpdateStatement () {
        return super.createUpdateStatement();
    }

    public int executeUpdate (String where, String[] whereArgs) {
        com.e.a.a.c.a.DeleteStatement statement = createDeleteStatement();
        statement.setWhere(where, whereArgs);
        return statement.execute();
    }
}
