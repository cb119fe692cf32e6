package cn.com.solvovex.weex_support.interfaces;

/** The handler that requests a new token, handed to {@link cn.com.solvovex.weex_support.WeexSupport#init} by the host app. */
public interface IRequestTokenHandler {
}
