CREATE TABLE IF NOT EXISTS s_application (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    app_id      VARCHAR(64)  NOT NULL,
    app_name    VARCHAR(128),
    zuul_prefix VARCHAR(255),
    server_path VARCHAR(255),
    path_type   VARCHAR(8)
);

CREATE TABLE IF NOT EXISTS s_special_application (
    id           INT AUTO_INCREMENT PRIMARY KEY,
    app_id       VARCHAR(64) NOT NULL,
    server_path  VARCHAR(255),
    channel_name VARCHAR(128),
    path_type    INT
);

CREATE TABLE IF NOT EXISTS s_api_flow_limit (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    app_id      VARCHAR(64)  NOT NULL,
    api_pattern VARCHAR(255) NOT NULL,
    http_method VARCHAR(16),
    count_limit INT          NOT NULL,
    timing      BIGINT       NOT NULL,
    message     VARCHAR(255),
    enabled     TINYINT      NOT NULL
);

CREATE TABLE IF NOT EXISTS s_application_extra (
    id             BIGINT AUTO_INCREMENT PRIMARY KEY,
    application_id BIGINT      NOT NULL,
    app_id         VARCHAR(64),
    `key`          VARCHAR(128) NOT NULL,
    `value`        VARCHAR(1024),
    create_time    DATETIME
);
