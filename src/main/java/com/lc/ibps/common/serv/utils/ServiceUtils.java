/*
 * Runs configured external services, either REST over HTTP or SOAP web services, described by a
 * ServicePo whose requestData JSON holds query, header and body parameter definitions.
 * executeService is the entry point. It may first run groups of before-event services, then
 * dispatches to executeRestful or executeWebService, stores the response under a per-run profixKey
 * through ResponseParserUtil, and finally runs after-event groups, which reuse that profixKey
 * through params. In formal mode each definition's default value, or a caller override, goes
 * through parserValue, which resolves whole-string {{cache:}}, {{groovy:}}, {{params:}} and
 * {{props:}} placeholders; test mode uses each definition's test value as written. A JSON body is
 * first built from a typed definition tree and then merged with the caller's body. testService2 is
 * a separate probe path that picks SOAP or REST from the address suffix.
 */
package com.lc.ibps.common.serv.utils;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ReUtil;

import com.google.common.collect.Lists;
import com.lc.ibps.api.base.constants.ServiceContants;
import com.lc.ibps.api.base.constants.ServiceContants.ServiceAttributeEnum;
import com.lc.ibps.api.base.constants.ServiceContants.ServiceBodyTypeEnum;
import com.lc.ibps.api.base.constants.ServiceContants.ServiceParamDataTypeEnum;
import com.lc.ibps.api.base.constants.ServiceContants.ServiceRequestTypeEnum;
import com.lc.ibps.api.base.constants.ServiceEnum;
import com.lc.ibps.api.base.constants.SourceEnum;
import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.response.ResponseParserUtil;
import com.lc.ibps.base.framework.utils.J2CacheUtil;
import com.lc.ibps.base.service.api.model.InvokeCmd;
import com.lc.ibps.base.service.api.model.InvokeResult;
import com.lc.ibps.base.service.model.impl.DefaultInvokeCmd;
import com.lc.ibps.base.service.ws.WebServiceClient;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;
import com.lc.ibps.common.vo.ServiceExecuteVo;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.oschina.j2cache.CacheObject;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.MapUtils;
import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.fluent.Request;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;

/**
 * 服务工具类
 *
 */
public class ServiceUtils {
	private static Logger logger = LoggerFactory.getLogger(ServiceUtils.class);

    /**
     * Appends a root node with id "0" and parentId "-1" to the caller's list, changing that list
     * in place. Nothing checks for an existing root, so two calls add two roots.
     */
    public static void buildRoot(List<ServicePo> serviceList) {
        ServicePo service = new ServicePo();
        service.setId("0");
        service.setName("服务树");
        service.setParentId("-1");
        serviceList.add(service);
    }

    /**
     * True only for a POST (method compared case-insensitively) whose requestData JSON has a
     * non-empty body entry. The body entry is turned into text before the emptiness check, so the
     * test is on its string form.
     */
    public static boolean isBodyRequest(ServicePo servicePo) {
        if (HttpMethod.POST.name().equalsIgnoreCase(servicePo.getMethod())) {
            String requestJson = servicePo.getRequestData();
            Map<String, Object> map = JacksonUtil.toMap(requestJson);
            String bodyData = map.get(ServiceRequestTypeEnum.BODY.getParamName()).toString();
            if (BeanUtils.isNotEmpty(bodyData)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the body entry of requestData as text, unchanged. testRestful2 sends it as the raw
     * JSON payload.
     */
    public static String getRequestBody(ServicePo servicePo) {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = JacksonUtil.toMap(servicePo.getRequestData());
        String bodyData = map.get(ServiceRequestTypeEnum.BODY.getParamName()).toString();
        return bodyData;
    }

    /**
     * 获取WebService设置
     *
     * @param servicePo
     * @return
     */
    public static Map<String, String> getWebServiceSetting(ServicePo servicePo) {
    	@SuppressWarnings("unchecked")
		Map<String, Object> map = JacksonUtil.toMap(servicePo.getWebserviceSetting());

        // Each of the five setting keys is always present in the result, and absent or empty
        // settings become "". Callers can therefore read namespace or operation, or compare
        // soapAction with "Y", without null checks.
        Map<String, String> result = new HashMap<String, String>();
        result.put(ServiceAttributeEnum.NAMESPACE.getCode(), BeanUtils.isNotEmpty(map.get(ServiceAttributeEnum.NAMESPACE.getCode())) ? String.valueOf(map.get(ServiceAttributeEnum.NAMESPACE.getCode())) : "");
        result.put(ServiceAttributeEnum.OPERATION.getCode(), BeanUtils.isNotEmpty(map.get(ServiceAttributeEnum.OPERATION.getCode())) ? String.valueOf(map.get(ServiceAttributeEnum.OPERATION.getCode())) : "");
        result.put(ServiceAttributeEnum.SOAP_ACTION.getCode(), BeanUtils.isNotEmpty(map.get(ServiceAttributeEnum.SOAP_ACTION.getCode())) ? String.valueOf(map.get(ServiceAttributeEnum.SOAP_ACTION.getCode())) : "");
        result.put(ServiceAttributeEnum.USERNAME.getCode(), BeanUtils.isNotEmpty(map.get(ServiceAttributeEnum.USERNAME.getCode())) ? String.valueOf(map.get(ServiceAttributeEnum.USERNAME.getCode())) : "");
        result.put(ServiceAttributeEnum.PASSWORD.getCode(), BeanUtils.isNotEmpty(map.get(ServiceAttributeEnum.PASSWORD.getCode())) ? String.valueOf(map.get(ServiceAttributeEnum.PASSWORD.getCode())) : "");
        return result;
    }

    /**
     * Turns the query definitions in requestData into name/value pairs. The result is empty when
     * requestData is empty or parses to an empty map. Each definition carries a name, a source
     * type, a required flag and a default value. The source type picks the value: dynamic looks
     * the name up in params, fixed takes the default, and script runs the default as Groovy. Any
     * other type throws. Pairs keep definition order, and duplicate names are not merged.
     */
    @SuppressWarnings("unchecked")
    public static List<NameValuePair> getQuerys(ServicePo servicePo, Map<String, Object> params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        if (BeanUtils.isEmpty(servicePo.getRequestData())) {
            return nameValuePairs;
        }

        Map<String, Object> request = JacksonUtil.toMap(servicePo.getRequestData());
        if (BeanUtils.isEmpty(request)) {
            return nameValuePairs;
        }

        String name = "";
        String required = "";
        String type = "";
        String value = "";
        // The query entry is re-read as a list, and each element is parsed again as a JSON map
        // inside the loop.
        List<String> querys = JacksonUtil.getDTOList(request.get(ServiceRequestTypeEnum.QUERY.getParamName()).toString(), String.class);
        // The Groovy engine is fetched once from the application context before the loop. Only
        // script-type definitions use it.
        GroovyScriptEngine scriptEngine = AppUtil.getBean(GroovyScriptEngine.class);
        for (String paramString : querys) {
            Map<String, Object> paramMap = JacksonUtil.toMap(paramString);
            name = (String) paramMap.get(ServiceAttributeEnum.NAME.getCode());
            type = (String) paramMap.get(ServiceAttributeEnum.TYPE.getCode());
            required = (String) paramMap.get(ServiceAttributeEnum.REQUIRED.getCode());
            value = (String) paramMap.get(ServiceAttributeEnum.DEFAULT_VALUE.getCode());
            if (SourceEnum.DYNAMIC.getCode().equalsIgnoreCase(type)) {
                // With no caller params, the name is looked up inside the definition map itself.
                // For example, a dynamic param named "id" called with params {id:42} yields the
                // pair id=42.
                if (BeanUtils.isNotEmpty(params)) {
                    value = getDynamicValue(name, params);
                } else {
                    value = getDynamicValue(name, paramMap);
                }
            } else if (SourceEnum.FIXED.getCode().equalsIgnoreCase(type)) {
                // A fixed param with a null default becomes "" here, so the required check below
                // can still reject it.
                value = BeanUtils.isEmpty(value) ? "" : value;
            } else if (SourceEnum.SCRIPT.getCode().equalsIgnoreCase(type)) {
                value = scriptEngine.executeString(value, null);
            } else {
                throw new BaseException("服务参数【" + name + "】类型【" + type + "】不支持！");
            }

            // The required check runs after the value is resolved, and only the exact flag "Y"
            // counts. A required script param whose script returns an empty string is rejected
            // too.
            if ("Y".equals(required) && BeanUtils.isEmpty(value)) {
                throw new BaseException("服务参数【" + name + "】值为空！");
            }
            nameValuePairs.add(new BasicNameValuePair(name, value));
        }
        return nameValuePairs;
    }

    /**
     * Runs one service, with optional before and after events. Every service in one run shares
     * profixKey: it is a fresh random UUID unless params already carry one, which is how nested
     * event calls inherit the parent's key. A response stored under profixKey:serviceKey can then
     * be read by later services through {{cache:serviceKey}}. When ignoreException is true, any
     * failure is logged and the method returns whatever result held at that point. Otherwise the
     * failure is wrapped in BaseException.
     */
    public static String executeService(String executeType, List<List<ServicePo>> allBeforeServices, ServicePo servicePo, List<List<ServicePo>> allAfterServices, Map<String, Object> params, boolean executeEvent, boolean ignoreException) {
        String address = servicePo.getAddress();
        String method = servicePo.getMethod();
        String serviceType = servicePo.getServiceType();
        String requestData = servicePo.getRequestData();
        // requestData is parsed once up front, and only the REST path reads this map. The
        // web-service path works from servicePo directly.
        Map<String,Object> requestMap = JacksonUtil.toMap(requestData);
        
        String result = null;
        String profixKey = UUID.randomUUID().toString();
        if (BeanUtils.isNotEmpty(params) && BeanUtils.isNotEmpty(params.get("profixKey"))) {
            profixKey = params.get("profixKey").toString();
        }
        try {
            // Before-events run first, and each stores its own response under the shared
            // profixKey. The main service's definitions can therefore reference those responses
            // through cache placeholders.
            if (executeEvent && BeanUtils.isNotEmpty(allBeforeServices)) {
            	//执行前置事件列表
                executeEvents(profixKey, params, allBeforeServices);
            }
            if (ServiceEnum.RESTFUL.getCode().equals(serviceType)) {
                result = executeRestful(profixKey, executeType, params, address, method, requestMap);
            }else if (ServiceEnum.WEBSERVICE.getCode().equals(serviceType)) {
                result = executeWebService(profixKey, servicePo, params, address);
            }else {
                throw new BaseException("服务类型暂不支持，目前支持类型：restful、webservice");
            }

            String parserClassName = servicePo.getResponseParser();
            // A blank parser class name falls back to the default parser.
            parserClassName = StringUtil.isBlank(parserClassName) ? ResponseParserUtil.getDefaultResponseParserClassName(): parserClassName;
            // The storage key is profixKey + ":" + service key, for example "u1:getUser". This is
            // the same shape parserValue builds for {{cache:getUser}}, so keep the two in step.
            ResponseParserUtil.analysisForStorage(parserClassName,profixKey + ":" + servicePo.getKey(), result);
            // After-events run only once this response has been stored, so they can read it.
            if (executeEvent && BeanUtils.isNotEmpty(allAfterServices)) {
                //执行后置事件列表
                executeEvents(profixKey, params, allAfterServices);
            }
        } catch (Exception e) {
            // If the failure happened before or during the remote call, result is still null. If
            // only storage or an after-event failed, the real response is returned.
            if(ignoreException){
                logger.warn(e.getMessage(),e);
            }else{
                throw new BaseException(e);
            }
        }

        logger.debug("服务【{}:{}】【{}】执行结果==>{}", new Object[]{servicePo.getKey(), servicePo.getName(), servicePo.getAddress(), result});
        return result;
    }

    /**
     * Puts profixKey into params so every nested call reuses it. A non-null map is changed in
     * place, and the caller sees the added key. A null params is replaced by a new map here, but
     * the caller's own reference stays null. Groups run in list order, and the services inside
     * each group run in order. Each nested call runs in formal mode, with no events of its own. It
     * ignores exceptions only when that service's own flag is "Y", so one failing event can abort
     * the whole run.
     */
    private static void executeEvents(String profixKey, Map<String, Object> params, List<List<ServicePo>> allServices) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("profixKey", profixKey);
        for(List<ServicePo> services:allServices){
            for(ServicePo service:services){
                executeService(ServiceExecuteVo.TYPE_FORMAL,null,service,null,params,false,"Y".equals(service.getIgnoreException()));
            }
        }
    }


    /**
     * Builds the query, header and body values for an HTTP call, then sends it. The caller's
     * params supply raw values under the query, header, body and body-type keys. They may also
     * supply a variables entry, given either as a Map or as JSON object text, which {{params:}}
     * placeholders read. In formal mode the definitions in requestMap drive the request and caller
     * values only override them. In test mode with no params, the definitions' test values are
     * used. In any other case the caller's raw values are sent unchanged.
     */
    private static String executeRestful(String profixKey,String executeType, Map<String, Object> params, String address, String method, Map<String,Object> requestMap) {
        Object querys = null;
        Object headers = null;
        Object body = null;
        Object bodyType = null;
        Map<String,Object> variableMap = new HashMap<String, Object>();
        
        if (BeanUtils.isNotEmpty(params)) {
            querys = params.get(ServiceRequestTypeEnum.QUERY.getParamName());
            headers = params.get(ServiceRequestTypeEnum.HEADER.getParamName());
            body = params.get(ServiceRequestTypeEnum.BODY.getParamName());
            bodyType = params.get(ServiceAttributeEnum.BODY_TYPE.getCode());
            
            //获取设置的自定义变量
            Object variableObject = params.get(ServiceAttributeEnum.PARAMS.getCode());
            // A Map entry is used as the variable map directly. Text is used only when it parses
            // as a JSON object; anything else leaves the variable map empty.
            if(variableObject instanceof Map){
                variableMap = (Map<String,Object>)variableObject;
            }else if(BeanUtils.isNotEmpty(variableObject)&&JacksonUtil.isJsonObject(variableObject.toString())){
                variableMap = JacksonUtil.toMap(variableObject.toString());
            }
        }

        if (ServiceExecuteVo.TYPE_FORMAL.equalsIgnoreCase(executeType)) {
            Object querysDefinition = requestMap.get(ServiceRequestTypeEnum.QUERY.getParamName());
            // Caller query and header values are expected in the definition format: a list of
            // entries with name and default-value attributes, not a plain map.
            querys = transferQuerysOrHeadersOrForm(profixKey,querysDefinition, querys,variableMap);
            
            Object headersDefinition = requestMap.get(ServiceRequestTypeEnum.HEADER.getParamName());
            headers = transferQuerysOrHeadersOrForm(profixKey,headersDefinition, headers,variableMap);
            
            Object bodyTypeDefinition = requestMap.get(ServiceAttributeEnum.BODY_TYPE.getCode());
            // The body type comes only from the definition and defaults to form. Any body type the
            // caller passed in params is overwritten.
            String type = ServiceBodyTypeEnum.FORM.getCode();
            if(BeanUtils.isNotEmpty(bodyTypeDefinition)){
                type = (String) bodyTypeDefinition;
            }
            bodyType = type;
            Object bodyDefinition = requestMap.get(ServiceRequestTypeEnum.BODY.getParamName());
            body = transferBodyData(profixKey,bodyDefinition,body, type,variableMap);
        }
        // In test mode with non-empty params, nothing below runs, so the caller's raw query,
        // header, body and body type go out as given.
        if(ServiceExecuteVo.TYPE_TEST.equalsIgnoreCase(executeType)){
        	if(BeanUtils.isEmpty(params)){//直接从规则定义中解析参数值，否则直接从请求参数中取
                querys = requestMap.get(ServiceRequestTypeEnum.QUERY.getParamName());
                querys = transferTestQuerysOrHeadersOrForm(querys);
                headers = requestMap.get(ServiceRequestTypeEnum.HEADER.getParamName());
                headers = transferTestQuerysOrHeadersOrForm(headers);
                
                bodyType = requestMap.get(ServiceAttributeEnum.BODY_TYPE.getCode());
                String type = ServiceBodyTypeEnum.FORM.getCode();
                if(BeanUtils.isNotEmpty(bodyType)){
                    type = (String) bodyType;
                }
                body = requestMap.get(ServiceRequestTypeEnum.BODY.getParamName());
                body = transferTestBodyData(body, type);
        	}
        }
        // Hands off to the HTTP overload, which builds the URL, body and headers and executes the
        // request.
        return executeRestful(address, method, querys, headers, body, bodyType);
	}
    
	/**
	 * Form bodies are merged like queries into a flat map. For JSON bodies, the typed definition
	 * tree is first shaped into JSON text of default values, and then merged with the caller's
	 * body. Any other type throws. The value returned replaces the caller's body entirely.
	 */
	private static Object transferBodyData(String profixKey, Object bodyDefinition,Object body, String type,Map<String,Object> variableMap) {
        if(ServiceContants.ServiceBodyTypeEnum.FORM.getCode().equalsIgnoreCase(type)){
            bodyDefinition = transferQuerysOrHeadersOrForm(profixKey,bodyDefinition, body,variableMap);
        }else if(ServiceContants.ServiceBodyTypeEnum.JSON.getCode().equalsIgnoreCase(type)){
            // transferJsonBody returns JSON text, which the overload below recognises with
            // isJsonObject or isJsonArray and parses again.
            bodyDefinition = transferJsonBody(bodyDefinition);
            bodyDefinition = transferBodyData(profixKey,bodyDefinition,body,variableMap);
        }else{
            throw new BaseException("请求参数类型【"+type+"】不支持！");
        }
        return bodyDefinition;
    }
	
	/**
	 * Merges the caller's body into a definition whose root is either an object or an array. The
	 * definition may be given as a Map or List, or as JSON text. The caller's body must have the
	 * same root shape as the definition, or be empty. The definition structure itself is filled in
	 * and returned. An empty definition yields null, so the request is then sent without the
	 * caller's body.
	 */
	private static Object transferBodyData(String profixKey, Object bodyDefinition, Object body,Map<String,Object> variableMap) {
        if(BeanUtils.isNotEmpty(bodyDefinition)){
            Map<String, Object> bodyDefinitionMap = null;
            if(bodyDefinition instanceof Map||JacksonUtil.isJsonObject(bodyDefinition.toString())){
                if(BeanUtils.isNotEmpty(body)&&!(body instanceof Map)){
                    throw new BaseException("Body parameter is not a json object!");
                }
                if(bodyDefinition instanceof Map){
                    bodyDefinitionMap = (Map<String, Object>)bodyDefinition;
                }else{
                    bodyDefinitionMap = JacksonUtil.toMap(bodyDefinition.toString());
                }
                Map<String, Object> bodyMap = (Map<String, Object>)body;
                transferBodyObjectData(profixKey, bodyDefinitionMap, bodyMap,variableMap); 
                // The returned map is the definition map itself, its leaf values replaced in
                // place.
                return bodyDefinitionMap;
            }else if(bodyDefinition instanceof List||JacksonUtil.isJsonArray(bodyDefinition.toString())){
                if(BeanUtils.isNotEmpty(body)&&!(body instanceof List)){
                    throw new BaseException("Body parameter is not a json object!");
                }
                List<Object> bodyDefinitionList = null;
                if(bodyDefinition instanceof List){
                    bodyDefinitionList = (List<Object>)bodyDefinition;
                }else{
                    bodyDefinitionList = JacksonUtil.getDTOList(bodyDefinition.toString(), Object.class);
                }
                List<Object> bodyList = (List<Object>)body;
                transferBodyArrayData(profixKey, bodyDefinitionList, bodyList,variableMap);
                return bodyDefinitionList;
            }else{
                throw new BaseException("请求Body根节点元素必须是对象或数组！");
            }
        }
        return null;
    }
	
    /**
     * Walks only the definition's keys, so keys that appear only in the caller's body are dropped.
     * Nested maps and lists recurse into the caller's matching sub-value. Each leaf is resolved by
     * parserValue, with the definition as expression and the caller value as override. Example:
     * definition {"name":"{{params:user}}","age":"18"}, body {"age":"20"} and variables
     * {user:"tom"} give {"name":"tom","age":"20"}.
     */
    private static void transferBodyObjectData(String profixKey, Map<String, Object> bodyDefinitionMap, Map<String, Object> bodyMap,Map<String,Object> variableMap) {
        Object value = null;
        Set<String> keySet = bodyDefinitionMap.keySet();
        for (String key : keySet) {
            Object expression = bodyDefinitionMap.get(key);
            value = null;
            // A missing key and an empty caller body both leave value null. The leaf then falls
            // back to the definition expression.
            if(BeanUtils.isNotEmpty(bodyMap)&&bodyMap.containsKey(key)){
                value = bodyMap.get(key);
            }
            if(expression instanceof Map){
                transferBodyObjectData(profixKey, (Map<String,Object>)expression, (Map<String,Object>)value,variableMap);
                continue;
            }

            if(expression instanceof List){
                transferBodyArrayData(profixKey, (List<Object>)expression, (List<Object>)value,variableMap);
                continue;
            }
            value = parserValue(profixKey,(BeanUtils.isEmpty(expression)?"": expression.toString()), (BeanUtils.isEmpty(value)?"": value.toString()),variableMap);
            // Replacing the value of an existing key while iterating keySet does not change the
            // map's structure, so the loop stays valid.
            bodyDefinitionMap.put(key, value);
        }
    }
    /**
     * The first definition element is the template for every caller element, and the other
     * definition elements are ignored. A map template is merged with each caller element, and so
     * is a list template. For a scalar template, each caller element is resolved with the template
     * as its expression. Afterwards the definition list holds exactly the caller's elements. With
     * no caller elements, the result is an empty array and the template defaults are not emitted.
     * Example: definition [{"id":"0"}] with body [{"id":"5"},{}] gives [{"id":"5"},{"id":"0"}].
     */
    private static void transferBodyArrayData(String profixKey, List<Object> bodyDefinitionList, List<Object> bodyList, Map<String, Object> variableMap) {
        Object templateBody = bodyDefinitionList.isEmpty() ? null : bodyDefinitionList.get(0);
        // 每个元素按模板的副本解析，保留模板的默认值
        if(templateBody instanceof Map&&BeanUtils.isNotEmpty(bodyList)){
            for (int i=0;i<bodyList.size();i++) {
                // The JSON round trip gives each element an independent copy of the template.
                // Filling the template itself would carry the first element's values into later
                // elements.
                Map<String,Object> item = JacksonUtil.toMap(JacksonUtil.toJsonString(templateBody));
                transferBodyObjectData(profixKey, item, (Map<String,Object>)bodyList.get(i),variableMap);
                // The caller's list is overwritten in place with the resolved elements.
                bodyList.set(i, item);
            }
        }else if(templateBody instanceof List&&BeanUtils.isNotEmpty(bodyList)){
            for (int i=0;i<bodyList.size();i++) {
                List<Object> item = JacksonUtil.getDTOList(JacksonUtil.toJsonString(templateBody), Object.class);
                transferBodyArrayData(profixKey, item, (List<Object>)bodyList.get(i),variableMap);
                bodyList.set(i, item);
            }
        }else if(BeanUtils.isNotEmpty(bodyList)) {
            for (int i=0;i<bodyList.size();i++) {
                Object value = bodyList.get(i);
                value = parserValue(profixKey,(BeanUtils.isEmpty(templateBody)?"": templateBody.toString()), (BeanUtils.isEmpty(value)?"": value.toString()),variableMap);
                bodyList.set(i, value);
            }
        }
        // The definition list instance is kept and only its contents replaced. A parent map that
        // already holds this list therefore sees the merged elements.
        bodyDefinitionList.clear();
        if(BeanUtils.isNotEmpty(bodyList)){
            bodyDefinitionList.addAll(bodyList);
        }
    }

    /**
     * Test counterpart of transferBodyData. A form body becomes a map of test values, and a JSON
     * body becomes JSON text built from test values. No placeholders are resolved and no caller
     * values are merged.
     */
    private static Object transferTestBodyData(Object body, String type) {
        if (ServiceBodyTypeEnum.FORM.getCode().equalsIgnoreCase(type)) {
            body = transferTestQuerysOrHeadersOrForm(body);
        } else if (ServiceBodyTypeEnum.JSON.getCode().equalsIgnoreCase(type)) {
            body = transferTestJsonBody(body);
        } else {
            throw new BaseException("请求参数类型【" + type + "】不支持！");
        }
        return body;
    }
	/**
	 * Reads the namespace, operation and soapAction settings and builds the variable map the same
	 * way the REST path does. It then hands off to the overload that performs the SOAP call.
	 */
	private static String executeWebService(String profixKey, ServicePo servicePo, Map<String, Object> params,String address) {
		Map<String, String> webServiceSetting = getWebServiceSetting(servicePo);
        String namespace = webServiceSetting.get(ServiceAttributeEnum.NAMESPACE.getCode());
        String operation = webServiceSetting.get(ServiceAttributeEnum.OPERATION.getCode());
        String soapAction = webServiceSetting.get(ServiceAttributeEnum.SOAP_ACTION.getCode());

        Map<String,Object> variableMap = new HashMap<String, Object>();
        if (BeanUtils.isNotEmpty(params)) {
            
            //获取设置的自定义变量
            Object variableObject = params.get(ServiceAttributeEnum.PARAMS.getCode());
            if(variableObject instanceof Map){
                variableMap = (Map<String,Object>)variableObject;
            }else if(BeanUtils.isNotEmpty(variableObject)&&JacksonUtil.isJsonObject(variableObject.toString())){
                variableMap = JacksonUtil.toMap(variableObject.toString());
            }
        }
        
		return executeWebService(servicePo, params, address, namespace, operation, soapAction, variableMap);
	}
	
	/**
	 * Resolves a flat list of definitions into a name-to-value map. Both the definition and the
	 * caller's overrides are read as JSON arrays of entries, each with a name and a default-value
	 * attribute. An override is matched by name. Names that appear only in the overrides are
	 * dropped, and with duplicate names the last entry wins. Each value goes through parserValue,
	 * where a non-blank override beats the definition expression. Returns null when there are no
	 * definitions, which later leaves the URL or headers untouched.
	 */
	private static Object transferQuerysOrHeadersOrForm(String profixKey, Object paramsDefinition, Object params,Map<String,Object> variableMap) {
		if(BeanUtils.isEmpty(paramsDefinition)){
            return null;
        }
        JSONArray jsonArray = JSONArray.fromObject(paramsDefinition);
        Map<String,String> paramMap = new HashMap<String, String>();
        JSONObject jsonObject = null;
        for(int i=0;i<jsonArray.size();i++){
            jsonObject = jsonArray.getJSONObject(i);
            paramMap.put(jsonObject.getString(ServiceAttributeEnum.NAME.getCode()), jsonObject.getString(ServiceAttributeEnum.DEFAULT_VALUE.getCode()));
        }
        Map<String,String> paramValueMap = new HashMap<String, String>();
        if (BeanUtils.isNotEmpty(params)) {
            JSONArray paramsJsonArray = JSONArray.fromObject(params);
            JSONObject paramsJsonObject = null;
            for(int i=0;i<paramsJsonArray.size();i++){
                paramsJsonObject = paramsJsonArray.getJSONObject(i);
                paramValueMap.put(paramsJsonObject.getString(ServiceAttributeEnum.NAME.getCode()), paramsJsonObject.getString(ServiceAttributeEnum.DEFAULT_VALUE.getCode()));
            }
        }

        String value = null;
        Set<String> keySet = paramMap.keySet();
        for (String key : keySet) {
            String expression = paramMap.get(key);
            value = null;
            if(paramValueMap.containsKey(key)){
                value = paramValueMap.get(key);
            }
            value = parserValue(profixKey,expression, value,variableMap);
            paramMap.put(key, value);
        }
        return paramMap;
	}
    /**
     * Maps each entry's name to its test value as written, with no placeholder resolution. Returns
     * null for empty input.
     */
    private static Object transferTestQuerysOrHeadersOrForm(Object params) {
        if(BeanUtils.isEmpty(params)){
            return null;
        }
        JSONArray jsonArray = JSONArray.fromObject(params);
        Map<String,String> paramMap = new HashMap<String, String>();
        JSONObject jsonObject = null;
        for(int i=0;i<jsonArray.size();i++){
            jsonObject = jsonArray.getJSONObject(i);
            paramMap.put(jsonObject.getString(ServiceAttributeEnum.NAME.getCode()), jsonObject.getString(ServiceAttributeEnum.TEST_VALUE.getCode()));
        }
        return paramMap;
    }

    /**
     * Only the first entry of the definition array is used as the body root, and its data type
     * must be object or array. Its children are built recursively from their default values. The
     * result is returned as JSON text, which transferBodyData then parses again for merging. An
     * empty array throws.
     */
    private static Object transferJsonBody(Object params) {
        if(BeanUtils.isEmpty(params)){
            return null;
        }
        JSONArray jsonArray = JSONArray.fromObject(params);
        if(jsonArray.size()==0){
            throw new BaseException("请求Body内容不能为空！");
        }
        Object resultJsonBody = null;
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String dataType = jsonObject.getString(ServiceAttributeEnum.DATA_TYPE.getCode());
        if(ServiceParamDataTypeEnum.OBJECT.getCode().equalsIgnoreCase(dataType)){
            Map<String,Object> paramMap = new HashMap<String,Object>();
            resultJsonBody = paramMap;
            JSONArray childrenJsonArray = jsonObject.getJSONArray(ServiceAttributeEnum.CHILDREN.getCode());
            transferObject(paramMap,childrenJsonArray);
        }else if(ServiceParamDataTypeEnum.ARRAY.getCode().equalsIgnoreCase(dataType)) {
            List<Object> paramMapList = new ArrayList<Object>();
            resultJsonBody = paramMapList;
            JSONArray childrenJsonArray = jsonObject.getJSONArray(ServiceAttributeEnum.CHILDREN.getCode());
            transferArray(paramMapList,childrenJsonArray);
        }else {
            throw new BaseException("请求Body根节点元素必须是对象或数组！");
        }
        // An object or array root with no children serialises to {} or [].
        return JacksonUtil.toJsonString(resultJsonBody);
    }

    /**
     * Same shaping as transferJsonBody, but leaves take their test values. The resulting JSON text
     * is sent as the request body without any further merging.
     */
    private static Object transferTestJsonBody(Object params) {
        if(BeanUtils.isEmpty(params)){
            return null;
        }
        JSONArray jsonArray = JSONArray.fromObject(params);
        if(jsonArray.size()==0){
            throw new BaseException("请求Body内容不能为空！");
        }
        Object resultJsonBody = null;
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        String dataType = jsonObject.getString(ServiceAttributeEnum.DATA_TYPE.getCode());
        if(ServiceParamDataTypeEnum.OBJECT.getCode().equalsIgnoreCase(dataType)){
            Map<String,Object> paramMap = new HashMap<String,Object>();
            resultJsonBody = paramMap;
            JSONArray childrenJsonArray = jsonObject.getJSONArray(ServiceAttributeEnum.CHILDREN.getCode());
            transferTestObject(paramMap,childrenJsonArray);
        }else if(ServiceParamDataTypeEnum.ARRAY.getCode().equalsIgnoreCase(dataType)) {
            List<Object> paramMapList = new ArrayList<Object>();
            resultJsonBody = paramMapList;
            JSONArray childrenJsonArray = jsonObject.getJSONArray(ServiceAttributeEnum.CHILDREN.getCode());
            transferTestArray(paramMapList,childrenJsonArray);
        }else {
            throw new BaseException("请求Body根节点元素必须是对象或数组！");
        }
        return JacksonUtil.toJsonString(resultJsonBody);
    }
    
    /**
     * Adds each child to the map under its name. Object and array children become new containers
     * filled recursively, and any other child becomes its default value as a string. Example: an
     * object child "user" with a leaf child "id" whose default is "1" gives {"user":{"id":"1"}}. A
     * repeated name overwrites the earlier child.
     */
    private static void transferObject(Map<String, Object> paramMap, JSONArray childrenJsonArray) {
        if(childrenJsonArray.size()>0){
            JSONObject childrenJsonObject = null;
            Map<String,Object> childrenParamMap = null;
            JSONArray grandchildrenJsonArray = null;
            List<Object> childrenParamMapList = null;
            String childrenDataType = null;
            for(int i=0;i<childrenJsonArray.size();i++){
                childrenJsonObject = childrenJsonArray.getJSONObject(i);
                childrenDataType = childrenJsonObject.getString(ServiceAttributeEnum.DATA_TYPE.getCode());
                if(ServiceParamDataTypeEnum.OBJECT.getCode().equalsIgnoreCase(childrenDataType)){
                    childrenParamMap = new HashMap<String,Object>();
                    paramMap.put(childrenJsonObject.getString(ServiceAttributeEnum.NAME.getCode()), childrenParamMap);
                    grandchildrenJsonArray = childrenJsonObject.getJSONArray(ServiceAttributeEnum.CHILDREN.getCode());
                    transferObject(childrenParamMap,grandchildrenJsonArray);
                }else if(ServiceParamDataTypeEnum.ARRAY.getCode().equalsIgnoreCase(childrenDataType)){
                    childrenParamMapList = new ArrayList<Object>();
                    paramMap.put(childrenJsonObject.getString(ServiceAttributeEnum.NAME.getCode()), childrenParamMapList);
                    grandchildrenJsonArray = childrenJsonObject.getJSONArray(ServiceAttributeEnum.CHILDREN.getCode());
                    transferArray(childrenParamMapList,grandchildrenJsonArray);
                }else{
                    paramMap.put(childrenJsonObject.getString(ServiceAttributeEnum.NAME.getCode()), childrenJsonObject.getString(ServiceAttributeEnum.DEFAULT_VALUE.getCode()));
                }
            }
        }
    }
    
    /**
     * Test counterpart of transferObject, identical except that leaves take their test value.
     */
    private static void transferTestObject(Map<String, Object> paramMap, JSONArray childrenJsonArray) {
        if(childrenJsonArray.size()>0){
            JSONObject childrenJsonObject = null;
            Map<String,Object> childrenParamMap = null;
            JSONArray grandchildrenJsonArray = null;
            List<Object> childrenParamMapList = null;
            String childrenDataType = null;
            for(int i=0;i<childrenJsonArray.size();i++){
                childrenJsonObject = childrenJsonArray.getJSONObject(i);
                childrenDataType = childrenJsonObject.getString(ServiceAttributeEnum.DATA_TYPE.getCode());
                if(ServiceParamDataTypeEnum.OBJECT.getCode().equalsIgnoreCase(childrenDataType)){
                    childrenParamMap = new HashMap<String,Object>();
                    paramMap.put(childrenJsonObject.getString(ServiceAttributeEnum.NAME.getCode()), childrenParamMap);
                    grandchildrenJsonArray = childrenJsonObject.getJSONArray(ServiceAttributeEnum.CHILDREN.getCode());
                    transferTestObject(childrenParamMap,grandchildrenJsonArray);
                }else if(ServiceParamDataTypeEnum.ARRAY.getCode().equalsIgnoreCase(childrenDataType)){
                    childrenParamMapList = new ArrayList<Object>();
                    paramMap.put(childrenJsonObject.getString(ServiceAttributeEnum.NAME.getCode()), childrenParamMapList);
                    grandchildrenJsonArray = childrenJsonObject.getJSONArray(ServiceAttributeEnum.CHILDREN.getCode());
                    transferTestArray(childrenParamMapList,grandchildrenJsonArray);
                }else{
                    paramMap.put(childrenJsonObject.getString(ServiceAttributeEnum.NAME.getCode()), childrenJsonObject.getString(ServiceAttributeEnum.TEST_VALUE.getCode()));
                }
            }
        }
    }
    
    /**
     * Appends the children in order as array elements, and their names are ignored. When the body
     * is merged later, only the first element built here acts as the template for the caller's
     * elements.
     */
    private static void transferArray(List<Object> paramMapList, JSONArray childrenJsonArray) {
        if(childrenJsonArray.size()>0){
            JSONObject childrenJsonObject = null;
            Map<String,Object> childrenParamMap = null;
            JSONArray grandchildrenJsonArray = null;
            List<Object> childrenParamMapList = null;
            String childrenDataType = null;
            for(int i=0;i<childrenJsonArray.size();i++){
                childrenJsonObject = childrenJsonArray.getJSONObject(i);
                childrenDataType = childrenJsonObject.getString(ServiceAttributeEnum.DATA_TYPE.getCode());
                if(ServiceParamDataTypeEnum.OBJECT.getCode().equalsIgnoreCase(childrenDataType)){
                    childrenParamMap = new HashMap<String,Object>();
                    paramMapList.add(childrenParamMap);
                    grandchildrenJsonArray = childrenJsonObject.getJSONArray(ServiceAttributeEnum.CHILDREN.getCode());
                    transferObject(childrenParamMap,grandchildrenJsonArray);
                }else if(ServiceParamDataTypeEnum.ARRAY.getCode().equalsIgnoreCase(childrenDataType)){
                    childrenParamMapList = new ArrayList<Object>();
                    paramMapList.add(childrenParamMapList);
                    grandchildrenJsonArray = childrenJsonObject.getJSONArray(ServiceAttributeEnum.CHILDREN.getCode());
                    transferArray(childrenParamMapList,grandchildrenJsonArray);
                }else{
                    paramMapList.add(childrenJsonObject.getString(ServiceAttributeEnum.DEFAULT_VALUE.getCode()));
                }
            }
        }
    }
    
    /**
     * Test counterpart of transferArray, with leaves taking their test value.
     */
    private static void transferTestArray(List<Object> paramMapList, JSONArray childrenJsonArray) {
        if(childrenJsonArray.size()>0){
            JSONObject childrenJsonObject = null;
            Map<String,Object> childrenParamMap = null;
            JSONArray grandchildrenJsonArray = null;
            List<Object> childrenParamMapList = null;
            String childrenDataType = null;
            for(int i=0;i<childrenJsonArray.size();i++){
                childrenJsonObject = childrenJsonArray.getJSONObject(i);
                childrenDataType = childrenJsonObject.getString(ServiceAttributeEnum.DATA_TYPE.getCode());
                if(ServiceParamDataTypeEnum.OBJECT.getCode().equalsIgnoreCase(childrenDataType)){
                    childrenParamMap = new HashMap<String,Object>();
                    paramMapList.add(childrenParamMap);
                    grandchildrenJsonArray = childrenJsonObject.getJSONArray(ServiceAttributeEnum.CHILDREN.getCode());
                    transferTestObject(childrenParamMap,grandchildrenJsonArray);
                }else if(ServiceParamDataTypeEnum.ARRAY.getCode().equalsIgnoreCase(childrenDataType)){
                    childrenParamMapList = new ArrayList<Object>();
                    paramMapList.add(childrenParamMapList);
                    grandchildrenJsonArray = childrenJsonObject.getJSONArray(ServiceAttributeEnum.CHILDREN.getCode());
                    transferTestArray(childrenParamMapList,grandchildrenJsonArray);
                }else{
                    paramMapList.add(childrenJsonObject.getString(ServiceAttributeEnum.TEST_VALUE.getCode()));
                }
            }
        }
    }
    
	/**
	 * Builds a SOAP invocation from the address, namespace and operation. The call's JSON
	 * parameters come from the query definitions; dynamic ones are drawn from params when params
	 * are present. A soapAction setting of exactly "Y" turns the SOAP action on. A fault is thrown
	 * as BaseException carrying the fault's message, and otherwise the response JSON is returned.
	 */
	private static String executeWebService(ServicePo servicePo, Map<String, Object> params,String address, String namespace, String operation, String soapAction, Map<String,Object> variableMap) {
		
		InvokeCmd cmd = new DefaultInvokeCmd();
        cmd.setAddress(address);
        cmd.setOperatorNamespace(namespace);
        cmd.setOperatorName(operation);
        if (BeanUtils.isNotEmpty(params)) {
            cmd.setJsonParam(buildParamJson(servicePo, params));
        } else {
            cmd.setJsonParam(buildParamJson(servicePo));
        }
        cmd.setSoapAction("Y".equals(soapAction));

        WebServiceClient webServiceClient = AppUtil.getBean(WebServiceClient.class);
        
        InvokeResult iresult = webServiceClient.invoke(cmd);
        String result;
        if (iresult.isFault()) {
            throw new BaseException(iresult.getException().getMessage());
        } else {
            result = iresult.getJson();
        }
        return result;
	}
    /**
     * Sends the HTTP request. Queries are appended to the URL for both methods, and only POST
     * carries a body, as either form or JSON; the body type defaults to form. Any method other
     * than POST or GET throws before anything is sent. Headers are added just before execution.
     * The response body is read as UTF-8, and I/O failures are wrapped in BaseException, including
     * the error that returnContent raises for non-success statuses.
     */
    private static String executeRestful(String address, String method, Object querys, Object headers, Object body, Object bodyType) {
        Request request = null;
        String url = buildUrl(address, querys);
        if (HttpMethod.POST.name().equalsIgnoreCase(method)) {
            request = Request.Post(url);
            String type = ServiceBodyTypeEnum.FORM.getCode();
            if(BeanUtils.isNotEmpty(bodyType)){
                type = (String) bodyType;
            }
            if(ServiceBodyTypeEnum.FORM.getCode().equalsIgnoreCase(type)) {
                // A null or empty form adds no entity, so such a POST is sent without a body.
                Iterable<? extends NameValuePair> form = buildBodyForm(body);
                if (BeanUtils.isNotEmpty(form)) {
                    request.bodyForm(form, Consts.UTF_8);
                }
            }else if(ServiceBodyTypeEnum.JSON.getCode().equalsIgnoreCase(type)){
                // A Map or List body is serialised to JSON, and a string is sent as is. An empty
                // body is sent as an empty JSON string.
                request.bodyString(buildBodyString(body), ContentType.APPLICATION_JSON);
            }else{
                throw new BaseException("HTTP请求数据体类型暂不支持，目前支持类型：formdata、json");
            }
        } else if (HttpMethod.GET.name().equalsIgnoreCase(method)) {
            request = Request.Get(url);
        } else {
            throw new BaseException("服务请求类型暂不支持，目前支持类型：POST、GET");
        }
        try {
            handleHeader(request, headers);
            return request.execute().returnContent().asString(Consts.UTF_8);
        } catch (IOException e) {
            throw new BaseException(e);
        }
    }

    /**
     * The body must be a Map, a List or a String: maps and lists become JSON text, strings are
     * returned as is, and an empty body gives "". Any other type fails on the cast.
     */
    public static String buildBodyString(Object body) {
        if (BeanUtils.isEmpty(body)) {
            return "";
        }
        if (body instanceof Map || body instanceof List) {
            return JacksonUtil.toJsonString(body);
        }
        return (String) body;
    }

    @SuppressWarnings("unchecked")
    public static void handleHeader(Request request, Object headers) {
        if (BeanUtils.isEmpty(headers) || !(headers instanceof Map<?, ?>)) {
            request.addHeader("X-Authorization-access_token", ContextUtil.getCurrentAccessToken());
            return;
        }
        
        boolean hasHeaderAuthorization = false;
        Map<String, String> headersMap = (Map<String, String>) headers;
        for (Entry<String, String> entry : headersMap.entrySet()) {
            if("X-Authorization-access_token".equalsIgnoreCase(entry.getKey())) {
                hasHeaderAuthorization = true;
            }
            request.addHeader(entry.getKey(), entry.getValue());
        }
        
        if(!hasHeaderAuthorization) {
            request.addHeader("X-Authorization-access_token", ContextUtil.getCurrentAccessToken());
        }
    }

    /**
     * Returns the address unchanged when querys is empty or not a map, which covers null from the
     * definition transfer.
     */
    public static String buildUrl(String address, Object querys) {
        if (BeanUtils.isEmpty(querys) || !(querys instanceof Map<?, ?>)) {
            return address;
        }
        @SuppressWarnings("unchecked")
        Map<String, String> querysMap = (Map<String, String>) querys;
        return buildGetParam(address, querysMap);
    }

    /**
     * Returns null when the body is empty or not a map. executeRestful treats that as having no
     * form.
     */
    public static Iterable<? extends NameValuePair> buildBodyForm(Object body) {
        if (BeanUtils.isEmpty(body) || !(body instanceof Map<?, ?>)) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Map<String, String> paramMap = (Map<String, String>) body;

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        for (Entry<String, String> entry : paramMap.entrySet()) {
            paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return paramList;
    }

    public static String buildGetParam(String url, Map<String, String> paramMap) {
        if (MapUtils.isNotEmpty(paramMap)) {
            List<NameValuePair> paramList = Lists.newArrayListWithCapacity(paramMap.size());
            for (String key : paramMap.keySet()) {
                paramList.add(new BasicNameValuePair(key, paramMap.get(key)));
            }
            url += "?" + URLEncodedUtils.format(paramList, Consts.UTF_8);
        }
        return url;
    }

    /**
     * A missing or empty value becomes "", so a required dynamic param that is absent fails the
     * required check in getQuerys.
     */
    public static String getDynamicValue(String name, Map<String, Object> params) {
        Object value = params.get(name);
        return BeanUtils.isEmpty(value) ? "" : value.toString();
    }

    /**
     * Probes a service without events or result storage. An address ending in exactly "wsdl" or
     * "WSDL" is treated as a web service, and every other address as REST. No caller params are
     * used; values come only from the definitions.
     */
    public static Object testService2(ServicePo servicePo) {
        String target = servicePo.getAddress();
        String method = servicePo.getMethod();
        String suffix = "wsdl";
        String suffixs = "WSDL";
        String serviceType = ServiceEnum.RESTFUL.getCode();
        if (target.endsWith(suffix) || target.endsWith(suffixs)) {
            serviceType = ServiceEnum.WEBSERVICE.getCode();
        }

        Object result = null;
        if (ServiceEnum.RESTFUL.getCode().equals(serviceType)) {
            result = testRestful2(servicePo, target, method, result);
        } else if (ServiceEnum.WEBSERVICE.getCode().equals(serviceType)) {
            result = testWebService2(servicePo, target);
        } else {
            throw new BaseException("服务类型暂不支持，目前支持类型：restful、webservice");
        }
        return result;
    }

    /**
     * Like executeWebService, but a fault's message is returned as the result instead of being
     * thrown, so a probe still reports the failure.
     */
    private static Object testWebService2(ServicePo servicePo, String target) {
        Map<String, String> webServiceSetting = getWebServiceSetting(servicePo);
        String namespace = webServiceSetting.get(ServiceAttributeEnum.NAMESPACE.getCode());
        String operation = webServiceSetting.get(ServiceAttributeEnum.OPERATION.getCode());
        String soapAction = webServiceSetting.get(ServiceAttributeEnum.SOAP_ACTION.getCode());

        InvokeCmd cmd = new DefaultInvokeCmd();
        cmd.setAddress(target);
        cmd.setOperatorNamespace(namespace);
        cmd.setOperatorName(operation);
        cmd.setJsonParam(buildParamJson(servicePo));
        
        cmd.setSoapAction("Y".equals(soapAction));

        WebServiceClient webServiceClient = AppUtil.getBean(WebServiceClient.class);

        InvokeResult iresult = webServiceClient.invoke(cmd);
        Object result;
        if (iresult.isFault()) {
            result = iresult.getException().getMessage();
        } else {
            result = iresult.getJson();
        }
        return result;
    }

    /**
     * Sends no headers at all, not even the access token that executeRestful adds. For POST, the
     * query definitions are resolved first, so their type and required errors surface even when a
     * raw body is sent. A POST with a body sends the stored body text as JSON. A POST without one
     * sends the resolved pairs through ApacheHttpClient.doPost, and a GET sends them as a map
     * through doGet. The incoming result argument only serves as a local variable.
     */
    private static Object testRestful2(ServicePo servicePo, String target, String method, Object result) {
        Header[] headers = null;
        if (HttpMethod.POST.name().equalsIgnoreCase(method)) {
            List<NameValuePair> nameValuePairs = getQuerys(servicePo, null);
            if (isBodyRequest(servicePo)) {
                Request request = Request.Post(target);
                request.setHeaders(headers);
                request.bodyString(ServiceUtils.getRequestBody(servicePo), ContentType.APPLICATION_JSON);
                try {
                    result = request.execute().returnContent().asString(Consts.UTF_8);
                } catch (IOException e) {
                    throw new BaseException(e);
                }
            } else {
                result = ApacheHttpClient.doPost(target, nameValuePairs,  headers);
            }
        } else if (HttpMethod.GET.name().equalsIgnoreCase(method)) {
            Map<String, String> paramMap = setGetParams(servicePo);
            result = ApacheHttpClient.doGet(target, paramMap, headers);
        } else {
            throw new BaseException("服务请求类型暂不支持，目前支持类型：POST、GET");
        }
        return result;
    }
	
    /**
     * Resolves the query definitions without caller params and serialises them as a JSON object
     * from name to value.
     */
    public static String buildParamJson(ServicePo servicePo) {
        Map<String, String> params = setGetParams(servicePo);
        return JacksonUtil.toJsonString(params);
    }

    /**
     * Like the one-argument form, but dynamic definitions take their values from params. If a name
     * appears twice, the later pair wins in the map.
     */
    public static String buildParamJson(ServicePo servicePo, Map<String, Object> params) {
        List<NameValuePair> nameValuePairs = getQuerys(servicePo, params);
        Map<String, String> paramMap = setGetParams(nameValuePairs);
        return JacksonUtil.toJsonString(paramMap);
    }

    /**
     * Collects the resolved query pairs into a map, where later duplicate names overwrite earlier
     * ones. The result is empty when requestData has no definitions.
     */
    public static Map<String, String> setGetParams(ServicePo servicePo) {
        Map<String, String> params = new HashMap<String, String>();
        List<NameValuePair> nameValuePairs = getQuerys(servicePo, null);
        if(BeanUtils.isNotEmpty(nameValuePairs)){
            for (NameValuePair nameValuePair : nameValuePairs) {
                params.put(nameValuePair.getName(), nameValuePair.getValue());
            }
        }
        return params;
    }
    /**
     * The list must not be null, since it is iterated directly.
     */
    public static Map<String, String> setGetParams(List<NameValuePair> nameValuePairs) {
        Map<String, String> params = new HashMap<String, String>();
        for (NameValuePair nameValuePair : nameValuePairs) {
            params.put(nameValuePair.getName(), nameValuePair.getValue());
        }
        return params;
    }

    /**
     * Only target is checked, by delegating to the single-argument overload.
     */
    public static void validateServiceUrl(APIResult<List<ServicePo>> resultMap, String target, String method, String parentId, String type) {

        validateServiceUrl(target);
    }

    public static void validateServiceUrl(String target) {
        if (StringUtil.isBlank(target)) {
            throw new BaseException("服务地址为空");
        }
        String prefix = "http://";
        String prefixs = "https://";
        if (!target.startsWith(prefixs) && !target.startsWith(prefix)) {
            throw new BaseException("服务地址无效，请以https://或http://开头");
        }

        if (target.length() <= prefix.length()) {
            throw new BaseException("服务地址不完整");
        }

        String[] urlArr = target.split("/");
        if (urlArr.length < 3) {
            throw new BaseException("服务地址不完整");
        }
    }

    /**
     * Picks which text to resolve: a non-blank caller value wins over the definition expression.
     * If both are blank, the caller value is returned as it came, which may be null. A caller
     * value that is wholly a {{groovy:}} or {{props:}} placeholder is returned literally. Caller
     * {{cache:}} and {{params:}} placeholders are still resolved. Example: expression
     * "{{props:x}}" with caller value "5" gives "5".
     */
    private static String parserValue(String profixKey, String expression, String defaultValue,Map<String,Object> params) {
        if(StringUtil.isBlank(expression)&&StringUtil.isBlank(defaultValue)){
            return defaultValue;
        }
        if (StringUtil.isNotBlank(defaultValue)) {
            // 调用方传入的值不执行groovy脚本、不读取配置项
            if (ReUtil.isMatch("^\\{\\{((groovy:)|(props:))[\\S]+\\}\\}$", defaultValue.trim())) {
                return defaultValue;
            }
            return parserValue(profixKey, defaultValue,params);
        }
        return parserValue(profixKey,expression,params);
    }
    /**
     * Only an expression that is wholly one placeholder is resolved. Text such as "Bearer
     * {{props:t}}" is returned trimmed but otherwise literal, and so is any placeholder containing
     * whitespace, since the pattern allows none.
     */
    private static String parserValue(String profixKey, String expression,Map<String,Object> params) {
        expression = expression.trim();
        String patternVariable = "^\\{\\{((cache:)|(groovy:)|(params:)|(props:))[\\S]+\\}\\}$";
        if(ReUtil.isMatch(patternVariable, expression)){
            // Every brace is removed, including any inside the key, and the split keeps only the
            // text between the first and second colon. For example, "{{groovy:a:b}}" resolves the
            // key "a".
            String variable = expression.replaceAll("\\{", "").replaceAll("\\}", "");
            String[] variableArray = variable.split(":");
            String type = variableArray[0];
            String key = variableArray[1];
            Object value = null;
            switch(type){
                case "cache":
                    // Reads the "default" cache region at profixKey + ":" + key, the key that
                    // executeService stores responses under for the current run.
                    CacheObject cacheObject = J2CacheUtil.getChannel().get("default", profixKey + ":" + key,true);
                    value = cacheObject.getValue();
                    break;
                case "groovy":
                    GroovyScriptEngine groovyScriptEngine = AppUtil.getBean(GroovyScriptEngine.class);
                    value = groovyScriptEngine.executeObject(key, null);
                    break;
                case "params":
                    if(BeanUtils.isEmpty(params)){
                        throw new BaseException("自定义参数params为空，请在调用时设置到请求中！");
                    }
                    value = params.get(key);
                    break;
                case "props":
                    value = AppUtil.getProperty(key);
                    break;
            }
            // The pattern guarantees one of the four cases matched. An empty or missing value
            // becomes "".
            return BeanUtils.isEmpty(value)?"": value.toString();
        }
        return expression;
    }
}
