/*
 * An empty interface: it declares no codes or methods.
 */
package com.priderex.caesar.sdk.common;

public interface ErrorCode {
}
