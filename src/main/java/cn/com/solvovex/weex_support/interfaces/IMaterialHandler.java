package cn.com.solvovex.weex_support.interfaces;

/** The material-upload handler, handed to {@link cn.com.solvovex.weex_support.WeexSupport#init} by the host app. */
public interface IMaterialHandler {
    void uploadMaterial(String piid, String dmbh, boolean material);
}
