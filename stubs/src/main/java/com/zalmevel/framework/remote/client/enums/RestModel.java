/*
 * Stand-in for the platform rest client's model enum (outside code that can't be had here).
 */
package com.zalmevel.framework.remote.client.enums;

public enum RestModel {
    ALL
}
