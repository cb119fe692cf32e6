package cn.com.solvovex.weex_support.interfaces;

/** The handler that starts the app's screens, handed to {@link cn.com.solvovex.weex_support.WeexSupport#init} by the host app. */
public interface IStartActivityHandler {
}
