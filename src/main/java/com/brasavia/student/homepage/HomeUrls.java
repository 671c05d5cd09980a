/*
 * Builds the API endpoint URLs and web page URLs used by the student home screens. Endpoint
 * getters append a fixed path to UrlHelper.getBaseUrl(). Page getters pick a host through
 * EnvironmentSwitcher, checking the release host first, then the test host, and otherwise falling
 * back to the current base URL. getPageUrl sends one module type to the evaluation URL and all
 * others to a student H5 page carrying the user id and token.
 */
package com.brasavia.student.homepage;

import api.UrlHelper;

import app.env.EnvironmentSwitcher;

public class HomeUrls {


    public static String getBindUserThirdIdUrl() {
        return UrlHelper.getBaseUrl() + "/userMgr/third/bindUserThirdId";
    }

    public static String getDesktopAppVersionsUrl() {
        return UrlHelper.getBaseUrl() + "/appmgr/desktopapp/getAppAndVersionByCptTypeCodes";
    }

    public static String getUserUseThemeUrl() {
        return UrlHelper.getBaseUrl() + "/appmgr/theme/getUserUseThemeByVersionCode";
    }

    public static String getAvatarListUrl() {
        return UrlHelper.getBaseUrl() + "/userMgr/baselogin/getAvatarList";
    }

    /**
     * The host is chosen first and the same "#/kklHome/kklIndex" fragment route is appended in
     * every environment.
     */
    public static String getKklHomeUrl() {
        return (EnvironmentSwitcher.isReleaseHost() ? "https://home-prod.example"
                : EnvironmentSwitcher.isTestHost() ? "https://home-test.example:9101"
                : "https://home-test.example") + "/#/kklHome/kklIndex";
    }

    public static String getFeedbackUrl() {
        return UrlHelper.getBaseUrl() + "/base/feedback/addFeedBack";
    }

    public static String getInsideAppVersionUrl() {
        return UrlHelper.getBaseUrl() + "/appmgr/appversion/getInsideAppVersionByVersionCode";
    }

    private static String getMobileBaseUrl() {
        return EnvironmentSwitcher.isReleaseHost() ? "https://mobile.example"
                : EnvironmentSwitcher.isTestHost() ? "https://webtest.example:98"
                : EnvironmentSwitcher.getCurrentBaseUrl();
    }

    private static String getStuEvaluationUrl(String userId, String token, String evaluationPathOrUrl) {
        String pagePath = "/stuEvaluation?userid=" + userId + "&token=" + token;

        if (evaluationPathOrUrl.isEmpty()) {
            return getMobileBaseUrl() + pagePath;
        }

        return evaluationPathOrUrl + "?userid=" + userId + "&token=" + token;

    }

    public static String getTechnicalSupportUrl() {
        return UrlHelper.getBaseUrl() + "/public/commonPublic/getTechnicalSupport";
    }

    public static String getSystemIdByThirdPartyUrl() {
        return UrlHelper.getBaseUrl() + "/userMgr/baserelation/getSystemIdByThirdParty";
    }

    public static String getPageUrl(int moduleType, String userId, String token, String evaluationPathOrUrl) {
        // 33: student evaluation page
        if (moduleType == 33) {
            return getStuEvaluationUrl(userId, token, evaluationPathOrUrl);
        }

        String pagePath;
        switch (moduleType) {
            case 31:
                pagePath = "/pages/courseWares/courseWares?";
                break;
            case 32:
                pagePath = "/pages/studyMaterial/studyMaterial?";
                break;
            case 33:
                pagePath = "/pages/classRoomEvaluate/classRoomEvaluate?";
                break;
            case 34:
                pagePath = "/pages/inquiry/learningWall/learningWall?";
                break;
            default:
                pagePath = "/pages/home/home-ios?hideHomeWork=1&";
                break;
        }

        // Unlike getMobileBaseUrl, this chain also checks the nav test host before falling back to
        // the current base URL.
        String host = EnvironmentSwitcher.isReleaseHost() ? "https://student-h5.example"
                : EnvironmentSwitcher.isTestHost() ? "http://webtest.example:1002"
                : EnvironmentSwitcher.isXwTestHost() ? "http://nav.example:1006"
                : EnvironmentSwitcher.getCurrentBaseUrl();
        // The user id is written twice, as userid and userId, and both values are inserted as
        // given without URL encoding.
        String query = String.format("userid=%s&userId=%s&token=%s", userId, userId, token);

        return host + pagePath + query;

    }

    public static boolean isWebTestEnv() {
        return EnvironmentSwitcher.isTestHost();
    }

    public static boolean isNavEnv() {
        return EnvironmentSwitcher.isXwTestHost();
    }

    public static String getModifyUserInfoUrl() {
        return UrlHelper.getBaseUrl() + "/base/baselogin/modifyUserBasicsInfo";
    }

}
