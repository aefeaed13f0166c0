/*
 * Request body carrying a single appId string to be looked up.
 */
package com.talrovex.application.ato.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ExistAppReq {

    @ApiModelProperty(value = "应用id")
    private String appId;
}
