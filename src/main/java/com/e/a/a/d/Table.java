package com.e.a.a.d;

import com.e.a.a.StatementFactory;
import com.e.a.a.c.a.DeleteStatement;
import com.e.a.a.c.b.InsertStatement;
import com.e.a.a.c.c.UpdateStatement;
import com.e.a.a.d.a.ColumnDefinition;

import java.util.List;

/**
 * base class for a table, its definition and its statements
 * 
 */
public abstract class Table {
	/** define if table will be a simple or virtual */
	private final boolean _isVirtual;
	/** save information about table definition */
	protected final TableDefinition definition;

	/**
	 * do some initialization operations, prepare create a new instance of
	 * TableDefinition, this class needs to implement define() {@link #define},
	 * retrieve is it virtual table or not
	 */
	public Table() {
		// Runs inside the base constructor before subclass fields are set, so isVirtualTable and
		// define must not depend on subclass instance fields.
		_isVirtual = isVirtualTable();
		definition = new TableDefinition();
		// define current table in the certain callback
		define(definition);
	}

	/**
	 * describe in certain callback current table
	 * 
	 * @param definition
	 *            contain definition of the table
	 */
	protected abstract void define(TableDefinition definition);

	/**
	 * getter, it should return name for the current table
	 * 
	 * @return name of table
	 */
	public abstract String getTableName();

	/**
	 * whether the table is created as a virtual FTS3 table
	 * 
	 * @return true to create a virtual table using fts3, else a plain table
	 */
	protected boolean isVirtualTable() {
		return false;
	}

	/**
	 * generates query for table creation
	 * 
	 * @return query
	 */
	public final String toCreateSql() {
		// get current table definition object and generate all assumptions
		final TableDefinition definition = this.definition;
		// get size of columns collection
		final int collectionSize = definition.getColumns().size();
		// query should looks in one line
		StringBuilder sql = new StringBuilder();
		// create table statement
		sql.append(_isVirtual ? "CREATE VIRTUAL  TABLE " : "CREATE   TABLE ");
		// simply append name of the table
		sql.append(this.getTableName());
		// A virtual table named notes yields "CREATE VIRTUAL  TABLE notes USING fts3  ("; the
		// extra spaces do not affect SQLite.
		sql.append(_isVirtual ? " USING fts3 " : " ");
		
		sql.append(" (");
		// Both fragments begin with ", " so they can follow the last column directly, and are
		// empty when unused.
		StringBuilder fkKeysSql = buildForeignKeys();
		// collect all primary keys
		StringBuilder pkKeysSql = buildPrimaryKey();
		// go through all additional columns
		for (int i = 0; i < collectionSize; i++) {
			// get certain definition column
			ColumnDefinition colum = definition.getColumns().get(i);
			// The key phrase is stripped because listed keys go into one table-level PRIMARY KEY
			// clause instead.
			String typeOfColumn = colum.getType().getValueNonPrimary();
			// by default we append only column name and type, but on the last
			// iteration will append foreign and primary keys
			if (i != (collectionSize - 1)) {
				// field declaration
				sql.append(colum.getName());
				sql.append(" ");
				sql.append(typeOfColumn);
				sql.append(", ");
			} else {
				// field declaration
				sql.append(colum.getName());
				sql.append(" ");
				sql.append(typeOfColumn);
				// foreign and primary keys are optional, they can be empty
				sql.append(fkKeysSql);
				// define must add at least one column; the closing ");" is appended only on the
				// last column.
				sql.append(pkKeysSql);
				// close the create table statement
				sql.append(");");
				break;
			}
		}
		// Columns id INTEGER_PRIMARY_KEY and name TEXT in table t give "CREATE   TABLE t  (id
		// INTEGER , name TEXT, PRIMARY KEY (id));".
		return sql.toString();
	}
	
	/**
	 * build foreign key constraints for columns that reference another table
	 * 
	 * @return string builder with SQL fragment for foreign keys
	 */
	private StringBuilder buildForeignKeys() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < definition.getColumns().size(); i++ ) {
			// get certain definition column
			ColumnDefinition colum = definition.getColumns().get(i);
			// Both the table and the column must be non-null; with only one of them set, no
			// constraint is written.
			if (colum.getForeignColumn() != null && colum.getForeignTable() != null) {
				String append = ", FOREIGN KEY(" + colum.getName() + ") REFERENCES " + 
															  	   colum.getForeignTable() + "(" + colum.getForeignColumn() + ") " + 
															  	   "ON DELETE CASCADE ON UPDATE CASCADE";
				sb.append(append);
			}
		}
		return sb;
	}

	/**
	 * build primary keys for the table
	 * 
	 * @return string builder with SQL fragment for creating of primary keys
	 */
	private StringBuilder buildPrimaryKey() {
		// list of keys which should be in the table
		List<String> pks = definition.getPrimaryKeys();
		// collection with readable pk keys
		StringBuilder primaryKeys = new StringBuilder();
		// if primary keys no exist, and just return empty builder
		if (!pks.isEmpty()) {
			// Several keys form one composite key, for example a and b give ", PRIMARY KEY (a,
			// b)".
			primaryKeys.append(", PRIMARY KEY (");
			for (int i = 0; i < pks.size(); i++) {
				// add name of the primary key column
				primaryKeys.append(pks.get(i));
				// separate names with commas
				if (i != (pks.size() - 1)) {
					primaryKeys.append(", ");
				}
			}
			primaryKeys.append(")");
		}
		return primaryKeys;
	}

	/**
	 * prepare insert statement for current table
	 * 
	 * @return pre defined insert statement configured by pattern builder
	 */
	protected final InsertStatement createInsertStatement() {
		// After execute clears the table, fetch a new statement here rather than reusing the old
		// one.
		InsertStatement insert = StatementFactory.getInstance().createInsert();
		insert.setTable(getTableName());
		return insert;
	}

	/**
	 * Unlike the insert and delete factories this one is not final, so subclasses may override it.
	 */
	protected UpdateStatement createUpdateStatement() {
		UpdateStatement update = StatementFactory.getInstance().createUpdate();
		update.setTable(this.getTableName());
		return update;
	}

	protected final DeleteStatement createDeleteStatement() {
		DeleteStatement delete = StatementFactory.getInstance().createDelete();
		delete.setTable(getTableName());
		return delete;
	}
}
