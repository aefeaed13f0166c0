/*
 * The pattern and method of one flow-limit rule, without its count, window, message or enabled
 * flag.
 */
package com.talrovex.application.client.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ApiFlowLimitInfo {

    @ApiModelProperty("API路径(Ant格式)")
    private String apiPattern;

    @ApiModelProperty("请求方式")
    private String httpMethod;
}
