package cn.com.solvovex.weex_support.interfaces;

/** The identity-verification handler, handed to {@link cn.com.solvovex.weex_support.WeexSupport#init} by the host app. */
public interface IAlisdkIdentifyHandler {
}
