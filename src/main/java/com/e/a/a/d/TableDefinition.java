package com.e.a.a.d;

import com.e.a.a.d.a.ColumnDefinition;
import com.e.a.a.d.a.ColumnType;

import java.util.ArrayList;
import java.util.List;

/**
 * definition of data schema, define columns and key for data table
 * 
 */
public class TableDefinition {
	/** collection of added columns */
	protected final List<ColumnDefinition> columns;
	/** collection of primary keys in this table */
	protected final List<String> primaryKeys;

	/**
	 * create a new instance of this class and initialize internal field
	 */
	public TableDefinition() {
		// Insertion order here is the column order in the CREATE statement and in the primary key
		// clause.
		this.columns = new ArrayList<ColumnDefinition>();
		this.primaryKeys = new ArrayList<String>();
	}

	/**
	 * @see #columns
	 * @return a collection of columns in the table
	 */
	public final List<ColumnDefinition> getColumns() {
		// The live list is returned, so columns added through it bypass primaryKeys.
		return columns;
	}

	/**
	 * add a new column to the table 
	 * 
	 * @param name
	 *            column name
	 * @param type
	 *            column data type
	 * @return current state of {@link TableDefinition} table definition
	 */
	public final TableDefinition addColumn(String name, ColumnType type) {
		// create a new instance of column definition
		ColumnDefinition cd = new ColumnDefinition(name, type);
		addColumn(cd);
		return this;
	}

	/**
	 * add a new column to the table
	 * 
	 * @param column
	 */
	public final TableDefinition addColumn(ColumnDefinition column) {
		columns.add(column);
		// put all primary keys in special collection for framework purposes
		if (column.getType().isPrimary()) {
			// AUTOINCREMENT types report isPrimary false, so they keep their inline key and are
			// not listed here.
			primaryKeys.add(column.getName());
		}
		return this;
	}

	/**
	 * list of primary keys
	 * 
	 * @return
	 */
	public final List<String> getPrimaryKeys() {
		return primaryKeys;
	}
}
