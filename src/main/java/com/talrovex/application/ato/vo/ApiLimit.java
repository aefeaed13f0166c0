package com.talrovex.application.ato.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * A flow-limit rule as the /flow-limit endpoints take and return it; enabled is a Boolean here and
 * an Integer in the table.
 */
@Data
public class ApiLimit {

    /**
     * Null on add. An update needs it, and fields left null there keep their stored values.
     */
    @ApiModelProperty("编号")
    private Long id;

    @NotBlank
    @ApiModelProperty("应用id")
    private String appId;

    @NotBlank
    @ApiModelProperty("API路径(Ant格式)")
    private String apiPattern;

    /**
     * Null makes the rule hold for every method.
     */
    @ApiModelProperty("请求方式，空为全部")
    private String httpMethod;

    @NotNull
    @ApiModelProperty("时间窗口内的最大次数")
    private Integer countLimit;

    @NotNull
    @ApiModelProperty("时间窗口(毫秒)")
    private Long timing;

    /**
     * When null, the refusal text states countLimit and timing instead.
     */
    @ApiModelProperty("限流提示，可用${count}、${timing}")
    private String message;

    @NotNull
    @ApiModelProperty("是否启用")
    private Boolean enabled;
}
