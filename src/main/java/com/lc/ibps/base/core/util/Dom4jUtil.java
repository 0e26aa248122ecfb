/*
 * Parses an XML stream into a dom4j Document and rethrows parse failures as an unchecked
 * BaseException.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.exception.BaseException;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * dom4j工具
 */
public class Dom4jUtil {

	public static Document loadXml(InputStream is) {
		try {
			return new SAXReader().read(is);
		} catch (DocumentException e) {
			throw new BaseException(e);
		}
	}
}
