/*
 * Paged query for channel entries, narrowed by channel name and application id; Lombok @Data
 * supplies the accessors, and the no-arg constructor serves frameworks that build it by
 * reflection.
 */
package com.talrovex.application.ato.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class GetSpecialListReq {

    @ApiModelProperty(value ="当前页")
    private int page;

    /**
     * Labelled as records per page; as a primitive int, a missing value is 0.
     */
    @ApiModelProperty(value ="页面记录条数")
    private int limit;

    @ApiModelProperty(value ="通道名称")
    private String channelName;

    @ApiModelProperty(value ="应用id")
    private String appId;

    public GetSpecialListReq(int page, int limit, String channelName, String appId) {
        this.page = page;
        this.limit = limit;
        this.channelName = channelName;
        this.appId = appId;
    }

    public GetSpecialListReq() {
    }
}
