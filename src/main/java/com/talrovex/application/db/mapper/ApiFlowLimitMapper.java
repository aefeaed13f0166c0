/*
 * Reads and toggles rows of s_api_flow_limit through annotated MyBatis SQL, adding to the generic
 * SimpleMapper operations for ApiFlowLimit. Rows are picked out by API pattern, HTTP method and
 * app id, while the enabled switch and the locking read work on pattern and app alone.
 */
package com.talrovex.application.db.mapper;

import com.talrovex.application.db.domain.ApiFlowLimit;
import com.talrovex.common.mysql_mybatis.mybatis.mapper.SimpleMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface ApiFlowLimitMapper extends SimpleMapper<ApiFlowLimit> {

    @Select("select * from s_api_flow_limit where enabled=#{enabled}")
    List<ApiFlowLimit> findByEnabled(int enabled);

    @Select("select * from s_api_flow_limit where api_pattern=#{apiPattern} and http_method=#{httpMethod} and app_id=#{appId}")
    ApiFlowLimit getById(String apiPattern, String httpMethod, String appId);

    /**
     * Ignores http_method, so every row for the pattern and app gets the new flag, whatever its
     * method.
     */
    @Update("update s_api_flow_limit set enabled=#{enabled} where api_pattern=#{apiPattern} and app_id=#{appId}")
    void changeEnabledByApiPatternAndAppId(@Param("apiPattern") String apiPattern,@Param("appId") String appId,@Param("enabled") int enabled);

    /**
     * FOR UPDATE row-locks the matches until the surrounding transaction ends, so call it inside a
     * transaction that then changes those rows.
     */
    @Select("select * from s_api_flow_limit where api_pattern=#{apiPattern} and app_id=#{appId} for update")
    List<ApiFlowLimit> findByApiPatternAndAppId(@Param("apiPattern") String apiPattern,@Param("appId") String appId);
}
