/*
 * Returns the first SpiUserService provider found by ServiceLoader, or throws BaseException when
 * none is registered.
 */
package com.lc.ibps.org.spi;

import com.lc.ibps.base.core.exception.BaseException;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * 加载SpiUserService的提供者
 */
public class SpiUserServiceUtil {

	public static SpiUserService load() {
		// A new ServiceLoader is made on each call, so each load() instantiates a fresh provider;
		// when several providers are registered, only the first found is used.
		Iterator<SpiUserService> services = ServiceLoader.load(SpiUserService.class).iterator();
		if (!services.hasNext()) {
			throw new BaseException("未注册SpiUserService的提供者（META-INF/services/" + SpiUserService.class.getName() + "）");
		}
		return services.next();
	}
}
