/*
 * Serves the "special channel" endpoints under /application/special through
 * SpecialApplicationService. Clients can list channels with filters, add, modify and delete them,
 * fetch one channel's details, and fetch information for all of them. Unlike the other
 * controllers, add, modify and delete return the service's own boolean, so false can reach the
 * client. Only the add endpoint declares ServerFeignException.
 */
package com.talrovex.application.controller;

import com.talrovex.application.ato.ao.AddSpecialListReq;
import com.talrovex.application.ato.ao.DeleteSpecialReq;
import com.talrovex.application.ato.ao.GetSpecialApplicationInfoReq;
import com.talrovex.application.ato.ao.GetSpecialListReq;
import com.talrovex.application.ato.ao.UpdateSpecialReq;
import com.talrovex.application.ato.vo.GetSpecialListRes;
import com.talrovex.application.ato.vo.SpecialApplicationInfo;
import com.talrovex.application.client.ao.GetAllSpecialAppInfoRes;
import com.talrovex.application.constant.PathPrefix;
import com.talrovex.application.service.SpecialApplicationService;
import com.talrovex.security.consensus.net.ServerFeignException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 高速通道
 */
@Api
@RestController
@RequestMapping(PathPrefix.SPECIAL)
public class SpecialApplicationController {

    /**
     * The service is injected into the field rather than through the constructor, so it stays null
     * if the class is built outside Spring.
     */
    @Autowired
    private SpecialApplicationService specialApplicationService;

    @PostMapping("/querySpecialList")
    @ApiOperation("查询高速通道列表")
    public GetSpecialListRes querySpecialList(@RequestBody GetSpecialListReq getSpecialListReq) {
        return specialApplicationService.querySpecialList(getSpecialListReq);
    }

    /**
     * The boolean comes straight from the service, and a failed remote call propagates as
     * ServerFeignException.
     */
    @PostMapping("/addSpecial")
    @ApiOperation("添加高速通道")
    public boolean addSpecial(@RequestBody AddSpecialListReq addSpecialListReq) throws ServerFeignException {
        return specialApplicationService.addSpecial(addSpecialListReq);
    }

    /**
     * The service's result is passed through unchanged; this method declares no checked exception.
     */
    @PutMapping("/putSpecial")
    @ApiOperation("修改高速通道")
    public boolean putSpecial(@RequestBody UpdateSpecialReq updateSpecialReq) {
        return specialApplicationService.putSpecial(updateSpecialReq);
    }

    /**
     * The request body of this DELETE identifies which channel to remove.
     */
    @DeleteMapping("/delSpecial")
    @ApiOperation("删除高速通道")
    public boolean delSpecial(@RequestBody DeleteSpecialReq deleteSpecialReq) {
        return specialApplicationService.delSpecial(deleteSpecialReq);
    }

    /**
     * This read uses POST so that the lookup criteria can travel in a JSON body.
     */
    @PostMapping("/getSpecialApplicationInfo")
    @ApiOperation("查询通道信息")
    public SpecialApplicationInfo getSpecialApplicationInfo(@RequestBody GetSpecialApplicationInfoReq getSpecialApplicationInfoReq){
        return specialApplicationService.getSpecialApplicationInfo(getSpecialApplicationInfoReq);
    }

    /**
     * Takes no input and returns the service's aggregate result for every special application.
     */
    @PostMapping("/all-app-info")
    public GetAllSpecialAppInfoRes getAllSpecialAppInfo(){
        return specialApplicationService.getAllSpecialAppInfo();
    }

}
