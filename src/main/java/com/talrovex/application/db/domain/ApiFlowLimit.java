/*
 * Holds the same fields as ApiLimit, one for one. timing is a window in milliseconds, and
 * countLimit is the number of calls allowed inside that window.
 */
package com.talrovex.application.db.domain;

import lombok.Data;

import javax.persistence.Table;

/**
 * Row holder for s_api_flow_limit; enabled is 1 or 0.
 */
@Data
@Table(name = "s_api_flow_limit")
public class ApiFlowLimit {

    private Long id;
    private String appId;
    private String apiPattern;
    private String httpMethod;
    private Integer countLimit;
    private Long timing;
    private String message;
    private Integer enabled;
}
