/*
 * Gives each thread its own LogUtil.Buffer, created the first time that thread calls get.
 */
package com.valbedor.facekey.other;

import sdk.core.common.util.LogUtil;

/**
 * sign buffer holder.
 */
public class SignBufferHolder extends ThreadLocal<LogUtil.Buffer>
{
    @Override
    protected LogUtil.Buffer initialValue()
    {
    	return new LogUtil.Buffer();
    }
}
