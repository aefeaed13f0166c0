/*
 * Request body for adding an application, a mutable bean whose accessors, equals, hashCode and
 * toString come from Lombok @Data; the explicit no-arg constructor lets deserializers create it
 * before setting fields.
 */
package com.talrovex.application.ato.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class AddAppReq {

    /**
     * Primitive long, so an absent id reads as 0 rather than null.
     */
    private long id;

    @ApiModelProperty(value = "应用id")
    private String appId;

    @ApiModelProperty(value = "应用名称")
    private String appName;

    @ApiModelProperty(value = "zuul前缀")
    private String zuulPrefix;

    @ApiModelProperty(value = "服务地址")
    private String serverPath;

    /**
     * Per its label, "0" means a service id and "1" an IP plus port; the field itself accepts any
     * string.
     */
    @ApiModelProperty(value = "地址类型 0 service-id ；1 IP加端口")
    private String pathType;

    public AddAppReq(long id, String appId, String appName, String zuulPrefix, String serverPath, String pathType) {
        this.id = id;
        this.appId = appId;
        this.appName = appName;
        this.zuulPrefix = zuulPrefix;
        this.serverPath = serverPath;
        this.pathType = pathType;
    }

    public AddAppReq() {
    }
}
