package com.e.a.a.d.a;

/**
 * definition for each element of table columns
 * 
 */
public class ColumnDefinition {
	/** column name */
	private String name;
	/** column type */
	private ColumnType type;
	/** here will hold table foreign reference */
	private String foreignTable;
	/** here will hold table column foreign reference */
	private String foreignColumn;

	/**
	 * create a new instance of column definition, and define its name and type
	 * 
	 * @param name
	 *            column name
	 * @param type
	 *            column type
	 */
	public ColumnDefinition(String name, ColumnType type) {
		// foreignTable and foreignColumn start null; Table writes a foreign key only when both are
		// non-null.
		this.name = name;
		this.type = type;
	}

	/**
	 * getter
	 * 
	 * @see #name
	 * @return name of column
	 */
	public String getName() {
		return name;
	}

	/**
	 * getter
	 * 
	 * @see #type
	 * @return type of column
	 */
	public ColumnType getType() {
		// Must not be null, since TableDefinition.addColumn calls isPrimary on it.
		return type;
	}
	
	/**
	 * getter
	 * 
	 * @see #foreignTable
	 * @return name of table to create a the table linking
	 */
	public String getForeignTable() {
		return foreignTable;
	}
	
	/**
	 * getter
	 * 
	 *@see #foreignColumn
	 *@return name of foreign column
	 */
	public String getForeignColumn() {
		return foreignColumn;
	}
}
