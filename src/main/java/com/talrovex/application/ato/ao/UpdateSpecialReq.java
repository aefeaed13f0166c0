/*
 * Request body for editing a channel entry identified by id; unlike the add form it carries no
 * application name, only the application id.
 */
package com.talrovex.application.ato.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class UpdateSpecialReq {

    @ApiModelProperty(value = "id")
    private int id;

    @ApiModelProperty(value = "应用id")
    private String appId;

    @ApiModelProperty(value = "服务地址")
    private String serverPath;

    @ApiModelProperty(value = "通道名称")
    private String channelName;

    /**
     * Primitive int, so an omitted value cannot be told apart from an explicit 0.
     */
    @ApiModelProperty(value = "地址类型")
    private int pathType;


    public UpdateSpecialReq(int id, String appId, String serverPath, String channelName, int pathType) {
        this.id = id;
        this.appId = appId;
        this.serverPath = serverPath;
        this.channelName = channelName;
        this.pathType = pathType;
    }

    public UpdateSpecialReq() {
    }
}
