/*
 * Stand-in for the XTC watch sign-in SDK (not to be had here); see AuthApiManager.
 */
package com.xtc.authapi.communication;

public abstract class BaseResponse {

    public String errorCode;
}
