/*
 * Contract for managing applications: paged and full listing, add, delete, update, existence
 * checks, and API flow-limit checks. Add, delete and update declare the checked
 * ServerFeignException, and verifyApiFlowLimit declares SecurityServerException, so callers must
 * handle these failures. getAllApiFlowLimitInfoMap returns flow-limit entries grouped in lists
 * under String keys.
 */
package com.talrovex.application.service;

import com.talrovex.application.SecurityServerException;
import com.talrovex.application.ato.ao.AddAppReq;
import com.talrovex.application.ato.ao.DeleteAppReq;
import com.talrovex.application.ato.ao.ExistAppReq;
import com.talrovex.application.ato.ao.GetAppListReq;
import com.talrovex.application.ato.ao.UpdateAppReq;
import com.talrovex.application.ato.vo.AppRes;
import com.talrovex.application.ato.vo.GetAppListRes;
import com.talrovex.application.client.ao.ApiFlowLimitInfo;
import com.talrovex.application.client.ao.VerifyApiFlowLimitReq;
import com.talrovex.security.consensus.net.ServerFeignException;

import java.util.List;
import java.util.Map;

/**
 * verifyApiFlowLimit returns nothing, so a caller relies on the declared SecurityServerException
 * to tell an over-limit request apart from one that passes.
 */
public interface ApplicationService {

    /**
     * 查询应用列表
     *
     * @param getAppListReq
     * @return
     */
    GetAppListRes queryAppList(GetAppListReq getAppListReq);

    /**
     * 新增应用
     *
     * @param addAppReq
     */
    void addApp(AddAppReq addAppReq) throws ServerFeignException;

    /**
     * 删除应用
     *
     * @param deleteAppReq
     */
    void deleteApp(DeleteAppReq deleteAppReq) throws ServerFeignException;

    /**
     * 编辑应用
     *
     * @param updateAppReq
     */
    void updateApp(UpdateAppReq updateAppReq) throws ServerFeignException;

    /**
     * 查询所有应用列表
     *
     * @return
     */
    List<AppRes> queryAllAppList();

    /**
     * 查询应用是否存在
     *
     * @param existAppReq
     * @return
     */
    boolean isExistApp(ExistAppReq existAppReq);

    /**
     * 校验是否流量过大
     *
     * @param verifyApiFlowLimitReq
     */
    void verifyApiFlowLimit(VerifyApiFlowLimitReq verifyApiFlowLimitReq) throws SecurityServerException;

    /**
     * 全量获取
     *
     * @return
     */
    Map<String, List<ApiFlowLimitInfo>> getAllApiFlowLimitInfoMap();
}
