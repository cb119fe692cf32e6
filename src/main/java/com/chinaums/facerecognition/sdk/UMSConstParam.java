/*
 * Holds the settings a UMSFaceRecognition instance reads: the open environment, the package name
 * handed to the face activity, the app ID sent with each request, the relative endpoint paths, and
 * key values for each environment. The key getters choose a value from the environment on first
 * use and then cache it. So the environment must be set before the first key read, which happens
 * inside the UMSFaceRecognition constructor.
 */
package com.chinaums.facerecognition.sdk;

import com.chinaums.opensdk.cons.OpenEnvironment;

public class UMSConstParam {
    /**
     * Defaults to PROD, and also decides the env flag ("1" for TEST, "0" otherwise) put on the
     * face-activity parameters after a compose response.
     */
    private OpenEnvironment _openEvironment = OpenEnvironment.PROD;

    /**
     * Copied onto the face-activity parameters and passed to UiHelper.loadInterface before the
     * Initialize activity starts.
     */
    private String _packageName = "com.chinaums.facerecognition.sdk";

    /**
     * 公钥信息
     */
    private String _publicKey = "";
    /**
     * Candidates for _publicKey, one per environment; get_publicKey picks one only while
     * _publicKey is still empty.
     */
    private String _publicKeyTest = "BF1F167D413A9F77550AD25B2E0105809695EF45995EADA8B969870B03572E34ABE1467D2226C61D7ECA4D28FF3E8CF23A1753BF4B27708ADAAF5B522100162EAE6AA4FF1354F8CCC2EF6E57F58D835EAD9EA63F798A304857B1F8C96BA80023D44F116F776746D36BA823F366BD1B648B3114076C869FBB3A0315A8743D7C8A11DC49180C2245C31F4D83CBB9938A9BB8D2C04A1B5CB99460A0CB4F0C2075E21BCB3FE7AE97D5BE25420ABFE0531B6BFDB8C878D99A7734F6ACD6F7532AD0C35FB180B22BBA7DEC79293EF36315CD3AB83C3581B30082F214F3BC6C3A2C15C77E97F483F8CF167139AC380F7C6235AB39C7A90702AB5A85A87BBFF34034EFD1";
    private String _publicKeyProd = "E5DDF2A4114A05554F79FEBAA9C5C83621724AB9F39D88B0E53C1FB93E683AB317A31D554C1CA1F5553AB47A3A14B7F8AD45D3650B29AB175718DDB4D0986E0259C61E802ED130EF487B37104E6C41DBC3D120CA126F85B6F455BCEDBBE3ACA2F05E0D0F859BF1501610A3095771BA772ABEADE23A86304CCFD38D03E0734B822DDD82484C6748D80FD1FF63A74B9D083E9A677CFACE0D9F3A38F93F0EC19455C37AE13122D475792B7A782489E14A0CE79C925B6F36CE326EBABCE567C127FE000BCF0603CCD7687F6C78385887EA7D759CBD6970C3717489691FBD21B4A8E3FE0728F5257B2E2A35BCB70FFBC385DB298CD7A3872D43F2E2EFA91CE7621C6B";

    /**
     * An empty value means not yet resolved; get_publicKeyIndex fills it from the test or prod
     * value below.
     */
    private String _publicKeyIndex = "";
    private String _publicKeyIndexTest = "010001";
    private String _publicKeyIndexProd = "010001";

    /**
     * AppID设置
     */
    private String _appID = "";

    /**
     * 获取开放服务的url地址定义
     */
    private String _registURL = "/v1/session/registerapp";
    /**
     * Relative paths passed as the url to UmsConnection.doServerRequest, which sends them with the
     * app ID.
     */
    private String _faceRecogniseURL = "/v1/datacenter/smartverification/facerecognition/param/compose";
    private String _faceRecogniseResultQueryURL = "/v1/datacenter/smartverification/facerecognition/result/query";
    private String _faceRecogniseResultURL = "/v1/datacenter/smartverification/facerecognition/result/set";

    public UMSConstParam() {
    }

    public String get_appID() {
        return _appID;
    }

    public String get_faceRecogniseResultQueryURL() {
        return _faceRecogniseResultQueryURL;
    }

    public String get_faceRecogniseResultURL() {
        return _faceRecogniseResultURL;
    }

    public String get_faceRecogniseURL() {
        return _faceRecogniseURL;
    }

    public OpenEnvironment get_openEvironment() {
        return _openEvironment;
    }

    public String get_packageName() {
        return _packageName;
    }

    /**
     * Returns an explicit or cached key if it is non-empty; otherwise copies the TEST or PROD key
     * into _publicKey and returns it. Example: with the default PROD, the first call stores
     * _publicKeyProd, and a later set_openEvironment(TEST) still returns the prod key because the
     * cache is no longer empty. An environment other than TEST or PROD leaves the key empty and
     * uncached.
     */
    public String get_publicKey() {
        if (!_publicKey.isEmpty()) {
            return _publicKey;
        }
        if (_openEvironment == OpenEnvironment.TEST) {
            _publicKey = _publicKeyTest;
        } else if (_openEvironment == OpenEnvironment.PROD) {
            _publicKey = _publicKeyProd;
        }
        return _publicKey;
    }

    /**
     * Same pick-and-cache as get_publicKey, for the value sent as "bcs.open.pk_exp". Both
     * candidates hold the same string, so the environment does not change the result.
     */
    public String get_publicKeyIndex() {
        if (!_publicKeyIndex.isEmpty()) {
            return _publicKeyIndex;
        }
        if (_openEvironment == OpenEnvironment.TEST) {
            _publicKeyIndex = _publicKeyIndexTest;
        } else if (_openEvironment == OpenEnvironment.PROD) {
            _publicKeyIndex = _publicKeyIndexProd;
        }
        return _publicKeyIndex;
    }

    public String get_registURL() {
        return _registURL;
    }

    public void set_appID(String value) {
        _appID = value;
    }

    public void set_faceRecogniseResultQueryURL(String value) {
        _faceRecogniseResultQueryURL = value;
    }

    public void set_faceRecogniseResultURL(String value) {
        _faceRecogniseResultURL = value;
    }

    public void set_faceRecogniseURL(String value) {
        _faceRecogniseURL = value;
    }

    /**
     * Changing the environment after a key getter has run leaves the cached key and index as they
     * are. It still changes the env flag chosen after a compose response.
     */
    public void set_openEvironment(OpenEnvironment value) {
        _openEvironment = value;
    }

    public void set_packageName(String value) {
        _packageName = value;
    }

    /**
     * A non-empty value here overrides the environment choice; an empty one makes the next
     * get_publicKey derive the key again.
     */
    public void set_publicKey(String value) {
        _publicKey = value;
    }

    public void set_publicKeyIndex(String value) {
        _publicKeyIndex = value;
    }

    public void set_registURL(String value) {
        _registURL = value;
    }
}
