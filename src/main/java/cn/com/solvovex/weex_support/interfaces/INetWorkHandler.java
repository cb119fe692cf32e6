package cn.com.solvovex.weex_support.interfaces;

/** The network handler, handed to {@link cn.com.solvovex.weex_support.WeexSupport#init} by the host app. */
public interface INetWorkHandler {
}
