/*
 * Request body with one primitive int id, which stays 0 when the JSON leaves it out.
 */
package com.talrovex.application.ato.ao;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class DeleteSpecialReq {

    @ApiModelProperty(value = "id")
    private int id;
}
