/*
 * Offers create, read, update and delete for applications under the /application/app prefix,
 * delegating each call to ApplicationService. List queries take their filters from a POST body,
 * and the full list needs no input. Add, delete and update answer true once the service returns;
 * failures in the remote calls they make surface as ServerFeignException rather than as a false
 * result.
 */
package com.talrovex.application.controller;

import com.talrovex.application.ato.ao.AddAppReq;
import com.talrovex.application.ato.ao.DeleteAppReq;
import com.talrovex.application.ato.ao.GetAppListReq;
import com.talrovex.application.ato.ao.UpdateAppReq;
import com.talrovex.application.ato.vo.AppRes;
import com.talrovex.application.ato.vo.GetAppListRes;
import com.talrovex.application.constant.PathPrefix;
import com.talrovex.application.service.ApplicationService;
import com.talrovex.security.consensus.net.ServerFeignException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 应用
 * <p>
 * 应用的增删改查
 */
@Api
@RestController
@RequestMapping(PathPrefix.APP)
public class ApplicationController {

    /**
     * This is the only collaborator, and it is set once through the constructor.
     */
    private final ApplicationService applicationService;

    public ApplicationController(ApplicationService applicationService) {
        this.applicationService = applicationService;
    }

    @PostMapping("/list")
    @ApiOperation("查询应用列表")
    public GetAppListRes queryAppList(@RequestBody GetAppListReq getAppListReq) {
        return applicationService.queryAppList(getAppListReq);
    }

    /**
     * This is mapped as POST even though it reads no body; it returns every application without
     * paging.
     */
    @PostMapping("/allApp")
    @ApiOperation("查询所有应用")
    public List<AppRes> queryAllAppList() {
        return applicationService.queryAllAppList();
    }

    /**
     * The endpoint always answers true when the service returns, so callers must treat an
     * exception, not the boolean, as the failure signal.
     */
    @ApiOperation("添加应用")
    @PostMapping("/application")
    public boolean addApp(@RequestBody AddAppReq addAppReq) throws ServerFeignException {
        applicationService.addApp(addAppReq);
        return true;
    }

    /**
     * The delete criteria travel in the request body of a DELETE, so clients must be able to send
     * a body with that method.
     */
    @ApiOperation("删除应用")
    @DeleteMapping("/application")
    public boolean deleteApp(@RequestBody DeleteAppReq deleteAppReq) throws ServerFeignException {
        applicationService.deleteApp(deleteAppReq);
        return true;
    }

    @ApiOperation("修改应用")
    @PutMapping("/application")
    public boolean updateApp(@RequestBody UpdateAppReq updateAppReq) throws ServerFeignException {
        applicationService.updateApp(updateAppReq);
        return true;
    }
}
