package app.model;

/**
 * 心跳请求
 */
public class ConfigParams {
}
