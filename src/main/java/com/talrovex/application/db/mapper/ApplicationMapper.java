/*
 * Maps s_application rows to AppRes views and writes them from AddAppReq and UpdateAppReq
 * requests. The listing can flag applications guarded by an enabled whole-app flow limit in
 * s_api_flow_limit. The existence counts exclude a given id, so the same checks serve creating an
 * application and updating it.
 */
package com.talrovex.application.db.mapper;

import com.talrovex.application.ato.ao.AddAppReq;
import com.talrovex.application.ato.ao.UpdateAppReq;
import com.talrovex.application.ato.vo.AppRes;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectKey;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface ApplicationMapper {

    @Select("SELECT id,app_id as appId,app_name as appName,zuul_prefix as zuulPrefix,server_path as serverPath,path_type as pathType , app_id in (select distinct app_id from s_api_flow_limit where enabled=1 and api_pattern='/**') as safeguard FROM s_application WHERE app_name LIKE CONCAT(#{appName},'%')")
    List<AppRes> findAppListWithSafeguardFlag(String appName);

    /**
     * After the insert, LAST_INSERT_ID() is written into addAppReq.id, and the int return is the
     * number of rows inserted.
     */
    @Insert("INSERT INTO s_application (app_id,app_name,zuul_prefix,server_path,path_type)VALUES(#{appId},#{appName},#{zuulPrefix},#{serverPath},#{pathType})")
    @SelectKey(statement = "SELECT LAST_INSERT_ID()", keyProperty = "id", resultType = Long.class, before = false)
    int addApp(AddAppReq addAppReq);

    @Delete("DELETE FROM s_application WHERE id = #{id}")
    long deleteApp(int id);

    @Update("UPDATE s_application SET app_id =#{appId}, app_name = #{appName},zuul_prefix = #{zuulPrefix},server_path= #{serverPath},path_type=#{pathType} WHERE id = #{id}")
    long updateApp(UpdateAppReq updateApp);

    @Select("SELECT id,app_id as appId,app_name as appName,zuul_prefix as zuulPrefix,server_path as serverPath,path_type as pathType FROM s_application WHERE id = #{id}")
    AppRes getById(int id);

    @Select("select app_id from s_application where id=#{id}")
    String getAppIdById(Long id);

    @Select("SELECT id,app_id as appId,app_name as appName,zuul_prefix as zuulPrefix,server_path as serverPath,path_type as pathType FROM s_application")
    List<AppRes> queryAllAppList();

    /**
     * Counts other rows with this app id; excluding the row's own id lets an update keep its
     * current app id without counting as a clash.
     */
    @Select("SELECT COUNT(1) FROM s_application WHERE app_id = #{appId} and id<>#{id}")
    int isExistApp(@Param("appId") String appId,@Param("id") int id);

    @Select("select count(*) from s_application where id=#{applicationId}")
    int countApplicationId(Long applicationId);

    /**
     * One-directional prefix test: a new "/pay" clashes with an existing "/payment", but an
     * existing "/p" does not block a new "/pay".
     */
    @Select("SELECT COUNT(1) FROM s_application WHERE zuul_prefix LIKE CONCAT(#{zuulPrefix},'%') and id<>#{id}")
    int isExistZuulPreFix(@Param("zuulPrefix") String zuulPrefix,@Param("id") int id);
}
