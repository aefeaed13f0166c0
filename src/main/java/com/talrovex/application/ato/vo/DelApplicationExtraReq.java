/*
 * Request body that removes extras from the application with the numeric applicationId given,
 * either for one key or for all keys.
 */
package com.talrovex.application.ato.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class DelApplicationExtraReq {

    @ApiModelProperty("应用编号")
    private Long applicationId;

    @ApiModelProperty("键，空为全部")
    private String key;
}
