/*
 * Exercises FunctionRegister in two ways: through the signed-in home screen, and through
 * hand-built Function records. The first test taps every function entry on Home and compares what
 * each one reached against a fixed table. The other tests build a Function with a chosen isweex
 * value, pass it to getFunction, click the result on a BuildingActivity and read the Intent that
 * Robolectric recorded. The backend rule supplies the server whose URL appears in Weex script
 * addresses and option maps. The signed-in account supplies the user data that appears in some
 * URLs.
 */
package cn.com.solvovex.mhsc_dongying.base.function.register.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.com.solvovex.mhsc.Backend;
import cn.com.solvovex.mhsc.base.function.AbsFunction;
import cn.com.solvovex.mhsc.base.function.Function;
import cn.com.solvovex.mhsc.view.activity.BuildingActivity;
import cn.com.solvovex.mhsc_dongying.Home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionRegisterTest {
    @Rule
    public final Backend.Server backend = new Backend.Server();
    /**
     * JUnit creates a new instance for every test method, so each test gets its own register and
     * its own screen. Started intents therefore never carry over from one test to another.
     */
    private final FunctionRegister register = new FunctionRegister();
    /**
     * setup() drives the activity through create, start and resume, so it can start activities.
     * Its shadow records what open starts.
     */
    private final BuildingActivity screen = Robolectric.buildActivity(BuildingActivity.class).setup().get();

    @Test
    public void everyFunctionReachesWhatItsEntryNames() throws Exception {
        Home home = new Home().signIn("zhangsan", "zs123456");
        StringBuilder reached = new StringBuilder();
        for (View item : home.items()) {
            // Only views tagged with an AbsFunction are tapped; segment headers are skipped. Each
            // line records the function id, what home.tap reports, and what Home.shown gives for
            // home.started.
            if (item.getTag() instanceof AbsFunction) {
                String id = ((AbsFunction) item.getTag()).getFunId();
                reached.append(id).append(' ').append(home.tap(id)).append(Home.shown(home.started)).append('\n');
            }
        }
        // Lines in the table that begin with ~ are Weex pages, and the replace call swaps in this
        // prefix so the table lists only the script path and its extras. Because ${server},
        // ${session} and ${token} survive into the expected text, the reached text must carry them
        // literally too.
        String weex = "WeexActivity ${server}/mhss/mhss/3705/";
        // Some lines have no "shows" part, such as 3705F02007, because nothing displayed was
        // reported for them. The picker line lists the two choices of the dialog that 3705F02013
        // raises.
        assertEquals("""
                F01001 BuildingActivity title=参保信息 shows 参保信息
                F01007 BuildingActivity title=办事进度查询 shows 办事进度查询
                F01018 BuildingActivity title=居民医疗缴费 type=2 shows 居民医疗缴费
                F01019 BuildingActivity title=居民养老缴费 type=1 shows 居民养老缴费
                F01020 BuildingActivity title=个体人员缴费 type=7 shows 个体人员缴费
                3705F01021 BuildingActivity funId=3705F01021 title=社保业务 shows 社保业务
                3705F01023 InjuryIdentityListActivity title=工伤认定申请 shows 工伤认定申请
                F01022 ~jmtzmx.js pageName=居民调资明细
                3705F01027 WebViewActivity needTitle=true title=企业待遇审批表 url=${server}/mhss/web/3705/qydyspb.html?fnid=3705F01027&cityid=3705&userid=zhangsan
                3705F01024 TrainAddActivity title=培训报名 shows 培训报名
                3705F01025 TrainSearchActivity title=培训报名查询 shows 培训报名查询
                3705F01029 BuildingActivity title=失业支付申请 url=${server}/mhss/mhss/3705/syzfsq.js shows 失业支付申请
                3705F01031 IdentifyActivity sessionId=${session} type=ZGRZFS userId=P0001 shows 资格认证
                3705F01040 AgeTransferActivity title=养老关系转移查询 shows 养老关系转移查询
                3705F01041 RetirementCalculateActivity shows 企业职工养老金测算
                3705F01042 ResidentRetirementCalculateActivity shows 居民养老金测算
                3705F01043 BuildingActivity title=参保证明下载 shows 参保证明下载
                3705F01045 ~qycbzm.js pageName=企业参保证明下载
                3705F01044 PersonalBenefitPdfViewerActivity shows 个人权益清单
                3705F01050 ~jntsbtsq.js pageName=技能提升补贴申请
                F02003 BuildingActivity title=社保卡交易记录 shows 社保卡交易记录
                3705F02003 BuildingActivity title=社保卡激活 shows 社保卡激活
                3705F02004 BuildingActivity title=社保卡挂失 shows 社保卡挂失
                3705F02005 BuildingActivity title=电子社保卡 shows 电子社保卡
                3705F02041 ~sbkghyhk.js pageName=社保卡更换银行卡
                3705F02008 TaianMakeCardProcessActivity shows 社保卡制卡进度
                3705F02009 BuildingActivity title=社保卡注销 shows 社保卡注销
                3705F02007 ApplayCardActivity
                3705F02011 BuildingActivity title=社保卡照片上传 shows 社保卡照片上传
                3705F02012 SiCardInfoActivity BUSINESS_TYPE=100 title=社保卡状态查询 shows 社保卡状态查询
                3705F02013 picker 人脸识别认证 手机号认证
                3705F02014 ~wjdc.js pageName=社保卡服务问卷调查
                3705F02015 ~sbkbhk.js?token=${token}&sjhm=13805460001&os=app pageName=社保卡补换卡
                3705F02016 ~sbkyj.js pageName=智慧人社社保卡线上邮寄
                3705F02018 BuildingActivity title=电子社保卡扫码登录 shows 电子社保卡扫码登录
                3705F02019 CarYardsActivity shows 乘车码
                3705F02020 FinanceYardsActivity shows 金融码
                3705F02021 ~sbkzpsc.js pageName=社保卡照片上传
                3705F02042 ~sbkgyxd.js pageName=社保卡公益行动
                F01017 BuildingActivity funId=F01017 title=药店查询 shows 药店查询
                F06001 WeatherActivity title=天气预报 shows 天气预报
                3705F01026 ~dydt/dywldt.js pageName=我来答题
                3705F06001 MechanismListActivity code=HELP_JSZKYHWDCX select=true title=即时制卡网点 url=queryBankOutletsList shows 即时制卡网点
                3705F06002 SearchNearbyGuideActivity funId=3705F06002 title=社保地图 shows 社保地图
                3705F06008 BuildingActivity title=建行生活有礼 shows 建行生活有礼
                3705F01028 BuildingActivity funId=3705F01028 title=就业创业证 shows 就业创业证
                3705F14002 ~jyfc.js pageName=享受就业创业扶持政策情况
                3705F14003 ~jyyzk.js pageName=就业援助卡
                3705F14004 ~jydjqk.js pageName=就业登记情况
                3705F14005 ~sybx.js pageName=失业保险待遇核定及享受情况
                3705F14006 ~sydjqk.js pageName=失业登记情况
                3705F14007 ~dwzp.js pageName=单位招聘
                3705F01030 ~qzdj.js pageName=求职登记
                3705F01051 ~jyfwzx_gr.js pageName=就业服务在线_个人
                3705F01052 ~jyfwzx_dw.js pageName=就业服务在线_单位
                """.replace("~", weex), reached.toString());
    }

    @Test
    public void theQualificationCheckShowsTheServersRefusal() throws Exception {
        // With the second account signed in, the qualification-check function answers with a
        // dialog that carries the server's text; tap reports that dialog.
        assertEquals("dialog 您不在待遇领取资格认证范围内", new Home().signIn("lisi", "ls654321").tap("3705F01031"));
    }

    /** Taps the function as the function list gives it with this isweex; the Intent it started, or null. */
    private Intent open(String funId, String isweex) {
        // Only fnid, isweex and weexurl are set on the record. The weexurl is the address the
        // web-view intent carries, as the last test's url check shows.
        Function record = new Function();
        record.setFnid(funId);
        record.setIsweex(isweex);
        record.setWeexurl("http://127.0.0.1:9/page");
        // The click is made with a null view and the shared screen as the context.
        register.getFunction(record).onClick(null, screen);
        // getNextStartedActivity takes the intent off the shadow's queue, so successive calls do
        // not see the same intent again. It returns null when nothing was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    private String opened(String funId, String isweex) {
        Intent started = open(funId, isweex);
        // The greedy regex cuts everything up to the last dot. For example,
        // cn.com.solvovex.mhsc.weex.WeexActivity becomes WeexActivity, and a null intent becomes
        // the word nothing.
        return started == null ? "nothing" : started.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void theFunctionListsIsweexDecidesWhatOpens() {
        // For F01022, only isweex "true" opens Weex; both "web" and null lead to BuildingActivity.
        assertEquals("WeexActivity BuildingActivity BuildingActivity", opened("F01022", "true") + " " + opened("F01022", "web") + " " + opened("F01022", null));
        assertEquals("WeexActivity BuildingActivity", opened("3705F01026", "true") + " " + opened("3705F01026", "web"));
        // 3705F01027 works the other way round: "web" opens the web view, while "true" starts
        // nothing at all.
        assertEquals("WebViewActivity nothing", opened("3705F01027", "web") + " " + opened("3705F01027", "true"));
    }

    private static JSONObject options(Intent weex) {
        // The Weex intent carries its options as a String extra holding JSON, which is parsed here
        // with fastjson.
        return JSON.parseObject((String) weex.getSerializableExtra("options"));
    }

    @Test
    public void onlyTheQuizGetsTheRankingButtonsBesideTheBaseOptions() {
        JSONObject quiz = options(open("3705F01026", "true"));
        assertEquals("AnswerRank", quiz.getString("showRightBtnItem"));
        // The two ranking pages are expected under the dydt folder of the backend's Weex script
        // path.
        String scripts = backend.server.url() + "/mhss/mhss/3705/dydt/";
        assertEquals(JSON.parseArray("[{'wxfnid':'lsphb','wxfnname':'历史排行榜','wxfnurl':'" + scripts + "dywldthistoryrank.js'},"
                + "{'wxfnid':'wdpm','wxfnname':'我的排名','wxfnurl':'" + scripts + "dywldtmyrank.js'}]"), JSON.parseArray(quiz.getString("wxfn")));

        // The second source of options calls startWeexActivityByDydt directly with a non-quiz id.
        // Both that call and a plain F01022 click must produce exactly the four base keys.
        register.startWeexActivityByDydt("true", screen, "答题", "http://127.0.0.1:9/page", "F01022");
        for (JSONObject page : new JSONObject[] {options(shadowOf(screen).getNextStartedActivity()), options(open("F01022", "true"))}) {
            // Comparing sets ignores key order, but any extra key, such as wxfn, fails the check.
            assertEquals(Set.of("hideback", "showclose", "serveraddress", "fnid"), page.keySet());
            assertEquals("false false " + backend.server.url() + " F01022",
                    page.getString("hideback") + " " + page.getString("showclose") + " " + page.getString("serveraddress") + " " + page.getString("fnid"));
        }
        // The quiz keeps the base fnid key, set to its own id, alongside the ranking entries.
        assertEquals("3705F01026", quiz.getString("fnid"));
    }

    @Test
    public void theBenefitsFormsAddressCarriesItsFunctionTheAccountAndTheCity() throws Exception {
        // Signing in decides the userid parameter, so the url must carry this second account's
        // name.
        new Home().signIn("lisi", "ls654321");
        Uri page = Uri.parse(open("3705F01027", "web").getStringExtra("url"));
        // Clearing the query shows that the parameters were appended to the record's weexurl, not
        // substituted for it.
        assertEquals("http://127.0.0.1:9/page", page.buildUpon().clearQuery().build().toString());
        // Wrapping both sides in a TreeSet makes the comparison independent of order, while any
        // extra parameter name still fails it.
        assertEquals(new TreeSet<>(Set.of("fnid", "userid", "cityid")), new TreeSet<>(page.getQueryParameterNames()));
        assertEquals("3705F01027 lisi 3705", page.getQueryParameter("fnid") + " " + page.getQueryParameter("userid") + " " + page.getQueryParameter("cityid"));
    }
}
