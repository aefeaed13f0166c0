/*
 * Adds, reads and removes extra key-value entries attached to applications by delegating to
 * ApplicationExtraService. The class has no @RequestMapping, so its paths sit at the servlet root
 * rather than under the /application prefix. Extras can be looked up in two ways: by numeric
 * application id, which returns a plain string map, or by the string appId, which returns an
 * ApplicationExtras object. Add and delete answer true unless the service throws.
 */
package com.talrovex.application.controller;

import com.talrovex.application.ato.vo.AddApplicationExtraReq;
import com.talrovex.application.ato.vo.DelApplicationExtraReq;
import com.talrovex.application.client.ao.ApplicationExtras;
import com.talrovex.application.service.ApplicationExtraService;
import com.talrovex.security.consensus.net.ServerFeignException;

import java.util.Collection;
import java.util.Map;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ApplicationExtraController {

    private final ApplicationExtraService applicationExtraService;

    public ApplicationExtraController(ApplicationExtraService applicationExtraService) {
        this.applicationExtraService = applicationExtraService;
    }

    /**
     * Returns true whenever the service returns; a remote failure arrives as ServerFeignException
     * instead of false.
     */
    @PostMapping("/application-extra")
    public boolean addApplicationExtra(@RequestBody AddApplicationExtraReq addApplicationExtraReq) throws ServerFeignException {
        applicationExtraService.addApplicationExtra(addApplicationExtraReq);
        return true;
    }

    /**
     * The path segment is converted to Long, so a non-numeric value fails conversion before the
     * service is called.
     */
    @GetMapping("/application-extras/{applicationId}")
    public Map<String,String> getExtrasByApplicationId(@PathVariable("applicationId") Long applicationId) {
        return applicationExtraService.getExtrasByApplicationId(applicationId);
    }

    /**
     * Which extra to remove is described in the request body of this DELETE.
     */
    @DeleteMapping("/application-extra")
    public boolean delApplicationExtra(@RequestBody DelApplicationExtraReq delApplicationExtraReq) throws ServerFeignException {
        applicationExtraService.delApplicationExtra(delApplicationExtraReq);
        return true;
    }

    /**
     * Returns the extras of every application in one collection, with no paging or filtering.
     */
    @GetMapping("/application-extras")
    public Collection<ApplicationExtras> getAllApplicationExtras() {
        return applicationExtraService.getAllApplicationExtras();
    }

    /**
     * This lookup uses the string appId in the path, unlike the numeric applicationId lookup
     * above.
     */
    @GetMapping("/{appId}/application-extras")
    public ApplicationExtras getApplicationExtrasByAppId(@PathVariable("appId") String appId) {
        return applicationExtraService.getApplicationExtrasByAppId(appId);
    }
}
