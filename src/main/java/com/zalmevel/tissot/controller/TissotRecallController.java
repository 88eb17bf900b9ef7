/*
 * Offers HTTP endpoints for reading local logs and for replaying a recorded RPC call. A replay
 * fetches the stored record by id from the remote TissotService and resolves its comma-separated
 * argument type names to classes. It then Hessian-deserializes the recorded arguments, finds the
 * target bean in the Spring context (unwrapping a Dubbo ServiceBean to its implementation) and
 * invokes the method reflectively. The outcome is read afterwards from the thread's OutErrorCode,
 * and the flow mark set for the replay is cleared in the finally block on every exit.
 */
package com.zalmevel.tissot.controller;

import com.zalmevel.common.async.util.ApplicationContextUtil;
import com.zalmevel.common.authority.annotation.WeaPermission;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.base.errorcode.builder.ErrorCodeBuilder;
import com.zalmevel.common.base.errorcode.domain.OutErrorCode;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.framework.util.TransmittableThreadLocalUtil;
import com.zalmevel.tissot.contants.TissotCommonContants;
import com.zalmevel.tissot.domain.RpcRecallOptions;
import com.zalmevel.tissot.domain.TissotLogLocalDO;
import com.zalmevel.tissot.domain.TissotRpcRecallOptions;
import com.zalmevel.tissot.handler.TissotQueryLogLocalHandler;
import com.zalmevel.tissot.service.TissotService;
import com.zalmevel.tissot.utils.HessianUtils;

import java.lang.reflect.Method;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.spring.ServiceBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * RPC 服务回放工具
 **/
@RestController
@RequestMapping(value = "/api/tissot")
public class TissotRecallController {

	@Autowired
	private ApplicationContextUtil applicationContextUtil;

	@RpcReference(version = "1.0.0")
	private TissotService tissotService;

	@Autowired
	@Qualifier(value = "tissotQueryLogLocalHandler")
	private TissotQueryLogLocalHandler tissotQueryLogLocalHandler;

	/**
	 * 查询本地日志
	 */
	@RequestMapping(value = "/getTissotLogByLocal", method = RequestMethod.POST)
	@WeaPermission(publicPermission = true)
	public WeaResult<String> getTissotLogByLocal(@RequestBody TissotLogLocalDO tissotLogLocalDO) {
		try {
			String result = tissotQueryLogLocalHandler.queryLogByLocal(tissotLogLocalDO);
			return WeaResult.success(result);

		} catch (Throwable throwable) {
			return WeaResult.fail("查询异常", ErrorCodeBuilder.toOutCode(throwable, "TISSOT_QUERY_LOG_LOCAL_ERR_005", throwable.getMessage()));
		}
	}


	/**
	 * 已过时，直接返回失败
	 */
	@RequestMapping(value = "/rpcRecall", method = RequestMethod.POST)
	@WeaPermission(publicPermission = true)
	public WeaResult<String> rpcRecall(@RequestBody TissotRpcRecallOptions rpcRecallOptions) {
		// Old-format requests are always refused; replays go through the rpcRecall2 mapping below,
		// which shares this method name but takes RpcRecallOptions.
		return WeaResult.fail("此方法已过时", true);
	}

	/**
	 * 通过天梭服务取得回放记录，反序列化参数后反射调用对应服务方法
	 */
	@RequestMapping(value = "/rpcRecall2", method = RequestMethod.POST)
	@WeaPermission
	public WeaResult<String> rpcRecall(@RequestBody RpcRecallOptions rpcRecallOptions) {
		try {
			// Set before any check so that every return path, early failures included, runs under
			// the recall mark that the finally block removes.
			TransmittableThreadLocalUtil.putFlowMark(TissotCommonContants.TISSOT_RECALL_FLOW_MARK);
			if (rpcRecallOptions == null || StringUtils.isEmpty(rpcRecallOptions.getId())) {
				return WeaResult.fail("缺少必要参数", ErrorCodeBuilder.toOutCode("TISSOT_RPC_RECALL_PROVIDER_ERR_001"));
			}
			String id = rpcRecallOptions.getId();

			if (tissotService == null) {
				return WeaResult.fail("天梭rpc服务未找到", ErrorCodeBuilder.toOutCode("TISSOT_RPC_RECALL_PROVIDER_ERR_005"));
			}

			TissotRpcRecallOptions tissotRpcRecallOptions = tissotService.getRecallInfo(id);
			if (tissotRpcRecallOptions == null) {
				return WeaResult.fail("未找到对应的回放记录", ErrorCodeBuilder.toOutCode("TISSOT_RPC_RECALL_PROVIDER_ERR_007"));
			}
			Class<?>[] argTypes = getArgTypesClasses(tissotRpcRecallOptions.getArgTypes());
			// A null array means type resolution failed; the code saved by getArgTypesClasses is
			// preferred, with ERR_002 only as a fallback.
			if (argTypes == null) {
				OutErrorCode outErrorCode = OutErrorCode.getOutErrorCode();
				if (outErrorCode == null) {
					outErrorCode = ErrorCodeBuilder.toOutCode("TISSOT_RPC_RECALL_PROVIDER_ERR_002");
				}
				return WeaResult.fail("参数转译classes失败", outErrorCode);
			}

			String request = tissotRpcRecallOptions.getRequest();
			// The recorded request must decode to an Object[], or the cast throws and the catch
			// reports ERR_005. Its length must equal the resolved types: "java.lang.String,int"
			// needs exactly two arguments, and an empty type string needs an empty array.
			Object[] args = (Object[]) HessianUtils.deserialize(request);
			if (args == null || args.length != argTypes.length) {
				return WeaResult.fail("参数转译obj失败", ErrorCodeBuilder.toOutCode("TISSOT_RPC_RECALL_PROVIDER_ERR_003"));
			}

			String methodName = tissotRpcRecallOptions.getMethodName();
			String serviceName = tissotRpcRecallOptions.getServiceName();

			// serviceName serves both as a bean name here and as a fully qualified class name
			// below, so the record must hold a name valid for both; a Dubbo ServiceBean is swapped
			// for its ref so the call reaches the implementation.
			Object service = applicationContextUtil.getBean(serviceName);
			if (service instanceof ServiceBean) {
				ServiceBean<?> serviceBean = (ServiceBean<?>) service;
				service = serviceBean.getRef();
			}

			Class<?> serviceClass = Class.forName(serviceName);
			// getMethod finds only public methods with exactly these parameter types; a missing
			// one throws and is reported through the catch.
			Method method = serviceClass.getMethod(methodName, argTypes);

			// The return value is discarded; only a thrown exception or an OutErrorCode left on
			// the thread turns the result into a failure.
			method.invoke(service, args);

			if (OutErrorCode.getOutErrorCode() != null) {
				return WeaResult.fail("RPC 回放失败", OutErrorCode.getOutErrorCode());
			} else {
				return WeaResult.success("RPC 回放成功");
			}
		} catch (Throwable throwable) {
			return WeaResult.fail("RPC 回放失败", ErrorCodeBuilder.toOutCode(throwable, "TISSOT_RPC_RECALL_PROVIDER_ERR_005", throwable.getMessage()));
		} finally {
			TransmittableThreadLocalUtil.clearFlowMark();
		}
	}


	/**
	 * Returns an empty array for a null or empty string, meaning a no-argument method. Names are
	 * split on commas and loaded through this class's loader, and ClassUtils also accepts
	 * primitive names such as int. On any failure it saves ERR_002 for the caller and returns
	 * null.
	 */
	private Class<?>[] getArgTypesClasses(String argTypes) {
		try {
			if (StringUtils.isEmpty(argTypes)) {
				return new Class[0];
			}
			String[] argTypesArray = argTypes.split(",");
			Class<?>[] argTypeClasses = new Class[argTypesArray.length];
			for (int i = 0; i < argTypesArray.length; i++) {
				argTypeClasses[i] = ClassUtils.getClass(TissotRecallController.class.getClassLoader(), argTypesArray[i]);
			}
			return argTypeClasses;
		} catch (Throwable throwable) {
			ErrorCodeBuilder.toOutCode(throwable, "TISSOT_RPC_RECALL_PROVIDER_ERR_002").saveToReturn();
			return null;
		}
	}


}
