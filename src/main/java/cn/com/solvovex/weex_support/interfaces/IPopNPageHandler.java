package cn.com.solvovex.weex_support.interfaces;

/** The handler that closes pages, handed to {@link cn.com.solvovex.weex_support.WeexSupport#init} by the host app. */
public interface IPopNPageHandler {
}
