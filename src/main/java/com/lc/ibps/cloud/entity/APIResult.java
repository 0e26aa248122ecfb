package com.lc.ibps.cloud.entity;

/**
 * 接口返回结果（平台REST层的返回类型，这里只作参数类型）
 */
public class APIResult<T> {
}
