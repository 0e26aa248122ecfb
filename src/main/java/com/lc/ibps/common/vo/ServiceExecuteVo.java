package com.lc.ibps.common.vo;

/**
 * 服务执行方式
 */
public class ServiceExecuteVo {
	/** 正式执行：参数取默认值表达式 */
	public static final String TYPE_FORMAL = "formal";
	/** 测试执行：参数取测试值 */
	public static final String TYPE_TEST = "test";
}
