/*
 * Collects device IDs through getDeviceId (getDeviceIds) and subscriber IDs through
 * getSubscriberId (getSubscriberIds) on phones that may hold two SIM cards. Each public method
 * tries several sources in turn: telephony services looked up by name through
 * TelephonyManagerFactory, then reflective probes of hidden, device-specific telephony APIs for
 * two slots. Every candidate must pass isValidNumber, which keeps values of 11 to 19 characters
 * that are not one repeated character. A HashMap then removes duplicates. Each probe returns null
 * instead of throwing when its classes, methods or manager are missing, so an unsupported source
 * simply adds nothing.
 */
package com.dataeye.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimNumberReader {
    // 要查询的电话服务名称
    private static String[] SIM_SERVICE_NAMES = new String[] {
            "phone", "phone1", "phone2", "SpreadDoubleSim",
    };

    /**
     * 根据服务名称来获取TelephonyManager
     */
    static TelephonyManager getTelephonyManager(Context context, String serviceName) {

        // This method is package-visible so TelephonyManagerFactory can resolve service names
        // through it. A null context gives null.
        if (context == null)
            return null;

        Object objTelMgr = context.getSystemService(serviceName);

        // The instanceof test also rejects a null result, so an unknown service name yields null
        // instead of a cast failure.
        if (objTelMgr instanceof TelephonyManager) {
            return (TelephonyManager) objTelMgr;
        }

        return null;
    }

    /**
     * 判断是否是所有值都相同
     */
    private static Boolean isAllSameChar(String value) {
        if (value == null)
            return false;

        char key = '0';
        if (value.length() > 0) {
            key = value.charAt(0);
        }

        // Each character is compared with the first one. For "000000000000" the loop finishes and
        // the method returns true. For "0123456789012" it stops at index 1 and returns false. A
        // null value returns false.
        Boolean isAllSame = true;
        for (int i = 0; i < value.length(); i++) {
            if (key != value.charAt(i)) {
                isAllSame = false;
                break;
            }
        }

        return isAllSame;
    }

    /**
     * 判断是否是合法的ID
     */
    private static Boolean isValidNumber(String value) {
        if (value == null) {
            return false;
        }
        int length = value.length();

        // Only lengths 11 to 19 are accepted. A 15-digit value passes, while 10 or 20 characters
        // fail. The length is measured on the string as passed in, so callers trim first.
        if (length <= 10 || length >= 20) {
            return false;
        }

        // 要过滤一些垃圾ID,如000000000000等等
        if (isAllSameChar(value.trim())) {
            return false;
        }

        return true;
    }

    /**
     * 去掉首尾空白，空卡槽返回的null原样返回
     */
    private static String trimOrNull(Object value) {
        // Reflective invoke returns an Object. A non-String result throws ClassCastException here,
        // and the calling probe's catch block turns that into a null return.
        return value == null ? null : ((String) value).trim();
    }

    /**
     * 获取手机所有有效的IMEI(DeviceId)
     */
    public static List getDeviceIds(Context context) {
        // listTmp pools raw candidates from all sources, mapDeviceIds removes duplicates by key,
        // and listResult holds the final keys.
        Map mapDeviceIds = new HashMap();
        List listResult = new ArrayList();
        List listTmp = new ArrayList();

        // 获取标准双卡手机的序列号
        for (String strService : SIM_SERVICE_NAMES) {
            // Each name in SIM_SERVICE_NAMES is resolved by the factory, which handles the
            // "SpreadDoubleSim" marker itself. A null manager is skipped. The value is checked
            // trimmed, but the untrimmed string is the one stored.
            TelephonyManager tm = TelephonyManagerFactory.createTelephonyManager(context, strService);
            if (tm != null) {
                String deviceId = tm.getDeviceId();
                if (deviceId != null && isValidNumber(deviceId.trim())) {
                    listTmp.add(deviceId);
                }
            }
        }

        // 获取高通双卡手机的序列号
        List listQualcommDualSim = SimNumberReader.getQualcommSimNumbers(context, 0);
        if (listQualcommDualSim != null && listQualcommDualSim.size() > 0) {
            listTmp.addAll(listQualcommDualSim);
        }

        // 获取MTK双卡手机的序列号
        List listMTKDualSim = SimNumberReader.getMtkSimNumbers(context, 0);
        if (listMTKDualSim != null && listMTKDualSim.size() > 0) {
            listTmp.addAll(listMTKDualSim);
        }

        List listMTK2DualSim = SimNumberReader.getMtkSecondSimNumbers(context, 0);
        if (listMTK2DualSim != null && listMTK2DualSim.size() > 0) {
            listTmp.addAll(listMTK2DualSim);
        }

        // 通过PhoneConstants的SIM_ID获取双卡手机的序列号
        List listAndroidDualSim = SimNumberReader.getAndroidLSimNumbers(context, 0);
        if (listAndroidDualSim != null && listAndroidDualSim.size() > 0) {
            listTmp.addAll(listAndroidDualSim);
        }

        // 去掉重复的值，只有Map的结构不会保存重复的值
        for (Object eleDeviceId : listTmp) {
            String strDeviceId = (String) eleDeviceId;
            // Everything is checked again, including probe results that were already validated, so
            // null entries and invalid values never reach the map.
            if (strDeviceId == null || isValidNumber(strDeviceId.trim()) == false) {
                continue;
            }
            // 这里HashMap，如果键已经存在，put方法的结果是会覆盖掉老的值，
            // 因此，不用多次判断就能够保证strDeviceId的唯一性。
            mapDeviceIds.put(strDeviceId, "");
        }
        // The result follows HashMap iteration order, not the order of discovery.
        Set keys = mapDeviceIds.keySet();
        for (Object strDeviceId : keys) {
            listResult.add(strDeviceId);
        }
        return listResult;
    }

    /**
     * 高通双SIM卡Qualcomm获取IMEI/SubscriberId
     */
    public static List getQualcommSimNumbers(Context context, int type) {
        try {
            // Class.forName throws when this class does not exist. The catch below then makes the
            // method return null.
            Class clsMSimTelMgr = Class.forName("android.telephony.MSimTelephonyManager");
            Object objMSimTelMgr = context.getSystemService("phone_msim");
            // A null service means the probe cannot run, and this is reported as null rather than
            // as an empty list.
            if (objMSimTelMgr == null) {
                return null;
            }
            String strIMEI_0 = "";
            String strIMEI_1 = "";
            // type 0 reads getDeviceId for slots 0 and 1, and type 1 reads getSubscriberId. The
            // callers in this class pass only 0 or 1.
            if (type == 0) {
                Method methodGetDeviceId = clsMSimTelMgr.getMethod("getDeviceId", int.class);
                strIMEI_0 = trimOrNull(methodGetDeviceId.invoke(objMSimTelMgr, 0));
                strIMEI_1 = trimOrNull(methodGetDeviceId.invoke(objMSimTelMgr, 1));
            } else if (type == 1) {
                Method methodGetSubscriberId = clsMSimTelMgr.getMethod("getSubscriberId", int.class);
                strIMEI_0 = trimOrNull(methodGetSubscriberId.invoke(objMSimTelMgr, 0));
                strIMEI_1 = trimOrNull(methodGetSubscriberId.invoke(objMSimTelMgr, 1));
            }
            // The returned list holds zero to two entries, one for each slot whose value passes
            // isValidNumber.
            List listIMEI = new ArrayList();

            if (isValidNumber(strIMEI_0)) {
                listIMEI.add(strIMEI_0);
            }

            if (isValidNumber(strIMEI_1)) {
                listIMEI.add(strIMEI_1);
            }
            return listIMEI;
        } catch (Exception e) {
            // 或者不支持，不用报错
            DebugLog.log("getQualcommDoubleSimNumber : " + e.getMessage());
        }
        // Null here means the probe failed. An empty list means it ran but found nothing valid.
        return null;
    }

    /**
     * MTK双SIM卡获取DeviceId/SubscriberId
     */
    private static List getMtkSimNumbers(Context context, int type) {
        try {
            TelephonyManager telephonyMgr = getDefaultTelephonyManager(context);

            if (telephonyMgr == null) {
                return null;
            }

            Integer GEMINI_SIM_1;
            Integer GEMINI_SIM_2;
            // This lookup is outside the inner try, so a missing Phone class makes the whole probe
            // return null. Only the field reads below fall back.
            Class clsPhone = Class.forName("com.android.internal.telephony.Phone");
            try {
                Field field;
                field = clsPhone.getField("GEMINI_SIM_1");
                field.setAccessible(true);
                GEMINI_SIM_1 = (Integer) field.get(null);

                field = clsPhone.getField("GEMINI_SIM_2");
                field.setAccessible(true);
                GEMINI_SIM_2 = (Integer) field.get(null);
            } catch (Exception e) {
                // When the slot constants cannot be read, slots 0 and 1 are used instead.
                GEMINI_SIM_1 = 0;
                GEMINI_SIM_2 = 1;
            }

            String strIMEI_0 = "";
            String strIMEI_1 = "";
            String strMethodName = "";
            if (type == 0) {
                strMethodName = "getDeviceIdGemini";
            } else if (type == 1) {
                strMethodName = "getSubscriberIdGemini";
            }
            // getDeclaredMethod only finds a method declared on TelephonyManager itself. If none
            // exists, NoSuchMethodException is caught below and the probe returns null.
            Method methodGemini = TelephonyManager.class.getDeclaredMethod(strMethodName, int.class);

            // invoke unboxes each Integer slot value into the int parameter.
            strIMEI_0 = trimOrNull(methodGemini.invoke(telephonyMgr, GEMINI_SIM_1));

            strIMEI_1 = trimOrNull(methodGemini.invoke(telephonyMgr, GEMINI_SIM_2));

            List listIMEI = new ArrayList();

            if (isValidNumber(strIMEI_0)) {
                listIMEI.add(strIMEI_0);
            }

            if (isValidNumber(strIMEI_1)) {
                listIMEI.add(strIMEI_1);
            }
            return listIMEI;
        } catch (Exception e) {
            // 或者不支持，不用报错
            DebugLog.log("getMtkDoubleSimNumber : " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取本地默认的TelephonyManager
     */
    private static TelephonyManager getDefaultTelephonyManager(Context context) {
        // This resolves the "phone" service in the same way getTelephonyManager resolves any name.
        if (context == null)
            return null;

        Object objTelMgr = context.getSystemService("phone");

        if (objTelMgr instanceof TelephonyManager) {
            return (TelephonyManager) objTelMgr;
        }

        return null;
    }

    /**
     * MTK双SIM卡通过getDefault获取DeviceId/SubscriberId
     */
    private static List getMtkSecondSimNumbers(Context context, int type) {
        try {
            TelephonyManager telephonyMgr = getDefaultTelephonyManager(context);
            String strIMEI_0 = "";
            String strIMEI_1 = "";

            if (telephonyMgr == null) {
                return null;
            }

            Integer GEMINI_SIM_1;
            Integer GEMINI_SIM_2;
            Class clsPhone = Class.forName("com.android.internal.telephony.Phone");
            try {
                Field field;
                field = clsPhone.getField("GEMINI_SIM_1");
                field.setAccessible(true);
                GEMINI_SIM_1 = (Integer) field.get(null);

                field = clsPhone.getField("GEMINI_SIM_2");
                field.setAccessible(true);
                GEMINI_SIM_2 = (Integer) field.get(null);
            } catch (Exception e) {
                GEMINI_SIM_1 = 0;
                GEMINI_SIM_2 = 1;
            }

            // getDefault is looked up as a method that takes a slot index. Each call returns a
            // manager for that slot, and the ID is then read from that manager.
            Method methodDefault = TelephonyManager.class.getMethod("getDefault", int.class);

            TelephonyManager defTM1 = (TelephonyManager) methodDefault.invoke(telephonyMgr, GEMINI_SIM_1);
            TelephonyManager defTM2 = (TelephonyManager) methodDefault.invoke(telephonyMgr, GEMINI_SIM_2);

            if (type == 0) {
                // A null manager for either slot throws here, and the catch makes the whole probe
                // return null.
                strIMEI_0 = trimOrNull(defTM1.getDeviceId());
                strIMEI_1 = trimOrNull(defTM2.getDeviceId());
            } else if (type == 1) {
                strIMEI_0 = trimOrNull(defTM1.getSubscriberId());
                strIMEI_1 = trimOrNull(defTM2.getSubscriberId());
            }

            List listIMEI = new ArrayList();

            if (isValidNumber(strIMEI_0)) {
                listIMEI.add(strIMEI_0);
            }

            if (isValidNumber(strIMEI_1)) {
                listIMEI.add(strIMEI_1);
            }
            return listIMEI;
        } catch (Exception e) {
            // 或者不支持，不用报错
            DebugLog.log("getMtkSecondDoubleSimNumber : " + e.getMessage());

        }
        return null;
    }

    /**
     * 通过PhoneConstants的SIM_ID获取SIM卡ID
     */
    private static List getAndroidLSimNumbers(Context context, int type) {
        try {
            TelephonyManager telephonyMgr = getDefaultTelephonyManager(context);

            if (telephonyMgr == null) {
                return null;
            }
            String strIMEI_0 = "";
            String strIMEI_1 = "";

            Integer SIM_ID_1;
            Integer SIM_ID_2;

            // This probe works like getMtkSimNumbers, but reads its slot constants from
            // PhoneConstants, with the same fallback to 0 and 1.
            Class clsPhoneConstants = Class.forName("com.android.internal.telephony.PhoneConstants");
            try {
                Field field;
                field = clsPhoneConstants.getField("SIM_ID_1");
                field.setAccessible(true);
                SIM_ID_1 = (Integer) field.get(null);

                field = clsPhoneConstants.getField("SIM_ID_2");
                field.setAccessible(true);
                SIM_ID_2 = (Integer) field.get(null);
            } catch (Exception e) {
                SIM_ID_1 = 0;
                SIM_ID_2 = 1;
            }

            if (type == 0) {
                // This uses the getDeviceId(int) and getSubscriberId(int) overloads, which take
                // the slot value directly.
                Method methodGetDeviceId = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                strIMEI_0 = trimOrNull(methodGetDeviceId.invoke(telephonyMgr, SIM_ID_1));
                strIMEI_1 = trimOrNull(methodGetDeviceId.invoke(telephonyMgr, SIM_ID_2));
            } else if (type == 1) {
                Method methodGetSubscriberId = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);
                strIMEI_0 = trimOrNull(methodGetSubscriberId.invoke(telephonyMgr, SIM_ID_1));
                strIMEI_1 = trimOrNull(methodGetSubscriberId.invoke(telephonyMgr, SIM_ID_2));
            }

            List listIMEI = new ArrayList();

            if (isValidNumber(strIMEI_0)) {
                listIMEI.add(strIMEI_0);
            }

            if (isValidNumber(strIMEI_1)) {
                listIMEI.add(strIMEI_1);
            }
            return listIMEI;
        } catch (Exception e) {
            // 或者不支持，不用报错
            DebugLog.log("getAndroidLDoubleSimNumber : " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取手机所有有效的IMSI(SubscriberId)
     */
    public static List getSubscriberIds(Context context) {
        // This mirrors getDeviceIds, but reads getSubscriberId from each service and calls every
        // probe with type 1.
        Map mapSubscriberIds = new HashMap();
        List listResult = new ArrayList();
        List listTmp = new ArrayList();

        // 获取标准双卡手机的序列号
        for (String strService : SIM_SERVICE_NAMES) {
            TelephonyManager tm = TelephonyManagerFactory.createTelephonyManager(context, strService);
            if (tm != null) {
                String subscriberId = tm.getSubscriberId();
                if (subscriberId != null && isValidNumber(subscriberId.trim())) {
                    listTmp.add(subscriberId);
                }
            }
        }

        // 获取高通双卡手机的序列号
        List listQualcommDualSim = SimNumberReader.getQualcommSimNumbers(context, 1);
        if (listQualcommDualSim != null && listQualcommDualSim.size() > 0) {
            listTmp.addAll(listQualcommDualSim);
        }

        // 获取MTK双卡手机的序列号
        List listMTKDualSim = SimNumberReader.getMtkSimNumbers(context, 1);
        if (listMTKDualSim != null && listMTKDualSim.size() > 0) {
            listTmp.addAll(listMTKDualSim);
        }

        List listMTK2DualSim = SimNumberReader.getMtkSecondSimNumbers(context, 1);
        if (listMTK2DualSim != null && listMTK2DualSim.size() > 0) {
            listTmp.addAll(listMTK2DualSim);
        }

        // 通过PhoneConstants的SIM_ID获取双卡手机的序列号
        List listAndroidDualSim = SimNumberReader.getAndroidLSimNumbers(context, 1);
        if (listAndroidDualSim != null && listAndroidDualSim.size() > 0) {
            listTmp.addAll(listAndroidDualSim);
        }

        // 去掉重复的值，只有Map的结构不会保存重复的值
        for (Object eleSubscriberId : listTmp) {
            String strSubscriberId = (String) eleSubscriberId;
            // Candidates are validated again before duplicates are removed by map key. As in
            // getDeviceIds, the result follows HashMap order.
            if (strSubscriberId == null || isValidNumber(strSubscriberId.trim()) == false) {
                continue;
            }
            // 这里HashMap，如果键已经存在，put方法的结果是会覆盖掉老的值，
            // 因此，不用多次判断就能够保证strSubscriberId的唯一性。
            mapSubscriberIds.put(strSubscriberId, "");
        }
        Set keys = mapSubscriberIds.keySet();
        for (Object strSubscriberId : keys) {
            listResult.add(strSubscriberId);
        }
        return listResult;
    }
}
