/*
 * Contract for the special-application list, which its comments call a whitelist: paged queries,
 * per-entry info, add, update, delete, and one fetch of every entry. Add, update and delete return
 * a boolean outcome, and only add declares the checked ServerFeignException.
 */
package com.talrovex.application.service;

import com.talrovex.application.ato.ao.AddSpecialListReq;
import com.talrovex.application.ato.ao.DeleteSpecialReq;
import com.talrovex.application.ato.ao.GetSpecialApplicationInfoReq;
import com.talrovex.application.ato.ao.GetSpecialListReq;
import com.talrovex.application.ato.ao.UpdateSpecialReq;
import com.talrovex.application.ato.vo.GetSpecialListRes;
import com.talrovex.application.ato.vo.SpecialApplicationInfo;
import com.talrovex.application.client.ao.GetAllSpecialAppInfoRes;
import com.talrovex.security.consensus.net.ServerFeignException;

/**
 * Update and delete report their outcome through the boolean result and declare no checked
 * exception, unlike add.
 */
public interface SpecialApplicationService {

    /**
     * 查询白名单
     *
     * @param getSpecialListReq
     * @return
     */
    GetSpecialListRes querySpecialList(GetSpecialListReq getSpecialListReq);

    /**
     * 查询白名单信息
     *
     * @param getSpecialApplicationInfoReq
     * @return
     */
    SpecialApplicationInfo getSpecialApplicationInfo(GetSpecialApplicationInfoReq getSpecialApplicationInfoReq);


    /**
     * 添加白名单
     *
     * @param addSpecialListReq
     */
    boolean addSpecial(AddSpecialListReq addSpecialListReq) throws ServerFeignException;

    /**
     * 修改白名单
     *
     * @param updateSpecialReq
     */
    boolean putSpecial(UpdateSpecialReq updateSpecialReq);

    /**
     * 删除白名单
     *
     * @param deleteSpecialReq
     */
    boolean delSpecial(DeleteSpecialReq deleteSpecialReq);

    /**
     * Returns all special-application info in one response and takes no request object, unlike the
     * paged querySpecialList.
     */
    GetAllSpecialAppInfoRes getAllSpecialAppInfo();
}
