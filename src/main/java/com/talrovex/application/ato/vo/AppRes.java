/*
 * Carries one application's routing record for API responses: its id, app id and name, routing
 * prefix, server address, address type and maintenance flag, with Lombok-generated accessors and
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
public class AppRes {
    @ApiModelProperty("编号")
    private int id;

    @ApiModelProperty("应用id")
    private String appId;

    @ApiModelProperty("应用名称")
    private String appName;

    @ApiModelProperty("zuul前缀")
    private String zuulPrefix;

    @ApiModelProperty("服务地址")
    private String serverPath;

    /**
     * Held as a String here, whereas SpecialRes and SpecialApplicationInfo hold the address type
     * as an int.
     */
    @ApiModelProperty("地址类型")
    private String pathType;

    @ApiModelProperty("是否维护中")
    private boolean safeguard;

}
