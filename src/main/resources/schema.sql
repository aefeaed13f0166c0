CREATE TABLE IF NOT EXISTS s_application (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    app_id      VARCHAR(64),
    app_name    VARCHAR(128),
    zuul_prefix VARCHAR(255),
    server_path VARCHAR(255),
    path_type   VARCHAR(8)
);

CREATE TABLE IF NOT EXISTS s_special_application (
    id           INT AUTO_INCREMENT PRIMARY KEY,
    app_id       VARCHAR(64),
    server_path  VARCHAR(255),
    channel_name VARCHAR(128),
    path_type    INT
);

CREATE TABLE IF NOT EXISTS s_api_flow_limit (
    id          BIGINT AUTO_INCREMENT PRIMARY KEY,
    app_id      VARCHAR(64),
    api_pattern VARCHAR(255),
    http_method VARCHAR(16),
    count_limit INT,
    timing      BIGINT,
    message     VARCHAR(255),
    enabled     TINYINT
);

CREATE TABLE IF NOT EXISTS s_application_extra (
    id             BIGINT AUTO_INCREMENT PRIMARY KEY,
    application_id BIGINT,
    app_id         VARCHAR(64),
    `key`          VARCHAR(128),
    `value`        VARCHAR(1024),
    create_time    DATETIME
);
