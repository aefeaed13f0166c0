/*
 * Manages application records, each pairing an appId with an Ant-style gateway (zuul) prefix, and
 * enforces per-API request limits. Add, update and delete first write through ApplicationMapper
 * and then call broadcasting, which refreshes the gateway targets from Consul and throws when any
 * target misses the message. Listing uses PageHelper, so startPage has to run just before the
 * mapper query it pages. Limit checks read per-app rules from a local cache, match each rule by
 * method and URL pattern, and count hits in a counter whose entries expire after the rule's time
 * window.
 */
package com.talrovex.application.service.impl;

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
import com.talrovex.application.constant.CommandConstants;
import com.talrovex.application.db.domain.ApiFlowLimit;
import com.talrovex.application.db.mapper.ApiFlowLimitMapper;
import com.talrovex.application.db.mapper.ApplicationMapper;
import com.talrovex.application.db.redis.ApiFlowLimitCheckCounter;
import com.talrovex.application.service.ApplicationService;
import com.talrovex.application.utils.StringUtil;
import com.talrovex.application.utils.Utils;
import com.talrovex.common.tools.util.Maps;
import com.talrovex.security.bus.client.SecurityBusOthApi;
import com.talrovex.security.component.cache.base.LocalCache;
import com.talrovex.security.component.common.util.Jsons;
import com.talrovex.security.component.message.bus.ao.BroadcastResult;
import com.talrovex.security.component.message.bus.ao.Message;
import com.talrovex.security.component.message.bus.broadcast.HttpMessageBroadcaster;
import com.talrovex.security.component.message.bus.util.ConsulServerInfoFinder;
import com.talrovex.security.consensus.config.SecurityConfig;
import com.talrovex.security.consensus.net.ServerFeignException;
import com.ecwid.consul.v1.ConsulClient;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * 服务实现类
 */
@Service
public class ApplicationServiceImpl implements ApplicationService {

    private static final Logger log = LoggerFactory.getLogger(ApplicationServiceImpl.class);

    private final HttpMessageBroadcaster httpMessageBroadcaster;
    private final ApplicationMapper applicationMapper;
    private final SecurityBusOthApi securityBusOthApi;
    private final ConsulClient consulClient;
    private final AntPathMatcher antPathMatcher;
    private final SecurityConfig securityConfig;

    private final ApiFlowLimitCheckCounter flowLimitCheckCounter;

    /**
     * Per-app rule cache, keyed by appId and holding that app's list of ApiFlowLimit rules;
     * verifyApiFlowLimit treats a missing key as "no limits".
     */
    private final LocalCache apiFlowLimitCache;

    private final ApiFlowLimitMapper apiFlowLimitMapper;

    public ApplicationServiceImpl(HttpMessageBroadcaster httpMessageBroadcaster,
                                  ApplicationMapper applicationMapper,
                                  SecurityBusOthApi securityBusOthApi,
                                  ConsulClient consulClient,
                                  AntPathMatcher antPathMatcher,
                                  SecurityConfig securityConfig, ApiFlowLimitCheckCounter flowLimitCheckCounter, @Qualifier("api-flow-limit") LocalCache apiFlowLimitCache,
                                  ApiFlowLimitMapper apiFlowLimitMapper) {
        this.httpMessageBroadcaster = httpMessageBroadcaster;
        this.applicationMapper = applicationMapper;
        this.securityBusOthApi = securityBusOthApi;
        this.consulClient = consulClient;
        this.antPathMatcher = antPathMatcher;
        this.securityConfig = securityConfig;
        this.flowLimitCheckCounter = flowLimitCheckCounter;
        this.apiFlowLimitCache = apiFlowLimitCache;
        this.apiFlowLimitMapper = apiFlowLimitMapper;
    }

    /**
     * 查询应用列表
     */
    @Override
    public GetAppListRes queryAppList(GetAppListReq getAppListReq) {
        // startPage binds paging to the next query on this thread, and the true flag asks for a
        // count query, so page.getTotal() is the full match count rather than the size of this
        // page.
        Page page = PageHelper.startPage(Utils.ensurePage(getAppListReq.getPage()), Utils.ensureLimit(getAppListReq.getLimit()), true);
        // The mapper always receives a non-null name filter; note that this changes the caller's
        // request object.
        if (getAppListReq.getAppName() == null) {
            getAppListReq.setAppName("");
        }
        List<AppRes> list = applicationMapper.findAppListWithSafeguardFlag(getAppListReq.getAppName());
        GetAppListRes getAppListRes = new GetAppListRes();
        getAppListRes.setList(list);
        getAppListRes.setTotal(page.getTotal());
        return getAppListRes;
    }

    /**
     * 获取所有应用id和zuul前缀
     *
     * @return List<AppRes>
     */
    @Override
    public List<AppRes> queryAllAppList() {
        return applicationMapper.queryAllAppList();
    }


    /**
     * Message key is the command constant and content is the payload. A single unreached target
     * fails the whole call with code 45000, even though the database write has already happened by
     * then.
     */
    private void broadcasting(String action, String messageBody) throws ServerFeignException {
        ConsulServerInfoFinder.flushHttpMessageBroadcaster(httpMessageBroadcaster, consulClient, securityConfig.getGateway());
        Message message = new Message();
        message.setKey(action);
        message.setContent(messageBody);
        log.info("Broadcasting {} app event...", action);
        BroadcastResult broadcastResult = httpMessageBroadcaster.broadcast(message);
        if (!broadcastResult.isAllSuccess()) {
            throw new ServerFeignException(45000, "添加失败，网关未完全通知到");
        }
    }

    /**
     * 添加应用信息
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addApp(AddAppReq addAppReq) throws ServerFeignException {
        Assert.isTrue(antPathMatcher.isPattern(addAppReq.getZuulPrefix()), "网关前缀不是正确的Ant格式");
        // The second argument is a record id to leave out of the check, as updateApp passes its
        // own id; addApp has no row yet, so it passes -1.
        if (applicationMapper.isExistApp(addAppReq.getAppId(), -1) > 0) {
            throw new ServerFeignException(45000, "该appId已存在");
        }

        if (applicationMapper.isExistZuulPreFix(addAppReq.getZuulPrefix(), -1) > 0) {
            throw new ServerFeignException(45000, "该zuul前缀已存在");
        }

        // Insert comes before the broadcast, so with rollbackFor = Exception.class a failed
        // broadcast also rolls back this insert.
        applicationMapper.addApp(addAppReq);
        broadcasting(CommandConstants.ADD_APPLICATION_ROUTE, Jsons.toJsonString(addAppReq));
    }

    /**
     * 删除指定id应用信息
     *
     * @param deleteAppReq:删除请求参数
     */
    @Override
    public void deleteApp(DeleteAppReq deleteAppReq) throws ServerFeignException {
        // The record is loaded first because the appId check and the broadcast both need fields
        // that the delete request lacks.
        AppRes appRes = applicationMapper.getById(deleteAppReq.getId());
        if (Objects.isNull(appRes)) {
            throw new ServerFeignException(45000, "不存在的应用");
        }
        // The security bus must report the appId as not depended on; otherwise deletion is refused
        // and nothing changes.
        if (!securityBusOthApi.unengagedApplication(appRes.getAppId())) {
            throw new ServerFeignException(45000, "删除失败，此应用被其权限校验系统依赖");
        }

        applicationMapper.deleteApp(deleteAppReq.getId());
        // The delete message carries only the zuul prefix as plain text, not JSON.
        broadcasting(CommandConstants.DELETE_APPLICATION_ROUTE, appRes.getZuulPrefix());
    }

    /**
     * 修改应用信息
     */
    @Override
    public void updateApp(UpdateAppReq updateAppReq) throws ServerFeignException {
        // Same uniqueness rules as addApp, but the record's own id is excluded so it never
        // conflicts with itself.
        if (applicationMapper.isExistApp(updateAppReq.getAppId(), updateAppReq.getId()) > 0) {
            throw new ServerFeignException(45000, "该appId已存在");
        }

        if (applicationMapper.isExistZuulPreFix(updateAppReq.getZuulPrefix(), updateAppReq.getId()) > 0) {
            throw new ServerFeignException(45000, "该zuul前缀已存在");
        }

        applicationMapper.updateApp(updateAppReq);
        // Updates reuse the add-route command with the full update request as JSON, so gateways
        // receive the same kind of message as for a new app.
        broadcasting(CommandConstants.ADD_APPLICATION_ROUTE, Jsons.toJsonString(updateAppReq));

    }

    @Override
    public boolean isExistApp(ExistAppReq existAppReq) {
        return applicationMapper.isExistApp(existAppReq.getAppId(), -1) > 0;
    }

    /**
     * A request passes when no rule is hit. It fails with SecurityServerException 50020 once any
     * matching rule's counter has reached that rule's limit.
     */
    @Override
    public void verifyApiFlowLimit(VerifyApiFlowLimitReq verifyApiFlowLimitReq) throws SecurityServerException {
        // 若没有查到对应的应用有流控配置
        if (!this.apiFlowLimitCache.contains(verifyApiFlowLimitReq.getAppId())) {
            return;
        }

        // The counter key is built from appId, method and URL, for example "app1:GET /a/b", and
        // each matching rule counts under that key followed by its id, for example "app1:GET /a/b#7".
        String checkerKey = verifyApiFlowLimitReq.getAppId() + ":" + verifyApiFlowLimitReq.getMethod() + " " + verifyApiFlowLimitReq.getUrl();

        // The cached value is read through a raw List.class cast. Every rule is checked in list
        // order, so rules before the one that throws have already counted this request.
        List<ApiFlowLimit> apiFlowLimits = this.apiFlowLimitCache.get(verifyApiFlowLimitReq.getAppId(), List.class);
        for (ApiFlowLimit limit : apiFlowLimits) {

            // 请求方式匹配
            if (StringUtils.hasText(limit.getHttpMethod()) && !limit.getHttpMethod().equals(verifyApiFlowLimitReq.getMethod())) {
                continue;
            }

            // spring 框架的URL匹配规则
            if (!this.antPathMatcher.match(limit.getApiPattern(), verifyApiFlowLimitReq.getUrl())) {
                continue;
            }

            String ruleKey = checkerKey + "#" + limit.getId();
            // The count is read before this request is added. If count returns the hits recorded
            // so far, then with countLimit 3 the first three requests see 0, 1 and 2 and pass, and
            // the fourth sees 3 and is rejected.
            long reqCount = this.flowLimitCheckCounter.count(ruleKey);
            if (reqCount >= limit.getCountLimit()) {
                // A custom message is filled with the "count" and "timing" values. Without one the
                // default reads, for example, "API触发最大限流：3次/1000ms". A rejected request is not
                // counted.
                throw new SecurityServerException(
                        50020,
                        StringUtils.hasText(limit.getMessage()) ? StringUtil.template(limit.getMessage(), Maps.of("count", limit.getCountLimit().toString(), "timing", limit.getTiming().toString())) : String.format("API触发最大限流：%s次/%sms", limit.getCountLimit(), limit.getTiming())
                );
            }

            // 限制按时间窗口生效自动销毁，不需要清理缓存
            this.flowLimitCheckCounter.increment(ruleKey, limit.getTiming());
        }
    }

    @Override
    public Map<String, List<ApiFlowLimitInfo>> getAllApiFlowLimitInfoMap() {
        Map<String, List<ApiFlowLimitInfo>> ret = new HashMap<>();
        // Only enabled rules (1) are exported, and only pattern and method are kept, grouped by
        // appId in database order. A rule without an appId is skipped, as the cache flush does.
        apiFlowLimitMapper.findByEnabled(1).forEach(limit -> {
            if (Objects.isNull(limit.getAppId())) {
                return;
            }
            ApiFlowLimitInfo info = new ApiFlowLimitInfo();
            info.setApiPattern(limit.getApiPattern());
            info.setHttpMethod(limit.getHttpMethod());
            // The first rule seen for an appId creates that app's list, and later rules append to
            // it.
            if (!ret.containsKey(limit.getAppId())) {
                ret.put(limit.getAppId(), new ArrayList<>());
            }
            ret.get(limit.getAppId()).add(info);
        });
        return ret;
    }
}
