/*
 * Request body that stores one key/value extra on the application with the numeric applicationId
 * given, not on an appId string.
 */
package com.talrovex.application.ato.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class AddApplicationExtraReq {

    @ApiModelProperty("应用编号")
    private Long applicationId;

    @ApiModelProperty("键")
    private String key;

    @ApiModelProperty("值")
    private String value;
}
