/*
 * Abstract base declaring getLimitString, which builds paged SQL from a query, an offset and a
 * limit.
 */
package com.brinovik.core.mybatis.dialect;

public abstract class Dialect {

	public static enum Type {
		MYSQL, ORACLE
	}

	public abstract String getLimitString(String sql, int offset, int limit);
}
