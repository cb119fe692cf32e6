/*
 * Builds the list of tappable service functions for this app variant and holds the launch helpers
 * they use. registerFunctions creates one AbsFunction per service and passes it to
 * registerFunction. Each entry carries a display name, an id string, a boolean flag and two icon
 * resources. Its onClick opens a feature helper, an activity, a Weex page or a WebView page. Most
 * Weex entries call the inherited startWeexActivity with the function's configured URL. The entry
 * with id 3705F02013 is a VerifyModeFunction instead: its listener chain lets the user pick a
 * verification mode and, for face verification, comes back here to aboutFaceCertification. Many
 * handlers cast the click Context to BaseActivity.
 */
package cn.com.solvovex.mhsc_dongying.base.function.register.function;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.com.solvovex.library.android.utils.http.SimpleDealListener;
import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.R;
import cn.com.solvovex.mhsc.base.function.AbsFunction;
import cn.com.solvovex.mhsc.base.function.register.function.BaseFunctionRegister;
import cn.com.solvovex.mhsc.card.cancel.CardCancelHelper;
import cn.com.solvovex.mhsc.common.CommonService;
import cn.com.solvovex.mhsc.features.activation.CardActivationHelper;
import cn.com.solvovex.mhsc.features.business.BusinessHelper;
import cn.com.solvovex.mhsc.features.transaction.TransactionRecordHelper;
import cn.com.solvovex.mhsc.features.unemployment.UnemploymentPayHelper;
import cn.com.solvovex.mhsc.global.AppSession;
import cn.com.solvovex.mhsc.global.ServerConfig;
import cn.com.solvovex.mhsc.models.baidu.NearbySearchHelper;
import cn.com.solvovex.mhsc.models.baidu.activity.SearchNearbyGuideActivity;
import cn.com.solvovex.mhsc.models.ecard.ECardHelper;
import cn.com.solvovex.mhsc.models.identify.activity.IdentifyActivity;
import cn.com.solvovex.mhsc.models.injuryidentify.activity.InjuryIdentityListActivity;
import cn.com.solvovex.mhsc.models.insurance.InsuranceInfoHelper;
import cn.com.solvovex.mhsc.models.payment.launcher.PaymentLauncher;
import cn.com.solvovex.mhsc.models.progress.ProgressQueryHelper;
import cn.com.solvovex.mhsc.models.reportloss.ReportLossHelper;
import cn.com.solvovex.mhsc.models.retirementcalculation.activity.RetirementCalculateActivity;
import cn.com.solvovex.mhsc.models.si_card.activity.SiCardInfoActivity;
import cn.com.solvovex.mhsc.models.trainenrol.activity.TrainAddActivity;
import cn.com.solvovex.mhsc.models.trainenrol.activity.TrainSearchActivity;
import cn.com.solvovex.mhsc.models.web.WebViewActivity;
import cn.com.solvovex.mhsc.models_binzhou.pension_calculation.activity.ResidentRetirementCalculateActivity;
import cn.com.solvovex.mhsc.models_dongying.age_transfer.view.AgeTransferActivity;
import cn.com.solvovex.mhsc.models_dongying.scan_to_pay.activity.CarYardsActivity;
import cn.com.solvovex.mhsc.models_dongying.scan_to_pay.activity.FinanceYardsActivity;
import cn.com.solvovex.mhsc.models_taian.make_card_process.activity.TaianMakeCardProcessActivity;
import cn.com.solvovex.mhsc.models_zaozhuang.map.activity.MechanismListActivity;
import cn.com.solvovex.mhsc.models_zaozhuang.photo.PhotoUploadHelper;
import cn.com.solvovex.mhsc.models_zibo.personal_benefit.PersonalBenefitPdfViewerActivity;
import cn.com.solvovex.mhsc.models_zibo.scan_login.ScanLoginHelper;
import cn.com.solvovex.mhsc.proof.download.ProofDownloadHelper;
import cn.com.solvovex.mhsc.utils.context.ContextUtils;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.mhsc.view.activity.BuildingActivity;
import cn.com.solvovex.mhsc.view.activity.WeatherActivity;
import cn.com.solvovex.mhsc.weex.WeexActivity;
import cn.com.solvovex.mhsc_dongying.activity.ApplayCardActivity;
import cn.com.solvovex.weex_support.WeexSupport;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * 功能注册器
 */

public class FunctionRegister extends BaseFunctionRegister {

    /**
     * Face-verification step of the 3705F02013 flow, called by VerifyModePickListener for the
     * first picker item. It reads the session id and user id from AppSession and the Alipay app id
     * from string resources, then asks CommonService to request a certification. The reply goes to
     * AlipayCertifyListener, which starts the SDK. final keeps subclasses from replacing this
     * step, and the context must be a BaseActivity.
     */
    final void aboutFaceCertification(final Context context) {
        String sessionId = AppSession.getInstance().getSessionId();
        String userId = AppSession.getInstance().getUserId();
        String appId = context.getString(R.string.ALIPAY_APPID);
        CommonService.requestAlipayCertify((BaseActivity) context, appId, userId, sessionId, true, new AlipayCertifyListener(this, context));

    }

    /**
     * Used by the three payment entries to get the BaseActivity that PaymentLauncher takes, going
     * through ContextUtils rather than a direct cast.
     */
    private BaseActivity baseActivity(Context context) {
        return ContextUtils.toBaseActivity(context);
    }

    /**
     * Opens WebViewActivity only when isWeb is exactly "web"; any other value, null included,
     * starts nothing. A null params map leaves the URL unchanged. needTitle and funName are passed
     * through as extras.
     */
    private void startWebActivity(Context context, String isWeb, String weexUrl, String funName, boolean needTitle, HashMap<String, String> params) {
        if ("web".equals(isWeb)) {
            Intent mIntent = new Intent(context, WebViewActivity.class);
            if (params != null) {
                // 将参数依次拼接到地址后
                int i = 0;
                // The first pair is joined with "?" and the rest with "&", in HashMap iteration
                // order, which is not fixed. Keys and values are appended as they are. Example:
                // url "u" with fnid=A and cityid=3705 can become "u?fnid=A&cityid=3705" or
                // "u?cityid=3705&fnid=A".
                for (String key : params.keySet()) {
                    if (i == 0) {
                        weexUrl = weexUrl + "?" + key + "=" + params.get(key);
                    } else {
                        weexUrl = weexUrl + "&" + key + "=" + params.get(key);
                    }
                    i++;
                }
            }
            mIntent.putExtra("url", weexUrl);
            mIntent.putExtra("title", funName);
            mIntent.putExtra("needTitle", needTitle);
            context.startActivity(mIntent);
        }
    }

    /**
     * Each registerFunction call below receives one AbsFunction, in the order written. Ids come
     * either bare ("F01001") or with a "3705" prefix. Two entries share the display name 社保卡照片上传
     * but have different ids and different click paths.
     */
    @Override
    protected void registerFunctions() {

        //参保信息
        registerFunction(new AbsFunction("参保信息", "F01001", true, R.mipmap.zz_icon_cbxx, R.mipmap.zz_icon_cbxx) {
            @Override
            public void onClick(View view, Context context) {
                new InsuranceInfoHelper(context).open(getFunName());
            }
        });

        //办事进度查询
        registerFunction(new AbsFunction("办事进度查询", "F01007", true, R.mipmap.icon_whbsjdcx, R.mipmap.icon_whbsjdcx) {
            @Override
            public void onClick(View view, Context context) {
                new ProgressQueryHelper(context).open(getFunName());
            }
        });

        //药店查询
        registerFunction(new AbsFunction("药店查询", "F01017", false, R.mipmap.icon_ddyljgcx, R.mipmap.icon_ddyljgcx) {
            @Override
            public void onClick(View view, Context context) {
                // Unlike the other helpers in this method, NearbySearchHelper is also given the
                // function id.
                new NearbySearchHelper(context, getFunId()).open(getFunName());
            }
        });

        //居民医疗缴费
        registerFunction(new AbsFunction("居民医疗缴费", "F01018", true, R.mipmap.icon_jmyljf_new, R.mipmap.icon_jmyljf_new) {
            @Override
            public void onClick(View view, Context context) {
                // The three payment entries differ only in the integer type passed to
                // PaymentLauncher (2, 1 and 7 here and below) and in their names.
                PaymentLauncher.startPayment(FunctionRegister.this.baseActivity(context), 2, getFunName());
            }
        });

        //居民养老缴费
        registerFunction(new AbsFunction("居民养老缴费", "F01019", true, R.mipmap.icon_juminyanglaojf, R.mipmap.icon_juminyanglaojf) {
            @Override
            public void onClick(View view, Context context) {
                PaymentLauncher.startPayment(FunctionRegister.this.baseActivity(context), 1, getFunName());
            }
        });

        //个体人员缴费
        registerFunction(new AbsFunction("个体人员缴费", "F01020", true, R.mipmap.icon_tuoguanjf, R.mipmap.icon_tuoguanjf) {
            @Override
            public void onClick(View view, Context context) {
                PaymentLauncher.startPayment(FunctionRegister.this.baseActivity(context), 7, getFunName());
            }
        });

        //社保卡交易记录
        registerFunction(new AbsFunction("社保卡交易记录", "F02003", true, R.mipmap.icon_sbkjyjl, R.mipmap.icon_sbkjyjl) {
            @Override
            public void onClick(View view, Context context) {
                new TransactionRecordHelper(context).open();
            }
        });

        //天气预报
        registerFunction(new AbsFunction("天气预报", "F06001", false, R.mipmap.icon_tianqi, R.mipmap.icon_tianqi) {
            @Override
            public void onClick(View view, Context context) {
                // This is the inherited three-argument startActivity, which receives the function
                // itself, not Context.startActivity.
                startActivity(context, this, WeatherActivity.class);
            }
        });

        //社保业务
        registerFunction(new AbsFunction("社保业务", "3705F01021", true, R.mipmap.icon_ywbl, R.mipmap.icon_ywbl) {
            @Override
            public void onClick(View view, Context context) {
                // The function id must be set before open. The same helper also serves the
                // 3705F01028 entry below, told apart only by this id.
                BusinessHelper mActionHelper = new BusinessHelper(context);
                mActionHelper.setFunId(getFunId());
                mActionHelper.open(getFunName());
            }
        });

        //工伤认定
        registerFunction(new AbsFunction("工伤认定申请", "3705F01023", true, R.mipmap.icon_gsrd, R.mipmap.icon_gsrd) {
            @Override
            public void onClick(View view, Context context) {
                // Same inherited launcher as the weather entry, with the injury list activity as
                // target.
                startActivity(context, this, InjuryIdentityListActivity.class);
            }
        });

        //社保卡激活
        registerFunction(new AbsFunction("社保卡激活", "3705F02003", true, R.mipmap.icon_sbkjh_new, R.mipmap.icon_sbkjh_new) {
            @Override
            public void onClick(View view, Context context) {
                new CardActivationHelper(context).open(getFunName());
            }
        });
        //社保卡挂失
        registerFunction(new AbsFunction("社保卡挂失", "3705F02004", true, R.mipmap.icon_lingshiguashi, R.mipmap.icon_lingshiguashi) {
            @Override
            public void onClick(View view, Context context) {
                new ReportLossHelper(context).open(getFunName());
            }
        });
        /**
         * 电子社保卡
         */
        registerFunction(new AbsFunction("电子社保卡", "3705F02005", true, R.mipmap.icon_ecard_round_s, R.mipmap.icon_ecard_round_s) {
            @Override
            public void onClick(View view, Context context) {
                // ECardHelper takes a BaseActivity, so a click from any other Context type fails
                // on this cast.
                new ECardHelper((BaseActivity) context).open();
            }
        });

        // Repeats the BusinessHelper path of 3705F01021; only the name, id and icons differ.
        registerFunction(new AbsFunction("就业创业证", "3705F01028", true, R.mipmap.icon_ggjyyw, R.mipmap.icon_ggjyyw) {
            @Override
            public void onClick(View view, Context context) {
                BusinessHelper mActionHelper = new BusinessHelper(context);
                mActionHelper.setFunId(getFunId());
                mActionHelper.open(getFunName());
            }
        });

        registerFunction(new AbsFunction("居民调资明细", "F01022", true, R.mipmap.icon_jmtzmx, R.mipmap.icon_jmtzmx) {
            @Override
            public void onClick(View view, Context context) {
                // Plain Weex entries pass the function's configured isWeex value, URL and id
                // unchanged to the inherited startWeexActivity. This one-line handler repeats for
                // many entries below.
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });

        registerFunction(new AbsFunction("企业待遇审批表", "3705F01027", true, R.mipmap.icon_qydyspb, R.mipmap.icon_qydyspb) {
            @Override
            public void onClick(View view, Context context) {

                HashMap<String, String> params = new HashMap<>();
                // Uses the account id, not the user id that the verification entries read from
                // AppSession.
                String userid = AppSession.getInstance().getAccountId();
                params.put("fnid", this.getFunId());
                params.put("userid", userid);
                params.put("cityid", "3705");
                // The function's isWeex value is passed as startWebActivity's isWeb argument. This
                // page therefore opens only when that configured value is the string "web".
                // needTitle is true.
                startWebActivity(context, this.getIsWeex(), this.getWeexUrl(), this.getFunName(), true, params);
            }
        });

        registerFunction(new AbsFunction("我来答题", "3705F01026", true, R.mipmap.icon_wldt, R.mipmap.icon_wldt) {
            @Override
            public void onClick(View view, Context context) {
                // Goes through the local startWeexActivityByDydt, which adds the ranking buttons
                // for exactly this id, 3705F01026.
                startWeexActivityByDydt(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });


        registerFunction(new AbsFunction("即时制卡网点", "3705F06001", false, R.mipmap.icon_wdcx, R.mipmap.icon_wdcx) {
            @Override
            public void onClick(View view, Context context) {
                // MechanismListActivity receives a request name, a code and select=true as fixed
                // extras, plus the function name as title.
                Intent mIntent = new Intent();
                mIntent.setClass(context, MechanismListActivity.class);
                mIntent.putExtra("title", getFunName());
                mIntent.putExtra("url", "queryBankOutletsList");
                mIntent.putExtra("code", "HELP_JSZKYHWDCX");
                mIntent.putExtra("select", true);
                context.startActivity(mIntent);
            }
        });

        registerFunction(new AbsFunction("享受就业创业扶持政策情况", "3705F14002", true, R.mipmap.icon_jyfc, R.mipmap.icon_jyfc) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });

        registerFunction(new AbsFunction("就业援助卡", "3705F14003", true, R.mipmap.icon_jyyzk, R.mipmap.icon_jyyzk) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });

        registerFunction(new AbsFunction("就业登记情况", "3705F14004", true, R.mipmap.icon_jydjqk, R.mipmap.icon_jydjqk) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });

        registerFunction(new AbsFunction("失业保险待遇核定及享受情况", "3705F14005", true, R.mipmap.icon_sybx, R.mipmap.icon_sybx) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });

        registerFunction(new AbsFunction("社保卡更换银行卡", "3705F02041", true, R.mipmap.icon_sbkghyhk, R.mipmap.icon_sbkghyhk) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });

        registerFunction(new AbsFunction("失业登记情况", "3705F14006", true, R.mipmap.icon_sydjqk, R.mipmap.icon_sydjqk) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });

        registerFunction(new AbsFunction("培训报名", "3705F01024", false, R.mipmap.icon_pxbm, R.mipmap.icon_pxbm) {
            @Override
            public void onClick(View view, Context context) {
                startActivity(context, this, TrainAddActivity.class);
            }
        });

        registerFunction(new AbsFunction("培训报名查询", "3705F01025", false, R.mipmap.icon_dy_pxbmcx, R.mipmap.icon_dy_pxbmcx) {
            @Override
            public void onClick(View view, Context context) {
                startActivity(context, this, TrainSearchActivity.class);
            }
        });

        registerFunction(new AbsFunction("失业支付申请", "3705F01029", true, R.mipmap.icon_syzfsq, R.mipmap.icon_syzfsq) {
            @Override
            public void onClick(View view, Context context) {

                UnemploymentPayHelper mActionHelper = new UnemploymentPayHelper(context);
                // UnemploymentPayHelper is given the configured URL instead of the function name,
                // and the URL must be set before open.
                mActionHelper.setUrl(this.getWeexUrl());
                mActionHelper.open();
            }
        });

        registerFunction(new AbsFunction("单位招聘", "3705F14007", false, R.mipmap.icon_dwzp, R.mipmap.icon_dwzp) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });

        registerFunction(new AbsFunction("求职登记", "3705F01030", true, R.mipmap.icon_jydjqk, R.mipmap.icon_jydjqk) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });

        registerFunction(new AbsFunction("社保卡制卡进度", "3705F02008", true, R.mipmap.zz_icon_zkjdcx, R.mipmap.zz_icon_zkjdcx) {
            @Override
            public void onClick(View view, Context context) {
                // Started with no extras, so the activity gets neither the function name nor the
                // id.
                context.startActivity(new Intent(context, TaianMakeCardProcessActivity.class));
            }
        });

        registerFunction(new AbsFunction("社保卡注销", "3705F02009", true, R.mipmap.icon_sbkzz, R.mipmap.icon_sbkzz) {
            @Override
            public void onClick(View view, Context context) {

                new CardCancelHelper(context).open(getFunName());
            }
        });

        registerFunction(new AbsFunction("资格认证", "3705F01031", true, R.mipmap.icon_zgrz_new, R.mipmap.icon_zgrz_new) {

            @Override
            public void onClick(View view, Context context) {
                String sessionId = AppSession.getInstance().getSessionId();
                String userId = AppSession.getInstance().getUserId();

                // Checks qualification with the session id, the user id and an empty fourth
                // argument. Only on success is IdentifyActivity opened. Errors are shown in a
                // dialog through the same BaseActivity cast.
                CommonService.checkQualification((BaseActivity) context, sessionId, userId, "", true, new SimpleDealListener() {
                    @Override
                    public void onError(String message) {
                        ((BaseActivity) context).dialogAlert(message);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The ids are read from AppSession again when the reply arrives, not
                        // reused from the click. The "ZGRZFS" literal is passed through unchanged.
                        IdentifyActivity.start(context, AppSession.getInstance().getUserId(), AppSession.getInstance().getSessionId(), "ZGRZFS");
                    }
                });
            }
        });

        registerFunction(new AbsFunction("养老关系转移查询", "3705F01040", true, R.mipmap.icon_sbkzz, R.mipmap.icon_sbkzz) {
            @Override
            public void onClick(View view, Context context) {
                AgeTransferActivity.start(context, this.getFunName());
            }
        });

        registerFunction(new AbsFunction("社保卡信息采集", "3705F02007", true, R.mipmap.icon_xxcj, R.mipmap.icon_xxcj) {
            @Override
            public void onClick(View view, Context context) {
                context.startActivity(new Intent(context, ApplayCardActivity.class));
            }
        });

        registerFunction(new AbsFunction("社保卡照片上传", "3705F02011", true, R.mipmap.icon_sbkzpsc_wh, R.mipmap.icon_sbkzpsc_wh) {
            @Override
            public void onClick(View view, Context context) {

                // The false argument goes to PhotoUploadHelper. The later entry with the same name
                // (3705F02021) uses Weex instead.
                new PhotoUploadHelper(context, false).open(getFunName());
            }
        });

        registerFunction(new AbsFunction("企业职工养老金测算", "3705F01041", true, R.mipmap.icon_ylcs, R.mipmap.icon_ylcs) {
            @Override
            public void onClick(View view, Context context) {
                context.startActivity(new Intent(context, RetirementCalculateActivity.class));
            }
        });
        registerFunction(new AbsFunction("居民养老金测算", "3705F01042", true, R.mipmap.icon_yldycx, R.mipmap.icon_yldycx) {
            @Override
            public void onClick(View view, Context context) {
                context.startActivity(new Intent(context, ResidentRetirementCalculateActivity.class));
            }
        });

        /*机关参保证明下载*/
        registerFunction(new AbsFunction("机关参保证明下载", "3705F01043", true, R.mipmap.icon_pdf_down, R.mipmap.icon_pdf_down) {
            @Override
            public void onClick(View view, Context context) {
                new ProofDownloadHelper(context).open();
            }
        });

        /*企业参保证明下载*/
        registerFunction(new AbsFunction("企业参保证明下载", "3705F01045", true, R.mipmap.icon_pdf_down, R.mipmap.icon_pdf_down) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });

        /*个人权益清单*/
        registerFunction(new AbsFunction("个人权益清单", "3705F01044", true, R.mipmap.icon_grqyqd_zb, R.mipmap.icon_grqyqd_zb) {
            @Override
            public void onClick(View view, Context context) {
                context.startActivity(new Intent(context, PersonalBenefitPdfViewerActivity.class));
            }
        });

        /*状态查询*/
        registerFunction(new AbsFunction("社保卡状态查询", "3705F02012", true, R.mipmap.ic_sbk_xxcj_jgcx, R.mipmap.ic_sbk_xxcj_jgcx) {
            @Override
            public void onClick(View view, Context context) {
                // Opens SiCardInfoActivity with BUSINESS_TYPE 100. AlipayCertifyCallback opens the
                // same activity with 200 after a successful face check.
                Intent intent_jggl = new Intent(context, SiCardInfoActivity.class);
                intent_jggl.putExtra("BUSINESS_TYPE", 100);
                intent_jggl.putExtra("title", "社保卡状态查询");
                context.startActivity(intent_jggl);
            }
        });

        /*技能提升补贴申请*/
        registerFunction(new AbsFunction("技能提升补贴申请", "3705F01050", true, R.mipmap.icon_jntsbtsq, R.mipmap.icon_jntsbtsq) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });

        /*社保卡解挂*/
        registerFunction(new VerifyModeFunction(this,"社保卡解挂", "3705F02013", true, R.mipmap.icon_jg_ta, R.mipmap.icon_jg_ta));


        /*社保卡调查问卷*/
        registerFunction(new AbsFunction("社保卡服务问卷调查", "3705F02014", false, R.mipmap.icon_wjdc, R.mipmap.icon_wjdc) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });


        /*社保卡补换卡*/
        registerFunction(new AbsFunction("社保卡补换卡", "3705F02015", true, R.mipmap.ic_dy_sbkbhk, R.mipmap.ic_dy_sbkbhk) {
            @Override
            public void onClick(View view, Context context) {
                // Appends the session token, the phone number as sjhm, and os=app on every click,
                // so current AppSession values are used. The first parameter is always joined with
                // "?".
                String url = this.getWeexUrl() + "?token=" + AppSession.getInstance().getToken()
                        + "&sjhm=" + AppSession.getInstance().getPhoneNumber() + "&os=app";
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), url, this.getFunId());
            }
        });


        /*智慧人社社保卡线上邮寄*/
        registerFunction(new AbsFunction("智慧人社社保卡线上邮寄",
                "3705F02016", true, R.mipmap.icon_sbkyj, R.mipmap.icon_sbkyj) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });


        /*电子社保卡扫码登录*/
        registerFunction(new AbsFunction("电子社保卡扫码登录",
                "3705F02018", true, R.mipmap.icon_smdl_wh, R.mipmap.icon_smdl_wh) {
            @Override
            public void onClick(View view, Context context) {
                new ScanLoginHelper(context).open();
            }
        });

        /*电子社保卡乘车码*/
        registerFunction(new AbsFunction("乘车码",
                "3705F02019", true, R.mipmap.icon_ccm, R.mipmap.icon_ccm) {
            @Override
            public void onClick(View view, Context context) {
                // The two code pages for 3705F02019 and 3705F02020 are started without extras.
                context.startActivity(new Intent(context, CarYardsActivity.class));
            }
        });

        /*电子社保卡金融码*/
        registerFunction(new AbsFunction("金融码",
                "3705F02020", true, R.mipmap.icon_jrm, R.mipmap.icon_jrm) {
            @Override
            public void onClick(View view, Context context) {
                context.startActivity(new Intent(context, FinanceYardsActivity.class));
            }
        });

        /*个人业务办理*/
        registerFunction(new AbsFunction("就业服务在线_个人",
                "3705F01051", false, R.mipmap.icon_jyfwzx_gr, R.mipmap.icon_jyfwzx_gr) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });
        /*单位业务办理*/
        registerFunction(new AbsFunction("就业服务在线_单位",
                "3705F01052", false, R.mipmap.icon_jyfwzx_dw, R.mipmap.icon_jyfwzx_dw) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });


        /*社保卡照片上传*/
        registerFunction(new AbsFunction("社保卡照片上传",
                "3705F02021", true, R.mipmap.icon_sbkzpsc, R.mipmap.icon_sbkzpsc) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });
        /*社保地图*/
        registerFunction(new AbsFunction("社保地图",
                "3705F06002", false, R.mipmap.icon_map, R.mipmap.icon_map) {
            @Override
            public void onClick(View view, Context context) {
                // The static start takes the function id before the name.
                SearchNearbyGuideActivity.start(context, this.getFunId(), this.getFunName());
            }
        });

        /*社保卡公益行动*/
        registerFunction(new AbsFunction("社保卡公益行动",
                "3705F02042", true, R.mipmap.icon_sbkgyxd, R.mipmap.icon_sbkgyxd) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });


        /*建行生活有礼*/
        registerFunction(new AbsFunction("建行生活有礼",
                "3705F06008", false, R.mipmap.icon_jhshyl, R.mipmap.icon_jhshyl) {
            @Override
            public void onClick(View view, Context context) {
                startWeexActivity(this.getIsWeex(), context, this.getFunName(), this.getWeexUrl(), this.getFunId());
            }
        });
        //如果有新增功能在这里添加
    }

    /**
     * Weex launcher for the answering entry. When isWeex is exactly "true", it starts WeexActivity
     * through WeexSupport: the function name goes in as pageName, the URL as intent data, and an
     * options string in the extras. Any other value opens BuildingActivity. The options always
     * carry hideback, showclose, serveraddress and fnid. Only funId "3705F01026" adds a right
     * button item and a wxfn array.
     */
    protected void startWeexActivityByDydt(String isWeex, Context context, String funName, String url, String funId) {
        if ("true".equals(isWeex)) {
            Intent mIntent = new Intent(context, WeexActivity.class);
            mIntent.putExtra("pageName", funName);
            mIntent.setData(Uri.parse(url));
            Bundle bundle = new Bundle();
            JSONObject mConfigJsonObject = new JSONObject();
            mConfigJsonObject.put("hideback", "false"); // 隐藏回退按钮
            mConfigJsonObject.put("showclose", "false"); // 显示关闭按钮
            if ("3705F01026".equals(funId)) {
                mConfigJsonObject.put("showRightBtnItem", "AnswerRank");// 右侧按钮项

                // wxfn is a hand-written JSON array string with two items, each holding an id, a
                // label and a script URL. The URLs are built from ServerConfig.getBaseUrl(). For a
                // base "B", the first becomes "B/mhss/mhss/3705/dydt/dywldthistoryrank.js".
                mConfigJsonObject.put("wxfn", "[{" +
                        "\"wxfnid\":\"lsphb\"," +
                        "\"wxfnname\":\"历史排行榜\"," +
                        "\"wxfnurl\":\"" + ServerConfig.getBaseUrl()+"/mhss/mhss/3705/dydt/dywldthistoryrank.js" +
                        "\"},{" +
                        "\"wxfnid\":\"wdpm\"," +
                        "\"wxfnname\":\"我的排名\"," +
                        "\"wxfnurl\":\"" + ServerConfig.getBaseUrl()+"/mhss/mhss/3705/dydt/dywldtmyrank.js" +
                        "\"}]");
            }
            // serveraddress comes from the static BaseApplication.serverAddress, while the wxfn
            // URLs above use ServerConfig.getBaseUrl().
            mConfigJsonObject.put("serveraddress", BaseApplication.serverAddress);
            mConfigJsonObject.put("fnid", funId);
            // The options are stored as a JSON string under "options", not as a JSONObject.
            bundle.putSerializable("options", mConfigJsonObject.toJSONString());
            mIntent.putExtras(bundle);
            WeexSupport.startWeexActivity(context, mIntent);
        } else {
            // Reached for any isWeex value other than "true", null included.
            context.startActivity(new Intent(context, BuildingActivity.class));
        }
    }
}
