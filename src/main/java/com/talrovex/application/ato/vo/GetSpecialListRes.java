/*
 * A paged list of SpecialRes entries alongside a total held as a primitive long, so total is 0
 * when it is never set.
 */
package com.talrovex.application.ato.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class GetSpecialListRes {

    @ApiModelProperty("通道列表")
    private List<SpecialRes> list;

    @ApiModelProperty("总数")
    private long total;
}
