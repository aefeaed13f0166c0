package com.talrovex.application.service;

import com.talrovex.application.ato.vo.ApiLimit;
import com.talrovex.common.pretty.table.page.PageReq;
import com.talrovex.common.views.vo.ResourceList;

import java.util.List;

/**
 * Manages per-app API flow-limit rules, keyed by app, HTTP method and API pattern.
 */
public interface ApiFlowLimitService {


    /**
     * 分页查询
     *
     * @param appId
     * @param httpMethod
     * @param pageReq
     * @return
     */
    ResourceList<ApiLimit> apiFlowLimits(String appId, String httpMethod, PageReq pageReq);

    /**
     * 添加
     *
     * @param apiLimit
     */
    void addApiFlowLimit(ApiLimit apiLimit);

    /**
     * 修改
     *
     * @param apiLimit
     */
    void updateApiFlowLimit(ApiLimit apiLimit);

    /**
     * 删除
     *
     * @param ids
     */
    void delApiFlowLimits(List<Long> ids);

    /**
     * 修改状态
     *
     * @param ids
     * @param enabled
     */
    void changeApiFlowLimitsState(List<Long> ids, boolean enabled);

    /**
     * API 防护
     *
     * @param appId
     * @param safeguard
     */
    void appSafeguard(String appId, boolean safeguard);

}
