/*
 * Request body that carries a list of AddSpecialReq entries to add in a single call.
 */
package com.talrovex.application.ato.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class AddSpecialListReq {

    @ApiModelProperty(value = "通道列表")
    private List<AddSpecialReq> list;
}
