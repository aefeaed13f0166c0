/*
 * One page of applications together with total, which counts every match and not only the entries
 * on this page.
 */
package com.talrovex.application.ato.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class GetAppListRes {

    @ApiModelProperty("应用列表")
    private List<AppRes> list;

    @ApiModelProperty("总数")
    private long total;
}
