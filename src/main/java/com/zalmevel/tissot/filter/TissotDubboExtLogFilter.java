/*
 * Dubbo filter, active on both the provider and the consumer side, that carries request context
 * across calls and records provider-side calls. On the consumer side it copies the thread-local
 * flow mark, log id, employee id and referer into outgoing attachments when they are absent. On
 * the provider side it loads incoming attachments into thread-locals and generates a log id if
 * none arrived. invoke builds a DubboLogBean through fillForm, runs the call, then in finally
 * enriches the bean with error code, result status, arguments and response, sends it to recordRpc
 * and clears the provider thread-locals.
 */
package com.zalmevel.tissot.filter;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.base.errorcode.domain.OutErrorCode;
import com.zalmevel.common.base.errorcode.utils.ControllerErrHandlerUtil;
import com.zalmevel.framework.context.WeaverCommonContext;
import com.zalmevel.framework.rpc.context.impl.TenantRpcContext;
import com.zalmevel.framework.util.LogIdUtil;
import com.zalmevel.framework.util.TransmittableThreadLocalUtil;
import com.zalmevel.tissot.client.TissotServiceClient;
import com.zalmevel.tissot.conf.TissotWeaverEnvConfig;
import com.zalmevel.tissot.domain.DubboLogBean;
import com.zalmevel.tissot.domain.RpcContextRecord;
import com.zalmevel.tissot.runner.ProjectClassMappingContainer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.common.extension.Activate;
import org.apache.dubbo.rpc.Filter;
import org.apache.dubbo.rpc.Invocation;
import org.apache.dubbo.rpc.Invoker;
import org.apache.dubbo.rpc.Result;
import org.apache.dubbo.rpc.RpcContext;
import org.apache.dubbo.rpc.RpcException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * dubbo调用日志记录过滤器
 */
@Activate(group = { "provider", "consumer" }, order = -9000 )
public class TissotDubboExtLogFilter implements Filter {

	// Set through its setter. While it is null, invoke still runs calls and propagates context but
	// never sends a record.
	private TissotServiceClient tissotServiceClient;
	private TissotWeaverEnvConfig tissotWeaverEnvConfig;
	// Read once per filter instance from a system property and copied into every bean; it is null
	// when the property is unset.
	private String httpPort = System.getProperty("weaver.framework.registrycenter.instanceport");

	public void setTissotServiceClient(TissotServiceClient tissotServiceClient) {
		this.tissotServiceClient = tissotServiceClient;
	}

	public void setTissotWeaverEnvConfig(TissotWeaverEnvConfig tissotWeaverEnvConfig) {
		this.tissotWeaverEnvConfig = tissotWeaverEnvConfig;
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(TissotDubboExtLogFilter.class);
	
	// Prefix placed before a stack trace caught in fillForm, so that trace can be told apart from
	// a trace of the call itself in the same buffer.
	private static final String APPEND = "-APPEND-";


	@Override
	public Result invoke(Invoker<?> invoker, Invocation inv) throws RpcException {
		RpcContext rpcContext = RpcContext.getContext();
		boolean isConsumer = rpcContext.isConsumerSide();
		long startTime = System.currentTimeMillis();
		Result result = null;
		// Passed to fillForm, so errors from building the bean and errors from the call end up in
		// one message.
		StringBuffer exceptionMsg = new StringBuffer();
		DubboLogBean logBean = fillForm(startTime, rpcContext, invoker, inv, exceptionMsg);
		Object flowMarkObj = rpcContext.getAttachment("FLOW_MARK");
		Object logIdObj = rpcContext.getAttachment("LOG_ID");
		Object employeeIdObj = rpcContext.getAttachment("epId");
		Object refererUrlObj = rpcContext.getAttachment("referer");
		// Provider side: the caller's context is adopted for this thread, so nested consumer calls
		// made while serving it pick the values up in the else branch.
		if(!isConsumer){
			if(flowMarkObj != null){
				TransmittableThreadLocalUtil.putFlowMark(String.valueOf(flowMarkObj));
			}
			// A generated id is also written back into the attachment, so the attachment, the bean
			// and the thread-local hold the same value.
			if(logIdObj == null){
				logIdObj = LogIdUtil.getLogId();
				rpcContext.setAttachment("LOG_ID", logIdObj);
			}
			logBean.setLogId(String.valueOf(logIdObj));
			TransmittableThreadLocalUtil.putLogId(String.valueOf(logIdObj));
			if(employeeIdObj != null){
				TransmittableThreadLocalUtil.putEmployeeId(String.valueOf(employeeIdObj));
			}
			if(refererUrlObj != null){
				TransmittableThreadLocalUtil.putRefererUrl(String.valueOf(refererUrlObj));
			}
		}else {
			// Consumer side: attachments the caller set explicitly win. Thread-local values only
			// fill keys that are missing, and empty values are never sent.
			if(flowMarkObj == null){
				String flowMark = TransmittableThreadLocalUtil.getFlowMark();
				if(StringUtils.isNotEmpty(flowMark)){
					rpcContext.setAttachment("FLOW_MARK", flowMark);
				}
			}
			if(logIdObj == null){
				String logId = TransmittableThreadLocalUtil.getLogId();
				if(StringUtils.isNotEmpty(logId)){
					rpcContext.setAttachment("LOG_ID", logId);
				}
			}
			if(employeeIdObj == null){
				String employeeId = TransmittableThreadLocalUtil.getEmployeeId();
				if(StringUtils.isNotEmpty(employeeId)){
					rpcContext.setAttachment("epId", employeeId);
				}
			}
			if(refererUrlObj == null){
				String refererUrl = TransmittableThreadLocalUtil.getRefererUrl();
				if(StringUtils.isNotEmpty(refererUrl)){
					rpcContext.setAttachment("referer", refererUrl);
				}
			}
		}
		try {
			result = invoker.invoke(inv);
		} catch (Throwable e) {
			//异常信息的记录
			exceptionMsg.append(getStackTrace(e,-1));
			// Rethrown after its trace is captured, so the filter does not change the call's
			// outcome; result stays null and the finally block still records the call.
			throw e;
		} finally{
			// Log id and flow mark can be cleared before recording because the bean already holds
			// the log id. Employee id and referer are cleared only at the end, because recording
			// reads them.
			if(!isConsumer){
				// 清除logId
				TransmittableThreadLocalUtil.clearLogId();
				// 清除流程标识
				TransmittableThreadLocalUtil.clearFlowMark();
			}
			//设置异常信息
			logBean.setExceptionMsg(exceptionMsg.toString().replaceAll("\n\t", ""));
			//设置调用结束时间
			logBean.setEndTime(System.currentTimeMillis());
			//设置耗时
			logBean.setElapsedTime(logBean.getEndTime() - startTime);
			try {
				// Only provider-side calls are recorded, and calls whose provider application is
				// weaver-tissot-service are skipped.
				if (!logBean.isConsumer() && tissotServiceClient != null && !"weaver-tissot-service".equals(logBean.getProviderAppName())) {
					//设置创建人
					logBean.setCreator(TransmittableThreadLocalUtil.getEmployeeId());
					//设置请求的referer
					logBean.setRefererUrl(TransmittableThreadLocalUtil.getRefererUrl());
					logBean.setTenantKey(TenantRpcContext.getTenantKey());
					// An error code captured on the thread takes priority; the WeaResult's own
					// code is used only when none was captured.
					OutErrorCode errorCode = OutErrorCode.getOutErrorCode();
					if(result!=null){
						if(result.getValue() instanceof WeaResult){
							WeaResult<?> weaResult = (WeaResult<?>) result.getValue();
							if (errorCode == null){
								errorCode = weaResult.getOutErrorCode();
							}
							// A false status marks a failure: isFail true sets businessError
							// false, otherwise it is set true. The result's message then replaces
							// any stack trace text.
							if (!weaResult.isStatus()){
								if (weaResult.isFail()){
									logBean.setBusinessError(false);
								}else {
									logBean.setBusinessError(true);
								}
								logBean.setExceptionMsg(weaResult.getMsg());
							}
						}else if(result.getValue() instanceof Map) {
							Map<?,?> body = (Map<?,?>) result.getValue();
							// Map results are read by key, with isFail falling back to the fail
							// key when isFail is absent.
							Object isFailObj = body.get("isFail") == null?body.get("fail"):body.get("isFail");
							Object statusObj = body.get("status");
							Object msgObj = body.get("msg");
							String msg = msgObj == null?"天梭提示：此接口返回格式不是WeaResult，无法判断具体的报错信息内容，请联系此接口负责人修改":String.valueOf(msgObj);
							if (statusObj != null){
								try{
									String statusStr = String.valueOf(statusObj);
									// Only the exact strings true and false count. A status of 1
									// or the string TRUE leaves the bean unchanged.
									if ("true".equals(statusStr) || "false".equals(statusStr)){
										boolean status = Boolean.parseBoolean(statusStr);
										if (!status){
											if (isFailObj != null){
												try{
													String isFailStr = String.valueOf(isFailObj);
													// parseBoolean treats anything other than a
													// case-insensitive true as false, so an isFail value
													// of yes is recorded as a business error.
													boolean isFail = Boolean.parseBoolean(isFailStr);
													if (isFail){
														logBean.setBusinessError(false);
													}else {
														logBean.setBusinessError(true);
													}
												}catch (Throwable ignore){}
											}
											logBean.setExceptionMsg(msg);
										}
									}
								}catch (Throwable ignore){}
							}
						}
					}
					if(errorCode!=null){
						//设置错误码
						logBean.setOutErrorCode(errorCode);
						// The error code's context is used only when neither the call nor the
						// result produced a message.
						if (StringUtils.isEmpty(logBean.getExceptionMsg())){
							logBean.setExceptionMsg(errorCode.getContext());
						}
						// Maps the class that raised the error to the dependency jar holding it,
						// when that mapping is known.
						String errorClassName = errorCode.getErrorClassPath();
						if (StringUtils.isNotEmpty(errorClassName)){
							String errorSdkName = ProjectClassMappingContainer.getDependencyJarNameForClass(errorClassName);
							if (StringUtils.isNotEmpty(errorSdkName)){
								logBean.setErrorSdkName(errorSdkName);
							}
						}
					}

					//如果还没参数，从inv里取
					if (StringUtils.isEmpty(logBean.getInvokeArgs())) {
						// Raw invocation arguments are used only when no argument string is
						// already set; failures while reading them are ignored.
						try {
							Object[] argsOrigin = inv.getArguments();
							if (argsOrigin != null) {
								logBean.setRequestObj(argsOrigin);
							}
						} catch (Throwable e){
							//忽略取参异常
						}
					}

					if (result != null) {
						try {
							// If storing the response object throws, the result's toString is
							// stored as the response instead.
							logBean.setResponseObj(result.getValue());
						}catch (Throwable ignore){
							//转换异常就走这里
							logBean.setResponse(result.toString());
						}
					}

					tissotServiceClient.recordRpc(logBean);
				}
			} catch (Throwable ex) {
				// Recording errors are logged and swallowed here; otherwise an exception thrown
				// from this finally block would replace the call's result or exception.
				LOGGER.error("tissot record rpc failed", ex);
			}
			try{
				// Runs after recording, because recording reads the employee id, referer and
				// captured error code that are cleared here.
				if(!isConsumer){
					//清除线程中的referer和员工ID
					TransmittableThreadLocalUtil.clearRefererUrl();
					TransmittableThreadLocalUtil.clearEmployeeId();
					//接口结束，错误码捕获清除
					ControllerErrHandlerUtil.clearOutErrorCode();
				}
			}catch (Throwable ex){
				LOGGER.error("tissot clear error code failed", ex);
			}

		}
		return result;
	}

	/**
	 * 填充rpc 的logbean
	 * @param startTime 开始时间
	 * @param context
	 * @param invoker
	 * @param inv
	 * @return
	 */
	private DubboLogBean fillForm(final long startTime, final RpcContext context, final Invoker<?> invoker, final Invocation inv, final StringBuffer exceptionMsg){
		DubboLogBean dubboLogBean = new DubboLogBean();
		// Any exception while filling is appended to exceptionMsg after the APPEND prefix, and the
		// partly filled bean is still returned.
		try {
			boolean isConsumer = context.isConsumerSide();
			String serviceName = invoker.getInterface().getName();

			
			dubboLogBean.setConsumer(isConsumer);
			// 	设置消息发起时间
			dubboLogBean.setLaunchTime(String.valueOf(startTime));
			//	设置address_to  设置address_from
			if (isConsumer){
				dubboLogBean.setAddressTo(context.getRemoteAddressString());
				dubboLogBean.setAddressFrom(context.getLocalAddressString());
				//从调用url里获取当前应用和远程应用
				dubboLogBean.setConsumerAppName(invoker.getUrl().getParameter("application"));
				dubboLogBean.setProviderAppName(invoker.getUrl().getParameter("remote.application"));
			}else {
				// Provider side: the addresses are reversed, the caller's name comes from the
				// dubboApplication attachment, and the interface is mapped to its jar.
				dubboLogBean.setAddressFrom(context.getRemoteAddressString());
				dubboLogBean.setAddressTo(context.getLocalAddressString());
				//调用方应用取自附件，提供方为当前应用
				dubboLogBean.setConsumerAppName(inv.getAttachment("dubboApplication"));
				dubboLogBean.setProviderAppName(invoker.getUrl().getParameter("application"));
				dubboLogBean.setRealInterfaceName(serviceName);
				dubboLogBean.setRealJarName(ProjectClassMappingContainer.getDependencyJarNameForClass(serviceName));
				// Outside micro-service mode the real service name is the project that owns the
				// interface class; otherwise it is the provider application name.
				if (!tissotWeaverEnvConfig.isMicroService()){
					dubboLogBean.setIsMicroService(false);
					dubboLogBean.setRealServiceName(ProjectClassMappingContainer.getProjectNameForClass(serviceName));
				}else {
					dubboLogBean.setRealServiceName(dubboLogBean.getProviderAppName());
				}
			}
			String serviceVersion = invoker.getUrl().getParameter("version");
			String serviceGroup = invoker.getUrl().getParameter("group");
			String methodName = inv.getMethodName();

			dubboLogBean.setServiceName(serviceName);
			dubboLogBean.setServiceVersion(serviceVersion);
			dubboLogBean.setServiceGroup(serviceGroup);
			dubboLogBean.setMethodName(methodName);
			dubboLogBean.setHttpPort(httpPort);
			//分布式id链
			dubboLogBean.setTraceId(WeaverCommonContext.getWid());
			//dubbo 上下文信息
			RpcContextRecord rpcContextRecord = new RpcContextRecord();
			rpcContextRecord.setAttachments(context.getObjectAttachments());
			rpcContextRecord.setValues(context.get());
			dubboLogBean.setRpcContext(rpcContextRecord);
			// 参数类型名称
			StringBuffer argsTypeSb = new StringBuffer();
			Class<?>[] types = inv.getParameterTypes();
			if(types != null){
				for(Class<?> type : types){
					argsTypeSb.append(type.getName());
					argsTypeSb.append(",");
				}
			}
			if (argsTypeSb.length() > 0){
				dubboLogBean.setArgsTypes(argsTypeSb.deleteCharAt(argsTypeSb.length()-1).toString());
			}
		}catch (Exception e) {
			exceptionMsg.append(APPEND).append(getStackTrace(e, -1));
		}
		return dubboLogBean;
	}

	/**
	 * 获取错误栈信息
	 * @param throwable
	 * @param length
	 * @return
	 */
	public String getStackTrace(Throwable throwable, int length) {
		// Prints the full trace into a string. A length of zero or less returns the whole trace; a
		// positive length keeps only that many leading characters.
		StringWriter buffer = new StringWriter();
		PrintWriter out = new PrintWriter(buffer);
		throwable.printStackTrace(out);
		out.flush();
		String traceStr = buffer.toString();
		if(length<=0){
			return traceStr;
		}
		return traceStr.substring(0,length);
	}

}
