/*
 * A two-level map from appId to channel name to that channel's SpecialApplicationInfo. The
 * no-argument constructor lets it be built empty and filled later; the all-arguments constructor
 * wraps a ready map in one step.
 */
package com.talrovex.application.client.ao;

import com.talrovex.application.ato.vo.SpecialApplicationInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetAllSpecialAppInfoRes {

    @ApiModelProperty("appId -> 通道名称 -> 服务地址信息")
    private Map<String, Map<String, SpecialApplicationInfo>> appInfo;
}
