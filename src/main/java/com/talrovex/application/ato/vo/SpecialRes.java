/*
 * Describes one special-request route of an application for API responses: record id, owning app
 * id, server address, channel name and address type, with Lombok-generated accessors and
 * constructors.
 */
package com.talrovex.application.ato.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SpecialRes {

    @ApiModelProperty("编号")
    private int id;

    @ApiModelProperty("应用id")
    private String appId;

    @ApiModelProperty("服务地址")
    private String serverPath;

    @ApiModelProperty("通道名称")
    private String channelName;

    @ApiModelProperty("地址类型 0:server-id 1:ip-address")
    private int pathType;

}
