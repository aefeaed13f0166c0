// Stand-in for the maker's MySQL/MyBatis library (not to be had): starts this thread's condition for a
// find or delete on one @Table class.
package com.talrovex.common.mysql_mybatis.mybatis.syntax;

import com.talrovex.common.mysql_mybatis.mybatis.mapper.DynamicSql;

public class Finder extends DynamicSql {

    private Finder(Class<?> table) {
        super(table);
    }

    public static Finder store(Class<?> table) {
        return new Finder(table);
    }

    public Finder where(String condition) {
        andWhere(condition);
        return this;
    }
}
