/*
 * Handles channel configuration records (channel name, server path and path type per appId)
 * through SpecialApplicationMapper. The paged listing, the single lookup, the batch insert, the
 * update and the delete are each a thin wrapper over one mapper call, and update and delete report
 * whether a row changed. getAllSpecialAppInfo loads every row and regroups the rows into a
 * two-level map, appId to channel name to path info.
 */
package com.talrovex.application.service.impl;

import com.talrovex.application.ato.ao.AddSpecialListReq;
import com.talrovex.application.ato.ao.AddSpecialReq;
import com.talrovex.application.ato.ao.DeleteSpecialReq;
import com.talrovex.application.ato.ao.GetSpecialApplicationInfoReq;
import com.talrovex.application.ato.ao.GetSpecialListReq;
import com.talrovex.application.ato.ao.UpdateSpecialReq;
import com.talrovex.application.ato.vo.GetSpecialListRes;
import com.talrovex.application.ato.vo.SpecialApplicationInfo;
import com.talrovex.application.ato.vo.SpecialRes;
import com.talrovex.application.client.ao.GetAllSpecialAppInfoRes;
import com.talrovex.application.db.domain.SpecialApplication;
import com.talrovex.application.db.mapper.SpecialApplicationMapper;
import com.talrovex.application.service.SpecialApplicationService;
import com.talrovex.application.utils.Utils;
import com.talrovex.security.consensus.net.ServerFeignException;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 内外接通道配置Service
 */
@Service
public class SpecialApplicationServiceImpl implements SpecialApplicationService {

    @Autowired
    private SpecialApplicationMapper specialApplicationMapper;

    @Override
    public GetSpecialListRes querySpecialList(GetSpecialListReq getSpecialListReq) {
        // startPage must directly precede the query so that only that query is paged and counted.
        // The channel name and appId filters are passed through unchanged, even when null.
        Page page = PageHelper.startPage(Utils.ensurePage(getSpecialListReq.getPage()), Utils.ensureLimit(getSpecialListReq.getLimit()), true);
        List<SpecialRes> list = specialApplicationMapper.querySpecialList(getSpecialListReq.getChannelName(), getSpecialListReq.getAppId());
        GetSpecialListRes getSpecialListRes = new GetSpecialListRes();
        getSpecialListRes.setList(list);
        getSpecialListRes.setTotal(page.getTotal());
        return getSpecialListRes;
    }

    @Override
    public SpecialApplicationInfo getSpecialApplicationInfo(GetSpecialApplicationInfoReq getSpecialApplicationInfoReq) {
        return specialApplicationMapper.getSpecialApplicationInfo(getSpecialApplicationInfoReq);
    }

    @Override
    public boolean addSpecial(AddSpecialListReq addSpecialListReq) throws ServerFeignException {
        // A null request is rejected with 45000. Otherwise each item is inserted one mapper call
        // at a time, and an empty list returns true without inserting anything.
        if (null != addSpecialListReq) {
            for (AddSpecialReq addSpecialReq : addSpecialListReq.getList()) {
                specialApplicationMapper.addSpecial(addSpecialReq);
            }
            return true;
        }
        throw new ServerFeignException(45000, "通道信息不能为空");
    }

    @Override
    public boolean putSpecial(UpdateSpecialReq updateSpecialReq) {
        // Returns true only when at least one row was updated, so an unknown id yields false
        // rather than an exception.
        return specialApplicationMapper.putSpecial(updateSpecialReq) > 0;
    }

    @Override
    public boolean delSpecial(DeleteSpecialReq deleteSpecialReq) {
        // Like putSpecial, false means no row had this id.
        return specialApplicationMapper.delSpecial(deleteSpecialReq.getId()) > 0;
    }

    @Override
    public GetAllSpecialAppInfoRes getAllSpecialAppInfo() {
        List<SpecialApplication> specialApplications = specialApplicationMapper.findAll();
        Map<String, Map<String, SpecialApplicationInfo>> appInfo
                = new HashMap<>(16);

        // Rows (a1, ch1, /x), (a1, ch2, /y) and (a2, ch1, /z) become {a1: {ch1: /x, ch2: /y}, a2:
        // {ch1: /z}}. A repeated channel name under one appId keeps the last row read, and a null
        // appId becomes a HashMap null key.
        for (SpecialApplication application : specialApplications) {
            if (appInfo.containsKey(application.getAppId())) {
                appInfo.get(application.getAppId())
                        .put(application.getChannelName(),
                                new SpecialApplicationInfo(
                                        application.getServerPath(), application.getPathType()));
            } else {
                Map<String, SpecialApplicationInfo> channelInfoMap = new HashMap<>(16);
                channelInfoMap.put(application.getChannelName(),
                        new SpecialApplicationInfo(
                                application.getServerPath(), application.getPathType()));
                appInfo.put(application.getAppId(), channelInfoMap);
            }

        }

        return new GetAllSpecialAppInfoRes(appInfo);
    }
}
