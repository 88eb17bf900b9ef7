/*
 * Declares reading every error-code record and updating them from a given list, with the outcome
 * reported as a WeaResult.
 */
package com.zalmevel.tissot.service;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.tissot.domain.ErrorCodeInfoDO;

import java.util.List;

public interface ErrorCodeService {

    List<ErrorCodeInfoDO> getAllErrInfoWithCache();

    WeaResult<String> updateErrInfo(List<ErrorCodeInfoDO> errList);
}
