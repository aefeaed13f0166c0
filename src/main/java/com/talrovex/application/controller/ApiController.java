/*
 * Exposes HTTP endpoints under /api that hand request bodies straight to ApplicationService. They
 * cover an app-existence check, a single flow-limit verification and a dump of every flow-limit
 * setting. The class keeps no state beyond the injected service, and each endpoint is a one-line
 * delegation.
 */
package com.talrovex.application.controller;

import com.talrovex.application.SecurityServerException;
import com.talrovex.application.ato.ao.ExistAppReq;
import com.talrovex.application.client.ao.ApiFlowLimitInfo;
import com.talrovex.application.client.ao.VerifyApiFlowLimitReq;
import com.talrovex.application.service.ApplicationService;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class ApiController {

    private final ApplicationService applicationService;

    /**
     * The service arrives through constructor injection, so the final field is set once and shared
     * by all requests.
     */
    public ApiController(ApplicationService applicationService) {
        this.applicationService = applicationService;
    }

    @ApiOperation("是否存在应用")
    @PostMapping("/isExistApp")
    public boolean isExistApp(@RequestBody ExistAppReq existAppReq){
        return applicationService.isExistApp(existAppReq);
    }

    /**
     * Because the method returns void, the caller learns the outcome only from whether the service
     * throws SecurityServerException.
     */
    @ApiOperation("一次限流验证")
    @PostMapping("/api-flow-limit-verifier")
    public void verifyApiFlowLimit(@RequestBody VerifyApiFlowLimitReq verifyApiFlowLimitReq) throws SecurityServerException {
        applicationService.verifyApiFlowLimit(verifyApiFlowLimitReq);
    }

    /**
     * Returns the service's map unchanged; how its keys and per-key lists are built is decided
     * inside ApplicationService.
     */
    @GetMapping("/all-api-flow-limit-info-map")
    public Map<String, List<ApiFlowLimitInfo>> getAllApiFlowLimitInfoMap() {
        return applicationService.getAllApiFlowLimitInfoMap();
    }
}
