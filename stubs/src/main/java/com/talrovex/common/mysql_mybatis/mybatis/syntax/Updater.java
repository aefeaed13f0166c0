// Stand-in for the maker's MySQL/MyBatis library (not to be had): starts this thread's condition for
// the next updateNonNullByUpdater.
package com.talrovex.common.mysql_mybatis.mybatis.syntax;

import com.talrovex.common.mysql_mybatis.mybatis.mapper.DynamicSql;

public class Updater extends DynamicSql {

    private Updater() {
        super(null);
    }

    public static Updater where(String condition) {
        Updater updater = new Updater();
        updater.andWhere(condition);
        return updater;
    }
}
