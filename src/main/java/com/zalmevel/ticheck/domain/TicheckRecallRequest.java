package com.zalmevel.ticheck.domain;

/**
 * ticheck 巡检回复请求
 **/
public class TicheckRecallRequest {


}
