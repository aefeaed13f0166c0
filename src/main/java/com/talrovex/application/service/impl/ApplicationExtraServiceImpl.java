/*
 * Keeps key-value extras for applications through ApplicationExtraMapper, using ApplicationMapper
 * to turn a numeric application id into its appId string. Adding checks the input and the
 * application, then overwrites an existing key or inserts a new row, so a repeated add of a key
 * replaces its value. Reads return maps keyed by extra key, either for one application or grouped
 * per appId over all rows. Deletion removes one key or every extra of an application.
 */
package com.talrovex.application.service.impl;

import com.talrovex.application.ato.vo.AddApplicationExtraReq;
import com.talrovex.application.ato.vo.DelApplicationExtraReq;
import com.talrovex.application.client.ao.ApplicationExtras;
import com.talrovex.application.db.domain.ApplicationExtra;
import com.talrovex.application.db.mapper.ApplicationExtraMapper;
import com.talrovex.application.db.mapper.ApplicationMapper;
import com.talrovex.application.service.ApplicationExtraService;
import com.talrovex.security.consensus.net.ServerFeignException;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class ApplicationExtraServiceImpl implements ApplicationExtraService {

    private final ApplicationExtraMapper applicationExtraMapper;

    private final ApplicationMapper applicationMapper;

    public ApplicationExtraServiceImpl(ApplicationExtraMapper applicationExtraMapper,
                                       ApplicationMapper applicationMapper) {
        this.applicationExtraMapper = applicationExtraMapper;
        this.applicationMapper = applicationMapper;
    }

    /**
     * 添加application扩展内容
     *
     * @param addApplicationExtraReq
     */
    @Override
    public void addApplicationExtra(AddApplicationExtraReq addApplicationExtraReq) throws ServerFeignException {
        // A null id, or a null or empty key or value, fails with code 45000 before any lookup.
        if (addApplicationExtraReq.getApplicationId() == null ||
                StringUtils.isEmpty(addApplicationExtraReq.getKey()) ||
                StringUtils.isEmpty(addApplicationExtraReq.getValue())) {
            throw new ServerFeignException(45000, "参数不全");
        }
        // Resolves the appId string stored on new rows; a null result means no such application,
        // also reported with 45000.
        String appId = applicationMapper.getAppIdById(addApplicationExtraReq.getApplicationId());
        if (Objects.isNull(appId)) {
            throw new ServerFeignException(45000, "不存在的应用");
        }
        // An existing key is updated in place and the method returns early, so that row keeps its
        // appId and createTime.
        if (applicationExtraMapper.getByApplicationIdAndKey(addApplicationExtraReq.getApplicationId(), addApplicationExtraReq.getKey()) != null) {
            applicationExtraMapper.updateValueByApplicationIdAndKey(addApplicationExtraReq.getApplicationId(), addApplicationExtraReq.getKey(), addApplicationExtraReq.getValue());
            return;
        }
        ApplicationExtra applicationExtra = new ApplicationExtra();
        applicationExtra.setAppId(appId);
        applicationExtra.setApplicationId(addApplicationExtraReq.getApplicationId());
        applicationExtra.setKey(addApplicationExtraReq.getKey());
        applicationExtra.setValue(addApplicationExtraReq.getValue());
        applicationExtra.setCreateTime(LocalDateTime.now());
        applicationExtraMapper.save(applicationExtra);
    }


    /**
     * 获取applicationId对应的扩展内容(key-value)
     *
     * @param applicationId
     * @return
     */
    @Override
    public Map<String, String> getExtrasByApplicationId(Long applicationId) {
        // A repeated key would overwrite the earlier value in the map; with no rows an empty map
        // is returned, never null.
        Map<String, String> extraMap = new HashMap<>();
        applicationExtraMapper.findExtrasByApplicationId(applicationId).forEach(extra -> {
            extraMap.put(extra.getKey(), extra.getValue());
        });
        return extraMap;
    }


    @Override
    public Collection<ApplicationExtras> getAllApplicationExtras() {
        // Groups all rows by appId: the first row for an appId creates its ApplicationExtras with
        // a fresh map, and later rows add to that map. Example: rows (A,k1,v1), (B,k1,v2),
        // (A,k2,v3) give A with {k1:v1, k2:v3} and B with {k1:v2}.
        Map<String, ApplicationExtras> applicationExtrasMap = new HashMap<>();
        applicationExtraMapper.findAll().forEach(applicationExtra -> {
            if (applicationExtrasMap.containsKey(applicationExtra.getAppId())) {
                applicationExtrasMap.get(applicationExtra.getAppId()).getExtras()
                        .put(applicationExtra.getKey(), applicationExtra.getValue());
            } else {
                ApplicationExtras applicationExtras = new ApplicationExtras();
                applicationExtras.setAppId(applicationExtra.getAppId());
                Map<String, String> inMap = new HashMap<>();
                inMap.put(applicationExtra.getKey(), applicationExtra.getValue());
                applicationExtras.setExtras(inMap);
                applicationExtrasMap.put(applicationExtra.getAppId(), applicationExtras);
            }
        });
        // The HashMap's values view is returned, so the order of applications is not defined.
        return applicationExtrasMap.values();
    }

    @Override
    public void delApplicationExtra(DelApplicationExtraReq delApplicationExtraReq) throws ServerFeignException {
        // The application id is required and its absence is reported with code 45000, like the add
        // path.
        if (delApplicationExtraReq.getApplicationId() == null) {
            throw new ServerFeignException(45000, "必须的ApplicaitonId");
        }
        // A null or blank key widens the delete to every extra of the application, so a caller
        // must send a key to remove only one.
        if (StringUtils.hasText(delApplicationExtraReq.getKey())) {
            applicationExtraMapper.delByApplicationIdAndKey(delApplicationExtraReq.getApplicationId(), delApplicationExtraReq.getKey());
        } else {
            applicationExtraMapper.delByApplicationId(delApplicationExtraReq.getApplicationId());
        }
    }

    @Override
    public ApplicationExtras getApplicationExtrasByAppId(String appId) {
        Map<String, String> extrasMap = new HashMap<>();
        List<ApplicationExtra> extras = applicationExtraMapper.findExtrasByAppId(appId);
        // 按appId未找到时，按serviceId查找
        if (extras.isEmpty()) {
            extras = applicationExtraMapper.findExtrasByServiceId(appId);
        }
        // When keys repeat, the later row's value is the one kept in the map.
        extras.forEach(applicationExtra -> {
            extrasMap.put(applicationExtra.getKey(), applicationExtra.getValue());
        });
        // The result always carries the passed-in string as appId, even when the rows came from
        // the service-id lookup, and holds an empty map when neither lookup matched.
        ApplicationExtras applicationExtras = new ApplicationExtras();
        applicationExtras.setExtras(extrasMap);
        applicationExtras.setAppId(appId);
        return applicationExtras;
    }
}
