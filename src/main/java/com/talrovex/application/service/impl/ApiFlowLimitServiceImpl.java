package com.talrovex.application.service.impl;

import com.talrovex.application.ato.vo.ApiLimit;
import com.talrovex.application.cache.ApiFlowLimitCacheFlushLogic;
import com.talrovex.application.db.domain.ApiFlowLimit;
import com.talrovex.application.db.mapper.ApiFlowLimitMapper;
import com.talrovex.application.service.ApiFlowLimitService;
import com.talrovex.common.mysql_mybatis.mybatis.mapper.DynamicSql;
import com.talrovex.common.mysql_mybatis.mybatis.syntax.Finder;
import com.talrovex.common.mysql_mybatis.mybatis.syntax.Updater;
import com.talrovex.common.pretty.table.page.PageReq;
import com.talrovex.common.tools.bean.EasyBeans;
import com.talrovex.common.tools.util.Maps;
import com.talrovex.common.tools.util.Strings;
import com.talrovex.common.views.vo.ResourceList;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Service
public class ApiFlowLimitServiceImpl implements ApiFlowLimitService {

    private final ApiFlowLimitMapper apiFlowLimitMapper;

    private final ApiFlowLimitCacheFlushLogic apiFlowLimitCacheFlushLogic;

    public ApiFlowLimitServiceImpl(ApiFlowLimitMapper apiFlowLimitMapper,
                                   ApiFlowLimitCacheFlushLogic apiFlowLimitCacheFlushLogic) {
        this.apiFlowLimitMapper = apiFlowLimitMapper;
        this.apiFlowLimitCacheFlushLogic = apiFlowLimitCacheFlushLogic;
    }


    /**
     * 分页查询
     *
     * @param appId
     * @param httpMethod
     * @param pageReq
     * @return
     */
    @Override
    public ResourceList<ApiLimit> apiFlowLimits(String appId, String httpMethod, PageReq pageReq) {
        // PageHelper applies paging to the next query on this thread, so startPage must come right
        // before findByFinder; the true flag asks for a total count, which is read back from page.
        Page<ApiFlowLimit> page = PageHelper.startPage(pageReq.getNowPage(), pageReq.getPageSize(), true);
        // The app filter is always set; the http_method clause is appended only for a non-blank
        // method, while both values go into the parameter map.
        Finder.store(ApiFlowLimit.class).where("app_id=#{appId}");
        if (StringUtils.hasText(httpMethod)) {
            DynamicSql.current().andWhere("http_method=#{httpMethod}");
        }
        // The returned list is not kept; the rows are read from page, which PageHelper fills
        // during this query.
        apiFlowLimitMapper.findByFinder(Maps.of("appId", appId, "httpMethod", httpMethod));
        ResourceList<ApiLimit> apiLimitResourceList = new ResourceList<>();
        apiLimitResourceList.setTotal(page.getTotal());
        apiLimitResourceList.setRecords(page.getResult().stream().
                map(limit -> EasyBeans.newTypeBean(limit, ApiLimit.class))
                .collect(Collectors.toList()));
        return apiLimitResourceList;
    }


    /**
     * 添加
     *
     * @param apiLimit
     */
    @Override
    public void addApiFlowLimit(ApiLimit apiLimit) {
        ApiFlowLimit apiFlowLimit = new ApiFlowLimit();
        BeanUtils.copyProperties(apiLimit, apiFlowLimit);
        // The enabled flag is stored as 1 or 0 instead of a boolean.
        apiFlowLimit.setEnabled(apiLimit.getEnabled() ? 1 : 0);
        // Spring's Assert throws IllegalArgumentException when the same pattern, HTTP method and
        // app already exist, so save runs only after the duplicate check passes.
        Assert.isNull(apiFlowLimitMapper.getById(apiLimit.getApiPattern(),
                apiLimit.getHttpMethod(), apiLimit.getAppId()), "已存在的配置");
        apiFlowLimitMapper.save(apiFlowLimit);
    }

    /**
     * 修改
     *
     * @param apiLimit
     */
    @Override
    public void updateApiFlowLimit(ApiLimit apiLimit) {
        // A null id is rejected with IllegalArgumentException before the id=#{id} condition is
        // set.
        Assert.notNull(apiLimit.getId(), "请指定ID");
        Updater.where("id=#{id}");
        // Only non-null fields of the converted bean are written, so fields left null in the
        // request keep their stored values.
        apiFlowLimitMapper.updateNonNullByUpdater(EasyBeans.newTypeBean(apiLimit, ApiFlowLimit.class));
    }

    /**
     * 删除
     *
     * @param ids
     */
    @Override
    public void delApiFlowLimits(List<Long> ids) {
        // Strings.sqlArray places the ids directly into the in-list and binds no parameters, so
        // the delete variant that takes no values follows.
        Finder.store(ApiFlowLimit.class).where("id in " + Strings.sqlArray(ids));
        apiFlowLimitMapper.deleteByFinderWithoutValues();
    }

    /**
     * 修改状态
     *
     * @param ids
     * @param enabled
     */
    @Override
    public void changeApiFlowLimitsState(List<Long> ids, boolean enabled) {
        Updater.where("id in " + Strings.sqlArray(ids));
        // A fresh entity with only enabled set, so the non-null update changes just that column on
        // every listed row.
        ApiFlowLimit apiFlowLimit = new ApiFlowLimit();
        apiFlowLimit.setEnabled(enabled ? 1 : 0);
        apiFlowLimitMapper.updateNonNullByUpdater(apiFlowLimit);
    }


    /**
     * API 防护
     *
     * @param appId
     * @param safeguard
     */
    @Override
    @Transactional
    public void appSafeguard(String appId, boolean safeguard) {
        List<ApiFlowLimit> limits = apiFlowLimitMapper.findByApiPatternAndAppId("/**", appId);
        if (limits.isEmpty()) {
            ApiFlowLimit apiFlowLimit = new ApiFlowLimit();
            apiFlowLimit.setEnabled(safeguard ? 1 : 0);
            apiFlowLimit.setApiPattern("/**");
            apiFlowLimit.setAppId(appId);
            // A new rule gets a count limit of 0 and a timing of 3600000, which is one hour if
            // read in milliseconds like the counter's expiry, plus a maintenance message.
            apiFlowLimit.setCountLimit(0);
            apiFlowLimit.setTiming(3600000L);
            apiFlowLimit.setMessage("模块维护中。请稍后。。。");
            apiFlowLimitMapper.save(apiFlowLimit);
        } else {
            apiFlowLimitMapper.changeEnabledByApiPatternAndAppId("/**", appId, safeguard ? 1 : 0);
        }

    }
}
