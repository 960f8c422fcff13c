/*
 * Translates numbers between the liveness SDK and this SDK. It converts detector error codes,
 * turns configured integer tags into FaceInfo actions, and supplies the four-action default list
 * used when no poses are set.
 */
package com.chuanglan.cllc.util;

import app.liveness.sdk.entity.FaceInfo;

import java.util.ArrayList;

/**
 * 检测工具类
 */
public class DetectionUtils {

    /**
     * 将检测器错误码映射为SDK错误码，未知的错误码原样返回
     */
    public static int mapErrorCode(int oriErrorCode) {
        // Codes without a case, such as -1000, are returned unchanged.
        int resultCode = oriErrorCode;
        // The small codes are reordered rather than shifted: 4 becomes 0, 3 becomes 1, 2 becomes 3
        // and 1 becomes 2. Both 0 and -1 become -1.
        switch (oriErrorCode) {
            case -2044447951:
                resultCode = 4;
                break;
            case -2044447950:
                resultCode = 5;
                break;
            case -2044447949:
                resultCode = 6;
                break;
            case 4:
                resultCode = 0;
                break;
            case 3:
                resultCode = 1;
                break;
            case 2:
                resultCode = 3;
                break;
            case 1:
                resultCode = 2;
                break;
            case 0:
            case -1:
                resultCode = -1;
                break;
            case 5000:
                resultCode = 7;
                break;
            case 5001:
                resultCode = 8;
                break;
        }

        return resultCode;
    }

    /**
     * 获得默认的活体动作
     *
     * @return 返回默认的活体动作
     */
    public static ArrayList<FaceInfo> defaultPoses() {
        // Same actions in the same order as the fallback list in mapPoses.
        ArrayList<FaceInfo> faceInfoArrayList = new ArrayList<>(4);
        faceInfoArrayList.add(FaceInfo.BLINK);
        faceInfoArrayList.add(FaceInfo.OPEN_MOUTH);
        faceInfoArrayList.add(FaceInfo.SHAKE_HEAD);
        faceInfoArrayList.add(FaceInfo.NOD_HEAD);
        return faceInfoArrayList;
    }

    public static ArrayList<FaceInfo> mapPoses(int[] tags) {
        ArrayList<FaceInfo> res = new ArrayList<>();
        // Null or empty input yields the four default actions.
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; ++i) {
                // Unknown tags are skipped, so [2, 0, 7] gives [OPEN_MOUTH, BLINK]. Tag order
                // differs from the default list's order.
                switch (tags[i]) {
                    case 0:
                        res.add(FaceInfo.BLINK);
                        break;
                    case 1:
                        res.add(FaceInfo.NOD_HEAD);
                        break;
                    case 2:
                        res.add(FaceInfo.OPEN_MOUTH);
                        break;
                    case 3:
                        res.add(FaceInfo.SHAKE_HEAD);
                        break;
                    case -1:
                        res.add(FaceInfo.NO_POSE);
                        break;
                }
            }
        } else {
            res.add(FaceInfo.BLINK);
            res.add(FaceInfo.OPEN_MOUTH);
            res.add(FaceInfo.SHAKE_HEAD);
            res.add(FaceInfo.NOD_HEAD);
        }
        return res;
    }
}
