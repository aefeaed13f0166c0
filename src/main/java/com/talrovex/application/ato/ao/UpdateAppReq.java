/*
 * Request body for editing an existing application, with the same fields as the add request but an
 * int id that identifies the record to change.
 */
package com.talrovex.application.ato.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class UpdateAppReq {

    /**
     * An int, whereas AddAppReq uses long, so ids above Integer.MAX_VALUE cannot be expressed
     * here.
     */
    @ApiModelProperty(value = "id")
    private int id;

    @ApiModelProperty(value = "应用名称")
    private String appId;

    @ApiModelProperty(value = "应用名称")
    private String appName;

    @ApiModelProperty(value = "zuul前缀")
    private String zuulPrefix;

    @ApiModelProperty(value = "服务地址")
    private String serverPath;

    /**
     * A string, matching AddAppReq's address type rather than the int used by the channel
     * requests.
     */
    @ApiModelProperty(value = "地址类型")
    private String pathType;

    public UpdateAppReq(int id, String appId, String appName, String zuulPrefix, String serverPath, String pathType) {
        this.id = id;
        this.appId = appId;
        this.appName = appName;
        this.zuulPrefix = zuulPrefix;
        this.serverPath = serverPath;
        this.pathType = pathType;
    }

    public UpdateAppReq() {
    }
}
