/*
 * One call to check against the flow limits: the app, the HTTP method and the request path, as the
 * verifier tests post them.
 */
package com.talrovex.application.client.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class VerifyApiFlowLimitReq {

    @ApiModelProperty("应用id")
    private String appId;

    @ApiModelProperty("请求方式")
    private String method;

    @ApiModelProperty("请求路径")
    private String url;
}
