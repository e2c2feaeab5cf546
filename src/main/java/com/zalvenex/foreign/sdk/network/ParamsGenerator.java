/*
 * Builds the form-field maps for the SDK's login, account, real-name, payment and report requests
 * through one shared instance. Each generator method puts its arguments into a fresh HashMap under
 * fixed key names. All but two then hand that map to addGlobalParams, which merges device, app,
 * channel and locale fields and passes the map to OSSSignatrueUtil.addSignatrue. generatorRefresh
 * uses addGlobalParamsOSS instead, which merges the same fields without that call, and
 * generatorPollReal adds nothing. The instance keeps no per-request state, so the generators can
 * be called in any order.
 */
package com.zalvenex.foreign.sdk.network;

import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.tools.RobustUtils;
import com.zalvenex.foreign.sdk.common.oss.OSSSignatrueUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能： 单例 请求参数生成器
 * <p>
 */

public class ParamsGenerator {

    /**
     * Created lazily by getInstance; nothing else assigns it.
     */
    private static ParamsGenerator instance;

    //meta-data 中的渠道号键
    public static final String CHID_KEY = "MANIFEST_META_CHID";
    /**
     * Both meta-data keys are passed to RobustUtils.getMetaData to fill the chid and cid global
     * fields.
     */
    public static final String CID_KEY = "MANIFEST_META_CID";


    /**
     * Private, so the only instance comes from getInstance.
     */
    private ParamsGenerator() {
    }

    public static ParamsGenerator getInstance() {
        // The first call creates the instance; every later call returns that same object.
        if (instance == null) {
            instance = new ParamsGenerator();
        }
        return instance;
    }
    /**
     * HashMap accepts null values, so a null argument is kept as an entry with a null value rather
     * than rejected. The global fields are merged after these keys, so a global field would
     * replace a caller key of the same name.
     */
    public Map<String, String> generatorMobileLogin(String mobile,String verify_code,String platform_type,String device_detailtype,String service_id) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        params.put("platform_type", platform_type);
        params.put("device_detailtype", device_detailtype);
        params.put("service_id", service_id);
        addGlobalParams(params);
        return params;
    }


    /**
     * Sends no fields of its own, so the map holds only the global fields and whatever
     * addSignatrue adds.
     */
    public Map<String, String> generatorQuestionList(){
        Map<String, String> params = new HashMap<>();
        addGlobalParams(params);
        return params;
    }

    /**
     * Builds the same field-free map as generatorQuestionList.
     */
    public Map<String, String> generatorCustomService(){
        Map<String, String> params = new HashMap<>();
        addGlobalParams(params);
        return params;
    }

    public Map<String, String> generatorSafeQuestion(String auth_token,String question,String answer) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", auth_token);
        params.put("question", question);
        params.put("answer", answer);
        addGlobalParams(params);
        return params;
    }


    /**
     * Key spelling differs by generator: this one uses userName and certNo, while generatorLogin
     * uses user_name, and each map carries exactly the names written here.
     */
    public Map<String, String> generatorAdultCert(String userName, String certNo, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("certNo", certNo);
        params.put("uid", uid);
        addGlobalParams(params);
        return params;
    }

    public Map<String, String> generatorModifyNick(String auth_token,String new_nick_name) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", auth_token);
        params.put("new_nick_name", new_nick_name);
        addGlobalParams(params);
        return params;
    }

    /**
     * Unlike the other generators, this map gets no global fields and never passes through
     * addSignatrue, so it holds exactly one entry, uid.
     */
    public Map<String, String> generatorPollReal(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        return params;
    }

    /**
     * Builds the same single auth_token field as generatorUserVisit, generatorUserinfo and
     * generatorAccess_api, so for one token the four return identical maps.
     */
    public Map<String, String> generatorUserAvatar(String auth_token) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", auth_token);
        addGlobalParams(params);
        return params;
    }


    /**
     * Six caller fields plus the global fields; certType and panType are passed through as given
     * and nothing here checks them.
     */
    public Map<String, String> generatorUserReal(String uid, String name, String pan, String certType, String certNo, String panType) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("name", name);
        params.put("pan", pan);
        params.put("certType", certType);
        params.put("certNo", certNo);
        params.put("panType", panType);
        addGlobalParams(params);
        return params;
    }
    public Map<String, String> generatorUserVisit(String auth_token) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", auth_token);
        addGlobalParams(params);
        return params;
    }

    /**
     * The profile name goes in under the key nike_name as written, and the global merge adds its
     * fields after these seven.
     */
    public Map<String, String> generatorRegister(String user_name, String password, String service_id, String platform_type, String device_detailtype, String nike_name, String image_url) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user_name);
        params.put("password", password);
        params.put("service_id", service_id);
        params.put("platform_type", platform_type);
        params.put("device_detailtype", device_detailtype);
        params.put("nike_name", nike_name);
        params.put("image_url", image_url);
        addGlobalParams(params);
        return params;
    }

    public Map<String, String> generatorLogin(String user_name, String password, String service_id, String platform_type, String device_detailtype) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user_name);
        params.put("password", password);
        params.put("service_id", service_id);
        params.put("platform_type", platform_type);
        params.put("device_detailtype", device_detailtype);
        addGlobalParams(params);
        return params;
    }

    /**
     * Carries the same device and profile fields as generatorRegister but without user_name and
     * password.
     */
    public Map<String, String> generatorFastRegister(String service_id, String platform_type, String device_detailtype, String nike_name, String image_url) {
        Map<String, String> params = new HashMap<>();
        params.put("service_id", service_id);
        params.put("platform_type", platform_type);
        params.put("device_detailtype", device_detailtype);
        params.put("nike_name", nike_name);
        params.put("image_url", image_url);
        addGlobalParams(params);
        return params;
    }

    public Map<String, String> generatorNoUserLogin(String service_id,String auth_token) {
        Map<String, String> params = new HashMap<>();
        params.put("service_id", service_id);
        params.put("auth_token", auth_token);
        addGlobalParams(params);
        return params;
    }

    /**
     * Both the old and the new password go into the map unchanged; nothing here compares them.
     */
    public Map<String, String> generatorModifyPwd(String auth_token,String oldpwd, String newpwd) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", auth_token);
        params.put("oldpwd", oldpwd);
        params.put("newpwd", newpwd);
        addGlobalParams(params);
        return params;
    }
    public Map<String, String> generatorforgetPwdForName(String mobile, String verify_code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        addGlobalParams(params);
        return params;
    }

    public Map<String, String> generatorResetPwd(String username, String newpwd, String uuid) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("newpwd", newpwd);
        params.put("uuid", uuid);
        addGlobalParams(params);
        return params;
    }


    public  Map<String, String> generatorEmailPassword(String email) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        addGlobalParams(params);
        return params;
    }

    /**
     * type is passed through as given, so any value the caller supplies is sent.
     */
    public Map<String, String> generatorSmsVerify(String mobile, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        addGlobalParams(params);
        return params;
    }
    /**
     * Uses the same mobile and verify_code keys as generatorMobileLogin, plus auth_token.
     */
    public Map<String, String> generatorBindMobile(String auth_token,String mobile, String verify_code) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", auth_token);
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        addGlobalParams(params);
        return params;
    }


    public Map<String, String> generatorUserinfo(String auth_token) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", auth_token);
        addGlobalParams(params);
        return params;
    }
    /**
     * The key is spelled signatrue, matching the argument name, and renaming it changes the field
     * the request sends.
     */
    public Map<String, String> generatorFundSub(String accessToken, String signatrue) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("signatrue", signatrue);
        addGlobalParams(params);
        return params;
    }

    public Map<String, String> generatorAccess_api(String auth_token) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", auth_token);
        addGlobalParams(params);
        return params;
    }

    /**
     * pageNo and row arrive as strings, so any number formatting is left to the caller.
     */
    public Map<String, String> generatorDealList(String accessToken,String pageNo,String row) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("pageNo", pageNo);
        params.put("row", row);
        addGlobalParams(params);
        return params;
    }

    public Map<String, String> generatorBalanceInfo(String accessToken) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        addGlobalParams(params);
        return params;
    }

    /**
     * Two caller fields, orderNo and accessToken, then the global fields.
     */
    public Map<String, String> generatorPollPay(String accessToken, String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("orderNo", orderNo);
        addGlobalParams(params);
        return params;
    }

    /**
     * device_detailtype is put before the merge and stays next to the global device field, because
     * the two use different keys.
     */
    public Map<String, String> generatorBursePay(String accessToken, String uid, String amount, String balance, String outTradeNo, String subject, String extra, String orderType, String vMoney, String vConstruction, String device_detailtype) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("uid", uid);
        params.put("amount", amount);
        params.put("balance", balance);
        params.put("outTradeNo", outTradeNo);
        params.put("subject", subject);
        params.put("extra", extra);
        params.put("orderType", orderType);
        params.put("device_detailtype", device_detailtype);
        addGlobalParams(params);
        return params;
    }


    /**
     * Key styles are mixed here: thirdPartyId, nickName and imgUrl are camel case, while
     * platform_type, device_detailtype and service_id are snake case.
     */
    public Map<String, String> generatorUserThirdPartyLogin(String thirdPartyId, String nickName, String imgUrl, String source, String platform_type, String device_detailtype, String service_id) {
        Map<String, String> params = new HashMap<>();
        params.put("thirdPartyId", thirdPartyId);
        params.put("nickName", nickName);
        params.put("imgUrl", imgUrl);
        params.put("source", source);
        params.put("platform_type", platform_type);
        params.put("device_detailtype", device_detailtype);
        params.put("service_id", service_id);
        addGlobalParams(params);
        return params;
    }

    /**
     * This map goes through addGlobalParamsOSS, so it gets the same global keys but no call to
     * OSSSignatrueUtil.addSignatrue.
     */
    public Map<String, String> generatorRefresh(String user_id,String ref_date,String service_id,String user_ip,String ua,String ping,String interval){
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("ref_date", ref_date);
        params.put("service_id", service_id);
        params.put("user_ip", user_ip);
        params.put("ua", ua);
        params.put("ping", ping);
        params.put("interval", interval);
        addGlobalParamsOSS(params);
        return params;
    }

    /**
     * Carries user_name, password and an existing auth_token together in one map.
     */
    public Map<String, String> generatorNouserBind(String user_name, String password,String auth_token,String nickName, String imgUrl, String service_id, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user_name);
        params.put("password", password);
        params.put("auth_token", auth_token);
        params.put("nickName", nickName);
        params.put("imgUrl", imgUrl);
        params.put("service_id", service_id);
        params.put("source", source);
        addGlobalParams(params);
        return params;
    }

    /**
     * The argument named auth_token is stored under the key accessToken, not under auth_token as
     * in generatorUserinfo.
     */
    public Map<String,String> generatoraccountConfig(String auth_token) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", auth_token);
        addGlobalParams(params);
        return params;
    }

    /**
     * Three caller fields, then the global fields.
     */
    public Map<String,String> generatorGoogleRepairOrder(String orderNo,String productId,String purchaseToken) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("productId", productId);
        params.put("purchaseToken", purchaseToken);
        addGlobalParams(params);
        return params;
    }

    /**
     * packageName here is the caller's value, while the merge adds a separately fetched value
     * under packagename. HashMap keys are case-sensitive, so neither replaces the other.
     */
    public Map<String,String> generatorNotifyGooglepay(
            String orderNo,
            String amount,
            String productId,
            String accessToken,
            String original_transaction_id, String purchaseToken, String packageName) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("amount", amount);
        params.put("productId", productId);
        params.put("accessToken", accessToken);
        params.put("original_transaction_id", original_transaction_id);
        params.put("purchaseToken", purchaseToken);
        params.put("packageName",packageName) ;
        addGlobalParams(params);
        return params;
    }

    /**
     * Adds channel, device, screen, app and locale fields to the caller's map, then passes the map
     * to OSSSignatrueUtil.addSignatrue. Any lookup that throws ends the collection early. The fields
     * put before it are still merged, the rest are left out, and the request is still built.
     */
    private Map<String, String> addGlobalParams(Map<String, String> oraginalParams) {
        // Global fields are gathered in a separate map first, so a failure part way through still
        // leaves a map that can be merged.
        Map<String, String> globalParams = new HashMap<>();
        try {
            globalParams.put("chid", RobustUtils.getMetaData(CHID_KEY, ""));
            globalParams.put("cid", RobustUtils.getMetaData(CID_KEY, ""));
            // If a device lookup returns null, HashMap stores that null as the field's value.
            globalParams.put("device", RobustUtils.getDeviceIMEI());
            globalParams.put("mac", RobustUtils.getMac());
            globalParams.put("sysid", RobustUtils.getSystemId());
            globalParams.put("sysver", RobustUtils.getSystemVer());
            globalParams.put("mode", RobustUtils.getDeviceModel());
            // Prefixing "" turns the returned number into text, so a width of 1080 is sent as
            // "1080".
            globalParams.put("width", "" + RobustUtils.getScreenWidth());
            globalParams.put("height", "" + RobustUtils.getScreenHeight());
            globalParams.put("sdkver", RobustUtils.getSdkver());
            globalParams.put("packagename", RobustUtils.getPackageName());
            globalParams.put("appVer", RobustUtils.getAppVer());
            // clientType is the constant "0" for every request built here.
            globalParams.put("clientType", "0");

            //多语言
            globalParams.put("lang", RobustUtils.getSystemLang(GlobalData.getInstance().getAppContext()));
            // lang and langSys both take the app context from GlobalData and are put last, so a
            // failure there drops only these two fields.
            globalParams.put("langSys", RobustUtils.getLocalString(GlobalData.getInstance().getAppContext()));

        } catch (Exception e) {
            // The exception is only printed, and the method goes on to merge and sign what was
            // collected.
            e.printStackTrace();
        }
        // putAll runs after the caller's entries are in place, so on a shared key the global value
        // wins.
        oraginalParams.putAll(globalParams);
        // Reassigning the parameter changes only the value returned. The generators drop that
        // return and hand back their own params map, so callers get whatever addSignatrue did to
        // that same object.
        oraginalParams = OSSSignatrueUtil.addSignatrue(oraginalParams);
        return oraginalParams;
    }

    // 与 addGlobalParams 相同，但不加签名
    private Map<String, String> addGlobalParamsOSS(Map<String, String> oraginalParams) {
        // Builds the same fifteen global fields as addGlobalParams, in the same order, so a change
        // to one list needs the same change here.
        Map<String, String> globalParams = new HashMap<>();
        try {
            globalParams.put("chid", RobustUtils.getMetaData(CHID_KEY, ""));
            globalParams.put("cid", RobustUtils.getMetaData(CID_KEY, ""));
            globalParams.put("device", RobustUtils.getDeviceIMEI());
            globalParams.put("mac", RobustUtils.getMac());
            globalParams.put("sysid", RobustUtils.getSystemId());
            globalParams.put("sysver", RobustUtils.getSystemVer());
            globalParams.put("mode", RobustUtils.getDeviceModel());
            globalParams.put("width", "" + RobustUtils.getScreenWidth());
            globalParams.put("height", "" + RobustUtils.getScreenHeight());
            globalParams.put("sdkver", RobustUtils.getSdkver());
            globalParams.put("packagename", RobustUtils.getPackageName());
            globalParams.put("appVer", RobustUtils.getAppVer());
            globalParams.put("clientType", "0");

            //多语言
            globalParams.put("lang", RobustUtils.getSystemLang(GlobalData.getInstance().getAppContext()));
            globalParams.put("langSys", RobustUtils.getLocalString(GlobalData.getInstance().getAppContext()));

        } catch (Exception e) {
            // As in addGlobalParams, a thrown lookup ends collection early, and the fields already
            // put are still merged.
            e.printStackTrace();
        }
        oraginalParams.putAll(globalParams);
        return oraginalParams;
    }


}
