/*
 * Contract for key-value extras attached to an application: add or overwrite one pair, read them
 * by numeric application id or by appId string, read all of them grouped by appId, and delete
 * them.
 */
package com.talrovex.application.service;

import com.talrovex.application.ato.vo.AddApplicationExtraReq;
import com.talrovex.application.ato.vo.DelApplicationExtraReq;
import com.talrovex.application.client.ao.ApplicationExtras;
import com.talrovex.security.consensus.net.ServerFeignException;

import java.util.Collection;
import java.util.Map;

/**
 * application的扩展内容
 */
public interface ApplicationExtraService {


    /**
     * 添加application扩展内容
     *
     * @param addApplicationExtraReq
     */
    void addApplicationExtra(AddApplicationExtraReq addApplicationExtraReq) throws ServerFeignException;

    /**
     * 获取applicationId对应的扩展内容(key-value)
     *
     * @param applicationId
     * @return
     */
    Map<String, String> getExtrasByApplicationId(Long applicationId);

    /**
     * 全量获取
     *
     * @return
     */
    Collection<ApplicationExtras> getAllApplicationExtras();

    /**
     * Deletes one extra when a key is given, otherwise every extra of the application; the
     * implementation rejects a null application id.
     */
    void delApplicationExtra(DelApplicationExtraReq delApplicationExtraReq) throws ServerFeignException;

    /**
     * The implementation looks up by appId first and by service id when that finds nothing.
     */
    ApplicationExtras getApplicationExtrasByAppId(String appId);
}
