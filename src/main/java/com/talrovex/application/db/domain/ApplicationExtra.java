package com.talrovex.application.db.domain;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * Row holder for s_application_extra: one key/value of an application.
 */
@Data
public class ApplicationExtra {

    private Long id;
    private Long applicationId;
    /**
     * Stored beside applicationId, and filled from the application row.
     */
    private String appId;
    private String key;
    private String value;
    private LocalDateTime createTime;
}
