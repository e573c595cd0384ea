/*
 * Row type pairing a table name with its version, stored in exist_table_info through the Table and
 * Column annotations.
 */
package com.brivetor.hand.database;

import com.brivetor.hand.database.annotation.Column;
import com.brivetor.hand.database.annotation.Table;

@Table(name = "exist_table_info")
public class TableInfo {

	@Column(name = "table_name")
	public String name;

	@Column(name = "table_version")
	public int version;

}
