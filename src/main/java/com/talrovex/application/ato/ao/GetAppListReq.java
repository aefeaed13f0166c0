/*
 * Paged query for applications, optionally filtered by name; page and limit are primitive ints, so
 * omitted values arrive as 0.
 */
package com.talrovex.application.ato.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class GetAppListReq {

    @ApiModelProperty(value = "页码",notes = "当前页")
    private int page;

    @ApiModelProperty(value = "条数",notes = "页面大小")
    private int limit;

    @ApiModelProperty(value = "应用名称",notes = "应用名称")
    private String appName;

    public GetAppListReq(int page, int limit, String appName) {
        this.page = page;
        this.limit = limit;
        this.appName = appName;
    }

    public GetAppListReq() {
    }
}
