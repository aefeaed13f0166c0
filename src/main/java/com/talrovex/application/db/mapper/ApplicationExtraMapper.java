/*
 * Stores key-value extras for applications in s_application_extra. Each row carries both the
 * numeric application_id and the string app_id, so extras can be read or deleted by either. Lookup
 * by service id first resolves the application through s_application's server_path.
 */
package com.talrovex.application.db.mapper;

import com.talrovex.application.db.domain.ApplicationExtra;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface ApplicationExtraMapper {

    /**
     * Returns nothing, so no generated key is written back to the saved object.
     */
    @Insert("insert into s_application_extra(application_id, app_id, `key`, `value`, create_time) values(#{applicationId}, #{appId}, #{key}, #{value}, #{createTime})")
    void save(ApplicationExtra applicationExtra);

    /**
     * The single-object return makes MyBatis fail if one application has the same key twice, and
     * gives null when no row matches.
     */
    @Select("select * from s_application_extra where `key`=#{key} and application_id=#{applicationId}")
    ApplicationExtra getByApplicationIdAndKey(@Param("applicationId") Long applicationId, @Param("key") String key);

    @Select("select * from s_application_extra where application_id=#{applicationId}")
    List<ApplicationExtra> findExtrasByApplicationId(Long applicationId);

    @Select("select * from s_application_extra where app_id=#{appId}")
    List<ApplicationExtra> findExtrasByAppId(String appId);

    @Select("select * from s_application_extra")
    List<ApplicationExtra> findAll();

    /**
     * Removes all keys of the application at once, and does nothing when it has none.
     */
    @Delete("delete from s_application_extra where application_id=#{applicationId}")
    void delByApplicationId(Long applicationId);

    @Delete("delete from s_application_extra where app_id=#{appId}")
    void delByAppId(String appId);

    @Delete("delete from s_application_extra where `key`=#{key} and application_id=#{applicationId}")
    void delByApplicationIdAndKey(@Param("applicationId") Long applicationId, @Param("key") String key);

    @Delete("delete from s_application_extra where `key`=#{key} and app_id=#{appId}")
    void delByAppIdAndKey(@Param("appId") String appId, @Param("key") String key);

    @Update("update s_application_extra set `value`=#{value} where `key`=#{key} and application_id=#{applicationId}")
    void updateValueByApplicationIdAndKey(Long applicationId, String key,String value);

    /**
     * Matches server_path, and returns every extra of the first application with that server_path.
     */
    @Select("select ae.* from s_application_extra ae where ae.application_id=(select a.id from s_application a where a.server_path=#{serviceId} limit 1)")
    List<ApplicationExtra> findExtrasByServiceId(String serviceId);
}
