/*
 * Converts between XML strings and JAXB-annotated objects, building a new JAXBContext for the
 * given type on each call.
 */
package com.lc.ibps.base.core.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * JAXB转换工具
 */
public class JAXBUtil {

	public static <T> T unmarshall(String xml, Class<T> type) throws JAXBException {
		// type.cast throws ClassCastException when the root element maps to a different class.
		return type.cast(JAXBContext.newInstance(type).createUnmarshaller().unmarshal(new StringReader(xml)));
	}

	public static String marshall(Object object, Class<?> type) throws JAXBException {
		Marshaller marshaller = JAXBContext.newInstance(type).createMarshaller();
		// Output is indented and placed on separate lines.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		StringWriter writer = new StringWriter();
		marshaller.marshal(object, writer);
		return writer.toString();
	}
}
