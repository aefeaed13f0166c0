/*
 * Request body for adding a channel entry tied to an application, with accessors, equals, hashCode
 * and toString generated by Lombok @Data.
 */
package com.talrovex.application.ato.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class AddSpecialReq {

    @ApiModelProperty(value = "应用id")
    private String appId;

    @ApiModelProperty(value = "应用名称")
    private String appName;

    @ApiModelProperty(value = "服务地址")
    private String serverPath;

    @ApiModelProperty(value = "通道名称")
    private String channelName;

    /**
     * An int here, unlike the string address type in the application requests, so an omitted value
     * defaults to 0.
     */
    @ApiModelProperty(value = "地址类型")
    private int pathType;


    public AddSpecialReq(String appId, String appName, String serverPath, String channelName, int pathType) {
        this.appId = appId;
        this.appName = appName;
        this.serverPath = serverPath;
        this.channelName = channelName;
        this.pathType = pathType;
    }

    public AddSpecialReq() {
    }
}
