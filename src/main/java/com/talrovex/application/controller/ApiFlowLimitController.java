/*
 * Manages per-application API flow-limit rules under /flow-limit through ApiFlowLimitService.
 * Requests can add, update, delete or enable and disable rules, list them page by page for one
 * app, and switch an app's safeguard flag. Write endpoints answer Agreed.ok() once the service
 * call returns, so any error has to come from the service as an exception. No state is held here
 * besides the service.
 */
package com.talrovex.application.controller;

import com.talrovex.application.ato.vo.ApiLimit;
import com.talrovex.application.service.ApiFlowLimitService;
import com.talrovex.common.pretty.table.page.PageReq;
import com.talrovex.common.views.vo.Agreed;
import com.talrovex.common.views.vo.ResourceList;

import java.util.List;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/flow-limit")
public class ApiFlowLimitController {

    private final ApiFlowLimitService apiFlowLimitService;

    public ApiFlowLimitController(ApiFlowLimitService apiFlowLimitService) {
        this.apiFlowLimitService = apiFlowLimitService;
    }

    /**
     * Bean validation checks the ApiLimit body before the service is called, so a constraint
     * violation rejects the request and addApiFlowLimit never runs.
     */
    @PostMapping("/api-limit")
    public Agreed addApiFlowLimit(@RequestBody @Valid ApiLimit apiLimit){
        apiFlowLimitService.addApiFlowLimit(apiLimit);
        return Agreed.ok();
    }

    @PutMapping("/api-limit")
    public Agreed updateApiFlowLimit(@RequestBody ApiLimit apiLimit){
        apiFlowLimitService.updateApiFlowLimit(apiLimit);
        return Agreed.ok();
    }

    /**
     * The rules to delete are named by a JSON array of ids in the DELETE body rather than in the
     * path.
     */
    @DeleteMapping("/api-limits")
    public Agreed delApiFlowLimits(@RequestBody List<Long> ids){
        apiFlowLimitService.delApiFlowLimits(ids);
        return Agreed.ok();
    }

    /**
     * Ids come from the JSON body, while enabled is a required query parameter; if it is missing,
     * binding fails and the service is not reached.
     */
    @PutMapping("/api-limits-state")
    public Agreed changeApiFlowLimitState(@RequestBody List<Long> ids,@RequestParam("enabled") boolean enabled){
        apiFlowLimitService.changeApiFlowLimitsState(ids,enabled);
        return Agreed.ok();
    }

    /**
     * appId is required and httpMethod may be absent, in which case null goes to the service.
     * PageReq has no annotation, so Spring fills it from the remaining query parameters.
     */
    @GetMapping("/api-limits")
    public ResourceList<ApiLimit> apiFlowLimits(@RequestParam("appId") String appId, @RequestParam(value = "httpMethod",required = false) String httpMethod, PageReq pageReq){
        return apiFlowLimitService.apiFlowLimits(appId,httpMethod,pageReq);
    }

   /**
    * When the safeguard parameter is omitted it defaults to true, so a bare call with only appId
    * switches safeguarding on.
    */
   @PutMapping("/safeguard")
    public Agreed appSafeguard(@RequestParam("appId") String appId,@RequestParam(value = "safeguard",required = false,defaultValue = "true") boolean safeguard){
        apiFlowLimitService.appSafeguard(appId,safeguard);
        return Agreed.ok();
    }

}
