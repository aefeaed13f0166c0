/*
 * Maps per-channel server-path overrides kept in s_special_application for listing, lookup,
 * insert, update and delete. Rows are tied to an application by app_id and picked out by channel
 * name, and the info lookup returns just the server path and path type for one app and channel.
 */
package com.talrovex.application.db.mapper;

import com.talrovex.application.ato.ao.AddSpecialReq;
import com.talrovex.application.ato.ao.GetSpecialApplicationInfoReq;
import com.talrovex.application.ato.ao.UpdateSpecialReq;
import com.talrovex.application.ato.vo.SpecialApplicationInfo;
import com.talrovex.application.ato.vo.SpecialRes;
import com.talrovex.application.db.domain.SpecialApplication;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface SpecialApplicationMapper {

    /**
     * Channel name matches as a substring while app id must match exactly, so an empty channel
     * name lists every special entry of the app.
     */
    @Select("SELECT id,app_id AS appId,server_path AS serverPath,channel_name AS channelName,path_type  AS pathType FROM s_special_application where app_id = #{appId} and channel_name like CONCAT('%',#{channelName},'%') ")
    List<SpecialRes> querySpecialList(@Param("channelName") String channelName,@Param("appId") String appId);

    /**
     * Takes applicationId and channel from the request; several matching rows make the
     * single-result return fail, and no match gives null.
     */
    @Select("SELECT server_path AS serverPath,path_type AS pathType FROM s_special_application WHERE app_id = #{applicationId} AND channel_name = #{channel}")
    SpecialApplicationInfo getSpecialApplicationInfo(GetSpecialApplicationInfoReq getSpecialApplicationInfoReq);

    @Insert("INSERT INTO s_special_application (app_id,server_path,channel_name,path_type) VALUES(#{appId},#{serverPath},#{channelName},#{pathType})")
    int addSpecial(AddSpecialReq addSpecialReq);

    /**
     * Overwrites all four columns, so a field left null in the request becomes NULL in the row;
     * returns rows changed, 0 for an unknown id.
     */
    @Update("UPDATE s_special_application SET app_id = #{appId},server_path = #{serverPath},channel_name=#{channelName},path_type = #{pathType} WHERE id =  #{id}")
    int putSpecial(UpdateSpecialReq updateSpecialReq);

    @Delete("DELETE FROM s_special_application WHERE id = #{id}")
    int delSpecial(int id);

    @Select("select * from s_special_application")
    List<SpecialApplication> findAll();
}
