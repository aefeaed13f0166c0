// Stand-in for the maker's MySQL/MyBatis library (not to be had): the WHERE condition being built on
// this thread for the next SimpleMapper call, which uses it up.
package com.talrovex.common.mysql_mybatis.mybatis.mapper;

public class DynamicSql {

    private static final ThreadLocal<DynamicSql> CURRENT = new ThreadLocal<>();

    /**
     * The @Table class a find or delete runs on; an update takes it from its entity instead.
     */
    private final Class<?> table;

    private final StringBuilder condition = new StringBuilder();

    protected DynamicSql(Class<?> table) {
        this.table = table;
        CURRENT.set(this);
    }

    public static DynamicSql current() {
        DynamicSql sql = CURRENT.get();
        if (sql == null) {
            throw new IllegalStateException("No SQL condition is being built on this thread");
        }
        return sql;
    }

    public DynamicSql andWhere(String condition) {
        if (this.condition.length() > 0) {
            this.condition.append(" AND ");
        }
        this.condition.append('(').append(condition).append(')');
        return this;
    }

    static DynamicSql take() {
        DynamicSql sql = current();
        CURRENT.remove();
        return sql;
    }

    Class<?> getTable() {
        return table;
    }

    String getCondition() {
        return condition.toString();
    }
}
