package com.zalmevel.ticheck.domain;

/**
 * ticheck 巡检返回值
 **/
public class TicheckRecallResponse {


}
