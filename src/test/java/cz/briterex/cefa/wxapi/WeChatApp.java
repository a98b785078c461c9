package cz.briterex.cefa.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

import cz.briterex.cefa.AppHost;

/**
 * The WeChat app's side (there is no WeChat app here): it hands the app an answer the way WeChat
 * does, an intent built by the served SDK's own channel (MMessageActV2) with WeChat's token, to
 * the app's wxapi entry screen, whose IWXAPI.handleIntent parses it into onResp.
 */
public final class WeChatApp {

    private WeChatApp() {
    }

    /** A sign-in answer: errCode 0 with the one-time code, or a refusal (code null). */
    public static void answerAuth(AppHost host, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "cefa";
        answer(host, resp, WXEntryActivity.class);
    }

    public static void answer(AppHost host, BaseResp resp, Class<?> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.token = "com.tencent.mm.openapi.token";
        if (!MMessageActV2.send(RuntimeEnvironment.getApplication(), args)) {
            throw new AssertionError("the SDK did not send the answer");
        }
        host.settle();
    }
}
