// Stand-in for the maker's MySQL/MyBatis library (not to be had): generic statements on the table that
// T's @Table names, its columns being T's properties in snake case.
package com.talrovex.common.mysql_mybatis.mybatis.mapper;

import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.Table;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

public interface SimpleMapper<T> {

    /**
     * Inserts T's non-null properties.
     */
    @InsertProvider(type = Sql.class, method = "save")
    int save(T entity);

    /**
     * Selects the rows that this thread's Finder condition matches, its #{name} taken from values.
     */
    @SelectProvider(type = Sql.class, method = "findByFinder")
    List<T> findByFinder(Map<String, ?> values);

    /**
     * Sets T's non-null properties on the rows that this thread's Updater condition matches, its
     * #{name} read from T.
     */
    @UpdateProvider(type = Sql.class, method = "updateNonNullByUpdater")
    int updateNonNullByUpdater(T entity);

    /**
     * Deletes the rows that this thread's Finder condition matches; the condition takes no values.
     */
    @DeleteProvider(type = Sql.class, method = "deleteByFinderWithoutValues")
    int deleteByFinderWithoutValues();

    class Sql {

        public static String save(Object entity) {
            Map<String, String> columns = nonNullColumns(entity);
            return "INSERT INTO " + table(entity.getClass()) + " (" + String.join(",", columns.values()) + ") VALUES ("
                    + columns.keySet().stream().map(property -> "#{" + property + "}").collect(Collectors.joining(",")) + ")";
        }

        public static String findByFinder() {
            DynamicSql sql = DynamicSql.take();
            return "SELECT * FROM " + table(sql.getTable()) + " WHERE " + sql.getCondition();
        }

        public static String updateNonNullByUpdater(Object entity) {
            String set = nonNullColumns(entity).entrySet().stream()
                    .map(column -> column.getValue() + "=#{" + column.getKey() + "}").collect(Collectors.joining(","));
            return "UPDATE " + table(entity.getClass()) + " SET " + set + " WHERE " + DynamicSql.take().getCondition();
        }

        public static String deleteByFinderWithoutValues() {
            DynamicSql sql = DynamicSql.take();
            return "DELETE FROM " + table(sql.getTable()) + " WHERE " + sql.getCondition();
        }

        private static String table(Class<?> type) {
            Table table = type == null ? null : type.getAnnotation(Table.class);
            if (table == null) {
                throw new IllegalStateException("No @Table for " + type);
            }
            return table.name();
        }

        /**
         * Property name to its quoted snake-case column, for each readable and writable property
         * that is not null.
         */
        private static Map<String, String> nonNullColumns(Object entity) {
            BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(entity);
            Map<String, String> columns = new LinkedHashMap<>();
            for (PropertyDescriptor property : bean.getPropertyDescriptors()) {
                String name = property.getName();
                if (bean.isWritableProperty(name) && bean.getPropertyValue(name) != null) {
                    columns.put(name, "`" + name.replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT) + "`");
                }
            }
            return columns;
        }
    }
}
