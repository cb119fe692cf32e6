package cn.com.solvovex.weex_support;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.com.solvovex.weex_support.adapter.ImageAdapter;
import cn.com.solvovex.weex_support.adapter.WXHttpAdapter;
import cn.com.solvovex.weex_support.interfaces.IAlisdkIdentifyHandler;
import cn.com.solvovex.weex_support.interfaces.IBusinessListHandler;
import cn.com.solvovex.weex_support.interfaces.ILocationHandler;
import cn.com.solvovex.weex_support.interfaces.ILoginHandler;
import cn.com.solvovex.weex_support.interfaces.IMaterialHandler;
import cn.com.solvovex.weex_support.interfaces.INetWorkHandler;
import cn.com.solvovex.weex_support.interfaces.IPopNPageHandler;
import cn.com.solvovex.weex_support.interfaces.IRequestTokenHandler;
import cn.com.solvovex.weex_support.interfaces.IStartActivityHandler;
import cn.com.solvovex.weex_support.interfaces.ITokenHandler;
import cn.com.solvovex.weex_support.module.FunctionModule;
import cn.com.solvovex.weex_support.module.ImageModule;
import cn.com.solvovex.weex_support.module.NavigatorModule;
import cn.com.solvovex.weex_support.module.WXAlertModule;
import cn.com.solvovex.weex_support.module.WXLocationModule;
import cn.com.solvovex.weex_support.module.WXNetWorkModule;
import cn.com.solvovex.weex_support.module.WXSoundModule;
import cn.com.solvovex.weex_support.module.WXTokenModule;
import cn.com.solvovex.weex_support.wxcomponent.SimplePictureComponent;

import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App start's Weex part: the engine gets both adapters, the component and the modules their names, the handlers are kept. */
@RunWith(RobolectricTestRunner.class)
public class WeexSupportTest {

    @Test
    public void initSetsUpTheEngineAndKeepsTheHandlers() {
        ITokenHandler token = new ITokenHandler() {};
        ILoginHandler login = new ILoginHandler() {};
        IRequestTokenHandler requestToken = new IRequestTokenHandler() {};
        IBusinessListHandler businessList = new IBusinessListHandler() {};
        IMaterialHandler material = (piid, dmbh, hasMaterial) -> {};
        INetWorkHandler network = new INetWorkHandler() {};
        IStartActivityHandler startActivity = new IStartActivityHandler() {};
        IPopNPageHandler popNPage = new IPopNPageHandler() {};
        ILocationHandler location = new ILocationHandler() {};
        IAlisdkIdentifyHandler identify = new IAlisdkIdentifyHandler() {};

        WeexSupport.init(RuntimeEnvironment.getApplication(), token, login, requestToken, businessList, material,
                network, startActivity, popNPage, location, identify);

        assertTrue(WXSDKEngine.getConfig().getHttpAdapter() instanceof WXHttpAdapter);
        assertTrue(WXSDKEngine.getConfig().getImgAdapter() instanceof ImageAdapter);
        assertSame(SimplePictureComponent.class, WXSDKEngine.getComponent("simplepicture"));
        assertSame(WXAlertModule.class, WXSDKEngine.getModule("WXAlertModule"));
        assertSame(WXTokenModule.class, WXSDKEngine.getModule("tokenHandler"));
        assertSame(FunctionModule.class, WXSDKEngine.getModule("functionHandler"));
        assertSame(ImageModule.class, WXSDKEngine.getModule("imageHandler"));
        assertSame(WXNetWorkModule.class, WXSDKEngine.getModule("WXNetWorkModule"));
        assertSame(NavigatorModule.class, WXSDKEngine.getModule("navigator"));
        assertSame(WXLocationModule.class, WXSDKEngine.getModule("locationHandler"));
        assertSame(WXSoundModule.class, WXSDKEngine.getModule("soundsplayermodule"));
        assertSame(token, WeexSupport.iTokenHandler);
        assertSame(login, WeexSupport.iLoginHandler);
        assertSame(requestToken, WeexSupport.iRequestTokenHandler);
        assertSame(businessList, WeexSupport.iBusinessListHandler);
        assertSame(material, WeexSupport.iMaterialHandler);
        assertSame(network, WeexSupport.iNetWorkHandler);
        assertSame(startActivity, WeexSupport.iStartActivityHandler);
        assertSame(popNPage, WeexSupport.iPopNPageHandler);
        assertSame(location, WeexSupport.iLocationHandler);
        assertSame(identify, WeexSupport.identifyHandler);
    }
}
