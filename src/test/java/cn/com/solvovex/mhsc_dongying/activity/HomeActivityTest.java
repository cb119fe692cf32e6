/*
 * Checks that HomeActivity is registered as a launcher activity for the package, and that the home
 * screen built by Home lists its segments and functions in the expected order. The second part
 * walks the views from Home.items(). It writes each segment's text on a new line, with a star when
 * its left compound drawable is set. It appends each function only when its top drawable is set,
 * so a function without an icon drops out of the compared text.
 */
package cn.com.solvovex.mhsc_dongying.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import cn.com.solvovex.mhsc.Backend;
import cn.com.solvovex.mhsc.base.function.AbsSegment;
import cn.com.solvovex.mhsc_dongying.Home;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final Backend.Server backend = new Backend.Server();

    @Test
    public void theLauncherHomeListsTheSegmentsAndTheirFunctionsWithNamesAndIcons() throws Exception {
        List<String> launchers = new ArrayList<>();
        // The package manager is asked for MAIN/LAUNCHER activities limited to the named package,
        // with flags 0. The assertion below passes only if HomeActivity's class name is among
        // those results.
        for (ResolveInfo launcher : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cn.com.solvovex.mhsc"), 0)) {
            launchers.add(launcher.activityInfo.name);
        }
        assertTrue(launchers.contains(HomeActivity.class.getName()));

        // each segment on a line, * after one with an icon; each function with its icon above
        StringBuilder shown = new StringBuilder();
        for (View item : new Home().items()) {
            TextView name = (TextView) item;
            // A tag that is an AbsSegment marks a segment header, and every other view counts as a
            // function entry. In getCompoundDrawables, index 0 is the left drawable and index 1
            // the top one.
            if (item.getTag() instanceof AbsSegment) {
                shown.append('\n').append(name.getText()).append(name.getCompoundDrawables()[0] != null ? "*" : "").append(':');
            } else if (name.getCompoundDrawables()[1] != null) {
                shown.append(' ').append(name.getText());
            }
        }
        // The expected text opens with an empty line because every segment, the first included, is
        // preceded by a newline. The trailing backslashes join source lines, so each segment's
        // functions stay on one line.
        assertEquals("""

                个人服务: 参保信息 办事进度查询 居民医疗缴费 居民养老缴费 个体人员缴费 社保业务 工伤认定申请 居民调资明细 企业待遇审批表 培训报名 培训报名查询 \
                失业支付申请 资格认证 养老关系转移查询 企业职工养老金测算 居民养老金测算 机关参保证明下载 企业参保证明下载 个人权益清单 技能提升补贴申请
                社保卡服务: 社保卡交易记录 社保卡激活 社保卡挂失 电子社保卡 社保卡更换银行卡 社保卡制卡进度 社保卡注销 社保卡信息采集 社保卡照片上传 \
                社保卡状态查询 社保卡解挂 社保卡服务问卷调查 社保卡补换卡 智慧人社社保卡线上邮寄 电子社保卡扫码登录 乘车码 金融码 社保卡照片上传 社保卡公益行动
                便民服务: 药店查询 天气预报 我来答题 即时制卡网点 社保地图 建行生活有礼
                就业创业证: 就业创业证 享受就业创业扶持政策情况 就业援助卡 就业登记情况 失业保险待遇核定及享受情况 失业登记情况 单位招聘 求职登记 \
                就业服务在线_个人 就业服务在线_单位
                扶贫政策*:
                工作动态*:
                本地动态*:
                政策法规*:
                通知公告*:
                通知公告*:
                政民互动*:""", shown.toString());
    }
}
