/*
 * Runs Groovy scripts with the given variables bound; a null map binds nothing, and executeString
 * turns the result into text with toString().
 */
package com.lc.ibps.base.core.engine.script;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Groovy脚本引擎
 */
@Component
public class GroovyScriptEngine {

	public Object executeObject(String script, Map<String, Object> vars) {
		Binding binding = new Binding();
		if (vars != null) {
			for (Map.Entry<String, Object> entry : vars.entrySet()) {
				binding.setVariable(entry.getKey(), entry.getValue());
			}
		}
		// A new shell for each call means no variables or classes carry over from one script to
		// the next.
		return new GroovyShell(binding).evaluate(script);
	}

	public String executeString(String script, Map<String, Object> vars) {
		Object result = executeObject(script, vars);
		return result == null ? null : result.toString();
	}
}
