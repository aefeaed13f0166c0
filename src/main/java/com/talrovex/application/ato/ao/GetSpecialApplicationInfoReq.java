/*
 * Request body naming an application id and a channel, the same two keys by which
 * GetAllSpecialAppInfoRes nests its map.
 */
package com.talrovex.application.ato.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class GetSpecialApplicationInfoReq {

    @ApiModelProperty(value = "应用id")
    private String applicationId;

    @ApiModelProperty(value = "通道名称")
    private String channel;
}
