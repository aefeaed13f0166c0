/*
 * The extras of one application, gathered into a key-to-value map and reported under an appId.
 */
package com.talrovex.application.client.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Map;

@Data
public class ApplicationExtras {

    @ApiModelProperty("应用id")
    private String appId;

    @ApiModelProperty("扩展内容")
    private Map<String, String> extras;
}
