/*
 * Pairs a server address with its path type for special requests; Lombok's all-args constructor
 * takes serverPath then pathType.
 */
package com.talrovex.application.ato.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 特殊请求的服务地址信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SpecialApplicationInfo {

    @ApiModelProperty("服务地址")
    private String serverPath;

    @ApiModelProperty("路径类型")
    private int pathType;
}
